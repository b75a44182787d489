/*
 * Lists the device's launcher activities sorted by display label, turning each into an
 * AppInfoEntity with its label, icon, package, activity name and an explicit launch intent. The
 * type argument picks what is kept: -1 keeps all, 1 user apps and 0 system apps, with filterApp
 * classifying each by its application flags. Any other type returns an empty list.
 */
package com.zalvivan.android.frameworks.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.zalvivan.android.frameworks.models.AppInfoEntity;
import com.zalvivan.android.frameworks.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SysAppInfo {

	static final String TAG = SysAppInfo.class.getSimpleName();

	public static List<AppInfoEntity> getAppInfoList(Context context, int type) {
		List<AppInfoEntity> results = new ArrayList<AppInfoEntity>();

		AppInfoEntity appInfo = null;

		PackageManager pm = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfos = pm
				.queryIntentActivities(mainIntent,
						PackageManager.GET_UNINSTALLED_PACKAGES);

		// Entries are appended in loop order, so sorting here keeps the returned list in label
		// order.
		Collections.sort(resolveInfos,
				new ResolveInfo.DisplayNameComparator(pm));

		List<AppInfoEntity> appInfoList = new ArrayList<AppInfoEntity>();

		// There is one entry per launcher activity, so a package with two launcher activities
		// appears twice.
		for (ResolveInfo reInfo : resolveInfos) {
			ApplicationInfo info = reInfo.activityInfo.applicationInfo;

			// Demo_Main
			String activityName = reInfo.activityInfo.name;
			// com.example.demo_list
			String pkgName = reInfo.activityInfo.packageName;

			String appLabel = (String) reInfo.loadLabel(pm);

			Drawable icon = reInfo.loadIcon(pm);

			Intent launchIntent = new Intent();
			// The explicit component makes the intent start exactly this activity.
			launchIntent.setComponent(new ComponentName(pkgName, activityName));

			appInfo = new AppInfoEntity();
			appInfo.setActivityName(activityName);
			appInfo.setAppname(appLabel);
			appInfo.setAppicon(icon);
			appInfo.setLaunchIntent(launchIntent);
			appInfo.setPkgName(pkgName);

			// For example, a preinstalled app the user has updated has both FLAG_SYSTEM and
			// FLAG_UPDATED_SYSTEM_APP set, so filterApp returns true and it lands in the type 1
			// list, not the type 0 one.
			switch (type) {
			// 给appinfo分类 -1:所有软件 1:用户 0:系统 用以区别系统和第三方安装应用
			case -1:
				Logger.i(TAG, "All application : " + appInfo.toString());
				appInfoList.add(appInfo);
				break;
			case 1:
				// 第三方应用
				if (filterApp(info)) {
					Logger.i(TAG, "User application : " + appInfo.toString());
					appInfoList.add(appInfo);
				}
				break;
			case 0:
				// 系统应用
				if (!filterApp(info)) {

					Logger.i(TAG, "Sys application : " + appInfo.toString());
					appInfoList.add(appInfo);
				}
				break;
			default:
				break;
			}

		}
		results.addAll(appInfoList);

		return results;
	}

	/**
	 * 判断是否为用户应用
	 * 
	 * @param info
	 *            info
	 * @return true:用户应用 false:系统应用
	 */
	private static boolean filterApp(ApplicationInfo info) {

		// 代表的是系统的应用,但是被用户升级了. 用户应用
		if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
			return true;
		}
		// 不是系统的应用. 用户应用
		else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
			return true;
		}

		// Reached only when FLAG_SYSTEM is set and the app has not been updated.
		return false;
	}

}
