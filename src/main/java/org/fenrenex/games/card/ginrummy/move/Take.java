/*
 * A move that draws a card, from the discard pile when fromDiscard is true and otherwise from the
 * stock; accept passes the flag and the position to GinRummyMoveVisitor.visitTake.
 */
package org.fenrenex.games.card.ginrummy.move;

import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveVisitor;

public class Take implements Move {

	private static final long serialVersionUID = 2470648514859272676L;

	private boolean fromDiscard;

	/**
	 * The position we take the card from.
	 */
	private int position;

	public Take(boolean fromDiscard, int position) {
		this.fromDiscard = fromDiscard;
		this.position = position;
	}

	public Take() {

	}

	public boolean isFromDiscard() {
		return fromDiscard;
	}

	@Override
	public MoveResult accept(
			int playerIndex, 
			MoveVisitor visitor) {
		return ( (GinRummyMoveVisitor) visitor).visitTake(playerIndex,
				fromDiscard, position);
	}

	@Override
	public String toString() {
		return "Take[" + "discard=" + fromDiscard + "," + "pos=" + position
				+ "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The flag adds 1231 or 1237, as Boolean.hashCode does; fromDiscard true at position 0
		// gives 31 + 1231 = 1262, then 31 * 1262 + 0 = 39122.
		result = prime * result + (fromDiscard ? 1231 : 1237);
		result = prime * result + position;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		Take other = (Take) obj;

		if (fromDiscard != other.fromDiscard)
			return false;
		if (position != other.position)
			return false;
		return true;
	}

}
