/*
 * Turns executed engine moves into move ends on the main looper. moveExecuted calls onMoveStart,
 * then queues a task behind the table's animations that ends the move, unless setTakeEnabled has
 * marked the game over; in that case nextGame ends it after the game delay or at a tap. Every end
 * passes through endMove, which holds it while paused, so that setPaused(false) can release it as
 * one onMoveEnd call.
 */
package org.fenrenex.android.card;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.Executor;

import org.fenrenex.android.GameController;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.game.GameModel;

/**
 * Controller of a card table. A move the engine executed is shown by the table's animations; when
 * they have ended the move ends (onMoveEnd), and at a game's end it ends after the game delay.
 * Everything runs on the main looper.
 */
public abstract class CardTableController<T extends HandsView> extends GameController {

	private final T table;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Both the timed path and the tap path use it; clearing gameEnded first lets later moves end
	 * normally again.
	 */
	private final Runnable nextGame = new Runnable() {
		@Override
		public void run() {
			gameEnded = false;
			endMove();
		}
	};

	/**
	 * While set, a move's own end task does nothing; nextGame clears it and ends the move instead.
	 */
	private boolean gameEnded;

	private boolean paused;

	private boolean held;

	public CardTableController(FenreNexActivity activity, GameModel appContext, T table) {
		super(activity, table);
		this.table = table;
	}

	public T getTable() {
		return table;
	}

	/**
	 * Runs tasks after the table's running animations.
	 */
	public Executor getExecutor() {
		return table.getExecutor();
	}

	protected abstract void onMoveStart();

	protected abstract void onMoveEnd();

	/**
	 * The engine executed a move, which the table now shows; the move ends once the animations
	 * started for it have run, unless it ended the game.
	 */
	public void moveExecuted() {
		onMoveStart();
		afterAnimations(new Runnable() {
			@Override
			public void run() {
				if (!gameEnded) {
					endMove();
				}
			}
		});
	}

	/**
	 * The game's end is shown: it ends after the game delay in half seconds, or at a tap on the
	 * table when the longest delay is set.
	 */
	public void setTakeEnabled(boolean enabled) {
		gameEnded = true;
		afterAnimations(new Runnable() {
			@Override
			public void run() {
				int delay = getActivity().getGameApplication().getOptions().getGameDelay();
				// Example: delay 4 posts nextGame after 4 × 500 = 2000 ms, and delay 0 posts it at
				// once; 9 and above wait for a tap.
				if (delay < 9) {
					handler.postDelayed(nextGame, delay * 500L);
				} else {
					table.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View view, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								// The listener is removed before nextGame runs, so one lift starts
								// one next game; every touch event is consumed.
								table.setOnTouchListener(null);
								nextGame.run();
							}
							return true;
						}
					});
				}
			}
		});
	}

	private void afterAnimations(final Runnable task) {
		// Posting defers the hand-off to the executor until the current main-thread message has
		// returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				getExecutor().execute(task);
			}
		});
	}

	/**
	 * While paused (a full-screen ad is open) a move that ends is held until play resumes.
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused && held) {
			held = false;
			onMoveEnd();
		}
	}

	private void endMove() {
		if (paused) {
			held = true;
		} else {
			onMoveEnd();
		}
	}

	public void showCurrentPlayer(int playerIndex) {
		table.selectHand(playerIndex);
	}

	/**
	 * Speeds and delays are read when used; a new card size needs a new layout.
	 */
	@Override
	public void onSettingsChanged() {
		table.requestLayout();
		table.invalidate();
	}

	@Override
	public void dispose() {
		handler.removeCallbacksAndMessages(null);
		table.setOnTouchListener(null);
	}

}
