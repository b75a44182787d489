/*
 * Turns the incoming byte stream into whole JSON texts. Each decode call appends the received
 * bytes to the shared PotevioHelper.DATAS, decodes the buffer as UTF-8 and repeatedly cuts
 * complete JSON values off the front. Only values with a non-empty type are passed on, and an
 * incomplete tail waits in DATAS for the next call.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

public class PotevioProtocolDecoder implements ProtocolDecoder {

	List<Byte> tempDatas = new ArrayList<Byte>();

	@SuppressLint("NewApi")
	@Override
	public void decode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {
		String type = "";
		do {
			byte b = in.get();
			tempDatas.add(new Byte(b));
		} while (in.hasRemaining());
		PotevioHelper.DATAS.addAll(tempDatas);
		tempDatas.clear();
		// 累积收到的字节，每解析出一个完整的json就从开头取出；带type的才输出
		byte[] result = PotevioHelper.convert2BytesArray(PotevioHelper.DATAS);
		String tempReceiveJsonData = new String(result, "utf-8");
		int length;
		while ((length = PotevioHelper.readJsonLength(tempReceiveJsonData)) > 0) {
			String json = tempReceiveJsonData.substring(0, length);
			tempReceiveJsonData = tempReceiveJsonData.substring(length);
			// The bytes removed are the UTF-8 length of the cut text, not its character count,
			// which keeps DATAS aligned with the remaining string when multi-byte characters
			// occur.
			PotevioHelper.DATAS = new ArrayList<Byte>(PotevioHelper.DATAS.subList(
					json.getBytes("utf-8").length, PotevioHelper.DATAS.size()));
			type = PotevioHelper.readJsonDataType(json);
			if (!"".equals(type)) {
				out.write(json);
			}
		}
	}

	@Override
	public void dispose(IoSession session) throws Exception {
	}

	@Override
	public void finishDecode(IoSession session, ProtocolDecoderOutput out)
			throws Exception {
	}

}
