/*
 * Shows a game as a ViewGroup whose drawing and touches both go through one Animator built for the
 * view. The same Animator also works as the view's Executor, so tasks handed to it wait until the
 * animations end. Child views lie over the sprites, and the view hands out the activity's options
 * and one Random that all its callers share.
 */
package org.fenrenex.android.view;

import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.Random;
import java.util.concurrent.Executor;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.animation.Animator;
import org.fenrenex.android.animation.FadeAnimation;
import org.fenrenex.android.animation.TextSprite;
import org.fenrenex.android.option.Options;
import org.fenrenex.android.util.PendingAction;
import org.fenrenex.game.GameModel;

/**
 * A view of a game that draws sprites through its Animator and passes touches on to it; child
 * views lie on top of the sprites.
 */
public abstract class GameView extends ViewGroup {

	private final FenreNexActivity activity;

	private final Animator animator;

	/**
	 * One generator for the whole view, so every caller draws from the same sequence.
	 */
	private final Random random = new Random();

	public GameView(FenreNexActivity activity, GameModel model) {
		super(activity);
		this.activity = activity;
		this.animator = new Animator(this);
		// A ViewGroup skips onDraw by default; clearing the flag lets the animator's sprites be
		// drawn.
		setWillNotDraw(false);
	}

	public FenreNexActivity getActivity() {
		return activity;
	}

	public Animator getAnimator() {
		return animator;
	}

	/** Runs tasks on the main looper once the running animations have ended. */
	public Executor getExecutor() {
		return animator;
	}

	public Options getOptions() {
		return activity.getGameApplication().getOptions();
	}

	public Random getRandom() {
		return random;
	}

	public void runAction(PendingAction action) {
		action.run();
	}

	/**
	 * Shows a text centred on the point, above all cards; a vanishing one fades out and is removed.
	 */
	public TextSprite addFloatingText(String text, int x, int y, int color, int size,
			boolean vanish) {
		// The screen density is passed so the sprite can scale its text size for the display.
		final TextSprite sprite = new TextSprite(getResources().getDisplayMetrics().densityDpi,
				Paint.Align.CENTER);
		sprite.setText(text);
		sprite.setColor(color);
		sprite.setTextSize(size);
		sprite.setPosition(x, y);
		// One below Integer.MAX_VALUE, so the text sits above every card while leaving the top
		// depth free.
		sprite.setDepth(Integer.MAX_VALUE - 1);
		animator.addSprite(sprite);
		if (vanish) {
			// Fades the alpha from 255 to 0 over 1000 ms; the Runnable then removes the sprite, so
			// a vanishing text never stays behind.
			animator.animate(new FadeAnimation(sprite, 255, 0, 1000), new Runnable() {
				@Override
				public void run() {
					animator.removeSprite(sprite);
				}
			}, 1000);
		}
		// Asks for a redraw, because adding the sprite alone does not repaint the view.
		invalidate();
		return sprite;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The animator gets each touch first; only a touch it does not consume goes on to the
		// default handling.
		return animator.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
