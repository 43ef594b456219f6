// Stand-in for the Google Mobile Ads SDK (not the real SDK): the request that loadAd takes; no ad server reads it.
package com.google.android.gms.ads;

public final class AdRequest {

	/** Names the emulator as a test device. */
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static final class Builder {

		/**
		 * Ignored here; the library records the id so that device gets test ads.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
