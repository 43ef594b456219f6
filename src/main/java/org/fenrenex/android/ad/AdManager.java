/*
 * Chooses and shows banner ads from the registered ad networks and manages interstitials, driven
 * by settings in SharedPreferences that a background config download replaces. createAdRequest
 * filters the configured networks and their weights, then pickAndShow draws one at random; when a
 * network throws, returns no view or later reports failure through adFailed, it draws again among
 * the rest. Network callbacks count successes, errors and clicks per network in NetworkStats,
 * which persist to preferences and are sent and cleared by the next config download.
 * maybeShowInterstitial loads the first usable configured interstitial network, and
 * showLoadedInterstitial displays it once ready, within a count cap and a minimum interval.
 */
package org.fenrenex.android.ad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.fenrenex.android.AndroidUtil;
import org.fenrenex.game.GameModel;

/**
 * Acts as its own Runnable for the config download and as the listener that registerNetwork and
 * registerInterstitial set on every registered network, so all ad callbacks come back here.
 */
public class AdManager implements Runnable, InterstitialNetworkInterface.InterstitialListener, AdNetwork.AdNetworkListener {

    /**
     * When non-null, replaces the configured network list in createAdRequest and gets weight 1000;
     * as null, configuration alone decides.
     */
    private static final String forcedNetwork = null;
    /**
     * When non-null, the only interstitial network tried, instead of the "interstitial-networks"
     * setting.
     */
    private static final String forcedInterstitialNetwork = null;

    private Activity activity;
    /**
     * Shared by all instances; each constructor call replaces it with a fresh Random.
     */
    private static Random random = new Random();

    /*
     * preferences form the basis of the settings, including the configuration loaded from the
     * server
     */
    private final SharedPreferences preferences;

    /*
     * settings can be configured individually for each qualifier and variant, falling back to
     * the more general settings.
     */
    private final String qualifier;
    private final String variant;

    /*
     * all available ad networks, representing the various ad providers
     */
    private final Map<String, AdNetwork> networks;

    /*
     * and all available interstitial networks
     */
    private final Map<String, InterstitialNetworkInterface> interstitials;
    /**
     * Interstitial network ids still to try, in order; the head is the one being loaded, and
     * entries are removed as they prove unusable or fail.
     */
    private final List<String> pendingInterstitials;

    /*
     * all statistics for each of the ad networks get gathered in this map. Whenever a configuration
     * is loaded, we pass the statistics (and clear our own data structures)
     */
    private final Map<String, NetworkStats> stats;
    /**
     * Successful impressions per network id in this process only; never written to preferences, so
     * the ".max" cap and the weight adjustment start from zero with each new AdManager.
     */
    private final Map<String, Integer> impressionCounts;

    /**
     * Prefix of the config request; buildStatsUrl appends "&"-separated parameters to it.
     */
    private final String baseUrl;

    /**
     * Install identifier kept under "id"; sent with the stats and written back after each config
     * replacement.
     */
    private long installId;

    private final AdFormat format;
    private final AdNetwork defaultNetwork;
    private final String defaultPublisherId;

    private GameModel callback;

    /**
     * Bound to the Looper of the thread that builds the manager; adFailed posts its fallback
     * through it.
     */
    private final Handler handler;

    /**
     * Time in ms of the last shown interstitial; like interstitialsShown it changes in memory and
     * is written to preferences only when run() stores a new config.
     */
    private long lastInterstitialTime;

    private int interstitialsShown;

    private InterstitialNetworkInterface currentInterstitial;

    public static void log(String message) {
        Log.i("APP/AD", message);
    }

