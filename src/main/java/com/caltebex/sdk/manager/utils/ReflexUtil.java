package com.caltebex.sdk.manager.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers.
 */
public class ReflexUtil {

	/**
	 * Invokes the public method of that exact name and parameter types on obj.
	 */
	public static Object methodInvoke(Class<?> clazz, Object obj, String name, Class<?>[] types, Object[] args) throws Exception {
		// getMethod finds public methods only, inherited ones included, and needs the exact
		// parameter types.
		Method method = clazz.getMethod(name, types);
		return method.invoke(obj, args);
	}
}
