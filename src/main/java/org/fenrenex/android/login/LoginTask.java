/*
 * Runs a store login on a worker thread and reports the outcome back on the main thread. When the
 * attempt starts, the play manager moves from the login form's state to logging in. The connection
 * then answers with null for success or with a refusal text. Success moves the manager online and
 * stores the account; a refusal moves it back to the form's state and shows an error dialog.
 */
package org.fenrenex.android.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import org.fenrenex.android.R;
import org.fenrenex.android.activity.FenreNexActivity;
import org.fenrenex.android.play.PlayEvent;
import org.fenrenex.android.play.PlayManager;
import org.fenrenex.android.play.PlayState;
import org.fenrenex.gamestore.client.AccountType;
import org.fenrenex.gamestore.client.GameStoreClient;
import org.fenrenex.gamestore.client.GameStoreConnection;

/**
 * Logs in on the game store's connection, off the main thread, under a progress dialog. A
 * successful login stores the account, so the login form offers it next time.
 */
public class LoginTask {

	/** The entries of the last login attempt; the login form shows them again. */
	static String savedName;

	static String savedPassword;

	private final PlayManager playManager;

	private final GameStoreConnection connection;

	/**
	 * The connection is the client's own.
	 */
	public LoginTask(PlayManager playManager, GameStoreClient gameStore,
			GameStoreConnection connection) {
		this.playManager = playManager;
		this.connection = connection;
	}

	/**
	 * The token and nick name belong to accounts of sign-in services; a FENRENEX account is
	 * known by its name and password alone.
	 */
	public void login(AccountType type, final String name, final String password, String token,
			String nickName, String taskName, String taskDescription) {
		final FenreNexActivity activity = playManager.getActivity();
		// The dialog is indeterminate and cannot be cancelled, so it stays up until the result is
		// posted back.
		final ProgressDialog progress = ProgressDialog.show(activity, taskName, taskDescription,
				true, false);
		playManager.fireEvent(PlayState.LOGIN_EXISTING, PlayEvent.LOGIN_STARTED);

		final Handler handler = new Handler(Looper.getMainLooper());
		// The blocking call runs off the main thread; everything that touches views or the manager
		// is posted back through the handler.
		new Thread(new Runnable() {

			public void run() {
				final String refusal = connection.login(name, password);
				handler.post(new Runnable() {

					public void run() {
						progress.dismiss();
						// A null refusal means success; the account is saved only then, before the
						// event that moves the manager online.
						if (refusal == null) {
							activity.getController().getAccountStore().addAccount(name, password);
							playManager.fireEvent(PlayState.LOGGING_IN, PlayEvent.LOGGED_IN);
						} else {
							playManager.fireEvent(PlayState.LOGGING_IN, PlayEvent.LOGIN_REFUSED);
							new AlertDialog.Builder(activity)
									.setTitle(R.string.g4a_loginErrorDialogTitle)
									.setMessage(refusal)
									.setPositiveButton(R.string.g4a_acceptButton, null).show();
						}
					}
				});
			}
		}, "login").start();
	}
}
