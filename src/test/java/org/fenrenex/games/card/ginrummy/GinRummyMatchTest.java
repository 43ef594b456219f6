/*
 * Plays whole robot matches through GameController and checks the event stream, the final scores
 * and what the match records. match builds a controller for a variant, a seed and two player
 * names; the rules and options tests reuse it. play connects a GameActionSource to an EventSink
 * before start, so every action of the run is captured. Names starting with @ seat robots here,
 * which is why start can return with the session already over.
 */
package org.fenrenex.games.card.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.RatingKey;
import org.fenrenex.game.controller.core.GameController;
import org.fenrenex.game.test.GameAction;
import org.fenrenex.game.test.GameActionEvent;
import org.fenrenex.game.test.GameActionSource;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.store.rating.RatingTable;
import org.fenrenex.util.SoftwareVersion;
import org.fenrenex.util.event.sink.EventSink;
import org.junit.Test;

public class GinRummyMatchTest {

	static GameController match(GinRummyVariant variant, long seed, String robot0, String robot1) {
		GinRummyOptions options = new GinRummyOptions();
		options.setVariant(variant);
		return new GameController(new GinRummyGame(new SoftwareVersion("1.0")), options, seed, new PlayerInfo(robot0),
				new PlayerInfo(robot1));
	}

	/** Plays a match; returns the events the action source reported. */
	static List<GameActionEvent> play(GameController controller) {
		// The listener is set before start because start runs the whole robot match before it
		// returns; the events are read only afterwards.
		GameActionSource source = new GameActionSource(controller);
		EventSink<GameActionEvent> sink = new EventSink<GameActionEvent>();
		source.setListener(sink);
		controller.start();
		return sink.getEvents();
	}

	@Test
	public void robotsPlayGamesUntilTheTargetAndEndTheSession() {
		GameController controller = match(GinRummyVariant.REGULAR_HARD, 1, "@Ginny", "@Randy");
		List<GameActionEvent> events = play(controller);
		GinRummyModel model = (GinRummyModel) controller.getModel();

		// The session ends with END_SESSION at the controller's final move number, right after the
		// CONTINUE of the last game.
		GameActionEvent last = events.get(events.size() - 1);
		assertEquals(GameAction.END_SESSION, last.getAction());
		assertEquals(controller.getMoveNumber(), last.getMoveNumber());
		assertEquals(GameAction.CONTINUE, events.get(events.size() - 2).getAction());
		int moves = 0;
		int games = 0;
		int number = 0;
		// Move numbers never go down from one event to the next; each MOVE event counts as a move
		// and each CONTINUE as one game.
		for (GameActionEvent event : events) {
			assertTrue(event.getMoveNumber() >= number);
			number = event.getMoveNumber();
			moves += event.getAction() == GameAction.MOVE ? 1 : 0;
			games += event.getAction() == GameAction.CONTINUE ? 1 : 0;
		}
		assertTrue(moves >= controller.getMoveNumber());
		assertTrue(games > 1);
		// Ginny knocks and wins the match; the loser never reached the target.
		assertTrue(model.getMatchScore(0) >= 100);
		assertTrue(model.getMatchScore(1) < 100);
		// Each game's result and the match's are recorded, and the ratings count the games.
		assertTrue(controller.getMatch().isComplete());
		assertTrue(controller.getMatch().toString(), controller.getMatch().toString().contains("version=1.0,"));
		assertTrue(controller.getMatch().toString(), controller.getMatch().toString().contains("seed=1\n"));
		assertEquals(games, controller.getMatch().getResults().get(0).getGameCount());
		// Ratings hold millionths, so key 3 of this variant, loaded with defaults, reads games
		// times 1,000,000; for example, 4 games give 4,000,000.
		long variantId = GinRummyVariant.REGULAR_HARD.getId();
		assertEquals(games * 1000000L, controller.getRatingStore()
				.getRatings(0, new RatingTable((int) variantId), true).get(RatingKey.create(variantId, 3)).getValue());

		// Randy knocks and wins games too, against Randy.
		controller = match(GinRummyVariant.REGULAR_EASY, 3, "@Randy", "@Randy");
		events = play(controller);
		model = (GinRummyModel) controller.getModel();
		assertEquals(GameAction.END_SESSION, events.get(events.size() - 1).getAction());
		assertTrue(Math.max(model.getMatchScore(0), model.getMatchScore(1)) >= 100);
	}
}
