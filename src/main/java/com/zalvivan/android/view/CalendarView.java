/*
 * Draws a month grid: a weekday header row, Sunday first, then up to six rows of day numbers. The
 * month field, kept on day 1, is the shared state: the month buttons move it and redraw, onDraw
 * places days from its weekday, and onTouchEvent maps a tap back through the same grid maths to a
 * Date for the listener.
 */
package com.zalvivan.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * CalendarView
 * 日历控件：第一行为星期，下面六行按星期列出所显示月份的日期
 */
public class CalendarView extends View {

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 7;

	/** 所显示月份的1号 */
	private Calendar month = Calendar.getInstance();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnItemClickListener onItemClickListener;
	/** 日期的颜色取主题的主文字颜色，深浅主题下都清晰 */
	private int dayColor;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Day 1 makes DAY_OF_WEEK give the weekday of the 1st, which firstOffset and both grid
		// maps rely on; adding months keeps day 1.
		month.set(Calendar.DAY_OF_MONTH, 1);
		paint.setTextAlign(Paint.Align.CENTER);
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
		dayColor = a.getColor(0, Color.BLACK);
		a.recycle();
	}

	/** 年月，如 2026-12 */
	public String getYearAndmonth() {
		return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1);
	}

	/** 上一月 */
	public String clickLeftMonth() {
		return moveMonth(-1);
	}

	/** 下一月 */
	public String clickRightMonth() {
		return moveMonth(1);
	}

	private String moveMonth(int amount) {
		month.add(Calendar.MONTH, amount);
		invalidate();
		return getYearAndmonth();
	}

	/** 1号之前空出的格数 */
	private int firstOffset() {
		// Calendar numbers Sunday as 1, so a month whose 1st is a Wednesday (4) leaves 3 empty
		// cells before it.
		return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cellWidth = getWidth() / 7f;
		float cellHeight = getHeight() / (float) ROWS;
		paint.setTextSize(cellHeight / 2);
		paint.setColor(Color.GRAY);
		for (int i = 0; i < WEEK.length; i++) {
			canvas.drawText(WEEK[i], (i + 0.5f) * cellWidth, cellHeight * 0.7f, paint);
		}
		paint.setColor(dayColor);
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		int offset = firstOffset();
		for (int day = 1; day <= days; day++) {
			// Example: with offset 3, day 15 has index 17, so column 3 and day row 2, drawn at 3.7
			// cell heights because row 0 is the header.
			int index = offset + day - 1;
			canvas.drawText(String.valueOf(day), (index % 7 + 0.5f) * cellWidth,
					(index / 7 + 1.7f) * cellHeight, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && onItemClickListener != null) {
			int col = (int) (event.getX() * 7 / getWidth());
			int row = (int) (event.getY() * ROWS / getHeight());
			// Inverse of onDraw: with offset 3, a tap in column 3 of grid row 3 gives (3 - 1) * 7
			// + 3 - 3 + 1 = 15; taps on the header row are dropped by the row > 0 test.
			int day = (row - 1) * 7 + col - firstOffset() + 1;
			if (row > 0 && col < 7 && day >= 1 && day <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				Calendar date = (Calendar) month.clone();
				date.set(Calendar.DAY_OF_MONTH, day);
				onItemClickListener.OnItemClick(date.getTime());
			}
		}
		// Always true, so the view keeps receiving the gesture through to its ACTION_UP.
		return true;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public interface OnItemClickListener {
		void OnItemClick(Date date);
	}
}
