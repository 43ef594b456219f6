/*
 * Keeps a running mean of the raw points at position 0 and always reports a change. For example, a
 * mean of 6 over 2 games plus a game of 9 gives (6*2+9)/3 = 7.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameInfo;

/**
 * Average of the user's game points. Maximum and steps are the range a chart shows it in.
 */
public class AveragePointsRating extends SimpleRatingDescriptor
{
	public AveragePointsRating(GameInfo game, int ratingId, int maximum, int steps)
	{
		super(game, ratingId, "AveragePoints", 0L, 0L, EnumSet.noneOf(Flag.class), "%.1f", "", 1);
	}

	@Override
	public boolean apply(Rating rating, ContestResult result, List<ContestResult> results)
	{
		rating.setValue(average(rating, points(result)));
		return true;
	}
}
