package org.fenrenex.android.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * A card size and its images: drawables named faces, joker (blank), back, empty and shadow with
 * the size's suffix, e.g. "back_43x64".
 */
public class CardSize {

	private final String suffix;

	private final int width, height;

	public CardSize(String suffix, int width, int height) {
		this.suffix = suffix;
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	private Bitmap load(Context context, String name) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inScaled = false;
		int id = context.getResources().getIdentifier(name + suffix, "drawable",
				context.getPackageName());
		return BitmapFactory.decodeResource(context.getResources(), id, options);
	}

	/** The face sheet: 13 columns (faces) by 4 rows (suits). */
	public Bitmap loadCards(Context context) {
		return load(context, "faces");
	}

	public Bitmap loadBlank(Context context) {
		return load(context, "joker");
	}

	public Bitmap loadBack(Context context) {
		return load(context, "back");
	}

	public Bitmap loadEmpty(Context context) {
		return load(context, "empty");
	}

	public Bitmap loadShadow(Context context) {
		return load(context, "shadow");
	}
}
