/*
 * Shows a two-button alert dialog with an info icon and reports the pressed button by passing its
 * what code to Utils.sendHandlerMessage with a caller-supplied Handler. getInstance stores every
 * setting in static fields and returns one cached instance, so it must run before the dialog is
 * shown. A later call replaces the settings of an earlier one. onCreateDialog builds the dialog
 * from those fields and onClick reads them back.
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
 * AlertDialog
 * AlertDialog2个按钮
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class AlertDialogFragment extends DialogFragment implements
		DialogInterface.OnClickListener {

	private static Handler alertHandler;
	private static String alertTitle = "";
	private static String alertMessage = "";
	private static int ALERT_LEFTWHAT;
	private static int ALERT_RIGHTWHAT;
	private static String alertLeftBtn;
	private static String alertRightBtn;
	private static AlertDialogFragment Instance;

	public static AlertDialogFragment getInstance(Handler handler,
			int NegativeWhat, int PositiveWhat, String title, String message,
			String leftBtn, String rightBtn) {
		if (Instance == null) {
			Instance = new AlertDialogFragment();
		}
		alertHandler = handler;
		ALERT_LEFTWHAT = NegativeWhat;
		ALERT_RIGHTWHAT = PositiveWhat;
		alertTitle = title;
		alertMessage = message;
		alertLeftBtn = leftBtn;
		alertRightBtn = rightBtn;
		return Instance;
	}

	public AlertDialogFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(alertTitle);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage(alertMessage);
		builder.setPositiveButton(alertRightBtn, this);
		builder.setNegativeButton(alertLeftBtn, this);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// BUTTON2 is the negative (left) button and BUTTON1 the positive (right) button. Both send
		// an empty payload, and the dialog is dismissed after either one.
		switch (which) {
		case DialogInterface.BUTTON2:
			Utils.sendHandlerMessage(alertHandler, ALERT_LEFTWHAT, "");
			break;
		case DialogInterface.BUTTON1:
			Utils.sendHandlerMessage(alertHandler, ALERT_RIGHTWHAT, "");
			break;
		}
		this.dismiss();
	}

}
