/*
 * Gives ratings and records the single id they file a game under.
 */
package org.fenrenex.game;

/**
 * What ratings and records know of a game: its id.
 */
public interface GameInfo {

	long getId();

}
