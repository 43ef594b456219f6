package org.fenrenex.game.option;

/**
 * Options that an options provider can store into.
 */
public interface MutableOptions extends GameOptions {
}
