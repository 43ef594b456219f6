/*
 * A new instance is made for each failure, carrying a free-text reason that only toString exposes;
 * isSuccess is always false.
 */
package org.fenrenex.game.move;

/**
 * A refused move and why.
 */
public class MoveFailed extends MoveResult {

	private static final long serialVersionUID = 1L;

	private final String reason;

	public MoveFailed(String reason) {
		this.reason = reason;
	}

	@Override
	public boolean isSuccess() {
		return false;
	}

	@Override
	public String toString() {
		return "MoveFailed[" + reason + "]";
	}
}
