/*
 * Immutable holder of the variant id that one rating table belongs to.
 */
package org.fenrenex.store.rating;

/**
 * The ratings of one variant.
 */
public class RatingTable
{
	private final int variantId;

	public RatingTable(int variantId)
	{
		this.variantId = variantId;
	}

	public int getVariantId()
	{
		return variantId;
	}
}
