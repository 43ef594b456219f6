/*
 * Builds a Match by hand from MatchResult objects and gin rummy results, and checks per-user
 * lookups, completeness and the JSON each result prints. game sets seat 0's game score on one
 * shared model before building a result from it.
 */
package org.fenrenex.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.controller.server.GameSeed;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.ResultEntry;
import org.fenrenex.games.card.ginrummy.GinRummyGameFactory;
import org.fenrenex.games.card.ginrummy.GinRummyOptions;
import org.fenrenex.games.card.ginrummy.GinRummyOptionsProvider;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.rating.GinRummyGameResult;
import org.fenrenex.games.card.ginrummy.rating.GinRummyMatchResult;
import org.fenrenex.util.SoftwareVersion;
import org.junit.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class MatchTest
{
	private final GinRummyModel model = new GinRummyGameFactory().createModel((GinRummyOptions) new GinRummyOptionsProvider()
			.createDefaultOptions());

	private final List<PlayerMove> moves = new ArrayList<PlayerMove>();

	private ContestResult game(int score)
	{
		model.setGameScore(0, score);
		return new GinRummyGameResult(model);
	}

	@Test
	public void matchKeepsResultsPerUser()
	{
		Match match = new Match(1, 7L, new SoftwareVersion("1.0"), new GameSeed(42L));
		MatchResult first = new MatchResult(1, 10);
		MatchResult second = new MatchResult(1, 20);
		match.getResults().add(first);
		match.getResults().add(second);
		first.addGameResult(game(25), moves);
		first.addGameResult(game(40), moves);
		second.addGameResult(game(12), moves);

		List<ResultEntry> entries = match.getResultEntries(1);
		assertEquals(1, entries.size());
		assertEquals(10L, entries.get(0).getUserId());
		// getContestResultsFor picks game 1 from each user's result: first's second game, scored
		// 40 as 40,000,000 points, and null for second, which has only one game.
		List<ContestResult> results = Match.getContestResultsFor(match.getResults(), 1);
		assertEquals(40000000L, ((GinRummyGameResult) results.get(0)).getPoints(0));
		assertNull(results.get(1));

		// The match is complete only once every result has a match result.
		assertFalse(match.isComplete());
		model.setMatchScore(0, 65);
		first.setMatchResult(new GinRummyMatchResult(model));
		second.setMatchResult(new GinRummyMatchResult(model));
		assertTrue(match.isComplete());
		// The second entry's result prints the model's match scores, 65 - 0.
		assertEquals("65 - 0", match.getResultEntries().get(1).getResult().toString());

		// A MatchResult's toString is JSON with userId and gameResults, whose points are
		// millionths.
		JsonObject json = JsonParser.parseString(first.toString()).getAsJsonObject();
		assertEquals(10, json.get("userId").getAsInt());
		assertEquals(40000000L, json.getAsJsonArray("gameResults").get(1).getAsJsonObject().getAsJsonArray("points")
				.get(0).getAsLong());
	}

	@Test
	public void unfinishedGameLeavesMatchIncomplete()
	{
		MatchResult result = new MatchResult(1, 10);
		result.setMatchResult(new GinRummyMatchResult(model));
		result.addGameResult(game(25), moves);
		assertTrue(result.isComplete());
		// A result built without a model is unfinished, and one such game makes the whole result
		// incomplete even though its match result was set.
		result.addGameResult(new GinRummyGameResult(), moves);
		assertFalse(result.isComplete());
	}
}
