/*
 * Stores a context and display metrics, then on construction asks FileTool to load img/home_bg.png
 * from assets, printing any exception instead of throwing it.
 */
package com.belmenex.puzzle.qzyx30;

import android.content.Context;
import android.util.DisplayMetrics;

import com.belmenex.puzzle.qzyx30.utils.FileTool;

public class MainBackground {
	
	private String TAG = "MainBackground";
	
	private Context mContext;
	private DisplayMetrics mDisplayMetrics;
	
	public MainBackground(Context context, DisplayMetrics displayMetrics) {
		super();
		mContext = context;
		mDisplayMetrics = displayMetrics;
		init();
	}

	private void init() {
		try {
			FileTool.getImageFromAssetsFile("img/home_bg.png", mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
