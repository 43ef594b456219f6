/*
 * Wraps one connection, fixed when the client is built, and hands that same connection to callers
 * that send requests.
 */
package org.fenrenex.gamestore.client;

/**
 * Client of the game store: holds the connection that requests go through.
 */
public class GameStoreClient {

	private final GameStoreConnection connection;

	public GameStoreClient(GameStoreConnection connection) {
		this.connection = connection;
	}

	public GameStoreConnection getConnection() {
		return connection;
	}
}
