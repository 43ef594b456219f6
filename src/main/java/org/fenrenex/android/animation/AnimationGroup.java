package org.fenrenex.android.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Animations that start together; the group lasts as long as the longest.
 */
public class AnimationGroup extends Animation {

	private final List<Animation> animations = new ArrayList<Animation>();

	public AnimationGroup() {
		super(0);
	}

	public void add(Animation animation) {
		animations.add(animation);
	}

	@Override
	public int getDuration() {
		int duration = 0;
		for (Animation a : animations) {
			duration = Math.max(duration, a.getDuration());
		}
		return duration;
	}

	@Override
	protected void start() {
		for (Animation a : animations) {
			a.start();
		}
	}

	@Override
	protected void update(float fraction) {
		float elapsed = fraction * getDuration();
		for (Animation a : animations) {
			a.update(a.getDuration() <= 0 ? 1f : Math.min(1f, elapsed / a.getDuration()));
		}
	}
}
