package org.fenrenex.match;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.fenrenex.game.controller.server.GameSeed;
import org.fenrenex.game.rating.ContestResult;
import org.fenrenex.game.rating.ResultEntry;
import org.fenrenex.util.SoftwareVersion;

/**
 * Represents a match in progress.
 */
public class Match implements Serializable
{
	private static final long serialVersionUID = -8200186670742017414L;

	private int matchId;

	private long variantId;

	private SoftwareVersion version;

	private GameSeed seed;

	/**
	 * Current state in the match life-cycle.
	 */
	private MatchState state;

	/**
	 * One entry per user. The constructor without arguments leaves this null; getResultEntries(int)
	 * and toString allow for that.
	 */
	private List<MatchResult> results;

	/**
	 * Various timestamps for various events in the life-cycle of the match.
	 */
	private Date created, closed, archived;

	private int dispenseCount;

	private int openCount;

	public Match(
			int matchId,
			long variantId,
			SoftwareVersion version,
			GameSeed seed)
	{
		this.matchId = matchId;
		this.variantId = variantId;
		this.version = version;
		this.seed = seed;
		this.state = MatchState.NEW;
		this.results = new ArrayList<MatchResult>();

		// Only the creation time is set; closed and archived start as null.
		this.created = new Date();
	}

	/**
	 * Leaves every field at its default, so state and results are null.
	 */
	public Match()
	{
	}

	public int getMatchId()
	{
		return matchId;
	}

	public GameSeed getSeed()
	{
		return seed;
	}

	public List<MatchResult> getResults()
	{
		return results;
	}

	/**
	 * @return The match result entries for this match.
	 */
	public List<ResultEntry> getResultEntries()
	{
		// Requires results to be non-null; uses each user's whole-match result.
		List<ResultEntry> entries = new ArrayList<ResultEntry>();
		for (MatchResult r : results)
		{
			entries.add(new ResultEntry(r.getUserId(), r
					.getUserName(), r.getMatchResult()));
		}
		return entries;
	}

	/**
	 * @return The result entries for the game at the index, skipping players
	 *         without a result for it.
	 */
	public List<ResultEntry> getResultEntries(int index)
	{
		List<ResultEntry> entries = new ArrayList<ResultEntry>();
		if (results != null)
		{
			for (MatchResult r : results)
			{
				// getGameResult gives null past a user's last game, and such users are left out.
				ContestResult result = r.getGameResult(index);
				if (result != null)
				{
					entries.add(new ResultEntry(r.getUserId(), r
							.getUserName(), result));
				}
			}
		}
		return entries;
	}

	/**
	 * Extract a specific game result from a list of match results.
	 * 
	 * @param list
	 *            a list of match result objects
	 * @param index
	 *            the index of the game within the match, 0 for the first game, 1
	 *            for the second, etc
	 * @return The list of contest results for the game at the index
	 */
	public static List<ContestResult> getContestResultsFor(
			List<MatchResult> list,
			int index)
	{
		List<ContestResult> contestResults = new ArrayList<ContestResult>();
		if (list != null)
		{
			for (MatchResult result : list)
			{
				// Unlike getResultEntries(int), a user short of games gets a null entry, keeping
				// the output aligned one-to-one with the input list.
				if (result.getGameCount() > index)
				{
					contestResults.add(result.getGameResult(index));
				}
				else
				{
					contestResults.add(null);
				}
			}
		}
		return contestResults;
	}

	/**
	 * Extract the match results from a list of match result objects.
	 * 
	 * @param list
	 *            the list of match results
	 * @return the list of match results
	 */
	public static List<ContestResult> getContestResults(
			List<MatchResult> list)
	{
		List<ContestResult> contestResults = new ArrayList<ContestResult>();
		if (list != null)
		{
			for (MatchResult result : list)
			{
				// A match result that is still null is added as is.
				contestResults.add(result.getMatchResult());
			}
		}
		return contestResults;
	}

	/**
	 * @return true if all match results are complete
	 */
	public boolean isComplete()
	{
		// Requires results to be non-null; an empty list counts as complete.
		for (MatchResult matchResult : results)
		{
			if (!matchResult.isComplete())
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder s = new StringBuilder();
		s.append("Match: id=").append(matchId);
		s.append(",variant=").append(variantId);
		s.append(",version=").append(version);
		s.append(",state=").append(state);

		s.append("\n  seed=").append(seed);

		s.append("\n  ");
		s.append("created=").append(created);
		s.append(",closed=").append(closed);
		s.append(",archived=").append(archived);

		s.append("\n  dispensed=").append(dispenseCount);
		s.append(",open=").append(openCount);

		s.append("\n  Played before by:\n");
		if (results == null)
		{
			s.append("-");
		}
		else
		{
			for (MatchResult result : results)
			{
				s.append(result.toString()).append("\n");
			}
		}

		return s.toString();
	}

}
