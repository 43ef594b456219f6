/*
 * An image with a fixed pixel size, drawn at given coordinates on a canvas.
 */
package org.fenrenex.android.image;

import android.graphics.Canvas;

/**
 * An image that can be drawn at a point.
 */
public interface Picture {

	public int getWidth();

	public int getHeight();

	public void draw(Canvas canvas, int x, int y);
}
