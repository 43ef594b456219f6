/*
 * Orders suits by ascending ordinal and faces by descending ordinal, which the descending flag
 * turns into ascending ordinal order; signum keeps each result to -1, 0 or 1.
 */
package org.fenrenex.card;

public class CardOrderComparator extends CardComparator {

	private boolean descending;

	public CardOrderComparator() {
		super();
	}

	public CardOrderComparator(boolean descending) {
		super();
		this.descending = descending;
	}

	@Override
	public int compareSuits(Suit suit1, Suit suit2) {
		return Integer.signum(suit1.ordinal() - suit2.ordinal());
	}

	@Override
	public int compareFaces(Face face1, Face face2) {
		int result = Integer.signum(face2.ordinal() - face1.ordinal());
		return descending ? -result : result;
	}

}
