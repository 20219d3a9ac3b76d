// Stand-in for the ad SDK's interstitial ad (no ad network here): loadAD reports no ad, show shows nothing.
package com.qq.e.ads.interstitial;

import android.app.Activity;

public class InterstitialAD {
	/** The error code the stand-in reports: no ad network is reachable. */
	public static final int NO_NETWORK = 501;

	private AbstractInterstitialADListener listener;

	public InterstitialAD(Activity activity, String appId, String posId) {
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		this.listener = listener;
	}

	public void loadAD() {
		if (listener != null) {
			listener.onNoAD(NO_NETWORK);
		}
	}

	public void show() {
	}
}
