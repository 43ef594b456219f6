// Stand-in for the AdMarvel SDK (not the real SDK): a blank banner that loads nothing from outside.
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

/**
 * No ad server is asked: requestNewAd reports received on the main thread, or failed with
 * NO_AD_FOUND when no site id is given. A tap reports a click.
 */
public class AdMarvelView extends View {

	public interface AdMarvelViewListener {
		void onRequestAd(AdMarvelView view);

		void onReceiveAd(AdMarvelView view);

		void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason errorReason);

		void onExpand(AdMarvelView view);

		void onClose(AdMarvelView view);

		void onClickAd(AdMarvelView view, String url);
	}

	private AdMarvelViewListener listener;

	public AdMarvelView(Context context) {
		super(context);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickAd(AdMarvelView.this, null);
				}
			}
		});
	}

	public void setDisableAnimation(boolean disableAnimation) {
	}

	public void setAdContainerWidth(int width) {
		setMinimumWidth(width);
	}

	public void setListener(AdMarvelViewListener listener) {
		this.listener = listener;
	}

	public void requestNewAd(Map<String, Object> targetingParameters, String partnerId, final String siteId) {
		listener.onRequestAd(this);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (siteId == null || siteId.isEmpty()) {
					AdMarvelUtils.ErrorReason reason = AdMarvelUtils.ErrorReason.NO_AD_FOUND;
					listener.onFailedToReceiveAd(AdMarvelView.this, reason.ordinal(), reason);
				} else {
					setBackgroundColor(Color.LTGRAY);
					listener.onReceiveAd(AdMarvelView.this);
				}
			}
		});
	}

	/** stops the banner: no more events */
	public void stop(Activity activity) {
		listener = null;
	}
}
