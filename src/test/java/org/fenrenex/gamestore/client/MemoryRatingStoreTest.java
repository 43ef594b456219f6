/*
 * Checks MemoryRatingStore on its own: loading with or without defaults, setting ratings with
 * counts, copying one store's table into another and reading a count rating. rated builds a store
 * holding one won game for user 1, under a skill rating starting at 1000 with factor 10 and under
 * a wins rating.
 */
package org.fenrenex.gamestore.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.fenrenex.game.RatingKey;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingDescriptor;
import org.fenrenex.game.rating.SkillRating;
import org.fenrenex.game.rating.WinsRating;
import org.fenrenex.games.card.ginrummy.GinRummyGameFactory;
import org.fenrenex.games.card.ginrummy.GinRummyOptions;
import org.fenrenex.games.card.ginrummy.GinRummyOptionsProvider;
import org.fenrenex.games.card.ginrummy.GinRummyVariant;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.rating.GinRummyGameResult;
import org.fenrenex.store.rating.RatingTable;
import org.junit.Test;

public class MemoryRatingStoreTest
{
	private final RatingTable table = new RatingTable((int) GinRummyVariant.OKLAHOMA_HARD.getId());

	private final RatingDescriptor skill = new SkillRating(GinRummyVariant.OKLAHOMA_HARD, 1, 1000, 10);

	private final RatingDescriptor wins = new WinsRating(GinRummyVariant.OKLAHOMA_HARD, 4);

	/** A store that rated user 1 with a won game. */
	private MemoryRatingStore rated()
	{
		GinRummyModel model = new GinRummyGameFactory().createModel((GinRummyOptions) new GinRummyOptionsProvider()
				.createDefaultOptions());
		model.setGameScore(0, 25);
		ContestResult win = new GinRummyGameResult(model);
		List<ContestResult> results = Collections.singletonList(win);
		MemoryRatingStore store = new MemoryRatingStore(true);
		store.update(1L, table, Arrays.asList(skill, wins), win, results);
		return store;
	}

	@Test
	public void defaultsComeOnlyWhenAsked()
	{
		MemoryRatingStore store = rated();
		// 1,005,000,000 is 1005 in millionths: the win added 5 to the start of 1000.
		assertEquals(1005000000L, store.getRatings(1L, table, false).get(skill.getId()).getValue());
		// Clearing the map that getRatings returns empties the store's own ratings, so the next
		// read without defaults is empty; with defaults, skill comes back at its start of 1000 and
		// wins at 0.
		store.getRatings(1L, table, false).clear();
		assertTrue(store.getRatings(1L, table, false).isEmpty());
		Map<Long, Rating> ratings = store.getRatings(1L, table, true);
		assertEquals(1000000000L, ratings.get(skill.getId()).getValue());
		assertEquals(0L, ratings.get(wins.getId()).getValue());
	}

	@Test
	public void countsAreSetAndCopied()
	{
		MemoryRatingStore source = rated();
		source.setRating(table.getVariantId(), wins, 7000000L, 3L, 7);
		// A count of 0 leaves no count entry, so skill's count reads null.
		source.setRating(table.getVariantId(), skill, 1020000000L, 0L, 0);
		assertNull(source.getCounts(1L, table).get(skill.getId()));

		MemoryRatingStore copy = new MemoryRatingStore(true);
		// copyFrom replaces the copy's skill rating and its count of 4 with the source's, value
		// 1,020,000,000 and no count.
		copy.setRating(table.getVariantId(), skill, 1L, 1L, 4);
		copy.copyFrom(source, table);
		Rating r = copy.getRatings(1L, table, false).get(wins.getId());
		assertEquals(7000000L, r.getValue());
		assertEquals(3L, r.getDeviation());
		assertEquals(Integer.valueOf(7), copy.getCounts(1L, table).get(wins.getId()));
		assertEquals(1020000000L, copy.getRatings(1L, table, false).get(skill.getId()).getValue());
		assertNull(copy.getCounts(1L, table).get(skill.getId()));
	}

	@Test
	public void countReadsTheUsersCountRating()
	{
		MemoryRatingStore store = new MemoryRatingStore(true);
		// getCount reads the stored value in whole units, 7,000,000 giving 7, and gives 0 when no
		// rating matches the given id.
		Rating count = new Rating(40, table.getVariantId(), RatingKey.create(5L << 16, 999));
		count.setValue(7000000L);
		store.storeRating(count);
		assertEquals(7, store.getCount(5L << 16, table));
		assertEquals(0, store.getCount(6L << 16, table));
	}
}
