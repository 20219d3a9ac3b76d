/*
 * Checks a cold start through GameHost: the welcome screen, the 16 level configs, a scale of 1 on
 * Robolectric's default display, the banner laid over the game view, the log lines written by the
 * ad, update and analytics calls, and background music. Logged calls are verified through
 * Robolectric's ShadowLog rather than by calling those services.
 */
package com.belmenex.puzzle.qzyx30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.badlogic.gdx.audio.Music;
import com.belmenex.puzzle.qzyx30.host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private GameHost host;

	@After
	public void close() throws Exception {
		if (host != null) host.close();
	}

	/**
	 * True when any line logged under the tag contains the text.
	 */
	static boolean logged(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
	}

	/**
	 * bgMusic is a private field of DespicableGame, so it is read by reflection.
	 */
	static Music bgMusic(GameHost host) throws Exception {
		Field field = DespicableGame.class.getDeclaredField("bgMusic");
		field.setAccessible(true);
		return (Music) field.get(host.game());
	}

	@Test
	public void startShowsWelcomeWithLevelsBannerAndMusic() throws Exception {
		host = new GameHost();

		assertTrue(host.screen() instanceof WelcomeScreen);
		assertEquals(16, ConfigManager.configs.size());
		assertEquals("6.jpg", ConfigManager.getConfigByLevel(12).imageName);
		PuzzleApplication app = (PuzzleApplication) host.activity.getApplication();
		assertEquals(1f, app.getScale().x, 0.001f);
		assertEquals(1f, app.getScale().y, 0.001f);

		ViewGroup banner = host.activity.bannerContainer;
		ViewGroup frame = (ViewGroup) banner.getParent();
		// The game view is child 0 and the banner child 1 of one frame, so the banner is drawn
		// over the game at the top left.
		assertSame(host.gameView, frame.getChildAt(0));
		assertSame(banner, frame.getChildAt(1));
		assertEquals(Gravity.LEFT | Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertSame(host.activity.bview, banner.getChildAt(0));
		assertTrue(logged("AD_DEMO", "BannerNoAD"));
		assertTrue(logged("UmengUpdateAgent", "update"));
		assertTrue(logged("MobclickAgent", "onPageStart GameActivity"));

		assertTrue(bgMusic(host).isPlaying());
	}

	@Test
	public void musicStaysOffWhenTheStoredSwitchIsOff() throws Exception {
		// The switch is stored off before the host starts, so the game reads it while starting up
		// and never starts the music.
		MenuTest.storeForNewStart(MenuTest.prefs().edit().putBoolean(PuzzleApplication.KEY_BG_MP3_SWITCH, false));
		host = new GameHost();

		assertFalse(bgMusic(host).isPlaying());
	}

	@Test
	public void resumeAsksForTheInterstitialThroughGameHandler() {
		host = new GameHost();
		// Logs are cleared so that only lines written after the pause and resume count.
		ShadowLog.clear();
		host.controller.pause().resume();
		// The interstitial request is posted to GameHandler on the main looper, and frames idles
		// that looper, so the request runs and logs its failure.
		host.frames(2);

		assertTrue(logged("AD_DEMO", "LoadInterstitialAd Fail"));
	}
}
