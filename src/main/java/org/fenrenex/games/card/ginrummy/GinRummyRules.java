/*
 * Applies gin rummy moves to a two-player GinRummyModel and scores each deal. startMatch zeroes
 * the match scores. startGame shuffles, deals ten cards to each player and opens the discard pile.
 * The visit methods handle reject, take, reorder, discard and knock moves. endGame lays off cards,
 * scores the deal and may finish the match. Whenever a hand changes, updateDeadwood runs it
 * through the shared GinRummyHandAnalyzer and stores the negated result as that player's hand
 * score.
 */
package org.fenrenex.games.card.ginrummy;

import java.util.Collections;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.AbstractGameRules;
import org.fenrenex.game.RulesView;
import org.fenrenex.game.move.MoveFailed;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.move.GinRummyMoveVisitor;
import org.fenrenex.games.card.ginrummy.move.TakeResult;

public class GinRummyRules extends AbstractGameRules<GinRummyModel> implements GinRummyMoveVisitor {

	/**
	 * A single analyzer serves both as the rules view and as the meld finder. findBestMelds also
	 * leaves its deadwood cards in it for getDeadwoodCards, so those two calls must stay paired.
	 */
	private final GinRummyHandAnalyzer view;

	public GinRummyRules(GinRummyModel model) {
		super(model);
		this.view = new GinRummyHandAnalyzer(model);
	}

	@Override
	public RulesView getView() {
		return view;
	}

	@Override
	protected void startMatch() {
		GinRummyModel model = getModel();
		for (int i = 0; i < 2; i++) {
			model.setMatchScore(i, 0);
		}
		model.setStartingPlayer(0);
	}

	@Override
	protected void startGame() {
		GinRummyModel model = getModel();
		Cards cards = new Cards();
		cards.addAll(Cards.fullDeck());
		// Shuffles with the hidden model's random source, so every deal is drawn from that
		// generator.
		cards.shuffle(model.getHiddenModel().getRandom());

		for (int playerId = 0; playerId < 2; playerId++) {
			Cards playerCards = model.getPlayerCards(playerId);
			playerCards.clear();
			Cards finalHand = model.getFinalHand(playerId);
			finalHand.clear();

			// Final hands hold ten UNKNOWN placeholders until endGame copies the real cards in.
			for (int i = 0; i < 10; i++) {
				finalHand.addCard(Card.UNKNOWN);
			}
			for (int i = 0; i < 10; i++) {
				playerCards.add(cards.pop());
			}
			Collections.sort(playerCards, new AceLowFaceComparator());
			model.setCardCount(playerId, 10);
			model.setHandScore(playerId, 0);
			updateDeadwood(playerId);
		}
		Cards discard = model.getDiscardPile();
		discard.clear();
		// The last remaining deck card starts the discard pile, and everything left after it
		// becomes the stock.
		discard.add(cards.remove(cards.size() - 1));
		Cards stock = model.getStockPile();
		stock.clear();
		stock.addAll(cards);

		model.setStockSize(stock.size());
		model.getTransferCards().clear();
		model.getMeldCounter().reset();
		model.setEndPlayer(-1);
		model.setCurrentPlayer(model.getStartingPlayer());

		// Each deal opens in the reject phase, which visitReject and visitTake end.
		model.setRejectPhase(true);
		// In Oklahoma the knock value is the negated card value of the opening discard; regular
		// games use a fixed 10.
		if (model.getVariant().isOklahoma()) {
			model.setKnockValue(-GinRummyHandAnalyzer.cardValue(discard.get(0)));
		} else {
			model.setKnockValue(10);
		}
	}

