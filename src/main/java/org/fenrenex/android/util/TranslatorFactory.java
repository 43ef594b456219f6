/*
 * Builds translator interfaces as dynamic proxies that look up string resources by reflection,
 * caching nothing.
 */
package org.fenrenex.android.util;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.fenrenex.android.R;

/**
 * Makes translators out of string resources. A method returning a String reads the string named
 * prefix + method name (+ "_" + argument), e.g. listEditor_type_item_REGULAR; a method returning an
 * interface gives a translator for that interface with prefix + method name + "_" + argument + "_".
 */
public class TranslatorFactory {

	public static <T> T create(Class<T> type, Context context) {
		return type.cast(create(type, context, ""));
	}

	private static Object create(Class<?> type, final Context context, final String prefix) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {

					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// toString, equals and hashCode run on the handler itself, not as resource
						// lookups.
						if (method.getDeclaringClass() == Object.class) {
							return method.invoke(this, args);
						}
						String name = prefix + method.getName();
						if (args != null) {
							for (Object arg : args) {
								name += "_" + arg;
							}
						}
						// Example: on the root proxy, listEditor("type") returns a new proxy whose
						// prefix is "listEditor_type_".
						if (method.getReturnType() != String.class) {
							return create(method.getReturnType(), context, name + "_");
						}
						// A name without a matching R.string field makes getField throw; the proxy
						// rethrows that wrapped in UndeclaredThrowableException, because the
						// interface method declares no checked exception.
						int id = R.string.class.getField(name).getInt(null);
						return context.getResources().getString(id);
					}
				});
	}

}
