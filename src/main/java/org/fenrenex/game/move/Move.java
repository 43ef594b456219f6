/*
 * Double dispatch: accept calls the visitor method for this move's kind and passes on its
 * MoveResult.
 */
package org.fenrenex.game.move;

import java.io.Serializable;

/**
 * A move of a seat; it calls the visitor's method for its kind.
 */
public interface Move extends Serializable {

	MoveResult accept(int playerIndex, MoveVisitor visitor);

}
