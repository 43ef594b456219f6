/*
 * An empty serializable base; GameModelImpl's P type must extend it with the state every seat
 * shares.
 */
package org.fenrenex.game.model;

import java.io.Serializable;

/**
 * Base of the part every seat sees.
 */
public class PublicModelImpl implements Serializable {

	private static final long serialVersionUID = 1L;

}
