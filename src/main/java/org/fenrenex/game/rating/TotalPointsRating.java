/*
 * Adds the raw points at position 0 to the value on every result, so it always reports a change; a
 * total of 40 and a game of 12 points give 52.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameInfo;

/**
 * Sum of the user's game points. Maximum and steps are the range a chart shows it in.
 */
public class TotalPointsRating extends SimpleRatingDescriptor
{
	public TotalPointsRating(GameInfo game, int ratingId, int maximum, int steps)
	{
		super(game, ratingId, "TotalPoints", 0L, 0L, EnumSet.of(Flag.MONOTONIC), "%.0f", "", 1);
	}

	@Override
	public boolean apply(Rating rating, ContestResult result, List<ContestResult> results)
	{
		rating.setValue(rating.getValue() + points(result));
		return true;
	}
}
