package org.fenrenex.game.model;

/**
 * A game model whatever its parts; views take it in setModel.
 */
public interface Model extends GameModel<Object, Object, Object> {
}
