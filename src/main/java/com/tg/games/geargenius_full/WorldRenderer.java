/*
 * Draws the gear board on a fixed 1280 by 800 camera. render sets the viewport and matrices, then
 * renderObjects draws the pins in one batch. It then draws shadows followed by gears in a second
 * batch, over the same 13 by 8 grid of world.playGear. Each cell's state decides whether it is
 * drawn and at what size, and its condition picks start, end or plain frames. Its move and
 * rotation values set RotationAngle, which is written back into the gear object while drawing, and
 * renderBackground separately covers the whole view.
 */
package com.tg.games.geargenius_full;

import com.tg.games.framework.gl.Camera2D;
import com.tg.games.framework.gl.SpriteBatcher;
import com.tg.games.framework.gl.TextureRegion;
import com.tg.games.framework.impl.GLGraphics;

public class WorldRenderer {

	/**
	 * The frustum is in world units, so every grid coordinate below is laid out for a 1280 by 800
	 * view whatever the screen size.
	 */
	static final float FRUSTUM_WIDTH = 1280;
	static final float FRUSTUM_HEIGHT = 800;

	GLGraphics glGraphics;
	World world;
	Camera2D cam;
	SpriteBatcher batcher;


	public WorldRenderer(GLGraphics glGraphics, SpriteBatcher batcher, World world) {
		this.glGraphics = glGraphics;
		this.world = world;
		this.cam = new Camera2D(glGraphics, FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
		this.batcher = batcher;
	}

	public void render() {
		// Must run before the batches so the sprites below are projected through this camera.
		cam.setViewportAndMatrices();
		renderObjects();
	}
	
	public void renderBackground () {
		batcher.beginBatch(Assets.background);
		// The sprite is centred at (640, 400) with the full frustum size, so it covers the whole
		// view.
		batcher.drawSprite(FRUSTUM_WIDTH / 2, FRUSTUM_HEIGHT / 2, FRUSTUM_WIDTH, FRUSTUM_HEIGHT, Assets.backgroundRegion);
		batcher.endBatch();
	}

	public void renderObjects () {
		//Оболочка для стержней
		batcher.beginBatch (Assets.background);
		renderPins();
		batcher.endBatch();
		
		//Оболочка для шестеренок
		batcher.beginBatch(Assets.gears);
		// Shadows are drawn first in the same batch so the gears drawn afterwards sit on top of
		// them.
		renderShadows();
		renderGears ();
		
		batcher.endBatch();
		
	}
	
	private void renderPins () {

   	 	int x, y;
   	 	for(x = 0; x < 13; x++) {
   	 		for(y = 0; y < 8; y++) {
   	 			// Any nonzero state gets a pin, and cell centres are 86 units apart starting at x
   	 			// 124, e.g. column 2 lands at 2*86+124 = 296.
   	 			if ( world.playGear[x][y].state != 0) {
   	 				batcher.drawSprite(x * 86 + 124, Assets.PinOffsetY + 99 + y * 86, 48, 48, Assets.pin);
   	 			}

   	 		}
   	 	}
	}
	
	private void renderGears () {
		int x, y;
		TextureRegion runningFrameSmall, runningFrameMiddle, runningFrameBig;
		
   	 	for(x = 0; x < 13; x++) {
   	 		for(y = 0; y < 8; y++) {
   	 			
   	 			runningFrameSmall = Assets.gearSmall;
   	 			
   	 			runningFrameMiddle = Assets.gearMiddle;
   	 			
   	 			runningFrameBig = Assets.gearBig;
	
   	 			// Conditions 1 and 2 use the start frames, 10 uses the end frames, and anything
   	 			// else keeps the plain frames set above.
   	 			if (world.playGear[x][y].condition == 1 || world.playGear[x][y].condition == 2) {
   	 				runningFrameSmall = Assets.gearSmallStart;
   	 				
   	 				runningFrameMiddle = Assets.gearMiddleStart;

   	 				runningFrameBig = Assets.gearBigStart;
   	 			} //Закончил
   	 			else if (world.playGear[x][y].condition == 10 ) {
   	 				
   	 				runningFrameSmall = Assets.gearSmallEnd;
   	 				
   	 				runningFrameMiddle = Assets.gearMiddleEnd;
   	 				
   	 				 runningFrameBig = Assets.gearBigEnd;

   	 			}

   	 			
   	 			//Угол Поворота
   	 			if ( world.playGear[x][y].move == 1 ) {
   	 				if ( world.playGear[x][y].rotation == 1 ) {
   	 					// Java's % keeps the sign, so stateTime 4.5 gives -450 % 360 = -90;
   	 					// rotation 2 spins the other way, offset by 23 degrees, e.g. 450 % 360 +
   	 					// 23 = 113.
   	 					world.playGear[x][y].RotationAngle = world.playGear[x][y].stateTime * -100 % 360;
   	 				}
   	 				else if ( world.playGear[x][y].rotation == 2 ) {
					world.playGear[x][y].RotationAngle = world.playGear[x][y].stateTime * 100 % 360 + 23;
					}
   	 			}
   	 			else if ( world.playGear[x][y].move == 99 ) {
   	 				if ( world.playGear[x][y].rotation == 1 ) {
   	 					// move 99 freezes the gear at its resting angle, 0 or the same 23 degree
   	 					// offset used while spinning.
   	 					world.playGear[x][y].RotationAngle = 0;
   	 				}
   	 				else if ( world.playGear[x][y].rotation == 2 ) {
   	 					world.playGear[x][y].RotationAngle = 23;
   	 				}
   	 			}

   	 			// States 10, 20 and 30 select the small, middle and big sizes 66, 128 and 190, and
   	 			// other states draw no gear; position.y shifts the gear vertically within its
   	 			// cell.
   	 			if ( world.playGear[x][y].state == 10 ) {
					batcher.drawSprite(x * 86 + 124, Assets.PinOffsetY + 99 + y * 86 + world.playGear[x][y].position.y, 66, 66, world.playGear[x][y].RotationAngle, runningFrameSmall);
				}
   		 		else if ( world.playGear[x][y].state == 20 ) {
   	 			batcher.drawSprite(x * 86 + 124, Assets.PinOffsetY + 99 + y * 86 + world.playGear[x][y].position.y, 128, 128, world.playGear[x][y].RotationAngle, runningFrameMiddle);
   	 			}
   		 		else if ( world.playGear[x][y].state == 30 ) {
   	 			batcher.drawSprite(x * 86 + 124, Assets.PinOffsetY + 99 + y * 86 + world.playGear[x][y].position.y, 190, 190, world.playGear[x][y].RotationAngle, runningFrameBig);
   	 			}
   	 			
	   		}
		}
	}
	
	private void renderShadows () {
		int x, y;
		
   	 	for(x = 0; x < 13; x++) {
   	 		for(y = 0; y < 8; y++) {
   	 			//Угол Поворота
   	 			if ( world.playGear[x][y].move == 1 ) {
   	 				if ( world.playGear[x][y].rotation == 1 ) {
   	 					// Same angle formula as in renderGears, and since this runs first, each
   	 					// moving gear and its shadow share the angle computed here.
   	 					world.playGear[x][y].RotationAngle = world.playGear[x][y].stateTime * -100 % 360;
   	 				}
   	 				else if ( world.playGear[x][y].rotation == 2 ) {
					world.playGear[x][y].RotationAngle = world.playGear[x][y].stateTime * 100 % 360 + 23;
					}
   	 			}

   	 			
   	 			if ( world.playGear[x][y].state == 10 ) {
					// The shadow is offset 10 units right and 10 down from the gear centre, at the
					// same size and angle.
					batcher.drawSprite(x * 86 + 134, Assets.PinOffsetY + 99 - 10 + y * 86 + world.playGear[x][y].position.y, 66, 66, world.playGear[x][y].RotationAngle, Assets.shadowSmall);
				}
   		 		else if ( world.playGear[x][y].state == 20 ) {
   	 			batcher.drawSprite(x * 86 + 134, Assets.PinOffsetY + 99 - 10 + y * 86 + world.playGear[x][y].position.y, 128, 128, world.playGear[x][y].RotationAngle, Assets.shadowMiddle);
   	 			}
   		 		else if ( world.playGear[x][y].state == 30 ) {
   	 			batcher.drawSprite(x * 86 + 134, Assets.PinOffsetY + 99 - 10 + y * 86 + world.playGear[x][y].position.y, 190, 190, world.playGear[x][y].RotationAngle, Assets.shadowBig);
   	 			}
   	 			
	   		}
		}
	}

	
}
