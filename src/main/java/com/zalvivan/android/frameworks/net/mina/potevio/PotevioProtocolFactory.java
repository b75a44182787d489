/*
 * Supplies the codec for the connector's filter chain, a new PotevioProtocolDecoder and
 * PotevioProtocolEncoder on each call, though the decoders share received bytes through the static
 * PotevioHelper.DATAS.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class PotevioProtocolFactory implements ProtocolCodecFactory {

	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return new PotevioProtocolDecoder();
	}

	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return new PotevioProtocolEncoder();
	}

}
