package org.fenrenex.android;

import android.view.View;

import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.view.ViewProvider;
import org.fenrenex.gamestore.client.AccountStore;

/**
 * The activity's controller: owns the view the activity shows, the stored accounts, and applies
 * changed interface settings.
 */
public abstract class GameController implements ViewProvider, FenreNexActivity.SettingsListener {

	private final FenreNexActivity activity;

	private final View view;

	private AccountStore accountStore;

	public GameController(FenreNexActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public FenreNexActivity getActivity() {
		return activity;
	}

	@Override
	public View getView() {
		return view;
	}

	public AccountStore getAccountStore() {
		if (accountStore == null) {
			accountStore = new AccountStore(activity);
		}
		return accountStore;
	}

	/**
	 * No sign-in service is available to this program.
	 */
	public boolean isSocialLoginAvailable() {
		return false;
	}

	public void dispose() {
	}

}
