package org.fenrenex.android;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.logging.Logger;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.AndroidOptionsEditor;
import org.fenrenex.android.option.Options;
import org.fenrenex.android.play.MoveAnimation;
import org.fenrenex.android.view.ViewProvider;
import org.fenrenex.game.GameModel;
import org.fenrenex.game.ai.Ai;
import org.fenrenex.game.base.Game;
import org.fenrenex.game.controller.core.GameController;
import org.fenrenex.game.controller.play.PlayController;
import org.fenrenex.game.model.Model;
import org.fenrenex.game.move.Move;
import org.fenrenex.game.option.OptionsProvider;
import org.fenrenex.game.view.ViewFactory;
import org.fenrenex.util.SoftwareVersion;

/**
 * The application of a game program: its interface settings, the game it plays and the match
 * running now, which the activity hands in.
 */
public abstract class GameApplication extends Application {

	private final Options options = new Options();

	private final Logger logger = Logger.getLogger("G4A");

	private GameController currentGame;

	private PlayController playController;

	@Override
	public void onCreate() {
		super.onCreate();
		options.load(this);
	}

	public abstract Game createGame();

	public abstract ViewFactory<?> createViewFactory(FenreNexActivity activity, GameModel appContext);

	public abstract ViewProvider createScoreView(FenreNexActivity activity);

	public abstract AndroidOptionsEditor.Translator getOptionsTranslator();

	public abstract Ai createAi(Model model, int playerIndex);

	public abstract MoveAnimation createMoveAnimation(Context context,
			org.fenrenex.android.GameController controller, Move move);

	public abstract String[] getPlayerNames();

	public abstract String getLicenseKey();

	public Options getOptions() {
		return options;
	}

	/**
	 * The program's version, as the manifest gives it.
	 */
	public SoftwareVersion getSoftwareVersion() {
		try {
			return new SoftwareVersion(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Typeface getTypeface() {
		return Typeface.SANS_SERIF;
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * Called by the activity when it starts a match: the engine's controller and the person's seat.
	 */
	public void setCurrentGame(GameController currentGame, PlayController playController) {
		this.currentGame = currentGame;
		this.playController = playController;
	}

	public GameController getCurrentGame() {
		return currentGame;
	}

	public Model getCurrentModel() {
		return (Model) playController.getModel();
	}

	/**
	 * The game's editor of its options.
	 */
	public OptionsProvider getGameOptions() {
		return createGame().createOptionsProvider();
	}

	/**
	 * Plays the move for the person's seat.
	 */
	public void applyMove(Move move) {
		playController.executeMove(move);
	}

	public String getOpponentName(int playerId) {
		return getPlayerNames()[playerId];
	}

	/**
	 * The person sits at seat 0; the others are the robots.
	 */
	public String getPlayerName(int playerId) {
		return playerId == 0 ? getString(R.string.g4a_player) : getOpponentName(playerId);
	}

}
