/*
 * Each event carries the state it leads to; PlayManager applies it only from the expected source
 * state.
 */
package org.fenrenex.android.play;

/**
 * Events of the play manager; each leads to one state.
 */
public enum PlayEvent {
	LOGIN_CANCELLED(PlayState.OFFLINE),
	LOGIN_STARTED(PlayState.LOGGING_IN),
	/** A refused login returns to the login form's state, so the user may try again. */
	LOGIN_REFUSED(PlayState.LOGIN_EXISTING),
	LOGGED_IN(PlayState.ONLINE);

	final PlayState next;

	PlayEvent(PlayState next) {
		this.next = next;
	}
}
