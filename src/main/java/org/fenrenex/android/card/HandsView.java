/*
 * Arranges a number of player hands, a turn-marker arrow and other card groups, and handles
 * dragging cards out of the first hand. One CardImages instance is built on the first construction
 * and shared by every later view. selectHand turns the arrow towards the chosen hand's label,
 * animated with a random duration, and lights that label once the arrow arrives. draggedSlot, the
 * one pulled-up card of hand 0, is kept in step with drags, drops and slot deletions, which all
 * animate with random timings.
 */
package org.fenrenex.android.card;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.image.Picture;
import org.fenrenex.android.animation.Animator;
import org.fenrenex.android.animation.LabelSprite;
import org.fenrenex.android.animation.MoveAnimation;
import org.fenrenex.android.image.ResourceImage;
import org.fenrenex.android.animation.RotateAnimation;
import org.fenrenex.android.animation.Sprite;
import org.fenrenex.android.view.GameView;
import org.fenrenex.game.GameModel;
import org.fenrenex.card.Card;
import org.fenrenex.card.Cards;
import org.fenrenex.card.NamedIndex;
import org.fenrenex.card.SlotChange;

public class HandsView extends GameView {

	/**
	 * Static, so createCardImages runs only for the first view built in the process; later views
	 * reuse that instance whatever they override.
	 */
	private static boolean initialized = false;

	private static CardImages cardImages;

	/**
	 * Replaced by every view built with at least one hand; all entries share one picture.
	 */
	private static Picture[] droidImages;

	private boolean selectable;

	private Hand[] hands;

	private List<CardGroup> containers;

	private Sprite turnMarker;

	/**
	 * -1 means no hand is selected; animateSelection ignores values outside the hand array.
	 */
	private int selectedHand;

	public interface DropValidator {
		public boolean canDropAt(int slot);
	}

	/**
	 * While set, a card pulled past the threshold is offered as a drop instead of being held up.
	 */
	private boolean pendingDrag;

	/**
	 * Index of the card in the first hand that has been dragged up, or -1.
	 */
	private int draggedSlot = -1;

	private DropValidator dropValidator;

	public HandsView(FenreNexActivity activity, GameModel model, int handCount) {
		super(activity, model);

		if (!initialized) {
			cardImages = createCardImages(activity);
			
			initialized = true;
		}

		setupHands(model, handCount);
	}

	protected CardImages createCardImages(FenreNexActivity activity) {
		return new CardImages(activity);
	}

	private void setupHands(GameModel engine, int handCount) {
		containers = new ArrayList<CardGroup>();

		Resources res = getResources();

		Animator animator = getAnimator();

		turnMarker = createTurnMarker();
		animator.addSprite(turnMarker);

		hands = new Hand[handCount];

		for (int i = 0; i < handCount; i++) {
			NamedIndex handId = new NamedIndex("hand", i);
			Drawable frame = res.getDrawable(R.drawable.g4a_name_frame);
			hands[i] = createHand(i, handId, frame);
			// Each label starts as a dash and gets its text size before the hand's card size is
			// set.
			hands[i].ensureCountLabel().setText("-");
			hands[i].ensureCountLabel().setTextSize(res.getDimension(R.dimen.g4a_nameLabelSize));
			hands[i].setCardSize(cardImages);
			addContainer(hands[i]);
		}

		if (handCount > 0) {
			droidImages = new Picture[handCount];
			droidImages[0] = new ResourceImage(res, R.drawable.g4a_droid);

			for (int i = 1; i < handCount; i++) {
				droidImages[i] = droidImages[0];
			}
		}
	}

	/**
	 * The turn marker: an arrow that animateSelection turns towards the selected hand's label.
	 */
	protected Sprite createTurnMarker() {
		final Picture arrow = new ResourceImage(getResources(), R.drawable.g4a_arrow_up);
		Sprite marker = new Sprite() {

			@Override
			public void draw(Canvas canvas) {
				Point p = getPosition();
				arrow.draw(canvas, p.x, p.y);
			}

			@Override
			public int getWidth() {
				return arrow.getWidth();
			}

			@Override
			public int getHeight() {
				return arrow.getHeight();
			}
		};
		marker.setVisible(false);
		marker.setDepth(1000);
		return marker;
	}

