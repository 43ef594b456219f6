/*
 * Wraps one seat's play controller in a game's own view logic, which can be disposed.
 */
package org.fenrenex.game.controller;

import org.fenrenex.game.controller.play.PlayController;
import org.fenrenex.util.Disposable;

/**
 * A game's controller of one seat's view, built around the seat's play controller.
 */
public interface GameController extends Disposable {

	PlayController getPlayController();

}
