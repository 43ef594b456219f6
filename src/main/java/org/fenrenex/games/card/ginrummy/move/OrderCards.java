/*
 * A move that replaces a player's whole card order at once; accept passes the player and the
 * complete Cards list to GinRummyMoveVisitor.visitOrderCards, and equality and hashing rest on
 * those of Cards.
 */
package org.fenrenex.games.card.ginrummy.move;

import org.fenrenex.card.Cards;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveVisitor;

public class OrderCards implements Move {

	private static final long serialVersionUID = 2470648514859272676L;

	/** all cards in new order */
	private Cards cards;

	/**
	 * Keeps the reference passed in rather than copying it.
	 */
	public OrderCards(Cards cards) {
		this.cards = cards;
	}

	public OrderCards() {

	}

	public Cards getCards() {
		return cards;
	}

	@Override
	public MoveResult accept(int playerIndex, MoveVisitor visitor) {
		return ((GinRummyMoveVisitor) visitor).visitOrderCards(playerIndex,
				cards);
	}

	@Override
	public String toString() {
		return "OrderCards[" + "cards=" + cards + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A move with null cards hashes to 31 and equals only another with null cards.
		result = prime * result + ((cards == null) ? 0 : cards.hashCode());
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
		OrderCards other = (OrderCards) obj;
		if (cards == null) {
			if (other.cards != null)
				return false;
		} else if (!cards.equals(other.cards))
			return false;
		return true;
	}

}
