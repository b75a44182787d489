/*
 * Robolectric tests for the dialog fragments and the calendar dialog. Each test shows a fragment
 * built with the test Handler and message codes, often rotates the activity so the fragment is
 * re-created, then taps a button or item and checks the Message that reached the Handler. The main
 * looper must be idled after each action so that fragment transactions and posted messages run
 * before the asserts.
 */
package com.zalvivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvivan.android.fragment.dialog.AlertDialog3BtnFragment;
import com.zalvivan.android.fragment.dialog.AlertDialogFragment;
import com.zalvivan.android.fragment.dialog.AlertDialogInputFragment;
import com.zalvivan.android.fragment.dialog.AlertDialogListFragment;
import com.zalvivan.android.fragment.dialog.AlertDialogMultiChoiceFragment;
import com.zalvivan.android.fragment.dialog.AlertDialogSingleChoiceFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	private ActivityController<Activity> controller;
	private Activity activity;
	private final List<Message> received = new ArrayList<Message>();
	private Handler handler;

	@Before
	public void setUp() {
		// setup() drives the activity through create, start and resume, so fragments can be shown
		// on it.
		controller = Robolectric.buildActivity(Activity.class).setup();
		activity = controller.get();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Copied with Message.obtain because the looper recycles the original after
				// handleMessage returns, which clears what and obj.
				received.add(Message.obtain(msg));
			}
		};
	}

	private void idle() {
		// Runs everything queued on the main looper now, such as fragment transactions and handler
		// messages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlertDialog show(DialogFragment fragment) {
		fragment.show(activity.getFragmentManager(), "dialog");
		idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Rotates the activity: the framework re-creates the showing dialog fragment. */
	private Dialog recreate() {
		// The activity field is replaced by the new instance so later shows use its fragment
		// manager.
		activity = controller.recreate().get();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Taps the dialog's button and answers the Message that reached the Handler. */
	private Message press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// Removes the newest message, so a second press in the same test sees only its own.
		return received.remove(received.size() - 1);
	}

	private static void assertMessage(int what, Object obj, Message msg) {
		assertEquals(what, msg.what);
		assertEquals(obj, msg.obj);
	}

	@Test
	public void twoButtonsPostTheirCodes() {
		AlertDialog dialog = show(AlertDialogFragment.getInstance(handler, 1, 2, "t", "m", "No", "Yes"));
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The negative button posts the first code and the positive the second; plain buttons post
		// an empty string as obj.
		assertMessage(1, "", press(dialog, DialogInterface.BUTTON_NEGATIVE));
		// This run rotates before pressing, checking that the re-created fragment still has the
		// handler and codes.
		show(AlertDialogFragment.getInstance(handler, 1, 2, "t", "m", "No", "Yes"));
		dialog = (AlertDialog) recreate();
		assertMessage(2, "", press(dialog, DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void threeButtonsPostTheirCodes() {
		// Button order matches codes 1, 2 and 3, so pressing buttons[i] must post i + 1.
		int[] buttons = { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE };
		for (int i = 0; i < buttons.length; i++) {
			show(AlertDialog3BtnFragment.getInstance(handler, 1, 2, 3, "t", "m", "L", "C", "R"));
			AlertDialog dialog = (AlertDialog) recreate();
			assertMessage(i + 1, "", press(dialog, buttons[i]));
		}
	}

	@Test
	public void inputPostsTrimmedTextAndMasksPasswords() {
		AlertDialog dialog = show(AlertDialogInputFragment.getInstance(handler, 1, 2, "t", "m", "L", "R", false));
		EditText input = (EditText) shadowOf(dialog).getView();
		// The surrounding spaces are trimmed, so "  abc  " reaches the handler as "abc".
		input.setText("  abc  ");
		assertMessage(2, "abc", press(dialog, DialogInterface.BUTTON_POSITIVE));
		show(AlertDialogInputFragment.getInstance(handler, 1, 2, "t", "m", "L", "R", true));
		dialog = (AlertDialog) recreate();
		input = (EditText) shadowOf(dialog).getView();
		// Only the variation bits are compared, since the input type also carries the text class
		// bits.
		assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD,
				input.getInputType() & InputType.TYPE_MASK_VARIATION);
		input.setText("secret");
		// Cancelling posts an empty obj even though text was typed.
		assertMessage(1, "", press(dialog, DialogInterface.BUTTON_NEGATIVE));
	}

	@Test
	public void listPostsTappedIndex() {
		show(AlertDialogListFragment.getInstance(handler, 4, "t", new CharSequence[] { "a", "b", "c" }));
		AlertDialog dialog = (AlertDialog) recreate();
		shadowOf(dialog).clickOnItem(2);
		idle();
		// A plain list posts the tapped index as an Integer in obj and closes without any button.
		assertMessage(4, 2, received.get(0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void singleChoicePostsChosenIndex() {
		show(AlertDialogSingleChoiceFragment.getInstance(handler, 5, "t", new CharSequence[] { "a", "b" }));
		AlertDialog dialog = (AlertDialog) recreate();
		shadowOf(dialog).clickOnItem(1);
		idle();
		assertMessage(5, 1, received.get(0));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void multiChoicePostsTicks() {
		show(AlertDialogMultiChoiceFragment.getInstance(handler, 1, 2, "t", "L", "R", new CharSequence[] { "a", "b", "c" }));
		AlertDialog dialog = (AlertDialog) recreate();
		shadowOf(dialog).clickOnItem(1);
		// obj joins each item's checked state with commas in item order; only item 1 was ticked.
		assertMessage(2, "false,true,false", press(dialog, DialogInterface.BUTTON_POSITIVE));
	}

	private static String header(Calendar c) {
		// Matches the dialog's header text: the year and the month number, not zero-padded,
		// separated by a tab.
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
		Dialog dialog = recreate();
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
		// Cell index of day 15 is the offset of the 1st plus 14; for example a 1st on a Tuesday
		// gives 2 + 14 = 16, column 2 and day row 2.
		int index = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 14;
		// The y adds 1.5 rows to reach the middle of day row index / 7 below the header, and 7 is
		// the view's row count.
		tap(calendar, (index % 7 + 0.5f) * calendar.getWidth() / 7, (index / 7 + 1.5f) * calendar.getHeight() / 7);
		idle();
		// After +1 and -2 months the shown month is one before the current one, so the tapped day
		// is the 15th of that month.
		month.set(Calendar.DAY_OF_MONTH, 15);
		assertEquals(7, received.get(0).what);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(month.getTime()), received.get(0).obj);
		assertFalse(dialog.isShowing());
	}
}
