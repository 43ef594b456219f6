/*
 * Draws a reject hint as a pointer at the center of the table's button bounds. The center is
 * recomputed on each draw and painted through HintPainter with the controller's activity.
 */
package org.fenrenex.android.games.ginrummy;

import android.graphics.Canvas;
import android.graphics.Point;

import org.fenrenex.android.play.HintPainter;
import org.fenrenex.android.play.MoveHint;
import org.fenrenex.games.card.ginrummy.move.Reject;

public class RejectAnimation implements MoveHint {

	private final GinRummyTableController controller;

	public RejectAnimation(GinRummyTableController controller, Reject reject) {
		this.controller = controller;
	}

	@Override
	public void draw(Canvas canvas) {
		GinRummyTable table = controller.getTable();
		HintPainter.drawPointer(controller.getActivity(), canvas, new Point(table.getButtonBounds().centerX(), table.getButtonBounds().centerY()));
	}
	
}
