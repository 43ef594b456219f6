/*
 * Game options whose only stored state is the variant. Type and difficulty are both read from it,
 * and setting either one rebuilds the variant through GinRummyVariant.of while keeping the other
 * half.
 */
package org.fenrenex.games.card.ginrummy;

import org.fenrenex.game.option.VariantOptions;

public class GinRummyOptions extends VariantOptions<GinRummyVariant> {

	private static final long serialVersionUID = 6395359113141421816L;

	public GinRummyDifficulty getDifficulty() {
		return getVariant().getDifficulty();
	}

	public GinRummyType getType() {
		return getVariant().getType();
	}

	public void setDifficulty(GinRummyDifficulty difficulty) {
		// Reads the current type from the existing variant, so a variant must already be set.
		setVariant(GinRummyVariant.of(getVariant().getType(), difficulty));
	}

	public void setType(GinRummyType type) {
		setVariant(GinRummyVariant.of(type, getVariant().getDifficulty()));
	}

}
