package org.fenrenex.android.animation;

import android.content.Context;
import android.graphics.Point;

/**
 * Moves a sprite's drawn position from one point to another; its origin stays.
 */
public class MoveAnimation extends Animation {

	private final Sprite sprite;

	private final Point from, to;

	private boolean smooth;

	public MoveAnimation(Sprite sprite, Point from, Point to, int duration) {
		super(duration);
		this.sprite = sprite;
		this.from = new Point(from);
		this.to = new Point(to);
	}

	public static MoveAnimation create(Context context, Sprite sprite, Point from, Point to,
			int duration) {
		MoveAnimation animation = new MoveAnimation(sprite, from, to, duration);
		animation.setSmooth(true);
		return animation;
	}

	/** Smooth moves speed up and slow down instead of moving at one speed. */
	public void setSmooth(boolean smooth) {
		this.smooth = smooth;
	}

	@Override
	protected void update(float fraction) {
		float f = smooth ? (float) (1 - Math.cos(Math.PI * fraction)) / 2 : fraction;
		sprite.moveTo(Math.round(from.x + (to.x - from.x) * f),
				Math.round(from.y + (to.y - from.y) * f));
	}
}
