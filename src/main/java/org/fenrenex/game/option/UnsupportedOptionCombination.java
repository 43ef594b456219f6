/*
 * It is unchecked, so option loading can throw it without a throws clause.
 */
package org.fenrenex.game.option;

/**
 * Stored option values that the options cannot take.
 */
public class UnsupportedOptionCombination extends RuntimeException {

	private static final long serialVersionUID = 1L;

}
