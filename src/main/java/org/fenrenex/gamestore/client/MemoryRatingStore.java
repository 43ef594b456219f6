/*
 * Holds ratings and counts in nested hash maps, keyed first by variant id and then by descriptor
 * id; putRatings and getCounts ignore the user id. getRatingMap and getCountMap create a variant's
 * map on first access, and callers receive those live maps rather than copies. New rating ids come
 * from nextId, which storeRating keeps above each id it stores. copyFrom rebuilds the store from
 * another RatingStore for one table.
 */
package org.fenrenex.gamestore.client;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.fenrenex.game.RatingKey;
import org.fenrenex.game.rating.AbstractRatingStore;
import org.fenrenex.game.rating.Rating;
import org.fenrenex.game.rating.RatingDescriptor;
import org.fenrenex.game.rating.RatingStore;
import org.fenrenex.store.rating.RatingTable;

/**
 * Rating store implementation that stores ratings in memory.
 */
public class MemoryRatingStore extends AbstractRatingStore
{
	private boolean enabled;

	private final Map<Integer, Map<Long, Rating>> ratings;

	private final Map<Integer, Map<Long, Integer>> counts;

	/**
	 * Next id given to a new Rating; it starts at 1 and only grows, and clear does not reset it.
	 */
	private int nextId = 1;

	public MemoryRatingStore(boolean enabled)
	{
		this.enabled = enabled;

		ratings = new HashMap<Integer, Map<Long, Rating>>();
		counts = new HashMap<Integer, Map<Long, Integer>>();
	}

	protected Map<Long, Rating> getRatingMap(int variantId)
	{
		Map<Long, Rating> map = ratings.get(variantId);
		if (map == null)
		{
			map = new HashMap<Long, Rating>();
			ratings.put(variantId, map);
		}
		return map;
	}

	protected Map<Long, Integer> getCountMap(int variantId)
	{
		Map<Long, Integer> map = counts.get(variantId);
		if (map == null)
		{
			map = new HashMap<Long, Integer>();
			counts.put(variantId, map);
		}
		return map;
	}

	@Override
	protected void putRatings(int variantId, long userId,
			Collection<Rating> ratings)
	{
		Map<Long, Rating> map = getRatingMap(variantId);

		for (Rating rating : ratings)
		{
			assert rating.getVariantId() == variantId;
			map.put(rating.getDescriptorId(), rating);
		}
	}

	@Override
	public Map<Long, Rating> getRatings(long userId, RatingTable table, boolean defaults)
	{
		return loadRatings(userId, table.getVariantId(), defaults);
	}

	/**
	 * With defaults set, each of the user's descriptors that the variant map lacks gets a fresh
	 * rating at its initial value and deviation; the same live map is returned either way.
	 */
	private Map<Long, Rating> loadRatings(long userId, int variantId,
			boolean defaults)
	{
		Map<Long, Rating> map = getRatingMap(variantId);

		for (RatingDescriptor d : getDescriptors(userId))
		{
			Rating r = map.get(d.getId());
			if (r == null && defaults)
			{
				// The returned rating is not needed, because storeRating has already put it into
				// map.
				createRating(variantId, d);
			}
		}
		return map;
	}

	/**
	 * Puts a default rating in this store.
	 * 
	 * @param variantId
	 *            the variant for which to get the rating
	 * @param d
	 *            the descriptor to use to create the rating
	 * @return the new rating
	 */
	private Rating createRating(int variantId,
			RatingDescriptor d)
	{
		long key = d.getId();
		long value = d.getInitialValue();
		long deviation = d.getInitialDeviation();

		Rating r = new Rating(nextId++, variantId, key);
		r.setValue(value);
		r.setDeviation(deviation);
		storeRating(r);
		return r;
	}

	protected void storeRating(Rating r)
	{
		getRatingMap(r.getVariantId()).put(r.getDescriptorId(), r);
		// If a stored rating has id 7 while nextId is 3, nextId becomes 8, so the next created
		// rating gets 8 rather than 3.
		nextId = Math.max(r.getId() + 1, nextId);
	}

	/**
	 * Creates the rating if it is missing, then overwrites its value and deviation; a count of
	 * zero or less removes the count entry instead of storing it.
	 */
	public void setRating(int variantId, RatingDescriptor d,
			long value, long deviation, int count)
	{
		Map<Long, Rating> map = getRatingMap(variantId);

		assert d != null;
		long key = d.getId();
		Rating rating = map.get(key);
		if (rating == null)
		{
			rating = createRating(variantId, d);
		}

		rating.setValue(value);
		rating.setDeviation(deviation);

		Map<Long, Integer> countMap = getCountMap(variantId);
		if (count <= 0)
		{
			countMap.remove(key);
		}
		else
		{
			countMap.put(key, count);
		}
	}

	public Set<Integer> getVariantIds()
	{
		// This is the live key set, so it changes as variants are added or cleared.
		return ratings.keySet();
	}

	@Override
	public void clear()
	{
		ratings.clear();
		counts.clear();
		// Only this store's maps are emptied here; nextId keeps its value.
		super.clear();
	}

	@Override
	public Map<Long, Integer> getCounts(long userId, RatingTable table)
	{
		return getCountMap(table.getVariantId());
	}

	/**
	 * Clears everything first, then merges every user's ratings for the table into the single map
	 * for its variant, so when two users share a descriptor id, the later user's values win.
	 */
	public void copyFrom(RatingStore source, RatingTable table)
	{
		clear();
		int variantId = table.getVariantId();
		for (long userId : source.getUserIds())
		{
			Map<Long, Rating> targetRatings = getRatingMap(variantId);
			Map<Long, Rating> ratings = source.getRatings(userId, table, false);
			Map<Long, Integer> counts = source.getCounts(userId, table);

			Map<Long, Integer> targetCounts = getCountMap(variantId);

			for (Map.Entry<Long, Rating> e : ratings.entrySet())
			{
				long ratingId = e.getKey();

				// Create if we don't have it.
				Rating rating = e.getValue();
				Rating r = targetRatings.get(ratingId);
				if (r == null)
				{
					r = new Rating(nextId++, variantId, ratingId);
					targetRatings.put(ratingId, r);
				}
				r.setValue(rating.getValue());
				r.setDeviation(rating.getDeviation());

				// Get the count, may be null
				Integer count = counts.get(ratingId);
				// A missing source count removes any count copied from an earlier user for the
				// same descriptor id.
				if (count == null)
				{
					targetCounts.remove(ratingId);
				}
				else
				{
					targetCounts.put(ratingId, count);
				}
			}
		}
	}

	/**
	 * Returns 0 when the variant has no map or no rating under RatingKey.create(userId, 999);
	 * otherwise the value is unscaled by integer division, so 5000000 gives 5.
	 */
	@Override
	public int getCount(long userId, RatingTable table)
	{
		Map<Long, Rating> map = ratings.get(table.getVariantId());
		if (map == null)
		{
			return 0;
		}
		else
		{
			Rating r = map.get(RatingKey.create(userId, 999));
			return r == null ? 0 : (int) (r.getValue() / 1000000L);
		}
	}

}
