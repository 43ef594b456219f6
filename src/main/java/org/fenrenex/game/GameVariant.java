/*
 * Adds to a game's rating id the number of seats that one way of playing needs.
 */
package org.fenrenex.game;

/**
 * One way to play a game, with its own id for ratings.
 */
public interface GameVariant extends GameInfo {

	int getPlayerCount();

}
