/*
 * Plays the game end to end through the Device stub, starting from the main menu that
 * StartedGameTest leaves on screen. Helpers turn level numbers and board cells into taps in the
 * 1280x800 frame, with y counted upward. The tests walk the states GameScreen moves through: level
 * selection, ready, running, paused, level end and game over. They check fields of GameScreen and
 * World as they go. SettingsScores.scores is static, so helpers fill it to unlock levels, and
 * countToTheEnd polls it to detect a win.
 */
package com.tg.games.geargenius_full;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tg.games.stubs.Device;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

public class GameTest extends StartedGameTest {
	GameScreen game() {
		return (GameScreen) screen();
	}

	PinGear gear(int x, int y) {
		return game().world.playGear[x][y];
	}

	void play() throws Exception {
		// This tap on the main menu leads to LevelSelectionScreen, as the first test asserts.
		device.tap(874, 349);
		device.run(1);
	}

	// a level's button on the shown page of the level selection
	void tapLevel(int level) throws Exception {
		// A page holds 15 buttons in rows of 5, so level 7 gives index 6, column 1, row 1, and a
		// tap at 444,450.
		int index = (level - 1) % 15;
		// Rows go downward because y counts up from the bottom, so row 0 sits at y 650.
		device.tap(248 + 196 * (index % 5), 650 - 200 * (index / 5));
		device.run(1);
	}

	// the levels before it played, with no stars
	void openAndStart(int level) throws Exception {
		// Scoring each earlier level unlocks the next one on the selection page.
		for (int played = 1; played < level; played++)
			SettingsScores.addScore("1-" + played, 0, 0);
		play();
		tapLevel(level);
		// The first tap on a level shows the ready panel, and this second tap starts the clock.
		device.tap(640, 400);
	}

	// a tap on a pin with the given gear as the next one
	void set(int x, int y, int size) {
		// Overwriting the next gear decides which gear the tap places. Cell 5,4 maps to the tap at
		// 554,443.
		game().world.NextGearType = size;
		device.tap(124 + 86 * x, 99 + 86 * y);
	}

	void winLevel1() throws Exception {
		openAndStart(1);
		set(5, 4, 20);
		countToTheEnd();
	}

	void countToTheEnd() throws Exception {
		// This polls in steps of 0.2 s, for at least 20 seconds in all, and stops once level 1's
		// score has been saved.
		for (int i = 0; i < 100 && !SettingsScores.scores.containsKey("1-1"); i++)
			device.run(0.2);
	}

	@Test
	public void levelPagesOpenTheLevelsUpToTheFirstUnplayedOne() throws Exception {
		play();
		assertTrue(screen() instanceof LevelSelectionScreen);
		tapLevel(2);
		assertTrue(screen() instanceof LevelSelectionScreen);
		device.back();
		device.run(1);
		assertTrue(screen() instanceof MainMenuScreen);

		for (int level = 1; level <= 15; level++)
			SettingsScores.addScore("1-" + level, 1000, 1);
		play();
		// Dragging left shows the second page, where level 16 has index 0 and the top-left button.
		device.drag(1000, 400, 600, 400);
		device.run(1.2);
		tapLevel(16);
		assertEquals(16, game().world.currentLevel);
	}

	@Test
	public void aTapOnAnOpenLevelShowsTheReadyPanelAndASecondTapStartsTheClock() throws Exception {
		play();
		tapLevel(1);
		assertEquals(GameScreen.GAME_READY, game().state);
		assertEquals(1, game().world.currentLevel);
		device.run(0.3);
		// During the ready panel, the clock holds at the level's full time.
		assertEquals(game().world.levelTime, game().world.remainingTime);
		device.tap(640, 400);
		device.run(0.3);
		assertEquals(GameScreen.GAME_RUNNING, game().state);
		assertTrue(game().world.remainingTime < game().world.levelTime);
	}

	@Test
	public void aGearFitsOnAFreePinAndTurnsWithItsNeighbourOrShowsTheForbiddenSign() throws Exception {
		openAndStart(2);
		set(3, 5, 20);
		assertEquals(20, gear(3, 5).state);
		assertEquals(PinGear.MOVE_ROTATE, gear(3, 5).move);
		assertEquals(PinGear.ROTATION_LEFT, gear(3, 5).rotation);
		// After a placement, the next gear is drawn from the level's available gear types.
		assertTrue(Arrays.asList(game().world.levelData.AvailableGearTypes).contains(String.valueOf(game().world.NextGearType)));

		set(3, 4, 20);
		// The cell next to the new gear at 3,5 is refused, and the forbidden sign appears in that
		// column instead.
		assertEquals(PinGear.STATE_BLANK, gear(3, 4).state);
		// The sign is read by reflection because the field is private.
		Field forbidden = GameScreen.class.getDeclaredField("VorbiddenSymbol");
		forbidden.setAccessible(true);
		ZoomOutText sign = (ZoomOutText) forbidden.get(game());
		assertTrue(sign.visible);
		assertEquals(124 + 86 * 3, sign.position.x, 0);
	}

	@Test
	public void aJamStopsTheTrainAndTheStopClockEndsTheGame() throws Exception {
		openAndStart(3);
		set(3, 4, 20);
		assertFalse(game().world.isStopped);
		set(2, 5, 20);
		assertTrue(game().world.isStopped);
		assertEquals(PinGear.MOVE_STOP, gear(2, 4).move);
		// A short stop clock lets the jam end the game within one second of frames.
		game().world.remainingStopTime = 100;
		device.run(1);
		assertEquals(GameScreen.GAME_OVER, game().state);
	}

