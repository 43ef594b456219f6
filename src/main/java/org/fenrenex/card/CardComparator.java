/*
 * Orders cards so that ANY wildcards are settled first and all other cards go by suit, then by
 * face, with both comparisons supplied by subclasses.
 */
package org.fenrenex.card;

import java.util.Comparator;

public abstract class CardComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareCards((Card) o1, (Card) o2);
	}

	public int compareCards(Card card1, Card card2) {
		int result;
		// compareSpecial returns 1 unless overridden, putting ANY after any other card: ANY
		// against another card gives 1, the reverse gives -1, and two ANY cards tie.
		if (card1.isAny()) {
			if (card2.isAny()) {
				result = 0;
			} else {
				result = compareSpecial(card2);
			}
		} else if (card2.isAny()) {
			result = -compareSpecial(card1);
		} else {
			Suit suit1 = card1.getSuit();
			Suit suit2 = card2.getSuit();
			result = compareSuits(suit1, suit2);
			if (result == 0) {
				Face face1 = card1.getFace();
				Face face2 = card2.getFace();
				result = compareFaces(face1, face2);
			}
		}
		return result;
	}

	public int compareSpecial(Card card2) {
		return 1;
	}

	public abstract int compareSuits(Suit suit1, Suit suit2);

	public abstract int compareFaces(Face face1, Face face2);

}
