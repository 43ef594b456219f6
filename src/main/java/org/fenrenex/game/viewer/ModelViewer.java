/*
 * A viewer that also takes the model it shows through setModel.
 */
package org.fenrenex.game.viewer;

import org.fenrenex.game.model.Model;

/**
 * A viewer that is handed the model it shows.
 */
public interface ModelViewer extends Viewer {

	void setModel(Model model);

}
