/*
 * Posts one ongoing status-bar notification that the user cannot clear, built from values filled
 * in through chained setters, and cancels it again. Callers set the icon, the content and
 * sub-content string resource ids and an optional target activity class, then call
 * showNotification. The icon value is also the notification id for both notify and cancel, so
 * clearNotification removes only what was posted with the same icon value.
 */
package com.zalvivan.android.frameworks.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationStatus {

	Context context;
	/**
	 * Always points at this instance; each setter returns it so calls can be chained.
	 */
	private NotificationStatus notification;

	public NotificationStatus(Context context) {
		this.context = context;
		this.notification = this;
	}

	public void showNotification() {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The content string serves as both the ticker text and, below, the title; the event time
		// is passed as 0.
		Notification notificationStruct = new Notification(getIcon(), context
				.getResources().getString(getContentId()),
				0L);
		// 设置通知的事件信息
		notificationStruct.flags |= Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
		notificationStruct.flags |= Notification.FLAG_NO_CLEAR; // 表明在点击了通知栏中的"清除通知"后，此通知不清除，经常与FLAG_ONGOING_EVENT一起使用
		notificationStruct.flags |= Notification.FLAG_SHOW_LIGHTS; // 显示LED灯
		// DEFAULT_LIGHTS使用默认灯光
		notificationStruct.defaults = Notification.DEFAULT_LIGHTS;

		// 设置您所要想要跳转的页面
		CharSequence contentTitle = context.getResources().getString(
				getContentId());
		CharSequence contentText = context.getResources().getString(
				getSubContentId());

		Intent i = null;
		// With no target class an empty Intent is wrapped, so tapping the notification names no
		// component to open.
		if (null == getTargetClassName()) {
			i = new Intent();
		} else {
			i = new Intent(context, getTargetClassName());
		}
		// The content string id is the PendingIntent request code; with flags 0, an existing
		// PendingIntent with the same request code and intent is reused.
		PendingIntent contentItent = PendingIntent.getActivity(context,
				getContentId(), i, 0);

		notificationStruct.setLatestEventInfo(context, contentTitle,
				contentText, contentItent);

		// Posting again with the same icon value replaces the earlier notification instead of
		// adding a second one.
		notificationManager.notify(getIcon(), notificationStruct);
	}

	public void clearNotification() {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(getIcon());
	}

	/**
	 * These ids stay 0 until set, and 0 is not a resource id, so the content and sub-content ids
	 * must be set before showNotification.
	 */
	private int icon = 0;
	private int contentId = 0;
	private int subContentId = 0;
	private Class<?> targetClassName;

	public int getIcon() {
		return icon;
	}

	public NotificationStatus setIcon(int icon) {
		this.icon = icon;
		return notification;
	}

	public int getContentId() {
		return contentId;
	}

	public NotificationStatus setContentId(int contentId) {
		this.contentId = contentId;
		return notification;
	}

	public int getSubContentId() {
		return subContentId;
	}

	public NotificationStatus setSubContentId(int subContentId) {
		this.subContentId = subContentId;
		return notification;
	}

	public Class<?> getTargetClassName() {
		return targetClassName;
	}

	public NotificationStatus setTargetClassName(Class<?> targetClassName) {
		this.targetClassName = targetClassName;
		return notification;
	}
}
