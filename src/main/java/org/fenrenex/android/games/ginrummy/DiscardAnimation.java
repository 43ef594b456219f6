/*
 * Draws a discard hint: an arrow between the card at discard.getIndex() in hand 0 and the discard
 * pile. Positions and card size are read from the controller's table on each draw.
 */
package org.fenrenex.android.games.ginrummy;

import android.graphics.Canvas;
import android.graphics.Point;

import org.fenrenex.android.card.CardImages;
import org.fenrenex.android.play.HintPainter;
import org.fenrenex.android.play.MoveHint;
import org.fenrenex.games.card.ginrummy.move.Discard;

public class DiscardAnimation implements MoveHint {

	private final GinRummyTableController controller;

	private final Discard discard;

	public DiscardAnimation(GinRummyTableController controller, Discard discard) {
		this.controller = controller;
		this.discard = discard;
	}

	@Override
	public void draw(Canvas canvas) {
		GinRummyTable table = controller.getTable();
		Point origin = table.getDiscardPosition();
		CardImages images = table.getCardImages();
		int cardWidth = images.getCardWidth();
		int cardHeight = images.getCardHeight();
		// Both ends are offset by a quarter card: for a 72 by 96 card the pile point drops 24
		// pixels, and the hand point moves 18 left and 24 up.
		origin.y += cardHeight / 4;
		Point dest = table.getHand(0).getSprite(discard.getIndex())
				.getPosition();
		dest.x -= cardWidth / 4;
		dest.y -= cardHeight / 4;
		HintPainter.drawArrow(controller.getActivity(), canvas, dest, origin);
	}
	
}
