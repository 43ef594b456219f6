/*
 * A component that is handed its model through a setter, so the model can be replaced later.
 */
package org.fenrenex.game.component;

import org.fenrenex.game.model.GameModel;

/**
 * A part that works on a model that may be swapped.
 */
public interface ModelAware {

	void setModel(GameModel model);

}
