/*
 * Receives decoded messages on a connection opened by ReconnectTask and forwards each one,
 * trimmed, to callBack.receiveResult just as ConnectHandler does. Sent-message events are ignored,
 * and the callback runs on a MINA I/O thread rather than the Android main thread.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import android.util.Log;

import com.zalvivan.android.frameworks.net.mina.potevio.MinaSocketPotevioConnAsync.MinaSocketConnCallBack;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;

/**
 * 
 * 重新连接服务器
 */
class ReconnectHandler extends IoHandlerAdapter {
	final ReconnectTask reconnectTask;
	private final MinaSocketConnCallBack callBack;

	ReconnectHandler(ReconnectTask reconnectTask, MinaSocketConnCallBack callBack) {
		this.reconnectTask = reconnectTask;
		this.callBack = callBack;
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		System.out.println(message);// 交互底层接受到数据的通知,在这里显示收到的信息
		Log.e("wpx", message.toString().trim());
		callBack.receiveResult(message.toString().trim());
	}
}
