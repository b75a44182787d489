/*
 * Robolectric tests for the helper classes: ListViewAdapter binding and row reuse, ActivityUtil's
 * view, toast, start, service, keyboard and list-height helpers, DateFormatUtil, Logger's file
 * output and NetUtil's network checks. setUp builds a fresh activity for each test, and
 * Robolectric shadows both fake system state and record what each helper did.
 */
package com.zalvivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvivan.android.frameworks.util.ActivityUtil;
import com.zalvivan.android.frameworks.util.DateFormatUtil;
import com.zalvivan.android.frameworks.util.Logger;
import com.zalvivan.android.frameworks.util.NetUtil;
import com.zalvivan.android.view.adapter.ListViewAdapter;
import com.zalvivan.android.view.adapter.ListViewAdapter.ListViewCell;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

	/**
	 * A minimal Service used as the target class in the start tests; onBind returns null because
	 * nothing binds to it.
	 */
	public static class MyService extends Service {
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private int internalId(String name, String type) {
		// Looks up an id among the platform's own resources, including layouts and ids not exposed
		// in android.R; getIdentifier returns 0 when the name is absent.
		return activity.getResources().getIdentifier(name, type, "android");
	}

	/**
	 * Builds two rows: ids[0] gets the text "row i" with cell type ids[1], and a third id, when
	 * given, gets a progress cell of 10 then 20.
	 */
	private List<LinkedHashMap<Integer, ListViewCell>> rows(int... ids) {
		List<LinkedHashMap<Integer, ListViewCell>> rows = new ArrayList<LinkedHashMap<Integer, ListViewCell>>();
		for (int i = 0; i < 2; i++) {
			LinkedHashMap<Integer, ListViewCell> row = new LinkedHashMap<Integer, ListViewCell>();
			row.put(ids[0], new ListViewCell("row " + i, ids[1]));
			if (ids.length > 2) {
				row.put(ids[2], new ListViewCell(10 * (i + 1), ListViewCell.PROGRESSBAR));
			}
			rows.add(row);
		}
		return rows;
	}

	@Test
	public void adapterBindsTextCheckedTextAndProgress() {
		ListView listView = new ListView(activity);
		activity.setContentView(listView);
		ListViewAdapter adapter = new ListViewAdapter(activity, internalId("alert_dialog_progress", "layout"),
				rows(internalId("progress_percent", "id"), ListViewCell.STRING, android.R.id.progress));
		listView.setAdapter(adapter);
		shadowOf(Looper.getMainLooper()).idle();
		// Both rows were laid out as children of the list.
		assertEquals(2, listView.getChildCount());
		View recycled = listView.getChildAt(0);
		// Passing row 0's view back for position 1 must reuse it, and rebinding must overwrite its
		// text and progress with row 1's.
		assertSame(recycled, adapter.getView(1, recycled, listView));
		assertEquals("row 1", ((TextView) recycled.findViewById(internalId("progress_percent", "id"))).getText().toString());
		assertEquals(20, ((ProgressBar) recycled.findViewById(android.R.id.progress)).getProgress());

		adapter = new ListViewAdapter(activity, android.R.layout.simple_list_item_checked,
				rows(android.R.id.text1, ListViewCell.CHECKEDTEXTVIEW));
		// This layout's root is the CheckedTextView text1 itself, so this checks binding when the
		// target is the row view.
		assertEquals("row 0", ((CheckedTextView) adapter.getView(0, null, listView)).getText().toString());
	}

	@Test
	public void setContentViewReplacesContentWithCentredView() {
		RelativeLayout content = new RelativeLayout(activity);
		content.addView(new TextView(activity));
		// The content starts with one child, so a count of 1 afterwards shows it was emptied
		// before the new view was added.
		View view = ActivityUtil.setContentView(activity, content, android.R.layout.simple_list_item_1);
		assertEquals(1, content.getChildCount());
		assertSame(view, content.getChildAt(0));
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// RelativeLayout stores TRUE in a rule's slot when that rule is on.
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.CENTER_IN_PARENT]);
		assertTrue(ActivityUtil.getView(activity, android.R.layout.simple_list_item_1) instanceof TextView);
	}

	@Test
	public void showToastShowsText() {
		ActivityUtil.showToast(activity, "saved");
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void startActivityCarriesParamAndRequestCode() {
		ActivityUtil.startActivity(activity, MyService.class);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyService.class.getName(), intent.getComponent().getClassName());
		assertFalse(intent.hasExtra("param"));
		ActivityUtil.startActivity(activity, MyService.class, "p");
		assertEquals("p", shadowOf(activity).getNextStartedActivity().getStringExtra("param"));
		ActivityUtil.startActivityForResult(activity, MyService.class, 3);
		assertEquals(3, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		ActivityUtil.startActivityForResult(activity, MyService.class, "q", 4);
		// peek reads the next for-result start without removing it, so the following get returns
		// the same entry for the request code check.
		assertEquals("q", shadowOf(activity).peekNextStartedActivityForResult().intent.getStringExtra("param"));
		assertEquals(4, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void startServiceOnlyWhenNotRunning() {
		// No running services are registered yet, so the check is false and StartService must
		// start one.
		assertFalse(ActivityUtil.JudgeServiceStarted(activity, MyService.class));
		ActivityUtil.StartService(activity, MyService.class);
		assertEquals(MyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(activity, MyService.class);
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// A running entry with the same component name makes the check true, and StartService then
		// starts nothing.
		shadowOf(am).setServices(Collections.singletonList(running));
		assertTrue(ActivityUtil.JudgeServiceStarted(activity, MyService.class));
		ActivityUtil.StartService(activity, MyService.class);
		assertNull(shadowOf(activity).getNextStartedService());
	}

	/** On a device the input method is active while a text field is served; Robolectric's never is. */
	@Implements(InputMethodManager.class)
	public static class ActiveInputMethodManager extends ShadowInputMethodManager {
		@Implementation
		protected boolean isActive() {
			return true;
		}
	}

	@Test
	@Config(shadows = ActiveInputMethodManager.class)
	public void hideSoftInputHidesKeyboard() {
		EditText edit = new EditText(activity);
		activity.setContentView(edit);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(edit.requestFocus());
		shadowOf(activity).setCurrentFocus(edit); // Robolectric's Activity reports focus only so
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shown first, so the later check proves that the helper hid the keyboard, not that it was
		// never visible.
		imm.showSoftInput(edit, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		ActivityUtil.HideSoftInputFromWindow(activity);
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void listViewHeightIsRowsPlusDividers() {
		ListView listView = new ListView(activity);
		// The helper writes its result into these layout params, so they must exist before the
		// call.
		listView.setLayoutParams(new ListView.LayoutParams(100, 10));
		listView.setDividerHeight(3);
		listView.setAdapter(new ListViewAdapter(activity, android.R.layout.simple_list_item_1,
				rows(android.R.id.text1, ListViewCell.STRING)));
		View row = ActivityUtil.getView(activity, android.R.layout.simple_list_item_1);
		// measure(0, 0) passes UNSPECIFIED for both sides, giving the row's natural height.
		row.measure(0, 0);
		ActivityUtil.SetListViewHeightbyChildrenCount(listView);
		// Two rows with one divider between them: rows of height h with a divider of 3 give 2h +
		// 3.
		assertEquals(2 * row.getMeasuredHeight() + 3, listView.getLayoutParams().height);
	}

	@Test
	public void formatDateUsesPattern() {
		// GregorianCalendar months count from zero, so 11 is December and the output shows 12.
		Date date = new GregorianCalendar(2026, 11, 15, 8, 30).getTime();
		assertEquals("2026-12-15 08:30", DateFormatUtil.formatDate(date, "yyyy-MM-dd HH:mm"));
	}

	@Test
	public void loggerSavesOnlyErrorLinesToDatedFile() throws Exception {
		Logger.initLoger("app", true);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The folder is fixed when Logger is first used, which may be in an earlier test's sandbox.
		Field folder = Logger.class.getDeclaredField("FILE_PATH");
		folder.setAccessible(true);
		// The folder ends in the name passed to initLoger, under the external cache.
		assertTrue(folder.get(null).toString().endsWith("/external-cache/wpx_log/app/"));
		File log = new File(folder.get(null) + today + ".log");
		// Deleting it first means the file then holds only what this test writes.
		log.delete();
		Logger.e("TAG", "boom");
		String line = new String(Files.readAllBytes(log.toPath()), "utf-8");
		// The pattern fixes the layout: tag, separator, today's date, an hh:mm:ss time, separator,
		// the message after its marker, then CR LF.
		assertTrue(line, line.matches("TAG <---> " + today + " \\d\\d:\\d\\d:\\d\\d <---> \\*{5}wpx\\*{5}boom\r\n"));
		Logger.d("TAG", "debug");
		Logger.i("TAG", "info");
		// Same length shows that the debug and info calls wrote nothing to the file.
		assertEquals(line.length(), log.length());
	}

	private void network(NetworkInfo.State wifi, NetworkInfo.State mobile) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each type gets a null detailed state, subtype 0, available set and the requested state.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_WIFI, 0, true, wifi));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null,
				ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
	}

	@Test
	public void netUtilReportsTypeAndConnection() {
		network(NetworkInfo.State.CONNECTED, NetworkInfo.State.CONNECTED);
		// With both connected, WiFi is reported.
		assertEquals(NetUtil.NETWORK_TYPE_WIFI, NetUtil.getCurrentNetType(activity));
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
		assertEquals(NetUtil.NETWOKR_TYPE_MOBILE, NetUtil.getCurrentNetType(activity));
		assertTrue(NetUtil.getCurrentNetConnected(activity));
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
		assertEquals(NetUtil.NETWORK_TYPE_NONE, NetUtil.getCurrentNetType(activity));
		assertFalse(NetUtil.getCurrentNetConnected(activity));
	}
}
