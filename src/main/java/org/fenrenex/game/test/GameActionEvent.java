/*
 * An immutable pair of action and move number, both set once in the constructor; toString prints
 * them as action@number, for example MOVE@12.
 */
package org.fenrenex.game.test;

/**
 * A game action with the move number when it fired.
 */
public class GameActionEvent {

	private final GameAction action;

	private final int moveNumber;

	public GameActionEvent(GameAction action, int moveNumber) {
		this.action = action;
		this.moveNumber = moveNumber;
	}

	public GameAction getAction() {
		return action;
	}

	public int getMoveNumber() {
		return moveNumber;
	}

	@Override
	public String toString() {
		return action + "@" + moveNumber;
	}
}
