package org.fenrenex.card;

/**
 * A slot of a card container: the container's id and the index in it.
 */
public class SlotChange {
	private final int containerId;
	private final int index;

	public SlotChange(int containerId, int index) {
		this.containerId = containerId;
		this.index = index;
	}

	public int getContainerId() {
		return containerId;
	}

	public int getIndex() {
		return index;
	}
}
