package org.fenrenex.game.component;

import org.fenrenex.util.Disposable;

/**
 * A view of a game; disposing it lets go of what it shows.
 */
public interface GameView extends Disposable {
}
