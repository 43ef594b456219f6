package org.fenrenex.android.ad;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One banner request: where the ad goes, the candidate networks with their weights that a fallback
 * still may pick, and the network and view currently shown.
 */
public class AdRequest {

    private final Activity activity;
    private final ViewGroup parentLayout;
    private final AdFormat format;
    private final SharedPreferences preferences;
    private final List<AdNetwork> availableNetworks;
    private final List<Integer> availableWeights;
    private final List<String> failedNetworks = new ArrayList<String>();
    private int totalWeight;
    private AdNetwork network;
    private View adView;
    private boolean fallback;
    private long requestTime;
    private long impressionTime;

    public AdRequest(Activity activity, ViewGroup parentLayout, AdFormat format,
            SharedPreferences preferences, String qualifier, List<AdNetwork> availableNetworks,
            List<Integer> availableWeights, int totalWeight) {
        this.activity = activity;
        this.parentLayout = parentLayout;
        this.format = format;
        this.preferences = preferences;
        this.availableNetworks = availableNetworks;
        this.availableWeights = availableWeights;
        this.totalWeight = totalWeight;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getParentLayout() {
        return parentLayout;
    }

    public AdFormat getFormat() {
        return format;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public List<AdNetwork> getAvailableNetworks() {
        return availableNetworks;
    }

    public List<Integer> getAvailableWeights() {
        return availableWeights;
    }

    public List<String> getFailedNetworks() {
        return failedNetworks;
    }

    public int getTotalWeight() {
        return totalWeight;
    }

    public void setTotalWeight(int totalWeight) {
        this.totalWeight = totalWeight;
    }

    public AdNetwork getNetwork() {
        return network;
    }

    public void setNetwork(AdNetwork network) {
        this.network = network;
    }

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public boolean isFallback() {
        return fallback;
    }

    public void setFallback(boolean fallback) {
        this.fallback = fallback;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getImpressionTime() {
        return impressionTime;
    }

    public void setImpressionTime(long impressionTime) {
        this.impressionTime = impressionTime;
    }
}
