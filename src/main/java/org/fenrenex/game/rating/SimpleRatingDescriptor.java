/*
 * The shared base of the concrete ratings. It stores fixed settings passed up by each subclass and
 * offers static helpers that read a BasicContestResult, so every result handed to them must be
 * one. Subclasses only write apply.
 */
package org.fenrenex.game.rating;

import java.util.EnumSet;

import org.fenrenex.game.GameInfo;
import org.fenrenex.game.RatingKey;

/**
 * A rating descriptor of a game, whose id joins the game's id and the rating's number. Values are
 * in the 1,000,000 scale; format, unit and decimals tell how to show them.
 */
public abstract class SimpleRatingDescriptor implements RatingDescriptor
{
	private final long id;

	private final String name;

	private final long initialValue;

	private final long initialDeviation;

	private final EnumSet<Flag> flags;

	private final String format;

	private final String unit;

	private final int decimals;

	public SimpleRatingDescriptor(GameInfo game, int ratingId, String name, long initialValue,
			long initialDeviation, EnumSet<Flag> flags, String format, String unit, int decimals)
	{
		this.id = RatingKey.create(game.getId(), ratingId);
		this.name = name;
		this.initialValue = initialValue;
		this.initialDeviation = initialDeviation;
		this.flags = flags;
		this.format = format;
		this.unit = unit;
		this.decimals = decimals;
	}

	@Override
	public long getId()
	{
		return id;
	}

	@Override
	public long getInitialValue()
	{
		return initialValue;
	}

	@Override
	public long getInitialDeviation()
	{
		return initialDeviation;
	}

	/**
	 * @return the outcome of the user at position 0 against the opponent at position 1
	 */
	protected static Outcome outcome(ContestResult result)
	{
		// Position 0 is the user and position 1 the opponent; for example, points 7 and 3 give
		// WIN, and 3 and 3 give TIE.
		BasicContestResult r = (BasicContestResult) result;
		return r.getPoints(0) > r.getPoints(1) ? Outcome.WIN : r.getPoints(0) < r.getPoints(1)
				? Outcome.LOSS : Outcome.TIE;
	}

	/**
	 * @return the points of the user at position 0
	 */
	protected static long points(ContestResult result)
	{
		return ((BasicContestResult) result).getPoints(0);
	}

	/**
	 * @return the running average after adding the value to the rating's count of values
	 */
	protected static long average(Rating rating, long value)
	{
		// Integer division truncates. For example, value 50,000,000 with count 1 and a new value
		// of 100,000,000 gives 150,000,000 / 2 = 75,000,000; with count 0 the result is just the
		// new value.
		return (rating.getValue() * rating.getCount() + value) / (rating.getCount() + 1);
	}
}
