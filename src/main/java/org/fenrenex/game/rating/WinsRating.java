/*
 * Adds 1,000,000 only on a WIN. A loss or tie returns false, so the store neither saves the rating
 * nor raises its count.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameInfo;

/**
 * Number of games won.
 */
public class WinsRating extends SimpleRatingDescriptor
{
	public WinsRating(GameInfo game, int ratingId)
	{
		super(game, ratingId, "Wins", 0L, 0L, EnumSet.of(Flag.MONOTONIC), "%.0f", "", 1);
	}

	@Override
	public boolean apply(Rating rating, ContestResult result, List<ContestResult> results)
	{
		if (outcome(result) != Outcome.WIN)
		{
			return false;
		}
		rating.setValue(rating.getValue() + 1000000L);
		return true;
	}
}
