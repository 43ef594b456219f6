/*
 * A move in which the player knocks and discards a card in the same step; accept passes the
 * player, the hand index and the discard card to GinRummyMoveVisitor.visitKnock.
 */
package org.fenrenex.games.card.ginrummy.move;

import org.fenrenex.card.Card;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveVisitor;

public class Knock implements Move {

	private static final long serialVersionUID = -3946745753044627525L;

	private int index;

	private Card discardCard;

	public Knock(int index, Card discardCard) {
		this.index = index;
		this.discardCard = discardCard;
	}

	public Knock() {

	}

	public int getIndex() {
		return index;
	}

	@Override
	public MoveResult accept(int playerIndex, MoveVisitor visitor) {
		// The cast assumes the visitor is a GinRummyMoveVisitor; any other visitor raises
		// ClassCastException.
		return ((GinRummyMoveVisitor) visitor).visitKnock(playerIndex, index,
				discardCard);
	}

	@Override
	public String toString() {
		return "Knock[" + 
				"index=" + index + ", " +
				"discardCard=" + discardCard +
				"]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null discard card counts as 0, so a Knock from the no-argument constructor hashes to
		// 31, then 31 * 31 + 0 = 961.
		result = prime * result
				+ ((discardCard == null) ? 0 : discardCard.hashCode());
		result = prime * result + index;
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
		Knock other = (Knock) obj;
		if (discardCard == null) {
			if (other.discardCard != null)
				return false;
		} else if (!discardCard.equals(other.discardCard))
			return false;
		if (index != other.index)
			return false;
		return true;
	}

}
