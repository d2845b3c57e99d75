/*
 * Loads assets through file descriptors: music goes into a prepared MediaPlayer wrapped as Music,
 * and each sound goes into one shared SoundPool whose id is captured by an anonymous Sound. Load
 * failures surface as a RuntimeException that names the file.
 */
package com.tg.games.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.tg.games.framework.Audio;
import com.tg.games.framework.Music;
import com.tg.games.framework.Sound;

import java.io.IOException;

// Sounds from a SoundPool, music from a MediaPlayer, both read from assets.
public class AndroidAudio implements Audio {
	AssetManager assets;
	SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		// Lets the hardware volume keys adjust the music stream, which both sounds and music play
		// on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// Up to 20 sounds can play at the same time.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public Music newMusic(String fileName) {
		try {
			AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
			MediaPlayer mediaPlayer = new MediaPlayer();
			// The offset and length select this asset's slice of the package file.
			mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(),
					assetDescriptor.getLength());
			assetDescriptor.close();
			// prepare blocks until the track is ready, so a later play can start it directly.
			mediaPlayer.prepare();
			return new AndroidMusic(mediaPlayer);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + fileName + "'", e);
		}
	}

	@Override
	public Sound newSound(String fileName) {
		try {
			AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
			final int soundId = soundPool.load(assetDescriptor, 1);
			assetDescriptor.close();
			return new Sound() {
				@Override
				public void play(float volume) {
					// Same volume on left and right, priority 0, no loop (0), normal rate 1.
					soundPool.play(soundId, volume, volume, 0, 0, 1);
				}
			};
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + fileName + "'", e);
		}
	}

	static class AndroidMusic implements Music {
		final MediaPlayer mediaPlayer;

		AndroidMusic(MediaPlayer mediaPlayer) {
			this.mediaPlayer = mediaPlayer;
		}

		@Override
		public void play() {
			// Checking isPlaying turns a repeated play or pause into a no-op.
			if (!mediaPlayer.isPlaying())
				mediaPlayer.start();
		}

		@Override
		public void pause() {
			if (mediaPlayer.isPlaying())
				mediaPlayer.pause();
		}

		@Override
		public void setLooping(boolean looping) {
			mediaPlayer.setLooping(looping);
		}
	}
}
