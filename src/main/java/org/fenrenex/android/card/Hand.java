/*
 * Lays out one group of card sprites inside a bounds rectangle and animates them when cards are
 * moved, inserted or removed. cards holds the model, and sprites and cardSlots grow together, one
 * entry per slot, and are never shrunk; surplus sprites are only hidden. computePositions picks a
 * horizontal, vertical or stacked set of points, sorts the cards through a CardMapping, and
 * reorders the points so entry n belongs to card n. relayout places sprites at once, while the
 * edit methods change cards first and then run MoveAnimations on the Animator. The hand also owns
 * a count label and a message text sprite, and cardSize must be set before any layout.
 */
package org.fenrenex.android.card;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.android.view.GameView;
import org.fenrenex.android.option.Options;
import org.fenrenex.android.animation.AnimationGroup;
import org.fenrenex.android.animation.Animator;
import org.fenrenex.android.animation.FadeAnimation;
import org.fenrenex.android.animation.LabelSprite;
import org.fenrenex.android.animation.MoveAnimation;
import org.fenrenex.android.animation.ScaleAnimation;
import org.fenrenex.android.animation.TextSprite;
import org.fenrenex.card.Card;
import org.fenrenex.card.CardMapping;
import org.fenrenex.card.Cards;
import org.fenrenex.card.NamedIndex;
import org.fenrenex.card.SlotChange;

public class Hand implements CardGroup {

	public enum Orientation {

		HORIZONTAL, VERTICAL, STACK;
	}

	private final NamedIndex handId;

	private final Animator animator;

	/**
	 * After sort(cards), positionOf(n) gives card n's index in the layout point array, and depths
	 * are derived from that same index.
	 */
	private final CardMapping order;

	private final List<CardSprite> sprites;

	/**
	 * Grown in step with sprites by ensureSprites, so index n in both lists refers to the same
	 * slot.
	 */
	private final List<CardSlot> cardSlots;

	private final Cards cards;

	private final Rect bounds = new Rect();

	private final TextSprite messageText;

	/**
	 * Created lazily by ensureCountLabel and null until then; computeLabelPosition needs it to be
	 * set.
	 */
	private LabelSprite countLabel;

	private int viewWidth;

	private int viewHeight;

	/**
	 * Bounds of the cards of the most recently laid out horizontal or vertical
	 * hand.
	 */
	private static final Rect lastCardBounds = new Rect();

	private Orientation orientation;

	private CardImages cardSize;

	private final Drawable cardBack;

	/**
	 * When true, the count label is placed just left of a single card centred in bounds instead of
	 * centred itself.
	 */
	private boolean centered;

	/**
	 * Chooses where the count label sits vertically: BOTTOM, TOP, or vertically centred for any
	 * other value.
	 */
	private int gravity;

	/**
	 * Card depths run from this value upward, one per layout position.
	 */
	private int baseDepth;

	private GameView parentView;

	/**
	 * Lowest y that the count label and the message may use.
	 */
	private int topOffset;

	public Hand(NamedIndex handId, Resources resources, Animator animator,
			Drawable cardBack, Orientation orientation) {
		super();
		this.handId = handId;
		this.animator = animator;
		this.parentView = animator.getView();
		this.cardBack = cardBack;
		this.orientation = orientation;
		this.cards = new Cards();
		this.sprites = new ArrayList<CardSprite>();
		this.cardSlots = new ArrayList<CardSlot>();
		this.order = new CardMapping();
		baseDepth = 100;
		gravity = Gravity.BOTTOM;

		messageText = new TextSprite(
				resources.getDisplayMetrics().densityDpi,
				Paint.Align.CENTER);
		// The message gets the highest possible depth and stays hidden until setMessage or
		// showMessage shows it.
		messageText.setDepth(Integer.MAX_VALUE);
		messageText.setVisible(false);

		animator.addSprite(messageText);
	}

	public GameView getParentView() {
		return parentView;
	}

	public void setLabelText(String text) {
		ensureCountLabel();

		countLabel.setText(text);
		updateCountLabel();
	}

