package org.fenrenex.android.activity;

import android.app.Activity;

import org.fenrenex.android.GameApplication;
import org.fenrenex.android.GameController;

/**
 * Base activity of the framework's games: it shows the view of the controller set on it.
 */
public class FenreNexActivity extends Activity {

	/**
	 * Told when the user accepted changed interface settings.
	 */
	public interface SettingsListener {
		public void onSettingsChanged();
	}

	private GameController controller;

	public GameApplication getGameApplication() {
		return (GameApplication) getApplication();
	}

	/**
	 * Replaces the current controller and shows its view.
	 */
	public void setController(GameController controller) {
		this.controller = controller;
		setContentView(controller.getView());
	}

	public GameController getController() {
		return controller;
	}

	public SettingsListener getSettingsListener() {
		return controller;
	}

}
