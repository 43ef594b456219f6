package org.fenrenex.game.controller.play;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.util.Disposable;

/**
 * Hears who sits at each seat; made for a play controller, it is told at once.
 */
public abstract class PlayerInfoListener implements Disposable {

	public PlayerInfoListener(PlayController controller) {
		controller.addListener(this);
	}

	public abstract void onPlayerInfo(int playerIndex, PlayerInfo info);

	/** Nothing to let go of: the listener is told once, when made. */
	@Override
	public void dispose() {
	}
}
