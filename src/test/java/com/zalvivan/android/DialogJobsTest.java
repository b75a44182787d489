package com.zalvivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalvivan.android.fragment.dialog.CalendarDialogFragment;
import com.zalvivan.android.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {

	private Activity activity;
	private final List<Message> received = new ArrayList<Message>();
	private Handler handler;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(Message.obtain(msg));
			}
		};
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String header(Calendar c) {
		return c.get(Calendar.YEAR) + "\t" + (c.get(Calendar.MONTH) + 1);
	}

	private static void tap(CalendarView view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void calendarShowsMonthMovesAndPostsTappedDay() {
		CalendarDialogFragment.getInstance(handler, 7, "yyyy-MM-dd").show(activity.getFragmentManager(), "cal");
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView center = (TextView) dialog.findViewById(R.id.calendarCenter);
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		assertEquals(header(month), center.getText().toString());

		dialog.findViewById(R.id.calendarRight).performClick();
		month.add(Calendar.MONTH, 1);
		assertEquals(header(month), center.getText().toString());
		dialog.findViewById(R.id.calendarLeft).performClick();
		dialog.findViewById(R.id.calendarLeft).performClick();
		month.add(Calendar.MONTH, -2);
		assertEquals(header(month), center.getText().toString());

		CalendarView calendar = (CalendarView) dialog.findViewById(R.id.calendar);
		int index = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 14;
		tap(calendar, (index % 7 + 0.5f) * calendar.getWidth() / 7, (index / 7 + 1.5f) * calendar.getHeight() / 7);
		idle();
		month.set(Calendar.DAY_OF_MONTH, 15);
		assertEquals(7, received.get(0).what);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(month.getTime()), received.get(0).obj);
		assertFalse(dialog.isShowing());
	}
}
