/*
 * Rates a sequence of game results for one user in a MemoryRatingStore and checks each rating the
 * game defines, then the inclusive score thresholds of two win ratings. play writes scores,
 * winner, knocker and seat 0's deadwood into one shared model, builds the game result from it and
 * feeds the store, so successive calls within a test accumulate. JUnit makes a new instance for
 * each test, so each test starts empty.
 */
package org.fenrenex.games.card.ginrummy.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.fenrenex.game.RatingKey;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.gamestore.client.MemoryRatingStore;
import org.fenrenex.games.card.ginrummy.GinRummyGame;
import org.fenrenex.games.card.ginrummy.GinRummyGameFactory;
import org.fenrenex.games.card.ginrummy.GinRummyOptions;
import org.fenrenex.games.card.ginrummy.GinRummyOptionsProvider;
import org.fenrenex.games.card.ginrummy.GinRummyVariant;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.store.rating.RatingTable;
import org.fenrenex.util.SoftwareVersion;
import org.junit.Test;

public class GinRummyRatingsTest
{
	private final GinRummyGame game = new GinRummyGame(new SoftwareVersion("1.0"));

	private final GinRummyGameFactory factory = new GinRummyGameFactory();

	private final GinRummyVariant variant = GinRummyVariant.REGULAR_EASY;

	private final RatingTable table = new RatingTable((int) variant.getId());

	private final MemoryRatingStore store = new MemoryRatingStore(true);

	private final GinRummyModel model = factory.createModel((GinRummyOptions) new GinRummyOptionsProvider()
			.createDefaultOptions());

	/** Ends a game with the given scores, winner and knocker; seat 0's deadwood is 5 unless gin. */
	private ContestResult play(int score0, int score1, int winner, int knocker, boolean gin)
	{
		model.setGameScore(0, score0);
		model.setGameScore(1, score1);
		model.setWinner(winner);
		model.setEndPlayer(knocker);
		model.setHandScore(0, gin ? 0 : 5);
		ContestResult result = factory.createResultFactory(Stage.GAME).create(model);
		// createRatings gets the result's finished flag, and the list of results holds just this
		// game.
		store.update(1L, table, game.createRatings(variant, result.isFinished()), result,
				Collections.singletonList(result));
		return result;
	}

	private double value(int number)
	{
		Rating r = store.getRatings(1L, table, false).get(RatingKey.create(variant.getId(), number));
		// Stored values are millionths, so 3,000,000 reads as 3.
		return r.getValue() / 1000000.0;
	}

	@Test
	public void resultsOfAMatchAreRated()
	{
		// Seat 0 wins while seat 1 knocked, which makes an undercut; in the next call the knocker
		// wins with 0 deadwood, a gin.
		GinRummyGameResult undercut = (GinRummyGameResult) play(35, 0, 0, 1, false);
		assertTrue(undercut.isUndercut());
		assertFalse(undercut.isGin());
		assertTrue(((GinRummyGameResult) play(65, 0, 0, 0, true)).isGin());
		play(0, 20, 1, 1, false);

		assertEquals(3, value(3), 0);
		assertEquals(2, value(4), 0);
		// 200/3 is value(4) over value(3) as a percentage, 2/3 of 100.
		assertEquals(200 / 3.0, value(5), 1e-4);
		assertEquals(100, value(6), 0);
		assertEquals(100 / 3.0, value(7), 1e-4);
		assertEquals(1, value(8), 0);
		assertEquals(1, value(9), 0);
		assertEquals(2, value(10), 0);
		assertEquals(1, value(11), 0);
		// Elo from 1000 with factor 10: +5, then +4.93, then -5.14
		assertEquals(1004.79, value(1), 0.01);
		assertEquals(Integer.valueOf(3), store.getCounts(1L, table).get(RatingKey.create(variant.getId(), 3)));
		assertEquals(Integer.valueOf(1), store.getCounts(1L, table).get(RatingKey.create(variant.getId(), 8)));

		model.setMatchScore(0, 100);
		model.setMatchScore(1, 20);
		// The match result prints as seat 0's match score, a dash, then seat 1's.
		assertEquals("100 - 20", factory.createResultFactory(Stage.MATCH).create(model).toString());
	}

	@Test
	public void thresholdsOfWinsAreInclusive()
	{
		OutstandingWinRating outstanding = new OutstandingWinRating(variant, 10);
		CrushingVictoryRating crushing = new CrushingVictoryRating(variant, 11);
		Rating rating = new Rating(1, 0, 10);
		List<ContestResult> none = Collections.emptyList();
		// The thresholds are 30 and 60 game points and are met at equality; each true apply adds
		// 1,000,000 to the separate rating object, so two give 2,000,000.
		assertFalse(outstanding.apply(rating, play(29, 0, 0, 0, false), none));
		assertTrue(outstanding.apply(rating, play(30, 0, 0, 0, false), none));
		assertFalse(crushing.apply(rating, play(59, 0, 0, 0, false), none));
		assertTrue(crushing.apply(rating, play(60, 0, 0, 0, false), none));
		assertEquals(2000000L, rating.getValue());
	}
}
