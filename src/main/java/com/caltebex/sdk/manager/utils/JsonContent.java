/*
 * Wraps a JSONObject built from a single key-value pair and keeps its text. A JSONException from
 * put is printed, and the object is left without that key.
 */
package com.caltebex.sdk.manager.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON text built from key-value pairs.
 */
public class JsonContent {

	private final String content;

	private JsonContent(JSONObject jo) {
		// The text is taken once here, so later changes to the builder's object do not show in
		// getContent.
		this.content = jo.toString();
	}

	public String getContent() {
		return content;
	}

	public static class Builder {
		private final JSONObject jo = new JSONObject();

		public Builder(String key, Object value) {
			try {
				jo.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		public JsonContent create() {
			return new JsonContent(jo);
		}
	}
}
