/*
 * Connects a gin rummy PlayController to its GinRummyView for two players. The constructor builds
 * a hand analyzer over the model, registers lifecycle and stage listeners whose handles share one
 * Disposables, installs an input listener on the view, and then redraws the view from the model.
 * Input from the view is checked by the analyzer before a move object goes to executeMove. Stage
 * callbacks then push the model's new state back to the view.
 */
package org.fenrenex.games.card.ginrummy.controller;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.controller.GameController;
import org.fenrenex.game.controller.play.PlayController;
import org.fenrenex.game.controller.play.PlayerInfoListener;
import org.fenrenex.game.lifecycle.LifecycleListener;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.lifecycle.StageAdapter;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.games.card.ginrummy.GinRummyHandAnalyzer;
import org.fenrenex.games.card.ginrummy.controller.GinRummyView.InputListener;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.move.Discard;
import org.fenrenex.games.card.ginrummy.move.Knock;
import org.fenrenex.games.card.ginrummy.move.OrderCard;
import org.fenrenex.games.card.ginrummy.move.Reject;
import org.fenrenex.games.card.ginrummy.move.Take;
import org.fenrenex.util.Disposables;

public class GinRummyController implements GameController {

	private final PlayController controller;

	private final PlayerInfoListener stateListener;

	private final GinRummyHandAnalyzer rules;

	private final Disposables ui;

	public GinRummyController(PlayController controller) {
		this.controller = controller;
		// Forwards each player info update to that player's slot in the view; it is kept in a
		// field so dispose can release it.
		this.stateListener = new PlayerInfoListener(controller) {

			@Override
			public void onPlayerInfo(int playerIndex, PlayerInfo info) {
				getView().setPlayerInfo(playerIndex, info);
			}
		};

		// This must follow the assignment of controller, because getModel reads that field.
		rules = new GinRummyHandAnalyzer(getModel());
		ui = new Disposables();
		registerLifecycle(controller);
		registerInput(controller);
		registerStages(controller);
		// Runs after registration and draws from the model's stage, so a controller created while
		// a game is under way still shows the current cards.
		restoreView();
	}

	@Override
	public PlayController getPlayController() {
		return controller;
	}

	public GinRummyView getView() {
		return (GinRummyView) controller.getView();
	}

	GinRummyModel getModel() {
		return (GinRummyModel) controller.getModel();
	}

	GinRummyHandAnalyzer getRules() {
		return rules;
	}

	private void registerLifecycle(PlayController playController) {
		ui
				.add(playController
						.addListener(new LifecycleListener() {
							@Override
							public void onMoveRequested() {
								GinRummyView view = getView();
								// A finished turn means the player must next draw, so the view
								// enters the take stage; otherwise it is still waiting for a
								// discard.
								if (getModel().isTurnFinished()) {
									view.onTakeStage();
								} else {
									view.onDiscardStage();
								}
							}

							@Override
							public void onMove(PlayerMove move) {
								if (!move.isSuccessful()) {
									System.err
											.println("Warning, move failed: "
													+ move);
								}
							}

							@Override
							public void onSuspend() {
								// Suspension is not supported here: any suspend aborts with an
								// exception.
								throw new RuntimeException("play suspended?");
							}
						}));
	}

