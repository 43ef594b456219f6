/*
 * Presents gin rummy's two settings, type and difficulty, as choice options and copies them to and
 * from GinRummyOptions. The provider instance holds the current choices between loadOptions and
 * storeOptions.
 */
package org.fenrenex.games.card.ginrummy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fenrenex.game.option.ChoiceOption;
import org.fenrenex.game.option.MutableOptions;
import org.fenrenex.game.option.OptionDescriptor;
import org.fenrenex.game.option.OptionsProvider;
import org.fenrenex.game.option.ValueOption;

public class GinRummyOptionsProvider implements OptionsProvider {

	private final ValueOption<GinRummyType> typeOption;

	private final ValueOption<GinRummyDifficulty> difficultyOption;

	public GinRummyOptionsProvider() {

		List<GinRummyType> types = Arrays.asList(GinRummyType.values());
		// The defaults here (REGULAR and EASY) agree with REGULAR_EASY in createDefaultOptions.
		typeOption = new ChoiceOption<GinRummyType>("basic", "type", types, GinRummyType.REGULAR);

		List<GinRummyDifficulty> difficulties = Arrays.asList(GinRummyDifficulty.values());
		this.difficultyOption = new ChoiceOption<GinRummyDifficulty>("basic", "difficulty", difficulties, GinRummyDifficulty.EASY);

	}

	@Override
	public MutableOptions createDefaultOptions() {
		GinRummyOptions result = new GinRummyOptions();
		result.setVariant(GinRummyVariant.REGULAR_EASY);
		return result;
	}

	@Override
	public List<OptionDescriptor> getOptions() {
		List<OptionDescriptor> result = new ArrayList<OptionDescriptor>();
		result.add(typeOption);
		result.add(difficultyOption);
		return result;
	}

	@Override
	public void storeOptions(MutableOptions options) {
		GinRummyOptions ginRummyOptions = (GinRummyOptions) options;
		// Each setter rebuilds the variant from the other half's current value, so the result is
		// the same whichever order they run in. Example: starting from OKLAHOMA_HARD with REGULAR
		// and EASY chosen, setDifficulty gives OKLAHOMA_EASY, then setType gives REGULAR_EASY.
		ginRummyOptions.setDifficulty(difficultyOption.getValue());
		ginRummyOptions.setType(typeOption.getValue());
	}

	@Override
	public void loadOptions(MutableOptions options) {
		// Casts the argument, so only GinRummyOptions are accepted.
		GinRummyOptions ginRummyOptions = (GinRummyOptions) options;
		difficultyOption.setValue(ginRummyOptions.getDifficulty());
		typeOption.setValue(ginRummyOptions.getType());
	}

}
