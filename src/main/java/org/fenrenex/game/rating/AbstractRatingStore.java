/*
 * Runs one contest result through a game's rating descriptors for a user and saves each changed
 * rating through the subclass's setRating and putRatings. It also remembers, per user, every
 * descriptor that user was rated with, which getUserIds and getDescriptors report. getRatings and
 * getCounts come from the subclass.
 */
package org.fenrenex.game.rating;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fenrenex.store.rating.RatingTable;

/**
 * Applies results to ratings and remembers the descriptors each user was rated with.
 */
public abstract class AbstractRatingStore implements RatingStore
{
	/**
	 * Maps each user id to that user's descriptors by descriptor id; a descriptor whose id is
	 * already present replaces the earlier one.
	 */
	private final Map<Long, Map<Long, RatingDescriptor>> descriptors = new LinkedHashMap<Long, Map<Long, RatingDescriptor>>();

	protected abstract void putRatings(int variantId, long userId, Collection<Rating> ratings);

	public abstract void setRating(int variantId, RatingDescriptor d, long value, long deviation, int count);

	protected Collection<RatingDescriptor> getDescriptors(long userId)
	{
		Map<Long, RatingDescriptor> map = descriptors.get(userId);
		// An unknown user gets an empty list rather than null.
		return map == null ? new ArrayList<RatingDescriptor>() : map.values();
	}

	@Override
	public Set<Long> getUserIds()
	{
		// This is the map's own key set, so it follows later updates and clear.
		return descriptors.keySet();
	}

	@Override
	public void clear()
	{
		descriptors.clear();
	}

	/**
	 * Applies a result to the user's ratings of the descriptors; each rating that changes counts
	 * one more result.
	 * 
	 * @param list
	 *            the descriptors, as the game's createRatings gives them
	 * @param results
	 *            the results of every user of the same contest, this one included
	 * @return the ratings that changed
	 */
	public List<Rating> update(long userId, RatingTable table, List<RatingDescriptor> list,
			ContestResult result, List<ContestResult> results)
	{
		Map<Long, RatingDescriptor> known = descriptors.get(userId);
		if (known == null)
		{
			known = new LinkedHashMap<Long, RatingDescriptor>();
			descriptors.put(userId, known);
		}
		for (RatingDescriptor d : list)
		{
			known.put(d.getId(), d);
		}

		Map<Long, Rating> ratings = getRatings(userId, table, true);
		Map<Long, Integer> counts = getCounts(userId, table);
		List<Rating> updated = new ArrayList<Rating>();
		for (RatingDescriptor d : list)
		{
			Rating rating = ratings.get(d.getId());
			Integer count = counts.get(d.getId());
			// The count is set to the results applied before this one, since average uses it as
			// the old number of values.
			rating.setCount(count == null ? 0 : count);
			if (d.apply(rating, result, results))
			{
				// Saves count + 1; for example, a rating with 4 earlier results is saved with
				// count 5.
				setRating(table.getVariantId(), d, rating.getValue(), rating.getDeviation(), rating.getCount() + 1);
				updated.add(rating);
			}
		}
		putRatings(table.getVariantId(), userId, updated);
		return updated;
	}
}
