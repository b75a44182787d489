/*
 * Reads Wi-Fi and mobile connection state from ConnectivityManager and reports either which kind
 * is connected or only whether any is. Both methods check Wi-Fi before mobile, so when both are
 * connected the result is Wi-Fi.
 */
package com.zalvivan.android.frameworks.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * <pre>
 * ClassName:NetUtil
 * Function:网络工具类
 * </pre>
 *
 */
public class NetUtil {

	private NetUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 标签名
	 */
	static final String TAG = NetUtil.class.getSimpleName();

	/**
	 * 当前处于无网络状态
	 */
	public static final int NETWORK_TYPE_NONE = -1;
	/**
	 * 当前处于 wifi网络状态
	 */
	public static final int NETWORK_TYPE_WIFI = 1;
	/**
	 * 当前处于GPRS网络或则3G/2G 混合网络状态中
	 */
	public static final int NETWOKR_TYPE_MOBILE = 2;

	/**
	 * 返回当前的网络状态
	 * 
	 * @param context
	 * @return
	 */
	public static int getCurrentNetType(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getNetworkInfo returns null for a network type the device does not support, and the null
		// checks below treat that as not connected.
		NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo gprsInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
			return NETWORK_TYPE_WIFI;
		} else if (gprsInfo != null && gprsInfo.getState() == NetworkInfo.State.CONNECTED) {
			return NETWOKR_TYPE_MOBILE;
		}
		// Reached when neither network is CONNECTED, which includes states such as CONNECTING or
		// DISCONNECTED.
		return NETWORK_TYPE_NONE;
	}

	/**
	 * 当前的网络是否接入
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getCurrentNetConnected(Context context) {
		// Gives the same answer as getCurrentNetType(context) != NETWORK_TYPE_NONE.
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo gprsInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		} else if (gprsInfo != null && gprsInfo.getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}
}
