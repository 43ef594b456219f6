/*
 * An empty serializable base; GameModelImpl's V type must extend it with one seat's private state.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

/**
 * Base of the part only its own seat sees.
 */
public class PrivateModelImpl implements Serializable {

	private static final long serialVersionUID = 1L;

}
