/*
 * Runs the game loop on the GLSurfaceView's render thread: onSurfaceCreated stores the GL object
 * and resumes the screen, and each onDrawFrame updates and then presents it with the seconds since
 * the previous frame. Activity callbacks on the UI thread pause, resume or notify the same screen,
 * and the synchronized methods keep them from running in the middle of a frame.
 */
package com.tg.games.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.opengl.GLSurfaceView.Renderer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tg.games.framework.Audio;
import com.tg.games.framework.FileIO;
import com.tg.games.framework.Game;
import com.tg.games.framework.Input;
import com.tg.games.framework.Screen;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// The activity that is the game: a fullscreen GLSurfaceView whose renderer runs the current screen.
public abstract class GLGame extends Activity implements Game, Renderer {
	GLSurfaceView glView;
	GLGraphics glGraphics;
	Audio audio;
	Input input;
	FileIO fileIO;
	Screen screen;
	/**
	 * Time of the last frame in nanoseconds. It is reset when the surface is created, so a pause
	 * does not show up as one huge time step.
	 */
	long startTime = System.nanoTime();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);

		// The services are built after the view exists; the GL object itself arrives later, in
		// onSurfaceCreated.
		glGraphics = new GLGraphics(glView);
		fileIO = new AndroidFileIO(this);
		audio = new AndroidAudio(this);
		input = new AndroidInput(glView);
	}

	@Override
	public synchronized void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.setGL(gl);
		// The start screen is made only once; when the surface is created again, the existing
		// screen is resumed instead.
		if (screen == null)
			screen = getStartScreen();
		screen.resume();
		startTime = System.nanoTime();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		// For example, 16,666,667 ns between frames gives about 0.0167 s.
		float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
		startTime = System.nanoTime();
		screen.update(deltaTime);
		screen.present(deltaTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		glView.onResume();
		synchronized (this) {
			if (screen != null)
				screen.resume();
		}
	}

	@Override
	public void onPause() {
		synchronized (this) {
			if (screen != null)
				screen.pause();
		}
		glView.onPause();
		super.onPause();
	}

	@Override
	public synchronized void onBackPressed() {
		if (screen != null)
			screen.backPressed();
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}

	@Override
	public void setScreen(Screen screen) {
		if (screen == null)
			throw new IllegalArgumentException("Screen must not be null");
		// A current screen must already exist. The outgoing screen is paused and disposed before
		// the new one is resumed and installed.
		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		this.screen = screen;
	}

	public Screen getCurrentScreen() {
		return screen;
	}

	public abstract Screen getStartScreen();
}
