/*
 * Builds the viewer for the single human seat given by humanPlayerId and its player info.
 */
package org.fenrenex.game.view;

import org.fenrenex.game.PlayerInfo;
import org.fenrenex.game.viewer.Viewer;

/**
 * Makes the viewer a human seat plays through.
 */
public interface ViewFactory<M> {

	Viewer createViewer(M model, int humanPlayerId, PlayerInfo humanPlayer);

}
