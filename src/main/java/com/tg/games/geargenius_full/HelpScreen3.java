/*
 * Shows the third help page: eight gears of mixed sizes placed on a pin grid to show which
 * combinations fit, under one caption, and a tap anywhere leads to HelpScreen4. As on the earlier
 * pages, update and backPressed only set SwitchTo and restart startTime. present fades the pins,
 * gears and caption in or out from that clock and flags SwitchToComplete when the fade-out ends.
 * The next update then performs the screen change.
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

public class HelpScreen3 extends GLScreen {
	/**
	 * Also reassigned at the end of the constructor, so the fade-in is timed from after the camera
	 * and batcher are built.
	 */
	long startTime = System.nanoTime();
	String SwitchTo = "";
	/**
	 * While false, update keeps reading taps, so another tap during the fade-out restarts it; once
	 * true, only the switch branch runs.
	 */
	boolean SwitchToComplete = false;
	
	Texture helpImage;
	TextureRegion helpRegion;

	Camera2D guiCam;
	Rectangle nextBounds;
	Vector2 touchPoint;
	SpriteBatcher batcher;

	public HelpScreen3(Game game) {
		super(game);
		guiCam = new Camera2D(glGraphics, 1280, 800);
		// Whole-view rectangle: any release inside 1280x800 advances the page.
		nextBounds = new Rectangle(0, 0, 1280, 800);
		touchPoint = new Vector2();
		batcher = new SpriteBatcher(glGraphics, 200);
		startTime = System.nanoTime();
	}

	@Override
	public void update(float deltaTime) {
		if (!SwitchToComplete)
		{
			List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
			// Key events are fetched and discarded.
			game.getInput().getKeyEvents();
	
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				TouchEvent event = touchEvents.get(i);
				touchPoint.set(event.x, event.y);
				guiCam.touchToWorld(touchPoint);
	
				// Only touch-up events count.
				if (event.type != TouchEvent.TOUCH_UP)
					continue;
	
				if (OverlapTester.pointInRectangle(nextBounds, touchPoint)) {
					Assets.playSound(Assets.buttonClickSound);
					startTime = System.nanoTime();
					SwitchTo ="HelpScreen4";					
					// The first matching release wins; the remaining events are skipped.
					return;
				}
	
			}
		}
		else
		{
			// Reached only after present has set SwitchToComplete; an unrecognised target leaves
			// this screen displayed.
			if (SwitchTo == "HelpScreen4")
			{
				game.setScreen(new HelpScreen4(game));
			}
			else
			if (SwitchTo == "MainMenuScreen")
			{
				game.setScreen(new MainMenuScreen(game));
			}
		}
	}

	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.setViewportAndMatrices();

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        batcher.beginBatch(Assets.background);
		batcher.drawSprite(640, 400, 1280, 800, Assets.backgroundRegion);
		
        int lefttoppinx = 124; // centre of the top-left pin cell
		int lefttoppiny = 99;
						
		// The header is part of the background batch and is drawn before this frame's glColor4f
		// call, so it keeps the opaque colour set at the end of the previous frame and does not
		// fade.
		batcher.drawSprite(lefttoppinx-70, 800-54, 108,108,Assets.bomb);
		batcher.drawSprite(lefttoppinx-96, 800-28, 34,45,Assets.num3);
		batcher.drawSprite(1280-lefttoppinx+70, 800-54, 108,108,Assets.previewMiddle);
		{
			float current = 783;
			batcher.drawSprite((lefttoppinx+1280-lefttoppinx)/2, 800-14, 1280-118-118, 20, Assets.timeLineBack);
			// The fill of width 783 is centred at 118+391.5, or 509.5, which keeps its left edge
			// on the track's left edge at 118.
			batcher.drawSprite(118+current/2, 800-14, current<0?0:current, 20, Assets.timeLine);
			batcher.drawSprite((lefttoppinx+1280-lefttoppinx)/2+2, 800-16, 1280-118-118+10, 30, Assets.timeLineBorder);
		}

        batcher.endBatch();			

        int szmid = 128;
        int szbig = 190;
        int szsm = 66;
        
		// Fade factor: seconds since startTime times 3, clamped to 1 below; 0.25 s gives 0.75, so
		// the alpha is 0.75 when entering or 0.25 when leaving.
		float fadeT = (System.nanoTime()-startTime)/1000000000f*3;
        gl.glColor4f(1, 1, 1, SwitchTo.equals("")?Math.min(fadeT, 1):1-Math.min(fadeT, 1));
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		batcher.beginBatch(Assets.background);
		

		// Rows 0 to 5 fill columns 2 to 10 with five gaps, at (row 1, col 4), (2, 5), (4, 3), (4,
		// 5) and (4, 9). Each gap is the cell of a big or small gear below, while middle gears
		// keep a pin under them.
		String PinRowsString = "0,0,1,1,1,1,1,1,1,1,1,0,0|0,0,1,1,0,1,1,1,1,1,1,0,0|0,0,1,1,1,0,1,1,1,1,1,0,0|0,0,1,1,1,1,1,1,1,1,1,0,0|0,0,1,0,1,0,1,1,1,0,1,0,0|0,0,1,1,1,1,1,1,1,1,1,0,0|0,0,0,0,0,0,0,0,0,0,0,0,0|0,0,0,0,0,0,0,0,0,0,0,0,0";
		String PinRows[] = PinRowsString.split("\\|");
		for (int PinRow=0;PinRow<PinRows.length;PinRow++)
		{
			String PinsInRowString = PinRows[PinRow];
			String PinsInRow[] = PinsInRowString.split("\\,");
			for(int Pin=0;Pin<PinsInRow.length;Pin++)
			{
			    int idx = Integer.parseInt(PinsInRow[Pin]);
			    if (idx == 1)
			        batcher.drawSprite(86*Pin+lefttoppinx, 86*PinRow+lefttoppiny, 48, 48, Assets.pin);
			}
		}

		
		batcher.endBatch();		

   		batcher.beginBatch(Assets.gears);
   		
   		// shadows are offset right and down from their gears
   		int shadowDistance = 10;
   		
		// Positions follow the pin cell formula; row 4, col 3 gives (382, 443) and its shadow
		// (392, 433). All shadows are drawn before any gear, so no shadow is drawn over a gear.
		batcher.drawSprite(86*3+lefttoppinx+shadowDistance, 86*4+lefttoppiny-shadowDistance, szbig, szbig, 0, Assets.shadowBig);
		batcher.drawSprite(86*5+lefttoppinx+shadowDistance, 86*4+lefttoppiny-shadowDistance, szbig, szbig, 23, Assets.shadowBig);
		batcher.drawSprite(86*4+lefttoppinx+shadowDistance, 86*1+lefttoppiny-shadowDistance, szbig, szbig, 23, Assets.shadowBig);
		
		batcher.drawSprite(86*5+lefttoppinx+shadowDistance, 86*2+lefttoppiny-shadowDistance, szsm, szsm, 0, Assets.shadowSmall);		
		
		batcher.drawSprite(86*8+lefttoppinx+shadowDistance, 86*4+lefttoppiny-shadowDistance, szmid, szmid, 23, Assets.shadowMiddle);
		batcher.drawSprite(86*9+lefttoppinx+shadowDistance, 86*4+lefttoppiny-shadowDistance, szsm, szsm, 0, Assets.shadowSmall);
		
		batcher.drawSprite(86*8+lefttoppinx+shadowDistance, 86*2+lefttoppiny-shadowDistance, szmid, szmid, 0, Assets.shadowMiddle);
		batcher.drawSprite(86*9+lefttoppinx+shadowDistance, 86*1+lefttoppiny-shadowDistance, szmid, szmid, 23, Assets.shadowMiddle);		
		
		// The gears repeat the shadow list without the offset: three big, one small at (2, 5),
		// then middle and small pairs at columns 8 and 9. Rotations are fixed at 0 or 23 degrees,
		// so nothing turns on this page.
		batcher.drawSprite(86*3+lefttoppinx, 86*4+lefttoppiny, szbig, szbig, 0, Assets.gearBig);
		batcher.drawSprite(86*5+lefttoppinx, 86*4+lefttoppiny, szbig, szbig, 23, Assets.gearBig);
		batcher.drawSprite(86*4+lefttoppinx, 86*1+lefttoppiny, szbig, szbig, 23, Assets.gearBig);
		
		batcher.drawSprite(86*5+lefttoppinx, 86*2+lefttoppiny, szsm, szsm, 0, Assets.gearSmall);
		
		batcher.drawSprite(86*8+lefttoppinx, 86*4+lefttoppiny, szmid, szmid, 23, Assets.gearMiddle);
		batcher.drawSprite(86*9+lefttoppinx, 86*4+lefttoppiny, szsm, szsm, 0, Assets.gearSmall);
		
		batcher.drawSprite(86*8+lefttoppinx, 86*2+lefttoppiny, szmid, szmid, 0, Assets.gearMiddle);
		batcher.drawSprite(86*9+lefttoppinx, 86*1+lefttoppiny, szmid, szmid, 23, Assets.gearMiddle);
   		
        batcher.endBatch();

		batcher.beginBatch(Assets.help);		
		// The caption uses the same fading alpha as the pins and gears, since the colour is not
		// reset until after this batch.
		batcher.drawSprite(640, 620, 744,71,Assets.helpGearCombinationsAllowed);
        batcher.endBatch();
		        
        gl.glColor4f(1, 1, 1, 1);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glDisable(GL10.GL_BLEND);
		
		// The switch is flagged only after a target exists and the fade-out alpha has reached 0.
		if (!SwitchTo.equals("") && 1-Math.min(fadeT, 1)<=0)
		{
			SwitchToComplete = true;
		}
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
		// Back restarts the fade clock and aims at the main menu through the same fade-out.
		startTime = System.nanoTime();
		SwitchTo ="MainMenuScreen";
	}
}
