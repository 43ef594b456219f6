package org.fenrenex.android.card;

import org.fenrenex.android.animation.Animation;
import org.fenrenex.card.Card;

/**
 * Fades a card out, and the new card in where it was.
 */
public class CardFadeAnimation extends Animation {

	private final CardSprite sprite;

	private final Card card;

	public CardFadeAnimation(CardSprite sprite, Card card, int duration) {
		super(duration);
		this.sprite = sprite;
		this.card = card;
	}

	@Override
	protected void update(float fraction) {
		if (fraction >= 0.5f) {
			sprite.setCard(card);
		}
		sprite.setAlpha(Math.round(255 * Math.abs(2 * fraction - 1)));
	}
}
