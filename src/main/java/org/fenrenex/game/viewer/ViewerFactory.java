package org.fenrenex.game.viewer;

import org.fenrenex.game.view.ViewFactory;

/**
 * The view factory as the games name it.
 */
public interface ViewerFactory<M> extends ViewFactory<M> {
}
