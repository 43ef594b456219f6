/*
 * The allowed list is only stored and returned; setting the value goes through ValueOption
 * unchanged.
 */
package org.fenrenex.game.option;

import java.util.List;

/**
 * An option whose value is one of a list.
 */
public class ChoiceOption<T> extends ValueOption<T> {

	private final List<T> allowedValues;

	public ChoiceOption(String group, String name, List<T> allowedValues, T value) {
		super(group, name, value);
		this.allowedValues = allowedValues;
	}

	public List<T> getAllowedValues() {
		return allowedValues;
	}
}
