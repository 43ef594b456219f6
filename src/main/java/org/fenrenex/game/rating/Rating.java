/*
 * A mutable holder that a descriptor's apply changes in place: value and deviation are read and
 * written there, while the variant and descriptor ids fix which rating it is.
 */
package org.fenrenex.game.rating;

/**
 * A rating value of one descriptor in one variant, in the 1,000,000 scale. The count is the
 * number of results applied so far; the store sets it before a descriptor applies a result.
 */
public class Rating
{
	private final int id;

	private final int variantId;

	private final long descriptorId;

	private long value;

	private long deviation;

	/**
	 * Descriptors never change it; AbstractRatingStore.update sets it from the stored counts
	 * before apply and saves count + 1 afterwards.
	 */
	private int count;

	public Rating(int id, int variantId, long descriptorId)
	{
		this.id = id;
		this.variantId = variantId;
		this.descriptorId = descriptorId;
	}

	public int getId()
	{
		return id;
	}

	public int getVariantId()
	{
		return variantId;
	}

	public long getDescriptorId()
	{
		return descriptorId;
	}

	public long getValue()
	{
		return value;
	}

	public void setValue(long value)
	{
		this.value = value;
	}

	public long getDeviation()
	{
		return deviation;
	}

	public void setDeviation(long deviation)
	{
		this.deviation = deviation;
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
}
