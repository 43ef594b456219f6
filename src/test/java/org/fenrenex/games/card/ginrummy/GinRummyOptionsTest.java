/*
 * Checks that GinRummyOptionsProvider splits a stored variant into its type and difficulty options
 * and joins them back, and that a whole robot match then plays under that variant. The provider's
 * first option is the type and its second the difficulty. loadOptions fills them from the options,
 * and storeOptions writes their pair back as one variant.
 */
package org.fenrenex.games.card.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.fenrenex.game.controller.core.GameController;
import org.fenrenex.game.lifecycle.StageListener;
import org.fenrenex.game.option.ValueOption;
import org.fenrenex.games.card.ginrummy.model.GinRummyModel;
import org.junit.Test;

public class GinRummyOptionsTest {

	@SuppressWarnings("unchecked")
	@Test
	public void choicesLoadAndStoreTheVariantThatPlayUses() {
		GinRummyOptionsProvider provider = new GinRummyOptionsProvider();
		GinRummyOptions options = (GinRummyOptions) provider.createDefaultOptions();
		ValueOption<GinRummyType> type = (ValueOption<GinRummyType>) provider.getOptions().get(0);
		ValueOption<GinRummyDifficulty> difficulty = (ValueOption<GinRummyDifficulty>) provider.getOptions().get(1);

		options.setVariant(GinRummyVariant.OKLAHOMA_MEDIUM);
		provider.loadOptions(options);
		assertEquals(GinRummyType.OKLAHOMA, type.getValue());
		assertEquals(GinRummyDifficulty.MEDIUM, difficulty.getValue());

		difficulty.setValue(GinRummyDifficulty.HARD);
		provider.storeOptions(options);
		assertEquals(GinRummyVariant.OKLAHOMA_HARD, options.getVariant());

		// The stored variant reaches the model, the rules (knock value from the upcard, target 150)
		// and the robots.
		GameController controller = new GameController(new GinRummyGame(null), options, 2,
				new org.fenrenex.game.PlayerInfo("@Ginny"), new org.fenrenex.game.PlayerInfo("@Ginny"));
		final GinRummyModel model = (GinRummyModel) controller.getModel();
		// A one-element array lets the anonymous listener count deals; it is added before start so
		// it sees every deal of the match.
		final int[] deals = new int[1];
		model.getLifecycle().addListener(new StageListener() {

			@Override
			protected void startGame() {
				// In this variant the model keeps the knock value as the negated value of the
				// upcard.
				assertEquals(-GinRummyHandAnalyzer.cardValue(model.getDiscardPile().top()), model.getKnockValue());
				deals[0]++;
			}
		});
		controller.start();
		assertEquals(GinRummyVariant.OKLAHOMA_HARD, model.getVariant());
		assertTrue(deals[0] > 1);
		assertTrue(Math.max(model.getMatchScore(0), model.getMatchScore(1)) >= 150);
	}
}