	protected Hand createHand(int index, NamedIndex handId, Drawable frame) {
		return new Hand(handId, getResources(), getAnimator(), frame, handOrientation(index));
	}

	protected Hand.Orientation handOrientation(int index) {
		// Even indices are horizontal and odd ones vertical, so four hands alternate horizontal,
		// vertical, horizontal, vertical.
		return index % 2 == 0 ? Hand.Orientation.HORIZONTAL : Hand.Orientation.VERTICAL;
	}

	/**
	 * Does nothing here, so the call from setHandLabel lays out nothing unless a subclass
	 * overrides it.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	/**
	 * A drop is accepted only when a validator is set and allows the slot; in non-selectable mode
	 * an accepted drop also turns hand 0 face down.
	 */
	protected boolean acceptDrop(int slot) {
		if (dropValidator == null || !dropValidator.canDropAt(slot))
			return false;

		if (!selectable) {
			getHand(0).faceDown();
		}

		return true;
	}

	protected void onDrag(CardGroup container, final int index, Point center) {
		final CardSprite sprite = container.getSprite(index);
		if (sprite == null) {
			System.err.println("warning, no sprite at " + index);
			return;
		}
		
		// The card counts as pulled up once origin y minus center.y exceeds a fifth of the card
		// height, e.g. more than 18 px for 91-high cards.
		if (sprite.getOrigin().y - center.y > getCardImages().getCardHeight() / 5) {
			if (pendingDrag) {
				// In pending mode a selectable view must not already hold a card up.
				if (selectable && draggedSlot != -1) {
					throw new AssertionError();
				}
				if (acceptDrop(index)) {
					pendingDrag = false;
				} else {
					// A rejected drop sends the card back to its place.
					undoDrag(getHand(0), index);
				}
			} else if (selectable && draggedSlot != index) {
				if (draggedSlot != -1) {
					undoDrag(getHand(0), draggedSlot);
				}
				draggedSlot = index;
			}
		} else {
			// Below the threshold, a different held card is released first, then this card is
			// returned.
			if (selectable && draggedSlot != -1 && draggedSlot != index) {
				undoDrag(getHand(0), draggedSlot);
				draggedSlot = -1;
			}
			
			undoDrag(container, index);
		}
	}

	public MoveAnimation undoDrag(final CardGroup c, final int slot) {
		// An empty slot has nothing to return, so null is given back.
		if (c.getCard(slot) == null) {
			System.err.println("Cannot undo drag: " + slot);
			return null;
		}
		final CardSprite sprite = c.getSprite(slot);
		// Moves the sprite back to its origin over 300 ms; afterwards its shadow is cleared and
		// its depth reset to the container's depth for that slot.
		MoveAnimation undo = MoveAnimation.create(getContext(), sprite, sprite.getPosition(),
				sprite.getOrigin(), 300);
		getAnimator().animate(undo, new Runnable() {
			@Override
			public void run() {
				sprite.setShadowAlpha(0);
				sprite.setDepth(c.getDepth(slot));
			}
		}, 0L);
		return undo;
	}

	public Hand getHand(int no) {
		return hands[no];
	}

	public void setHandLabel(int index, String text, boolean active) {
		// Indices past the last hand are ignored.
		if (index < hands.length) {
			LabelSprite label = hands[index].ensureCountLabel();
			setHandHighlight(index, label, active);
			label.setText(text);
			onLayout(false, getLeft(), getTop(), getRight(), getBottom());
			invalidate();
		}
	}

	protected void setHandHighlight(int index, LabelSprite label, boolean active) {
		// An active label shows the droid icon with bottom padding 2; otherwise it has no icon and
		// padding 6.
		if (active) {
			label.setIcon(droidImages[index]);
			label.getPadding().bottom = 2;
		} else {
			label.setIcon(null);
			label.getPadding().bottom = 6;
		}
	}

	public void setHandCards(int index, Cards cards) {
		hands[index].setCards(cards);
		invalidate();
	}

	protected int getSelectedHand() {
		return selectedHand;
	}

	protected void clearHandStates() {
		for (Hand h : hands) {
			// An empty state set clears any active highlight.
			h.ensureCountLabel().getDrawable().setState(new int[0]);
		}
	}

	public CardImages getCardImages() {
		return cardImages;
	}

