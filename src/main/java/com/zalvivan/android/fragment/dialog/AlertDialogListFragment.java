/*
 * Shows a plain list dialog and sends the position of the tapped item to a caller-supplied Handler
 * under one what code. getInstance stores the handler, code, title and items in static fields
 * shared by all instances and returns one cached instance, so it must be called before the dialog
 * is shown.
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
 * AlertDialogListFragment
 * Alert列表对话框
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class AlertDialogListFragment extends DialogFragment {

	private static Handler alertHandler;
	private static int what = 0;
	private static String alertTitle = "";
	private static CharSequence[] Items;
	private static AlertDialogListFragment Instance;

	public static AlertDialogListFragment getInstance(Handler handler,
			int ChoiceWhat, String title, CharSequence[] items) {
		if (Instance == null) {
			Instance = new AlertDialogListFragment();
		}
		alertHandler = handler;
		what = ChoiceWhat;
		alertTitle = title;
		Items = items;
		return Instance;
	}

	public AlertDialogListFragment() {
	}

	/** 列表监听 */
	private DialogInterface.OnClickListener ItemOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The payload is the zero-based item index as an int, not the item text, so a tap on
			// the third item sends 2.
			Utils.sendHandlerMessage(alertHandler, what, which);
			AlertDialogListFragment.this.dismiss();
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(alertTitle);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setItems(Items, ItemOnClickListener);
		return builder.create();
	}

}
