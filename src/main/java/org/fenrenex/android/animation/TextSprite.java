package org.fenrenex.android.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * A line of text; its position is the centre of the text, which scales around it.
 */
public class TextSprite extends Sprite {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Rect textBounds = new Rect();

	private String text = "";

	private int color = Color.WHITE;

	private float textScale = 1f;

	/** The shadow under the text grows with the screen density. */
	public TextSprite(int densityDpi, Paint.Align align) {
		paint.setTextAlign(align);
		paint.setShadowLayer(Math.max(1f, densityDpi / 80f), 1f, 1f, Color.BLACK);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public void setTextScale(float textScale) {
		this.textScale = textScale;
	}

	public int getTextWidth() {
		return Math.round(paint.measureText(text));
	}

	public int getTextHeight() {
		Paint.FontMetrics m = paint.getFontMetrics();
		return Math.round(m.descent - m.ascent);
	}

	@Override
	public int getWidth() {
		return getTextWidth();
	}

	@Override
	public int getHeight() {
		return getTextHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		if (text.length() == 0 || textScale <= 0f) {
			return;
		}
		Point c = getPosition();
		paint.setColor(color);
		paint.setAlpha(getAlpha() * Color.alpha(color) / 255);
		paint.getTextBounds(text, 0, text.length(), textBounds);
		canvas.save();
		canvas.scale(textScale, textScale, c.x, c.y);
		canvas.drawText(text, c.x, c.y - textBounds.exactCenterY() + getOffset(), paint);
		canvas.restore();
	}
}
