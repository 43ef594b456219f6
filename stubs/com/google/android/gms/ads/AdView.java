// Stand-in for the Google Mobile Ads SDK (not the real SDK): a blank banner that loads nothing from outside.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;


/**
 * No ad server is asked: loadAd reports loaded on the main thread, or failed with code 1 (invalid
 * request) when no ad unit id is set. A tap reports opened.
 */
public class AdView extends View {

	private String adUnitId;

	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdOpened();
				}
			}
		});
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Ignored here; the library sizes the banner by it, and its loadAd throws
	 * IllegalStateException while size or ad unit id is unset.
	 */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (adUnitId == null || adUnitId.isEmpty()) {
					listener.onAdFailedToLoad(1);
				} else {
					setBackgroundColor(Color.LTGRAY);
					listener.onAdLoaded();
				}
			}
		});
	}

	/** Destroys the banner: no more events. */
	public void destroy() {
		listener = null;
	}
}
