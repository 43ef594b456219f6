package org.fenrenex.games.card.ginrummy.move;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.MoveVisitor;

/**
 * Each move class casts the visitor to this type and calls its matching method, passing the moving
 * seat as playerIndex; discard and knock get both the index and the card.
 */
public interface GinRummyMoveVisitor extends MoveVisitor {

	/** throws a card away */
	MoveResult visitDiscard(int playerIndex, int index, Card card);

	/**
	 * Moves a card from one to another position
	 * 
	 * @param cardToMove
	 *            the card to be moved
	 * @param from
	 *            is the current index of that card
	 * @param to
	 *            is the index of that card to be moved to
	 */
	MoveResult visitOrderCard(int playerIndex, Card cardToMove, int from, int to);

	/**
	 * order all cards new
	 */
	MoveResult visitOrderCards(int playerIndex, Cards cards);

	/**
	 * Rejects to take the card.
	 */
	MoveResult visitReject(int playerIndex);

	/** pick card from pile or discard */
	MoveResult visitTake(int playerIndex, boolean fromDiscardPile, int cardIndex);

	/** knocks, discarding the given card */
	MoveResult visitKnock(int playerIndex, int index, Card discardCard);
}
