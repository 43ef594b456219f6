/*
 * ValueOption calls it after each setValue; neither the old value nor the new one is passed.
 */
package org.fenrenex.game.option;

/**
 * Hears an option's value change.
 */
public interface OptionListener {

	void valueChanged();

}
