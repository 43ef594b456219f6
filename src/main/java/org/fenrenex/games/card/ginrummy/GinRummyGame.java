/*
 * Registers gin rummy with the game framework. It names the game, lists its variants and options
 * class, and supplies factories for models, controllers, robot players and options. Ratings are
 * built per variant, and the point-based ratings are added only for a finished game. Two robot
 * players are registered: one driven by RandomAi and one by SmartAi.
 */
package org.fenrenex.games.card.ginrummy;

import java.util.ArrayList;
import java.util.List;

import org.fenrenex.game.GameFactory;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.agent.Agent;
import org.fenrenex.game.agent.AgentFactory;
import org.fenrenex.game.controller.core.ControllerFactory;
import org.fenrenex.game.definition.GameDefinition;
import org.fenrenex.game.option.OptionsProvider;
import org.fenrenex.game.rating.AveragePointsRating;
import org.fenrenex.game.rating.GamesPlayedRating;
import org.fenrenex.game.rating.RatingDescriptor;
import org.fenrenex.game.rating.SkillRating;
import org.fenrenex.game.rating.TotalPointsRating;
import org.fenrenex.game.rating.WinRatioRating;
import org.fenrenex.game.rating.WinsRating;
import org.fenrenex.game.robot.RobotRegistry;
import org.fenrenex.games.card.ginrummy.ai.RandomAi;
import org.fenrenex.games.card.ginrummy.ai.SmartAi;
import org.fenrenex.games.card.ginrummy.controller.GinRummyControllerFactory;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.games.card.ginrummy.rating.CrushingVictoryRating;
import org.fenrenex.games.card.ginrummy.rating.GinCountRating;
import org.fenrenex.games.card.ginrummy.rating.OutstandingWinRating;
import org.fenrenex.games.card.ginrummy.rating.UndercutCountRating;
import org.fenrenex.util.SoftwareVersion;

public class GinRummyGame extends GameDefinition {

	public GinRummyGame(SoftwareVersion version) {
		super("ginrummy", version, GinRummyOptions.class, GinRummyVariant.REGULAR_MEDIUM, GinRummyVariant.REGULAR_EASY,
				GinRummyVariant.REGULAR_MEDIUM, GinRummyVariant.REGULAR_HARD, GinRummyVariant.OKLAHOMA_EASY, GinRummyVariant.OKLAHOMA_MEDIUM,
				GinRummyVariant.OKLAHOMA_HARD);
	}

	@Override
	public List<RatingDescriptor> createRatings(GameVariant variant, boolean isGameFinished) {
		List<RatingDescriptor> result = new ArrayList<RatingDescriptor>();

		result.add(new GamesPlayedRating(variant, 3));
		result.add(new SkillRating(variant, 1, 1000, 10));
		result.add(new WinsRating(variant, 4));
		result.add(new WinRatioRating(variant, 5));

		// Total and average points are added only when isGameFinished is true. The gin, undercut,
		// outstanding-win and crushing-victory ratings are added in both cases.
		if (isGameFinished) {
			result.add(new TotalPointsRating(variant, 6, 1000, 10));
			result.add(new AveragePointsRating(variant, 7, 100, 10));
		}
		result.add(new GinCountRating(variant, 8));
		result.add(new UndercutCountRating(variant, 9));
		result.add(new OutstandingWinRating(variant, 10));
		result.add(new CrushingVictoryRating(variant, 11));

		return result;
	}

	@Override
	public GameFactory<?, ?> createGameFactory() {
		return new GinRummyGameFactory();
	}

	@Override
	public ControllerFactory createControllerFactory() {
		return new GinRummyControllerFactory();
	}

	@Override
	public RobotRegistry<?> createRobotRegistry() {
		// Uses the raw RobotRegistry type, which the wildcard return type allows.
		RobotRegistry result = new RobotRegistry();

		// Each factory ignores the PlayerInfo argument and builds its AI from the model and seat
		// id only. The final argument is false for this robot and true for the SmartAi one.
		result.register("@Randy", null, new AgentFactory<GinRummyModel>() {

			@Override
			public Agent createAgent(GinRummyModel model, int playerId, PlayerInfo player) {
				return new RandomAi(model, playerId);
			}
		}, false);

		result.register("@Ginny", null, new AgentFactory<GinRummyModel>() {

			@Override
			public Agent createAgent(GinRummyModel model, int playerId, PlayerInfo player) {
				return new SmartAi(model, playerId);
			}
		}, true);
		return result;
	}

	@Override
	public OptionsProvider createOptionsProvider() {
		return new GinRummyOptionsProvider();
	}

}
