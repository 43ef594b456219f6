/*
 * Draws one card through a shared CardImages renderer at the sprite's position, plus its offset,
 * with an optional tint and a shadow whose strength follows the sprite's alpha. Width and height
 * come from the renderer, so every sprite using one renderer has the same size. Hit testing has
 * two forms: contains measures from getPosition and containsOriginalPoint measures from getOrigin.
 */
package org.fenrenex.android.card;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;

import org.fenrenex.android.animation.Sprite;
import org.fenrenex.card.Card;

public class CardSprite extends Sprite implements Cloneable {

	private static final ColorFilter GRAY_FILTER = new LightingColorFilter(
			0xFFCCCCCC, 0x00000000);

	private final CardImages renderer;

	private final Paint paint;

	private Card card;

	private float scale;

	/**
	 * Color.WHITE means draw applies no colour filter; any other value multiplies the card's
	 * colours through a LightingColorFilter.
	 */
	private int tintColor;

	/**
	 * Shadow opacity from 0 to 255 before draw scales it by alpha.
	 */
	private int shadowAlpha;

	private int alpha;

	public CardSprite(final CardImages renderer, Card card) {
		this.renderer = renderer;
		this.card = card;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(14);
		alpha = 255;
		tintColor = Color.WHITE;
	}

	@Override
	public Object clone() {
		// scale is private to this class, so it is copied here; the inherited copyFrom handles the
		// rest of the state it covers.
		CardSprite sprite = new CardSprite(renderer, card);
		sprite.scale = scale;
		sprite.copyFrom(this);
		return sprite;
	}

	public void setCard(Card card) {
		this.card = card;
	}

	public Card getCard() {
		return card;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	@Override
	public boolean contains(int x, int y) {
		Point position = getPosition();

		int dx = x - position.x;
		int dy = y - position.y;

		// The range is half-open: with position (10, 20) and width 50, x from 10 to 59 is inside
		// and x = 60 is not.
		return dx >= 0 && dy >= 0 && dx < getWidth() && dy < getHeight();
	}

	public boolean containsOriginalPoint(int x, int y) {
		Point position = getOrigin();

		int dx = x - position.x;
		int dy = y - position.y;

		return dx >= 0 && dy >= 0 && dx < getWidth() && dy < getHeight();
	}

	public void setShadowAlpha(int shadowAlpha) {
		this.shadowAlpha = shadowAlpha;
	}

	@Override
	public void draw(Canvas canvas) {
		if (card != null) {
			Point position = getPosition();
			// shadowAlpha scaled by alpha; shadowAlpha 255 with alpha 128 gives 128.
			int shadowAlpha = this.shadowAlpha * alpha / 255;

			// The Paint is reused between draws, so setting a null filter also removes a tint left
			// over from an earlier call.
			if (tintColor == Color.WHITE) {
				paint.setColorFilter(null);
			} else {
				paint.setColorFilter(new LightingColorFilter(tintColor, 0));
			}
			// The y coordinate is shifted by the Sprite offset; x is used as given.
			renderer.drawCard(canvas, card, position.x, position.y
					+ getOffset(), paint, scale, alpha, shadowAlpha);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	public int getHeight() {
		return renderer.getScaledHeight();
	}

	@Override
	public int getWidth() {
		return renderer.getScaledWidth();
	}

	@Override
	public String toString() {
		Point position = getPosition();
		Point orig = getOrigin();
		return "CardSprite[card=" + card + ",pos=" + position.x + ","
				+ position.y + ",orig=" + orig.x + "," + orig.y + ",w="
				+ getWidth() + ",h=" + getHeight() + ",depth=" + getDepth()
				+ ",alpha=" + alpha + "]";
	}
}
