/*
 * Opens LoginExistingDialog and SocialLoginDialog on a running GamePlayActivity and works them
 * through clicks and text entry. Each test gets a fresh activity, an in-memory GameStoreConnection
 * with one registered account, and a PlayManager in LOGIN_EXISTING. Outcomes are read from the
 * PlayManager's state, the activity's account store and the latest alert. A login answers
 * asynchronously, so awaitLogin polls the state while pumping the main looper.
 */
package org.fenrenex.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.fenrenex.android.R;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.play.PlayManager;
import org.fenrenex.android.play.PlayState;
import org.fenrenex.android.view.MessageDialog;
import org.fenrenex.gamestore.client.AccountStore;
import org.fenrenex.gamestore.client.GameStoreClient;
import org.fenrenex.gamestore.client.GameStoreConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login dialogs, opened on the running game as the README shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogsTest {

	/**
	 * A new activity, account store, connection and PlayManager are built before every test.
	 */
	private GamePlayActivity activity;

	private PlayManager play;

	private GameStoreConnection server;

	private AccountStore accounts;

	@Before
	public void start() {
		// These static fields outlive a test. Clearing them keeps one test's login from filling in
		// another test's dialog.
		LoginTask.savedName = null;
		LoginTask.savedPassword = null;
		activity = Robolectric.setupActivity(GamePlayActivity.class);
		accounts = activity.getController().getAccountStore();
		server = new GameStoreConnection();
		// Only this account exists on the connection; any other name or password is refused.
		server.addAccount("alice", "secret1");
		play = new PlayManager(activity, PlayState.LOGIN_EXISTING);
	}

	private LoginExistingDialog open() {
		// Each dialog gets its own GameStoreClient over the shared connection.
		final LoginExistingDialog dialog = new LoginExistingDialog(activity, play,
				new GameStoreClient(server));
		dialog.show();
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void logIn(Dialog dialog, String name, String password) {
		((EditText) dialog.findViewById(R.id.g4a_loginExistingName)).setText(name);
		((EditText) dialog.findViewById(R.id.g4a_loginExistingPassword)).setText(password);
		dialog.findViewById(R.id.g4a_loginButton).performClick();
	}

	/** Waits for the login on the connection to answer. */
	private void awaitLogin() throws InterruptedException {
		// Polls up to 500 times at 10 ms each, about 5 s, while the state is LOGGING_IN. Each pass
		// idles the main looper so that an answer posted there gets handled. On timeout it returns
		// quietly, and the caller's state assertion then fails.
		for (int i = 0; i < 500 && play.isInState(PlayState.LOGGING_IN); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String lastAlert() {
		// Fails with a NullPointerException if no alert dialog has been shown.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void wrongEntriesShowTheirErrorInOrderAndKeepTheDialog() {
		final LoginExistingDialog dialog = open();
		// 257 characters is one more than the upper bound of 256 shown in the expected message.
		final char[] longName = new char[257];
		Arrays.fill(longName, 'a');
		// The entries pair by index with the errors. They cover an empty name, a 3-letter name, a
		// 257-letter name, a missing password, a 4-letter password and a 17-letter password, so
		// each rule fires before the next one is reached. The dialog must stay open after each
		// error.
		final String[][] entries = { { "", "" }, { "abc", "" }, { new String(longName), "" },
				{ "alice", "" }, { "alice", "abcd" }, { "alice", "abcdefghijklmnopq" } };
		final String[] errors = { activity.getString(R.string.g4a_createAccountMissingName),
				activity.getString(R.string.g4a_createAccountNameLength, 4, 256),
				activity.getString(R.string.g4a_createAccountNameLength, 4, 256),
				activity.getString(R.string.g4a_createAccountMissingPassword),
				activity.getString(R.string.g4a_createAccountPasswordLength, 5, 16),
				activity.getString(R.string.g4a_createAccountPasswordLength, 5, 16) };
		for (int i = 0; i < entries.length; i++) {
			logIn(dialog, entries[i][0], entries[i][1]);
			assertEquals(errors[i], lastAlert());
			assertTrue(dialog.isShowing());
		}
	}

	@Test
	public void knownAccountLogsInAndIsFilledInNextTime() throws Exception {
		final LoginExistingDialog dialog = open();
		logIn(dialog, "alice", "secret1");
		// A valid entry closes the dialog at once, before the server has answered.
		assertFalse(dialog.isShowing());
		awaitLogin();
		assertTrue(play.isInState(PlayState.ONLINE));
		assertEquals(Arrays.asList("alice"), accounts.getAccountNames());

		// Only the static name is cleared before reopening. The name the next dialog shows
		// therefore does not come from that field.
		LoginTask.savedName = null;
		final LoginExistingDialog next = open();
		assertEquals("alice", text(next, R.id.g4a_loginExistingName));
		assertEquals("secret1", text(next, R.id.g4a_loginExistingPassword));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		logIn(open(), "alice", "secret2");
		awaitLogin();
		// A refused login goes back to LOGIN_EXISTING, shows an alert and stores no account.
		assertTrue(play.isInState(PlayState.LOGIN_EXISTING));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(accounts.getAccountNames().isEmpty());
	}

	@Test
	public void accountButtonFillsTheChosenAccount() {
		accounts.addAccount("alice", "secret1");
		accounts.addAccount("bob1", "secret2");
		final LoginExistingDialog dialog = open();
		dialog.findViewById(R.id.g4a_selectAccount).performClick();
		// Item 1 is the second account added, so the list keeps the order in which accounts were
		// added.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("bob1", text(dialog, R.id.g4a_loginExistingName));
		assertEquals("secret2", text(dialog, R.id.g4a_loginExistingPassword));
	}

	@Test
	public void longPressUnregistersTheTypedAccount() {
		accounts.addAccount("alice", "secret1");
		final LoginExistingDialog dialog = open();
		dialog.findViewById(R.id.g4a_selectAccount).performLongClick();
		final MessageDialog question = (MessageDialog) ShadowDialog.getLatestDialog();
		final ArrayList<View> found = new ArrayList<View>();
		question.getWindow().getDecorView().findViewsWithText(found,
				activity.getString(R.string.g4a_unregisterButton), View.FIND_VIEWS_WITH_TEXT);
		// More than one view can carry the unregister text; the last one found is clicked.
		found.get(found.size() - 1).performClick();
		assertTrue(accounts.getAccountNames().isEmpty());
		assertEquals("", text(dialog, R.id.g4a_loginExistingName));
		assertFalse(question.isShowing());
	}

	@Test
	public void cancelFiresLoginCancelled() {
		final LoginExistingDialog dialog = open();
		dialog.findViewById(R.id.g4a_cancelButton).performClick();
		// The cancel is handled through the looper, so the state is only OFFLINE after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(play.isInState(PlayState.OFFLINE));
	}

	@Test
	public void socialLoginShowsItsLayoutAndIgnoresBack() {
		final SocialLoginDialog dialog = new SocialLoginDialog(activity, play);
		dialog.show();
		// Back must leave the dialog open.
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		assertEquals(1, ((android.view.ViewGroup) dialog.findViewById(android.R.id.content))
				.getChildCount());
	}
}
