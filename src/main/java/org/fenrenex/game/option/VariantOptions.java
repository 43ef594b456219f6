/*
 * The variant is the only state; it is null until setVariant is called, and toString then gives
 * the text null.
 */
package org.fenrenex.game.option;

import org.fenrenex.game.GameVariant;

/**
 * Options that come down to the variant played.
 */
public class VariantOptions<V extends GameVariant> implements MutableOptions {

	private static final long serialVersionUID = 1L;

	private V variant;

	public V getVariant() {
		return variant;
	}

	public void setVariant(V variant) {
		this.variant = variant;
	}

	@Override
	public String toString() {
		return String.valueOf(variant);
	}
}
