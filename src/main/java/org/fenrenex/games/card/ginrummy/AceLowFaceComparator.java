/*
 * Orders card faces with the ace below every other face and passes all other pairs to the base
 * comparator.
 */
package org.fenrenex.games.card.ginrummy;

import org.fenrenex.card.CardOrderComparator;
import org.fenrenex.card.Face;

public class AceLowFaceComparator extends CardOrderComparator {

	public AceLowFaceComparator() {
		super(true);
	}

	@Override
	public int compareFaces(Face a, Face b) {
		// The identity check comes first, so two aces compare equal instead of returning -1.
		if (a == b) {
			return 0;
		} else if (a == Face.ACE) {
			return -1;
		} else if (b == Face.ACE) {
			return 1;
		} else {
			return super.compareFaces(a, b);
		}

	}

}
