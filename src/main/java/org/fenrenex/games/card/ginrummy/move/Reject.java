/*
 * A move with no data by which the player declines the offered card; accept only forwards the
 * player to GinRummyMoveVisitor.visitReject.
 */
package org.fenrenex.games.card.ginrummy.move;

import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveVisitor;

public class Reject implements Move {

	private static final long serialVersionUID = -8686729637389834561L;
	
	public Reject() {
	}

	@Override
	public MoveResult accept(int playerIndex, MoveVisitor visitor) {
		return ( (GinRummyMoveVisitor) visitor).visitReject(playerIndex);
	}

	@Override
	public String toString() {
		return "Reject[" + "]";
	}

	@Override
	public int hashCode() {
		// Every Reject equals every other, so all share one fixed hash code.
		return 1199924927;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		return true;
	}

}