	public LabelSprite ensureCountLabel() {
		if (countLabel == null) {
			countLabel = new LabelSprite(cardBack);
			// Depth 1000 is the same value given to a card while it moves in moveCard and
			// insertCard.
			countLabel.setDepth(1000);
			animator.addSprite(countLabel);
		}

		return countLabel;
	}

	public void setCardSize(CardImages cardSize) {
		this.cardSize = cardSize;
	}

	public void setViewport(int left, int top, int right, int bottom,
			int viewWidth, int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;

		// For an 800 by 480 view the text size is min(48, 40) = 40.
		messageText.setTextSize(Math.min(viewHeight / 10, viewWidth / 20));

		bounds.set(left, top, right, bottom);
		relayout();
	}

	/**
	 * Animate the current layout from the old one.
	 */
	public int layoutAnimated(int left, int top, int right, int bottom,
			int viewWidth, int viewHeight) {

		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;

		bounds.set(left, top, right, bottom);

		// Unlike relayout, this does not call ensureSprites and does not assign cards or depths,
		// so sprites must already exist for every card.
		List<Point> positions = computePositions();

		int size = positions.size();
		for (int n = 0; n < size; n++) {
			CardSprite sprite = sprites.get(n);
			MoveAnimation animation = new MoveAnimation(sprite,
					sprite.getOrigin(), positions.get(n), 1000);
			animation.setSmooth(true);
			animator.animate(animation, null, 0);
		}

		Point point = computeLabelPosition();
		MoveAnimation animation = new MoveAnimation(countLabel,
				countLabel.getOrigin(), point, 1000);
		animator.animate(animation, null, 0);

		// Returns the same 1000 given to every MoveAnimation above.
		return 1000;
	}

	@Override
	public Rect getBounds() {
		return bounds;
	}

	/** Forces a redraw of all cards in this hand */
	public void relayout() {
		// Runs first so that sprites.get(n) exists for every card index used by applyPositions.
		ensureSprites();

		List<Point> positions = computePositions();
		applyPositions(positions);
		updateCountLabel();
		centerMessage();
	}

	public void updateCountLabel() {
		if (countLabel != null) {
			countLabel.updateSize();

			Point position = computeLabelPosition();

			countLabel.setPosition(position.x, position.y);

		}
	}

	private Point computeLabelPosition() {
		int labelWidth = countLabel.getWidth();
		int labelX;
		if (centered) {
			// Example: bounds from 0 to 400, card width 60 and label width 30 give 200 - 30 - 30 -
			// 2 = 138, so the label ends at 168, two pixels left of the card edge at 170.
			labelX = (bounds.left + bounds.right) / 2 - labelWidth
					- cardSize.getScaledWidth() / 2 - 2;
		} else {
			// Centres the label in bounds, keeping it at least 2 pixels from the left edge and,
			// below, 2 pixels from the view's right edge.
			labelX = Math
					.max((bounds.left + bounds.right - labelWidth) / 2, 2);
			if (labelX + labelWidth > viewWidth - 2) {
				labelX = viewWidth - 2 - labelWidth;
			}
		}
		int labelY;

		if (gravity == Gravity.BOTTOM) {
			// The label's bottom sits one sixteenth of a card height above the bottom of bounds.
			labelY = bounds.bottom - countLabel.getHeight() - cardSize.getScaledHeight() / 16;
		} else if (gravity == Gravity.TOP) {
			// Math.max keeps the label on screen when bounds start above the view.
			labelY = Math.max(0, bounds.top) + cardSize.getScaledHeight() / 16;
		} else {
			labelY = bounds.top
					+ (bounds.bottom - bounds.top - countLabel.getHeight()) / 2;
		}

		// The topOffset floor is applied after every gravity case, so it overrides them.
		labelY = Math.max(topOffset, labelY);

		return new Point(labelX, labelY);
	}

	public void centerMessage() {
		int textWidth = messageText.getTextWidth();
		int textHeight = messageText.getTextHeight();

		int centerX = bounds.left + bounds.width() / 2;
		int centerY = bounds.top + bounds.height() / 2;

		// The clamps run in order and the last one wins: with viewWidth 300, text width 200 and
		// centre 40, max gives 100 and min(200, 100) keeps 100.
		centerY = Math.max(topOffset + textHeight / 2, centerY);

		// Stay in margin
		centerX = Math.max(textWidth / 2, centerX);
		centerX = Math.min(viewWidth - textWidth / 2, centerX);
		centerY = Math.max(textHeight / 2, centerY);
		centerY = Math.min(viewHeight - textHeight / 2, centerY);

		messageText.setPosition(centerX, centerY);
	}

