package com.belmenex.puzzle.qzyx30;

public class Constants {
	/**
	 * Identifiers passed to the ad SDK. GameActivity uses APPID, BannerPosID and
	 * InterstitialPosID.
	 */
	public static final String APPID = "YOUR_APP_ID";
    public static final String BannerPosID = "YOUR_BANNER_POS_ID";
    public static final String InterstitialPosID = "YOUR_INTERSTITIAL_POS_ID";
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    public static final String GridAppWallPosID = "YOUR_APP_WALL_POS_ID";
    public static final String NativePosID = "YOUR_NATIVE_POS_ID";
    public static final String APPWallPosID = "YOUR_APP_WALL_POS_ID";
}
