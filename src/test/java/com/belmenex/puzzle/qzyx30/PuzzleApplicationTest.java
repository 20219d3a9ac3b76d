/*
 * Tests PuzzleApplication's stored progress directly: spending score, the open-level list kept in
 * preferences as a comma-separated string, and the scale from the display size to the design size.
 */
package com.belmenex.puzzle.qzyx30;

import static com.belmenex.puzzle.qzyx30.MenuTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The stored progress that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleApplicationTest {
	private final PuzzleApplication app = (PuzzleApplication) RuntimeEnvironment.getApplication();

	@Test
	public void subScoreTakesOnlyAFullAmountAndWritesNothingOnFailure() {
		// 50 - 30 leaves 20; a second 30 exceeds 20, so it returns false and 20 stays; spending
		// exactly 20 brings the score to 0.
		app.putLevelAndScore(1, 50);
		assertTrue(app.putSubScore(30));
		assertEquals(20, prefs().getInt(PuzzleApplication.KEY_SCORE, -1));
		assertFalse(app.putSubScore(30));
		assertEquals(20, prefs().getInt(PuzzleApplication.KEY_SCORE, -1));
		assertTrue(app.putSubScore(20));
		assertEquals(0, prefs().getInt(PuzzleApplication.KEY_SCORE, -1));
	}

	@Test
	public void openLevelsAreStoredOnceAndKeptForANewStart() {
		// With nothing stored, level 1 alone is open.
		assertEquals(Arrays.asList(1), app.getLevelOpenList());
		app.putOpenLevel(4);
		app.putOpenLevel(4);
		// A repeated 4 and the already open 1 add nothing, leaving "1,4".
		app.putOpenLevel(1);
		assertEquals("1,4", prefs().getString(PuzzleApplication.KEY_LEVEL_OPEN, null));
		assertEquals(Arrays.asList(1, 4), app.getLevelOpenList());
		app.onCreate();
		assertEquals(Arrays.asList(1, 4), app.getLevelOpenList());
	}

	@Test
	public void scaleIsTheDisplayOverTheDesignSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		// 1920 / 2 = 960 and 810 / 1.5 = 540, so the design size is 960 by 540.
		metrics.widthPixels = 1920;
		metrics.heightPixels = 810;
		app.setDisplayMetrics(metrics);
		assertEquals(2f, app.getScale().x, 0.001f);
		assertEquals(1.5f, app.getScale().y, 0.001f);
	}
}
