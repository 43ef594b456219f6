package org.fenrenex.android.animation;

/**
 * Turns a sprite from one angle to another, in degrees.
 */
public class RotateAnimation extends Animation {

	private final Sprite sprite;

	private final float from, to;

	public RotateAnimation(Sprite sprite, float from, float to, int duration) {
		super(duration);
		this.sprite = sprite;
		this.from = from;
		this.to = to;
	}

	@Override
	protected void update(float fraction) {
		sprite.setRotation(from + (to - from) * fraction);
	}
}
