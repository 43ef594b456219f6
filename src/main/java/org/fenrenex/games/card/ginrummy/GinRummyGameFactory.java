/*
 * Creates gin rummy models, rules and result factories for the framework. createModel assembles
 * one hidden model sized for two players, a public model holding the chosen variant, and one
 * private model per seat. The untyped buildRules and buildModel cast their arguments and delegate
 * to the typed create methods.
 */
package org.fenrenex.games.card.ginrummy;

import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameRules;
import org.fenrenex.game.lifecycle.Stage;
import org.fenrenex.game.model.GameModel;
import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.rating.ResultFactory;
import org.fenrenex.games.card.ginrummy.model.GinRummyHiddenModel;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.model.GinRummyPrivateModel;
import org.fenrenex.games.card.ginrummy.model.GinRummyPublicModel;
import org.fenrenex.games.card.ginrummy.rating.GinRummyGameResultFactory;
import org.fenrenex.games.card.ginrummy.rating.GinRummyMatchResultFactory;

public class GinRummyGameFactory implements GameFactory {

	@Override
	public GameRules buildRules(GameModel model) {
		// Accepts only a GinRummyModel; any other model fails the cast with ClassCastException.
		return createRules((GinRummyModel) model);
	}

	@Override
	public GameModel buildModel(GameOptions option) {
		return createModel(option);
	}

	public GinRummyRules createRules(GinRummyModel model) {
		return new GinRummyRules(model);
	}

	public GinRummyModel createModel(GameOptions option) {
		// The options must be GinRummyOptions, or the cast fails.
		GinRummyOptions ginRummyOptions = (GinRummyOptions) option;
		GinRummyHiddenModel hiddenModel = new GinRummyHiddenModel(2);

		GinRummyPublicModel publicModel = new GinRummyPublicModel(ginRummyOptions.getVariant());
		// The seat count is fixed at 2, matching GinRummyVariant.getPlayerCount, and private model
		// i is built for player i.
		GinRummyPrivateModel[] privateModels = new GinRummyPrivateModel[2];
		for (int i = 0; i < privateModels.length; i++) {
			privateModels[i] = new GinRummyPrivateModel(i);
		}
		return new GinRummyModel(hiddenModel, publicModel, privateModels);
	}

	@Override
	public ResultFactory<GinRummyModel> createResultFactory(Stage stage) {
		ResultFactory<GinRummyModel> result;
		switch (stage) {
		case GAME:
			result = new GinRummyGameResultFactory();
			break;
		case MATCH:
			result = new GinRummyMatchResultFactory();
			break;
		// Any stage other than GAME or MATCH gets no result factory, so callers receive null.
		default:
			result = null;
		}
		return result;
	}

}
