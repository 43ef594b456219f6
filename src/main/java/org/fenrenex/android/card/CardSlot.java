/*
 * Pairs a card group with a position in it, implementing CardRef; both values are fixed at
 * construction and returned unchanged.
 */
package org.fenrenex.android.card;

/**
 * The slot a card sprite stands for; sprites carry it as their tag.
 */
public class CardSlot implements CardRef {

	private final CardGroup container;

	private final int index;

	public CardSlot(CardGroup container, int index) {
		this.container = container;
		this.index = index;
	}

	@Override
	public CardGroup getContainer() {
		return container;
	}

	@Override
	public int getIndex() {
		return index;
	}
}
