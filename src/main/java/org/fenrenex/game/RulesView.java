package org.fenrenex.game;

import org.fenrenex.game.move.MoveVisitor;

/**
 * The checking side of the rules: visiting a move answers whether it may be made now, and changes
 * nothing.
 */
public interface RulesView extends MoveVisitor {
}
