package org.fenrenex.android.animation;

/**
 * Changes a sprite's alpha from one value to another.
 */
public class FadeAnimation extends Animation {

	private final Sprite sprite;

	private final int from, to;

	public FadeAnimation(Sprite sprite, int from, int to, int duration) {
		super(duration);
		this.sprite = sprite;
		this.from = from;
		this.to = to;
	}

	@Override
	protected void update(float fraction) {
		sprite.setAlpha(Math.round(from + (to - from) * fraction));
	}
}
