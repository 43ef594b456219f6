/*
 * A running mean of 100,000,000 per win and 0 otherwise, which is 100 percent in the 1,000,000
 * scale; one win in two games gives 50,000,000.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameInfo;

/**
 * Share of games won, in percent.
 */
public class WinRatioRating extends SimpleRatingDescriptor
{
	public WinRatioRating(GameInfo game, int ratingId)
	{
		super(game, ratingId, "WinRatio", 0L, 0L, EnumSet.noneOf(Flag.class), "%.1f", "%", 1);
	}

	@Override
	public boolean apply(Rating rating, ContestResult result, List<ContestResult> results)
	{
		rating.setValue(average(rating, outcome(result) == Outcome.WIN ? 100 * 1000000L : 0L));
		return true;
	}
}
