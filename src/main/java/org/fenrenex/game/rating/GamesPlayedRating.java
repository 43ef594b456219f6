/*
 * Adds one game, 1,000,000 in the rating scale, for every result applied, so it always reports a
 * change; three games give 3,000,000.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameInfo;

/**
 * Number of games played.
 */
public class GamesPlayedRating extends SimpleRatingDescriptor
{
	public GamesPlayedRating(GameInfo game, int ratingId)
	{
		super(game, ratingId, "GamesPlayed", 0L, 0L, EnumSet.of(Flag.MONOTONIC), "%.0f", "", 1);
	}

	@Override
	public boolean apply(Rating rating, ContestResult result, List<ContestResult> results)
	{
		rating.setValue(rating.getValue() + 1000000L);
		return true;
	}
}
