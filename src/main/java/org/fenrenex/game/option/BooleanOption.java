/*
 * A choice option whose allowed values are exactly FALSE then TRUE, starting at the given value.
 */
package org.fenrenex.game.option;

import java.util.Arrays;

/**
 * An option that is on or off.
 */
public class BooleanOption extends ChoiceOption<Boolean> {

	public BooleanOption(String group, String name, boolean value) {
		super(group, name, Arrays.asList(Boolean.FALSE, Boolean.TRUE), value);
	}
}
