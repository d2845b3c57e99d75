/*
 * Game activity that starts on the main menu and loads settings, scores and assets when its first
 * surface is created.
 */
package com.tg.games.geargenius_full;

import com.tg.games.framework.Screen;
import com.tg.games.framework.impl.GLGame;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MainActivity extends GLGame {
	boolean firstTimeCreate = true;

	@Override
	public Screen getStartScreen() {
		return new MainMenuScreen(this);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		if (firstTimeCreate) {
			// settings first, so that the music starts only while sound is on
			Settings.load(getFileIO());
			SettingsScores.load(getFileIO());
			Assets.load(this);
			firstTimeCreate = false;
		} else {
			// A later surface has a new GL context, so the textures are uploaded again and the
			// music resumes if sound is on.
			Assets.reload();
			if (Settings.soundEnabled)
				Assets.music.play();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Assets.music is still null if the activity pauses before the first surface has loaded
		// it.
		if (Settings.soundEnabled && Assets.music != null)
			Assets.music.pause();
	}
}
