package org.fenrenex.android.card;

import android.graphics.Rect;

import org.fenrenex.card.Card;
import org.fenrenex.card.NamedIndex;

/** A set of cards in a location. */
public interface CardGroup {

	CardSprite getSprite(int n);

	NamedIndex getHandId();

	/** Bounds of this group of cards. */
	Rect getBounds();

	Card getCard(int pos);

	/**
	 * Draw depth of the card at index n; a higher value draws on top.
	 */
	int getDepth(int n);

	/** Returns the sprite of the last card. */
	CardSprite getTopSprite();
}
