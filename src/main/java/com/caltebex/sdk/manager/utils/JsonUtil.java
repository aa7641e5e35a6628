package com.caltebex.sdk.manager.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Objects to and from JSON by reflection: each instance field is a key of its own name.
 */
public class JsonUtil {

	public static JSONObject ObjToJo(Object obj) {
		JSONObject jo = new JSONObject();
		for (Field field : obj.getClass().getDeclaredFields()) {
			// Static and synthetic fields, such as an inner class's outer reference, do not become
			// keys.
			if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
				continue;
			}
			try {
				field.setAccessible(true);
				// A null field value leaves its key out, because JSONObject.put drops nulls.
				jo.put(field.getName(), field.get(obj));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jo;
	}

	/**
	 * Gives null when the text is not a JSON object or the class has no no-arg constructor; keys
	 * that are missing keep the field's default.
	 */
	public static Object JsToObj(Class<?> clazz, String json) {
		try {
			JSONObject jo = new JSONObject(json);
			Object obj = clazz.getDeclaredConstructor().newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				String name = field.getName();
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !jo.has(name)) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == int.class) {
					// The current value is the fallback, so a key of the wrong type, e.g.
					// "loginType":"x", keeps the default.
					field.setInt(obj, jo.optInt(name, field.getInt(obj)));
				} else if (type == long.class) {
					field.setLong(obj, jo.optLong(name, field.getLong(obj)));
				} else if (type == boolean.class) {
					field.setBoolean(obj, jo.optBoolean(name, field.getBoolean(obj)));
				} else if (type == String.class) {
					field.set(obj, jo.optString(name, (String) field.get(obj)));
				} else if (type == JSONObject.class) {
					// Only an object value replaces the field. Other value types, and field types
					// not listed here, keep their defaults.
					JSONObject value = jo.optJSONObject(name);
					if (value != null) {
						field.set(obj, value);
					}
				}
			}
			return obj;
		} catch (JSONException e) {
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
