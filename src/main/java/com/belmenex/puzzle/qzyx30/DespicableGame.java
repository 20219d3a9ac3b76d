/*
 * A libGDX Game that owns the three screens and the background music. create fetches display
 * metrics, loads level configs, builds the welcome, level-select and play screens and shows the
 * welcome screen first. The play scene also gets the activity's Handler, so it can post messages
 * that run on the Android UI thread. bgMusicPlay and bgMusicPause let other code toggle the
 * looping track.
 */
package com.belmenex.puzzle.qzyx30;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

public class DespicableGame extends Game {
	private Activity mContext;
	private Music bgMusic;
	DespicableScene mDespicableScene;
	WelcomeScreen mWelcomeScreen;
	SelectLevelScreen mSelectLevelScreen;
	private PuzzleApplication puzzleApplication;
	
	private DisplayMetrics mDisplayMetrics;
	private Handler mHandler;
	
	public DespicableGame(Activity context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}
	@Override
	public void create() {
		mDisplayMetrics = new DisplayMetrics();
		puzzleApplication = (PuzzleApplication) mContext.getApplication();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		// Runs before the screens are built, so the level map is filled by the time they are
		// constructed.
		ConfigManager.init();
		  
		//welcome Screen
		mWelcomeScreen = new WelcomeScreen(this, mDisplayMetrics, mContext);
		//select Level screen
		mSelectLevelScreen = new SelectLevelScreen(this, mDisplayMetrics, mContext);
		// play Screen
		mDespicableScene = new DespicableScene(this, mDisplayMetrics, mContext, mHandler);
		
		this.setScreen(mWelcomeScreen);
		
		bgMusic = Gdx.audio.newMusic(Gdx.files.internal("music/bg_music.mp3"));
		// Starts the track only when the stored music switch is on; looping and volume are set on
		// the same Music object and also apply if it is started later.
		if (puzzleApplication.getBgMusicSwitch()) {
			bgMusicPlay();
		}
		bgMusic.setLooping(true);
		bgMusic.setVolume(1.0f);
	}
	public void bgMusicPlay() {
		bgMusic.play();
	}
	
	public void bgMusicPause() {
		bgMusic.pause();
	}
}
