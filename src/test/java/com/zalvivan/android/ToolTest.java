package com.zalvivan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zalvivan.android.frameworks.models.AppInfoEntity;
import com.zalvivan.android.frameworks.notification.NotificationStatus;
import com.zalvivan.android.frameworks.tools.AsyncTaskProgressDialog;
import com.zalvivan.android.frameworks.tools.SysAppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void notificationIsOngoingOpensTargetAndClears() {
		int icon = android.R.drawable.ic_dialog_info;
		NotificationStatus status = new NotificationStatus(activity).setIcon(icon).setContentId(android.R.string.ok)
				.setSubContentId(android.R.string.cancel).setTargetClassName(Activity.class);
		status.showNotification();
		ShadowNotificationManager manager = shadowOf((NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(1, manager.size());
		Notification notification = manager.getNotification(icon);
		int flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		assertEquals(flags, notification.flags & flags);
		assertEquals(activity.getString(android.R.string.ok), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(activity.getString(android.R.string.cancel), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Activity.class.getName(), tap.getComponent().getClassName());

		status.setTargetClassName(null).showNotification();
		assertNull(shadowOf(manager.getNotification(icon).contentIntent).getSavedIntent().getComponent());
		status.clearNotification();
		assertEquals(0, manager.size());
	}

	private void install(String pkg, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.flags = flags;
		ActivityInfo main = new ActivityInfo();
		main.packageName = pkg;
		main.name = pkg + ".Main";
		main.nonLocalizedLabel = label;
		main.applicationInfo = info.applicationInfo;
		PackageManager pm = activity.getPackageManager();
		shadowOf(pm).installPackage(info);
		shadowOf(pm).addOrUpdateActivity(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(new ComponentName(pkg, main.name), filter);
	}

	private List<String> labels(int type) {
		List<String> labels = new ArrayList<String>();
		for (AppInfoEntity app : SysAppInfo.getAppInfoList(activity, type)) {
			labels.add(app.getAppname());
		}
		return labels;
	}

	@Test
	public void appListFiltersUserAndSystemAppsInLabelOrder() throws Exception {
		install("z.user", "Zed", 0);
		install("a.sys", "Alpha", ApplicationInfo.FLAG_SYSTEM);
		install("m.updated", "Mid", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
		List<AppInfoEntity> all = SysAppInfo.getAppInfoList(activity, -1);
		assertEquals(3, all.size());
		AppInfoEntity zed = all.get(2);
		assertEquals("z.user", zed.getPkgName());
		assertEquals("z.user.Main", zed.getActivityName());
		assertNotNull(zed.getAppicon());
		assertEquals(new ComponentName("z.user", "z.user.Main"), zed.getLaunchIntent().getComponent());
		assertEquals("[Alpha, Mid, Zed]", labels(-1).toString());
		assertEquals("[Mid, Zed]", labels(1).toString());
		assertEquals("[Alpha]", labels(0).toString());
		assertTrue(labels(2).isEmpty());
	}

	@Test
	public void asyncRunsOffMainThreadBehindProgressDialog() throws Exception {
		final List<Object> calls = new ArrayList<Object>();
		AsyncTaskProgressDialog.AsyncTaskCallBack callBack = new AsyncTaskProgressDialog.AsyncTaskCallBack() {
			public void start() {
				calls.add("start");
			}

			public String run() {
				calls.add(Thread.currentThread());
				return "done";
			}

			public void end(String result) {
				calls.add(result);
			}
		};
		AsyncTaskProgressDialog.exceuteAsync(callBack, activity, "Title", "Body");
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Body", shadowOf(dialog).getMessage().toString());
		assertEquals("start", calls.get(0));
		// A second task started before the first ends: each dismisses its own dialog.
		AsyncTaskProgressDialog.exceuteAsync(callBack, activity, "Title", "Body");
		ProgressDialog second = (ProgressDialog) ShadowDialog.getLatestDialog();
		for (int i = 0; i < 500 && calls.size() < 6; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(calls.contains(Looper.getMainLooper().getThread()));
		assertEquals(2, Collections.frequency(calls, "done"));
		assertFalse(dialog.isShowing());
		assertFalse(second.isShowing());
	}
}
