/*
 * Keeps account names and passwords in one private shared-preferences file, with each name as a
 * key and its password as the string value, so names are unique and the store lives across app
 * restarts.
 */
package org.fenrenex.gamestore.client;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Accounts known on this device, with their passwords, kept in the app's preferences: one entry
 * per account name holding its password.
 */
public class AccountStore {

	private final SharedPreferences preferences;

	public AccountStore(Context context) {
		preferences = context.getSharedPreferences("g4a_accounts", Context.MODE_PRIVATE);
	}

	/**
	 * The stored names, sorted.
	 */
	public List<String> getAccountNames() {
		// getAll returns every key in the file, so each entry counts as a name; sorting uses
		// natural String order, which is case-sensitive.
		final List<String> names = new ArrayList<String>(preferences.getAll().keySet());
		Collections.sort(names);
		return names;
	}

	public String getPassword(String name) {
		// Returns null when no entry has this name.
		return preferences.getString(name, null);
	}

	public void addAccount(String name, String password) {
		// Adding a name that is already stored replaces its password; apply updates memory at once
		// and writes to disk later.
		preferences.edit().putString(name, password).apply();
	}

	public void removeAccount(String name) {
		preferences.edit().remove(name).apply();
	}
}
