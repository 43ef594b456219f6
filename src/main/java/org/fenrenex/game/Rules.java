package org.fenrenex.game;

/**
 * Rules that check moves; the applying rules hand them out as their view.
 */
public interface Rules extends RulesView {
}
