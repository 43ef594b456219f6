/*
 * Equality is by exact class only, so any two plain MoveSucceeded objects are equal, while a
 * subclass object never equals a plain one.
 */
package org.fenrenex.game.move;

/**
 * A move that was accepted; subclasses carry what the move brought to light.
 */
public class MoveSucceeded extends MoveResult {

	private static final long serialVersionUID = 1L;

	@Override
	public boolean isSuccess() {
		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the class name, so equal objects, which share a class, also share a hash.
		return getClass().getName().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass();
	}

	@Override
	public String toString() {
		return "MoveSucceeded";
	}
}