	/** Moves the existing sprites to the desired positions. */
	void applyPositions(List<Point> positions) {

		// positions holds one point per card; sprites beyond that count are hidden in the second
		// loop.
		for (int n = 0; n < positions.size(); n++) {
			CardSprite sprite = sprites.get(n);
			sprite.setCard(cards.getCard(n));
			sprite.setTag(cardSlots.get(n));
			sprite.setVisible(true);
			// Depth follows the sorted layout position, so overlapping cards stack in display
			// order.
			sprite.setDepth(baseDepth + order.positionOf(n));

			Point position = positions.get(n);

			sprite.setPosition(position.x, position.y);
		}
		for (int n = positions.size(); n < sprites.size(); n++) {
			sprites.get(n).setVisible(false);
		}
	}

	@Override
	public int getDepth(int n) {
		return baseDepth + order.positionOf(n);
	}

	private void animateTo(final List<Point> positions, final int duration,
			final int delay, final Runnable onDone) {

		AnimationGroup group = new AnimationGroup();

		int n = 0, size = positions.size();
		for (; n < size; n++) {
			CardSprite sprite = sprites.get(n);
			sprite.setCard(cards.getCard(n));
			sprite.setTag(cardSlots.get(n));
			sprite.setVisible(true);

			Point from = sprite.getPosition();
			Point to = positions.get(n);

			// Sprites already at their target get no animation; all sprites are still snapped and
			// given depths by applyPositions when the group finishes.
			if (!to.equals(from)) {
				group.add(new MoveAnimation(sprite, from, to, duration));
			}
		}

		for (; n < sprites.size(); n++) {
			sprites.get(n).setVisible(false);
		}
		animator.animate(group, new Runnable() {

			public void run() {
				applyPositions(positions);
				if (onDone != null)
					onDone.run();
			}
		}, delay);
	}

	private List<Point> computePositions() {
		Point[] points;

		switch (orientation) {
		case HORIZONTAL:
			points = horizontalPositions();
			break;
		case VERTICAL:
			points = verticalPositions();
			break;
		case STACK:
			points = stackPositions();
			break;
		default:
			throw new RuntimeException(String.valueOf(orientation));
		}

		List<Point> result = new ArrayList<Point>(points.length);

		// Sort first
		order.sort(cards);

		// points is indexed by layout position and result by card index: if card 0 sorts to
		// position 2, result[0] is points[2].
		for (int n = 0; n < points.length; n++) {
			result.add(points[order.positionOf(n)]);
		}

		return result;
	}

	private Point[] horizontalPositions() {
		return layoutCards(cardSize, cards, bounds,
				computeOverlap(cardSize.getScaledWidth()));
	}

	/**
	 * Synchronized because it writes the shared static lastCardBounds. Example: width 1000, card
	 * width 100, four cards and maxOverlap 20 give deltaX 300; the gap of 200 exceeds 20, so
	 * deltaX becomes 120, totalWidth 460, and the row starts 270 pixels in from the left.
	 */
	public static synchronized Point[] layoutCards(CardImages cardSize,
			Cards cards, Rect bounds, int maxOverlap) {
		int size = cards.size();
		Point[] points = new Point[size];
		int cardWidth = cardSize.getScaledWidth();
		int cardHeight = cardSize.getScaledHeight();

		int gw = bounds.right - bounds.left;
		int gh = bounds.bottom - bounds.top;
		int deltaX, totalWidth, totalHeight = cardHeight;

		if (size == 0) {
			deltaX = 0;
			totalWidth = 0;
		} else if (size == 1) {
			deltaX = 0;
			totalWidth = cardWidth;
		} else {
			// Spreads the cards so the last one ends at the right edge; a narrow bounds makes
			// deltaX smaller than cardWidth, so the cards overlap.
			deltaX = (gw - cardWidth) / (size - 1);

			if (deltaX - cardWidth > maxOverlap) {
				deltaX = maxOverlap + cardWidth;
			}

			totalWidth = cardWidth + (size - 1) * deltaX;
		}

		// Centres the row vertically in bounds.
		int sy = bounds.top + (gh - totalHeight) / 2;
		int sx = bounds.left + (gw - totalWidth) / 2;
		int y = sy;
		for (int i = 0; i < size; i++) {
			int x = sx + i * deltaX;
			points[i] = new Point(x, y);
		}

		lastCardBounds.set(sx, sy, sx + totalWidth, sy + totalHeight);

		return points;
	}

