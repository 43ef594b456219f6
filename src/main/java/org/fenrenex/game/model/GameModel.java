/*
 * A getter-only view of a game's state: the three type parameters are the hidden, public and
 * private part types. Private parts and players are both indexed by seat.
 */
package org.fenrenex.game.model;

import org.fenrenex.game.lifecycle.Lifecycle;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;

/**
 * The state of a game: a hidden part no seat sees, a public part all see and a private part per
 * seat, with the options, the players, the current stage and the last move.
 */
public interface GameModel<H, P, V> {

	H getHiddenModel();

	P getPublicModel();

	V getPrivateModel(int seat);

	GameOptions getOptions();

	Player getPlayer(int seat);

	boolean isPlayerToMove(int seat);

	/** The stage that last started or ended. */
	Stage getStage();

	Lifecycle getLifecycle();

	PlayerMove getLastMove();

}
