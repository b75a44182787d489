/*
 * Turns each outgoing message into bytes for a MINA session by taking its toString() as UTF-8,
 * with no length prefix or delimiter added.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class PotevioProtocolEncoder implements ProtocolEncoder {

	/**
	 * 将消息按utf-8编码写出
	 */
	@Override
	public void encode(IoSession session, Object message,
			ProtocolEncoderOutput out) throws Exception {
		byte[] bytes = message.toString().getBytes("utf-8");
		IoBuffer buffer = IoBuffer.allocate(bytes.length);
		buffer.put(bytes);
		// Flip sets the limit to the bytes just written and the position to zero, so exactly those
		// bytes are sent.
		buffer.flip();
		out.write(buffer);
	}

	@Override
	public void dispose(IoSession session) throws Exception {
	}

}
