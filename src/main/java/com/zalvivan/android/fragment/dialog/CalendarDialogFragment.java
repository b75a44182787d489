/*
 * Shows a month calendar in a dialog without a title bar, and the left and right buttons page
 * between months. When a date is picked, it is formatted with the caller's pattern, sent to a
 * caller-supplied Handler, and the dialog closes. getInstance stores the handler, code and pattern
 * in static fields shared by every instance and returns one cached instance, so it must run before
 * the dialog is shown. onCreateView inflates the layout and wires up the buttons and the date
 * listener; onClick and the listener then use the views it stored.
 */
package com.zalvivan.android.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvivan.android.R;
import com.zalvivan.android.frameworks.util.Utils;
import com.zalvivan.android.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * CalendarDialogFragment
 * 日历对话框
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class CalendarDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private static CalendarDialogFragment Instance = null;
	private static Handler calendarHandler = null;
	private static int CALENDAR_WHAT = -1;
	private static String calendarDateFormat = "";

	public static CalendarDialogFragment getInstance(Handler handler, int what,
			String dateFormat) {
		if (Instance == null) {
			Instance = new CalendarDialogFragment();
		}
		calendarHandler = handler;
		CALENDAR_WHAT = what;
		calendarDateFormat = dateFormat;
		return Instance;
	}

	public CalendarDialogFragment() {
	}

	// These view references are set in onCreateView, and onClick relies on them being assigned
	// first.
	ImageButton calendarLeft;
	ImageButton calendarRight;
	TextView calendarCenter;
	CalendarView calendar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 使用默认主题风格
		int style = DialogFragment.STYLE_NORMAL;
		int theme = 0;
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 去掉Dialog的title
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.calendar_view, container);
		calendarLeft = (ImageButton) view.findViewById(R.id.calendarLeft);
		calendarLeft.setOnClickListener(this);
		calendarRight = (ImageButton) view.findViewById(R.id.calendarRight);
		calendarRight.setOnClickListener(this);
		// 年月
		calendarCenter = (TextView) view.findViewById(R.id.calendarCenter);
		// 日历对象
		calendar = (CalendarView) view.findViewById(R.id.calendar);
		// The value from getYearAndmonth is split on '-', and the first two parts are shown
		// separated by a tab. It needs at least one '-', or ya[1] throws.
		String[] ya = calendar.getYearAndmonth().split("-");
		calendarCenter.setText(ya[0] + "\t" + ya[1]);
		calendar.setOnItemClickListener(new CalendarItemClickListener());
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == calendarLeft.getId()) {
			// clickLeftMonth and clickRightMonth return text in the same '-' form, and the header
			// is rebuilt from it the same way as in onCreateView.
			String leftYearAndmonth = calendar.clickLeftMonth();
			String[] lya = leftYearAndmonth.split("-");
			calendarCenter.setText(lya[0] + "\t" + lya[1]);
		}
		if (v.getId() == calendarRight.getId()) {
			String rightYearAndmonth = calendar.clickRightMonth();
			String[] rya = rightYearAndmonth.split("-");
			calendarCenter.setText(rya[0] + "\t" + rya[1]);
		}
	}

	/**
	 * 
	 * CalendarItemClickListener 日历事件监听，通知Handler日历操作，然后销毁对话框
	 * 
	 */
	class CalendarItemClickListener implements
			CalendarView.OnItemClickListener {
		@SuppressLint("SimpleDateFormat")
		@Override
		public void OnItemClick(Date date) {
			// 日期格式
			SimpleDateFormat sf = new SimpleDateFormat(calendarDateFormat);
			// 发送到调用Activity或Fragment的Handler
			Utils.sendHandlerMessage(calendarHandler, CALENDAR_WHAT,
					sf.format(date));
			dismiss();
		}
	}

}
