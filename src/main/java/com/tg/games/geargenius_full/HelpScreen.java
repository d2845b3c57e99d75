/*
 * Shows the first help page: a static board with a spinning start gear, a fixed end gear, arrows
 * and two captions, and any tap moves on. A tap or the back key only records a target in SwitchTo
 * and restarts startTime. present then fades the instructional layer out over a third of a second
 * and sets SwitchToComplete once its alpha reaches zero, and the next update builds HelpScreen2 or
 * MainMenuScreen. Until a target is set, the same clock drives a fade-in, while startTimeAnim
 * separately drives the gear rotation.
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

public class HelpScreen extends GLScreen {
	/**
	 * Nanosecond stamp for the gear spin; unlike startTime it is never reset, so the rotation does
	 * not restart when a fade begins.
	 */
	long startTimeAnim = System.nanoTime();
	long startTime = System.nanoTime();
	/**
	 * Empty while the page is showing; a non-empty value means a fade-out toward that screen is
	 * running.
	 */
	String SwitchTo = "";
	/**
	 * Set by present when the fade-out ends and read by update to perform the switch; while false,
	 * taps are still handled, so a second tap during the fade-out restarts it.
	 */
	boolean SwitchToComplete = false;
	
	Texture helpImage;
	TextureRegion helpRegion;

	Camera2D guiCam;
	Rectangle nextBounds;
	Vector2 touchPoint;
	SpriteBatcher batcher;

	public HelpScreen(Game game) {
		super(game);
		guiCam = new Camera2D(glGraphics, 1280, 800);
		// Covers the whole 1280x800 camera area, so a release anywhere counts as the tap.
		nextBounds = new Rectangle(0, 0, 1280, 800);
		touchPoint = new Vector2();
		batcher = new SpriteBatcher(glGraphics, 200);
		
	}

	@Override
	public void update(float deltaTime) {
		if (!SwitchToComplete)
		{
			List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
			// Key events are fetched and discarded; back arrives through backPressed instead.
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
					SwitchTo ="HelpScreen2";
					// One hit is enough; later events in this list are ignored.
					return;
				}

			}
		}
		else
		{
			if (SwitchTo == "HelpScreen2")
			{
				game.setScreen(new HelpScreen2(game));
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
		// Seconds since construction; the gears below turn 100 degrees per second, so 2.5 s gives
		// 23 plus 250, or 273 degrees, and the modulo keeps the spin term under 360.
		float dT = (System.nanoTime()-startTimeAnim)/1000000000f;		
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.setViewportAndMatrices();

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        batcher.beginBatch(Assets.background);
		batcher.drawSprite(640, 400, 1280, 800, Assets.backgroundRegion);
		batcher.endBatch();
		
		// Seconds since startTime times 3, so a fade lasts a third of a second; after 0.2 s fadeT
		// is 0.6.
		float fadeT = (System.nanoTime()-startTime)/1000000000f*3;
        // The header (bomb, counter, preview, time line) only fades in; during a fade-out its
        // alpha stays 1, so it remains while the rest vanishes.
        gl.glColor4f(1, 1, 1, SwitchTo.equals("")?Math.min(fadeT, 1):1);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        
        int lefttoppinx = 124; // centre of the top-left pin cell
		int lefttoppiny = 99;
		
		batcher.beginBatch(Assets.background);				
		batcher.drawSprite(lefttoppinx-70, 800-54, 108,108,Assets.bomb);
		batcher.drawSprite(lefttoppinx-96, 800-28, 34,45,Assets.num3);
		batcher.drawSprite(1280-lefttoppinx+70, 800-54, 108,108,Assets.previewMiddle);
		{
			float current = 783;
			// The track is 1044 wide (1280 minus 118 on each side) and centred at x 640; the fill
			// of width current is centred at 118+current/2, so its left edge stays at 118, and 783
			// spans 118 to 901.
			batcher.drawSprite((lefttoppinx+1280-lefttoppinx)/2, 800-14, 1280-118-118, 20, Assets.timeLineBack);
			batcher.drawSprite(118+current/2, 800-14, current<0?0:current, 20, Assets.timeLine);
			batcher.drawSprite((lefttoppinx+1280-lefttoppinx)/2+2, 800-16, 1280-118-118+10, 30, Assets.timeLineBorder);
		}
        batcher.endBatch();	   
		
        // Pins, gears, arrows and captions use this alpha: it rises to 1 on entry, then falls as
        // 1-fadeT on exit, for example 0.4 at 0.2 s into the fade-out.
        gl.glColor4f(1, 1, 1, SwitchTo.equals("")?Math.min(fadeT, 1):1-Math.min(fadeT, 1));
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		batcher.beginBatch(Assets.background);
		
		
		// Eight rows of thirteen cells, split on | and then on commas; a 1 draws a pin at x
		// 86*col+124, y 86*row+99, so row 3, col 1 lands at (210, 357).
		String PinRowsString = "1,1,0,0,0,0,0,0,0,0,0,0,0|1,1,1,0,0,0,0,0,0,0,0,0,0|1,1,1,1,0,0,0,0,0,0,0,0,0|0,1,1,1,1,1,1,1,1,1,1,1,1|1,1,1,1,1,1,1,1,1,1,1,1,1|0,0,0,0,0,0,0,0,0,1,1,1,1|0,0,0,0,0,0,0,0,0,0,1,1,1|0,0,0,0,0,0,0,0,0,0,0,1,1";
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
		
		// Both gears sit on pin cells: the big one at row 3, col 0, which is (124, 357), spins,
		// and the middle one at row 4, col 12, which is (1156, 443), stays at 23 degrees. Shadows
		// are drawn first, shifted 10 right and 10 down, so the gears cover them.
		batcher.drawSprite(134,347,190,190,23+(100*dT)%360,Assets.shadowBig);
		batcher.drawSprite(1166,433,128,128,23,Assets.shadowMiddle);
		
		batcher.drawSprite(124,357,190,190,23+(100*dT)%360,Assets.gearBigStart);
		batcher.drawSprite(1156,443,128,128,23,Assets.gearMiddleEnd);

        batcher.endBatch();
		
		batcher.beginBatch(Assets.help);		
		batcher.drawSprite(250, 560, 154,92,Assets.helpArrowLU);
		batcher.drawSprite(1030, 250, 154,92,Assets.helpArrowRO);

		batcher.drawSprite(555,590, 744,71,Assets.helpGearRotates);
		batcher.drawSprite(680,210, 744,71,Assets.helpGearRotatesNot);
		
        batcher.endBatch();
        
        // Colour is reset to opaque so the next frame's background is not left faded.
        gl.glColor4f(1, 1, 1, 1);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);


		gl.glDisable(GL10.GL_BLEND);
		
		// The switch is flagged only after a target is set and fadeT reaches 1.
		if (!SwitchTo.equals("") && 1-Math.min(fadeT, 1)<=0)
		{
			SwitchToComplete=true;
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
		// Back restarts the fade clock and targets the main menu; the fade-out and switch then run
		// as they do for a tap.
		startTime = System.nanoTime();
		SwitchTo ="MainMenuScreen";
	}
}
