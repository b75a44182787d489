/*
 * Holds the single app-wide connection as static state shared by ConnectTask, ReconnectTask and
 * the decoder: the dialog, the connector and the connect future. A new connect or reconnect
 * replaces the old connection rather than adding a second one.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * @function 与服务器之间进行长链接支持服务
 */
public class MinaSocketPotevioConnAsync {

	/**
	 * Set by ConnectTask.onPreExecute and dismissed in its onPostExecute; ReconnectTask never sets
	 * it.
	 */
	static ProgressDialog dialog;

	static NioSocketConnector connector;
	static ConnectFuture cf;

	/**
	 * @param callBack
	 *            操作回调事件，连接成功之后
	 */
	public static void exceuteConn(MinaSocketConnCallBack callBack,
			Context mContext, String server_ip, int server_port) {
		new ConnectTask(mContext, server_ip, server_port, callBack).execute();
	}

	// 断开服务器；连接失败时没有会话，getSession()会抛出异常，但连接器仍要释放
	public static void disconnect() {
		if (cf != null && cf.isConnected()) {
			cf.getSession().close();
			cf.cancel();
			cf = null;
		}
		if (connector != null) {
			connector.dispose();
			connector = null;
		}
		// 丢弃上次连接未收完的数据，免得挡住下次连接的消息
		PotevioHelper.DATAS = new ArrayList<Byte>();
	}

	// 重连
	public static void executeReconn(MinaSocketConnCallBack callBack,
			String server_ip, int server_port) {
		new ReconnectTask(server_ip, server_port, callBack).execute();
	}

	public static void sendCommand(String cmd) {
		if (cf != null && cf.isConnected()) {
			// A newline is appended to each command, and when there is no connection the command
			// is dropped without any error.
			cmd += "\n";
			cf.getSession().write(cmd);
		}
	}

	// 回调接口
	public interface MinaSocketConnCallBack {
		// 操作连接执行的回调
		public void end(boolean flag);

		// 接入服务器返回数据
		public void receiveResult(String msg);
	}
}
