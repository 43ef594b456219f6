/*
 * Enum of match life-cycle states; only NEW is defined.
 */
package org.fenrenex.match;

/**
 * State in the life-cycle of a match.
 */
public enum MatchState
{
	NEW
}
