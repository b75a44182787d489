/*
 * Plain holder of three int values (icon, contentId and subContentId), each starting at 0 and read
 * or replaced through its getter and setter with no checks.
 */
package com.zalvivan.android.frameworks.models;

public class NotificationEntity {

	private int icon = 0;
	private int contentId = 0;
	private int subContentId = 0;


	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public int getSubContentId() {
		return subContentId;
	}

	public void setSubContentId(int subContentId) {
		this.subContentId = subContentId;
	}

}
