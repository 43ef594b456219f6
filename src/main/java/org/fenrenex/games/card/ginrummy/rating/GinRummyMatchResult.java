/*
 * Records the two players' match scores as a contest result, scaled by 1000000; outcomes use the
 * parent's default comparison and toString prints the unscaled scores.
 */
package org.fenrenex.games.card.ginrummy.rating;

import org.fenrenex.game.rating.BasicContestResult;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;

public class GinRummyMatchResult extends BasicContestResult
{
	private static final long serialVersionUID = -1842825647462539710L;

	public GinRummyMatchResult(GinRummyModel model)
	{
		super(2);

		for (int i = 0; i < 2; ++i)
		{
			setPoints(i, model.getMatchScore(i) * 1000000L);
		}
	}

	public GinRummyMatchResult()
	{
	}

	@Override
	public Outcome outcome(ContestResult other, int pos)
	{
		return super.defaultOutcome(other, pos);
	}

	@Override
	public String toString()
	{
		// Integer division undoes the scaling, so stored points 100000000 and 45000000 print as
		// "100 - 45".
		return String.valueOf(getPoints(0) / 1000000L) + " - "
				+ String.valueOf(getPoints(1) / 1000000L);
	}

}
