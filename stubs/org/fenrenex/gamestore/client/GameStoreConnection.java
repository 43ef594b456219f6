// Stand-in for the game store's server and the connection to it (not rebuilt): holds accounts in memory and answers logins in-process.
package org.fenrenex.gamestore.client;

import java.util.HashMap;
import java.util.Map;

public class GameStoreConnection {

	private final Map<String, String> accounts = new HashMap<String, String>();

	public void addAccount(String name, String password) {
		accounts.put(name, password);
	}

	/**
	 * Returns null when the name is known and the password is its own, else why the login is
	 * refused.
	 */
	public String login(String name, String password) {
		return password.equals(accounts.get(name)) ? null : "Unknown name or wrong password";
	}
}
