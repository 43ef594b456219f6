package org.fenrenex.android.animation;

import org.fenrenex.android.util.PendingAction;

/**
 * Told by an Animator of what happens to its sprites. A drag runs: onPickUp when a touch takes
 * the sprite (ending any place it was headed for), onMove while it follows the finger,
 * onDrop when it is let go, then onDragEnded.
 */
public interface SpriteListener {

	public void onBounceBoundsReached(Sprite sprite);

	public void onDrop(Sprite sprite);

	public void onPickUp(Sprite sprite);

	public void onMove(Sprite sprite, int x, int y);

	/** After each animation frame. */
	public void onUpdate();

	/** An animation that ended hands on its pending action. */
	public void onAction(PendingAction action);

	public void onDragEnded(Sprite sprite);
}