	@Override
	protected void endGame() {
		// Both game scores are cleared first, so a drawn deal leaves zero for each player.
		GinRummyModel model = getModel();

		for (int playerId = 0; playerId < 2; playerId++) {
			model.setGameScore(playerId, 0);
		}

		int winner;
		int endPlayer = model.getEndPlayer();

		// Scoring happens only when a player ended the deal by knocking. When visitDiscard ends
		// the deal instead, endPlayer is -1 and the winner stays -1 with no points.
		if (endPlayer >= 0) {
			int loser = (endPlayer + 1) % 2;
			Cards winnerCards = model.getPlayerCards(endPlayer);
			Cards loserCards = model.getPlayerCards(loser);
			// Cards are laid off before scoring, so the loser is scored on the hand left after
			// cards move to the knocker.
			layOff(loserCards, winnerCards);

			model.setPlayerHandScore(endPlayer, -view.findBestMelds(winnerCards));
			model.setPlayerHandScore(loser, -view.findBestMelds(loserCards));
			// points is the loser's hand score minus the knocker's. Example: loser 12, knocker 4
			// gives 8 to the knocker. Loser 3, knocker 7 gives -4, so the loser wins 4 plus the 10
			// bonus, 14 in all. A knocker hand score of 0 wins the loser's score plus 20.
			int points = model.getPlayerHandScore(loser) - model.getPlayerHandScore(endPlayer);
			int bonus;
			if (model.getPlayerHandScore(endPlayer) == 0) {
				winner = endPlayer;
				bonus = 20;
			} else if (points <= 0) {
				winner = loser;
				bonus = 10;
				points = -points;
			} else {
				winner = endPlayer;
				bonus = 0;
			}
			model.setBonus(bonus);
			points += bonus;
			model.setGameScore(winner, points);
			model.setMatchScore(winner, model.getMatchScore(winner) + points);
			// Reaching the variant's target score (100 regular, 150 Oklahoma) ends the match.
			if (model.getMatchScore(winner) >= model.getVariant().getTargetScore()) {
				finishMatch();
			}
		} else {
			winner = -1;
		}

		model.setWinner(winner);

		// Copies the post-layoff hands and their scores into the final hands, drawn deals
		// included.
		for (int playerId = 0; playerId < 2; playerId++) {
			model.setHandScore(playerId, model.getPlayerHandScore(playerId));
			Cards finalHand = model.getFinalHand(playerId);
			finalHand.clear();
			finalHand.addAll(model.getPlayerCards(playerId));
		}

		// The starting seat alternates every deal, including drawn ones.
		model.setStartingPlayer((model.getStartingPlayer() + 1) % 2);
	}

	// Moves the loser's deadwood cards that fit into the winner's melds over to the winner.
	private void layOff(Cards loserCards, Cards winnerCards) {
		Cards taken = new Cards();
		// Called only to load the loser's deadwood into the analyzer, which getDeadwoodCards reads
		// before the next findBestMelds call replaces it.
		view.findBestMelds(loserCards);
		Cards deadwood = view.getDeadwoodCards();
		int winnerDeadwood = view.findBestMelds(winnerCards);
		for (Card card : deadwood) {
			int n = winnerCards.size();
			// Tries the card at every index from 0 to n. The card is kept at the first index where
			// the winner's findBestMelds result equals the value from before the insert.
			for (int i = 0; i <= n; i++) {
				winnerCards.add(i, card);
				int winnerDeadwood2 = view.findBestMelds(winnerCards);
				if (winnerDeadwood2 == winnerDeadwood) {
					winnerDeadwood = winnerDeadwood2;
					taken.add(card);
					break;
				} else {
					// Undoes the trial insert so the next index is tried against the unchanged
					// hand.
					winnerCards.remove(i);
				}
			}
		}

		// Cards that were laid off leave the loser's hand and are recorded as transfer cards,
		// which startGame clears at the next deal.
		loserCards.removeAll(taken);
		getModel().getTransferCards().addAll(taken);
	}

	@Override
	public MoveResult visitReject(int playerId) {
		GinRummyModel model = getModel();
		if (model.isRejectPhase()) {
			if (playerId != model.getStartingPlayer()) {
				model.setRejectPhase(false);
			}
			model.setCurrentPlayer((playerId + 1) % 2);
		}
		return MoveResult.SUCCESS;
	}

