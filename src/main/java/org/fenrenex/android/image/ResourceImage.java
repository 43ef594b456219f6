/*
 * A Picture backed by a bitmap decoded once from a resource at construction; its size is the
 * bitmap's, and it draws with the bitmap's top-left corner at the point.
 */
package org.fenrenex.android.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * A picture decoded from a drawable resource.
 */
public class ResourceImage implements Picture {

	private final Bitmap bitmap;

	public ResourceImage(Resources resources, int id) {
		bitmap = BitmapFactory.decodeResource(resources, id);
	}

	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void draw(Canvas canvas, int x, int y) {
		canvas.drawBitmap(bitmap, x, y, null);
	}
}
