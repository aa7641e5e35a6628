/*
 * Joins key=value pairs with '&', URL-encoding both sides in UTF-8. Each value is first turned
 * into text with String.valueOf, so a null value is sent as the text null. create freezes the text
 * into an HttpContent that cannot be changed.
 */
package com.caltebex.sdk.manager.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The form body of a POST (application/x-www-form-urlencoded) built from key-value pairs.
 */
public class HttpContent {

	private final String content;

	private HttpContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public static class Builder {
		private final StringBuilder body = new StringBuilder();

		public Builder(String key, Object value) {
			append(key, value);
		}

		public Builder append(String key, Object value) {
			// '&' goes only between pairs: ("a", 1) then ("b", "x y") gives a=1&b=x+y, because
			// URLEncoder writes a space as '+'.
			if (body.length() > 0) {
				body.append('&');
			}
			try {
				body.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return this;
		}

		public HttpContent create() {
			return new HttpContent(body.toString());
		}
	}
}
