/*
 * Holds one mutable value with its group and name, and notifies every listener after each set.
 * Listeners run in the order they were added and cannot be removed.
 */
package org.fenrenex.game.option;

import java.util.ArrayList;
import java.util.List;

/**
 * An option holding one value; listeners hear each change.
 */
public class ValueOption<T> implements OptionDescriptor, SettableOption<T> {

	private final String group;

	private final String name;

	private T value;

	private final List<OptionListener> listeners = new ArrayList<OptionListener>();

	public ValueOption(String group, String name, T value) {
		this.group = group;
		this.name = name;
		this.value = value;
	}

	@Override
	public String getGroup() {
		return group;
	}

	@Override
	public String getName() {
		return name;
	}

	public T getValue() {
		return value;
	}

	@Override
	public void setValue(T value) {
		// The value is stored before listeners run, so they read the new value; setting the same
		// value again still notifies them.
		this.value = value;
		for (OptionListener listener : listeners) {
			listener.valueChanged();
		}
	}

	public void addListener(OptionListener listener) {
		listeners.add(listener);
	}
}
