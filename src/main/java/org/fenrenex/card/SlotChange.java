/*
 * Names one slot of a card container by the container's id and a position inside it.
 */
package org.fenrenex.card;

/**
 * A slot of a card container: the container's id and the index in it.
 */
public class SlotChange {
	private final NamedIndex container;
	private final int index;

	public SlotChange(NamedIndex container, int index) {
		this.container = container;
		this.index = index;
	}

	public NamedIndex getContainer() {
		return container;
	}

	public int getIndex() {
		return index;
	}
}
