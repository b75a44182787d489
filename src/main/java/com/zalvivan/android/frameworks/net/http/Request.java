/*
 * Carries one server request as plain values: URL, action, method, body text and a timeout in
 * milliseconds. The strings stay null until set, and the timeout stays 0, meaning unset.
 */
package com.zalvivan.android.frameworks.net.http;

/**
 * Request,与服务器通信的请求
 */
public class Request {

	private String requestUrl;
	private String requestAction;
	private String requestMethod;
	private String requestData;
	/** 超时时间(毫秒)，0为未设置 */
	private int timeout = 0;

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getRequestAction() {
		return requestAction;
	}

	public void setRequestAction(String requestAction) {
		this.requestAction = requestAction;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public String getRequestData() {
		return requestData;
	}

	public void setRequestData(String requestData) {
		this.requestData = requestData;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** 没有设置超时时为true */
	public boolean isTimeout() {
		// Negative values count as unset too, so setTimeout(-5) gives true just as 0 does, and any
		// value of 1 or more gives false.
		return timeout <= 0;
	}

}
