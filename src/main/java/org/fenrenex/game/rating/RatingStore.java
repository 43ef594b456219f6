/*
 * The read side of rating storage, keyed by user and by the table's variant. getRatings and
 * getCounts both map descriptor id to their value, while getCount returns one number for the user
 * and table.
 */
package org.fenrenex.game.rating;

import java.util.Map;
import java.util.Set;

import org.fenrenex.store.rating.RatingTable;

/**
 * Keeps the ratings of users per variant.
 */
public interface RatingStore
{
	Set<Long> getUserIds();

	/**
	 * @param defaults
	 *            true to add a rating at its initial value for each known descriptor missing
	 * @return the ratings by descriptor id
	 */
	Map<Long, Rating> getRatings(long userId, RatingTable table, boolean defaults);

	/**
	 * @return the number of results applied, by descriptor id
	 */
	Map<Long, Integer> getCounts(long userId, RatingTable table);

	int getCount(long userId, RatingTable table);

	void clear();
}
