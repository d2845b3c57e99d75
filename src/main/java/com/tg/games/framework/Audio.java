/*
 * Contract for loading music tracks and short sounds by file name.
 */
package com.tg.games.framework;

public interface Audio {
	public Music newMusic(String fileName);

	public Sound newSound(String fileName);
}