	protected int computeOverlap(int cardWidth) {
		// One fifth of the card width; it is protected, so a subclass can change the cap passed to
		// layoutCards.
		return cardWidth / 5;
	}

	private Point[] verticalPositions() {
		int size = cards.size();
		Point[] points = new Point[size];
		int cardWidth = cardSize.getScaledWidth();
		int cardHeight = cardSize.getScaledHeight();

		int gw = bounds.right - bounds.left;
		int gh = bounds.bottom - bounds.top;
		int deltaY, totalWidth = cardWidth, totalHeight;

		if (size == 0) {
			deltaY = 0;
			totalHeight = 0;
		} else if (size == 1) {
			deltaY = 0;
			totalHeight = cardHeight;
		} else {
			deltaY = (gh - cardHeight) / (size - 1);

			// Uses the same gap cap as the horizontal layout, with a fixed fifth of the card
			// height.
			if (deltaY - cardHeight > cardHeight / 5) {
				deltaY = cardHeight / 5 + cardHeight;
			}

			totalHeight = cardHeight + (size - 1) * deltaY;
		}

		int x = bounds.left + (gw - totalWidth) / 2;
		int y = bounds.top + (gh - totalHeight) / 2;

		for (int i = 0; i < size; i++) {
			points[i] = new Point(x, y + i * deltaY);
		}

		lastCardBounds.set(x, y, x + totalWidth, y + totalHeight);

		return points;
	}

	/**
	 * Top-left corner of a single card centred in bounds.
	 */
	private Point centerPoint() {
		final int cardWidth = cardSize.getScaledWidth();
		final int cardHeight = cardSize.getScaledHeight();

		final int gw = bounds.right - bounds.left;
		final int gh = bounds.bottom - bounds.top;

		final int x = bounds.left + (gw - cardWidth) / 2;
		final int y = bounds.top + (gh - cardHeight) / 2;

		return new Point(x, y);
	}

	private Point[] stackPositions() {
		Point point = centerPoint();
		int size = cards.size();
		Point[] points = new Point[size];

		for (int i = 0; i < size; i++) {
			// Each entry is its own Point copy, so changing one does not move the others.
			points[i] = new Point(point);
		}

		return points;
	}

	private void ensureSprites() {
		final int size = cards.size();
		while (sprites.size() < size) {
			final int n = sprites.size();
			// New sprites show Card.unknownCard() until applyPositions or an edit method gives
			// them a real card, and each one reports this hand's current parent view.
			final CardSprite sprite = new CardSprite(cardSize,
					Card.unknownCard()) {

				@Override
				public GameView getView() {
					return getParentView();
				}

			};
			animator.addSprite(sprite);
			sprites.add(sprite);
			cardSlots.add(new CardSlot(this, n));
		}

		// Also resets every sprite to full opacity, undoing any fade left from an earlier
		// animation.
		for (int n = 0; n < sprites.size(); n++) {
			sprites.get(n).setVisible(n < size);
			sprites.get(n).setAlpha(255);
		}
	}

	public void setCards(Cards cards) {
		this.cards.setCards(cards);
		relayout();
	}

	public Cards getCards() {
		return cards;
	}

	@Override
	public Card getCard(int pos) {
		// Returns null for an out-of-range position instead of throwing.
		return pos >= 0 && pos < cards.size() ? cards.getCard(pos) : null;
	}

