/*
 * Holds one launchable app entry: its label, icon, package name, activity name and the Intent that
 * starts it. Every field starts null and is set and read through plain accessors with no checks.
 */
package com.zalvivan.android.frameworks.models;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class AppInfoEntity {

	private String activityName;
	private String appname;
	private Drawable appicon;
	/**
	 * The Intent reference is stored as given, so later changes to that Intent object change what
	 * this entry launches.
	 */
	private Intent launchIntent;
	private String pkgName;


	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public Drawable getAppicon() {
		return appicon;
	}

	public void setAppicon(Drawable appicon) {
		this.appicon = appicon;
	}

	public Intent getLaunchIntent() {
		return launchIntent;
	}

	public void setLaunchIntent(Intent launchIntent) {
		this.launchIntent = launchIntent;
	}

	public String getPkgName() {
		return pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

}
