/*
 * Formats a Date as text with a caller-supplied SimpleDateFormat pattern; when formatting fails it
 * logs through Logger.e and returns an empty string.
 */
package com.zalvivan.android.frameworks.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * <pre>
 * ClassName:DateFormatUtil
 * Function: 日期格式化 
 * </pre>
 *
 */
@SuppressLint("SimpleDateFormat")
public class DateFormatUtil {

	private DateFormatUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 标签名
	 */
	static final String TAG = DateFormatUtil.class.getSimpleName();

	/**
	 * 格式化日期
	 * @param date 需要格式化的日期
	 * @param format 格式化后的格式
	 * @return
	 */
	public static String formatDate(Date date, String format) {
		DateFormat df = new SimpleDateFormat(format);
		// Stays empty unless format succeeds; for example a null date makes format throw, the
		// catch logs it, and the caller gets "".
		String strDate = "";
		try {
			strDate = df.format(date);
		} catch (Exception e) {
			Logger.e(TAG, "日期格式化异常", e);
		}
		return strDate;
	}

}
