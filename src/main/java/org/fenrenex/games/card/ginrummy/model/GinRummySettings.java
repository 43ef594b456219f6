/*
 * Holds one serializable table setting, the auto-knock value, as a plain int with a getter and
 * setter; it starts at 0 until set.
 */
package org.fenrenex.games.card.ginrummy.model;

import java.io.Serializable;

/**
 * Table settings of a model. With auto-knock not 0, a discard that leaves no deadwood is refused
 * by a throw, since the player must knock.
 */
public class GinRummySettings implements Serializable {

	private static final long serialVersionUID = 1L;

	private int autoKnock;

	public int getAutoKnock() {
		return autoKnock;
	}

	public void setAutoKnock(int autoKnock) {
		this.autoKnock = autoKnock;
	}
}
