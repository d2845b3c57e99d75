/*
 * Shows one stage's levels as a grid of gear buttons, 15 per page, that the player swipes sideways
 * between and taps to open. The constructor fills the shared scores map with each level's star
 * count, or -1 when no score is saved. update switches screens once a fade-out has finished;
 * otherwise it advances the page-scroll animation and turns touch events into page changes or a
 * level choice. present draws the background, the buttons and the page indicator. It also rebuilds
 * lastPlayableLevel each frame, and update uses that value to reject taps on locked levels. When
 * the fade-out ends, present sets SwitchToComplete, and the next update acts on it.
 */
package com.tg.games.geargenius_full;

import android.view.animation.OvershootInterpolator;

import com.tg.games.framework.Game;
import com.tg.games.framework.Input;
import com.tg.games.framework.gl.Camera2D;
import com.tg.games.framework.gl.SpriteBatcher;
import com.tg.games.framework.impl.GLScreen;
import com.tg.games.framework.math.OverlapTester;
import com.tg.games.framework.math.Rectangle;
import com.tg.games.framework.math.Vector2;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class LevelSelectionScreen extends GLScreen {
	/**
	 * Keyed by 1-based level number. A value of -1 marks a level with no saved score, and
	 * makeLevelButton dims every level after the first such one.
	 */
	public static final HashMap<Integer, Integer> scores = new HashMap<Integer, Integer>();
	private int Cols = 5;
	private int Rows = 3;
	private int ScreenNumber = 1;
	private int windowWidth = 980;
	private int windowHeight = 600;
	private boolean scroll = false;
	private OvershootInterpolator interpolator = new OvershootInterpolator(1.2f);
	/**
	 * deltaX is the horizontal offset added to every button, and page n rests at -(n-1)*1280.
	 * realMove holds the touch-down x until touch up turns it into the swipe distance. AnimStep
	 * grows with deltaTime from 0 to 1, so a scroll lasts one second.
	 */
	private float AnimDistance, deltaX, touchX, realMove, AnimStep = 0;
	/**
	 * Rebuilt on every present. It stays 0 until the first frame is drawn, so taps before then
	 * open nothing.
	 */
	private int lastPlayableLevel = 0;
	private boolean isNextLevelPlayable = true;
	
    /**
     * Start of the current fade. Choosing a target resets it, so the same timer that faded the
     * screen in now drives the fade-out.
     */
    long startTime = System.nanoTime();
    /**
     * Empty means stay on this screen; otherwise it holds "MainMenuScreen" or the chosen level
     * number as text.
     */
    String SwitchTo = "";
    boolean SwitchToComplete = false;
	
	private Camera2D guiCam = new Camera2D(glGraphics, 1280, 800);
	private SpriteBatcher batcher = new SpriteBatcher(glGraphics, 100);
	private Vector2 touchPoint = new Vector2();
	private int Stage;
	private int LevelsInStage;

	public LevelSelectionScreen(Game game, int _Stage) {
		super(game);
		Stage = _Stage;
		LevelsInStage = SettingsLevels.getLevelCount(game, Stage);

		for (int level = 0; level < LevelsInStage; level++) {
			String ID = SettingsLevels.getLevelData(game, Stage, level+1).ID;
			if(SettingsScores.scores.containsKey(ID)) {
				// Reads the star count from index 1 of the stored entry; Integer.parseInt throws
				// NumberFormatException if that text is not a whole number.
				int Stars = Integer.parseInt(SettingsScores.scores.get(ID)[1]);
				scores.put(level+1, Stars);
			} else {
				scores.put(level+1, -1);
			}
		}
	}

	@Override
	public void update(float deltaTime) {
        if(SwitchToComplete) {
        	if(SwitchTo.equals("MainMenuScreen")) {
        		game.setScreen(new MainMenuScreen(game));
        	} else {
        		game.setScreen(new GameScreen(game, Stage, Integer.parseInt(SwitchTo)));
        	}
        }
        else
        {
			AnimStep = Math.min(AnimStep + deltaTime, 1);
			if(scroll) {
				float Step =  interpolator.getInterpolation(AnimStep);
				// AnimDistance is the target minus deltaX at release, so at Step 0 this gives the
				// release position and at Step 1 the target. Example: moving to page 2 after a
				// drag left deltaX at -300 gives AnimDistance -980, so Step 0 yields -980*0 + 980
				// - 1280 = -300.
				deltaX = (AnimDistance * Step) - AnimDistance + ((ScreenNumber-1) * -1280);
				
				if(AnimStep == 1) {
					scroll = false;
					// The overshoot curve passes beyond 1 before settling, so the offset is
					// snapped exactly onto the page at the end.
					deltaX =  (ScreenNumber-1) * -1280;
				}
			}
			
			List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
			// Key events are fetched and ignored.
			game.getInput().getKeyEvents();
			
			int len = touchEvents.size();
			
			for (int i = 0; i < len; i++) {
				Input.TouchEvent event = touchEvents.get(i);
				if(event.type == Input.TouchEvent.TOUCH_UP) {
					
					// realMove holds the horizontal swipe distance from touch down to touch up
					realMove = realMove - event.x;
					
					// At this point realMove is the down x minus the up x, so a value of -100 or
					// less means the finger moved right, which turns back a page.
					if (realMove <= -100) {
						if (ScreenNumber > 1) {
							ScreenNumber--;
						}
					} else if (realMove >= 100) {
						// Integer division gives the last page index. With 20 levels, (19 / 15) =
						// 1, so ScreenNumber can rise only from 1 to 2.
						if (ScreenNumber <= Math.floor(((LevelsInStage-1) / (Rows * Cols)))) ScreenNumber++;
					}
					
					// Runs on every release, including taps and short drags, so the grid always
					// animates back to rest on the current page.
					scroll = true;
					AnimStep = 0;
					AnimDistance = ((ScreenNumber-1) * -1280) - deltaX;
					
					// A release within 15 pixels of the touch-down point counts as a tap, not a
					// swipe.
					if (realMove >= -15 && realMove <= 15)
					{
						touchPoint.set(event.x, event.y);
						guiCam.touchToWorld(touchPoint);
	
						for (int x = 0; x < Cols; x++) {
							for (int y = 0; y < Rows; y++) {							
								// All of this is int arithmetic: 980/5 = 196, half is 98, and the
								// margin is 150, so columns sit at 248, 444 and so on. Rows sit at
								// 650, 450 and 250. Hit boxes ignore deltaX, because the page
								// offset is added to ClickedLevel instead.
								float posX = (1280 - windowWidth) / 2 + ((windowWidth / Cols / 2) + (((windowWidth / Cols)) * x));
								float posY = 800 - ((800 - windowHeight) / 2) + 50 - ((windowHeight / Rows / 2) + (((windowHeight / Rows)) * y));
								
								Rectangle levelBounds = new Rectangle(posX - 64, posY - 64, 128,
										128);
								if (OverlapTester.pointInRectangle(levelBounds,
										touchPoint)) {
									// Example: column 3 (x=2), row 2 (y=1) on page 2 gives 1*5 + 3
									// + 15 = 23.
									int ClickedLevel = y * Cols + (x+1) + ((ScreenNumber-1) * (Rows * Cols));
									if (ClickedLevel <= lastPlayableLevel) {
										Assets.playSound(Assets.buttonClickSound);
								        startTime = System.nanoTime();
								        // A non-empty SwitchTo starts the fade-out. Another valid
								        // tap during the fade restarts the timer and replaces the
								        // target.
								        SwitchTo = String.valueOf(ClickedLevel);
									}
								}
							}
						}
					}
				}
				else if(event.type == Input.TouchEvent.TOUCH_DOWN) {
					scroll = false;
					deltaX = (ScreenNumber-1) * -1280;
					// The current page offset is folded into touchX so that a drag gives deltaX =
					// page base plus drag distance. Example: on page 2, touching at 600 gives
					// touchX = 1880, and dragging to 500 gives -1380.
					touchX = (event.x + ((ScreenNumber-1) * 1280));
					realMove = event.x;
				}
				else if(event.type == Input.TouchEvent.TOUCH_DRAGGED) {
					deltaX = event.x - touchX;
				}
			}
        }
	}
	
	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		gl.glEnable(GL10.GL_BLEND);
		gl.glColor4f(1, 1, 1, 1);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

		guiCam.setViewportAndMatrices();
		batcher.beginBatch(Assets.background);
		
		batcher.drawSprite(640, 400, 1280, 800, Assets.backgroundRegion);
		batcher.endBatch();
		
        // fadeT reaches 1 after one third of a second.
        float fadeT = ((System.nanoTime() - startTime) / 1000000000.0f * 3);

		gl.glColor4f(1, 1, 1, SwitchTo.equals("") ? Math.min(fadeT, 1) : 1 - Math.min(fadeT, 1));
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		// makeLevelButton updates both values as it draws each button in turn. So every level up
		// to and including the first one without a score is playable, and later levels are dimmed.
		lastPlayableLevel = 0;
		isNextLevelPlayable = true;
		
		int y = -1;
		
		for (int level = 0; level < LevelsInStage; level++) {
			int x = level % Cols;
			// y moves down at the start of each row and wraps every three rows, so each new page
			// starts again at the top row. Example: level index 15 gives x=0 and y=(2+1)%3=0.
			if (x == 0) y = (y+1) % Rows;
			
			float ScreenX = (float)(Math.floor(level / (Rows * Cols)) * 1280);
			
			float posX = (1280 - windowWidth) / 2 + ScreenX + ((windowWidth / Cols / 2) + (((windowWidth / Cols)) * x));
			float posY = 800 - ((800 - windowHeight) / 2) + 50 - ((windowHeight / Rows / 2) + (((windowHeight / Rows)) * y));

			makeLevelButton(level+1, scores.get(level+1), posX, posY);
		}
		
		if (LevelsInStage > (Rows * Cols)) {
			// w is (pages - 1) * 40, which centres the row of indicator gears on x=640. With 20
			// levels, w=40 and the gears sit at 620 and 660.
			float w = (float)(Math.floor((LevelsInStage-1) / (Rows * Cols)) * 40);
			
			batcher.beginBatch(Assets.gears);
			for (int screens = 0; screens <= Math.floor((LevelsInStage-1) / (Rows * Cols)); screens++) {
				if (ScreenNumber-1 == screens) {		
					batcher.drawSprite(650-(w/2) + (screens * 40), 80, 30, 30, 0, Assets.shadowSmall);
					batcher.drawSprite(640-(w/2) + (screens * 40), 90, 30, 30, 0, Assets.gearSmallStart);
				} else {
					batcher.drawSprite(650-(w/2) + (screens * 40), 80, 30, 30, 0, Assets.shadowSmall);
					batcher.drawSprite(640-(w/2) + (screens * 40), 90, 30, 30, 0, Assets.gearSmall);
				}
			}
			batcher.endBatch();
		} else {
			// With a single page, the one indicator is always drawn as the current page.
			batcher.beginBatch(Assets.gears);
			batcher.drawSprite(650, 80, 30, 30, 0, Assets.shadowSmall);
			batcher.drawSprite(640, 90, 30, 30, 0, Assets.gearSmallStart);
			batcher.endBatch();
		}

		gl.glColor4f(1, 1, 1, 1*Math.min(fadeT, 1));
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		gl.glDisable(GL10.GL_BLEND);
		
        // The screen is handed over only once the fade-out alpha has reached 0, and that happens
        // in the next update.
        if((SwitchTo.equals("") == false) && (1 - Math.min(fadeT, 1) <= 0)) {
        	SwitchToComplete = true;
        }
	}
	
	/**
	 * Draws the gear and its shadow, offset 10 right and 10 down, then the level number and the
	 * stars, all moved by deltaX. Locked buttons use 30% of the fade alpha.
	 */
	private void makeLevelButton(int levelCounter, int stars, float posX, float posY) {
		GL10 gl = glGraphics.getGL();
		
        float fadeT = ((System.nanoTime() - startTime) / 1000000000.0f * 3);
		
		if (isNextLevelPlayable) {
			gl.glColor4f(1, 1, 1, SwitchTo.equals("") ? Math.min(fadeT, 1) : 1 - Math.min(fadeT, 1));
	        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
	        lastPlayableLevel = levelCounter;
			batcher.beginBatch(Assets.gears);	
			batcher.drawSprite(10 + posX + deltaX, posY - 10, 128, 128, 22.5f, Assets.shadowMiddle);
			batcher.drawSprite(deltaX + posX, posY, 128, 128, 22.5f, Assets.gearMiddle);
			batcher.endBatch();
			if (stars == -1) isNextLevelPlayable = false;
		} else {
			gl.glColor4f(1, 1, 1, (SwitchTo.equals("") ? Math.min(fadeT, 1) : 1 - Math.min(fadeT, 1)) * 0.3f);
	        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			batcher.beginBatch(Assets.gears);
			batcher.drawSprite(10 + posX + deltaX, posY - 10, 128, 128, 22.5f, Assets.shadowMiddle);
			batcher.drawSprite(deltaX + posX, posY, 128, 128, 22.5f, Assets.gearMiddle);
			batcher.endBatch();
		}
		
		
		batcher.beginBatch(Assets.background);
		// Centres the digits, which are spaced 23 apart. For level 12, levelLeft = (1*23)/2 = 11
		// by int division, so the digits land at posX-8 and posX+15.
		float levelLeft = (((String.valueOf(levelCounter).length() - 1) * 23) / 2);
		
		for (int i = 0 ; i < String.valueOf(levelCounter).length(); i++) {
			if (String.valueOf(levelCounter).substring(i, i+1).equals("1")) {
				batcher.drawSprite(deltaX + posX + 3 - levelLeft + (i * 23), posY - 3, 38, 50, Assets.num1);
			} else if (String.valueOf(levelCounter).substring(i, i+1).equals("2")) {
				batcher.drawSprite(deltaX + posX + 3 - levelLeft + (i * 23), posY - 3, 38, 50, Assets.num2);
			} else if (String.valueOf(levelCounter).substring(i, i+1).equals("3")) {
				batcher.drawSprite(deltaX + posX + 3 - levelLeft + (i * 23), posY - 3, 38, 50, Assets.num3);
			} else if (String.valueOf(levelCounter).substring(i, i+1).equals("4")) {
				batcher.drawSprite(deltaX + posX + 3 - levelLeft + (i * 23), posY - 3, 38, 50, Assets.num4);
			} else if (String.valueOf(levelCounter).substring(i, i+1).equals("5")) {
				batcher.drawSprite(deltaX + posX + 3 - levelLeft + (i * 23), posY - 3, 38, 50, Assets.num5);
			} else if (String.valueOf(levelCounter).substring(i, i+1).equals("6")) {
				batcher.drawSprite(deltaX + posX + 3 - levelLeft + (i * 23), posY - 3, 38, 50, Assets.num6);
			} else if (String.valueOf(levelCounter).substring(i, i+1).equals("7")) {
				batcher.drawSprite(deltaX + posX + 3 - levelLeft + (i * 23), posY - 3, 38, 50, Assets.num7);
			} else if (String.valueOf(levelCounter).substring(i, i+1).equals("8")) {
				batcher.drawSprite(deltaX + posX + 3 - levelLeft + (i * 23), posY - 3, 38, 50, Assets.num8);
			} else if (String.valueOf(levelCounter).substring(i, i+1).equals("9")) {
				batcher.drawSprite(deltaX + posX + 3 - levelLeft + (i * 23), posY - 3, 38, 50, Assets.num9);
			} else if (String.valueOf(levelCounter).substring(i, i+1).equals("0")) {
				batcher.drawSprite(deltaX + posX + 3 - levelLeft + (i * 23), posY - 3, 38, 50, Assets.num0);
			}
		}
		
		// Values -1 and 0, and any value outside 1 to 3, draw no stars.
		if(stars == 1)
		{
			batcher.drawSprite((deltaX + posX), posY - 75, 38, 38, Assets.star);
		}
		else if(stars == 2)
		{
			batcher.drawSprite((deltaX + posX) - 16, posY - 75, 38, 38, Assets.star);
			batcher.drawSprite((deltaX + posX) + 17, posY - 75, 38, 38, Assets.star);
		}
		else if(stars == 3)
		{
			batcher.drawSprite((deltaX + posX) - 33, posY - 75, 38, 38, Assets.star);
			batcher.drawSprite((deltaX + posX) + 33, posY - 75, 38, 38, Assets.star);
			batcher.drawSprite((deltaX + posX), posY - 75, 38, 38, Assets.star);
		}
		
		batcher.endBatch();
		
		// Restores the unscaled fade alpha so that the next button does not inherit the 0.3
		// factor.
		gl.glColor4f(1, 1, 1, (SwitchTo.equals("") ? Math.min(fadeT, 1) : 1 - Math.min(fadeT, 1)) * 1);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}
	
	@Override
    public void backPressed() {
        // Starts the fade-out; update opens the main menu once it has finished.
        startTime = System.nanoTime();
        SwitchTo = "MainMenuScreen";
    }
}
