/*
 * Tests the settings, score and level files directly against a real MainActivity's FileIO, without
 * the screens. Scores must survive a save and load, stay unreadable in the file and keep only the
 * best result per level. Every level file must describe a 13-by-8 pin board.
 */
package com.tg.games.geargenius_full;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tg.games.framework.FileIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsFilesTest {
	MainActivity game;
	FileIO files;

	@Before
	public void newProcess() {
		game = Robolectric.buildActivity(MainActivity.class).setup().get();
		files = game.getFileIO();
		// These static fields are set back to the start values the tests expect.
		Settings.soundEnabled = true;
		SettingsScores.scores.clear();
	}

	@Test
	public void scoresAreKeptEncipheredAndTheBestOneStays() throws Exception {
		SettingsScores.addScore("1-1", 41000, 2);
		SettingsScores.addScore("1-2", 7000, 0);
		// The lower score 23000 does not replace the 41000 already kept for level 1-1.
		SettingsScores.addScore("1-1", 23000, 1);
		SettingsScores.save(files);
		String text = new String(Files.readAllBytes(new File(game.getFilesDir(), SettingsScores.file).toPath()));
		// The file holds one enciphered line per level.
		assertEquals(2, text.split("\n").length);
		assertFalse(text.contains("41000") || text.contains("1-1") || text.contains("7000"));

		SettingsScores.scores.clear();
		SettingsScores.load(files);
		assertArrayEquals(new String[] {"41000", "2"}, SettingsScores.scores.get("1-1"));
		assertArrayEquals(new String[] {"7000", "0"}, SettingsScores.scores.get("1-2"));

		// A higher score replaces the kept one, stars included.
		SettingsScores.addScore("1-1", 52000, 3);
		SettingsScores.save(files);
		SettingsScores.scores.clear();
		SettingsScores.load(files);
		assertArrayEquals(new String[] {"52000", "3"}, SettingsScores.scores.get("1-1"));
	}

	@Test
	public void soundSettingSurvivesSaveAndLoad() {
		Settings.soundEnabled = false;
		Settings.save(files);
		Settings.soundEnabled = true;
		Settings.load(files);
		assertFalse(Settings.soundEnabled);
		Settings.soundEnabled = true;
		Settings.save(files);
		Settings.soundEnabled = false;
		Settings.load(files);
		assertTrue(Settings.soundEnabled);
	}

	@Test
	public void everyLevelHasEightRowsOfThirteenPinCellsWithItsGearsOnPins() {
		assertEquals(1, SettingsLevels.getStageCount(game));
		int levels = SettingsLevels.getLevelCount(game, 1);
		assertTrue(levels > 15);
		for (int level = 1; level <= levels; level++) {
			SettingsLevels.LevelData data = SettingsLevels.getLevelData(game, 1, level);
			assertNotNull(data.ID);
			assertEquals(level, data.LevelNr);
			assertEquals(8, data.PinRows.length);
			for (String row : data.PinRows)
				assertTrue(row.matches("[01](,[01]){12}"));
			String[][] gears = {data.GearsStart, data.GearsEnd};
			for (String[] kind : gears)
				for (String gear : kind) {
					String[] cell = gear.split(",");
					int x = Integer.parseInt(cell[0]), y = Integer.parseInt(cell[1]);
					// Gear y counts from the bottom, so a gear at 4,2 must find "1" in PinRows[5]
					// at column 4.
					assertEquals(gear + " of level " + level, "1", data.PinRows[7 - y].split(",")[x]);
				}
		}
		// Stage 2 has no levels.
		assertEquals(0, SettingsLevels.getLevelCount(game, 2));
	}
}
