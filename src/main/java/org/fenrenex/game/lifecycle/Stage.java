/*
 * The constants run from the outermost stage to the innermost, with NONE first.
 */
package org.fenrenex.game.lifecycle;

/**
 * The nested stages of play: a session holds a match, a match games, a game turns, a turn moves.
 */
public enum Stage {
	NONE, SESSION, MATCH, GAME, TURN, MOVE
}
