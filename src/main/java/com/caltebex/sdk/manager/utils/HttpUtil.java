/*
 * Sends a form body with HttpURLConnection and reads the reply as text. Errors do not leave the
 * method: they are logged through SDKLogger and turned into a null result. Once opened, the
 * connection is disconnected in finally.
 */
package com.caltebex.sdk.manager.utils;

import com.caltebex.sdk.manager.core.SDKLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP calls to the SDK server.
 */
public class HttpUtil {

	/**
	 * 10 seconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * POSTs a form body and gives the response text, or null when the call fails or the server
	 * does not answer 200.
	 */
	public static String post(String url, String content) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(content.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, even another 2xx such as 201 or 204, gives null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				SDKLogger.e("post " + url + " answered " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) != -1) {
				result.write(buffer, 0, length);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server names.
			return result.toString("UTF-8");
		} catch (Exception e) {
			SDKLogger.e("post " + url + " failed: " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
