/*
 * Stand-in for the device around the launcher activity: Robolectric creates the activity, and this
 * class plays the GL thread (the surface, then frames in real time, about 60 a second), the
 * touchscreen and the keys. Taps and drags take the 1280x800 game frame's coordinates, y up.
 */
package com.tg.games.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tg.games.geargenius_full.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import javax.microedition.khronos.opengles.GL10;

public class Device {
	public static final int WIDTH = 1280;
	public static final int HEIGHT = 800;

	final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	final GL10 gl = StubGL.create();
	boolean paused;

	public Device() {
		// the host has no media decoder: tell it every sound lasts a second and is ready at once
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		createSurface();
	}

	private void createSurface() {
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, WIDTH, HEIGHT);
	}

	// frames for the given seconds, in real time; none while the activity is paused
	public void run(double seconds) throws InterruptedException {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		do {
			frame();
			Thread.sleep(16);
		} while (System.nanoTime() < end);
	}

	private void frame() {
		shadowOf(Looper.getMainLooper()).idle();
		if (!paused)
			activity.onDrawFrame(gl);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i < 5; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	private void touch(int action, float x, float y) {
		View view = activity.getWindow().getDecorView();
		long time = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(time, time, action, x * view.getWidth() / WIDTH,
				(HEIGHT - y) * view.getHeight() / HEIGHT, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		frame();
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	public void pause() {
		controller.pause();
		paused = true;
	}

	// the GL context is lost in the background, so the surface is created anew
	public void resume() {
		controller.resume();
		createSurface();
		paused = false;
	}

	// the simple name of the screen shown, then each activity the game asked Android to start
	public String report() {
		StringBuilder line = new StringBuilder(activity.getCurrentScreen().getClass().getSimpleName());
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
				Intent shared = intent.getParcelableExtra(Intent.EXTRA_INTENT);
				line.append(" | ").append(intent.getAction()).append(' ').append(shared.getAction())
						.append(" text: ").append(shared.getStringExtra(Intent.EXTRA_TEXT).replace('\n', ' '));
			} else {
				line.append(" | ").append(intent.getAction()).append(' ').append(intent.getDataString());
			}
		}
		return line.toString();
	}
}
