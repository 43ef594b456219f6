/*
 * Draws a take hint: a vertical arrow between the discard pile or the stock, whichever the move
 * uses, and a point just above hand 0.
 */
package org.fenrenex.android.games.ginrummy;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import org.fenrenex.android.play.HintPainter;
import org.fenrenex.android.play.MoveHint;
import org.fenrenex.games.card.ginrummy.move.Take;

public class TakeAnimation implements MoveHint {

	private final GinRummyTableController controller;

	private final Take take;
	
	private final Point position;
	
	public TakeAnimation(GinRummyTableController controller, Take take) {
		this.controller = controller;
		this.take = take;
		this.position = new Point();
	}

	@Override
	public void draw(Canvas canvas) {
		GinRummyTable table = controller.getTable();		
		Point origin;
		if (take.isFromDiscard()) {
			origin = table.getDiscardPosition();
		} else {
			origin = table.getStockPosition();
		}
		// The source point drops an eighth of a card, 12 pixels for a 96-pixel card. The target
		// keeps the same x and sits 5 pixels above the hand's top edge.
		origin.y += table.getCardImages().getCardHeight() / 8;
		
		Rect rect = table.getHand(0).getBounds();
		position.x = origin.x;
		position.y = rect.top - 5;
		HintPainter.drawArrow(controller.getActivity(), canvas, origin, position);
	}
	
}
