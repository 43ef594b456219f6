/*
 * Builds a dynamic proxy of the listener interface; each call made on that proxy is replayed on
 * every added listener, in the order they were added.
 */
package org.fenrenex.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Listeners of one interface; the notifier passes each call on to all of them.
 */
public class Observable<L> {

	private final List<L> listeners = new ArrayList<L>();

	private final L notifier;

	public Observable(Class<L> type) {
		notifier = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {

			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				// Loops over a copy, so a listener added during a notification does not break the
				// loop; results are dropped and the proxy returns null.
				for (L listener : new ArrayList<L>(listeners)) {
					method.invoke(listener, args);
				}
				return null;
			}
		}));
	}

	public void add(L listener) {
		listeners.add(listener);
	}

	public L notifier() {
		return notifier;
	}
}
