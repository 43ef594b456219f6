/*
 * Keeps a running count of gin hands: the rating starts at 0 and rises by one unit for each game
 * result that reports gin.
 */
package org.fenrenex.games.card.ginrummy.rating;

import java.util.EnumSet;
import java.util.List;

import org.fenrenex.game.GameInfo;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingDescriptor;
import org.fenrenex.game.rating.SimpleRatingDescriptor;

public class GinCountRating extends SimpleRatingDescriptor
{

	public GinCountRating(GameInfo game, int ratingId)
	{
		super(game, ratingId, "GinCount", 0L, 0L, EnumSet.of(RatingDescriptor.Flag.MONOTONIC), "%.0f", "", 1);
	}

	@Override
	public boolean apply(Rating rating, ContestResult result, List<ContestResult> results)
	{
		boolean updated = false;
		if (((GinRummyGameResult) result).isGin())
		{
			// One unit is 1000000, the same scale as stored points; when the result is not gin,
			// apply returns false and leaves the value alone.
			rating.setValue(rating.getValue() + 1000000L);
			updated = true;
		}
		return updated;
	}

}
