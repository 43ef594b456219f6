/*
 * Points live in an array whose length is fixed by the given count; a position indexes it
 * directly, so a position outside it throws. Subclasses fill it through setPoints.
 */
package org.fenrenex.game.rating;

/**
 * Result holding points per position. A result built for a number of positions is finished; an
 * empty one is not.
 */
public abstract class BasicContestResult implements ContestResult
{
	private static final long serialVersionUID = 1L;

	private long[] points;

	private boolean finished;

	protected BasicContestResult(int count)
	{
		points = new long[count];
		finished = true;
	}

	protected BasicContestResult()
	{
	}

	public long getPoints(int pos)
	{
		return points[pos];
	}

	protected void setPoints(int pos, long value)
	{
		points[pos] = value;
	}

	@Override
	public boolean isFinished()
	{
		return finished;
	}

	/**
	 * More points at the position win.
	 */
	protected Outcome defaultOutcome(ContestResult other, int pos)
	{
		long mine = getPoints(pos);
		// The other result must also be a BasicContestResult; any other type throws
		// ClassCastException.
		long theirs = ((BasicContestResult) other).getPoints(pos);
		return mine > theirs ? Outcome.WIN : mine < theirs ? Outcome.LOSS : Outcome.TIE;
	}
}
