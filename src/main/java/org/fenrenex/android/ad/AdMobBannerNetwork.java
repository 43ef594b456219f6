/*
 * Adapts a Google Mobile Ads banner to AdNetwork. createAdView maps the request's format to an
 * AdSize, uses the publisher id as ad unit id, adds the view to the parent and starts loading; the
 * AdListener forwards load, failure and open events to the AdNetworkListener, with an open counted
 * as a click. destroyAdView releases the view and only prints any error.
 */
package org.fenrenex.android.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerNetwork implements AdNetwork {

    private final String networkId;

    private AdNetworkListener listener;

    public AdMobBannerNetwork(String adNetworkId) {
        this.networkId = adNetworkId;
    }

    @Override
    public String getNetworkId() {
        return networkId;
    }

    @Override
    public void setListener(AdNetworkListener listener) {
        this.listener = listener;
    }

    AdNetworkListener getListener() {
        return listener;
    }

    @Override
    public View createAdView(final AdRequest request, String pubId) {
        Activity activity = request.getActivity();
        if (activity == null) {
            return null;
        }
        
        ViewGroup parentLayout = request.getParentLayout();
        AdFormat format = request.getFormat();
        AdSize adMobAdSize;
        // LARGE gets a leaderboard; MEDIUM and every other format use the standard banner.
        switch (format) {
            case MEDIUM:
                adMobAdSize = AdSize.BANNER;
                break;
            case LARGE:
                adMobAdSize = AdSize.LEADERBOARD;
                break;
            default:
                adMobAdSize = AdSize.BANNER;
                break;
        }
        AdView adView = new AdView(activity);
        adView.setAdUnitId(pubId);
        adView.setAdSize(adMobAdSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String reason;
                // error code 3: no fill
                if (errorCode == 3) {
                    reason = "no-fill";
                } else {
                    // Other codes pass on as "error:<code>", e.g. "error:2".
                    reason = "error:" + errorCode;
                }
                getListener().adFailed(AdMobBannerNetwork.this, request, reason);
            }

            @Override
            public void onAdLeftApplication() {
                // The tap that opened the ad was counted by onAdOpened.
            }

            @Override
            public void onAdLoaded() {
                getListener().adReceived(AdMobBannerNetwork.this, request);
            }

            @Override
            public void onAdOpened() {
                getListener().adClicked(AdMobBannerNetwork.this, request);
            }
        });
        parentLayout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // The emulator is registered as a test device, so runs there get test ads.
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);
        return adView;
    }

    @Override
    public void destroyAdView(AdRequest request) {
        try {
            AdView adView = (AdView)request.getAdView();
            adView.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
