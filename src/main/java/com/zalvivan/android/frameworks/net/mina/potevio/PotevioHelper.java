/*
 * Helpers for the socket decoder: DATAS buffers received bytes across decode calls, and the JSON
 * readers tell how much of the buffer forms a complete value and whether that value carries a
 * type.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PotevioHelper {

	public static List<Byte> DATAS = new ArrayList<Byte>();

	public static byte[] convert2BytesArray(List<Byte> datas) {
		byte[] buf = new byte[datas.size()];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = datas.get(i);
		}
		return buf;
	}

	/**
	 * 读取json数据中的type字段，不是有效json或没有type时返回空字符串
	 */
	public static String readJsonDataType(String jsonStr) {
		String type = "";
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.has("type")) {
				type = json.getString("type");
			}
		} catch (JSONException e) {
			type = "";
		}
		return type;
	}

	/**
	 * 开头一个完整json值（连同其后的空白）的字符数，还不完整时返回-1
	 */
	public static int readJsonLength(String jsonStr) {
		// For the input {"type":"a"} {"x the object takes 12 characters and 4 are left, so the
		// length is 16-4=12, and the following space raises it to 13; had the input stopped
		// mid-object, nextValue would throw and give -1.
		JSONTokener tokener = new JSONTokener(jsonStr);
		try {
			tokener.nextValue();
		} catch (JSONException e) {
			return -1;
		}
		int length = jsonStr.length();
		while (tokener.more()) {
			tokener.next();
			length--;
		}
		while (length < jsonStr.length() && Character.isWhitespace(jsonStr.charAt(length))) {
			length++;
		}
		return length;
	}

}
