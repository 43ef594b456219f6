package org.fenrenex.gamestore.client;

/**
 * Kinds of game store account.
 */
public enum AccountType {
	/** An account with a name and password of the game store itself. */
	FENRENEX
}
