/*
 * Drives the welcome and level-select screens through GameHost with taps at stage coordinates and
 * the back key. It checks which screen shows, whether dialogs are up (a window on a stage) or gone
 * (stage null), and what progress is stored in the app's shared preferences. Tests that need
 * stored progress commit it and rerun the application's onCreate before building the host, so the
 * game reads it as on a fresh start. tileX and tileY locate level tiles on a grid of five columns
 * by three rows per page.
 */
package com.belmenex.puzzle.qzyx30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.belmenex.puzzle.qzyx30.host.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The welcome and level select screens, driven by taps and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	private GameHost host;

	@After
	public void close() throws Exception {
		// host stays null when GameHost's construction threw, as when a test is skipped, so there
		// is nothing to close.
		if (host != null) host.close();
	}

	/**
	 * The same preferences file the application reads and writes, opened in private mode.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(PuzzleApplication.PREF_NAME,
				Context.MODE_PRIVATE);
	}

	/** Stores the edits, then reads them as a new start of the app does. */
	static void storeForNewStart(SharedPreferences.Editor edits) {
		// commit writes synchronously, so the values are on disk before onCreate reads them back.
		edits.commit();
		((PuzzleApplication) RuntimeEnvironment.getApplication()).onCreate();
	}

	/** A new start with this score stored. */
	private void startWithScore(int score) {
		storeForNewStart(prefs().edit().putInt(PuzzleApplication.KEY_SCORE, score));
		host = new GameHost();
	}

	private SelectLevelScreen openLevelSelect() {
		host.tap(497, 80); // START
		return (SelectLevelScreen) host.screen();
	}

	/** The level tiles' texts, in page order. */
	static List<String> tiles(GameHost host) {
		List<String> texts = new ArrayList<String>();
		// Stage actors come out in the order they were added, so tiles are listed as the page lays
		// them out; each entry is name:text, where an open level shows its number and a locked one
		// an empty text.
		for (Actor actor : host.stage().getActors().toArray()) {
			if (actor instanceof TextButton) texts.add(actor.getName() + ":" + ((TextButton) actor).getText());
		}
		return texts;
	}

	/**
	 * Column within a row of five: level 7 gives (6 % 5) = 1, so x = 240 + 120 = 360.
	 */
	static float tileX(int level) {
		return 240 + ((level - 1) % 5) * 120;
	}

	/**
	 * Row within a page of fifteen, counted down from y 390: level 7 gives (6 % 15) / 5 = 1, so y
	 * = 270; level 16 begins a new page and lands back at 390.
	 */
	static float tileY(int level) {
		return 390 - (((level - 1) % 15) / 5) * 120;
	}

	@Test
	public void startButtonOpensLevelSelect() {
		host = new GameHost();
		assertTrue(openLevelSelect() instanceof SelectLevelScreen);
	}

	@Test
	public void backKeyOpensQuitDialogCancelHidesItAndConfirmExits() {
		host = new GameHost();
		WelcomeScreen welcome = (WelcomeScreen) host.screen();
		host.key(KeyEvent.KEYCODE_BACK);
		// A window that is showing has a stage; hiding it removes it, leaving getStage null.
		assertNotNull(welcome.backDialogWindow.getStage());
		host.tap(615, 198); // CANCEL
		assertNull(welcome.backDialogWindow.getStage());
		host.key(KeyEvent.KEYCODE_BACK);
		assertNotNull(welcome.backDialogWindow.getStage());
		host.tap(415, 198); // OK
		// Confirming finishes the activity rather than moving to another screen.
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void levelPagesShowOpenAndLockedLevelsAndPageThrough() {
		host = new GameHost();
		SelectLevelScreen select = openLevelSelect();
		// With only level 1 open, tile 1 shows its number and the other tiles are empty; 16 levels
		// make two pages, the first holding 15.
		List<String> page = tiles(host);
		assertEquals(15, page.size());
		assertEquals("1:1", page.get(0));
		assertEquals("2:", page.get(1));
		assertEquals("15:", page.get(14));
		// The label reads page 1 of 2.
		assertEquals("[ 1 - 2 ]", select.screenLabel.getText().toString());
		// On the first page the disabled previous button stands in for the active one.
		assertTrue(select.prevDisableImgBtn.isVisible());
		assertFalse(select.prevImgBtn.isVisible());
		for (Actor actor : host.stage().getActors().toArray()) {
			// Each named actor's first action targets that actor itself, so the page fades in
			// actor by actor.
			if (actor.getName() != null) assertSame(actor, actor.getActions().first().getActor()); // its own fade-in
		}

		host.tap(900, 270); // next
		assertEquals("[ 2 - 2 ]", select.screenLabel.getText().toString());
		assertEquals(List.of("16:"), tiles(host));
		assertTrue(select.nextDisableImgBtn.isVisible());
		assertFalse(select.nextImgBtn.isVisible());

		host.tap(60, 270); // prev
		assertEquals("[ 1 - 2 ]", select.screenLabel.getText().toString());
		assertEquals(15, tiles(host).size());
		assertTrue(select.prevDisableImgBtn.isVisible());
	}

	@Test
	public void levelSelectOpensOnTheStoredLevelsPage() {
		// Stored level 16 lies on page 2, as (16 - 1) / 15 = 1, so level select opens on that
		// page.
		storeForNewStart(prefs().edit().putInt(PuzzleApplication.KEY_LEVEL, 16));
		host = new GameHost();
		SelectLevelScreen select = openLevelSelect();
		assertEquals("[ 2 - 2 ]", select.screenLabel.getText().toString());
		assertEquals(List.of("16:"), tiles(host));
		assertTrue(select.nextDisableImgBtn.isVisible());
	}

	@Test
	public void tappingAnOpenLevelStoresAndPlaysIt() {
		// Level 5 is stored first, so reading 1 back afterwards proves that the tap wrote the
		// tapped level.
		prefs().edit().putInt(PuzzleApplication.KEY_LEVEL, 5).commit();
		host = new GameHost();
		openLevelSelect();
		host.tap(tileX(1), tileY(1));
		assertTrue(host.screen() instanceof DespicableScene);
		assertEquals(1, prefs().getInt(PuzzleApplication.KEY_LEVEL, -1));
		assertEquals(9, PlayTest.slices(host).size());
	}

	@Test
	public void spendingTenPointsOpensStoresAndPlaysALockedLevel() {
		// Ten points is exactly the cost: the score drops to 0 and level 3 is appended to the open
		// list after 1.
		startWithScore(10);
		SelectLevelScreen select = openLevelSelect();
		host.tap(tileX(3), tileY(3));
		assertNotNull(select.openLevelDialogWin.getStage());
		host.tap(320, 216); // OK
		assertTrue(host.screen() instanceof DespicableScene);
		assertEquals(0, prefs().getInt(PuzzleApplication.KEY_SCORE, -1));
		assertEquals("1,3", prefs().getString(PuzzleApplication.KEY_LEVEL_OPEN, null));
		assertEquals(3, prefs().getInt(PuzzleApplication.KEY_LEVEL, -1));
		assertEquals(12, PlayTest.slices(host).size());
	}

	@Test
	public void tooFewPointsShowTheScoreShortDialogAndOpenNothing() {
		// Five points is short of the ten needed, so OK swaps the open-level dialog for the
		// score-short one and nothing is stored; the default "1" in getString covers an open list
		// that was never written.
		startWithScore(5);
		SelectLevelScreen select = openLevelSelect();
		host.tap(tileX(3), tileY(3));
		host.tap(320, 216); // OK
		assertNull(select.openLevelDialogWin.getStage());
		assertNotNull(select.scoreLessDialogWin.getStage());
		host.tap(500, 218); // OK of the score-short dialog
		assertNull(select.scoreLessDialogWin.getStage());
		assertTrue(host.screen() instanceof SelectLevelScreen);
		assertEquals(5, prefs().getInt(PuzzleApplication.KEY_SCORE, -1));
		assertEquals("1", prefs().getString(PuzzleApplication.KEY_LEVEL_OPEN, "1"));
	}

	@Test
	public void cancelClosesTheOpenLevelDialog() {
		startWithScore(10);
		SelectLevelScreen select = openLevelSelect();
		host.tap(tileX(3), tileY(3));
		host.tap(600, 216); // CANCEL
		assertNull(select.openLevelDialogWin.getStage());
		// Cancelling spends nothing.
		assertEquals(10, prefs().getInt(PuzzleApplication.KEY_SCORE, -1));
	}

	@Test
	public void backKeyReturnsToWelcome() {
		host = new GameHost();
		openLevelSelect();
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.screen() instanceof WelcomeScreen);
		// The count is taken after one round trip, so textures that load once for the whole app
		// are already included and a second trip must leave it unchanged.
		int textures = Texture.getNumManagedTextures();
		openLevelSelect();
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals(textures, Texture.getNumManagedTextures()); // both screens free what they load again
	}
}
