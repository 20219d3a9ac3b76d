// Stand-in for the ad SDK's banner size (no ad network here): only what GameActivity uses.
package com.qq.e.ads.banner;

public enum ADSize {
	BANNER
}
