/*
 * The base of move results. SUCCESS is one shared MoveSucceeded for a plain success, and callers
 * test isSuccess rather than the class.
 */
package org.fenrenex.game.move;

import java.io.Serializable;

/**
 * What checking or applying a move answers: success, or a failure with its reason.
 */
public abstract class MoveResult implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final MoveResult SUCCESS = new MoveSucceeded();

	public abstract boolean isSuccess();

}
