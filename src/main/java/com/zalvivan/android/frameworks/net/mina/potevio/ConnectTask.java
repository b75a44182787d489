/*
 * Opens the shared socket connection in the background while a progress dialog is shown.
 * onPreExecute stores the dialog in MinaSocketPotevioConnAsync so that onPostExecute can dismiss
 * it. doInBackground drops any earlier connection and builds a connector whose codec turns
 * incoming bytes into JSON strings for ConnectHandler, then blocks until the connect attempt ends.
 * The connected flag goes to callBack.end on the main thread.
 */
package com.zalvivan.android.frameworks.net.mina.potevio;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zalvivan.android.frameworks.net.mina.potevio.MinaSocketPotevioConnAsync.MinaSocketConnCallBack;

import java.net.InetSocketAddress;

import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

/**
 * 
 * @function 设置与服务器进行通信的连接任务
 */
class ConnectTask extends AsyncTask {
	private final Context mContext;
	private final String server_ip;
	private final int server_port;
	private final MinaSocketConnCallBack callBack;

	ConnectTask(Context mContext, String server_ip, int server_port,
			MinaSocketConnCallBack callBack) {
		this.mContext = mContext;
		this.server_ip = server_ip;
		this.server_port = server_port;
		this.callBack = callBack;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MinaSocketPotevioConnAsync.dialog = ProgressDialog.show(mContext, "提示", "正在连接服务器");

	}

	@Override
	protected Object doInBackground(Object... params) {
		// This runs first so that the previous connector and any leftover received bytes are
		// released before the static fields are replaced.
		MinaSocketPotevioConnAsync.disconnect();
		MinaSocketPotevioConnAsync.connector = new NioSocketConnector();
		// 属性配置
		MinaSocketPotevioConnAsync.connector.getFilterChain().addLast("logger", new LoggingFilter()); // 日志
		MinaSocketPotevioConnAsync.connector.getFilterChain().addLast(
				"codec",
				new ProtocolCodecFilter(new PotevioProtocolFactory()));
		MinaSocketPotevioConnAsync.connector.setConnectTimeout(10); // 接入服务器超时长度
		MinaSocketPotevioConnAsync.connector.setHandler(new ConnectHandler(this, callBack));// 服务器消息处理器
		MinaSocketPotevioConnAsync.cf = MinaSocketPotevioConnAsync.connector
				.connect(new InetSocketAddress(server_ip, server_port));// 创建连接
		// 等待连接创建完成
		MinaSocketPotevioConnAsync.cf.awaitUninterruptibly();
		// 连接失败时释放连接器
		if (!MinaSocketPotevioConnAsync.cf.isConnected()) {
			MinaSocketPotevioConnAsync.disconnect();
		}
		// Reading cf after disconnect works because disconnect only nulls cf when it was
		// connected, so on failure cf stays set and reports false.
		return MinaSocketPotevioConnAsync.cf.isConnected();
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (MinaSocketPotevioConnAsync.dialog != null) {
			MinaSocketPotevioConnAsync.dialog.dismiss();
		}
		// The Boolean result comes back through its text, "true" or "false".
		callBack.end(Boolean.parseBoolean(result.toString()));
	}
}
