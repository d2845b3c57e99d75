package com.tg.games.geargenius_full;

import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import org.junit.Test;

import java.lang.reflect.Field;

public class MainMenuJobsTest extends StartedGameTest {
	static boolean musicPlaying() throws Exception {
		Field player = Assets.music.getClass().getDeclaredField("mediaPlayer");
		player.setAccessible(true);
		return ((MediaPlayer) player.get(Assets.music)).isPlaying();
	}

	@Test
	public void startShowsMainMenuWithTexturesLoadedAndMusicPlaying() throws Exception {
		assertTrue(screen() instanceof MainMenuScreen);
		assertTrue(Assets.background.width > 0 && Assets.gears.width > 0 && Assets.help.width > 0);
		assertTrue(musicPlaying());
	}
}
