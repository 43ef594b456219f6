/*
 * Links one seat's view to the core controller. Moves go down to it, with play resumed after each
 * one. Requests and results come back to the lifecycle listeners, and stage listeners are put on
 * the model's lifecycle. The player listeners hear each seat's player when they register and again
 * after every deal. dispose takes every listener off and hands the seat back to the core
 * controller.
 */
package org.fenrenex.game.controller.play;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.controller.core.GameController;
import org.fenrenex.game.lifecycle.LifecycleListener;
import org.fenrenex.game.lifecycle.StageListener;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.move.MoveResult;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.util.Disposable;

/**
 * One seat's way into a match, for the view that seat plays through. The view hears the stages
 * through addListener(StageListener), is asked to move through onMoveRequested, moves with
 * executeMove and, when done showing a move or a game's end, calls finishTurn.
 */
public class PlayController implements Disposable {

	private final GameController controller;

	private final int playerIndex;

	private final Viewer view;

	private final List<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

	/**
	 * Kept so dispose can take these listeners back off the model's lifecycle.
	 */
	private final List<StageListener> stageListeners = new ArrayList<StageListener>();

	private final List<PlayerInfoListener> playerListeners = new ArrayList<PlayerInfoListener>();

	public PlayController(GameController controller, int playerIndex, Viewer view) {
		this.controller = controller;
		this.playerIndex = playerIndex;
		this.view = view;
	}

	public GameModel<?, ?, ?> getModel() {
		return controller.getModel();
	}

	public Viewer getView() {
		return view;
	}

	public int getPlayerIndex() {
		return playerIndex;
	}

	public boolean canMove() {
		return controller.canMove(playerIndex);
	}

	/** Makes the move for this seat; play goes on unless the view holds it. */
	public MoveResult executeMove(Move move) {
		MoveResult result = controller.execute(playerIndex, move);
		// The core controller tells nobody about a rejected move, so only this seat's listeners
		// hear of it, through the failed result.
		if (!result.isSuccess()) {
			moveExecuted(new PlayerMove(playerIndex, move, result));
		}
		// Called even after a rejected move; play does nothing while views hold it.
		controller.resume();
		return result;
	}

	public void finishTurn() {
		controller.release(playerIndex);
	}

	public Disposable addListener(final LifecycleListener listener) {
		listeners.add(listener);
		// The handle removes only this listener; the others stay registered.
		return new Disposable() {

			@Override
			public void dispose() {
				listeners.remove(listener);
			}
		};
	}

	public Disposable addListener(final StageListener listener) {
		stageListeners.add(listener);
		// Registered with the model's lifecycle as well, so it hears the stages from the core
		// controller directly.
		getModel().getLifecycle().addListener(listener);
		return new Disposable() {

			@Override
			public void dispose() {
				stageListeners.remove(listener);
				getModel().getLifecycle().removeListener(listener);
			}
		};
	}

	/** Sends each seat's player to the listener, now and after each deal. */
	void addListener(PlayerInfoListener listener) {
		playerListeners.add(listener);
		tellPlayers(listener);
	}

	void removeListener(PlayerInfoListener listener) {
		playerListeners.remove(listener);
	}

	private void tellPlayers(PlayerInfoListener listener) {
		PlayerInfo[] players = controller.getPlayers();
		for (int i = 0; i < players.length; i++) {
			listener.onPlayerInfo(i, players[i]);
		}
	}

	/** A game was dealt: its players are shown anew. */
	public void gameStarted() {
		// Loops over a copy, so a listener may dispose itself during the callback without breaking
		// the loop.
		for (PlayerInfoListener listener : new ArrayList<PlayerInfoListener>(playerListeners)) {
			tellPlayers(listener);
		}
	}

	public void moveRequested() {
		for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners)) {
			listener.onMoveRequested();
		}
	}

	public void moveExecuted(PlayerMove move) {
		for (LifecycleListener listener : new ArrayList<LifecycleListener>(listeners)) {
			listener.onMove(move);
		}
	}

	@Override
	public void dispose() {
		// Each stage listener is removed from the lifecycle before the list is cleared, or it
		// would keep hearing stages after dispose.
		for (StageListener listener : stageListeners) {
			getModel().getLifecycle().removeListener(listener);
		}
		stageListeners.clear();
		listeners.clear();
		playerListeners.clear();
		// Frees the seat in the core controller, which also releases any hold this seat's view had
		// on play.
		controller.removePlayController(this);
	}
}
