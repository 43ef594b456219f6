/*
 * Lists the four suits, each with a one-letter symbol that parse reads and toString writes.
 */
package org.fenrenex.card;

/**
 * Card suits in the row order of Card.CARD_GRID.
 */
public enum Suit {
	SPADES('s'), HEARTS('h'), CLUBS('c'), DIAMONDS('d');

	private final char symbol;

	private Suit(char symbol) {
		this.symbol = symbol;
	}

	public static Suit parse(String spec) {
		for (Suit suit : values()) {
			// Takes a single character only, and it is case-sensitive: "S" fails where "s" passes.
			if (spec.length() == 1 && spec.charAt(0) == suit.symbol) {
				return suit;
			}
		}
		// An unknown or empty spec throws instead of returning null.
		throw new RuntimeException("illegal suit: " + spec);
	}

	@Override
	public String toString() {
		return String.valueOf(symbol);
	}
}
