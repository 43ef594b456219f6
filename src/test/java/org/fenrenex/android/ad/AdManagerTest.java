/*
 * Tests AdManager under Robolectric against a local HTTP server that serves a configuration or a
 * 404, a valid 4x2 red PNG, and a two-byte file that is no image. Each test builds a manager with
 * a default banner network and pushes a configuration with update. That tags the configuration
 * with a unique served marker and waits until the marker lands in the preferences. The tests then
 * check the defaults and dotted overrides, banner choice with fallback past failing networks, the
 * statistics sent in the next request's query, and interstitial loading, callbacks and show
 * limits.
 */
package org.fenrenex.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.fenrenex.android.ad.InterstitialNetworkInterface.Status;
import org.fenrenex.game.GameModel;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdManagerTest {

	private HttpServer server;
	/** the configuration served, null for none (404) */
	private volatile String config;
	/** query of the last configuration request */
	private volatile String query;
	private String base;
	private Activity activity;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		// The image is drawn once here; its width of 4 is later read back from the house banner to
		// show that the served bytes were really decoded.
		Bitmap image = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 binds a free local port; each test gets a fresh server, which tearDown stops.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/config", ex -> {
			query = ex.getRequestURI().getQuery();
			byte[] body = config == null ? new byte[0] : config.getBytes("ISO-8859-1");
			// In HttpServer a content length of -1 means no body, used for the empty 404 that
			// stands for no configuration.
			ex.sendResponseHeaders(config == null ? 404 : 200, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.createContext("/broken.png", ex -> {
			ex.sendResponseHeaders(200, 2);
			ex.getResponseBody().write("no".getBytes("ISO-8859-1"));
			ex.close();
		});
		server.createContext("/ad.png", ex -> {
			ex.sendResponseHeaders(200, png.size());
			ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		// The manager takes its configuration URL from this property; the app=test part reappears
		// at the start of each request's query.
		System.setProperty("ads.config.url", base + "/config?app=test");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		prefs = activity.getSharedPreferences("ads", 0);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Every manager uses q and v as the two qualifiers that resolveSetting also takes, and MEDIUM
	 * as the format.
	 */
	private AdManager manager(AdNetwork defaultNetwork, String defaultId) {
		return new AdManager(System.getProperty("ads.config.url"), prefs, "q", "v", AdFormat.MEDIUM,
				defaultNetwork, defaultId);
	}

	/**
	 * Polls up to 500 times at 10 ms, about five seconds, idling the main looper on each pass so
	 * posted callbacks run, then fails if the condition still does not hold.
	 */
	private void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** serves props (with a marker) and waits until the update has stored them */
	private void update(AdManager manager, String props) throws InterruptedException {
		// A nanoTime marker makes each served configuration distinct, so values stored by an
		// earlier update cannot end this wait.
		String served = String.valueOf(System.nanoTime());
		config = props == null ? null : props + "served=" + served + "\n";
		query = null;
		manager.startConfigUpdate();
		// A non-null query only proves the request was made; when props is null the server answers
		// 404 and nothing new is stored, so that alone ends the wait.
		waitFor(() -> query != null && (props == null || served.equals(prefs.getString("served", null))));
	}

	private static boolean find(String regex, String text) {
		return Pattern.compile(regex).matcher(text).find();
	}

	@Test
	public void configuration() throws Exception {
		AdManager manager = manager(new AdMobBannerNetwork("admob"), "unit-1");
		// With no configuration served, the preferences fall back to the default network alone at
		// weight 100.
		update(manager, null);
		assertEquals("admob", prefs.getString("networks", null));
		assertEquals("100", prefs.getString("admob.weight", null));
		LinearLayout layout = new LinearLayout(activity);
		AdRequest request = manager.createAdRequest(activity, layout, "q");
		// A non-zero impression time shows that the banner was placed in the layout.
		waitFor(() -> request.getImpressionTime() != 0);
		assertTrue(layout.getChildAt(0) instanceof AdView);

		update(manager, "networks=house\nhouse.weight=1\nhouse.weight.v=2\nhouse.weight.q=4\nhouse.weight.q.w=8\n");
		// The next request carries the app part, a numeric i value and one stats entry per
		// network; admob's 1x plus a number as first field follows the one impression from the
		// banner above.
		assertTrue(query, query.matches("app=test&i=\\d+&stats\\.admob=1x\\d+,0x0,0x0"));
		assertEquals("house", prefs.getString("networks", null));
		// With q and v given, house.weight.q=4 wins over house.weight.v=2 and the plain 1, and
		// house.weight.q.w=8 is not chosen.
		assertEquals("4", AdManager.resolveSetting(prefs, "q", "v", "house.weight", "0"));
	}

	@Test
	public void banners() throws Exception {
		AdManager manager = manager(new HouseAdNetwork("house"), "p1");
		manager.registerNetwork(new AdMobBannerNetwork("admob"));
		manager.registerNetwork(new AdMarvelNetwork("marvel"));
		manager.registerNetwork(new AdMarvelNetwork("nopub"));
		manager.registerNetwork(new HouseAdNetwork("noimage"));
		manager.registerNetwork(new HouseAdNetwork("broken"));
		// ghost is never registered, noimage has no image for id x, marvel has weight 0, nopub has
		// no id, broken's image is the two-byte file, admob's id is empty, and house allows one
		// impression with the real PNG.
		String props = "networks=ghost,noimage,marvel,nopub,broken,admob,house\nghost.weight=8\nghost.id=g\n"
				+ "noimage.weight=8\nnoimage.id=x\nbroken.weight=8\nbroken.id=b\nbroken.b.image=" + base
				+ "/broken.png\nbroken.b.url=" + base + "/go\n"
				+ "marvel.weight=0\nmarvel.id=m\nnopub.weight=8\nadmob.weight=8\nadmob.id=\n"
				+ "house.weight=8\nhouse.max=1\nhouse.p1.image=" + base + "/ad.png\nhouse.p1.url=" + base + "/go\n";
		update(manager, props);
		// The static random field is replaced by one whose nextInt always returns 0, so the
		// weighted choice is fixed for this test rather than random.
		Field random = AdManager.class.getDeclaredField("random");
		random.setAccessible(true);
		random.set(null, new Random() {
			@Override
			public int nextInt(int bound) {
				return 0;
			}
		});
		// the first weighted candidate shows no view without an image, broken's image does not
		// decode, admob fails without an ad unit id; house takes their place
		LinearLayout layout = new LinearLayout(activity);
		activity.setContentView(layout);
		AdRequest request = manager.createAdRequest(activity, layout, "q");
		waitFor(() -> request.getImpressionTime() != 0);
		// Only broken and admob are recorded as failures; the other skipped candidates leave no
		// entry.
		assertEquals(Arrays.asList("broken", "admob"), request.getFailedNetworks());
		assertEquals(1, layout.getChildCount());
		ImageView houseView = (ImageView)layout.getChildAt(0);
		assertEquals(4, ((BitmapDrawable)houseView.getDrawable()).getBitmap().getWidth());
		// Clicking the house image starts an activity that views its url.
		houseView.performClick();
		assertEquals(Uri.parse(base + "/go"), shadowOf(activity).getNextStartedActivity().getData());

		// Serving the same props again sends the statistics gathered so far: house with first and
		// third fields at 1, admob with only the second at 1, matching one impression and one
		// click against one failure.
		update(manager, props);
		assertTrue(query, find("stats\\.house=1x\\d+,0x0,1x\\d+", query));
		assertTrue(query, find("stats\\.admob=0x0,1x\\d+,0x0", query));
		// house reached its maximum of one impression; broken is the first to show a view
		assertEquals("broken", manager.createAdRequest(activity, layout, "q").getNetwork().getNetworkId());
	}

	@Test
	public void interstitials() throws Exception {
		AdManager manager = manager(new HouseAdNetwork("house"), "p1");
		AdMobInterstitial failing = new AdMobInterstitial("i1");
		AdMobInterstitial working = new AdMobInterstitial("i2");
		manager.registerInterstitial(failing);
		manager.registerInterstitial(working);
		List<String> events = new ArrayList<String>();
		// The callback logs open and close notifications in the order they arrive.
		manager.setCallback(new GameModel() {
			@Override
			public void adOpened() {
				events.add("opened");
			}

			@Override
			public void adClosed() {
				events.add("closed");
			}
		});
		// i0 is never registered, i1 has an empty id and fails, and i2 loads; at most one
		// interstitial is allowed, with no minimum gap.
		update(manager, "interstitial-networks=i0,i1,i2\ni1.id=\ni2.id=unit-2\nmax-interstitials=1\n"
				+ "min-interstitial-interval=0\n");
		manager.maybeShowInterstitial(activity);
		waitFor(() -> working.getStatus() == Status.READY);
		assertEquals(Status.FAILURE, failing.getStatus());
		// Showing opens a dialog; dismissing it then brings the closed callback after the opened
		// one.
		manager.showLoadedInterstitial();
		ShadowDialog.getLatestDialog().dismiss();
		waitFor(() -> events.size() == 2);
		assertEquals(Arrays.asList("opened", "closed"), events);

		// the daily maximum holds, then the minimum interval
		manager.maybeShowInterstitial(activity);
		// The call above is refused by the maximum of one; raising it to 2 with a 60000 interval
		// still refuses the next call, and commit writes at once so that call reads the new
		// values.
		prefs.edit().putString("max-interstitials", "2").putString("min-interstitial-interval", "60000").commit();
		manager.maybeShowInterstitial(activity);
		shadowOf(Looper.getMainLooper()).idle();
		// IDLE shows that neither refused call started a load.
		assertEquals(Status.IDLE, working.getStatus());
		// With the interval back at 0 and one of two allowed shows used, the next call loads
		// again.
		prefs.edit().putString("min-interstitial-interval", "0").commit();
		manager.maybeShowInterstitial(activity);
		waitFor(() -> working.getStatus() == Status.READY);
	}
}
