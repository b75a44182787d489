/*
 * Static helper that appends UTF-8 text to a file, creating any missing parent folders first; it
 * cannot be instantiated.
 */
package com.zalvivan.android.frameworks.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 
 * <pre>
 * ClassName:FileUtil
 * Function: 文件操作
 * </pre>
 *
 */
public class FileUtil {

	private FileUtil() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 将数据追加到文件末尾，文件夹不存在时创建
	 * 
	 * @param filePath 文件路径
	 * @param data 数据
	 */
	public static void saveData2File(String filePath, String data) {
		File file = new File(filePath);
		file.getParentFile().mkdirs();
		FileOutputStream fos = null;
		try {
			// The true flag opens the file in append mode, so each call adds after what earlier
			// calls wrote.
			fos = new FileOutputStream(file, true);
			fos.write(data.getBytes("utf-8"));
		} catch (IOException e) {
			// Failures are only printed, never thrown, so a caller cannot tell whether the data
			// reached the file.
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
