/*
 * Draws a knock hint: an arrow between the card at knock.getIndex() in hand 0 and the table's
 * message position, with the same quarter-card offsets as the discard hint.
 */
package org.fenrenex.android.games.ginrummy;

import android.graphics.Canvas;
import android.graphics.Point;

import org.fenrenex.android.card.CardImages;
import org.fenrenex.android.play.HintPainter;
import org.fenrenex.android.play.MoveHint;
import org.fenrenex.games.card.ginrummy.move.Knock;

public class KnockAnimation implements MoveHint {

	private final GinRummyTableController controller;

	private final Knock knock;

	public KnockAnimation(GinRummyTableController controller, Knock knock) {
		this.controller = controller;
		this.knock = knock;
	}

	@Override
	public void draw(Canvas canvas) {
		GinRummyTable table = controller.getTable();
		Point origin = table.getMessagePosition();
		CardImages images = table.getCardImages();
		int cardWidth = images.getCardWidth();
		int cardHeight = images.getCardHeight();
		// For a 72 by 96 card the message point drops 24 pixels, and the card point moves 18 left
		// and 24 up.
		origin.y += cardHeight / 4;
		Point dest = table.getHand(0).getSprite(knock.getIndex())
				.getPosition();
		dest.x -= cardWidth / 4;
		dest.y -= cardHeight / 4;
		HintPainter.drawArrow(controller.getActivity(), canvas, dest, origin);
	}
	
}
