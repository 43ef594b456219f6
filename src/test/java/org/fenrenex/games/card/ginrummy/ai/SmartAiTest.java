/*
 * Checks one discard choice of SmartAi at the hard level: from an eleven-card hand,
 * bestDiscardIndex should return 1, the Ks. A started game gives the robot its model for seat 0,
 * though the hand being judged is passed in directly.
 */
package org.fenrenex.games.card.ginrummy.ai;

import static org.junit.Assert.assertEquals;

import org.fenrenex.card.Cards;
import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.controller.core.GameController;
import org.fenrenex.games.card.ginrummy.GinRummyGame;
import org.fenrenex.games.card.ginrummy.GinRummyOptions;
import org.fenrenex.games.card.ginrummy.GinRummyVariant;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.fenrenex.util.SoftwareVersion;
import org.junit.Test;

public class SmartAiTest {

	@Test
	public void hardRobotCountsDrawsThatExtendARunDownward() {
		GinRummyOptions options = new GinRummyOptions();
		options.setVariant(GinRummyVariant.REGULAR_HARD);
		GameController controller = new GameController(new GinRummyGame(new SoftwareVersion("1.0")), options, 5,
				new PlayerInfo("Ann"), new PlayerInfo("Bob"));
		controller.start();
		// The variant is handed to the robot itself as well as to the options.
		SmartAi ai = new SmartAi((GinRummyModel) controller.getModel(), 0, GinRummyVariant.REGULAR_HARD);
		// Draws such as 7c below 8c 9c keep Td, 9c and 9d in play: the lone king goes.
		assertEquals(1, ai.bestDiscardIndex(new Cards("4c Ks Js 5h 7h As Td 9c 3h 9d 8c")));
	}
}
