/*
 * Lists the thirteen faces in rank order, each with a one-character symbol used for parsing and
 * printing.
 */
package org.fenrenex.card;

/**
 * Card faces in the column order of Card.CARD_GRID, TWO to ACE.
 */
public enum Face {
	TWO('2'), THREE('3'), FOUR('4'), FIVE('5'), SIX('6'), SEVEN('7'), EIGHT('8'), NINE('9'), TEN('T'), JACK('J'),
	QUEEN('Q'), KING('K'), ACE('A');

	private final char symbol;

	private Face(char symbol) {
		this.symbol = symbol;
	}

	/**
	 * The face after this one; ACE wraps round to TWO.
	 */
	public Face next() {
		// Steps round the enum: ACE is ordinal 12, so (12 + 1) % 13 = 0 gives TWO.
		return values()[(ordinal() + 1) % values().length];
	}

	/**
	 * The face before this one; TWO wraps round to ACE.
	 */
	public Face previous() {
		// Adds the length before subtracting, so the remainder is never negative: for TWO, (0 + 13
		// - 1) % 13 = 12 gives ACE.
		return values()[(ordinal() + values().length - 1) % values().length];
	}

	public static Face parse(String spec) {
		for (Face face : values()) {
			// Only a spec of exactly one character matches, so "10" fails and ten must be written
			// "T".
			if (spec.length() == 1 && spec.charAt(0) == face.symbol) {
				return face;
			}
		}
		// An unknown or empty spec throws instead of returning null.
		throw new RuntimeException("illegal face: " + spec);
	}

	@Override
	public String toString() {
		return String.valueOf(symbol);
	}
}