	private void registerInput(final PlayController playController) {
		InputListener listener = new InputListener() {

			@Override
			public boolean discard(Card card, int index) {
				// A discard is executed only if the analyzer accepts it for the local player
				// index; a rejected discard is logged to stderr and returns false to the view.
				if (playController.canMove()) {
					MoveResult result = getRules().visitDiscard(
							playController.getPlayerIndex(), index, card);
					if (result.isSuccess()) {
						playController.executeMove(new Discard(index, card));
						return true;
					} else {
						System.err.println("discard failed: " + result);
					}
				}
				return false;
			}

			@Override
			public boolean take(boolean fromDiscard, int index) {
				// Take is not checked by the analyzer; it needs only the same finished-turn
				// condition that made onMoveRequested show the take stage.
				if (playController.canMove()
						&& getModel().isTurnFinished()) {
					playController.executeMove(new Take(
							fromDiscard, index));
					return true;
				}
				return false;
			}

			@Override
			public boolean orderCard(Card card, int from, int to) {
				if (playController.canMove()) {
					// Ordering, reject and knock are validated for player index 0 before their
					// move is executed; false tells the view nothing happened.
					if (getRules().visitOrderCard(0, card, from, to).isSuccess()) {
						playController.executeMove(new OrderCard(card, from,
								to));
						return true;
					}
				}
				return false;
			}

			@Override
			public boolean reject() {
				if (playController.canMove()) {
					if (getRules().visitReject(0).isSuccess()) {
						playController.executeMove(new Reject());
						return true;
					}
				}
				return false;
			}

			@Override
			public void finishTurn() {
				// Passed straight through, with no canMove check.
				playController.finishTurn();
			}

			@Override
			public boolean knock(int index, Card card) {
				if (playController.canMove()) {
					if (getRules().visitKnock(0, index, card).isSuccess()) {
						playController.executeMove(new Knock(index, card));
						return true;
					}
				}
				return false;
			}

		};
		// The input listener goes to the view rather than into ui, so dispose does not remove it.
		getView().setInputListener(listener);
	}

	private void registerStages(PlayController playController) {
		ui .add(playController
						.addListener( new StageAdapter() {
									@Override
									protected void onDeal() {
										sendDeal();
									}

									@Override
									protected void onTakeEnded() {
										endTake();
									}

									@Override
									protected void onTurnStarted() {
										showTurn();
									}

									@Override
									protected void onMoveExecuted() {
										showLastMove();
									}
								}));
	}

	/**
	 * Shows the discard pile and player 0's real cards, shows player 1's hand as face-down
	 * placeholders, and shows player 0's deadwood. For example, if player 1 holds 10 cards, the
	 * view gets 10 Card.UNKNOWN entries.
	 */
	void sendDeal() {
		GinRummyModel model = getModel();
		GinRummyView view = getView();
		view.showDiscardPile(model.getDiscardPile());
		Cards cards;
		// Show all cards of player 0
		view.showCards(0, model.getPlayerCards(0));
		// Show cards of players > 0 as unknown.
		for (int i = 1; i < 2; i++) {
			cards = new Cards();
			int n = model.getCardCount(i);
			for (int j = 0; j < n; j++) {
				cards.add(Card.UNKNOWN);
			}
			view.showCards(i, cards);
		}
		// Calls showTurnOf for both players, 0 and then 1.
		for (int i = 0; i < 2; i++) {
			view.showTurnOf(i);
		}
		view.setDeadwood(0, model.getPlayerHandScore(0));
	}

	void endTake() {
		getView().setTakeEnabled(false);
	}

	void showLastMove() {
		PlayerMove playerMove = getModel().getLastMove();
		// The last move may be null, for example before any move. Otherwise it is replayed on the
		// view, which acts as the move visitor, for the player who made it.
		if (playerMove != null) {
			int i = playerMove.getPlayer();
			playerMove.getMove().accept(i, getView());
		}
	}

	void showTurn() {
		GinRummyModel model = getModel();
		getView().showCurrentPlayer(model.getCurrentPlayer());
	}

	@Override
	public void dispose() {
		// Listener handles are released first, then the player-info listener, the view and finally
		// the play controller.
		ui.dispose();
		stateListener.dispose();
		getView().dispose();
		controller.dispose();
	}

	private void restoreView() {
		GinRummyModel model = getModel();
		GinRummyView view = getView();
		// Stage NONE leaves the view untouched. GAME shows both final hands with their scores and
		// enables take. Any other stage re-sends the deal and highlights the current player.
		if (model.getStage() != Stage.NONE) {
			if (model.getStage() == Stage.GAME) {
				for (int i = 0; i < 2; i++) {
					view.showCards(i, new Cards(model
							.getFinalHand(i)));
					view.setDeadwood(i, model.getHandScore(i));
				}
				view.setTakeEnabled(true);
			} else {
				sendDeal();
				view.showCurrentPlayer(model.getCurrentPlayer());
			}
		}
	}
}
