/*
 * Defines what the gin rummy controller draws on a display: hands, discard pile, player info,
 * deadwood scores and turn or stage changes. Moves are also replayed through the
 * GinRummyMoveVisitor side. Input flows back through InputListener, whose boolean results report
 * whether the controller accepted the action.
 */
package org.fenrenex.games.card.ginrummy.controller;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.component.GameView;
import org.fenrenex.game.component.PlayerView;
import org.fenrenex.games.card.ginrummy.move.GinRummyMoveVisitor;

public interface GinRummyView extends GameView, PlayerView,
		GinRummyMoveVisitor {

	public void setDeadwood(int index, int score);

	public static interface InputListener {
		public boolean reject();

		public boolean knock(int index, Card card);

		public boolean discard(Card card, int index);

		public boolean orderCard(Card card, int from, int to);

		public boolean take(boolean fromDiscard, int index);

		public void finishTurn();
	}

	public void showCards(int playerIndex, Cards cards);

	public void setPlayerInfo(int playerIndex, PlayerInfo playerInfo);

	public void showDiscardPile(Cards discardPile);

	public void setInputListener(InputListener inputListener);

	public void setTakeEnabled(boolean enabled);

	public void showTurnOf(int playerIndex);

	public void onTakeStage();

	public void onDiscardStage();

}