	public void faceUp() {
		if (orientation == Orientation.STACK) {
			// Only the top card of a stack becomes active; this needs at least one card.
			sprites.get(cards.size() - 1).setActive(true);
		} else {
			for (CardSprite sprite : sprites) {
				sprite.setActive(true);
			}
		}
	}

	public void faceDown() {
		for (CardSprite sprite : sprites) {
			sprite.setActive(false);
		}
	}

	public int cardIndexAt(int x, int y) {
		int bestPos = -1;
		int bestDepth = Integer.MIN_VALUE;
		// Tests each card against its origin rectangle and keeps the deepest hit; the strict
		// comparison keeps the lower index on a tie, and -1 means no card contains the point.
		for (int n = 0; n < cards.size(); n++) {
			CardSprite sprite = sprites.get(n);
			int depth = getDepth(n);
			if (sprite.containsOriginalPoint(x, y)) {
				if (depth > bestDepth) {
					bestDepth = depth;
					bestPos = n;
				}
			}
		}
		return bestPos;
	}

	@Override
	public CardSprite getSprite(int n) {
		return sprites.get(n);
	}

	@Override
	public NamedIndex getHandId() {
		return handId;
	}

	public SlotChange createCardRef(int pos) {
		return new SlotChange(handId, pos);
	}

	public void moveCard(Card card, final int sourcePos, final int targetPos,
			int duration) {

		// The sprite at targetPos is the one raised and shadowed while every sprite slides.
		final CardSprite movingSprite = sprites.get(targetPos);
		final CardSprite origSprite = sprites.get(sourcePos);

		final List<Point> origPositions = computePositions();
		final List<Point> newPositions = new ArrayList<Point>();
		newPositions.addAll(origPositions);

		newPositions.remove(sourcePos);
		// Example: moving from 0 to 2 among four cards gives [p1, p2, current position of sprite
		// 0, p3].
		newPositions.add(targetPos, new Point(origSprite.getPosition()));

		cards.remove(sourcePos);
		cards.add(targetPos, card);

		// Each sprite takes the card now at its index and slides from where that card was to its
		// own slot: sprite 0 now shows the old card 1 and moves from p1 to p0.
		for (int i = 0, size = cards.size(); i < size; i++) {

			final Point origPosition = origPositions.get(i);
			final int index = i;
			final CardSprite sprite = sprites.get(i);
			final Point targetPosition = newPositions.get(i);

			sprite.setCard(cards.get(i));

			if (sprite == movingSprite) {
				sprite.setDepth(1000);
				sprite.setShadowAlpha(255);
			} else {
				sprite.setDepth(getDepth(i));
				sprite.setShadowAlpha(0);
			}

			MoveAnimation animation = new MoveAnimation(sprite,
					targetPosition, origPosition, duration);

			animator.animate(animation, new Runnable() {

				public void run() {
					sprite.setPosition(origPosition);
					sprite.setShadowAlpha(0);
					sprite.setDepth(getDepth(index));
				}
			}, 0);
		}
	}

	public void insertCard(int pos, Card currentCard, Point currentPosition,
			Card targetCard, int duration, int delay) {

		// Old positions are taken before the card is added; the new card starts at
		// currentPosition, and cards after pos keep their old points because of the index shift.
		final List<Point> origPositions = computePositions();

		origPositions.add(pos, currentPosition);
		cards.add(pos, targetCard);

		// Adds a sprite when the hand has grown beyond its sprite count, and resets visibility and
		// alpha.
		ensureSprites();
		final List<Point> targetPositions = computePositions();

		for (int i = 0, size = cards.size(); i < size; i++) {

			final Point targetPosition = targetPositions.get(i);
			final int targetDepth = getDepth(i);
			final CardSprite sprite = sprites.get(i);
			if (i == pos) {
				sprite.setShadowAlpha(255);
				sprite.setDepth(1000);
				sprite.setCard(currentCard);
				if (!currentCard.equals(targetCard)) {
					CardTurnAnimation animation = new CardTurnAnimation(sprite, targetCard,
							duration / 2);
					// The turn takes half the move and begins a quarter of the way in: with
					// duration 400 and delay 0 it runs from 100 to 300.
					animator.animate(animation, null, duration / 4 + delay);
				}
			} else {
				sprite.setDepth(targetDepth);
				sprite.setCard(cards.get(i));
			}

			Point origPosition = origPositions.get(i);

			sprite.setTag(cardSlots.get(i));

			MoveAnimation animation = new MoveAnimation(sprite,
					origPosition, targetPosition, duration);

			animator.animate(animation, new Runnable() {

				public void run() {
					sprite.setPosition(targetPosition);
					sprite.setShadowAlpha(0);
					sprite.setDepth(targetDepth);
				}
			}, delay);
		}
	}

