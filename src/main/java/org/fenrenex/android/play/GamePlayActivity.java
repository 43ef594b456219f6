/*
 * Runs local matches of the application's game, with one person in seat 0 against the robot
 * registry's preferred player. startMatch assembles a core match with its play controller, viewer
 * and seat controller, registers listeners, and starts it. The play controller's move events drive
 * the card table, which pauses while a full-screen ad is open. A listener notices the end of the
 * match and, at the next resume, starts a fresh match with the same options. The menu offers
 * hints, scores and settings, and accepting new game settings also restarts the match.
 */
package org.fenrenex.android.play;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.card.CardTableController;
import org.fenrenex.android.option.GameSettingsDialog;
import org.fenrenex.android.option.InterfaceSettingsDialog;
import org.fenrenex.game.GameModel;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.base.Game;
import org.fenrenex.game.controller.GameController;
import org.fenrenex.game.controller.play.PlayController;
import org.fenrenex.game.lifecycle.ControllerListener;
import org.fenrenex.game.lifecycle.StageAdapter;
import org.fenrenex.game.move.PlayerMove;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.option.MutableOptions;
import org.fenrenex.game.view.ViewFactory;

/**
 * The launcher activity: the person plays seat 0 on the game's table against the game's preferred
 * robot. When a match is over, a new one starts.
 */
public class GamePlayActivity extends FenreNexActivity implements GameModel {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private GameOptions options;

	/**
	 * The seat controller of the running match; each startMatch replaces it, disposing the
	 * previous one first.
	 */
	private GameController seat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An activity created anew while the application holds a game plays the variant chosen for it.
		org.fenrenex.game.controller.core.GameController current = getGameApplication().getCurrentGame();
		// Without a current game, the default options from a freshly created game's options
		// provider are used.
		startMatch(current != null ? current.getOptionValues()
				: getGameApplication().createGame().createOptionsProvider().createDefaultOptions());
	}

	/**
	 * Builds the match from the game's factories, shows its table and starts it.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void startMatch(GameOptions options) {
		this.options = options;
		if (seat != null) {
			seat.dispose();
		}
		GameApplication application = getGameApplication();
		Game game = application.createGame();
		PlayerInfo person = new PlayerInfo(application.getPlayerName(0));
		PlayerInfo robot = new PlayerInfo(game.createRobotRegistry().getPreferred());
		// The class name is fully qualified because the imported GameController is a different
		// class; the match is seeded with System.nanoTime(), which gives a new value for each
		// match.
		final org.fenrenex.game.controller.core.GameController match = new org.fenrenex.game.controller.core.GameController(
				game, options, System.nanoTime(), person, robot);
		ViewFactory factory = application.createViewFactory(this, this);
		PlayController playController = match.createPlayController(0,
				factory.createViewer(match.getModel(), 0, person));
		seat = game.createControllerFactory().createController(playController);
		// The application's current game now identifies this match; hint overlays compare against
		// it to tell whether their match is still running.
		application.setCurrentGame(match, playController);

		// the table shows each executed move, and play goes on when it has
		playController.addListener(new StageAdapter() {
			// The activity's controller must be a CardTableController; the cast fails for any
			// other kind.
			@Override
			protected void onMoveExecuted() {
				((CardTableController<?>) getController()).moveExecuted();
			}
		});
		// A new listener is made for each match, so its ended flag starts false every time.
		match.addListener(new MatchEndListener());
		match.start();
	}

	/**
	 * Starts a new match once play goes on after the last game's end.
	 */
	private class MatchEndListener implements ControllerListener {

		/**
		 * Set when the match ends; a resume before that does nothing.
		 */
		private boolean ended;

		@Override
		public void matchEnded() {
			ended = true;
		}

		@Override
		public void resumed() {
			if (ended) {
				// The call is posted rather than made directly, so the new match is built after
				// the old match's listener call has returned.
				handler.post(new Runnable() {
					@Override
					public void run() {
						startMatch(options);
					}
				});
			}
		}

		@Override
		public void sessionStarted() {
		}

		@Override
		public void matchStarted() {
		}

		@Override
		public void gameStarted() {
		}

		@Override
		public void awaitingMove() {
		}

		@Override
		public void moveExecuted(PlayerMove move) {
		}

		@Override
		public void gameEnded() {
		}

		@Override
		public void sessionEnded() {
		}
	}

	/**
	 * Play waits while a full-screen ad is open.
	 */
	@Override
	public void adOpened() {
		((CardTableController<?>) getController()).setPaused(true);
	}

	@Override
	public void adClosed() {
		((CardTableController<?>) getController()).setPaused(false);
	}

	/**
	 * The action bar menu: hint, scores, game settings and interface settings.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.g4a_menuHint, Menu.NONE, R.string.g4a_tt_menu_hint_title);
		menu.add(Menu.NONE, R.id.g4a_menuInfo, Menu.NONE, R.string.g4a_tt_menu_info_title);
		menu.add(Menu.NONE, R.id.g4a_gameSettingsButton, Menu.NONE, R.string.g4a_gameSettingsLabel);
		menu.add(Menu.NONE, R.id.g4a_interfaceSettingsButton, Menu.NONE, R.string.g4a_interfaceSettingsLabel);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.g4a_menuHint) {
			showHint();
		} else if (id == R.id.g4a_menuInfo) {
			Dialog dialog = new Dialog(this, android.R.style.Theme_Material_Dialog);
			dialog.setTitle(R.string.g4a_tt_menu_info_title);
			dialog.setContentView(getGameApplication().createScoreView(this).getView());
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xff1b4d2b));
			dialog.show();
		} else if (id == R.id.g4a_gameSettingsButton) {
			new GameSettingsDialog(this, new GameSettingsDialog.OnAcceptListener() {
				@Override
				public void onOptionsAccepted(MutableOptions values) {
					// Accepting game settings abandons the running match and starts a new one with
					// the new values.
					startMatch(values);
				}
			}).show();
		} else if (id == R.id.g4a_interfaceSettingsButton) {
			new InterfaceSettingsDialog(this).show();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * The robot's choice for the person's seat, drawn over the table until the next move.
	 */
	private void showHint() {
		final GameApplication application = getGameApplication();
		final org.fenrenex.game.controller.core.GameController match = application.getCurrentGame();
		// No hint is shown unless seat 0 may move now.
		if (!match.canMove(0)) {
			return;
		}
		// The move number is remembered so the overlay can tell whether a move has been made
		// since.
		final int moveNumber = match.getMoveNumber();
		final MoveAnimation hint = application.createMoveAnimation(this, getController(),
				application.createAi(application.getCurrentModel(), 0).chooseMove());
		// When no animation is returned, nothing is drawn and any earlier overlay stays on the
		// table.
		if (hint != null) {
			View table = getController().getView();
			// A transparent drawable that paints the hint only while the same match is current and
			// no move has been made; a stale hint therefore disappears at the next redraw without
			// being removed.
			ColorDrawable overlay = new ColorDrawable(0) {
				@Override
				public void draw(Canvas canvas) {
					if (application.getCurrentGame() == match && match.getMoveNumber() == moveNumber) {
						hint.draw(canvas);
					}
				}
			};
			overlay.setBounds(0, 0, table.getWidth(), table.getHeight());
			// Clearing the overlay first keeps a single hint on the table.
			table.getOverlay().clear();
			table.getOverlay().add(overlay);
			table.invalidate();
		}
	}

}