	protected void animateSelection(boolean animate) {
		if (selectedHand < 0 || selectedHand >= hands.length)
			return;

		LabelSprite label = getHand(selectedHand).ensureCountLabel();
		Point p = new Point(label.getPosition());
		// A label with both coordinates negative has not been placed yet, so no arrow is shown.
		if (p.x < 0 && p.y < 0)
			return;

		float angle;

		// Centers the turn marker vertically on the label.
		p.y += (label.getHeight() - turnMarker.getHeight()) / 2;

		// Hand 1 gets the arrow on its right at -90; hands 0, 2 and 3 get it on the left at 90, 5
		// px from the label. A 40-high label at (200, 50) and a 20x20 arrow put hand 0's arrow at
		// (175, 60). Other indices throw.
		switch (selectedHand) {
		case 0:
			p.x = p.x - turnMarker.getWidth() - 5;
			angle = 90;
			break;
		case 1:
			angle = -90;
			p.x = p.x + label.getWidth() + 5;
			break;
		case 2:
			p.x = p.x - turnMarker.getWidth() - 5;
			angle = 90;
			break;
		case 3:
			p.x = p.x - turnMarker.getWidth() - 5;
			angle = 90;
			break;
		default:
			throw new RuntimeException(String.valueOf(selectedHand));
		}

		clearHandStates();

		// Without animation, or when the arrow was hidden, it jumps into place at once and the
		// label lights immediately.
		if (!animate || !turnMarker.isVisible()) {
			turnMarker.setVisible(true);
			turnMarker.setRotation(angle);
			turnMarker.setPosition(p);
			invalidate();
			highlightSelected();
		} else {
			// Move and rotation share one random duration drawn with bounds 100 and 900 and start
			// together; the highlight follows when the move ends.
			int duration = getRandom().nextInt(100, 900);

			MoveAnimation move = new MoveAnimation(turnMarker, turnMarker.getPosition(), p, duration);
			RotateAnimation rotate = new RotateAnimation(turnMarker, turnMarker.getRotation(), angle, duration);

			Animator animator = getAnimator();
			animator.animate(move, new Runnable() {
				@Override
				public void run() {
					HandsView.this.highlightSelected();
				}
			}, 0L);
			animator.animate(rotate, null, 0L);
		}
	}

	public void selectHand(int selectedHand_) {
		selectedHand = selectedHand_;

		animateSelection(true);
	}

	void highlightSelected() {
		// Skips the -1 left by deselectHand.
		if (selectedHand >= 0) {
			getHand(selectedHand).ensureCountLabel().getDrawable().setState(new int[] { android.R.attr.state_active });
		}
	}

	public void deselectHand() {
		selectedHand = -1;
		turnMarker.setVisible(false);
		clearHandStates();
		invalidate();
	}

	protected void addContainer(CardGroup container) {
		containers.add(container);
	}

	private CardGroup findContainer(NamedIndex id) {
		for (CardGroup c : containers) {
			// Matches on equals of the container id; an id that is not found throws instead of
			// giving null.
			if (id.equals(c.getHandId())) {
				return c;
			}
		}

		throw new RuntimeException("Cannot find container: " + id);
	}

	public void dealCard(Hand hand, Card card, int sourcePos, int targetPos) {
		// The move gets a random duration drawn with bounds 50 and 1000.
		hand.moveCard(card, sourcePos, targetPos, getRandom().nextInt(50, 1000));
	}

	public void slotChanged(SlotChange slotChange) {
		CardGroup container = findContainer(slotChange.getContainer());
		deleteSlot(container, slotChange.getIndex());
	}

	public void deleteSlot(CardGroup container, int index) {
		if (!(container instanceof Hand))
			throw new RuntimeException("Slots can only be deleted from hands");
		Hand hand = (Hand) container;
		
		// Keeps draggedSlot on the same card: removing that card clears it, removing an earlier
		// slot shifts it down, e.g. held 4 and removed 2 gives 3.
		if (hand == hands[0] && draggedSlot != -1) {
			if (index == draggedSlot)
				draggedSlot = -1;
			else if (index < draggedSlot)
				--draggedSlot;
		}
		
		hand.removeCard(index, getRandom().nextInt(50, 1000), getRandom().nextInt(30, 600));
	}
}
