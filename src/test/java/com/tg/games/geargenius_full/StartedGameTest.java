package com.tg.games.geargenius_full;

import com.tg.games.framework.Screen;
import com.tg.games.stubs.Device;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Each test begins with the game started through Device, as in a new process.
@RunWith(RobolectricTestRunner.class)
public abstract class StartedGameTest {
	Device device;

	@Before
	public void start() throws Exception {
		Settings.soundEnabled = true;
		SettingsScores.scores.clear();
		device = new Device();
		device.run(0.1);
	}

	Screen screen() {
		return device.activity.getCurrentScreen();
	}
}
