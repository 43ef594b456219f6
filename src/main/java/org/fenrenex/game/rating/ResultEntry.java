/*
 * An immutable pairing of a user's id and name with that user's contest result; every field is set
 * once in the constructor.
 */
package org.fenrenex.game.rating;

/**
 * A user's result in a contest.
 */
public class ResultEntry
{
	private final long userId;

	private final String userName;

	private final ContestResult result;

	public ResultEntry(long userId, String userName, ContestResult result)
	{
		this.userId = userId;
		this.userName = userName;
		this.result = result;
	}

	public long getUserId()
	{
		return userId;
	}

	public ContestResult getResult()
	{
		return result;
	}
}
