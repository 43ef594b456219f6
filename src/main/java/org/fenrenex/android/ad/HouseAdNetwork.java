/*
 * Shows self-hosted ads configured through preferences. createAdView looks up an image URL,
 * preferring one for the request's format, and a click-through URL under "<networkId>.<pubId>",
 * and adds a HouseAdView to the parent when both exist. The view fetches the image on its own
 * thread, then reports success on the UI thread or failure through a posted runnable to the
 * AdNetworkListener, and opens the target URL when tapped. Views, clicks and read errors are also
 * sent to Analytics.
 */
package org.fenrenex.android.ad;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.fenrenex.android.analytics.Analytics;

/**
 * Shows house ads in a plain imageview, loaded from a complete url.
 * 
 */
public class HouseAdNetwork implements AdNetwork {

    private final String networkId;

    private AdNetworkListener listener;

    public HouseAdNetwork(String networkId) {
        this.networkId = networkId;
    }

    @Override
    public String getNetworkId() {
        return networkId;
    }

    @Override
    public void setListener(AdNetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public View createAdView(AdRequest request, String pubId) {
        // Stays null when there is no activity or either URL is missing, which AdManager treats as
        // a network that showed no view.
        View v = null;
        if (request.getActivity() != null) {
            SharedPreferences preferences = request.getPreferences();
            String prefix = getNetworkId() + "." + pubId;
            AdFormat format = request.getFormat();
            // The format's string form is lower-cased with Locale.US so the key does not depend on
            // the device locale.
            String url = preferences.getString(prefix + ".image." + format.toString().toLowerCase(Locale.US), null);
            if (url == null) {
                url = preferences.getString(prefix + ".image", null);
                AdManager.log("show house ad " + pubId + " default format: " + url);
            } else {
                AdManager.log("show house ad " + pubId + " format " + format + ": " + url);
            }
            String targetUrl = preferences.getString(prefix + ".url", null);
            if (url != null && targetUrl != null) {
                HouseAdView adView = new HouseAdView(request.getActivity(), request, pubId, url, targetUrl);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                request.getParentLayout().addView(adView, params);
                v = adView;
            } else {
                AdManager.log("no image or no url");
            }
        }
        return v;
    }

    @Override
    public void destroyAdView(AdRequest request) {
        // nothing to do here.
    }

    /**
     * ImageView that is its own loader Runnable; listener and network id come from the enclosing
     * HouseAdNetwork.
     */
    private class HouseAdView extends ImageView implements Runnable {

        private final String imageUrl;

        private final String adId;

        private final AdRequest request;

        /**
         * Start of the interval reported to Analytics with the view, click and error events.
         */
        private final long startTime;

        public HouseAdView(final Context context, AdRequest request, final String adId, final String imageUrl, final String targetUrl) {
            super(context);
            this.request = request;
            this.adId = adId;
            this.imageUrl = imageUrl;
            // load the image in the background
            Thread t = new Thread(this, "HouseAdLoader");
            t.start();
            this.startTime = System.currentTimeMillis();

            setClickable(true);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the target with ACTION_VIEW through the given context; if no app
                    // handles it, startActivity throws before the click is recorded.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    Uri u = Uri.parse(targetUrl);
                    i.setData(u);
                    context.startActivity(i);
                    listener.adClicked(HouseAdNetwork.this, request);
                    long duration = System.currentTimeMillis() - startTime;
                    Analytics.trackEvent("ad", "click", adId, duration);
                }
            });
        }

        @Override
        public void run() {
            try {
                URL url = new URL(imageUrl);
                final Bitmap b;
                // try-with-resources closes the stream even when decoding throws.
                try (InputStream in = new BufferedInputStream(url.openStream())) {
                    b = BitmapFactory.decodeStream(in);
                }
                // Content that is no image fails like an unreadable one.
                if (b == null) {
                    throw new IOException("no image at " + imageUrl);
                }
                // Success is delivered on the UI thread, where the bitmap can be set and
                // AdManager's adReceived runs.
                request.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setImageBitmap(b);
                        long duration = System.currentTimeMillis() - startTime;
                        Analytics.trackEvent("ad", "view", adId, duration);

                        listener.adReceived(HouseAdNetwork.this, request);
                        AdManager.log("loaded house ad " + adId + " from " + imageUrl + ", size: " + b.getWidth() + "x" + b.getHeight());
                        invalidate();
                    }
                });
            } catch (final MalformedURLException ex) {
                AdManager.log("MalformedURLException: " + ex.getMessage());
                // post() runs the failure on the view's UI thread, like the success path.
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.adFailed(HouseAdNetwork.this, request, "error:" + ex.getMessage());
                    }
                });
            } catch (final IOException ex) {
                AdManager.log("IOException: " + ex.getMessage());
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Reporting adFailed makes AdManager try the next network for this
                        // request.
                        listener.adFailed(HouseAdNetwork.this, request, "error:" + ex.getMessage());
                        long duration = System.currentTimeMillis() - startTime;
                        Analytics.trackEvent("ad", "error", adId, duration);
                    }
                });
            }
        }
    }
}
