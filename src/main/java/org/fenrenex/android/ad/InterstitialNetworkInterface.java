package org.fenrenex.android.ad;

import android.app.Activity;

/**
 * A full screen ad provider: load, then show once getStatus reports READY.
 */
public interface InterstitialNetworkInterface {

    enum Status {
        IDLE, LOADING, READY, NO_FILL, FAILURE
    }

    /**
     * Told when a load fails and when a shown ad opens and closes.
     */
    interface InterstitialListener {
        void onInterstitialFailed(InterstitialNetworkInterface interstitialNetwork, String reason);

        void onInterstitialOpened();

        void onInterstitialClosed();
    }

    String getNetworkId();

    void setListener(InterstitialListener listener);

    void load(Activity activity, String publisherId);

    Status getStatus();

    void show();
}
