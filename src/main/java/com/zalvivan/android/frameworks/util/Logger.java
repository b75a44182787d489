/*
 * Prints tagged messages to Logcat with SIGN prepended, and when saving is on also appends error
 * entries to a per-day file under FILE_PATH. Loading the class first deletes each file in the base
 * log folder whose name contains today's date, then turns saving off and sets the project name to
 * "Log". initLoger can then turn saving on and add a project subfolder to the path. d and i only
 * print, while both e overloads also write to the file.
 */
package com.zalvivan.android.frameworks.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * <pre>
 * ClassName:Logger
 * Function: 日志打印
 * </pre>
 *
 */
@SuppressLint("SimpleDateFormat")
public class Logger {

	private Logger() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 标识
	 */
	private static final String SIGN = "*****wpx*****";
	/**
	 * 日志文件保存路径，位于应用可写的外部存储
	 */
	static String FILE_PATH = Environment.getExternalStorageDirectory() + "/wpx_log/";
	/**
	 * dfLogTime stamps each saved entry; dfLogName names the daily file and also decides which
	 * files the static block deletes.
	 */
	static final SimpleDateFormat dfLogTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static final SimpleDateFormat dfLogName = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 日志文件大小
	 */
	static final long LOG_FILE_MAX_SIZE = 20910080L;

	/**
	 * 是否保存log到本地
	 */
	static boolean mIsSaveLog;
	/**
	 * 项目名称,便于日志查找，使用tag标签时有用
	 */
	static String mProjectLogName;

	/**
	 * Runs before initLoger can change FILE_PATH, so it scans only the base folder's direct
	 * children; files inside a project subfolder are left alone.
	 */
	static
	{
		//系统启动时删除今天的日志信息,如果不存在也不影响
		File files = new File(FILE_PATH);
		if (files.exists())
		{
			File[] fileArray = null;
			String todayFileName = dfLogName.format(new Date(System.currentTimeMillis()));
			fileArray = files.listFiles();
			for (File file : fileArray)
			{
				if (file.getName().indexOf(todayFileName) >= 0)
				{
					file.delete();
				}
			}
		}

		mIsSaveLog = false;
		mProjectLogName = "Log";
	}

	/**
	 * 项目初始化，传入非空字符串时作为工程名并追加到日志保存路径
	 * 
	 * @param projectName
	 *            // 工程名称,便于用于日志区分 For Example : "" ... "com" ... "com.zalvivan" ...
	 * @param saveLog
	 *            true:打印到logCat，错误日志同时保存本地 ;false: 只打印到logCat
	 */
	public static void initLoger(String projectName, boolean saveLog)
	{
		// Each call with a non-empty name appends one more segment, so calling it twice with "app"
		// gives a path ending in app/app/.
		if (!"".equals(projectName))
		{
			mProjectLogName = projectName;
			FILE_PATH += mProjectLogName + "/";
		}
		mIsSaveLog = saveLog;
	}

	/**
	 * 打印debug日志
	 * 
	 * @param TAG
	 * @param msg
	 */

	public static void d(String TAG, String msg)
	{
		Log.d(TAG, SIGN + msg);
	}

	/**
	 * 打印错误日志，开启保存时同时写入本地
	 * 
	 * @param TAG
	 * @param msg
	 */

	public static synchronized void e(String TAG, String msg)
	{
		// Both e overloads are synchronized on the class, so their saveLog calls run one at a
		// time; d and i take no lock.
		Log.e(TAG, SIGN + msg);
		if (mIsSaveLog)
		{
			StringBuffer log = new StringBuffer(TAG);
			// 调用到这里的tag与打印的msg也要按照这个格式存储，否则不正确，按照自己需要的顺序组织好，方便后期查看
			log.append(" <---> ");
			// A saved entry reads TAG <---> yyyy-MM-dd HH:mm:ss <---> SIGN followed by msg, then
			// CRLF.
			log.append(dfLogTime.format(new Date(System.currentTimeMillis())) + " <---> " + SIGN + msg);
			log.append("\r\n");
			saveLog(log.toString());
		}
	}

	/**
	 * 打印错误日志及异常，开启保存时同时写入本地
	 * 
	 * @param TAG
	 * @param msg
	 * @param e
	 */

	public static synchronized void e(String TAG, String msg, Exception e)
	{
		Log.e(TAG, SIGN + msg, e);
		if (mIsSaveLog)
		{
			StringBuffer log = new StringBuffer(TAG);
			// 调用到这里的tag与打印的msg也要按照这个格式存储，否则不正确，按照自己需要的顺序组织好，方便后期查看
			log.append(" <---> ");
			log.append(dfLogTime.format(new Date(System.currentTimeMillis())) + " <---> " + SIGN + msg);
			log.append("\r\n");
			// If the exception has no message, StringBuffer appends the text "null" here.
			log.append(e.getMessage());
			log.append("\r\n");
			saveLog(log.toString());
		}

	}

	/**
	 * 打印info日志
	 * 
	 * @param TAG
	 * @param msg
	 */
	public static void i(String TAG, String msg)
	{
		Log.i(TAG, SIGN + msg);
	}

	/**
	 * 将日志保存到本地
	 * 
	 * @param message
	 */
	private static void saveLog(String message)
	{
		FileUtil.saveData2File(FILE_PATH + "/" + dfLogName.format(new Date(System.currentTimeMillis())) + ".log", message);
	}

}
