/*
 * Drives single games by hand through GameController.execute, with two seats that no robot plays,
 * and checks the deal, turn order, knock limits and end-of-game scoring. deal starts a fresh
 * controller for each scenario. knock passes the upcard on both sides and lets seat 0 draw, then
 * overwrites both hands so the scoring cases are fixed whatever seed 5 dealt. Discard and Knock
 * name a card together with its index in the hand.
 */
package org.fenrenex.games.card.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.game.controller.core.GameController;
import org.fenrenex.game.move.Move;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.move.Discard;
import org.fenrenex.games.card.ginrummy.move.Knock;
import org.fenrenex.games.card.ginrummy.move.Reject;
import org.fenrenex.games.card.ginrummy.move.Take;
import org.junit.Test;

public class GinRummyRulesTest {

	private static final String KNOCKER = "2s 3s 4s 5h 5d 5c Qh Qd Qc 8c Kd";

	private GameController controller;

	private GinRummyModel model;

	/** Deals a game between two seats that no robot plays. */
	private void deal() {
		controller = GinRummyMatchTest.match(GinRummyVariant.REGULAR_EASY, 5, "Ann", "Bob");
		model = (GinRummyModel) controller.getModel();
		// A new model's game has not ended.
		assertFalse(model.isEnded());
		controller.start();
	}

	private boolean play(int seat, Move move) {
		return controller.execute(seat, move).isSuccess();
	}

	/** Both pass on the upcard, seat 0 draws, then the hands are set; seat 0 knocks with Kd. */
	private void knock(String knocker, String defender) {
		deal();
		assertTrue(play(0, new Reject()) && play(1, new Reject()) && play(0, new Take(false, 10)));
		set(0, knocker);
		set(1, defender);
		assertTrue(play(0, new Knock(10, Card.parse("Kd"))));
	}

	private void set(int seat, String cards) {
		// Replaces the seat's cards in the model directly, without moves; here it is only called
		// after a draw, so seat 0 holds eleven cards.
		model.getPlayerCards(seat).clear();
		model.getPlayerCards(seat).addAll(new Cards(cards));
	}

	@Test
	public void dealAndTurnsFollowTheRules() {
		deal();
		assertEquals(10, model.getPlayerCards(0).size());
		assertEquals(10, model.getPlayerCards(1).size());
		assertEquals(1, model.getDiscardPile().size());
		// 52 cards less two hands of 10 and the upcard leave 31 in the stock.
		assertEquals(31, model.getStockPile().size());
		assertEquals(31, model.getStockSize());
		assertTrue(model.isRejectPhase());
		// The starting player passes first; only the upcard may be taken in this phase.
		assertFalse(play(1, new Reject()));
		assertFalse(play(0, new Take(false, 10)));
		assertFalse(play(0, new Discard(0, model.getPlayerCards(0).get(0))));
		assertTrue(play(0, new Reject()));
		assertTrue(model.isRejectPhase());
		// A take by the other ends the phase; the card just taken may not go straight back.
		Card upcard = model.getDiscardPile().top();
		assertTrue(play(1, new Take(true, 10)));
		assertFalse(model.isRejectPhase());
		assertFalse(play(1, new Reject()));
		assertFalse(play(1, new Discard(10, upcard)));
		assertTrue(play(1, new Discard(0, model.getPlayerCards(1).get(0))));
		assertEquals(0, model.getCurrentPlayer());
		assertEquals(1, model.getMeldCounter().getCount());

		// A discard that leaves 2 stock cards ends the game drawn; the next game starts with seat 1.
		while (model.getStockPile().size() > 3) {
			model.getStockPile().remove(0);
		}
		// With the loop leaving 3 stock cards, this draw leaves 2, and the discard below ends the
		// game with no winner and no score.
		assertTrue(play(0, new Take(false, 10)));
		assertTrue(play(0, new Discard(10, model.getPlayerCards(0).get(10))));
		assertEquals(-1, model.getWinner());
		assertEquals(0, model.getMatchScore(0) + model.getMatchScore(1));
		controller.resume();
		assertEquals(1, model.getCurrentPlayer());
		assertEquals(0, model.getMeldCounter().getCount());
	}

