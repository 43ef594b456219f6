/*
 * Paints hint arrows in a translucent color, with a fresh paint for each call. drawArrow strokes a
 * shaft up to the base of a triangular head, which is filled at the target point; drawPointer uses
 * drawArrow with a start point 40 dp above its target.
 */
package org.fenrenex.android.play;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import org.fenrenex.android.util.DisplayUtils;

/**
 * Draws the hint marks on the table: an arrow from one point to another, and a pointer at a point.
 */
public class HintPainter {

	private static final int HINT_COLOR = 0xe0ffd600;

	public static void drawArrow(Context context, Canvas canvas, Point from, Point to) {
		float width = DisplayUtils.dipToPixels(context.getResources(), 6);
		float head = width * 3;
		float dx = to.x - from.x;
		float dy = to.y - from.y;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		// Points less than a pixel apart give no direction, so nothing is drawn.
		if (length < 1) {
			return;
		}
		float ux = dx / length;
		float uy = dy / length;
		// the shaft ends where the head begins
		float baseX = to.x - ux * Math.min(head, length);
		float baseY = to.y - uy * Math.min(head, length);
		Paint paint = createPaint();
		paint.setStrokeWidth(width);
		canvas.drawLine(from.x, from.y, baseX, baseY, paint);
		Path path = new Path();
		path.moveTo(to.x, to.y);
		// The head's corners lie half a head length on either side of the base, along the
		// perpendicular (−uy, ux). Example at density 1: from (0,0) to (100,0) the head is 18 px,
		// the base is (82,0), and the corners are (82,9) and (82,−9).
		path.lineTo(baseX - uy * head / 2, baseY + ux * head / 2);
		path.lineTo(baseX + uy * head / 2, baseY - ux * head / 2);
		path.close();
		paint.setStyle(Paint.Style.FILL);
		canvas.drawPath(path, paint);
	}

	/**
	 * A short arrow coming down onto the point.
	 */
	public static void drawPointer(Context context, Canvas canvas, Point at) {
		int length = DisplayUtils.dipToPixels(context.getResources(), 40);
		drawArrow(context, canvas, new Point(at.x, at.y - length), at);
	}

	private static Paint createPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(HINT_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		return paint;
	}

}
