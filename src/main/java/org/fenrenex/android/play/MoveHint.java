package org.fenrenex.android.play;

/**
 * A move hint drawn on the table; the same thing as a MoveAnimation.
 */
public interface MoveHint extends MoveAnimation {
}