	public void removeCard(int n, int duration, int delay) {
		removeCard(n, duration, delay, null);
	}

	public void removeCard(int n, int duration, int delay, Runnable onDone) {
		// Points taken before removal, minus the removed entry, are where the remaining cards were
		// shown.
		List<Point> positions = computePositions();
		positions.remove(n);

		cards.removeAt(n);

		List<Point> newPositions = computePositions();

		// Put the remaining sprites at their old positions
		for (int i = 0, size = cards.size(); i < size; i++) {
			CardSprite sprite = sprites.get(i);
			// Sprites take the remaining cards and snap to those old points, so animateTo can
			// slide them to the new layout.
			sprite.setPosition(positions.get(i));
			sprite.setCard(cards.get(i));
			sprite.setTag(cardSlots.get(i));
			// The sprite may have been faded out for the card that left.
			sprite.setAlpha(255);
			sprite.setDepth(baseDepth + order.positionOf(i));
		}

		animateTo(newPositions, duration, delay, onDone);
	}

	@Override
	public CardSprite getTopSprite() {
		// With no cards the index is -1 and sprites.get throws.
		return sprites.get(cards.size() - 1);
	}

	@Override
	public String toString() {
		return "Hand[id=" + handId + ",cards=" + cards + ",bounds=" + bounds
				+ ",vw=" + viewWidth + ",vh=" + viewHeight + "]";
	}

	public void setTopOffset(int topOffset) {
		this.topOffset = topOffset;
	}

	/**
	 * Shows the message over the hand until another replaces it; null hides it.
	 */
	public void setMessage(String message) {
		messageText.setText(message);
		messageText.setColor(0xFFFF6666);
		messageText.setAlpha(255);
		messageText.setTextScale(1.0f);
		messageText.setVisible(message != null);
		centerMessage();
	}

	public int showMessage(String message, int color, int speed) {
		return showMessage(message, color, speed, true);
	}

	public int showMessage(String message, int color, int speed,
			boolean vanish) {
		return showMessage(message, color, speed, vanish, 1.0f);
	}

	public int showMessage(String message, int color, int speed,
			boolean vanish, float maxScale) {
		int duration = Options.adjustDuration(speed, 500, 3000);
		return showMessage(message, color, vanish, maxScale, duration);
	}

	public int showMessage(String message, int color, boolean vanish,
			float maxScale, int duration) {
		messageText.setText(message);
		messageText.setColor(color);
		messageText.setAlpha(255);
		// The text grows from scale 0 to maxScale over the first third of the duration.
		messageText.setTextScale(0.0f);
		messageText.setVisible(true);
		centerMessage();

		ScaleAnimation scaleAnimation = new ScaleAnimation(messageText, 0, maxScale,
				duration / 3);
		FadeAnimation alphaAnimation = new FadeAnimation(messageText, 255, 0, duration / 2);

		animator.animate(scaleAnimation, null, 0);
		if (vanish) {
			// The fade starts after duration + duration / 3 and lasts duration / 2, after which
			// the text is hidden.
			animator.animate(alphaAnimation, new Runnable() {

				public void run() {
					messageText.setVisible(false);
				}
			}, duration + duration / 3);
		}

		// Total time until the text is gone: with duration 1200 that is 600 + 1200 + 400 = 2200;
		// without vanishing it is 400, the end of the scale-up.
		return vanish ? duration / 2 + duration + duration / 3 : duration / 3;
	}

	public void resetDepth() {
		// Sets the y offset of every sprite, hidden ones included, to zero; depths are not changed
		// here.
		for (CardSprite sprite : sprites) {
			sprite.setYOffset(0);
		}
	}
}
