/*
 * Gives owners the core match controller to reach and a dispose method to end it.
 */
package org.fenrenex.game.controller;

import org.fenrenex.util.Disposable;

/**
 * Holds a match controller.
 */
public interface ControllerHolder extends Disposable {

	org.fenrenex.game.controller.core.GameController getController();

}
