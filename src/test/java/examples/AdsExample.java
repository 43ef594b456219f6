/*
 * Runs the ad library end to end under Robolectric. A local HTTP server hands out a plain-text ad
 * configuration, and an AdManager with an AdMob banner default, a house network and one
 * interstitial is started against it. The example waits until the configuration reaches the
 * preferences, then requests a banner and an interstitial, prints the banner's network and view
 * and whether the interstitial dialog is showing, and stops the server.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.fenrenex.android.ad.AdFormat;
import org.fenrenex.android.ad.AdManager;
import org.fenrenex.android.ad.AdMobBannerNetwork;
import org.fenrenex.android.ad.AdMobInterstitial;
import org.fenrenex.android.ad.AdRequest;
import org.fenrenex.android.ad.HouseAdNetwork;
import org.fenrenex.android.play.GamePlayActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * README example: a program's use of the ad library on the running game (outside the normal test run).
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

	@Test
	public void run() throws Exception {
		// a local server on this machine stands for the ad configuration server
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Port 0 above lets the system pick a free port; this handler answers every /ads request
		// with the same key=value lines, which the manager stores in the ad preferences.
		server.createContext("/ads", ex -> {
			byte[] body = ("networks=admob\nadmob.weight=1\nadmob.id=banner-unit\n"
					+ "interstitial-networks=full\nfull.id=full-unit\nmax-interstitials=3\n").getBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		// the setting that points at this machine
		System.setProperty("ads.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ads?app=ginrummy");

		GamePlayActivity activity = Robolectric.buildActivity(GamePlayActivity.class).setup().get();
		SharedPreferences prefs = activity.getSharedPreferences("ads", 0);
		AdManager ads = new AdManager(System.getProperty("ads.config.url"), prefs, "table", "free",
				AdFormat.MEDIUM, new AdMobBannerNetwork("admob"), "banner-unit");
		ads.registerNetwork(new HouseAdNetwork("house"));
		ads.registerInterstitial(new AdMobInterstitial("full"));
		ads.setCallback(activity);                   // GamePlayActivity is the game's GameModel
		ads.startConfigUpdate();                     // runs on its own thread
		// Polls until the served interstitial-networks key appears in the preferences, the sign
		// that the background update has stored the configuration; this loop has no timeout.
		while (prefs.getString("interstitial-networks", null) == null) {
			Thread.sleep(10);
		}
		LinearLayout banner = new LinearLayout(activity);
		((ViewGroup)activity.findViewById(android.R.id.content)).addView(banner);
		AdRequest request = ads.createAdRequest(activity, banner, "table");
		// Starts loading an interstitial; idling the main looper below lets that load finish
		// before the loaded one is shown.
		ads.maybeShowInterstitial(activity);
		shadowOf(Looper.getMainLooper()).idle();     // the stand-ins report "loaded"
		ads.showLoadedInterstitial();                // a blank stand-in dialog opens: activity.adOpened()
		System.out.println("banner: " + request.getNetwork().getNetworkId() + " " + request.getAdView()
				+ ", interstitial dialog: " + ShadowDialog.getLatestDialog().isShowing());
		server.stop(0);
	}
}
