/*
 * Four of StageListener's hooks are mapped onto table-named hooks that subclasses override. Every
 * hook is empty by default, and endSession stays as StageListener has it.
 */
package org.fenrenex.game.lifecycle;

/**
 * Stage hooks as a table sees them: the deal at a game's start, the end of taking at its end, a
 * turn's start and each executed move.
 */
public abstract class StageAdapter extends StageListener {

	@Override
	protected void startGame() {
		onDeal();
	}

	@Override
	protected void endGame() {
		onTakeEnded();
	}

	@Override
	protected void startTurn() {
		onTurnStarted();
	}

	@Override
	protected void endMove() {
		onMoveExecuted();
	}

	protected void onDeal() {
	}

	protected void onTakeEnded() {
	}

	protected void onTurnStarted() {
	}

	protected void onMoveExecuted() {
	}
}
