/*
 * Sends form-encoded POST requests and wraps the outcome in a Response. RequestDoPost packs a
 * Request's action, method and content into form fields and builds a fresh client with
 * getHttpClient from the request's timeout settings. It hands both to doPost, which runs the call
 * and maps it to a status and a message. Status 1 means HTTP 200, with the body as the message; -1
 * means any failure, with an error text as the message.
 */
package com.zalvivan.android.frameworks.net.http;

import com.zalvivan.android.frameworks.util.Logger;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HttpCommunication,用于与服务器进行通信
 */
public class HttpCommunication {

	private static final String TAG = HttpCommunication.class.getSimpleName();
	private static final boolean DEBUG = true;

	private static final String NET_EXCEPTION_NET_ERROR = "网络异常！";

	/**
	 * @function 使用POST方式进行网络请求数据
	 */
	public static Response RequestDoPost(Request request) {
		// This object is returned as is only if building the form fields throws, since doPost
		// catches its own exceptions and always returns a Response.
		Response response = new Response();
		// 每个请求使用自己的客户端，并发请求互不影响
		HttpClient httpClient = getHttpClient(request);
		try {
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("action", request
					.getRequestAction()));
			params.add(new BasicNameValuePair("method", request
					.getRequestMethod()));
			params.add(new BasicNameValuePair("content", request
					.getRequestData()));
			response = doPost(httpClient, request.getRequestUrl(), params);

		} catch (Exception ex) {
			response.setStatus(-1);
			response.setMessage("无法连接到服务器,请确保网络畅通");

			ex.printStackTrace();
		}
		return response;
	}

	/**
	 * @function 获得HttpClient实例
	 **/
	public static HttpClient getHttpClient(Request request) {
		HttpParams httpParams = new BasicHttpParams();
		// When isTimeout() is true both timeouts are 0, which HttpClient treats as waiting
		// forever; otherwise one value in milliseconds bounds both connecting and each socket
		// read, so 5000 gives up after 5 s at either stage.
		if (request.isTimeout()) {
			Logger.i(TAG, "没有设置超时");
			HttpConnectionParams.setConnectionTimeout(httpParams, 0);
			HttpConnectionParams.setSoTimeout(httpParams, 0);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
		} else {
			Logger.i(TAG, "设置超时,timeout = " + request.getTimeout());
			HttpConnectionParams.setConnectionTimeout(httpParams,
					request.getTimeout());
			HttpConnectionParams.setSoTimeout(httpParams, request.getTimeout());
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			HttpConnectionParams.isStaleCheckingEnabled(httpParams);
		}
		// Redirects are followed by the client, so the status checked in doPost belongs to the
		// final response.
		HttpClientParams.setRedirecting(httpParams, true);
		String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(httpParams, userAgent);
		return new DefaultHttpClient(httpParams);
	}

	/**
	 * @function 使用Post方式进行网络请求数据
	 */
	private static Response doPost(HttpClient httpClient, String url, List<BasicNameValuePair> params) {
		// This placeholder is overwritten on every path before it is stored as the message.
		String strResult = "doPostError";
		Response response = new Response();
		try {
			Logger.i(TAG, "doPost(url) " + url);
			HttpPost httpRequest = new HttpPost(url);
			// Fields are URL-encoded as UTF-8, so non-ASCII content survives in the form body.
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			// Only 200 counts as success; any other code, such as 404, gives status -1 and a
			// message like "Error Response: HTTP/1.1 404 Not Found".
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
				response.setStatus(1);
			} else {
				strResult = "Error Response: "
						+ httpResponse.getStatusLine().toString();
				response.setStatus(-1);
			}
		} catch (ClientProtocolException e) {
			strResult = NET_EXCEPTION_NET_ERROR;
			response.setStatus(-1);
			Logger.e(TAG, "网络协议异常" + e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			strResult = NET_EXCEPTION_NET_ERROR;
			response.setStatus(-1);
			Logger.e(TAG, "网络IO异常" + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			strResult = NET_EXCEPTION_NET_ERROR;
			response.setStatus(-1);
			Logger.e(TAG, "网络异常" + e.getMessage());
			e.printStackTrace();
		}
		response.setMessage(strResult);
		Logger.i(TAG, "doPost(result) " + strResult);
		return response;
	}
}
