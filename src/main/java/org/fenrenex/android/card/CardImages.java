/*
 * Holds one set of card bitmaps for the currently chosen size and draws them onto a canvas. resize
 * picks the largest entry of the fixed size table that fits the given area, or the one below it
 * when the fixed-size option is set, loads that entry's images through the context, and setBitmaps
 * cuts the card sheet into one bitmap per suit and face. drawCard maps a card to its bitmap and
 * drawCardBitmap paints it with an optional shadow and a horizontal squeeze for rotation. Size
 * listeners are notified only when the chosen entry actually changes.
 */
package org.fenrenex.android.card;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.fenrenex.android.option.Options;
import org.fenrenex.util.Observable;
import org.fenrenex.card.Card;
import org.fenrenex.card.Face;
import org.fenrenex.card.Suit;

/**
 * A class that holds the card images for the selected card size, and is able
 * to paint them.
 */
public class CardImages {
	/**
	 * Shared anti-aliased paint, set up once by the static block below.
	 */
	public static final Paint antiAliasPaint = new Paint();

	static {
		antiAliasPaint.setAntiAlias(true);
	}

	public interface SizeListener {
		public void onChanged();
	}

	/**
	 * Ordered from smallest to largest; chooseSize relies on this ascending order when it keeps
	 * the last fitting entry.
	 */
	private static final CardSize SIZES[] = {
			new CardSize("_43x64", 43, 64),
			new CardSize("_67x91", 67, 91),
			new CardSize("_79x123", 79, 123),
			new CardSize("_107x150", 107, 150),
			new CardSize("_132x190", 132, 190),
			new CardSize("_167x242", 167, 242),
			new CardSize("_221x320", 221, 320)		
	};

	private static CardSize sizes[] = SIZES;

	/**
	 * Compared by reference in chooseSize, so bitmaps are reloaded only when a different table
	 * entry is chosen.
	 */
	private CardSize currentSize;

	private final Rect srcRect = new Rect();

	private final RectF dstRect = new RectF();

	private final Rect halfSrcRect = new Rect();

	private final RectF halfDstRect = new RectF();

	/**
	 * Indexed by suit ordinal, then face ordinal; both ordinals must stay below 4 and 13.
	 */
	private final Bitmap[][] cardBitmaps = new Bitmap[4][13];

	private Bitmap backBitmap, emptyBitmap, blankBitmap, shadowBitmap;

	private Bitmap[] cachedBitmaps;

	private int scaledWidth, scaledHeight;

	/**
	 * Taken from the shadow bitmap's size, not from the card size.
	 */
	private int sourceWidth, sourceHeight;

	private int cardWidth, cardHeight;

	private final Observable<SizeListener> listeners;

	private Context context;

	public CardImages(Context context) {
		this.context = context;
		this.listeners = new Observable<SizeListener>(SizeListener.class);
	}

	/**
	 * cardWidth and cardHeight must already hold the chosen size, because the card sheet is cut
	 * into a grid with one row per suit and one column per face. For 67x91 cards, suit ordinal 1
	 * and face ordinal 2 are cut from x 134, y 91.
	 */
	public void setBitmaps(Bitmap cards, Bitmap blank, Bitmap back,
			Bitmap empty, Bitmap shadow) {
		for (Suit suit : Suit.values()) {
			int suitIndex = suit.ordinal();

			int rowTop = suitIndex * cardHeight;

			for (Face face : Face.values()) {
				int faceIndex = face.ordinal();

				Bitmap bm = Bitmap.createBitmap(cards, faceIndex * cardWidth,
						rowTop, cardWidth, cardHeight);
				cardBitmaps[suitIndex][faceIndex] = prepareBitmap(new Card(face, suit), bm);
			}
		}

		backBitmap = prepareBitmap(Card.UNKNOWN, back);
		emptyBitmap = prepareBitmap(null, empty);
		blankBitmap = prepareBitmap(Card.anyCard(), blank);

		shadowBitmap = shadow;

		sourceWidth = shadowBitmap.getWidth();
		sourceHeight = shadowBitmap.getHeight();

		// Any cached bitmaps belong to the previous set, so they are dropped.
		cachedBitmaps = null;
	}

	/**
	 * Hook for subclasses to adjust each bitmap; card is UNKNOWN for the back, anyCard() for the
	 * blank and null for the empty slot. Here the bitmap is returned unchanged.
	 */
	protected Bitmap prepareBitmap(Card card, Bitmap bitmap) {
		return bitmap;
	}

	public void drawCard(Canvas canvas, Card card, int x, int y, Paint paint,
			float rotate, int alpha, int shadowAlpha) {
		// A null card draws nothing; the special cards are tested in the order any, unknown, empty
		// before the suit and face grid is used.
		if (card != null) {
			Bitmap bitmap = card.isAny() ? blankBitmap
					: (card.isUnknown() ? backBitmap
							: (card.isEmpty() ? emptyBitmap
									: cardBitmaps[card.getSuit().ordinal()][card
											.getFace().ordinal()]));
			drawCardBitmap(canvas, x, y, paint, bitmap, getScaledWidth(),
					getScaledHeight(), rotate, alpha, shadowAlpha);
		}
	}

