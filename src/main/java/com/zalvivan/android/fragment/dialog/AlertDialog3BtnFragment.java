/*
 * Shows a three-button alert dialog and reports which button was pressed by passing the matching
 * what code to Utils.sendHandlerMessage with a caller-supplied Handler. getInstance must run
 * before the dialog is shown. It stores the title, message, labels, handler and codes in static
 * fields, which onCreateDialog and onClick later read. All instances share these fields and one
 * cached instance is reused, so each getInstance call replaces the settings of the one before.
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
 * AlertDialog3BtnFragment
 * AlertDialog 3个按钮
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class AlertDialog3BtnFragment extends DialogFragment implements
		DialogInterface.OnClickListener {

	private static Handler alertHandler;
	private static String alertTitle = "";
	private static String alertMessage = "";
	// Left, right and center codes belong to the negative, positive and neutral buttons. Note that
	// getInstance takes its codes in the order negative, neutral, positive, not left, right,
	// center.
	private static int ALERT_LEFTWHAT;
	private static int ALERT_RIGHTWHAT;
	private static int ALERT_CENTERWHAT;
	private static String alertLeftBtn;
	private static String alertRightBtn;
	private static String alertCenterBtn;
	private static AlertDialog3BtnFragment Instance;

	public static AlertDialog3BtnFragment getInstance(Handler handler,
			int NegativeWhat, int NeutralWhat, int PositiveWhat, String title,
			String message, String leftBtn, String centerBtn, String rightBtn) {
		if (Instance == null) {
			Instance = new AlertDialog3BtnFragment();
		}
		alertHandler = handler;
		ALERT_LEFTWHAT = NegativeWhat;
		ALERT_RIGHTWHAT = PositiveWhat;
		ALERT_CENTERWHAT = NeutralWhat;
		alertTitle = title;
		alertMessage = message;
		alertLeftBtn = leftBtn;
		alertRightBtn = rightBtn;
		alertCenterBtn = centerBtn;
		return Instance;
	}

	public AlertDialog3BtnFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(alertTitle);
		builder.setMessage(alertMessage);
		builder.setPositiveButton(alertRightBtn, this);
		builder.setNegativeButton(alertLeftBtn, this);
		builder.setNeutralButton(alertCenterBtn, this);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Each branch sends an empty string as payload. Any other which value sends nothing, but
		// the dialog is still dismissed below.
		switch (which) {
		case DialogInterface.BUTTON_NEUTRAL:
			Utils.sendHandlerMessage(alertHandler, ALERT_CENTERWHAT, "");
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			Utils.sendHandlerMessage(alertHandler, ALERT_LEFTWHAT, "");
			break;
		case DialogInterface.BUTTON_POSITIVE:
			Utils.sendHandlerMessage(alertHandler, ALERT_RIGHTWHAT, "");
			break;
		}
		this.dismiss();
	}

}
