/*
 * Static helper that posts a message with a code and a payload to a Handler; obtainMessage takes a
 * pooled Message already aimed at that handler.
 */
package com.zalvivan.android.frameworks.util;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * <pre>
 * ClassName:Utils
 * Function: 通用工具
 * </pre>
 *
 */
public class Utils {

	private Utils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 发送消息到Handler
	 * 
	 * @param handler
	 * @param what 消息标识
	 * @param obj 消息内容
	 */
	public static void sendHandlerMessage(Handler handler, int what, Object obj) {
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}

}
