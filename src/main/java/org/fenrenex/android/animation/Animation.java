package org.fenrenex.android.animation;

/**
 * A change of sprites over a duration, driven by an Animator with the fraction of time passed.
 */
public abstract class Animation {

	private final int duration;

	protected Animation(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	/** Called once its delay has passed, before the first update. */
	protected void start() {
	}

	/** Shows the state at the given fraction of the duration, from 0 to 1. */
	protected abstract void update(float fraction);
}
