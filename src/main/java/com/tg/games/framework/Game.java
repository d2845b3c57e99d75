/*
 * Hub a screen uses to reach input, file access and audio, and to switch the current screen.
 */
package com.tg.games.framework;

public interface Game {
	public Input getInput();

	public FileIO getFileIO();

	public Audio getAudio();

	public void setScreen(Screen screen);
}
