/*
 * Plays levels end to end through GameHost: it stores the open levels and score, starts the app,
 * taps a level tile, then swaps slices, runs real time for the countdown and animations, and
 * checks dialogs, stored progress and freed textures. slices finds the pieces by stage order after
 * the board background. home computes where each tag belongs on a 552 by 400 board whose
 * bottom-left corner is (60, 40), and solve uses it to swap every piece into place as a player
 * would.
 */
package com.belmenex.puzzle.qzyx30;

import static com.belmenex.puzzle.qzyx30.MenuTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.belmenex.puzzle.qzyx30.host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The play screen, driven by taps, the back key and the activity's pause. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private GameHost host;
	private DespicableScene scene;
	/**
	 * The level whose config home reads; a test that moves on to the next level must set it by
	 * hand.
	 */
	private int level;

	@After
	public void close() throws Exception {
		if (host != null) host.close();
	}

	/** The slices of the level being played: the ones drawn over the board's background. */
	static List<Slice> slices(GameHost host) {
		DespicableScene scene = host.game().mDespicableScene;
		List<Slice> slices = new ArrayList<Slice>();
		boolean overBoard = false;
		for (Actor actor : host.stage().getActors().toArray()) {
			// Actors added before the board background are skipped; once the background is passed,
			// overBoard stays true, so every later Slice counts.
			overBoard |= actor == scene.bgImage;
			if (overBoard && actor instanceof Slice) slices.add((Slice) actor);
		}
		return slices;
	}

	/** A new start with these levels open, then the level's tile tapped on the level select screen. */
	private void play(int level, String open, int score) {
		// For a locked level the tile tap opens the open-level dialog instead of playing, so the
		// caller taps OK itself.
		MenuTest.storeForNewStart(prefs().edit().putString(PuzzleApplication.KEY_LEVEL_OPEN, open)
				.putInt(PuzzleApplication.KEY_SCORE, score));
		host = new GameHost();
		host.tap(497, 80); // START
		host.tap(MenuTest.tileX(level), MenuTest.tileY(level));
		scene = host.game().mDespicableScene;
		this.level = level;
	}

	/** Where the slice with this tag belongs, in stage pixels: tags run row by row from the top left. */
	private float[] home(int tag) {
		ConfigManager.GameConfig config = ConfigManager.getConfigByLevel(level);
		// With 3 columns and 3 rows, w = 552 / 3 = 184 and h = 400 / 3 = 133 after integer
		// division; tag 1 is top-left at (60, 40 + 133 * 2) = (60, 306) and tag 9 bottom-right at
		// (60 + 368, 40) = (428, 40).
		int w = 552 / config.col, h = 400 / config.row;
		return new float[] {60 + w * ((tag - 1) % config.col), 40 + h * (config.row - 1 - (tag - 1) / config.col)};
	}

	private void tapSlice(Slice slice) {
		// Taps the slice's centre, so the hit lands on that slice.
		host.tap(slice.getX() + slice.getWidth() / 2, slice.getY() + slice.getHeight() / 2);
	}

	private void swap(Slice a, Slice b) {
		tapSlice(a);
		tapSlice(b);
		// 0.7 s of real time lets the swap animation finish before positions are read.
		host.run(0.7f);
	}

	/** Puts every slice home by swapping, as a player would. */
	private void solve() {
		// A slice sitting in another's home is never home itself, so a swap never moves a slice
		// that is already placed, and one pass places every slice; positions are compared exactly,
		// so this relies on swaps landing slices on exact home corners.
		List<Slice> slices = slices(host);
		for (Slice slice : slices) {
			float[] home = home(slice.getTag());
			for (Slice other : slices) {
				if (other != slice && other.getX() == home[0] && other.getY() == home[1]) swap(slice, other);
			}
		}
	}

	private Label limitLabel() {
		for (Actor actor : host.stage().getActors().toArray()) {
			// The first Label in stage order is taken as the time-limit display.
			if (actor instanceof Label) return (Label) actor;
		}
		return null;
	}

	private static String texts(Window window) {
		StringBuilder texts = new StringBuilder();
		for (Actor actor : window.getChildren().toArray()) {
			// Label texts are joined with '|' so a test can match a run of consecutive labels.
			if (actor instanceof Label) texts.append(((Label) actor).getText()).append('|');
		}
		return texts.toString();
	}

	@Test
	public void levelIsCutShuffledAndCountsDownWithPreviewCover() {
		play(1, "1", 0);
		List<Slice> slices = slices(host);
		assertEquals(9, slices.size());
		Set<String> places = new HashSet<String>(), homes = new HashSet<String>();
		int atHome = 0;
		for (Slice slice : slices) {
			float[] home = home(slice.getTag());
			places.add(slice.getX() + "," + slice.getY());
			homes.add(home[0] + "," + home[1]);
			if (slice.getX() == home[0] && slice.getY() == home[1]) atHome++;
		}
		// Slices fill exactly the set of home cells but are not all at home, so the board starts
		// shuffled.
		assertEquals(homes, places);
		assertNotEquals(9, atHome);

		// After 1.5 s the display reads the full 90 s, and one second later 89 s.
		host.run(1.5f);
		assertEquals("90秒", limitLabel().getText().toString());
		host.run(1.0f);
		assertEquals("89秒", limitLabel().getText().toString());

		// Tapping the cover hides it to show the picture; about 1.3 s later it is back.
		host.tap(780, 175); // the preview cover
		assertFalse(scene.fuzzyImage.isVisible());
		host.run(1.3f);
		assertTrue(scene.fuzzyImage.isVisible());
	}

	@Test
	public void swappingSolvesLevelsUpToTheSuccessDialog() {
		// Level 15 is second to last of 16, so winning it stores 16 as the current level, adds 10
		// points and opens 16; winning 16 then shows the final success dialog instead of the win
		// dialog.
		play(15, "1,15", 0);
		List<Slice> slices = slices(host);
		Slice a = slices.get(0), b = slices.get(1);
		float ax = a.getX(), ay = a.getY(), bx = b.getX(), by = b.getY();
		swap(a, b);
		assertEquals(bx, a.getX(), 0);
		assertEquals(by, a.getY(), 0);
		assertEquals(ax, b.getX(), 0);
		assertEquals(ay, b.getY(), 0);

		solve();
		assertNotNull(scene.winDialogWindow.getStage());
		assertNull(scene.successDialogWindow.getStage());
		assertEquals(16, prefs().getInt(PuzzleApplication.KEY_LEVEL, -1));
		assertEquals(10, prefs().getInt(PuzzleApplication.KEY_SCORE, -1));
		assertEquals("1,15,16", prefs().getString(PuzzleApplication.KEY_LEVEL_OPEN, null));
		// The win dialog shows the running score and the level reached out of the total, 16 / 16.
		assertTrue(texts(scene.winDialogWindow).contains("累计积分: 10|16 / 16|"));

		host.tap(630, 80); // NEXT
		assertNull(scene.winDialogWindow.getStage());
		// Level 16 gets 300 s, and its board is cut into 16 slices.
		assertEquals(300, scene.levelTime);
		level = 16;
		assertEquals(16, slices(host).size());

		solve();
		assertNotNull(scene.successDialogWindow.getStage());
		assertEquals(20, prefs().getInt(PuzzleApplication.KEY_SCORE, -1));
		host.tap(465, 100); // OK
		assertNull(scene.successDialogWindow.getStage());
	}

	@Test
	public void timeOutShowsFailedDialogAndAgainRestartsTheLevel() {
		play(1, "1", 0);
		int textures = Texture.getNumManagedTextures();
		// A counter of 1 makes the time run out within the 2.5 s run instead of after 90 s.
		scene.mCounter = 1;
		host.run(2.5f);
		assertNotNull(scene.failedDialogWindow.getStage());

		host.tap(630, 55); // AGAIN
		assertNull(scene.failedDialogWindow.getStage());
		assertEquals(90, scene.mCounter);
		assertEquals(9, slices(host).size());
		assertEquals(textures, Texture.getNumManagedTextures()); // the last cut's picture and slices are freed
		host.run(1.5f);
		assertEquals("90秒", limitLabel().getText().toString());
	}

	@Test
	public void musicButtonTurnsTheMusicOffAndOnAndStoresTheSwitch() throws Exception {
		play(1, "1", 0);
		// 855,355 is the music button; the switch is stored as soon as it is toggled, and each
		// read uses the opposite default so that a missing key fails.
		host.tap(855, 355);
		assertFalse(StartTest.bgMusic(host).isPlaying());
		assertFalse(prefs().getBoolean(PuzzleApplication.KEY_BG_MP3_SWITCH, true));
		host.tap(855, 355);
		assertTrue(StartTest.bgMusic(host).isPlaying());
		assertTrue(prefs().getBoolean(PuzzleApplication.KEY_BG_MP3_SWITCH, false));
	}

	@Test
	public void backKeyOpensQuitDialogWhoseConfirmStopsTheTimerAndLeaves() {
		play(1, "1", 0);
		host.key(KeyEvent.KEYCODE_BACK);
		assertNotNull(scene.backDialogWindow.getStage());
		host.tap(615, 208); // CANCEL
		assertNull(scene.backDialogWindow.getStage());
		host.key(KeyEvent.KEYCODE_BACK);
		host.tap(415, 208); // OK
		assertTrue(host.screen() instanceof SelectLevelScreen);
		// Leaving the level unschedules the countdown, so it cannot fire on the level-select
		// screen.
		assertFalse(scene.puzzleTimerTask.isScheduled());

		int textures = Texture.getNumManagedTextures();
		host.tap(240, 390); // level 1 again: its resources are loaded anew, the last ones freed
		host.key(KeyEvent.KEYCODE_BACK);
		host.tap(415, 208); // OK
		assertEquals(textures, Texture.getNumManagedTextures());
	}

	@Test
	public void pauseStoresProgressThatANewStartShows() throws Exception {
		// Score 20 with only level 1 open: the tile tap on level 3 opens the open-level dialog,
		// and OK spends 10 of the points.
		play(3, "1", 20);
		host.tap(320, 216); // OK: spend 10 points on the locked level 3
		host.tap(855, 355); // music off
		host.close(); // pauses, then stops and destroys
		// Level and score are in preferences once the activity has been paused and destroyed.
		assertEquals(3, prefs().getInt(PuzzleApplication.KEY_LEVEL, -1));
		assertEquals(10, prefs().getInt(PuzzleApplication.KEY_SCORE, -1));

		PuzzleApplication app = (PuzzleApplication) RuntimeEnvironment.getApplication();
		// onCreate reloads the stored values, as a new start of the app does.
		app.onCreate();
		host = new GameHost();
		assertEquals(3, app.getLevel());
		assertEquals(10, app.getScore());
		assertFalse(StartTest.bgMusic(host).isPlaying());
		host.tap(497, 80); // START
		assertTrue(MenuTest.tiles(host).contains("3:3"));
	}

	@Test
	public void introduceTextIsWrittenWholeOneCharacterAtATime() {
		play(1, "1", 0);
		// writeContext adds text one character per call and returns false once all of it is
		// written; iniString gains line breaks that txt lacks, so they are removed before
		// comparing.
		scene.txts = scene.getArrayByString(scene.txt);
		while (scene.writeContext()) {
		}
		assertEquals(scene.txt, scene.iniString.replace("\n", ""));
	}

	@Test
	public void winNeedsEverySliceCentreStrictlyInsideItsHome() {
		play(1, "1", 0);
		List<Slice> slices = slices(host);
		for (Slice slice : slices) slice.setPosition(home(slice.getTag())[0], home(slice.getTag())[1]);
		assertTrue(scene.checkWin());
		Slice one = slices.get(4);
		// Shifting by half a width puts the centre exactly on the home's right edge, which counts
		// as outside, so the check is strict.
		one.setX(one.getX() + one.getWidth() / 2); // its centre on its home's edge
		assertFalse(scene.checkWin());
	}
}