	@Override
	public MoveResult visitTake(int playerId, boolean fromDiscard, int index) {
		GinRummyModel model = getModel();
		if (model.isRejectPhase()) {
			model.setRejectPhase(false);
		}

		Card card;
		if (fromDiscard) {
			Cards discardPile = model.getDiscardPile();
			card = discardPile.remove(discardPile.size() - 1);
			model.setDiscardTaken(card);
		} else {
			Cards stockPile = model.getStockPile();

			int n = stockPile.size() - 1;

			card = stockPile.getCard(n);

			stockPile.removeAt(n);
			model.setStockSize(stockPile.size());
			model.setDiscardTaken(Card.UNKNOWN);
		}

		Cards playerCards = model.getPlayerCards(playerId);
		playerCards.add(index, card);

		model.setCardCount(playerId, model.getCardCount(playerId) + 1);
		model.getMeldCounter().increment();
		updateDeadwood(playerId);
		return new TakeResult(card);
	}

	@Override
	public MoveResult visitOrderCards(int playerId, Cards cardList) {
		MoveResult result;
		Cards currentCards = getModel().getPlayerCards(playerId);
		if (currentCards.size() == cardList.size()) {
			Cards copy = new Cards(cardList);
			for (Card card : currentCards) {
				if (!copy.remove(card)) {
					result = new MoveFailed("card mismatch 2: " + cardList + " != " + currentCards);
					return result;
				}
			}

			if (copy.isEmpty()) {
				currentCards.clear();
				currentCards.addAll(cardList);
				updateDeadwood(playerId);
				result = MoveResult.SUCCESS;
			} else {
				result = new MoveFailed("card mismatch 3: " + cardList + " != " + currentCards);
			}
		} else {
			result = new MoveFailed("card mismatch 1: " + cardList + " != " + currentCards);
		}
		return result;
	}

	@Override
	public MoveResult visitOrderCard(int playerId, Card card, int fromIndex, int toIndex) {
		Cards playerCards = getModel().getPlayerCards(playerId);
		MoveResult result;
		if (!playerCards.contains(card)) {
			result = new MoveFailed("illegal card: " + card);
		} else if (playerCards.getCard(fromIndex).equals(card)) {
			playerCards.add(toIndex, playerCards.remove(fromIndex));
			updateDeadwood(playerId);
			result = MoveResult.SUCCESS;
		} else {
			result = new MoveFailed("illegal position: " + fromIndex + " != " + playerCards.indexOf(card));
		}
		return result;
	}

	/**
	 * Scores the hand in its current order; every move that changes a hand's cards or order calls
	 * this.
	 */
	private int updateDeadwood(int playerId) {
		GinRummyModel model = getModel();
		Cards cards = model.getPlayerCards(playerId);
		int deadwood = -view.findBestMelds(cards);
		model.setPlayerHandScore(playerId, deadwood);
		return deadwood;
	}

	@Override
	public MoveResult visitDiscard(int playerId, int discardIndex, Card discardCard) {
		GinRummyModel model = discard(playerId, discardIndex, discardCard);

		if (model.getStockPile().size() == 2) {
			model.setEndPlayer(-1);
			finishGame();
		} else {
			if ((model.getSettings().getAutoKnock() == 0) || (model.getPlayerHandScore(playerId) != 0)) {
				model.setCurrentPlayer((model.getCurrentPlayer() + 1) % 2);
				nextTurn();
			} else {
				throw new RuntimeException("should have knocked: " + model.getPlayerCards(playerId));
			}
		}

		return MoveResult.SUCCESS;
	}

	private GinRummyModel discard(int playerId, int discardIndex, Card discardCard) {
		GinRummyModel model = getModel();
		Cards cards = model.getPlayerCards(playerId);
		// The pile receives discardCard and the hand loses the card at discardIndex. These must be
		// the same card, or a RuntimeException is thrown.
		model.getDiscardPile().add(discardCard);

		if (!discardCard.equals(cards.removeAt(discardIndex))) {
			throw new RuntimeException("Discard mismatch");
		}
		model.setCardCount(playerId, model.getCardCount(playerId) - 1);
		updateDeadwood(playerId);

		return model;
	}

	@Override
	public MoveResult visitKnock(int playerId, int discardIndex, Card discardCard) {

		// Uses the same discard steps as visitDiscard, then records the knocker as endPlayer so
		// that finishGame leads to the scoring in endGame.
		discard(playerId, discardIndex, discardCard);
		getModel().setEndPlayer(playerId);
		finishGame();
		return MoveResult.SUCCESS;
	}

}
