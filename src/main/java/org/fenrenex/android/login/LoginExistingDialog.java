/*
 * Collects the name and password for an existing account, then closes itself and starts a
 * LoginTask once the entries pass length checks. The fields are prefilled from LoginTask's static
 * saved values or, when none are saved, from the only stored account. The account button lists
 * stored accounts and fills the fields; a long press offers removal of the account matching the
 * typed name. Cancelling sends LOGIN_CANCELLED to the PlayManager, and activeDialog holds the
 * latest popup so onStop can close it.
 */
package org.fenrenex.android.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import java.util.List;

import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.play.PlayEvent;
import org.fenrenex.android.play.PlayManager;
import org.fenrenex.android.play.PlayState;
import org.fenrenex.android.view.ComponentView;
import org.fenrenex.android.view.MessageDialog;
import org.fenrenex.gamestore.client.AccountStore;
import org.fenrenex.gamestore.client.AccountType;
import org.fenrenex.gamestore.client.GameStoreClient;

public class LoginExistingDialog extends ComponentView implements DialogInterface.OnCancelListener,
		View.OnClickListener, View.OnLongClickListener {

	private final EditText nameField;

	private final EditText passwordField;

	private final ImageButton accountButton;

	private final Button loginButton;

	private final Button cancelButton;

	private final PlayManager playManager;

	private final GameStoreClient gameStore;

	private final AccountStore accounts;

	/**
	 * Only the most recent account list or error popup is kept here; the removal dialog from
	 * onLongClick is not stored.
	 */
	private Dialog activeDialog;

	public LoginExistingDialog(FenreNexActivity activity, PlayManager playManager,
			GameStoreClient gameStore) {
		super(activity, android.R.style.Theme_Panel);

		this.playManager = playManager;
		this.gameStore = gameStore;

		setContentView(R.layout.g4a_login_existing);

		nameField = (EditText) findViewById(R.id.g4a_loginExistingName);
		passwordField = (EditText) findViewById(R.id.g4a_loginExistingPassword);
		accountButton = (ImageButton) findViewById(R.id.g4a_selectAccount);
		loginButton = (Button) findViewById(R.id.g4a_loginButton);
		cancelButton = (Button) findViewById(R.id.g4a_cancelButton);

		accountButton.setOnClickListener(this);
		accountButton.setOnLongClickListener(this);
		loginButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		nameField.setFilters(new InputFilter[] { new LoginFilter.UsernameFilterGeneric() });
		passwordField
				.setFilters(new InputFilter[] { new LoginFilter.PasswordFilterGMail() });

		accounts = activity.getController().getAccountStore();

		// A saved name takes priority over stored accounts; in that case the stored password is
		// not looked up, and the saved password is used only if it is not null.
		if (LoginTask.savedName == null) {

			//
			// If we had no saved name, use the only known account, if there is
			// exactly one
			//

			final List<String> names = accounts.getAccountNames();
			if (names.size() == 1) {
				final String name = names.get(0);
				nameField.setText(name);
				passwordField.setText(accounts.getPassword(name));
			}
		} else {

			//
			// If we had a saved name, use that
			//

			nameField.setText(LoginTask.savedName);
			if (LoginTask.savedPassword != null) {
				passwordField.setText(LoginTask.savedPassword);
			}
		}

		// INVISIBLE hides the button but keeps its space in the layout.
		if (accounts.getAccountNames().isEmpty()) {

			//
			// Don't show the select account button if there are no accounts
			// yet
			//

			accountButton.setVisibility(View.INVISIBLE);
		}

		setOnCancelListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == accountButton) {

			//
			// Select the account from a list of known accounts.
			//

			final AlertDialog.Builder builder = new AlertDialog.Builder(
					getContext());

			final List<String> names = accounts.getAccountNames();
			// The names list is captured when the list opens, so index n refers to that same list.
			builder.setItems(names.toArray(new String[names.size()]),
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int n) {
							fillAccount(names.get(n));
						}
					});
			activeDialog = builder.show();

		} else if (view == loginButton) {
			// Clicks on login are ignored unless the PlayManager is in the LOGIN_EXISTING state.
			if (playManager.isInState(PlayState.LOGIN_EXISTING)) {

				final String name = nameField.getText().toString().trim();
				final String password = passwordField.getText().toString()
						.trim();

				//
				// Save these entries.
				//

				LoginTask.savedName = name;
				// Both values are saved before validation, so even rejected entries refill the
				// fields the next time this dialog is built.
				LoginTask.savedPassword = password;

				final Resources resources = getContext().getResources();

				// Only the first failing check is shown, in this order: empty name, name of 4 to
				// 256 characters, empty password, password of 5 to 16 characters; a trimmed name
				// "abc" gets the length error.
				if (name.equals("")) {
					showError(resources
							.getString(R.string.g4a_createAccountMissingName));
				} else if (name.length() < 4 || name.length() > 256) {
					showError(resources.getString(
							R.string.g4a_createAccountNameLength, 4, 256));
				} else if (password.equals("")) {
					showError(resources
							.getString(R.string.g4a_createAccountMissingPassword));
				} else if (password.length() < 5 || password.length() > 16) {
					showError(resources.getString(
							R.string.g4a_createAccountPasswordLength, 5, 16));
				} else {
					startLogin(name, password);
				}
			}
		} else if (view == cancelButton) {
			cancel();
		}
	}

	void fillAccount(String name) {
		final String password = accounts.getPassword(name);

		nameField.setText(name);
		passwordField.setText(password);
	}

	public boolean onLongClick(View v) {
		if (v == accountButton) {
			final String name = nameField.getText().toString();
			final List<String> names = accounts.getAccountNames();

			// A name with no stored account does nothing, but the long press is still reported as
			// handled.
			if (names.contains(name)) {
				final MessageDialog dialog = new MessageDialog(getGameActivity(),
				        2);
				final Resources resources = getContext().getResources();
				dialog.setTitle(R.string.g4a_unregisterTitle);
				dialog.setMessage(resources.getString(
						R.string.g4a_unregisterMessage, name));
				dialog.setButton(0,
						R.string.g4a_unregisterButton);
				dialog.setButton(1,
						R.string.g4a_cancelButton);
				dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int button) {
						// Button 0 is the unregister button set above; either button closes the
						// dialog.
						if (button == 0) {
							unregisterAccount(name);
						}
						dialog.dismiss();
					}
				});

				dialog.show();
			}

			return true;
		}

		return false;
	}

	void unregisterAccount(String name) {
		accounts.removeAccount(name);

		// The fields are cleared even when they held a different name from the one removed.
		nameField.setText("");
		passwordField.setText("");
	}

	private void startLogin(String name, String password) {
		// Reached only after every check in onClick passes; the panel closes before the task
		// starts.
		dismiss();

		final Resources resources = getContext().getResources();

		final String taskName = resources
				.getString(R.string.g4a_loginProgressTitle);
		final String taskDescription = resources.getString(
				R.string.g4a_loginProgressMessage, name);

		final LoginTask task = new LoginTask(playManager, gameStore, gameStore.getConnection());

		task.login(AccountType.FENRENEX, name, password, null, "",
				taskName, taskDescription);
	}

	private void showError(String message) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getContext());
		builder.setTitle(R.string.g4a_loginExistingError);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.g4a_acceptButton, null);

		activeDialog = builder.show();
	}

	public void onCancel(DialogInterface dialog) {
		playManager.fireEvent(PlayState.LOGIN_EXISTING, PlayEvent.LOGIN_CANCELLED);
	}

	@Override
	protected void onStop() {
		// Closes a popup that is still showing so it does not outlive this panel.
		if (activeDialog != null && activeDialog.isShowing()) {
			activeDialog.dismiss();
		}

		super.onStop();
	}
}
