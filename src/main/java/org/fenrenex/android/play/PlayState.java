package org.fenrenex.android.play;

/**
 * States of the play manager on the way to playing on the game store.
 */
public enum PlayState {
	/** Not logged in. */
	OFFLINE,
	/** The login form for an existing account is open. */
	LOGIN_EXISTING,
	/** A login is under way on the connection. */
	LOGGING_IN,
	/** Logged in to the game store. */
	ONLINE
}
