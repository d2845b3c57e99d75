/*
 * Runs the game's main menu on a fixed 1280x800 virtual screen. update sends each frame to
 * updateNormal or updateAskExit depending on state, and backPressed switches between those two
 * states. Touch-up points are mapped into guiCam coordinates and tested against the button
 * rectangles. Choosing play or help records a target in SwitchTo and restarts startTime. present
 * then fades the logo out and sets SwitchToComplete when the fade ends, and only on the next
 * update does updateNormal replace the screen.
 */
package com.tg.games.geargenius_full;

import android.content.Intent;
import android.net.Uri;

import com.tg.games.framework.Game;
import com.tg.games.framework.Input;
import com.tg.games.framework.gl.Camera2D;
import com.tg.games.framework.gl.SpriteBatcher;
import com.tg.games.framework.impl.GLGame;
import com.tg.games.framework.impl.GLScreen;
import com.tg.games.framework.math.OverlapTester;
import com.tg.games.framework.math.Rectangle;
import com.tg.games.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MainMenuScreen extends GLScreen {
	/**
	 * Time base for the spinning iPunkt sprite. It is never reset, so the rotation runs
	 * continuously for the life of the screen.
	 */
	long startTimeAnim = System.nanoTime();
	/**
	 * Clock for the logo fade. The value set at construction gives a fade-in on entry, and
	 * resetting it when a button is chosen restarts the timer for the fade-out.
	 */
	long startTime = System.nanoTime();
	/**
	 * Empty while no switch is pending. Once set, present fades out instead of in.
	 */
	String SwitchTo = "";
	/**
	 * Set only by present after the fade-out reaches zero alpha, so the screen never changes
	 * before the fade has finished.
	 */
	boolean SwitchToComplete = false;
	static final int STATE_NORMAL = 0;
	static final int STATE_ASK_EXIT = 1;
	int state = STATE_NORMAL;
	/**
	 * Start of the darkener fade-in, stamped when backPressed opens the exit dialog.
	 */
	long darkenerTime;
	Camera2D guiCam;
	SpriteBatcher batcher;
	/**
	 * All bounds use the same 1280x800 coordinates that touchToWorld produces.
	 */
	Rectangle soundBounds;
	Rectangle playBounds;
	Rectangle helpBounds;
	Rectangle buyFullBounds;
	Rectangle facebookBounds;
	Rectangle twitterBounds;
	Rectangle googleplusBounds;
	Rectangle marketBounds;
	Rectangle yesBounds;
	Rectangle noBounds;
	Vector2 touchPoint;
	
	public MainMenuScreen(Game game) {
		super(game);
		
		guiCam = new Camera2D(glGraphics, 1280,800);
		batcher = new SpriteBatcher(glGraphics, 100);
		
		soundBounds = new Rectangle(916, 135, 146, 146);
		playBounds = new Rectangle(801, 276, 146, 146);
		helpBounds = new Rectangle(684, 135, 146, 146);
		buyFullBounds = new Rectangle(1080, 630, 200, 170);
		facebookBounds = new Rectangle(232, 16, 56, 56);
		twitterBounds = new Rectangle(324, 16, 56, 56);
		googleplusBounds = new Rectangle(416, 16, 56, 56);
		marketBounds = new Rectangle(508, 16, 56, 56);
		yesBounds = new Rectangle(346, 282, 108, 108);
		noBounds = new Rectangle(806, 282, 108, 108);
		
		touchPoint = new Vector2();
	}

	@Override
	public void update(float deltaTime) {
		switch (state) {
		case STATE_NORMAL:
			updateNormal(deltaTime);
			break;
		case STATE_ASK_EXIT:
			updateAskExit(deltaTime);
		}
	}

	private void updateNormal(float deltaTime) {
		// The switch is applied one update after present flags completion, so the last fully faded
		// frame has already been drawn.
		if (SwitchToComplete) {
    		if (SwitchTo == "HelpScreen") game.setScreen(new HelpScreen(game));
    		else if (SwitchTo == "LevelSelectionScreen") game.setScreen(new LevelSelectionScreen(game, 1));
		}
		else {
			List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
			// The key-event list is fetched but not used here.
			game.getInput().getKeyEvents();	
			
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				Input.TouchEvent event = touchEvents.get(i);
				if (event.type != Input.TouchEvent.TOUCH_UP)
					continue;
				
				touchPoint.set(event.x, event.y);
				// Converts raw screen pixels into the 1280x800 menu space so the fixed rectangles
				// match on any display size.
				guiCam.touchToWorld(touchPoint);
				
				if (OverlapTester.pointInRectangle(playBounds, touchPoint)) {
					Assets.playSound(Assets.buttonClickSound);
					startTime = System.nanoTime();
					SwitchTo = "LevelSelectionScreen";
					// Returning skips the rest of this frame's touches after a screen change is
					// chosen. The toggle and link buttons use continue, so later touches in the
					// same batch are still handled.
					return;
				}
				if (OverlapTester.pointInRectangle(helpBounds, touchPoint)) {
					Assets.playSound(Assets.buttonClickSound);
					startTime = System.nanoTime();
					SwitchTo = "HelpScreen";
					return;
				}
				if (OverlapTester.pointInRectangle(soundBounds, touchPoint)) {
					Assets.playSound(Assets.buttonClickSound);
					// The flipped setting is saved immediately and also mirrored onto the music if
					// it is loaded.
					Settings.soundEnabled = !Settings.soundEnabled;
					Settings.save(game.getFileIO());
					if (Assets.music != null) {
						if (Settings.soundEnabled) {
							Assets.music.play();
						} else {
							Assets.music.pause();
						}
					}
					continue;
				}
				// The area only reacts in the free edition, matching present, which draws the buy
				// sprite only when isFullVersion is false.
				if (OverlapTester.pointInRectangle(buyFullBounds, touchPoint) && !Assets.isFullVersion) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tg.games.geargenius_full"));
					((GLGame)game).startActivity(intent);
					continue;
				}
				// The Facebook, Twitter and Google+ areas all open the same generic text share
				// chooser. The link points to the full or free listing depending on which edition
				// is running.
				if (OverlapTester.pointInRectangle(facebookBounds, touchPoint)) {
					final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Try 'Gear Genius' (for Android) now!");
					shareIntent.putExtra(Intent.EXTRA_TEXT, "I like it!" +  
					        "\nTry 'Gear Genius' (for Android) now!\n\n" + (Assets.isFullVersion ? "https://market.android.com/details?id=com.tg.games.geargenius_full" : "https://market.android.com/details?id=com.tg.games.geargenius_free"));
					((GLGame)game).startActivity(Intent.createChooser(shareIntent,"Share")); 
					continue;
				}
				if (OverlapTester.pointInRectangle(twitterBounds, touchPoint)) {
					final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Try 'Gear Genius' (for Android) now!");
					shareIntent.putExtra(Intent.EXTRA_TEXT, "I like it!" +  
					        "\nTry 'Gear Genius' (for Android) now!\n\n" + (Assets.isFullVersion ? "https://market.android.com/details?id=com.tg.games.geargenius_full" : "https://market.android.com/details?id=com.tg.games.geargenius_free"));
					((GLGame)game).startActivity(Intent.createChooser(shareIntent,"Share")); 
					continue;
				}
				if (OverlapTester.pointInRectangle(googleplusBounds, touchPoint)) {
					final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Try 'Gear Genius' (for Android) now!");
					shareIntent.putExtra(Intent.EXTRA_TEXT, "I like it!" +  
					        "\nTry 'Gear Genius' (for Android) now!\n\n" + (Assets.isFullVersion ? "https://market.android.com/details?id=com.tg.games.geargenius_full" : "https://market.android.com/details?id=com.tg.games.geargenius_free"));
					((GLGame)game).startActivity(Intent.createChooser(shareIntent,"Share")); 
					continue;
				}
				// Opens the store page of the edition that is running.
				if (OverlapTester.pointInRectangle(marketBounds, touchPoint)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((Assets.isFullVersion ? "market://details?id=com.tg.games.geargenius_full" : "market://details?id=com.tg.games.geargenius_free")));
					((GLGame)game).startActivity(intent);
					continue;
				}
			}
		}
	}

	private void updateAskExit(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		game.getInput().getKeyEvents();

		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			if (event.type != Input.TouchEvent.TOUCH_UP)
				continue;
			
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			if (OverlapTester.pointInRectangle(yesBounds, touchPoint)) {
				Assets.playSound(Assets.buttonClickSound);
				// The return after exit is never reached in practice but keeps the method's flow
				// uniform.
				System.exit(0);
				return;
			}
			if (OverlapTester.pointInRectangle(noBounds, touchPoint)) {
				Assets.playSound(Assets.buttonClickSound);
				// Returning to the normal state stops the dialog drawing on the next present.
				state = STATE_NORMAL;
				return;
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		// Seconds since the screen was created. It drives the rotation at -100 degrees per second,
		// so after 4 s the angle is -400 % 360 = -40.
		float dT = (System.nanoTime() - startTimeAnim) / 1000000000.0f;
		GL10 gl = glGraphics.getGL();
		guiCam.setViewportAndMatrices();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glColor4f(1, 1, 1, 1);
		// GL_ONE for the source treats the background texture as premultiplied alpha. Later
		// batches switch to GL_SRC_ALPHA so that the glColor4f alpha fades them.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(Assets.background);
		batcher.drawSprite(640, 400, 1280, 800, Assets.backgroundRegion);
		batcher.endBatch();
		
		// Multiplying by 3 makes a fade last one third of a second. For example, 0.2 s gives fadeT
		// 0.6, which is alpha 0.6 fading in or 0.4 fading out.
		float fadeT = (System.nanoTime() - startTime) / 1000000000.0f * 3;
		
		gl.glColor4f(1, 1, 1, SwitchTo.equals("") ? Math.min(fadeT, 1f) : 1 - Math.min(fadeT, 1f));
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		batcher.beginBatch(Assets.gears);		
		batcher.drawSprite(591, 463, 1022, 450, Assets.logo);
		// Negative angles turn the sprite clockwise in the usual GL convention.
		batcher.drawSprite(756, 576, 69, 69, -100f * dT % 360f, Assets.iPunkt);
		batcher.endBatch();		
		
		batcher.beginBatch(Assets.background);
		batcher.drawSprite(880, 270, 438, 348, Assets.mainMenu);

		// The on and off sprites are drawn at slightly different x positions (994 and 1003)
		// because they have different artwork offsets within the same 122x104 box.
		batcher.drawSprite(
				Settings.soundEnabled ? 994 : 1003,
						197, 122, 104,
						Settings.soundEnabled ? Assets.soundOn : Assets.soundOff);
		
		if (!Assets.isFullVersion)
			batcher.drawSprite(1126, 672, 308, 256, Assets.buyFull);
		
		batcher.drawSprite(294, 61, 588, 122, Assets.rateAndShare);
		batcher.endBatch();
		
		gl.glColor4f(1, 1, 1, (SwitchTo.equals("") ? Math.min(fadeT, 1f) : 1 - Math.min(fadeT, 1f)) * 1);
		gl.glColor4f(1, 1, 1, 0.5f);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 1, 1, 1);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if (state == STATE_ASK_EXIT) {
			// The darkener fades in over one third of a second from darkenerTime, using the same
			// factor of 3 as the logo fade.
			gl.glColor4f(1, 1, 1, Math.min((System.nanoTime() - darkenerTime) / 1000000000.0f * 3, 1f));
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			batcher.beginBatch(Assets.background);
			batcher.drawSprite(640, 400, 1280, 800, Assets.darkenerRectangle);
			batcher.endBatch();
			gl.glColor4f(1, 1, 1, 1);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			batcher.beginBatch(Assets.background);
			// The popup is drawn at full alpha over the darkener. Its yes and no areas are
			// yesBounds and noBounds.
			batcher.drawSprite(640, 400, 680, 272, Assets.exitPopup);
			batcher.endBatch();		
		}

		gl.glDisable(GL10.GL_BLEND);
		
		// switch screens once the fade-out has finished
		if (!SwitchTo.equals(""))
			if (1 - Math.min(fadeT, 1f) <= 0)
				SwitchToComplete = true;
	}

	@Override
	public void pause() {
		// Persists the sound toggle whenever the activity pauses.
		Settings.save(game.getFileIO());
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
	
	@Override
	public void backPressed() {
		// Back opens the exit dialog from the menu, and a second back closes it without exiting.
		if (state == STATE_NORMAL) {
			darkenerTime = System.nanoTime();
			state = STATE_ASK_EXIT;
		} else if (state == STATE_ASK_EXIT) {
			state = STATE_NORMAL;
		}
	}
}
