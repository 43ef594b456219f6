/*
 * Turns controller and lifecycle callbacks into GameActionEvent objects and hands each one to a
 * single EventSink, tagged with the controller's current move number. The constructor registers
 * two listeners. A ControllerListener reports MOVE when a move is awaited and RESUME on resume. A
 * StageListener on the model's lifecycle reports CONTINUE when a game ends and END_SESSION when a
 * session ends. All other callbacks do nothing. A default sink is created at the end of the
 * constructor, and setListener replaces it.
 */
package org.fenrenex.game.test;

import org.fenrenex.game.controller.ControllerHolder;
import org.fenrenex.game.controller.core.GameController;
import org.fenrenex.game.lifecycle.ControllerListener;
import org.fenrenex.game.lifecycle.StageListener;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.util.event.sink.EventSink;

public class GameActionSource implements ControllerHolder {

	private final GameController controller;

	/**
	 * Not final because setListener swaps it, and fireAction always reads the current value.
	 */
	private EventSink<GameActionEvent> listener;

	public GameActionSource(final GameController controller) {
		this.controller = controller;
		controller.addListener(new ControllerListener() {

			@Override
			public void awaitingMove() {
				fireAction(GameAction.MOVE);
			}

			@Override
			public void gameEnded() {
			}

			@Override
			public void gameStarted() {
			}

			@Override
			public void sessionEnded() {
			}

			@Override
			public void matchEnded() {
			}

			@Override
			public void resumed() {
				fireAction(GameAction.RESUME);
			}

			@Override
			public void moveExecuted(PlayerMove move) {
			}

			@Override
			public void matchStarted() {
			}

			@Override
			public void sessionStarted() {
			}
		});
		controller.getModel().getLifecycle().addListener(new StageListener() {

			@Override
			protected void endGame() {
				fireAction(GameAction.CONTINUE);
			}

			@Override
			protected void endSession() {
				fireAction(GameAction.END_SESSION);
			}

		});

		this.listener = new EventSink<GameActionEvent>();
	}

	public void setListener(EventSink<GameActionEvent> listener) {
		this.listener = listener;
	}

	/**
	 * Package-private. Each event carries the move number read from the controller at the moment
	 * it fires.
	 */
	void fireAction(GameAction action) {
		listener.handle(new GameActionEvent(action, getMoveNumber()));
	}

	public void restart() {
		controller.restart();
	}

	public GameModel<?, ?, ?> getModel() {
		return controller.getModel();
	}

	public int getMoveNumber() {
		return controller.getMoveNumber();
	}

	/**
	 * Nothing is released here, so the two listeners added in the constructor remain attached to
	 * the controller and lifecycle.
	 */
	@Override
	public void dispose() {
	}

	@Override
	public GameController getController() {
		return controller;
	}

}
