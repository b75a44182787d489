/*
 * Holds the outcome of one server call as a status code and a message text, both set by the
 * caller.
 */
package com.zalvivan.android.frameworks.net.http;

/**
 * Response,服务器的应答：status 1为成功，-1为失败
 */
public class Response {

	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
