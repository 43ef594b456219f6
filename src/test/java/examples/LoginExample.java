/*
 * Opens the existing-account login dialog and then the social login dialog on a Robolectric game
 * activity, printing after each one whether the latest dialog is showing. An in-process store
 * connection holding one account backs the first dialog.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.fenrenex.android.login.LoginExistingDialog;
import org.fenrenex.android.login.SocialLoginDialog;
import org.fenrenex.android.play.GamePlayActivity;
import org.fenrenex.android.play.PlayManager;
import org.fenrenex.android.play.PlayState;
import org.fenrenex.gamestore.client.GameStoreClient;
import org.fenrenex.gamestore.client.GameStoreConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * README example: a program opens the login dialogs on the running game (outside the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {

	@Test
	public void run() {
		GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
		GameStoreConnection store = new GameStoreConnection(); // in-process game-store stand-in
		store.addAccount("alice", "secret1");
		// The play manager starts in the LOGIN_EXISTING state and is shared by both dialogs.
		PlayManager play = new PlayManager(activity, PlayState.LOGIN_EXISTING);
		new LoginExistingDialog(activity, play, new GameStoreClient(store)).show();
		// Idling the main looper runs the queued work, so the dialog's showing state is settled
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("login dialog: " + ShadowDialog.getLatestDialog().isShowing());
		new SocialLoginDialog(activity, play).show();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("social login dialog: " + ShadowDialog.getLatestDialog().isShowing());
	}
}
