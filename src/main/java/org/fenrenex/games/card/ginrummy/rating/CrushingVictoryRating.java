/*
 * Counts games where position 0 scored at least 60 points; qualifies supplies the test and the
 * inherited countIfQualifies does the counting.
 */
package org.fenrenex.games.card.ginrummy.rating;

import java.util.List;

import org.fenrenex.game.GameInfo;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.QualifyingRatingDescriptor;
import org.fenrenex.game.rating.Rating;

public class CrushingVictoryRating extends QualifyingRatingDescriptor
{

	public CrushingVictoryRating(GameInfo game, int ratingId)
	{
		super(game, ratingId, "CrushingVictory");
	}

	@Override
	protected boolean qualifies(ContestResult result)
	{
		// Points are stored scaled by 1000000, so 60 points compares as 60000000.
		return ((GinRummyGameResult) result).getPoints(0) >= 60 * 1000000L;
	}

	@Override
	public boolean apply(Rating rating, ContestResult result, List<ContestResult> results)
	{
		return super.countIfQualifies(rating, result, results);
	}

}
