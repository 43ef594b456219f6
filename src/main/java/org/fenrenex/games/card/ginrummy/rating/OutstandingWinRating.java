/*
 * Counts games where position 0 scored at least 30 points; qualifies is the only logic here and
 * the inherited countIfQualifies does the counting.
 */
package org.fenrenex.games.card.ginrummy.rating;

import java.util.List;

import org.fenrenex.game.GameInfo;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.QualifyingRatingDescriptor;
import org.fenrenex.game.rating.Rating;

public class OutstandingWinRating extends QualifyingRatingDescriptor
{

	public OutstandingWinRating(GameInfo game, int ratingId)
	{
		super(game, ratingId, "OutstandingWin");
	}

	@Override
	protected boolean qualifies(ContestResult result)
	{
		// Scores are stored scaled by 1000000, so the bar is 30000000; any game reaching the
		// 60-point crushing mark also passes this test.
		return ((GinRummyGameResult) result).getPoints(0) >= 30 * 1000000L;
	}

	@Override
	public boolean apply(Rating rating, ContestResult result, List<ContestResult> results)
	{
		return super.countIfQualifies(rating, result, results);
	}

}
