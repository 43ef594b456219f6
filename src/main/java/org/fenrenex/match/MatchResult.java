package org.fenrenex.match;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.json.JsonEncoder;

/**
 * A result for one user in a match.
 */
public class MatchResult implements Serializable, Cloneable
{
	private static final long serialVersionUID = -1603165470354872265L;

	/**
	 * User of this result.
	 */
	private int userId;

	/**
	 * Name of the user.
	 */
	private String userName;

	private int matchId;

	/**
	 * The contest result of the whole match.
	 */
	private ContestResult matchResult;

	/**
	 * The contest result of each game.
	 */
	private List<ContestResult> gameResults;

	/**
	 * The moves of each game.
	 */
	private List<List<PlayerMove>> gameMoves;

	/**
	 * Time at which this match result was completed.
	 */
	private Date completedAt;

	public MatchResult(int matchId, int userId)
	{
		this.matchId = matchId;
		this.userId = userId;
		// The no-argument constructor leaves both lists null, so getGameCount and addGameResult
		// need an instance built here.
		gameResults = new ArrayList<ContestResult>();
		gameMoves = new ArrayList<List<PlayerMove>>();
	}

	public MatchResult()
	{
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		// Shallow copy: the clone shares the result and move lists with this instance.
		return super.clone();
	}

	public int getUserId()
	{
		return userId;
	}

	public String getUserName()
	{
		return userName;
	}

	public ContestResult getMatchResult()
	{
		return matchResult;
	}

	public void setMatchResult(ContestResult matchResult)
	{
		this.matchResult = matchResult;
	}

	public int getGameCount()
	{
		return gameResults.size();
	}

	public ContestResult getGameResult(int index)
	{
		// An index past the end gives null instead of throwing; a negative index still throws.
		return index < gameResults.size() ? gameResults.get(index) : null;
	}

	/**
	 * Add the result and moves of a game.
	 * 
	 * @param result
	 *            the result of the game
	 * @param moves
	 *            the moves of the game
	 */
	public void addGameResult(ContestResult result, List<PlayerMove> moves)
	{
		// Both lists grow together, so index i in each refers to the same game.
		gameResults.add(result);
		gameMoves.add(moves);
	}

	/**
	 * @return true if the result is complete
	 */
	public boolean isComplete()
	{
		if (matchResult == null)
		{
			System.err.println("missing match result");
			return false;
		}

		// Check that all the game results are present and finished.
		for (ContestResult gameResult : gameResults)
		{
			if (gameResult == null)
			{
				System.err.println("missing game result");
				return false;
			}
			else
			{
				// An unfinished game makes the result incomplete without logging, unlike a missing
				// one.
				if (!gameResult.isFinished())
				{
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public String toString()
	{
		try
		{
			// Encodes this result as JSON; an encoding failure is rethrown unchecked.
			return new JsonEncoder().encode(this);
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}
	}
}
