/*
 * Sorts a Cards list indirectly: order[i] holds the original index of the card at sorted position
 * i, and positions is its inverse, read back through positionOf.
 */
package org.fenrenex.card;

import java.util.Arrays;
import java.util.Comparator;

public class CardMapping {
	private Integer[] order;
	private int[] positions;
	private Comparator<Card> comparator;

	public void sort(final Cards cards) {
		int size = cards.size();

		// The arrays are reset to the identity only when the size changes, so a repeat sort of an
		// equally sized list starts from the previous order; Arrays.sort on objects is stable, so
		// ties keep that earlier arrangement. Without a comparator nothing more happens.
		if (order == null || size != order.length) {
			order = new Integer[size];
			positions = new int[size];
			for (int i = 0; i < size; i++) {
				order[i] = i;
				positions[i] = i;
			}
		}

		if (comparator != null) {
			final Comparator<Card> base = comparator;
			Comparator<Integer> indexComparator = new Comparator<Integer>() {
				@Override
				public int compare(Integer o1, Integer o2) {
					return compareIndices(o1, o2);
				}

				public int compareIndices(Integer index1, Integer index2) {
					return base.compare(cards.getCard(index1), cards.getCard(index2));
				}
			};
			Arrays.sort(this.order, indexComparator);

			// Inverts order: order [2,0,1] gives positions [1,2,0], so the card at index 0 now
			// sits at position 1.
			for (int i = 0; i < size; i++) {
				positions[order[i]] = i;
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void setComparator(Comparator<? super Card> comparator) {
		this.comparator = (Comparator<Card>) comparator;
	}

	/**
	 * Indices outside the last sorted size give -1.
	 */
	public int positionOf(int index) {
		if (index >= 0 && index < positions.length) {
			return positions[index];
		} else {
			return -1;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CardMapping[");
		for (int i = 0; i < order.length; i++) {
			if (i != 0) {
				sb.append(",");
			}
			sb.append(i + "->" + order[i]);
		}
		sb.append(']');
		return sb.toString();
	}
}
