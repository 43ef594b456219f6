// Stand-in for the Google Mobile Ads SDK (not the real SDK): the banner sizes the code names.
package com.google.android.gms.ads;

/**
 * Unlike the library's sizes of 320x50 and 728x90 dp, these carry no dimensions.
 */
public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	public static final AdSize LEADERBOARD = new AdSize();

	private AdSize() {
	}
}
