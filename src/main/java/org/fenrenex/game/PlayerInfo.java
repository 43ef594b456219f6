/*
 * Holds the name that stands for a seat's player and that seats show; the same name picks a robot.
 */
package org.fenrenex.game;

import java.io.Serializable;

/**
 * A seat's player as others see it. A name that the game's robot registry holds (such as "@Ginny")
 * seats that robot.
 */
public class PlayerInfo implements Serializable {

	/**
	 * A fixed version id, so saved players still read back after the class is rebuilt.
	 */
	private static final long serialVersionUID = 1L;

	private final String name;

	public PlayerInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
