package org.fenrenex.android.animation;

/**
 * Grows or shrinks a text sprite's text around its centre.
 */
public class ScaleAnimation extends Animation {

	private final TextSprite sprite;

	private final float from, to;

	public ScaleAnimation(TextSprite sprite, float from, float to, int duration) {
		super(duration);
		this.sprite = sprite;
		this.from = from;
		this.to = to;
	}

	@Override
	protected void update(float fraction) {
		sprite.setTextScale(from + (to - from) * fraction);
	}
}
