/*
 * Shows the final help page: the same mock board header as the previous page, plus a pair of
 * meshing gears that spin continuously and instruction sprites, with the overlay fading in over
 * about a third of a second. A release anywhere, or backPressed, sets SwitchTo to MainMenuScreen
 * and restarts the fade clock. present fades the overlay out and sets SwitchToComplete at zero
 * alpha. The following update then installs MainMenuScreen.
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

public class HelpScreen5 extends GLScreen
{
	Texture helpImage;
	TextureRegion helpRegion;
	/**
	 * Separate clock for the gear spin; unlike startTime it is never reset, so the gears keep
	 * turning without a jump while the page fades out.
	 */
	long startTimeAnim = System.nanoTime();
	long startTime = System.nanoTime();//Splash Fade
	String SwitchTo = "";
	boolean SwitchToComplete = false;
	
	Camera2D guiCam;
	Rectangle nextBounds;
	Vector2 touchPoint;
	SpriteBatcher batcher; 
	
	public HelpScreen5(Game game) 
	{
		super(game);
		guiCam = new Camera2D(glGraphics, 1280, 800); // Size for all guis
		nextBounds = new Rectangle(0,0,1280, 800); // Area touchable for next gui.
		touchPoint = new Vector2();
		batcher = new SpriteBatcher(glGraphics, 200); 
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

				if (event.type == TouchEvent.TOUCH_UP) 
				{
					// nextBounds spans the whole 1280 by 800 world, so any release ends the help
					// pages; the return skips the rest of this frame's events.
					if (OverlapTester.pointInRectangle(nextBounds, touchPoint)) 
					{
						Assets.playSound(Assets.buttonClickSound);
						startTime = System.nanoTime();
						SwitchTo = "MainMenuScreen";
						return;
					}			
				}
			}
		}
		else 
		{
			// Runs only after present has set SwitchToComplete at the end of the fade-out.
			if (SwitchTo == "MainMenuScreen") game.setScreen(new MainMenuScreen(game));
			else if (SwitchTo == "MainMenuScreen") game.setScreen(new MainMenuScreen(game));
		}
	}

	@Override
	public void present(float deltaTime) 
	{
		float currentTimeAnim = (System.nanoTime() - startTimeAnim) / 1000000000.0f;
		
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
		// Same fixed fill as the preceding page: a centre of 118 + 783/2 with width 783 puts the
		// left edge at 118, matching the back bar, so it shows three quarters full.
		float timeProgress = 783; 
		batcher.drawSprite(640, 786, 1044, 20, Assets.timeLineBack);//TIMEBACK
		batcher.drawSprite(118+(timeProgress/2), 786, timeProgress<0? 0 : timeProgress, 20, Assets.timeLine);//TIME
		batcher.drawSprite(642, 784, 1054, 30, Assets.timeLineBorder);//TIMEBORDER
		batcher.endBatch();
		
		// Draw fade 1
		float fade = currentTime * 3f;
		// Alpha rises with fade = seconds * 3 while SwitchTo is empty and falls as 1 - fade after
		// a switch; the header batch above is unaffected.
		gl.glColor4f(1, 1, 1, SwitchTo.equals("") == true? Math.min(fade, 1) : 1 - Math.min(fade, 1));
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(Assets.gears);
		// Angles advance 100 degrees per second in opposite directions so the pair appears meshed,
		// and +23 offsets the second gear. At 4 s the angles are -40 and 40 + 23 = 63, since
		// Java's % keeps the sign of the dividend.
		batcher.drawSprite(532, 335, 46, 46, ((-100*currentTimeAnim)%360), Assets.shadowMiddle);//Gear MIDDLE
		batcher.drawSprite(578, 335, 46, 46, ((100*currentTimeAnim)%360)+23, Assets.shadowMiddle);//Gear MIDDLE
		batcher.endBatch();

		// Help instructions
		batcher.beginBatch(Assets.help);
		
		batcher.drawSprite(700, 650, 154, 92, 22, Assets.helpArrowRO);
		batcher.drawSprite(500, 550, 744, 115, Assets.helpGearTime);
		batcher.drawSprite(640, 350, 140, 401, 90, Assets.helpGoodLuck);
		batcher.endBatch();
		
		// The gears are drawn after the help batch and offset -10, +10 from their shadows, so they
		// sit on top of both the instruction sprites and the shadows.
		batcher.beginBatch(Assets.gears);
		batcher.drawSprite(522, 345, 46, 46, ((-100*currentTimeAnim)%360), Assets.gearMiddle);//Gear MIDDLE
		batcher.drawSprite(568, 345, 46, 46, ((100*currentTimeAnim)%360)+23, Assets.gearMiddle);//Gear MIDDLE
		batcher.endBatch();
		
				
		// Turn off fade 1
		gl.glColor4f(1, 1, 1, 1);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL10.GL_BLEND);
		
		// Once fading out and fade has reached 1, alpha is 0, so the flag hands control to the
		// next update.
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
		// Restarting the clock gives the fade-out its full duration even if back is pressed
		// mid-fade-in.
		startTime = System.nanoTime();
		SwitchTo = "MainMenuScreen";
	}
}
