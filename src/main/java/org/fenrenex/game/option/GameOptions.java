package org.fenrenex.game.option;

import java.io.Serializable;

/**
 * The options a game is built from.
 */
public interface GameOptions extends Serializable {
}
