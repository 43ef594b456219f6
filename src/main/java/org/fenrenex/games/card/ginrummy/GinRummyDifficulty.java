/*
 * Three difficulty levels, each combined with a GinRummyType to pick a GinRummyVariant.
 */
package org.fenrenex.games.card.ginrummy;

public enum GinRummyDifficulty {
	EASY, MEDIUM, HARD
}
