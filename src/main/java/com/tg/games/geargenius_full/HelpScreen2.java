/*
 * Shows the second help page, which compares the three gear sizes: each gear is centred on row 2
 * of a pin grid beneath its size preview, with a caption and an arrow. A tap anywhere leads to
 * HelpScreen3, and back leads to MainMenuScreen. Taps and backPressed only record the target in
 * SwitchTo and restart startTime. present fades the pins, gears and text out over a third of a
 * second and then sets SwitchToComplete, which the next update turns into the screen change.
 * Before a target exists, the same clock fades that layer in.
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

public class HelpScreen2 extends GLScreen {
	/**
	 * Taken at construction, so the fade-in starts when the page is built; it is reset whenever a
	 * target is chosen.
	 */
	long startTime = System.nanoTime();
	String SwitchTo = "";
	boolean SwitchToComplete = false;
	
	Texture helpImage;
	TextureRegion helpRegion;

	Camera2D guiCam;
	Rectangle nextBounds;
	Vector2 touchPoint;
	SpriteBatcher batcher;

	public HelpScreen2(Game game) {
		super(game);
		guiCam = new Camera2D(glGraphics, 1280, 800);
		// Spans the whole 1280x800 view, so any release inside it counts as a tap.
		nextBounds = new Rectangle(0, 0, 1280, 800);
		touchPoint = new Vector2();
		batcher = new SpriteBatcher(glGraphics, 200);
		
	}

	@Override
	public void update(float deltaTime) {
		if (!SwitchToComplete)
		{
			List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
			// Key events are fetched and not used; back arrives through backPressed.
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
					SwitchTo ="HelpScreen3";
					// Leaving after the first hit ignores any later events in this batch.
					return;
				}
	
			}
		}
		else
		{
			// Reached only once present has set SwitchToComplete; a target matching neither branch
			// leaves the screen unchanged.
			if (SwitchTo == "HelpScreen3")
			{
				game.setScreen(new HelpScreen3(game));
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
						
		// The header shares the background batch and is drawn before any glColor4f call in this
		// frame, so it uses the colour left by the previous frame's reset and never fades.
		batcher.drawSprite(lefttoppinx-70, 800-54, 108,108,Assets.bomb);
		batcher.drawSprite(lefttoppinx-96, 800-28, 34,45,Assets.num3);
		batcher.drawSprite(1280-lefttoppinx+70, 800-54, 108,108,Assets.previewMiddle);
		{
			float current = 783;
			batcher.drawSprite((lefttoppinx+1280-lefttoppinx)/2, 800-14, 1280-118-118, 20, Assets.timeLineBack);
			// With current fixed at 783, the fill is centred at 509.5 and spans x 118 to 901
			// inside the 1044-wide track.
			batcher.drawSprite(118+current/2, 800-14, current<0?0:current, 20, Assets.timeLine);
			batcher.drawSprite((lefttoppinx+1280-lefttoppinx)/2+2, 800-16, 1280-118-118+10, 30, Assets.timeLineBorder);
		}

        batcher.endBatch();			

        int szmid = 128;
        int szbig = 190;
        int szsm = 66;
        
		// Seconds since startTime times 3, reaching 1 after a third of a second; at 0.1 s the
		// alpha is 0.3 when fading in, or 0.7 when fading out.
		float fadeT = (System.nanoTime()-startTime)/1000000000f*3;
        gl.glColor4f(1, 1, 1, SwitchTo.equals("")?Math.min(fadeT, 1):1-Math.min(fadeT, 1));
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		batcher.beginBatch(Assets.background);
		
		// Previews sit at x 382, 640 and 898, above columns 3, 6 and 9, where the gears below are
		// drawn.
		batcher.drawSprite(86*3+lefttoppinx, 440, 108, 108, Assets.previewBig);
		batcher.drawSprite(86*6+lefttoppinx, 440, 108, 108, Assets.previewMiddle);
		batcher.drawSprite(86*9+lefttoppinx, 440, 108, 108, Assets.previewSmall);

		// Pin rows 1 to 3 fill columns 2 to 10, except row 2 at columns 3 and 9, the cells under
		// the big and small gears; the middle gear at column 6 sits over a pin.
		String PinRowsString = "0,0,0,0,0,0,0,0,0,0,0,0,0|0,0,1,1,1,1,1,1,1,1,1,0,0|0,0,1,0,1,1,1,1,1,0,1,0,0|0,0,1,1,1,1,1,1,1,1,1,0,0|0,0,0,0,0,0,0,0,0,0,0,0,0|0,0,0,0,0,0,0,0,0,0,0,0,0|0,0,0,0,0,0,0,0,0,0,0,0,0|0,0,0,0,0,0,0,0,0,0,0,0,0";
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

   		// Gears and shadows sit at row 2, where y = 86*2+99 = 271; the shadows are at y 261 with x
   		// shifted by +10. Shadows go first so the gears cover them.
   		batcher.drawSprite(86*3+lefttoppinx+shadowDistance, 86*2+lefttoppiny-shadowDistance, szbig, szbig, 23, Assets.shadowBig);
   		batcher.drawSprite(86*6+lefttoppinx+shadowDistance, 86*2+lefttoppiny-shadowDistance, szmid, szmid, 0, Assets.shadowMiddle);
   		batcher.drawSprite(86*9+lefttoppinx+shadowDistance, 86*2+lefttoppiny-shadowDistance, szsm, szsm, 23, Assets.shadowSmall);

   		batcher.drawSprite(86*3+lefttoppinx, 86*2+lefttoppiny, szbig, szbig, 23, Assets.gearBig);
   		batcher.drawSprite(86*6+lefttoppinx, 86*2+lefttoppiny, szmid, szmid, 0, Assets.gearMiddle);
   		batcher.drawSprite(86*9+lefttoppinx, 86*2+lefttoppiny, szsm, szsm, 23, Assets.gearSmall);
   		
        batcher.endBatch();
 		
		batcher.beginBatch(Assets.help);	
		
		batcher.drawSprite(1100, 620, 154,92,10,Assets.helpArrowRO);
		
		batcher.drawSprite(640,580, 744,159,Assets.helpGearSizes);
		
        batcher.endBatch();
		        
        // Opaque colour is restored for the next frame's background and header.
        gl.glColor4f(1, 1, 1, 1);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		gl.glDisable(GL10.GL_BLEND);
		
		// The switch is flagged only once a target exists and the fade-out alpha has reached 0.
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
		// Back reuses the fade-out path, aimed at the main menu.
		startTime = System.nanoTime();
		SwitchTo ="MainMenuScreen";
	}
}
