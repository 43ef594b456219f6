/*
 * Collects disposables, then disposes them in the order added and empties the list, so a second
 * dispose does nothing.
 */
package org.fenrenex.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Disposes of all added at once.
 */
public class Disposables implements Disposable {

	private final List<Disposable> items = new ArrayList<Disposable>();

	public void add(Disposable item) {
		items.add(item);
	}

	@Override
	public void dispose() {
		for (Disposable item : items) {
			item.dispose();
		}
		items.clear();
	}
}
