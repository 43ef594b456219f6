/*
 * Identifies an option by the group it sits in and by its name.
 */
package org.fenrenex.game.option;

/**
 * One editable option, by group and name.
 */
public interface OptionDescriptor {

	String getGroup();

	String getName();

}
