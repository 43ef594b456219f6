/*
 * Adapts the AdMarvel banner SDK to the AdNetwork interface that AdManager drives. createAdView
 * builds an AdMarvelView sized to the request's format, adds it to the parent layout and requests
 * an ad, while its listener forwards receive, failure and click events with the same request to
 * the registered AdNetworkListener. destroyAdView detaches that listener and stops the view.
 */
package org.fenrenex.android.ad;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;

import java.util.HashMap;
import java.util.Map;

public class AdMarvelNetwork implements AdNetwork {

    private final String networkId;

    private AdNetworkListener listener;

    public AdMarvelNetwork(String adNetworkId) {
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

    /**
     * Read at callback time, so the listener in place when the event fires is the one notified.
     */
    AdNetworkListener getListener() {
        return listener;
    }

    @Override
    public View createAdView(final AdRequest request, String pubId) {
        Activity activity = request.getActivity();
        // With no activity no view is built, and AdManager's pickAndShow moves on to the next
        // network.
        if (activity == null) {
            return null;
        }
        ViewGroup parentLayout = request.getParentLayout();
        AdFormat format = request.getFormat();
        AdMarvelView adView = new AdMarvelView(activity);
        adView.setDisableAnimation(true);
        // Format width is scaled from density-independent units to pixels, e.g. width 320 at
        // density 1.5 gives 480.
        adView.setAdContainerWidth(Math.round(format.getWidth() * activity.getResources().getDisplayMetrics().density));
        adView.setListener(new AdMarvelView.AdMarvelViewListener() {
            @Override
            public void onRequestAd(AdMarvelView view) {
            }

            @Override
            public void onReceiveAd(AdMarvelView view) {
                getListener().adReceived(AdMarvelNetwork.this, request);
            }

            /**
             * The no-fill fallback is triggered with the NO_BANNER_FOUND or NO_AD_FOUND error reason
             */
            @Override
            public void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason errorReason) {
                String reason;
                // Both no-ad reasons are reported as "no-fill"; other reasons use the enum's text,
                // or "null" when absent.
                if (errorReason == AdMarvelUtils.ErrorReason.NO_BANNER_FOUND || errorReason == AdMarvelUtils.ErrorReason.NO_AD_FOUND) {
                    reason = "no-fill";
                } else {
                    reason = String.valueOf(errorReason);
                }
                getListener().adFailed(AdMarvelNetwork.this, request, reason);
            }

            @Override
            public void onExpand(AdMarvelView view) {
            }

            @Override
            public void onClose(AdMarvelView adView) {
            }

            @Override
            public void onClickAd(AdMarvelView view, String url) {
                getListener().adClicked(AdMarvelNetwork.this, request);
            }
        });
        parentLayout.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        Map<String, Object> targetingParameters = new HashMap<String, Object>();
        targetingParameters.put("KEYWORDS", "games,card,cardgame,schwimmen,rummy,klaverjas,31");
        try {
            // versionName of the app's own package; NameNotFoundException becomes an unchecked
            // exception, which pickAndShow catches and treats as a failed network.
            targetingParameters.put("APP_VERSION", activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_META_DATA).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        adView.requestNewAd(targetingParameters, "ADMARVEL_PARTNER_ID", pubId);
        return adView;
    }

    @Override
    public void destroyAdView(AdRequest request) {
        // Assumes the request's view came from this network; the cast fails otherwise.
        AdMarvelView adView = (AdMarvelView)request.getAdView();
        adView.setListener(null);
        adView.stop(request.getActivity());
    }

}
