package org.fenrenex.games.card.ginrummy.rating;

import org.fenrenex.game.rating.BasicContestResult;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.Outcome;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;

/**
 * Result of a Gin Rummy game. We record the score instead of just the winner.
 */
public class GinRummyGameResult extends BasicContestResult
{
	private static final long serialVersionUID = 4755612656075104025L;

	private boolean undercut;

	private boolean gin;

	public GinRummyGameResult(GinRummyModel model)
	{
		// Two point slots, one per player. The gin and undercut flags are only ever set when
		// player 0 is the winner.
		super(2);

		for (int i = 0; i < 2; ++i)
		{
			// Game score scaled by 1,000,000, e.g. 25 points is stored as 25,000,000; the rating
			// thresholds use the same factor.
			setPoints(i,
					model
							.getGameScore(i) * 1000000L);
		}

		/*
		 * see if this is an undercut or gin
		 */
		if (model.getWinner() == 0)
		{
			/*
			 * winner was someone else stopping, so this is an undercut
			 */
			if (model.getEndPlayer() != 0)
			{
				undercut = true;
			}
			else
				/*
				 * winner knocked with no deadwood - gin
				 */
				if (model.getPlayerHandScore(0) == 0)
				{
					gin = true;
				}

		}
	}

	public boolean isGin()
	{
		return gin;
	}

	public boolean isUndercut()
	{
		return undercut;
	}

	public GinRummyGameResult()
	{
	}

	@Override
	public Outcome outcome(ContestResult other, int pos)
	{
		final long points0 = getPoints(pos);
		// Compares the same position in both results; other must be a BasicContestResult or this
		// cast throws.
		final long points1 = ((BasicContestResult) other).getPoints(pos);
		return points0 < points1 ? Outcome.LOSS : points0 > points1 ? Outcome.WIN : Outcome.TIE;
	}

}
