/*
 * Shows a face-down draw pile as two stacked card sprites that both display the card back, and
 * reports that back for slots 0 and 1. attach creates the sprites and registers them with the
 * animator; it must run before layout, setLayer, show, hide or setVisible. layout stores the
 * bounds, centers both sprites in them and re-centers the count label when there is one.
 */
package org.fenrenex.android.card;

import android.graphics.Point;
import android.graphics.Rect;

import org.fenrenex.android.animation.Animator;
import org.fenrenex.android.animation.LabelSprite;
import org.fenrenex.card.Card;
import org.fenrenex.card.NamedIndex;

/**
 * Represents a card pile - to be used as draw stack -- hides any card.
 */
public class DeckContainer implements CardGroup {
	/**
	 * Shared by all deck containers; getDepth derives slot depths from it, while setLayer sets the
	 * sprite depths directly.
	 */
	static int zOffset = 0;

	private final NamedIndex containerId;

	private final Animator animator;

	private CardSprite topSprite, bottomSprite;

	private LabelSprite countLabel;

	private final Rect bounds;

	private CardImages images;

	public void setLayer(int zLayer) {
		topSprite.setDepth(zLayer + 1);
		bottomSprite.setDepth(zLayer);
	}

	public DeckContainer(NamedIndex containerId, Animator animator) {
		this.containerId = containerId;
		this.animator = animator;
		this.bounds = new Rect();
	}

	public void attach(CardImages cardImages) {
		this.images = cardImages;

		topSprite = new CardSprite(cardImages, null);
		// Each sprite is tagged with a listener carrying its slot number, 0 for the top and 1 for
		// the bottom.
		ContainerListener tl = new ContainerListener(this, 0);
		topSprite.setTag(tl);
		topSprite.setDepth(zOffset + 1);
		topSprite.setCard(Card.UNKNOWN);
		animator.addSprite(topSprite);

		bottomSprite = new CardSprite(cardImages, null);
		ContainerListener bl = new ContainerListener(this, 1);
		bottomSprite.setTag(bl);
		bottomSprite.setDepth(zOffset);
		bottomSprite.setCard(Card.UNKNOWN);
		animator.addSprite(bottomSprite);
	}

	public void layout(int left, int top, int right, int bottom) {
		bounds.set(left, top, right, bottom);

		// Centers the card using the scaled size, e.g. 100-wide bounds and 67-wide cards give an x
		// offset of 16.
		int xOffset = (right - left - images.getScaledWidth()) / 2;
		int yOffset = (bottom - top - images.getScaledHeight()) / 2;

		int x = xOffset + left;
		int y = yOffset + top;

		topSprite.setPosition(x, y);
		bottomSprite.setPosition(x, y);

		updateCount();
	}

	/**
	 * Refreshes the count label, if any, and centers it on the deck.
	 */
	public void updateCount() {
		if (!(countLabel == null)) {
			countLabel.updateSize();
			Point point = centerPoint();
			countLabel.setPosition(point.x, point.y);
		}
	}

	private Point centerPoint() {
		int lw = countLabel.getWidth();
		// The label's left edge never goes left of x 2, even when the label is wider than the
		// bounds.
		int x = Math.max((bounds.left + bounds.right - lw) / 2, 2);
		int y = bounds.top
				+ (bounds.bottom - bounds.top - countLabel.getHeight()) / 2;
		return new Point(x, y);
	}

	@Override
	public CardSprite getSprite(int slot) {
		// Only the top sprite can be reached by slot.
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
		// Only the top sprite's active state changes; the bottom sprite keeps its own.
		topSprite.setActive(true);
	}

	public void hide() {
		topSprite.setActive(false);
	}

	@Override
	public Card getCard(int slot) {
		if (slot == 0 || slot == 1) {
			return Card.UNKNOWN;
		} else
			return null;
	}

	@Override
	public int getDepth(int slot) {
		// Slots other than 0 and 1 are rejected.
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

	public Point getCenter() {
		Rect bounds = getBounds();
		return new Point(bounds.centerX(), bounds.centerY());
	}

	public void setVisible(boolean visible) {
		bottomSprite.setVisible(visible);
		topSprite.setVisible(visible);
	}
}