	@Test
	public void theBombButtonArmsABombThatBlowsAwayAGearThePlayerSet() throws Exception {
		openAndStart(3);
		set(3, 4, 20);
		set(2, 5, 20);
		int bombs = game().world.remainingBombs;
		// The bomb button toggles between bomb mode and gear mode, and the third tap arms it
		// again.
		device.tap(35, 762);
		assertEquals(GameScreen.MODE_BOMB, game().mode);
		device.tap(35, 762);
		assertEquals(GameScreen.MODE_GEAR, game().mode);
		device.tap(35, 762);
		device.tap(124 + 86 * 2, 99 + 86 * 4);
		// The gear at 2,4 keeps state 10, while the one set at 2,5 is blown away. That clears the
		// jam and spends one bomb.
		assertEquals(10, gear(2, 4).state);
		device.tap(124 + 86 * 2, 99 + 86 * 5);
		assertEquals(PinGear.STATE_BLANK, gear(2, 5).state);
		assertEquals(bombs - 1, game().world.remainingBombs);
		assertEquals(GameScreen.MODE_GEAR, game().mode);
		assertFalse(game().world.isStopped);
	}

	@Test
	public void pauseButtonBackAndTheBackgroundPauseTheGameAndItsMenuResumesRestartsOrQuits() throws Exception {
		openAndStart(1);
		device.tap(57, 57);
		assertEquals(GameScreen.GAME_PAUSED, game().state);
		long remaining = game().world.remainingTime;
		device.run(0.3);
		assertEquals(remaining, game().world.remainingTime);
		// In the pause menu this tap resumes play, while 640,400 restarts to the ready panel and
		// 470,400 quits.
		device.tap(810, 400);
		assertEquals(GameScreen.GAME_RUNNING, game().state);

		device.back();
		assertEquals(GameScreen.GAME_PAUSED, game().state);
		device.tap(640, 400);
		assertEquals(GameScreen.GAME_READY, game().state);
		device.pause();
		device.resume();
		// Going to the background while the ready panel is shown leaves the game ready rather than
		// paused.
		assertEquals(GameScreen.GAME_READY, game().state);
		device.tap(640, 400);
		set(5, 4, 10);
		assertEquals(10, gear(5, 4).state);

		device.pause();
		assertEquals(GameScreen.GAME_PAUSED, game().state);
		device.resume();
		// A game paused by the background stays paused after resume until the menu is used.
		device.run(0.2);
		assertEquals(GameScreen.GAME_PAUSED, game().state);
		device.tap(470, 400);
		device.run(1);
		assertTrue(screen() instanceof MainMenuScreen);
	}

	@Test
	public void aWonLevelScoresItsGearsAndSecondsSavesTheBestScoreAndGoesOnToTheNextLevel() throws Exception {
		openAndStart(1);
		set(5, 4, 20);
		// a second left counts once a fifth of a second, not on each frame
		long left = game().world.remainingTime;
		// Frames are run until the displayed second first drops. Then one more frame checks that
		// it dropped by exactly 1000 and not once per frame.
		for (int i = 0; i < 200 && game().world.remainingTime == left; i++)
			device.run(0);
		device.run(0);
		assertEquals(left - 1000, game().world.remainingTime);
		countToTheEnd();
		World world = game().world;
		assertEquals(GameScreen.GAME_LEVEL_END, game().state);
		assertEquals(0, world.remainingTime);
		assertEquals(0, world.score % 1000);
		// The score counts whole thousands and here exceeds 51000.
		assertTrue(world.score > 1000 + 50000);
		SettingsLevels.LevelData data = world.levelData;
		int stars = 0;
		// A score between the second and third thresholds earns 2 stars.
		for (int threshold : new int[] {data.MinScoreStar1, data.MinScoreStar2, data.MinScoreStar3})
			if (world.score >= threshold)
				stars++;
		assertEquals(stars, world.stars);
		assertArrayEquals(new String[] {String.valueOf(world.score), String.valueOf(stars)}, SettingsScores.scores.get("1-1"));
		assertTrue(new File(device.activity.getFilesDir(), SettingsScores.file).length() > 0);

		// The level-end menu's next button opens level 2 ready to start.
		device.tap(810, 200);
		assertEquals(GameScreen.GAME_READY, game().state);
		assertEquals(2, game().world.currentLevel);
	}

	@Test
	public void whenTheTimeRunsOutTheGameOverMenuRestartsOrQuits() throws Exception {
		openAndStart(1);
		// A clock at 1 runs out within the next 0.2 s of frames.
		game().world.remainingTime = 1;
		device.run(0.2);
		assertEquals(GameScreen.GAME_OVER, game().state);
		// Retry from the game-over menu refills the clock, and 555,300 quits to the main menu.
		device.tap(725, 300);
		assertEquals(GameScreen.GAME_READY, game().state);
		assertEquals(game().world.levelTime, game().world.remainingTime);
		device.tap(640, 400);
		game().world.remainingTime = 1;
		device.run(0.2);
		device.tap(555, 300);
		device.run(1);
		assertTrue(screen() instanceof MainMenuScreen);
	}

	@Test
	public void savedScoresAreReadAtTheNextStartAndOpenTheNextLevel() throws Exception {
		winLevel1();
		String[] saved = SettingsScores.scores.get("1-1");
		// Clearing memory and building a new Device means the scores can only come back from the
		// saved file.
		SettingsScores.scores.clear();
		device = new Device();
		device.run(0.1);
		assertArrayEquals(saved, SettingsScores.scores.get("1-1"));
		play();
		// The level selection keeps each level's stars, keyed by level number.
		assertEquals(Integer.valueOf(saved[1]), LevelSelectionScreen.scores.get(1));
		tapLevel(2);
		assertEquals(2, game().world.currentLevel);
	}
}
