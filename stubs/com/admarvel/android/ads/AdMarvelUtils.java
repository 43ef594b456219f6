// Stand-in for the AdMarvel SDK (not the real SDK): the error reasons the code names.
package com.admarvel.android.ads;

public class AdMarvelUtils {

	public enum ErrorReason {
		NO_BANNER_FOUND, NO_AD_FOUND
	}
}
