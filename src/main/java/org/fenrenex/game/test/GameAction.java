/*
 * Each constant names one event a test driver is sent.
 */
package org.fenrenex.game.test;

/**
 * What a test driver is told: a move is awaited, play resumed, a game ended, the session ended.
 */
public enum GameAction {
	MOVE, RESUME, CONTINUE, END_SESSION
}
