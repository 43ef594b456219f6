/*
 * Tells a play controller's listener which player sits at each seat, at once and again after every
 * deal.
 */
package org.fenrenex.game.controller.play;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.util.Disposable;

/**
 * Hears who sits at each seat; made for a play controller, it is told at once and after each deal.
 */
public abstract class PlayerInfoListener implements Disposable {

	private final PlayController controller;

	public PlayerInfoListener(PlayController controller) {
		this.controller = controller;
		// onPlayerInfo runs during this call, before a subclass's own fields are set.
		controller.addListener(this);
	}

	public abstract void onPlayerInfo(int playerIndex, PlayerInfo info);

	@Override
	public void dispose() {
		controller.removeListener(this);
	}
}
