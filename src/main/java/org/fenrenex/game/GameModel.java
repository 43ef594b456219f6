/*
 * Lets the ad manager tell the table's model when a full-screen ad opens and closes.
 */
package org.fenrenex.game;

/**
 * The app-level object handed to the table views. The ad manager tells it when a full-screen ad
 * opens and closes, so play waits meanwhile.
 */
public interface GameModel {

	public void adOpened();

	public void adClosed();

}
