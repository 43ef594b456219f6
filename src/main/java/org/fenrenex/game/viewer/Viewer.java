package org.fenrenex.game.viewer;

/**
 * A view a seat plays through; the game's controller casts it to the game's view.
 */
public interface Viewer {
}
