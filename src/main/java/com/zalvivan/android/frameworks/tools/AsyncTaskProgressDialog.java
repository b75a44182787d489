/*
 * Runs a callback's work on an AsyncTask with a progress dialog shown around it. start runs on the
 * UI thread just after the dialog opens, run executes on a background thread, and end gets run's
 * result as a string after the dialog is dismissed.
 */
package com.zalvivan.android.frameworks.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class AsyncTaskProgressDialog {

	public static void exceuteAsync(final AsyncTaskCallBack async,
			final Context context, final String title, final String body) {

		new AsyncTask<Object, Object, Object>() {
			// Each task keeps its own dialog, so tasks that overlap dismiss their own.
			private ProgressDialog dialog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog = ProgressDialog.show(context, title, body);
				async.start();
			}

			@Override
			protected Object doInBackground(Object... params) {
				return async.run();
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				dialog.dismiss();
				// run must not return null, since its result is turned into a string with toString
				// here.
				async.end(result.toString());
			}
		}.execute();

	}

	public static interface AsyncTaskCallBack {

		void start();

		String run();

		void end(String result);

	}
}
