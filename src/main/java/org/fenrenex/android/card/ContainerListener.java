/*
 * A CardSlot subtype that adds no state or behavior; only its type differs.
 */
package org.fenrenex.android.card;

/**
 * The slot of a pile's sprite, through which the table hears of drags of that sprite.
 */
public class ContainerListener extends CardSlot {

	public ContainerListener(CardGroup container, int index) {
		super(container, index);
	}
}