	@SuppressLint("FloatMath")
	void drawCardBitmap(Canvas canvas, int x, int y, Paint paint,
			Bitmap bitmap, int width, int height, float rotate, int alpha,
			int shadowAlpha) {
		float halfCorrection = 0;

		// Rotation squeezes the card by halfCorrection on each side. width / 2 is integer
		// division, so width 67 and rotate of pi/6 radians give 33 * 0.5 = 16.5, and the card
		// spans x + 16.5 to x + 50.5.
		if (rotate != 0) {
			halfCorrection = (float) (width / 2 * Math.sin(rotate));
		}

		// The shadow is drawn only when the card is not clipped, that is when the scaled size
		// equals the card size.
		if (shadowAlpha > 0 && scaledWidth == cardWidth
				&& scaledHeight == cardHeight) {
			paint.setAlpha(shadowAlpha);
			if (halfCorrection == 0) {
				halfSrcRect.set(0, 0, sourceWidth, sourceHeight);
				halfDstRect.set(x, y, sourceWidth + x, sourceHeight + y);
				canvas.drawBitmap(shadowBitmap, halfSrcRect, halfDstRect, paint);
			} else {
				// Both shadow halves are drawn unscaled and each moves inward by halfCorrection,
				// so the outer edges follow the narrowed card while a middle strip of 2 *
				// halfCorrection is left out.
				int xHalf = cardWidth / 2;
				int xUpperHalf = x + xHalf;

				halfSrcRect.set(0, 0, (int) (xHalf - halfCorrection),
						sourceHeight);
				halfDstRect.set(x + halfCorrection, y, xUpperHalf,
						sourceHeight + y);
				canvas.drawBitmap(shadowBitmap, halfSrcRect, halfDstRect, paint);

				halfSrcRect.set((int) (xHalf + halfCorrection), 0, sourceWidth,
						sourceHeight);
				halfDstRect.set(
						xUpperHalf,
						y,
						xUpperHalf + sourceWidth - xHalf - halfCorrection,
						sourceHeight + y);
				canvas.drawBitmap(shadowBitmap, halfSrcRect, halfDstRect, paint);
			}
		}

		// Cropping the source to the scaled size shows only the top-left part of the bitmap when
		// the area is smaller than the card.
		srcRect.set(0, 0, scaledWidth, scaledHeight);
		dstRect.set(x, y, x + width, y + height);
		dstRect.left += halfCorrection;
		dstRect.right -= halfCorrection;
		// The caller's paint keeps this alpha after the call.
		paint.setAlpha(alpha);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
	}

	/**
	 * Returns the actual width of this card, which may be less than the actual
	 * card width size.
	 */
	public int getScaledWidth() {
		return scaledWidth;
	}

	/**
	 * Returns the actual height of this card, which may be less than the actual
	 * card width size.
	 */
	public int getScaledHeight() {
		return scaledHeight;
	}

	/**
	 * Returns the width of cards in the selected size.
	 */
	public int getCardWidth() {
		return cardWidth;
	}

	/**
	 * Returns the height of cards in the selected size.
	 */
	public int getCardHeight() {
		return cardHeight;
	}

	/**
	 * Set a new card size.
	 */
	public void resize(Options options, int width, int height) {
		// chooseSize runs first so cardWidth and cardHeight are current. When nothing fits, the
		// smallest size is still used and clipped: a 30x50 area gives 43x64 cards drawn as 30x50.
		chooseSize(options, width, height);
		scaledWidth = Math.min(width, cardWidth);
		scaledHeight = Math.min(height, cardHeight);
	}

	private void chooseSize(Options options, int width, int height) {
		// Without a context nothing can be loaded, so the size stays as it was, zero before the
		// first successful call.
		if (context == null)
			return;

		// If no entry fits, the smallest one is used.
		CardSize chosen = sizes[0];
		CardSize preferred = sizes[0];

		// the largest fitting size, or the one below it when options.isFixedSize()
		for (CardSize cs : sizes) {
			// Width may equal the area but height must be strictly smaller. For a 100x150 area the
			// fitting entries are 43x64, 67x91 and 79x123; without fixed size chosen ends as
			// 79x123, with fixed size chosen lags one step behind preferred and ends as 67x91.
			if (cs.getWidth() <= width && cs.getHeight() < height) {
				if (!options.isFixedSize()) {
					preferred = cs;
				}

				chosen = preferred;
				preferred = cs;
			}
		}

		if (chosen != currentSize) {
			currentSize = chosen;

			cardWidth = chosen.getWidth();
			cardHeight = chosen.getHeight();

			Bitmap cards = chosen.loadCards(context);
			Bitmap blank = chosen.loadBlank(context);
			Bitmap back = chosen.loadBack(context);
			Bitmap empty = chosen.loadEmpty(context);
			Bitmap shadow = chosen.loadShadow(context);

			setBitmaps(cards, blank, back, empty, shadow);

			// Listeners run only after the new bitmaps are in place.
			listeners.notifier().onChanged();
		}
	}

}
