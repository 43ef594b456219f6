package org.fenrenex.android.card;

/**
 * A card's place: its container and its index there.
 */
public interface CardRef {

	CardGroup getContainer();

	int getIndex();
}
