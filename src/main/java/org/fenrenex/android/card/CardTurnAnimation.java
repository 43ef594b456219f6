/*
 * Animates a card flip by squeezing the sprite's scale from flat to edge-on and back, swapping its
 * card at the halfway point.
 */
package org.fenrenex.android.card;

import org.fenrenex.android.animation.Animation;
import org.fenrenex.card.Card;

/**
 * Turns a card over: it narrows to an edge, shows the new card, and widens again.
 */
public class CardTurnAnimation extends Animation {

	private final CardSprite sprite;

	private final Card card;

	public CardTurnAnimation(CardSprite sprite, Card card, int duration) {
		super(duration);
		this.sprite = sprite;
		this.card = card;
	}

	@Override
	protected void update(float fraction) {
		// Swapping at fraction 0.5, when the sprite is edge-on, hides the change; every later
		// frame sets the same card again.
		if (fraction >= 0.5f) {
			sprite.setCard(card);
		}
		// The sprite's scale is the turn angle in radians: 0 flat, pi/2 on edge.
		sprite.setScale((float) (Math.PI / 2 * (1 - Math.abs(2 * fraction - 1))));
	}
}