	@Test
	public void endGameScoresKnockUndercutGinAndLayoffs() {
		// Knocker 8 (8c) against 9 (9s): the knocker wins the difference.
		knock(KNOCKER, "6d 7d 8d Tc Td Ts Kc Kh Ks 9s");
		// The knocker melds 2s-3s-4s, three fives and three queens, leaving 8c; the defender melds
		// 6d-7d-8d, tens and kings, leaving 9s, so 9 - 8 = 1.
		assertEquals(0, model.getWinner());
		assertEquals(1, model.getGameScore(0));
		assertEquals(1, model.getMatchScore(0));
		assertEquals(1, model.getStartingPlayer());

		// Against 5 (Ac 4d) the defender undercuts: the difference + 10.
		knock(KNOCKER, "6d 7d 8d 9d Tc Td Ts Th Ac 4d");
		// The defender's 6d to 9d and four tens leave Ac and 4d, 1 + 4 = 5, so the defender scores
		// 8 - 5 + 10 = 13.
		assertEquals(1, model.getWinner());
		assertEquals(13, model.getGameScore(1));

		// Gin: the defender's 9 + 20.
		knock("2s 3s 4s 5h 5d 5c Qh Qd Qc Qs Kd", "6d 7d 8d Tc Td Ts Kc Kh Ks 9s");
		// Four queens leave the knocker no deadwood once Kd is discarded.
		assertEquals(0, model.getWinner());
		assertEquals(29, model.getGameScore(0));

		// The defender lays 5s off on the knocker's fives first, then undercuts with 0.
		knock(KNOCKER, "6d 7d 8d Tc Td Ts Kc Kh Ks 5s");
		// The laid-off card shows in getTransferCards; the defender then has 0 against 8, so 8 +
		// 10 = 18.
		assertEquals(new Cards("5s"), model.getTransferCards());
		assertEquals(1, model.getWinner());
		assertEquals(18, model.getGameScore(1));
	}

	@Test
	public void knockNeedsDeadwoodAtMostTheKnockValue() {
		deal();
		assertTrue(play(0, new Reject()) && play(1, new Reject()) && play(0, new Take(false, 10)));
		set(0, "2s 3s 4s 5h 5d 5c Qh Qd Qc Jc Kd");
		// Without Qc 40 deadwood stays; without Kd, 10 (Jc), just the knock value.
		assertFalse(play(0, new Knock(8, Card.parse("Qc"))));
		assertEquals(-1, model.getEndPlayer());
		// Aces are low: no run goes from king to ace, so Ks As 2s stays 22 deadwood with 9c.
		set(0, "Ks As 2s 9c Th Tc Td 4c 4d 4h Kd");
		assertFalse(play(0, new Knock(10, Card.parse("Kd"))));
		// findBestMelds returns deadwood negated, and 0 for a set fully melded: Ks As 2s gives
		// -(10 + 1 + 2) = -13, while ace-low and king-high runs meld.
		GinRummyHandAnalyzer rules = new GinRummyHandAnalyzer(model);
		assertEquals(-13, rules.findBestMelds(new Cards("Ks As 2s")));
		assertEquals(0, rules.findBestMelds(new Cards("As 2s 3s")));
		assertEquals(0, rules.findBestMelds(new Cards("Js Qs Ks")));
		set(0, "2s 3s 4s 5h 5d 5c Qh Qd Qc Jc Kd");
		// Discarding Kd leaves only Jc, 10 points, which the knock allows; the knocker then
		// becomes the end player.
		assertTrue(play(0, new Knock(10, Card.parse("Kd"))));
		assertEquals(0, model.getEndPlayer());
	}

	@Test(expected = RuntimeException.class)
	public void autoKnockRefusesADiscardToGin() {
		deal();
		assertTrue(play(0, new Reject()) && play(1, new Reject()) && play(0, new Take(false, 10)));
		set(0, "2s 3s 4s 5h 5d 5c Qh Qd Qc Qs Kd");
		// With auto knock set, the discard of Kd from this hand, which would leave four queens and
		// gin, is expected to throw a RuntimeException rather than return a failed result.
		model.getSettings().setAutoKnock(1);
		play(0, new Discard(10, Card.parse("Kd")));
	}
}
