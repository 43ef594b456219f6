/*
 * Keeps one player's own cards and hand score; GinRummyModel.setHandScore writes the score here
 * and into the public model together, whereas setPlayerHandScore changes only this copy.
 */
package org.fenrenex.games.card.ginrummy.model;

import java.io.Serializable;

import org.fenrenex.card.Cards;
import org.fenrenex.game.model.PrivateModelImpl;

public class GinRummyPrivateModel extends PrivateModelImpl implements Serializable {

	private static final long serialVersionUID = 7803200976676437867L;

	private Cards cards;
	
	private int handScore;

	public GinRummyPrivateModel(int playerId) {
		cards = new Cards();
	}

	/**
	 * Leaves cards null, unlike the int constructor.
	 */
	public GinRummyPrivateModel() {
	}

	public Cards getCards() {
		return cards;
	}

	public int getHandScore() {
		return handScore;
	}

	public void setHandScore(int handScore) {
		this.handScore = handScore;
	}

	@Override
	public String toString() {
		return "IndianRummyPrivateModel[" + 
				"cards=" + cards +
				"]";
	}
	
	
}
