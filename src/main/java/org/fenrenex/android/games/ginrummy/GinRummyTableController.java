/*
 * Connects a gin rummy model to its table view in both directions. Model events arrive as view
 * calls (showCards, showDiscardPile, setDeadwood) and as move visits, which read the current model
 * and start table animations or labels. Each visit returns null. Touches on the table come back
 * through the TableRules methods, which only ask the InputListener whether the move is allowed.
 * setInputListener must run before any can... method or onMoveEnd, since those use the listener
 * directly.
 */
package org.fenrenex.android.games.ginrummy;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.card.CardTableController;
import org.fenrenex.android.card.HandsView;
import org.fenrenex.android.option.Options;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.GameModel;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.model.Model;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.viewer.ModelViewer;
import org.fenrenex.games.card.ginrummy.GinRummyHandAnalyzer;
import org.fenrenex.games.card.ginrummy.controller.GinRummyView;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;

public class GinRummyTableController extends CardTableController<GinRummyTable> implements
		GinRummyTable.TableRules, ModelViewer, GinRummyView {

	private InputListener listener;
	private final GinRummyHandAnalyzer modelHelper;
	private GinRummyModel model;

	public GinRummyTableController(FenreNexActivity activity, Options options,
			GameModel appContext, GinRummyModel model) {
		// The table gets its own GinRummyHandAnalyzer instance, separate from modelHelper. setModel
		// updates only modelHelper.
		super(activity, appContext, new GinRummyTable(activity, appContext,
				new GinRummyHandAnalyzer(model)));
		// Registers this controller as the table's rules, so table touches reach the can...
		// methods below.
		getTable().setRules(this);
		this.model = model;
		this.modelHelper = new GinRummyHandAnalyzer(model);
	}

	@Override
	public void setInputListener(InputListener listener) {
		this.listener = listener;
	}

	@Override
	public void setPlayerInfo(int playerId, PlayerInfo player) {
		HandsView table = this.getTable();
		// Seat 0 is the local player, labelled with its own name, or "-" when no PlayerInfo is
		// given. Every other seat takes the opponent name from the application and passes true as
		// the last argument.
		if (playerId == 0) {
			table.setHandLabel(playerId, player == null ? "-" : player.getName(),
					false);
		} else {
			table.setHandLabel(playerId, this.getActivity().getGameApplication()
					.getOpponentName(playerId), true);
		}
	}
	
	@Override
	public void setTakeEnabled(boolean enabled) {
		// Refreshes both final hands and scores first, then shows the winner or tie score, then
		// the end-game display, and only then lets the base class handle the enabled flag.
		GinRummyTable table = getTable();
		table.deselectHand();
		table.setHands(
				model.getFinalHand(0), model.getHandScore(0),
				model.getFinalHand(1), model.getHandScore(1),
				model.getEndPlayer(),
				model.getTransferCards());
		
		// A negative winner means a tie. Otherwise the loser is the other seat: winner 1 gives (1
		// + 1) % 2 = 0.
		int winner = model.getWinner();
		if (winner >= 0) {
			// not a tie
			int loser = (winner + 1) % 2;
			int deadwood = model.getHandScore(winner);
			int loserDeadwood = model.getHandScore(loser);
			int bonus = model.getBonus();
			table.showWinnerScore(winner, deadwood, loserDeadwood, bonus);
		} else {
			table.showTieScore(model.getHandScore(0), model.getHandScore(1));
		}
		table.showEndGame();
		super.setTakeEnabled(enabled);
	}

	@Override
	protected void onMoveStart() {
	}
	
	@Override
	protected void onMoveEnd() {
		getTable().showIdle();
		listener.finishTurn();
	};

	@Override
	public void showDiscardPile(Cards discards) {
		getTable().setDiscards(discards);
		getTable().setStockCount(model.getStockSize(), false);
	}

	@Override
	public void showCards(int playerId, Cards cards) {
		getTable().setHandCards(playerId, cards);
	}

	@Override
	public void setDeadwood(int playerId, int deadwood) {
		getTable().showPlayerScore(playerId, deadwood);
	}

	@Override
	public void showTurnOf(int playerId) {
		getTable().clearHandLabel(playerId);
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
	
	@Override
	public MoveResult visitReject(int turnOf) {
		// Only the opponent's hand (seat 1) shows the rejected message; visitTake clears it again.
		if (turnOf == 1) {
			GinRummyTable table = getTable();
			String text = table.getResources().getString(R.string.rejected);
			table.getHand(turnOf).setMessage(text);
		}
		return null;
	}
	
	@Override
	public MoveResult visitTake(int turnOf, boolean fromDiscard, int cardIndex) {
		GinRummyTable table = getTable();
		if (turnOf == 1) {
			table.getHand(turnOf).setMessage(null);
		}
		table.setStockCount(model.getStockSize(), true);
		Card card;
		int value = 0;
		// For the local player, the taken card and the new hand score come from the model at
		// cardIndex. For the opponent, the card is the top discard when fromDiscard, otherwise
		// Card.UNKNOWN, and value stays 0.
		if (turnOf == 0) {
			card = model.getPlayerCards(turnOf).getCard(cardIndex);
			value = model.getPlayerHandScore(turnOf);
		} else {
			card = fromDiscard ? table.getTopDiscard() : Card.UNKNOWN;
		}
		table.animateTake(turnOf, fromDiscard, card, cardIndex, value);
		return null;
	}

	@Override
	public MoveResult visitDiscard(int turnOf, int cardIndex, Card card) {
		// The score shown with the animation is the model's hand score for seat 0 and 0 for the
		// opponent.
		getTable().animateDiscard(turnOf, card, cardIndex,
				turnOf == 0 ? model.getPlayerHandScore(turnOf) : 0);
		return null;
	}
	
	@Override
	public MoveResult visitOrderCards(int turnOf, Cards cards) {
		// Only the local player's reordering is drawn: the hand is replaced, its score refreshed
		// and the table redrawn.
		if (turnOf == 0) {
			GinRummyTable table = this.getTable();
			table.setHandCards(turnOf, cards);
			table.showPlayerScore(turnOf, model.getPlayerHandScore(turnOf));
			table.invalidate();
		}
		return null;
	}
	
	@Override
	public MoveResult visitOrderCard(int turnOf, Card card, int fromIndex,
			int toIndex) {
		if (turnOf == 0) {
			int value = model.getPlayerHandScore(turnOf);
			getTable().animateCard(turnOf, card, fromIndex, toIndex, value);
		}
		return null;
	}

	@Override
	public MoveResult visitKnock(int turnOf, int cardIndex, Card card) {
		// A knock is drawn as a discard plus an action label whose flag is true when the knocker's
		// hand score is 0.
		visitDiscard(turnOf, cardIndex, card);
		getTable().showActionLabel(turnOf, model.getPlayerHandScore(turnOf) == 0);
		return null;
	}

	@Override
	public boolean canTakeFrom(boolean fromDiscard, int cardIndex) {
		return listener.take(fromDiscard, cardIndex);
	}

	@Override
	public boolean canDiscardAt(Card card, int index) {
		return listener.discard(card, index);
	}

	@Override
	public boolean canReorder(Card card, int fromIndex, int toIndex) {
		return listener.orderCard(card, fromIndex, toIndex);
	}

	@Override
	public boolean canReject() {
		return listener.reject();
	}

	@Override
	public boolean canKnock(int index, Card card) {
		return listener.knock(index, card);
	}
	
	@Override
	public void onTakeStage() {
		getTable().startTakePhase(model.isRejectPhase());
	}

	@Override
	public void onDiscardStage() {
		// The discard phase is started through the base class's executor instead of being called
		// directly.
		getExecutor().execute(new Runnable() {
			
			@Override
			public void run() {
				getTable().startDiscardPhase();
			}
		});
	}

	@Override
	public void setModel(Model newModel) {
		// The cast throws ClassCastException for any other Model type, before modelHelper sees the
		// new model.
		model = (GinRummyModel) newModel;
		modelHelper.setModel(newModel);
	}

}
