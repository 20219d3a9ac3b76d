/*
 * Checks ConfigManager's loading of level configs by routing libGDX file lookups to the test
 * resources folder. Each test starts from a cleared config map and a fresh init, so entries never
 * carry over between tests.
 */
package com.belmenex.puzzle.qzyx30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

	/**
	 * The proxy answers any Files method with a handle under the resources folder named by its
	 * first argument, so internal, local or external lookups all land there.
	 */
	@Before
	public void readFromTestData() {
		// internal files come from src/test/resources/levels here, where the folder is "dup"
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
				(proxy, method, args) -> new FileHandle(new File("src/test/resources/levels", (String) args[0])));
		// configs is static, so without clearing it entries loaded by earlier tests or other test
		// classes would remain.
		ConfigManager.configs.clear();
		ConfigManager.init();
	}

	@Test
	public void folderComesFromGameConfigAndLevelsAreKeyedByNumber() {
		assertEquals("dup", ConfigManager.configFileName);
		// Only two keys, 2 and 7, remain, because the repeated level 2 collapses into one entry.
		assertEquals(2, ConfigManager.configs.size());
		ConfigManager.GameConfig seven = ConfigManager.getConfigByLevel(7);
		assertEquals("b.jpg", seven.imageName);
		assertEquals(5, seven.row);
		assertEquals(5, seven.col);
		assertEquals(90, seven.time);
	}

	@Test
	public void laterEntryOfTheSameLevelReplacesTheEarlier() {
		ConfigManager.GameConfig two = ConfigManager.getConfigByLevel(2);
		assertEquals("c.jpg", two.imageName);
		assertEquals(4, two.row);
		assertEquals(3, two.col);
		assertEquals(30, two.time);
	}

	@Test
	public void noLevelAndUnknownLevelGiveNull() {
		// Both -1 and a level with no entry give null rather than throwing.
		assertNull(ConfigManager.getConfigByLevel(-1));
		assertNull(ConfigManager.getConfigByLevel(3));
	}
}
