/*
 * Wraps an object in a JDK dynamic proxy that logs each call and then forwards it to the wrapped
 * object. createProxyHandler first checks that the object's class is a subtype of the requested
 * type. If so, it builds the proxy over the interfaces declared by that class. If the check throws
 * ClassCastException, it prints the error and returns null.
 */
package com.quavivik.bisdk.analytics.proxy;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 预留代理类，供外部升级接口
 */
public class AnalyticsProxy {
	public static final String BI_HANDLER_CLASS_NAME = "com.quavivik.framework.bi.BIHandler";
	public static <I, T extends I> I createProxyHandler(T dest, Class<I> src) {
		I target = null;
		try {
			Class<? extends I> sub = dest.getClass().asSubclass(src);
			if (sub != null) {
				target = (I) Proxy.newProxyInstance(src.getClassLoader(), dest.getClass().getInterfaces(), new InnerHandler<T>(dest));
			}
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return target;
	}

	private static class InnerHandler<T> implements InvocationHandler {
		private T dest;

		private InnerHandler(T dest) {
			this.dest = dest;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			Log.e("AnalyticsProxy", "preview invoke");
			// Reflection forwards the original arguments to dest; any exception thrown by dest
			// reaches the proxy wrapped in InvocationTargetException.
			return method.invoke(dest, args);
		}
	}
}
