/*
 * Shows a card pile whose cards list holds every card, while two sprites display only the top two,
 * the top one above the other. attach must run before layout or any method that touches the
 * sprites. refresh rebuilds both sprites from the list after it changes; addCardAnimated flies a
 * card in from a point and appends it without a refresh, since it sets the sprites itself.
 */
package org.fenrenex.android.card;

import android.graphics.Point;
import android.graphics.Rect;

import org.fenrenex.android.animation.Animator;
import org.fenrenex.android.animation.MoveAnimation;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.NamedIndex;

/**
 * Represents a card pile.
 */
public class PileContainer implements CardGroup {
	/**
	 * Shared by all pile containers; getDepth uses it even after setLayer has changed the sprite
	 * depths.
	 */
	static int zOffset = 0;

	private final NamedIndex containerId;

	private final Animator animator;

	private final Cards cards;

	private CardSprite topSprite, bottomSprite;

	private final Rect bounds;

	private CardImages images;

	public void setLayer(int zLayer) {
		topSprite.setDepth(zLayer + 1);
		bottomSprite.setDepth(zLayer);
	}

	public PileContainer(NamedIndex containerId, Animator animator) {
		this.containerId = containerId;
		this.animator = animator;
		this.bounds = new Rect();
		this.cards = new Cards();
	}

	public void attach(CardImages cardImages) {
		this.images = cardImages;

		topSprite = new CardSprite(cardImages, null);
		ContainerListener tl = new ContainerListener(this, 0);
		topSprite.setTag(tl);
		topSprite.setDepth(zOffset + 1);
		animator.addSprite(topSprite);

		bottomSprite = new CardSprite(cardImages, null);
		ContainerListener bl = new ContainerListener(this, 1);
		bottomSprite.setTag(bl);
		bottomSprite.setDepth(zOffset);
		animator.addSprite(bottomSprite);
	}

	public void layout(int left, int top, int right, int bottom) {
		bounds.set(left, top, right, bottom);

		int xOffset = (right - left - images.getScaledWidth()) / 2;
		int yOffset = (bottom - top - images.getScaledHeight()) / 2;

		int x = xOffset + left;
		int y = yOffset + top;

		topSprite.setPosition(x, y);
		bottomSprite.setPosition(x, y);
	}

	@Override
	public CardSprite getSprite(int slot) {
		if (slot == 0)
			return topSprite;
		else
			return null;
	}

	@Override
	public NamedIndex getHandId() {
		return containerId;
	}

	public void show() {
		topSprite.setActive(true);
	}

	public void hide() {
		topSprite.setActive(false);
	}

	public void clear() {
		// Removes through cards.pop(), then redraws the sprites from what remains.
		cards.pop();
		refresh();
	}

	public void addCards(Cards cards_) {
		// Replaces the list's contents rather than appending to them.
		cards.setCards(cards_);
		refresh();
	}

	public void refresh() {
		int size = cards.size();
		// A top sprite faded out when its card was taken shows the new top card.
		topSprite.setAlpha(255);
		// With cards a, b, c the top sprite shows c and the bottom b; with fewer cards the missing
		// sprites show no card.
		if (size > 0)
			topSprite.setCard(cards.get(size - 1));
		else
			topSprite.setCard(null);

		if (size > 1)
			bottomSprite.setCard(cards.get(size - 2));
		else
			bottomSprite.setCard(null);
	}

	@Override
	public Card getCard(int slot) {
		// Reads from the sprites, so it reflects what is shown rather than the cards list.
		if (slot == 0) {
			return topSprite.getCard();
		} else if (slot == 1) {
			return bottomSprite.getCard();
		} else
			return null;
	}

	@Override
	public int getDepth(int slot) {
		if (slot == 0) {
			return zOffset + 1;
		} else if (slot == 1) {
			return zOffset;
		} else
			throw new IllegalArgumentException(String.valueOf(slot));
	}

	@Override
	public Rect getBounds() {
		return bounds;
	}

	@Override
	public CardSprite getTopSprite() {
		return topSprite;
	}

	public Cards getCards() {
		return cards;
	}

	public Point getCenter() {
		Rect bounds = getBounds();
		System.err.println("BOUNDS: " + bounds);
		return new Point(bounds.centerX(), bounds.centerY());
	}

	public void addCardAnimated(Card oldCard, Card newCard, Point point,
			int time, int delay) {
		Card currentTopCard = topSprite.getCard();

		// The old top card drops to the bottom sprite while the top sprite starts at point showing
		// oldCard.
		bottomSprite.setCard(currentTopCard);
		topSprite.setCard(oldCard);
		topSprite.moveTo(point.x, point.y);
		// Lifted to depth 1000 for the flight and reset to the slot-0 depth when the move ends.
		topSprite.setDepth(1000);

		final CardSprite moving = topSprite;

		MoveAnimation moveAnim = new MoveAnimation(topSprite, point,
				topSprite.getOrigin(), time);
		animator.animate(moveAnim, new Runnable() {
			@Override
			public void run() {
				moving.setDepth(getDepth(0));
			}
		}, 0L);

		// A different newCard fades in after time / 4 + delay ms and lasts time / 2, e.g. time
		// 400, delay 50: starts at 150, lasts 200.
		if (!oldCard.equals(newCard)) {
			CardFadeAnimation fade = new CardFadeAnimation(topSprite, newCard,
					time / 2);
			animator.animate(fade, null, time / 4 + delay);
		}

		// newCard is appended directly; refresh is not called, as the sprites were already set
		// above.
		cards.add(newCard);
	}

	public void setVisible(boolean visible) {
		bottomSprite.setVisible(visible);
		topSprite.setVisible(visible);
		
	}
}