    public AdManager(String baseUrl, SharedPreferences preferences, String qualifier,
            String variant, AdFormat format, AdNetwork defaultNetwork, String defaultPublisherId) {
        this.baseUrl = baseUrl;
        this.preferences = preferences;
        this.qualifier = qualifier;
        this.variant = variant;
        this.defaultNetwork = defaultNetwork;
        this.defaultPublisherId = defaultPublisherId;
        this.format = format;
        this.networks = new HashMap<String, AdNetwork>();
        this.stats = new HashMap<String, AdManager.NetworkStats>();
        this.impressionCounts = new HashMap<String, Integer>();
        this.interstitials = new HashMap<String, InterstitialNetworkInterface>();
        this.pendingInterstitials = new ArrayList<String>();
        // Pacing values are restored before resetExpiredInterstitialCount, which needs
        // lastInterstitialTime to decide whether the stored count has expired.
        lastInterstitialTime = preferences.getLong("lastInterstitial", 0);
        interstitialsShown = preferences.getInt("interstitialsShown", 0);
        resetExpiredInterstitialCount();
        // A missing id means first run: the current time in ms becomes the install id, and it is
        // committed either way so later loads find it.
        this.installId = preferences.getLong("id", -1);
        if (installId == -1) {
            installId = System.currentTimeMillis();
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("id", installId);
        editor.commit();
        random = new Random();
        // new Handler() needs a Looper on the calling thread, so the manager must be built on such
        // a thread.
        handler = new Handler();
        // The default network is registered here so it has an interface and stats even when
        // nothing else is registered.
        registerNetwork(defaultNetwork);
    }

    public void setCallback(GameModel callback) {
        this.callback = callback;
    }

    /**
     * Clears the interstitial count once more than 6 hours (21,600,000 ms) have passed since the
     * last interstitial, in memory and in preferences; with lastInterstitialTime 0 on a fresh
     * install the count is reset.
     */
    private void resetExpiredInterstitialCount() {
        if (System.currentTimeMillis() - lastInterstitialTime > 6 * 60 * 60 * 1000) {
            interstitialsShown = 0;
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove("interstitialsShown");
            editor.commit();
        }
    }

    public AdFormat getFormat() {
        return format;
    }

    /*
     * set of utilities to maintain an in memory representation of ad statistics.
     * one slot per result type: 0 = success, 1 = error, 2 = click
     */
    static class NetworkStats {
        private final String networkId;
        /**
         * Per result type, impressions holds the count and durations the summed milliseconds.
         */
        private final int[] impressions;
        private final long[] durations;

        public NetworkStats(String networkId) {
            this.networkId = networkId;
            this.impressions = new int[3];
            this.durations = new long[3];
        }

        public String getNetworkId() {
            return networkId;
        }

        /**
         * Restores counts saved by saveStats from the "<networkId>.stats" preference; a missing
         * value leaves the counters at zero.
         */
        public void loadStats(SharedPreferences preferences) {
            for (int i = 0; i < 3; i++) {
                String statString = preferences.getString(getNetworkId() + ".stats", null);
                if (statString != null) {
                    parseStats(statString);
                }
            }
        }

        /**
         * Zeroes the in-memory counters at once, but the stored string goes only when the caller
         * commits the editor, which buildStatsUrl does after its loop.
         */
        public void clearStats(SharedPreferences.Editor editor) {
            editor.remove(getNetworkId() + ".stats");
            for (int i = 0; i < 3; i++) {
                impressions[i] = 0;
                durations[i] = 0;
            }
        }

        /**
         * Writes the complete serialized counters on each recorded impression, so the stored
         * string matches memory after every recordImpression.
         */
        private void saveStats(SharedPreferences preferences) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getNetworkId() + ".stats", toString());
            editor.commit();
        }

