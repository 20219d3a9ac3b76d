// Stand-in for Umeng's update check: no network; the call only goes to the log.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	public static void update(Context context) {
		Log.d("UmengUpdateAgent", "update check skipped: no update server here");
	}
}
