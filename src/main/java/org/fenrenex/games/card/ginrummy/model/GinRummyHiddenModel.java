/*
 * Holds the stock pile, which no player sees; the int constructor starts it empty, while the
 * no-argument constructor leaves it null.
 */
package org.fenrenex.games.card.ginrummy.model;

import java.io.Serializable;

import org.fenrenex.card.Cards;
import org.fenrenex.game.model.HiddenModelImpl;

public class GinRummyHiddenModel extends HiddenModelImpl implements
		Serializable {

	private static final long serialVersionUID = 5017665842255419238L;

	private Cards stockPile;

	public GinRummyHiddenModel(int playerCount) {
		stockPile = new Cards();
	}
	
	public GinRummyHiddenModel() {
	}

	public Cards getStockPile() {
		return stockPile;
	}

}
