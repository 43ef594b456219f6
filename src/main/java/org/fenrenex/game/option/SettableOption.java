/*
 * The write side of an option, kept apart from how its value is read.
 */
package org.fenrenex.game.option;

/**
 * An option whose value an editor sets.
 */
public interface SettableOption<T> {

	void setValue(T value);

}
