// Stand-in for the ad SDK's banner view (no ad network here): an empty view; loadAD reports no ad.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
	/** The error code the stand-in reports: no ad network is reachable. */
	public static final int NO_NETWORK = 501;

	private AbstractBannerADListener listener;

	public BannerView(Activity activity, ADSize size, String appId, String posId) {
		super(activity);
	}

	public void setRefresh(int seconds) {
	}

	public void setADListener(AbstractBannerADListener listener) {
		this.listener = listener;
	}

	public void destroy() {
	}

	public void loadAD() {
		if (listener != null) {
			listener.onNoAD(NO_NETWORK);
		}
	}
}
