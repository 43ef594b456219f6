/*
 * A view that marks whose turn it is by seat index.
 */
package org.fenrenex.game.component;

/**
 * A view that one seat's player plays through; it shows whose turn it is.
 */
public interface PlayerView {

	void showCurrentPlayer(int playerIndex);

}
