/*
 * A single-method drawing contract for a hint, painted onto a given canvas.
 */
package org.fenrenex.android.play;

import android.graphics.Canvas;

/**
 * What createMoveAnimation returns for a hinted move: the table draws it over itself until the next
 * move.
 */
public interface MoveAnimation {

	void draw(Canvas canvas);

}
