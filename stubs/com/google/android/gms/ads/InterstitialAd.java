// Stand-in for the Google Mobile Ads SDK (not the real SDK): a blank full screen ad that loads nothing from outside.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;


/**
 * No ad server is asked: loadAd reports loaded on the main thread, or failed with code 1 (invalid
 * request) when no ad unit id is set. show() shows a blank dialog and reports opened; dismissing it
 * reports closed.
 */
public class InterstitialAd {

	private final Context context;

	private String adUnitId;

	private AdListener listener;

	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The library throws IllegalStateException from loadAd when the ad unit id is
				// unset; this stub reports failure code 1 instead and never reads the request.
				if (adUnitId == null || adUnitId.isEmpty()) {
					listener.onAdFailedToLoad(1);
				} else {
					loaded = true;
					listener.onAdLoaded();
				}
			}
		});
	}

	/** @return true once an ad is loaded and not yet shown */
	public boolean isLoaded() {
		return loaded;
	}

	/** shows the loaded ad */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(new View(context));
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onAdClosed();
			}
		});
		dialog.show();
		listener.onAdOpened();
	}
}
