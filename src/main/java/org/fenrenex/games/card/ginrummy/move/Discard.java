/*
 * A move that throws away the card at a hand position; accept hands the player, index and card to
 * GinRummyMoveVisitor.visitDiscard, and equality and hashing use both fields, so two discards
 * match only when card and position agree.
 */
package org.fenrenex.games.card.ginrummy.move;

import org.fenrenex.card.Card;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveVisitor;

public class Discard implements Move {

	private static final long serialVersionUID = 2470648514859272676L;

	/** index of the card we discard */
	private int index;

	/** The card being discarded. */
	private Card card;

	public Discard(int index, Card card) {
		this.index = index;
		this.card = card;
	}

	public Discard() {

	}

	public int getIndex() {
		return index;
	}

	@Override
	public MoveResult accept(int playerIndex, MoveVisitor visitor) {
		// The cast assumes the visitor is a GinRummyMoveVisitor; any other visitor raises
		// ClassCastException.
		return ((GinRummyMoveVisitor) visitor).visitDiscard(playerIndex,
				index, card);
	}

	@Override
	public String toString() {
		return "Discard[" + "card=" + card + "@" + index + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null card hashes as 0, consistent with equals treating two null cards as equal.
		result = prime * result + ((card == null) ? 0 : card.hashCode());
		result = prime * result + index;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass()) {
			return false;
		}
		Discard other = (Discard) obj;
		if (card == null) {
			if (other.card != null)
				return false;
		} else if (!card.equals(other.card))
			return false;
		if (index != other.index)
			return false;
		return true;
	}
}
