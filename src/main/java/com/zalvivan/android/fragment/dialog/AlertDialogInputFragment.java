/*
 * Shows an alert dialog with one text field and two buttons. The positive button sends the trimmed
 * text to a caller-supplied Handler, and the negative button sends an empty payload. getInstance
 * writes the title, message, labels, codes and password flag into static fields shared by all
 * instances and returns one cached instance, so it must run before the dialog is shown.
 * onCreateDialog reads those fields and creates the EditText that onClick reads later.
 */
package com.zalvivan.android.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.EditText;

import com.zalvivan.android.frameworks.util.Utils;

/**
 * AlertDialogInputFragment
 * Alert输入对话框
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class AlertDialogInputFragment extends DialogFragment implements
		DialogInterface.OnClickListener {

	private static Handler alertHandler;
	private static String alertTitle = "";
	private static String alertMessage = "";
	private static int ALERT_LEFTWHAT;
	private static int ALERT_RIGHTWHAT;
	private static String alertLeftBtn;
	private static String alertRightBtn;
	// Read only in onCreateDialog, so changing it after the dialog is built does not affect the
	// field already on screen.
	private static boolean IsPassword = false;
	// Kept per fragment so onClick can read the text typed into the view built by its
	// onCreateDialog, without holding on to an earlier activity.
	private EditText input;
	private static AlertDialogInputFragment Instance;

	public static AlertDialogInputFragment getInstance(Handler handler,
			int NegativeWhat, int PositiveWhat, String title, String message,
			String leftBtn, String rightBtn, boolean isPassword) {
		if (Instance == null) {
			Instance = new AlertDialogInputFragment();
		}
		alertHandler = handler;
		ALERT_LEFTWHAT = NegativeWhat;
		ALERT_RIGHTWHAT = PositiveWhat;
		alertTitle = title;
		alertMessage = message;
		alertLeftBtn = leftBtn;
		alertRightBtn = rightBtn;
		IsPassword = isPassword;
		return Instance;
	}

	public AlertDialogInputFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		input = new EditText(getActivity());
		input.setBackground(null);
		input.setBackgroundColor(Color.WHITE);
		if (IsPassword) {
			// 设置输入框为密码框
			input.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(alertTitle);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setView(input);
		builder.setMessage(alertMessage);
		builder.setPositiveButton(alertRightBtn, this);
		builder.setNegativeButton(alertLeftBtn, this);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON2:
			Utils.sendHandlerMessage(alertHandler, ALERT_LEFTWHAT, "");
			break;
		case DialogInterface.BUTTON1:
			// Leading and trailing whitespace is removed, so an entry of "  abc " is sent as "abc"
			// and an entry of only spaces is sent as an empty string.
			Utils.sendHandlerMessage(alertHandler, ALERT_RIGHTWHAT, input
					.getText().toString().trim());
			break;
		}
		this.dismiss();
	}

}
