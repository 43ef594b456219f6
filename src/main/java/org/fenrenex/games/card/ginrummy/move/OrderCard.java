/*
 * A move that rearranges one player's hand by moving a single card from index from to index to;
 * accept passes the player and all three values to GinRummyMoveVisitor.visitOrderCard, and
 * equality needs card, from and to all to match.
 */
package org.fenrenex.games.card.ginrummy.move;

import org.fenrenex.card.Card;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveVisitor;

public class OrderCard implements Move {

	private static final long serialVersionUID = 4187439686411460905L;

	/** The card to be moved. */
	private Card card;

	private int from; // index where it came from

	/** index where it will be moved to */
	private int to;

	public OrderCard(Card card, int from, int to) {
		this.card = card;
		this.from = from;
		this.to = to;
	}

	public OrderCard() {

	}

	@Override
	public MoveResult accept(
			int playerIndex, 
			MoveVisitor visitor) {
		return ((GinRummyMoveVisitor) visitor).visitOrderCard(playerIndex, card,
				from, to);
	}

	@Override
	public String toString() {
		return "OrderCard[" + "card=" + card + "," + "from=" + from + ","
				+ "to=" + to + "]";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds card, from and to in turn; a null card with from 2 and to 5 gives 31, then 963,
		// then 29858, while from 5 and to 2 gives 29948, so swapped indices hash differently.
		result = prime * result + ((card == null) ? 0 : card.hashCode());
		result = prime * result + from;
		result = prime * result + to;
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
		OrderCard other = (OrderCard) obj;
		if (card == null) {
			if (other.card != null)
				return false;
		} else if (!card.equals(other.card))
			return false;
		if (from != other.from)
			return false;
		else if (to != other.to)
			return false;
		return true;
	}
}
