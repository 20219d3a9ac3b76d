/*
 * Android activity that hosts the libGDX game view in a FrameLayout, with an ad banner container
 * laid over its top-left corner. The game receives gameHandler, so code running on the render
 * thread can post MSG_SHOW_AD and have showAD run on the UI thread. Every onResume requests an
 * interstitial ad and starts analytics page tracking, which onPause ends. onCreate also passes the
 * screen size to PuzzleApplication so it can compute the layout scale.
 */
package com.belmenex.puzzle.qzyx30;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class GameActivity extends AndroidApplication {
	
	private static final String TAG = "GameActivity";

	public static final int MSG_SHOW_AD = 1;
	
	private DisplayMetrics mDisplayMetrics;
	public SpriteBatch batch;
	public Texture texture;
	public Sprite sprite;
	
	MediaPlayer mMediaPlayer;
	private String filePath = "music/bg_music.mp3";
	private int mPlayPosition = 0;
	
	
	
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper;
	 * message codes other than MSG_SHOW_AD are ignored.
	 */
	public Handler gameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHOW_AD:
				showAD();
				break;

			default:
				break;
			}
		}
		
	};
	
	InterstitialAD iad; // 插屏广告
	/**
	 * Creates the interstitial lazily on first use and reuses that one instance for every later
	 * request.
	 */
	private InterstitialAD getIAD() {
	    if (iad == null) {
	        iad = new InterstitialAD(this, Constants.APPID, Constants.InterstitialPosID);
	    }
	    return iad;
	}
	
	//展示插屏广告
	private void showAD() {
	    // Each call installs a new listener and starts a new load; the ad is shown only after it
	    // is received, and a failed load is only logged with its error code.
	    getIAD().setADListener(new AbstractInterstitialADListener() {
	        @Override
	        public void onNoAD(int arg0) {
	            Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + arg0);
	        }
	        @Override
	        public void onADReceive() {
	            Log.i("AD_DEMO", "onADReceive");
	            iad.show();
	        }
	    });
	    iad.loadAD();
	}
	
	ViewGroup bannerContainer;
	BannerView bview=null;

	private void initBanner()
	{
	  // The banner refreshes itself at an interval of 30 until onDestroy destroys it.
	  bview=new BannerView(this, ADSize.BANNER, Constants.APPID, Constants.BannerPosID);
	  bview.setRefresh(30);
	  bview.setADListener(new AbstractBannerADListener() {
	    @Override
	    public void onNoAD(int arg0) {
	      Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0);
	    }
	    @Override
	    public void onADReceiv() {
	      Log.i("AD_DEMO", "ONBannerReceive");
	    }
	  });
	  // bannerContainer must already exist; onCreate creates it before calling initBanner.
	  bannerContainer.addView(bview);  //bannerContainer为ViewGroup
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		PuzzleApplication puzzleApplication = (PuzzleApplication) getApplication();
		// Passes the real screen size so PuzzleApplication can compute its scale against 960x540.
		puzzleApplication.setDisplayMetrics(mDisplayMetrics);

		bannerContainer = new LinearLayout(this);
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Top-left gravity keeps the wrap-content banner pinned in that corner over the game view.
		adParams.gravity = Gravity.LEFT | Gravity.TOP;
		FrameLayout rlMain = new FrameLayout(this);
		//initializeForView返回的View为游戏渲染所使用的view，可以被加入任何其它的Android view hierarchy
		//view可被加入某个FrameLayout
		View gameView = initializeForView(
				new DespicableGame(this, gameHandler), cfg);
		rlMain.addView(gameView);
		// The banner is added after the game view, so the FrameLayout draws it on top.
		rlMain.addView(bannerContainer, adParams);

		// Must run before loadAD, because bview stays null until initBanner assigns it.
		initBanner();
		bview.loadAD();
		setContentView(rlMain);
		//友盟升级更新
		UmengUpdateAgent.update(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("GameActivity");
		MobclickAgent.onResume(this);
		// Each time the activity returns to the foreground, a new interstitial request is queued.
		gameHandler.sendEmptyMessage(MSG_SHOW_AD);
		
	}
	
	@Override
	public void onBackPressed() {
		// Consumes the back key without calling super, so back presses do not finish the activity.
		return;
	}

	/**
	 * Starts playback when preparation finishes and, for a positive position, seeks to that
	 * millisecond offset.
	 */
	private final class MediaPreparedListener implements MediaPlayer.OnPreparedListener{
		private int playPosition;

		public MediaPreparedListener(int playPosition){
			this.playPosition = playPosition;
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			mMediaPlayer.start();
			if(playPosition > 0) {
				mMediaPlayer.seekTo(playPosition);
			}
		}
	}

	private void play(int playPosition) {
		try{
			mMediaPlayer.reset();
			AssetFileDescriptor fileDescriptor = getAssets().openFd(filePath);
			mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), 0, fileDescriptor.getLength());	
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GameActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner's refresh.
		bview.destroy();
	}
}
