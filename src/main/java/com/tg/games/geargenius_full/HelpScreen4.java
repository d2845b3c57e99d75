/*
 * Shows a static help page over a mock game board: a background, a timeline bar at a fixed fill, a
 * grid of pins, a set of gears and instruction sprites, with everything but the background fading
 * in over about a third of a second. update and present share SwitchTo, startTime and
 * SwitchToComplete. A release anywhere on screen, or backPressed, chooses the next screen and
 * restarts startTime. present then fades the overlay out and sets completion once alpha reaches
 * zero. Only the next update call replaces the screen: HelpScreen5 after a tap, MainMenuScreen
 * after back.
 */
package com.tg.games.geargenius_full;

import com.tg.games.framework.Game;
import com.tg.games.framework.Input.TouchEvent;
import com.tg.games.framework.gl.Camera2D;
import com.tg.games.framework.gl.SpriteBatcher;
import com.tg.games.framework.gl.Texture;
import com.tg.games.framework.gl.TextureRegion;
import com.tg.games.framework.impl.GLScreen;
import com.tg.games.framework.math.OverlapTester;
import com.tg.games.framework.math.Rectangle;
import com.tg.games.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class HelpScreen4 extends GLScreen
{
	Texture helpImage;
	TextureRegion helpRegion;
	/**
	 * Nanosecond timestamp that present measures the fade from; it is reset when the page opens
	 * and again when a switch is requested, so the fade-out always starts from full opacity.
	 */
	long startTime = System.nanoTime();//Splash Fade
	/**
	 * Empty while the page is shown; once it holds a screen name, it both picks the destination
	 * and flips present from fading in to fading out.
	 */
	String SwitchTo = "";
	boolean SwitchToComplete = false;
	
	Camera2D guiCam;
	Rectangle nextBounds;
	Vector2 touchPoint;
	SpriteBatcher batcher; 
	
	public HelpScreen4(Game game) 
	{
		super(game);
		// Touches and sprites all use a fixed 1280 by 800 world, so every coordinate in present is
		// in that space whatever the device resolution.
		guiCam = new Camera2D(glGraphics, 1280, 800); // Size for all guis
		// Spans the whole world area, so a release at any point advances.
		nextBounds = new Rectangle(0,0,1280, 800); // Area touchable for next gui.
		touchPoint = new Vector2();
		batcher = new SpriteBatcher(glGraphics, 200); 
		startTime = System.nanoTime();
	}

	@Override
	public void update(float deltaTime) 
	{
		if (SwitchToComplete == false)
		{
			List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
			game.getInput().getKeyEvents();

			int len = touchEvents.size();
			for(int i = 0; i < len; i++) 
			{
				TouchEvent event = touchEvents.get(i);
				touchPoint.set(event.x, event.y);
				guiCam.touchToWorld(touchPoint);

				// Only a release counts; presses and drags do nothing, and returning after the
				// first hit ignores the remaining events of that frame.
				if (event.type == TouchEvent.TOUCH_UP) 
				{
					if (OverlapTester.pointInRectangle(nextBounds, touchPoint)) 
					{
						Assets.playSound(Assets.buttonClickSound);
						startTime = System.nanoTime();
						SwitchTo = "HelpScreen5";
						return;
					}			
				}
			}
		}
		else 
		{
			// Reached only after present has finished the fade-out, so the new screen appears once
			// the overlay is fully transparent.
			if (SwitchTo == "HelpScreen5") game.setScreen(new HelpScreen5(game));
			else if (SwitchTo == "MainMenuScreen") game.setScreen(new MainMenuScreen(game));
		}
	}

	@Override
	public void present(float deltaTime) 
	{
		// Setup fade 1
		float currentTime = (System.nanoTime() - startTime) / 1000000000.0f;

		GL10 gl = glGraphics.getGL();
		
		// Draw background
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
		// No fade for main ui
		batcher.beginBatch(Assets.background);
		// Draw background
		batcher.drawSprite(640, 400, 1280, 800, Assets.backgroundRegion);
		// Draw screen items
		batcher.drawSprite(54, 746, 108, 108, Assets.bomb);//BOMB
		batcher.drawSprite(28, 772, 34, 45, Assets.num3);//NUMBER
		batcher.drawSprite(1226, 746, 108, 108, Assets.previewMiddle);//Preview
		// Fixed fill for the illustration: centred at 118 + 783/2 = 509.5 with width 783, the bar
		// starts at 118, the same left edge as the 1044-wide back bar centred at 640, so it shows
		// three quarters full.
		float timeProgress = 783; 
		batcher.drawSprite(640, 786, 1044, 20, Assets.timeLineBack);//TIMEBACK
		batcher.drawSprite(118+(timeProgress/2), 786, timeProgress<0? 0 : timeProgress, 20, Assets.timeLine);//TIME
		batcher.drawSprite(642, 784, 1054, 30, Assets.timeLineBorder);//TIMEBORDER
		batcher.endBatch();
		
		// Draw fade 1
		float fade = currentTime * 3f;
		// This alpha scales every batch drawn after it but not the background batch above. With
		// fade = seconds * 3, fade-in reaches full alpha after about 0.33 s; after a switch, alpha
		// falls as 1 - fade and reaches 0 at the same point.
		gl.glColor4f(1, 1, 1, SwitchTo.equals("") == true? Math.min(fade, 1) : 1 - Math.min(fade, 1));
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
		batcher.beginBatch(Assets.background);
		// Rows are split on '|' and cells on ','; each '1' draws a 48-pixel pin on an 86-pixel
		// grid, so column 2 of row 0 lands at (124 + 172, 99) = (296, 99).
		String[] PinRows = "0,0,1,1,1,1,1,1,1,1,1,0,0|0,0,1,1,0,1,1,1,1,1,1,0,0|0,0,1,0,1,0,1,1,1,0,1,0,0|0,0,1,1,1,1,1,1,1,1,1,0,0|0,0,0,0,0,0,0,0,0,0,0,0,0|0,0,0,0,0,0,0,0,0,0,0,0,0|0,0,0,0,0,0,0,0,0,0,0,0,0|0,0,0,0,0,0,0,0,0,0,0,0,0".split("\\|");
		for (int y = 0; y < PinRows.length; y++) 
		{
			String[] PinsInRow = PinRows[y].split("\\,");
			for (int x = 0; x < PinsInRow.length; x++) 
			{
				if (Integer.parseInt(PinsInRow[x]) == 1) batcher.drawSprite(124 + (86*x), 99 + (86*y), 48, 48, Assets.pin);//PIN
			}
		}
		batcher.endBatch();
		
		// Middle UI.
		batcher.beginBatch(Assets.gears);
		// Shadows are drawn first, offset +10, -10 from each gear, so the gears drawn afterwards
		// cover them; the fifth argument is the rotation in degrees.
		batcher.drawSprite(392, 261, 190, 190, 0, Assets.shadowBig);//Gear/ shadow BIG
		batcher.drawSprite(564, 261, 190, 190, 23, Assets.shadowBig);//Gear/ shadow BIG
		batcher.drawSprite(478, 175, 66, 66, 0, Assets.shadowSmall);//Gear/ shadow small
		batcher.drawSprite(822, 261, 128, 128, 23, Assets.shadowMiddle);//Gear/ shadow middle
		batcher.drawSprite(908, 175, 128, 128, 0, Assets.shadowMiddle);//Gear/ shadow middle
		batcher.drawSprite(908, 261, 66, 66, 0, Assets.shadowSmall);//Gear/ shadow small
		batcher.drawSprite(382, 271, 190, 190, 0, Assets.gearBig);//Gear
		batcher.drawSprite(554, 271, 190, 190, 23, Assets.gearBig);//Gear
		batcher.drawSprite(468, 185, 66, 66, 0, Assets.gearSmall);//Gear
		batcher.drawSprite(812, 271, 128, 128, 23, Assets.gearMiddle);//Gear
		batcher.drawSprite(898, 185, 128, 128, 0, Assets.gearMiddle);//Gear
		batcher.drawSprite(898, 271, 66, 66, 0, Assets.gearSmall);//Gear
		
		batcher.endBatch();
		
		
		// Help instructions
		batcher.beginBatch(Assets.help);
		
		batcher.drawSprite(130, 650, 154, 92, -10f, Assets.helpArrowLO);
		batcher.drawSprite(430, 580, 744, 159, Assets.helpGearBomb);
		batcher.drawSprite(640, 430, 744, 115, Assets.helpGearCombinationsNotAllowed);
		
		batcher.endBatch();
				
		// Turn off fade 1
		gl.glColor4f(1, 1, 1, 1);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL10.GL_BLEND);
		
		// While fading out, once fade reaches 1 (0.34 s gives 1.02) alpha is 0, and this flag lets
		// the next update change screens.
		if (SwitchTo.equals("") == false && 1 - Math.min(fade, 1) <= 0) SwitchToComplete = true;
	}

	@Override
	public void pause() {	}

	@Override
	public void resume() {	}

	@Override
	public void dispose() {	}

	@Override
	public void backPressed() 
	{
		// Restarting the clock makes the fade-out run its full third of a second, even if back is
		// pressed partway through the fade-in.
		startTime = System.nanoTime();
		SwitchTo = "MainMenuScreen";
	}
}
