/*
 * Wraps a Google Mobile Ads interstitial for AdManager. load creates and starts a new
 * InterstitialAd, getStatus reports READY once it has loaded and otherwise the tracked status, and
 * show displays it. The ad callbacks reset or fail that state and notify the InterstitialListener,
 * which must be set before load.
 */
package org.fenrenex.android.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitial extends AdListener implements InterstitialNetworkInterface {

    /**
     * Serves only as network id; the ad unit actually loaded is the publisherId passed to load.
     */
    private final String adUnitId;

    private Status status;

    private InterstitialAd interstitialAd;

    private InterstitialListener listener;

    public AdMobInterstitial(String adUnitId) {
        this.adUnitId = adUnitId;
        this.status = Status.IDLE;
    }

    @Override
    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public String getNetworkId() {
        return adUnitId;
    }

    @Override
    public void load(Activity activity, String publisherId) {
        // A call while a load is pending is ignored; any other state, even READY, starts a fresh
        // ad.
        if (status != Status.LOADING) {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                    .addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            // Create an ad.
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(publisherId);

            // Start loading the ad now.
            interstitialAd.setAdListener(this);
            interstitialAd.loadAd(adRequest);
            status = Status.LOADING;
        }
    }

    @Override
    public InterstitialNetworkInterface.Status getStatus() {
        // READY comes from the SDK rather than from status, since onAdLoaded leaves status at
        // LOADING.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            return InterstitialNetworkInterface.Status.READY;
        }
        return status;
    }

    @Override
    public void show() {
        // Needs a loaded ad: after a close or failure interstitialAd is null, so callers check
        // READY first.
        interstitialAd.show();
    }
    @Override
    public void onAdClosed() {
        interstitialAd = null;
        status = Status.IDLE;
        listener.onInterstitialClosed();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // error code 3: no fill
        if (errorCode == 3) {
            status = Status.NO_FILL;
        } else {
            status = Status.FAILURE;
        }
        // With the ad dropped, getStatus reports NO_FILL or FAILURE, which AdManager's
        // maybeShowInterstitial does not treat as busy.
        interstitialAd = null;
        listener.onInterstitialFailed(this, String.valueOf(errorCode));
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdOpened() {
        listener.onInterstitialOpened();
    }
}
