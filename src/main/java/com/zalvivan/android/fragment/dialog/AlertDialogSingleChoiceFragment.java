/*
 * Shows a single-choice list dialog and sends the index of the tapped item to a caller-supplied
 * Handler; the same tap also closes the dialog. getInstance stores the handler, code, title and
 * items in static fields shared by all instances and returns one cached instance, so it must be
 * called before the dialog is shown.
 */
package com.zalvivan.android.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.zalvivan.android.frameworks.util.Utils;

/**
 * AlertDialogSingleChoiceFragment
 * Alert单选对话框
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class AlertDialogSingleChoiceFragment extends DialogFragment {

	private static Handler alertHandler;
	private static int what = 0;
	private static String alertTitle = "";
	private static CharSequence[] Items;
	private static AlertDialogSingleChoiceFragment Instance;

	public static AlertDialogSingleChoiceFragment getInstance(Handler handler,int ChoiceWhat,
			String title, CharSequence[] items) {
		if (Instance == null) {
			Instance = new AlertDialogSingleChoiceFragment();
		}
		alertHandler = handler;
		what=ChoiceWhat;
		alertTitle = title;
		Items = items;
		return Instance;
	}

	public AlertDialogSingleChoiceFragment() {
	}

	/** 列表监听 */
	private DialogInterface.OnClickListener ItemOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Utils.sendHandlerMessage(alertHandler, what, which);
			AlertDialogSingleChoiceFragment.this.dismiss();
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(alertTitle);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// The -1 means no item starts checked. The listener dismisses on the tap itself, so the
		// index is sent at once, for example 0 for the first item.
		builder.setSingleChoiceItems(Items, -1, ItemOnClickListener);
		return builder.create();
	}

}
