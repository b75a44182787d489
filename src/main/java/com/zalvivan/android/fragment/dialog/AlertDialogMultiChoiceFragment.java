/*
 * Shows a multi-choice list dialog with two buttons and reports the checked state of every item as
 * one comma-separated string. getInstance stores the settings in static fields and creates a
 * result array of all false, one flag per item. The checkbox listener records each toggle into
 * that array, and the positive button turns it into text for a caller-supplied Handler. One cached
 * instance is reused, so each getInstance call replaces the earlier settings and selections.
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
 * AlertDialogMultiChoiceFragment
 * Alert多选对话框
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class AlertDialogMultiChoiceFragment extends DialogFragment implements
		DialogInterface.OnClickListener {

	private static Handler alertHandler;
	private static String alertTitle = "";
	private static CharSequence[] Items;
	private static int ALERT_LEFTWHAT;
	private static int ALERT_RIGHTWHAT;
	private static String alertLeftBtn;
	private static String alertRightBtn;
	// One flag per item, indexed like Items. Its length must match Items, because onClick loops
	// over Items.length and reads result at each index.
	private static boolean[] result;
	private static AlertDialogMultiChoiceFragment Instance;

	public static AlertDialogMultiChoiceFragment getInstance(Handler handler,
			int NegativeWhat, int PositiveWhat, String title,
			String leftBtn, String rightBtn, CharSequence[] items) {
		if (Instance == null) {
			Instance = new AlertDialogMultiChoiceFragment();
		}
		alertHandler = handler;
		ALERT_LEFTWHAT = NegativeWhat;
		ALERT_RIGHTWHAT = PositiveWhat;
		alertTitle = title;
		alertLeftBtn = leftBtn;
		alertRightBtn = rightBtn;
		Items = items;
		// Throws NullPointerException if items is null.
		result = new boolean[items.length];
		return Instance;
	}

	public AlertDialogMultiChoiceFragment() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(alertTitle);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMultiChoiceItems(Items, null, MultiChoiceChickListener);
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
			String res = "";
			// Flags are joined in item order with commas and no trailing comma. For example, three
			// items with only the second checked give "false,true,false".
			for (int i = 0; i < Items.length; i++) {
				if (i < Items.length - 1) {
					res = res + result[i] + ",";
				} else {
					res = res + result[i];
				}
			}
			Utils.sendHandlerMessage(alertHandler, ALERT_RIGHTWHAT, res);
			break;
		}
		this.dismiss();
	}

	/** 多选监听 */
	private DialogInterface.OnMultiChoiceClickListener MultiChoiceChickListener = new DialogInterface.OnMultiChoiceClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which, boolean isChecked) {
			result[which] = isChecked;
		}
	};

}
