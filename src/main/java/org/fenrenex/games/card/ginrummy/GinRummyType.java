/*
 * The two rule sets. In Oklahoma the opening discard sets the knock value and the target score is
 * 150.
 */
package org.fenrenex.games.card.ginrummy;

public enum GinRummyType {
	REGULAR, OKLAHOMA;
}
