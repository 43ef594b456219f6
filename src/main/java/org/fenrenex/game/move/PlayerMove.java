/*
 * Pairs a seat index and its move with the result the rules gave; this is the object GameModelImpl
 * stores as the last move.
 */
package org.fenrenex.game.move;

import java.io.Serializable;

/**
 * A move as made by a seat, with the result the rules gave it.
 */
public class PlayerMove implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int player;

	private final Move move;

	private final MoveResult result;

	public PlayerMove(int player, Move move, MoveResult result) {
		this.player = player;
		this.move = move;
		this.result = result;
	}

	public int getPlayer() {
		return player;
	}

	public Move getMove() {
		return move;
	}

	/**
	 * Delegates to the stored result, so a null result throws NullPointerException here.
	 */
	public boolean isSuccessful() {
		return result.isSuccess();
	}

	@Override
	public String toString() {
		// For example, seat 1 with a successful move prints as 1:, then the move, then
		// =MoveSucceeded.
		return player + ":" + move + "=" + result;
	}
}
