package org.fenrenex.android.animation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.fenrenex.android.image.Picture;

/**
 * Text in a frame drawable, with an optional icon left of the text; the position is the top left.
 * A label without text draws nothing.
 */
public class LabelSprite extends Sprite {

	private final Drawable frame;

	private final Rect padding = new Rect(8, 6, 8, 6);

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private String text;

	private Picture icon;

	private int width, height;

	public LabelSprite(Drawable frame) {
		this.frame = frame;
		paint.setColor(Color.BLACK);
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	public void setIcon(Picture icon) {
		this.icon = icon;
	}

	/** The space between the frame and its content; may be changed in place. */
	public Rect getPadding() {
		return padding;
	}

	public Drawable getDrawable() {
		return frame;
	}

	/** Measures text and icon again. */
	public void updateSize() {
		Paint.FontMetrics m = paint.getFontMetrics();
		int textWidth = text == null ? 0 : Math.round(paint.measureText(text));
		int contentHeight = Math.round(m.descent - m.ascent);
		int iconWidth = 0;
		if (icon != null) {
			iconWidth = icon.getWidth() + padding.left;
			contentHeight = Math.max(contentHeight, icon.getHeight());
		}
		width = padding.left + iconWidth + textWidth + padding.right;
		height = padding.top + contentHeight + padding.bottom;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	public void draw(Canvas canvas) {
		if (text == null) {
			return;
		}
		Point p = getPosition();
		int alpha = getAlpha();
		frame.setBounds(p.x, p.y, p.x + width, p.y + height);
		frame.setAlpha(alpha);
		frame.draw(canvas);
		int x = p.x + padding.left;
		int innerHeight = height - padding.top - padding.bottom;
		if (icon != null) {
			icon.draw(canvas, x, p.y + padding.top + (innerHeight - icon.getHeight()) / 2);
			x += icon.getWidth() + padding.left;
		}
		Paint.FontMetrics m = paint.getFontMetrics();
		float baseline = p.y + padding.top + (innerHeight - (m.descent - m.ascent)) / 2 - m.ascent;
		int oldAlpha = paint.getAlpha();
		paint.setAlpha(oldAlpha * alpha / 255);
		canvas.drawText(text, x, baseline, paint);
		paint.setAlpha(oldAlpha);
	}
}
