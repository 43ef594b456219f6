/*
 * Builds the gin rummy table controller for a game. createViewer reads the application options,
 * creates the controller with this factory's activity and context, installs it as the activity's
 * controller and returns it as the viewer.
 */
package org.fenrenex.android.games.ginrummy;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.option.Options;
import org.fenrenex.game.GameModel;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.viewer.Viewer;
import org.fenrenex.game.viewer.ViewerFactory;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;

public class GinRummyTableFactory implements ViewerFactory<GinRummyModel> {

	private final FenreNexActivity activity;
	private final GameModel appContext;

	public GinRummyTableFactory(FenreNexActivity activity,
			GameModel appContext) {
		this.activity = activity;
		this.appContext = appContext;
	}

	@Override
	public Viewer createViewer(GinRummyModel model,
			int humanPlayerId, PlayerInfo humanPlayer) {
		// The human is expected at seat 0; this assert only runs with assertions enabled.
		assert humanPlayerId == 0;
		Options options = activity.getGameApplication().getOptions();
		GinRummyTableController controller = new GinRummyTableController(
				activity, options, appContext, model);
		activity.setController(controller);
		return controller;
	}

}
