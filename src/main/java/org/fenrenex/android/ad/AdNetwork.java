package org.fenrenex.android.ad;

import android.view.View;

/**
 * A banner ad provider. createAdView adds its view to the request's layout and reports the outcome
 * to the listener.
 */
public interface AdNetwork {

    /**
     * Told by a network how an ad of a request went.
     */
    interface AdNetworkListener {
        void adReceived(AdNetwork network, AdRequest request);

        void adClicked(AdNetwork network, AdRequest request);

        void adFailed(AdNetwork network, AdRequest request, String reason);
    }

    String getNetworkId();

    void setListener(AdNetworkListener listener);

    /**
     * @return the view shown in the request's layout, or null if none could be made
     */
    View createAdView(AdRequest request, String pubId);

    void destroyAdView(AdRequest request);
}
