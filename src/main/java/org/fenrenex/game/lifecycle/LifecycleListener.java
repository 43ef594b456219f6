/*
 * These are the callbacks a seat's play controller sends; the interface only declares them and
 * holds no state.
 */
package org.fenrenex.game.lifecycle;

import org.fenrenex.game.move.PlayerMove;

/**
 * Hears a seat's play controller: its seat is asked to move, a move was made, play is suspended.
 */
public interface LifecycleListener {

	void onMoveRequested();

	void onMove(PlayerMove move);

	void onSuspend();

}
