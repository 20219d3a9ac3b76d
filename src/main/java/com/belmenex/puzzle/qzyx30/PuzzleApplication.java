/*
 * Application-wide state shared by the activity and screens. It keeps level, score, music switch
 * and the comma-separated list of opened levels in the "PuzzleGame" SharedPreferences, caching
 * them in fields during onCreate. Put methods write with a synchronous commit, and most of them
 * also update the cache. It also holds the scale of the real screen against a 960x540 design size.
 */
package com.belmenex.puzzle.qzyx30;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class PuzzleApplication extends Application {

	public static final String TAG = "PuzzleApplication";
	public static final String PREF_NAME = "PuzzleGame";
	/**
	 * Stays (1, 1) until setDisplayMetrics runs; for example, 1920x1080 gives (2.0, 2.0) and
	 * 1280x720 gives about (1.33, 1.33).
	 */
	private Vector2 scaleVector = new Vector2(1, 1); 
	private float standardWidth = 960;
	private float standardHeight = 540;
	
	private DisplayMetrics mDisplayMetrics;
	
	public static final String KEY_LEVEL = "level";
	public static final String KEY_SCORE = "score";
	public static final String KEY_LEVEL_OPEN = "level_open";
	public static final String KEY_BG_MP3_SWITCH = "mp3_switch";
	
	private int mCurLevel;
	private int mCurScore;
	private boolean bgMp3Switch;
	private String mLevelOpen;
	private List<Integer> mLevelOpenList =  new ArrayList<Integer>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		mCurLevel = shared.getInt(KEY_LEVEL, 1);
		mCurScore = shared.getInt(KEY_SCORE, 0);
		bgMp3Switch = shared.getBoolean(KEY_BG_MP3_SWITCH, true);
		// The default "1" means level 1 is open on a fresh install; a stored "1,3,5" becomes the
		// list [1, 3, 5].
		mLevelOpen = shared.getString(KEY_LEVEL_OPEN, "1");
		if (mLevelOpen != null) {
			String[] levelOpens = mLevelOpen.split(",");
			mLevelOpenList = convertLevelOpenList(levelOpens);
		}
		mDisplayMetrics = new DisplayMetrics();
	}
	
	/**
	 * A null array yields an empty list; any piece that is not an integer makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public List<Integer> convertLevelOpenList(String[] arrs) {
		List<Integer> tempList = new ArrayList<Integer>();
		if (arrs != null) {
			for (String s : arrs) {
				tempList.add(Integer.valueOf(s));
			}
		}
		return tempList;
	}

	public void setDisplayMetrics(DisplayMetrics displayMetrics) {
		mDisplayMetrics = displayMetrics;
		scaleVector.x = displayMetrics.widthPixels / standardWidth;
		scaleVector.y = displayMetrics.heightPixels / standardHeight;
	}
	
	/**
	 * Returns the live Vector2, so callers see values set by later setDisplayMetrics calls and can
	 * change it themselves.
	 */
	public Vector2 getScale () {
		return scaleVector;
	}
	/**
	 * 游戏通关后，存储下来
	 * */
	public void putLevelAndScore(int level, int score) {
		this.mCurLevel = level;
		this.mCurScore = score;
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt(KEY_LEVEL, level);
		editor.putInt(KEY_SCORE, score);
		editor.commit();
	}
	
	public void putLevel(int level) {
		this.mCurLevel = level;
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putInt(KEY_LEVEL, level);
		editor.commit();
	}
	
	/**
	 * @return true 成功扣钱 false 扣钱失败
	 * */
	public boolean putSubScore(int s) {
		// Works on the stored score, not mCurScore, and leaves the cache unchanged. For example,
		// stored 50 and s = 30 saves 20 and returns true; s = 60 saves nothing and returns false.
		// Call reloadScoreAndLevel to refresh getScore.
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		int score = shared.getInt(KEY_SCORE, 0);
		boolean isSuccess = false;
		if (score >= s) {
			score -= s;
			SharedPreferences.Editor editor = shared.edit();
			editor.putInt(KEY_SCORE, score);
			editor.commit();
			isSuccess = true;
		} else {
			isSuccess = false;
		}
		return isSuccess;
	}
	
	/**
	 * is BG music on or off
	 * @param isOn
	 */
	public void putBgMusicSwitch(boolean isOn) {
		// Writes only when the value actually changes.
		if (bgMp3Switch != isOn) {
			bgMp3Switch = isOn;
			SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean(KEY_BG_MP3_SWITCH, isOn);
			editor.commit();
		}
	}
	
	/**
	 * 关卡已经开启
	 * @param level
	 */
	public void putOpenLevel(int level) {
		// Re-reads the stored list so duplicates are skipped: for example, stored "1,2" with level
		// 3 becomes "1,2,3", and with level 2 nothing changes.
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		String levelOpen = shared.getString(KEY_LEVEL_OPEN, "1");
		String[] levelOpens = levelOpen.split(",");
		List<Integer> olList = convertLevelOpenList(levelOpens);
		if (!olList.contains(level)) {
			levelOpen += "," + level;
			// Keeps the cached list in step with storage; mLevelOpen is not updated here.
			mLevelOpenList.add(level);
			SharedPreferences.Editor editor = shared.edit();
			editor.putString(KEY_LEVEL_OPEN, levelOpen);
			editor.commit();
		}
	}
	
	public String getLevelOpen() {
		// Returns the string read in onCreate, which does not include levels opened later through
		// putOpenLevel.
		return mLevelOpen;
	}
	
	public List<Integer> getLevelOpenList() {
		return mLevelOpenList;
	}
	
	/**
	 * Reloads the cached level and score from storage, for example after putSubScore has changed
	 * the stored score.
	 */
	public void reloadScoreAndLevel() {
		SharedPreferences shared = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
		mCurLevel = shared.getInt(KEY_LEVEL, 1);
		mCurScore = shared.getInt(KEY_SCORE, 0);
	}
	
	public int getLevel() {
		return mCurLevel;
	}
	
	public int getScore() {
		return mCurScore;
	}

	public boolean getBgMusicSwitch() {
		return bgMp3Switch;
	}
	
	public float getStandardWidth() {
		return standardWidth;
	}
	
	public float getStandardHeight() {
		return standardHeight;
	}
}
