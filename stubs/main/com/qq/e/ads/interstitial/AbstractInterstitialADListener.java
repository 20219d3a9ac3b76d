// Stand-in for the ad SDK's interstitial listener (no ad network here): only what GameActivity overrides.
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {
	public abstract void onNoAD(int errorCode);

	public abstract void onADReceive();
}
