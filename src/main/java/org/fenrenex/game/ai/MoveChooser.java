package org.fenrenex.game.ai;

/**
 * A robot, as the games' own robots name it.
 */
public interface MoveChooser extends Ai {
}
