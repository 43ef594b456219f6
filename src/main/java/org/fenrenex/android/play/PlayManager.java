/*
 * Holds the current play state of an activity and advances it on events. The caller names the
 * state an event is expected in; a mismatch leaves the state unchanged and raises no error.
 */
package org.fenrenex.android.play;

import org.fenrenex.android.activity.FenreNexActivity;

/**
 * State machine of the activity's play on the game store. An event moves it on only when it is
 * fired from the state the manager is in.
 */
public class PlayManager {

	private final FenreNexActivity activity;

	private PlayState state;

	public PlayManager(FenreNexActivity activity, PlayState state) {
		this.activity = activity;
		this.state = state;
	}

	public FenreNexActivity getActivity() {
		return activity;
	}

	public boolean isInState(PlayState state) {
		return this.state == state;
	}

	/**
	 * An event fired from another state than the current one is ignored.
	 */
	public void fireEvent(PlayState from, PlayEvent event) {
		if (state == from) {
			state = event.next;
		}
	}
}
