/*
 * A successful move result that also carries a card; its hash and equality build on those of
 * MoveSucceeded before the card is compared.
 */
package org.fenrenex.games.card.ginrummy.move;

import org.fenrenex.card.Card;
import org.fenrenex.game.move.MoveSucceeded;

public class TakeResult extends MoveSucceeded {

	private static final long serialVersionUID = -7357854221993320296L;
	
	private Card card;

	public TakeResult(Card card) {
		super();
		this.card = card;
	}
	
	public TakeResult() {
		
	}

	@Override
	public String toString() {
		return "TakeResult[card=" + card + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the parent hash times 31 and adds the card's hash, or 0 for a null card.
		int result = super.hashCode() * prime;
		result += (card == null ? 0 : card.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		TakeResult other = (TakeResult) obj;
		if (card == null) {
			if (other.card != null)
				return false;
		} else if (!card.equals(other.card))
			return false;
		return true;
	}

	
	

}
