/*
 * Seen from the result on which outcome was called.
 */
package org.fenrenex.game.rating;

/**
 * Outcome of a result compared with another.
 */
public enum Outcome
{
	WIN, LOSS, TIE
}
