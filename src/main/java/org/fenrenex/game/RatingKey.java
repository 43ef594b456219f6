/*
 * Builds rating keys by putting a number into the low 16 bits of an id.
 */
package org.fenrenex.game;

/**
 * Keys of ratings: an id whose low 16 bits are free (a variant id) joined with a number.
 */
public final class RatingKey
{
	private RatingKey()
	{
	}

	public static long create(long id, int number)
	{
		// The number is cut to its low 16 bits first: id 0x10000 with number 3 gives 0x10003, and
		// number 0x10005 also yields 5.
		return id | (number & 0xffff);
	}
}
