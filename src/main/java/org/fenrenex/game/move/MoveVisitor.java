package org.fenrenex.game.move;

/**
 * What a move visits: rules that check it, rules that apply it, or a view that shows it. Each game
 * extends it with one method per move.
 */
public interface MoveVisitor {
}
