package org.fenrenex.android.util;

/**
 * An action that the animator hands to its view, to be run there once it is due.
 */
public interface PendingAction extends Runnable {
}
