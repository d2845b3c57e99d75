/*
 * Exercises the main menu through Device taps and key events. It covers the sound switch and its
 * saved file, the help pages, the exit question and the store and share buttons. Activities the
 * game asks to start are caught by Robolectric's shadow activity instead of being launched.
 */
package com.tg.games.geargenius_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.tg.games.stubs.Device;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

public class MainMenuTest extends StartedGameTest {
	static boolean musicPlaying() throws Exception {
		// The private mediaPlayer field of whatever class Assets.music has is read by reflection
		// to see whether music is playing.
		Field player = Assets.music.getClass().getDeclaredField("mediaPlayer");
		player.setAccessible(true);
		return ((MediaPlayer) player.get(Assets.music)).isPlaying();
	}

	Intent nextStarted() {
		// Robolectric returns and removes the next started intent, or null if there is none.
		return shadowOf(device.activity).getNextStartedActivity();
	}

	@Test
	public void startShowsMainMenuWithTexturesLoadedAndMusicPlaying() throws Exception {
		assertTrue(screen() instanceof MainMenuScreen);
		assertTrue(Assets.background.width > 0 && Assets.gears.width > 0 && Assets.help.width > 0);
		assertTrue(musicPlaying());
	}

	@Test
	public void soundButtonTurnsSoundOffAndOnAndTheChoiceSurvivesANewStart() throws Exception {
		// An array lets the lambda count how often a sound would be played.
		int[] played = {0};
		device.pause();
		assertFalse(musicPlaying());
		device.resume();
		assertTrue(musicPlaying());

		device.tap(990, 200);
		assertFalse(Settings.soundEnabled);
		assertFalse(musicPlaying());
		device.pause();
		device.resume();
		assertFalse(musicPlaying());
		// With sound off, the lambda standing in for a sound is never called.
		Assets.playSound(volume -> played[0]++);
		assertEquals(0, played[0]);
		File file = new File(device.activity.getFilesDir(), Settings.file);
		assertEquals("false", new String(Files.readAllBytes(file.toPath())).trim());

		// Setting the flag in memory before a new start shows that the saved "false" is loaded
		// back.
		Settings.soundEnabled = true;
		device = new Device();
		device.run(0.1);
		assertFalse(Settings.soundEnabled);
		assertFalse(musicPlaying());

		device.tap(990, 200);
		assertTrue(Settings.soundEnabled);
		assertTrue(musicPlaying());
		Assets.playSound(volume -> played[0]++);
		assertEquals(1, played[0]);
	}

	@Test
	public void helpShowsFivePagesInTurnAndBackReturnsToTheMainMenu() throws Exception {
		device.tap(757, 208);
		device.run(1);
		// Each tap at 100,700 turns one help page, and the tap after the fifth page returns to the
		// menu.
		Class<?>[] pages = {HelpScreen.class, HelpScreen2.class, HelpScreen3.class, HelpScreen4.class,
				HelpScreen5.class, MainMenuScreen.class};
		assertEquals(pages[0], screen().getClass());
		for (int page = 1; page < pages.length; page++) {
			device.tap(100, 700);
			device.run(1);
			assertEquals(pages[page], screen().getClass());
		}

		device.tap(757, 208);
		device.run(1);
		// A tap in the middle also turns the page, while back leaves help from any page.
		device.tap(640, 400);
		device.run(1);
		assertEquals(HelpScreen2.class, screen().getClass());
		device.back();
		device.run(1);
		assertEquals(MainMenuScreen.class, screen().getClass());
	}

	@Test
	public void buyButtonOpensTheStorePageOfTheFullVersion() {
		device.tap(1180, 715);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.tg.games.geargenius_full", intent.getDataString());
	}

	@Test
	public void eachShareButtonOffersTheShareChooser() {
		// These are the three share buttons along the top.
		for (int x : new int[] {260, 352, 444}) {
			device.tap(x, 44);
			Intent chooser = nextStarted();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, shared.getAction());
			assertTrue(shared.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Try "));
			assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("market.android.com/details?id="));
		}
	}

	@Test
	public void storeButtonOpensTheGamesStorePage() {
		device.tap(536, 44);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertTrue(intent.getDataString().startsWith("market://details?id=com.tg.games.geargenius_"));
	}

	@Test
	public void backAsksWhetherToExitAndNoReturnsToTheMenu() throws Exception {
		device.back();
		device.run(0.1);
		assertEquals(MainMenuScreen.STATE_ASK_EXIT, ((MainMenuScreen) screen()).state);
		// While the exit question is shown, the buy button starts nothing.
		device.tap(1180, 715);
		assertNull(nextStarted());
		// Answering no brings back the normal menu, where buying works again.
		device.tap(860, 336);
		assertEquals(MainMenuScreen.STATE_NORMAL, ((MainMenuScreen) screen()).state);
		device.tap(1180, 715);
		assertEquals("market://details?id=com.tg.games.geargenius_full", nextStarted().getDataString());
	}
}