        /**
         * Accepts exactly three comma-separated "countxduration" parts: "5x1200,1x300,0x0" sets 5
         * successes over 1200 ms, 1 error over 300 ms and no clicks. A part with no 'x' or a
         * leading one is skipped; a bad number returns false and keeps the parts already parsed.
         */
        public boolean parseStats(String statString) {
            boolean result = false;
            String[] parts = statString.split(",");
            if (parts.length == 3) {
                try {
                    for (int i = 0; i < parts.length; i++) {
                        String part = parts[i];
                        int xpos = part.indexOf('x');
                        if (xpos > 0) {
                            String impressionString = part.substring(0, xpos);
                            String durationString = part.substring(xpos + 1);

                            impressions[i] = Integer.parseInt(impressionString);
                            durations[i] = Long.parseLong(durationString);
                        }
                    }
                    result = true;
                } catch (Exception ex) {
                    // parsing failed
                    ex.printStackTrace();
                }
            }
            return result;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                if (i != 0) {
                    sb.append(',');
                }
                sb.append(impressions[i]).append('x').append(durations[i]);
            }
            return sb.toString();
        }

        /**
         * Synchronized so buildStatsUrl, which locks the same object, cannot report and clear
         * between the two increments; type must be 0, 1 or 2 or the array access throws.
         */
        public synchronized void recordImpression(SharedPreferences preferences, int type,
                long duration) {
            impressions[type]++;
            durations[type] += duration;
            saveStats(preferences);
        }

        public int getImpressions(int type) {
            return impressions[type];
        }
    }

    /**
     * create ad network stats structure, and load the stats from preferences
     */
    public void registerNetwork(AdNetwork network) {
        // Registering an id again replaces both the network and its stats, with counts reread from
        // preferences.
        String networkId = network.getNetworkId();
        this.networks.put(networkId, network);
        NetworkStats stats = new NetworkStats(networkId);
        stats.loadStats(preferences);
        this.stats.put(networkId, stats);
        network.setListener(this);
    }

    public void registerInterstitial(InterstitialNetworkInterface interstitial) {
        // Keyed by the interstitial's own network id, which showNextInterstitial matches against
        // the pending list; a repeated id replaces the earlier one.
        String interstitialNetworkId = interstitial.getNetworkId();
        interstitials.put(interstitialNetworkId, interstitial);
        interstitial.setListener(this);
    }

    public void startConfigUpdate() {
        // Runs run() on a new thread because it does blocking network I/O; each call starts
        // another download.
        Thread runner = new Thread(this);
        runner.start();
    }

    /**
     * create an ad request. This sets up everything for later asynchronous display
     * 
     * @param activity the activity to show the ad in
     * @param parentLayout the parent layout to show this on
     * @param qualifier qualifier of the request
     * @return the created request
     */
    public AdRequest createAdRequest(Activity activity, ViewGroup parentLayout, String qualifier) {
        // Settings are resolved with the manager's own qualifier; the qualifier argument only goes
        // into the AdRequest. "networks" is a comma-separated list of network ids.
        String networksString = getSetting("networks", "");

        if (AndroidUtil.useDummyAds) {
            // use only the dummy network
            networksString = "dummy";
        }
        if (forcedNetwork != null) {
            networksString = forcedNetwork;
        }

        List<AdNetwork> availableNetworks = new ArrayList<AdNetwork>();
        List<Integer> availableWeights = new ArrayList<Integer>();
        int totalWeight = 0;
        String[] networkIds = networksString.split(",");
        for (String networkId : networkIds) {
            // A missing weight counts as 0, so the network stays in the pool but is never drawn; a
            // non-numeric value throws NumberFormatException out of createAdRequest.
            int weight = Integer.parseInt(getSetting(networkId + ".weight", "0"));
            int imprCount = getImpressionCount(networkId);
            if (weight > 0) {
                // Positive weights round down to a power of two: 100 becomes
                // Integer.highestOneBit(100) = 64, and with no impressions yet max(0 >> 0, 64) =
                // 64.
                weight = Math.max(imprCount >> imprCount, Integer.highestOneBit(weight));
            }
            // A ".max" of 0 or no setting means no cap on impressions counted in this process.
            int maxImpressions = Integer.parseInt(getSetting(networkId + ".max", "0"));
            if (maxImpressions > 0 && imprCount >= maxImpressions) {
                // for a given network (identified through its id), there can be at most
                // n impressions. so if this limit is reached, the network does not
                // attend in the selection.
                log("dropping network because max impression reached: " + networkId);
                continue;
            }

            // The forced network gets weight 1000 even when its configured weight is 0.
            if (networkId.equals(forcedNetwork)) {
                weight = 1000;
            }

            AdNetwork network = networks.get(networkId);
            if (network == null) {
                log("dropping network because no interface registered: " + networkId);
                continue;
            }

            // Only null drops the network here; an empty publisher id passes.
            String pubId = getPublisherId(network);
            if (pubId == null) {
                log("dropping network because no publisher id found: " + networkId);
                continue;
            }
            // totalWeight is the sum of all weights
            availableNetworks.add(network);
            availableWeights.add(weight);
            totalWeight += weight;
        }

        // The request carries the candidates and their total, so later fallbacks in pickAndShow
        // draw from the same pool.
        AdRequest adRequest = new AdRequest(activity, parentLayout, format, preferences, qualifier,
                availableNetworks,
                availableWeights, totalWeight);
        // The ad view is created right away; display and stats follow from the network's
        // callbacks.
        pickAndShow(adRequest, preferences);
        return adRequest;
    }

    public void destroyAd(AdRequest adRequest) {
        // A request that pickAndShow never gave a network has nothing to destroy.
        AdNetwork network = adRequest.getNetwork();
        if (network != null) {
            network.destroyAdView(adRequest);
        }
    }

    /**
     * Draws a network with probability proportional to its weight: with weights [64, 32] (total
     * 96) and pick 70, the first step leaves 6 and the second -26, so the second network is
     * chosen. The chosen one leaves the pool before it is tried, so each recursion works on fewer
     * networks, and a total of 0 ends the chain with only a warning.
     */
    private void pickAndShow(AdRequest request, SharedPreferences preferences) {
        // reset the fallback flag.
        request.setFallback(false);
        int totalWeight = request.getTotalWeight();
        if (totalWeight == 0) {
            System.err.println("warning: no ads to show");
        } else {
            int pick = random.nextInt(totalWeight);
            List<AdNetwork> availableNetworks = request.getAvailableNetworks();
            List<Integer> availableWeights = request.getAvailableWeights();
            for (int i = 0; i < availableNetworks.size(); i++) {
                int weight = availableWeights.get(i);
                pick -= weight;
                if (pick < 0) {
                    AdNetwork network = availableNetworks.remove(i);
                    // The picked network leaves the candidates with its weight, so the total
                    // lowers and the next pick is only among untried networks.
                    availableWeights.remove(i);
                    totalWeight -= weight;
                    request.setTotalWeight(totalWeight);
                    String publisherId = getPublisherId(network);
                    if (publisherId != null) {
                        try {
                            ViewGroup parent = request.getParentLayout();
                            // Removes the previous network's view before the new one is added to
                            // the same parent.
                            parent.removeAllViews();
                            View adView = network.createAdView(request, publisherId);
                            if (adView != null) {
                                request.setAdView(adView);
                                request.setNetwork(network);
                                // Start of the latency recorded with the success or error for this
                                // try.
                                request.setRequestTime(System.currentTimeMillis());
                                return;
                            } else {
                                log("could create adView for ad network: " + network.getNetworkId());
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            log("exception creating adView for ad network: " + network.getNetworkId() + ", message: " + e.getMessage());
                        }
                    }
                    // A network that showed no view falls back to the others.
                    pickAndShow(request, preferences);
                    return;
                }
            }
        }
    }

    /**
     * Resolves "<networkId>.id". Null, empty or "hardcoded" fall back to defaultPublisherId only
     * for the default network, and any remaining "hardcoded" then becomes "". So a non-default
     * network set to "hardcoded" gets "", while one with no setting gets null and is dropped by
     * the callers.
     */
    private String getPublisherId(AdNetwork network) {
        String publisherIdKey = network.getNetworkId() + ".id";
        String publisherId = getSetting(publisherIdKey, null);
        if (publisherId == null || publisherId.equals("") || publisherId.equals("hardcoded")) {
            // fall back to the default publisher id for the default network
            if (network.getNetworkId().equals(defaultNetwork.getNetworkId())) {
                publisherId = defaultPublisherId;
            }
        }
        if ("hardcoded".equals(publisherId)) {
            publisherId = "";
        }
        return publisherId;
    }

    private String getSetting(String setting, String def) {
        return resolveSetting(preferences, qualifier, variant, setting, def);
    }

    /**
     * Looks up the most specific key first: for setting s, qualifier q and variant v it tries
     * "s.q.v", then "s.q", then "s.v", then "s", and returns def only if none exists.
     */
    public static String resolveSetting(SharedPreferences preferences, String qualifier,
            String variant, String setting, String def) {
        String prefValue = preferences.getString(setting + "." + qualifier + "." + variant, null);
        if (prefValue != null) {
            def = prefValue;
        } else {
            prefValue = preferences.getString(setting + "." + qualifier, null);
            if (prefValue != null) {
                def = prefValue;
            } else {
                prefValue = preferences.getString(setting + "." + variant, null);
                if (prefValue != null) {
                    def = prefValue;
                } else {
                    prefValue = preferences.getString(setting, null);
                    if (prefValue != null) {
                        def = prefValue;
                    }
                }
            }
        }
        return def;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection)new URL(buildStatsUrl())
                    .openConnection();
            // Before any config is stored, the default network is seeded with weight 100 so
            // createAdRequest has a candidate even if the download fails; clear() here also wipes
            // "id" and the pacing keys, which return only when the download succeeds.
            if (preferences.getString("networks", null) == null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                String defaultNetworkId = defaultNetwork.getNetworkId();
                editor.putString("networks", defaultNetworkId);
                editor.putString(defaultNetworkId + ".weight", "100");
                editor.commit();
            }
            try {
                try {
                    Properties props = new Properties();
                    // The response is read as a Java properties file; a read failure is printed
                    // and leaves the stored settings untouched.
                    props.load(new BufferedInputStream(connection.getInputStream()));
                    SharedPreferences.Editor editor = preferences.edit();
                    // clear existing settings (the statistics have already been
                    // sent with the request)
                    editor.clear();
                    // now add downloaded settings
                    for (Map.Entry<?, ?> e : props.entrySet()) {
                        editor.putString(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                    }
                    // Written back because clear() removed them along with the old config.
                    editor.putLong("lastInterstitial", lastInterstitialTime);
                    editor.putInt("interstitialsShown", interstitialsShown);
                    editor.putLong("id", installId);
                    editor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } finally {
                connection.disconnect();
            }
        } catch (MalformedURLException e) {
            // A malformed base URL surfaces as an unchecked exception that ends the runner thread.
            throw new RuntimeException(e);
        } catch (IOException e) {
            log("error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private String buildStatsUrl() {
        // Appends "&i=<installId>&stats.<networkId>=<counts>" per reported network, e.g.
        // "&i=42&stats.a=5x1200,1x300,0x0"; the install id repeats for each such network and is
        // absent when none qualifies.
        StringBuilder sb = new StringBuilder(baseUrl);
        SharedPreferences.Editor editor = preferences.edit();
        for (NetworkStats networkStats : stats.values()) {
            // Held like recordImpression, so no impression comes between the report and the clear.
            synchronized (networkStats) {
                // only report networks with successes or errors
                if (networkStats.getImpressions(1) != 0
                        || networkStats.getImpressions(0) != 0) {
                    sb.append("&i=").append(installId);
                    sb.append("&stats.").append(networkStats.getNetworkId()).append('=')
                            .append(networkStats.toString());
                    networkStats.clearStats(editor);
                }
            }
        }
        // One commit removes the stored strings of all reported networks together.
        editor.commit();
        return sb.toString();
    }

    private int getImpressionCount(String networkId) {
        Integer count = impressionCounts.get(networkId);
        if (count == null) {
            return 0;
        }
        return count;
    }

    @Override
    public void adReceived(AdNetwork network, AdRequest request) {
        // Callbacks from a network that is no longer the request's current one are ignored, so a
        // late answer after a fallback is not counted.
        if (network == request.getNetwork()) {
            request.setImpressionTime(System.currentTimeMillis());
            // result type 0: success
            recordStat(network, 0, System.currentTimeMillis() - request.getRequestTime());
            String networkId = network.getNetworkId();
            // Feeds the ".max" check and the weight adjustment in later createAdRequest calls.
            impressionCounts.put(networkId, getImpressionCount(networkId) + 1);
        }
    }

    @Override
    public void adClicked(AdNetwork network, AdRequest request) {
        // Click latency is measured from the impression time set in adReceived.
        if (network == request.getNetwork()) {
            // result type 2: click
            recordStat(network, 2, System.currentTimeMillis() - request.getImpressionTime());
        }
    }

    @Override
    public void adFailed(final AdNetwork network, final AdRequest request, final String reason) {
        // record the error and fall back to the next network
        if (request.isFallback() || network != request.getNetwork()) {
            return;
        }
        // Set before posting, so further failures from the same try are dropped until pickAndShow
        // clears the flag.
        request.setFallback(true);
        // The fallback runs on the handler's thread, the one that built the manager, whatever
        // thread the network reports from.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // result type 1: error
                recordStat(network, 1, System.currentTimeMillis() - request.getRequestTime());
                request.getFailedNetworks().add(network.getNetworkId());
                pickAndShow(request, preferences);
            }
        });
    }

    private void recordStat(AdNetwork network, int result, long duration) {
        // Only registered networks have this manager as listener, so each caller has an entry in
        // stats.
        stats.get(network.getNetworkId()).recordImpression(preferences, result, duration);
    }

    public boolean isPaused() {
        return false;
    }

    public void onActivityStarted(Activity activity) {
    }

    /**
     * Starts loading an interstitial only when all gates pass: active activity, fewer shown than
     * "max-interstitials" (no setting means 0, so none), at least "min-interstitial-interval" ms
     * since the last one (default 180,000), and none already loading or ready. These keys are read
     * straight from preferences, without qualifier or variant lookup.
     */
    public void maybeShowInterstitial(Activity activity) {
        // Kept for showNextInterstitial and showLoadedInterstitial even when a later gate returns
        // early.
        this.activity = activity;
        if (!AndroidUtil.isActivityActive(activity)) {
            return;
        }
        resetExpiredInterstitialCount();
        int maxInterstitialsPerDay = Integer.parseInt(preferences.getString("max-interstitials", "0"));
        if (interstitialsShown >= maxInterstitialsPerDay) {
            return;
        }
        int minInterval = Integer.parseInt(preferences.getString("min-interstitial-interval", String.valueOf(3 * 60 * 1000)));
        long delta = System.currentTimeMillis() - lastInterstitialTime;
        // On a fresh install lastInterstitialTime is 0, so delta is huge and this gate passes.
        if (delta < minInterval) {
            return;
        }
        if (currentInterstitial != null) {
            InterstitialNetworkInterface.Status status = currentInterstitial.getStatus();
            if (status == InterstitialNetworkInterface.Status.LOADING || status == InterstitialNetworkInterface.Status.READY) {
                return;
            }
        }
        pendingInterstitials.clear();
        if (forcedInterstitialNetwork != null) {
            pendingInterstitials.add(forcedInterstitialNetwork);
        } else {
            String networksString = preferences.getString("interstitial-networks", "");
            for (String network : networksString.split(",")) {
                pendingInterstitials.add(network);
            }
        }
        showNextInterstitial();
    }

    /**
     * Works from the head of the list: ids with no registered interface or no "<id>.id" preference
     * are removed, a load that throws is removed too, and the first load that returns leaves its
     * id at the head with currentInterstitial set, waiting for READY or onInterstitialFailed.
     * Running out of ids leaves currentInterstitial null.
     */
    private void showNextInterstitial() {
        while(!pendingInterstitials.isEmpty()) {
            String id = pendingInterstitials.get(0);
            String publisherId = null;
            currentInterstitial = interstitials.get(id);
            if (currentInterstitial == null) {
                pendingInterstitials.remove(id);
            } else {
                publisherId = preferences.getString(id + ".id", null);
                if (publisherId == null) {
                    currentInterstitial = null;
                    pendingInterstitials.remove(id);
                }
            }
            if (currentInterstitial != null) {
                try {
                    currentInterstitial.load(activity, publisherId);
                    return;
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    currentInterstitial = null;
                    pendingInterstitials.remove(id);
                }
            }
            if (currentInterstitial != null) {
                return;
            }
        }
    }

    public void showLoadedInterstitial() {
        // Shows only when the loaded interstitial reports READY; each show counts toward the cap
        // and restarts the interval checked by maybeShowInterstitial.
        if (!AndroidUtil.isActivityActive(activity)) {
            return;
        }
        if (currentInterstitial != null && currentInterstitial.getStatus() == InterstitialNetworkInterface.Status.READY) {
            currentInterstitial.show();
            interstitialsShown++;
            lastInterstitialTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onInterstitialFailed(InterstitialNetworkInterface interstitialNetwork, String reason) {
        // A failure from an interstitial that is no longer current is ignored; otherwise its id is
        // dropped and the next one starts loading.
        if (currentInterstitial == interstitialNetwork) {
            pendingInterstitials.remove(interstitialNetwork.getNetworkId());
            currentInterstitial = null;
            showNextInterstitial();
        }
    }

    @Override
    public void onInterstitialOpened() {
        // callback must be set through setCallback before an interstitial opens or closes.
        callback.adOpened();
    }

    @Override
    public void onInterstitialClosed() {
        callback.adClosed();
    }
}
