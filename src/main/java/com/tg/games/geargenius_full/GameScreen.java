/*
 * Runs one level of a gear-placing puzzle as a screen with five states: ready, running, paused,
 * level end and game over. Each frame `update` handles touch input for the current state and
 * usually advances the `World`, and `present` draws a background, the world, a HUD, and then a
 * state overlay. Touches are mapped into a 1280x800 GUI camera space, and every button rectangle
 * uses that space. Restarting or moving to the next level replaces `world` and `renderer`
 * together. Quitting sets `SwitchTo` and `startTime`, `present` fades the screen out, and the next
 * `update` switches to the main menu.
 */
package com.tg.games.geargenius_full;

import com.tg.games.framework.Game;
import com.tg.games.framework.Input.TouchEvent;
import com.tg.games.framework.gl.Camera2D;
import com.tg.games.framework.gl.FPSCounter;
import com.tg.games.framework.gl.SpriteBatcher;
import com.tg.games.framework.impl.GLScreen;
import com.tg.games.framework.math.OverlapTester;
import com.tg.games.framework.math.Rectangle;
import com.tg.games.framework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen {
    /**
     * Values held in `state`; both `update` and `present` switch on it to pick the per-state
     * method.
     */
    static final int GAME_READY = 0;
    static final int GAME_RUNNING = 1;
    static final int GAME_PAUSED = 2;
    static final int GAME_LEVEL_END = 3;
    static final int GAME_OVER = 4;
	
	/**
	 * Seconds gathered during the level-end animation; each step acts on a 0.2-second tick and
	 * then resets it to 0.
	 */
	private float tempTime = 0;
	/**
	 * Level-end phase: 0 awards gears, 1 removes effects, 2 turns remaining time into score, 3
	 * shows the stars and saves.
	 */
	private int AnimationStep = 0;
    /**
     * Mode decides what a grid tap does. The bomb button toggles it, and it returns to `MODE_GEAR`
     * after a bomb is used or a level is rebuilt.
     */
    static final int MODE_GEAR = 0;
    static final int MODE_BOMB = 1;
    /**
     * The three stars are created only when the world reports the next level, so level-end update
     * and drawing rely on `updateRunning` having set them first.
     */
    private ZoomOutText Star1, Star2, Star3;
    /**
     * Snapshot of the last bombed gear, kept so `present` can keep drawing it after its cell is
     * cleared; null until the first bomb.
     */
    private PinGear bombedGear;
    /**
     * `System.nanoTime()` when an overlay (pause, level end, game over) appeared; overlays fade in
     * over one third of a second from here.
     */
    long darkenerTime;
    /**
     * Time base for the whole-screen fade: fade-in from construction, or fade-out once `SwitchTo`
     * is set and this is reset.
     */
    long startTime = System.nanoTime();
    
    /**
     * Empty means no pending screen change; any other value makes `present` fade out instead of
     * in.
     */
    String SwitchTo = "";
    /**
     * Set by `present` once the fade-out alpha reaches 0; `update` then changes screens and runs
     * no game logic.
     */
    boolean SwitchToComplete = false;
    
    /**
     * True once this level's score has been stored. It gates both the win menu buttons and drawing
     * of the win menu, and is cleared whenever a new `World` is built.
     */
    private boolean saved = false;
    int mode = MODE_GEAR;
    int state = GAME_READY;
    /**
     * All touch points and button bounds below are in this 1280x800 camera space.
     */
    Camera2D guiCam = new Camera2D(glGraphics, 1280, 800);
    Vector2 touchPoint = new Vector2();
    SpriteBatcher batcher = new SpriteBatcher(glGraphics, 1000);
    World world;
    WorldRenderer renderer;
    /**
     * Button hit areas as lower-left x, y, width and height. The pause menu buttons sit at y 348,
     * the win menu ones at y 148 and the game over ones at y 248.
     */
    Rectangle bombButtonBounds;
    Rectangle pauseBounds;
    Rectangle quitBounds;
    Rectangle restartBounds;
    Rectangle resumeBounds;
    Rectangle WONquitBounds;
    Rectangle WONrestartBounds;
    Rectangle WONresumeBounds;
    Rectangle GAMEOVERquitBounds;
    Rectangle GAMEOVERrestartBounds;
    FPSCounter fpsCounter;
    private ZoomOutText VorbiddenSymbol;
    private BouncingText BouncingGameOver, BouncingYouWon, BouncingReady;

    /**
     * Builds the world for the given stage and level, plus a renderer bound to that world that
     * draws through the shared batcher.
     */
    public GameScreen(Game game, int stage, int level) {
        super(game);

        world = new World(stage, level, game);
        renderer = new WorldRenderer(glGraphics, batcher, world);

        // The bomb button covers x 4..66, y 727..797, around the bomb icon drawn at (54, 746); the
        // pause button covers 17..97 around the icon at (54, 54).
        bombButtonBounds = new Rectangle(4, 727, 62, 70);
        pauseBounds = new Rectangle(17, 17, 80, 80);
        quitBounds = new Rectangle(418, 348, 104, 104);
        restartBounds = new Rectangle(588, 348, 104, 104);
        resumeBounds = new Rectangle(758, 348, 104, 104);
        WONquitBounds = new Rectangle(418, 148, 104, 104);
        WONrestartBounds = new Rectangle(588, 148, 104, 104);
        WONresumeBounds = new Rectangle(758, 148, 104, 104);
        GAMEOVERquitBounds = new Rectangle(503, 248, 104, 104);
        GAMEOVERrestartBounds = new Rectangle(673, 248, 104, 104);
        
        world.score = 0;
        world.stars = 0;
        fpsCounter = new FPSCounter();

        // Created up front so `updateRunning` and `presentRunning` can use it before any placement
        // has been refused.
        VorbiddenSymbol = new ZoomOutText(0, 0, 330,330, 0, 0, true, Assets.vorbidden);
        BouncingGameOver = new BouncingText(640, 500,300, 190, Assets.gameOver);
        BouncingYouWon = new BouncingText(640, 400,400, 95, Assets.win);
        BouncingReady = new BouncingText(640, 400,420, 91, Assets.ready);
    }

    @Override
    public void update(float deltaTime) {
    	// After the fade-out completes, only the screen switch happens; the main menu is the only
    	// target `SwitchTo` is ever set to.
    	if(SwitchToComplete){
    		if(SwitchTo == "MainMenuScreen"){
    			game.setScreen(new MainMenuScreen(game));
    		}
    	}
    	else{
	        // Caps the step so one long frame advances the game by at most 0.1 s; a 0.5 s stall
	        // counts as 0.1 s.
	        if(deltaTime > 0.1f)
	            deltaTime = 0.1f;
	
	        switch(state) {
	        case GAME_READY:
	            updateReady(deltaTime);
	            break;
	        case GAME_RUNNING:
	            updateRunning(deltaTime);
	            break;
	        case GAME_PAUSED:
	            updatePaused();
	            break;
	        case GAME_LEVEL_END:
	            updateLevelEnd(deltaTime);
	            break;
	        case GAME_OVER:
	            updateGameOver(deltaTime);
	            break;
	        }
    	}
    }

    /**
     * Holds the world in its pause state until any touch-up anywhere on the screen. That touch
     * stamps `lastTimeCheck` with the current time and enters the running state.
     */
    private void updateReady(float deltaTime) {
    	world.state = World.WORLD_STATE_PAUSE;
    	BouncingReady.update(deltaTime);
    	
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            		if(event.type == TouchEvent.TOUCH_UP) {
                            Assets.playSound(Assets.buttonClickSound); 	
                			world.state = World.WORLD_STATE_RUNNING;
                            world.lastTimeCheck = System.currentTimeMillis();
                            state = GAME_RUNNING;
                            }
        }
        
        // Runs after the input loop, so a start tap already has the world running for this call.
        world.update(deltaTime);
    }

    /**
     * Handles taps in play. A touch-up on pause opens the pause menu, and one on the bomb button
     * toggles the mode. Any other touch-up is tested against the 13x8 pin grid and either places
     * the next gear or bombs a gear, depending on `mode`.
     */
    private void updateRunning(float deltaTime) {
    	VorbiddenSymbol.update(deltaTime);
    	List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            touchPoint.set(event.x, event.y);
            // `touchPoint` is reused for every event and converted into camera space before any
            // bounds test.
            guiCam.touchToWorld(touchPoint);
            if(event.type == TouchEvent.TOUCH_UP){
                if(OverlapTester.pointInRectangle(pauseBounds, touchPoint)){
                    Assets.playSound(Assets.buttonClickSound);
                    darkenerTime = System.nanoTime();
                    state = GAME_PAUSED;
                    // Returning here drops the remaining events and skips `world.update` and the
                    // end-of-level checks for this frame.
                    return;
                }
                else{
                	if(OverlapTester.pointInRectangle(bombButtonBounds, touchPoint)) {
                		// With no bombs left the tap is consumed and the mode stays as it is.
                		if(world.remainingBombs > 0){
                			if (mode == MODE_GEAR){
                				Assets.playSound(Assets.buttonClickSound); 
                				mode = MODE_BOMB;
                				return;
                			}
                			else if (mode == MODE_BOMB){
                				Assets.playSound(Assets.buttonClickSound); 
                				mode = MODE_GEAR;
                				return;
                			}
                		}
                		// Every bomb button tap returns, so the world is not updated on that
                		// frame.
                		return;
                	}
                	else
                		for(int x = 0; x < 13; x++)
                    		for(int y = 0; y < 8; y++){
                    			// Each cell is an 86-unit square centred on its pin. For x=2, y=1
                    			// the centre is (296, `PinOffsetY`+185) and the lower-left corner
                    			// is (253, `PinOffsetY`+142).
                    			Rectangle pinBounds = new Rectangle(x*86+124-43, Assets.PinOffsetY + 99+y*86-43, 86, 86);
                    			if(OverlapTester.pointInRectangle(pinBounds, touchPoint)) {
                    				// In gear mode an accepted placement writes the next gear type
                    				// into the cell, records it as the last set cell, draws a new
                    				// next type and flags the world as changed.
                    				if(mode == MODE_GEAR)
                    					if(world.isNewGearPlacementOK(x, y, world.NextGearType)){
                    				        Assets.playSound(Assets.gearSetSound);                                                                                   				
                    						world.lastSetX = x;
                    						world.lastSetY = y;
                    						world.playGear[x][y].state = world.NextGearType;
                		    			    world.playGear[x][y].move = 99;
                		    			    world.playGear[x][y].rotation = 99;
                    						world.NextGearType = world.nextGear();
                    						world.hasChanged = true;
                    					}
                    					else if(world.playGear[x][y].state != 0)
                    						if(!world.isNewGearPlacementOK(x, y, world.NextGearType)){
                    				            Assets.playSound(Assets.vorbiddenSound); 
                    							VorbiddenSymbol = new ZoomOutText(0, 0, 330,330, 0, 0, true, Assets.vorbidden);
                    							VorbiddenSymbol.position.x = x*86+124;
                    							VorbiddenSymbol.position.y = Assets.PinOffsetY + 99+y*86;
                    							VorbiddenSymbol.visible = true;
                    						}
                    				// Bombing needs condition 99 and a state other than 0 or 1. A
                    				// tap on any other cell leaves bomb mode active and uses no
                    				// bomb.
                    				if(mode == MODE_BOMB)
                                		if(world.playGear[x][y].condition == 99)
                                			if(world.playGear[x][y].state != 1)
                                				if(world.playGear[x][y].state != 0){
                                				// The copy keeps type, rotation, move, condition and
                                				// angle so the removed gear can still be drawn where
                                				// it stood; setting `effect` to 1 makes `present`
                                				// draw it.
                                				bombedGear = new PinGear(x, y, world.playGear[x][y].state, 
                                						world.playGear[x][y].rotation, world.playGear[x][y].move, world.playGear[x][y].condition);
                                				bombedGear.RotationAngle = world.playGear[x][y].RotationAngle;
                                				bombedGear.effect = 1;
                                				Assets.playSound(Assets.bombSound); 
                                				world.playGear[x][y].state = 1;
                		    			        mode = MODE_GEAR;
                                				world.remainingBombs--;
                                    			world.hasChanged = true;
                                    			}
                                }
                            }
                	}
                }
            }
        // After input the world advances; its resulting state then decides whether this frame ends
        // the level or the game.
        world.update(deltaTime);
        if(world.state == World.WORLD_STATE_NEXT_LEVEL){
        	// Fresh, hidden stars each time so the level-end sequence starts from its first frame;
        	// `tempTime` and `AnimationStep` restart for the same reason.
        	Star1 = new ZoomOutText(0, 0, 600,600, 200, 200, false, Assets.star);
        	Star2 = new ZoomOutText(0, 0, 600,600, 200, 200, false, Assets.star);
        	Star3 = new ZoomOutText(0, 0, 600,600, 200, 200, false, Assets.star);
        	Star1.visible = false;
        	Star2.visible = false;
        	Star3.visible = false;
            AnimationStep = 0;
            tempTime = 0;
            darkenerTime = System.nanoTime();
            state = GAME_LEVEL_END;
        }
        if(world.state == World.WORLD_STATE_GAME_OVER){
            darkenerTime = System.nanoTime();
            state = GAME_OVER;
        }
    }

    /**
     * Only reads buttons and never calls `world.update`, so the world stays frozen while paused.
     */
    private void updatePaused() {
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
            if(event.type == TouchEvent.TOUCH_UP){
                touchPoint.set(event.x, event.y);
                guiCam.touchToWorld(touchPoint);
                    if(OverlapTester.pointInRectangle(resumeBounds, touchPoint)){
                        Assets.playSound(Assets.buttonClickSound);
                        // The time base is reset on resume, the same way as when leaving the ready
                        // state.
                        world.lastTimeCheck = System.currentTimeMillis();
                        state = GAME_RUNNING;
                        return;
                    }
                    else{
                        if(OverlapTester.pointInRectangle(restartBounds, touchPoint)){
                            Assets.playSound(Assets.buttonClickSound);
                            mode = MODE_GEAR;
                            state = GAME_READY;
                            saved = false;
                            // Rebuilds the same stage and level. The renderer is rebuilt too
                            // because it was constructed around the old world.
                            world = new World(world.currentStage, world.currentLevel, game);
                            renderer = new WorldRenderer(glGraphics, batcher, world);
                            return;
                        }
                        else{
                            if(OverlapTester.pointInRectangle(quitBounds, touchPoint)){
                            	Assets.playSound(Assets.buttonClickSound);
                            	// State stays paused during the fade-out, so the pause menu keeps
                            	// drawing until the switch.
                            	startTime = System.nanoTime();
                            	SwitchTo = "MainMenuScreen";
                                return;                                
                            }
                        }
                    }
                }
        }
    }
    
    /**
     * Plays the level-end tally in four steps, each paced by 0.2-second ticks of `tempTime`. Touch
     * input is read only after the score has been saved, and the world keeps updating throughout.
     */
    private void updateLevelEnd(float deltaTime) {
    	tempTime += deltaTime;
    	BouncingYouWon.update(deltaTime);
    	Star1.update(deltaTime);
    	Star2.update(deltaTime);
    	Star3.update(deltaTime);
    	if(AnimationStep == 0){
    		// Each tick scans columns 0..12 and, within each, rows 7 down to 0, and handles only
    		// the first occupied gear with move 1 whose condition is not 1, 2 or 10. Marking that
    		// gear condition 10 excludes it from later scans, so three such gears give +3000 over
    		// three ticks, and a fourth tick finding none moves on.
    		if(tempTime >= 0.2){
            	boolean somethingChanged = false;
            	main:
            	for(int x = 0; x < 13; x++)
            		for(int y = 7; y >= 0; y--){
                		if(world.playGear[x][y].state != 1)
                			if(world.playGear[x][y].state != 0)
            					if(world.playGear[x][y].condition != 2)
            						if(world.playGear[x][y].condition != 1)
                    					if(world.playGear[x][y].condition != 10)
            							if(world.playGear[x][y].move == 1){
            								world.playGear[x][y].condition = 10;
            								somethingChanged = true;
            								world.score += 1000;
            							break main;
            							}
            	}
            	if(somethingChanged)
            		tempTime = 0;
            	else{
            		tempTime = 0;
            		AnimationStep++;                			
            	}
    		}		
    	}
    	else if(AnimationStep == 1){
    		// Same scan order. Gears that still have an effect but did not reach move 1 lose 1000
    		// points each, one per tick; clearing `effect` keeps a gear from matching again.
    		if(tempTime >= 0.2){
            	boolean somethingChanged = false;
            	main:
            	for(int x = 0; x < 13; x++)
            		for(int y = 7; y >= 0; y--){
                		if(world.playGear[x][y].effect != 0)
                			if(world.playGear[x][y].state != 1)
                        		if(world.playGear[x][y].state != 0)
                					if(world.playGear[x][y].condition != 2)
                						if(world.playGear[x][y].condition != 1)
                        					if(world.playGear[x][y].condition != 10)
                                				if(world.playGear[x][y].move != 1){
                                						world.playGear[x][y].effect = 0;
        									    somethingChanged = true;
        									    world.score -= 1000;
        										break main;            										
                        									}
            	}
            	if(somethingChanged)
            		tempTime = 0;
            	else{
            		tempTime = 0;
            		AnimationStep++;                			
            	}
    		}		
    	}
    	else if(AnimationStep == 2){
    	        	// Turns remaining time into score in 1000-unit chunks, one per tick, with
    	        	// partial chunks rounded up. For `remainingTime` 2500: 1500, 500, then -500,
    	        	// which is clamped to 0, for +3000 in total. If it is already 0 the step just
    	        	// advances.
    	        	if(tempTime >= 0.2){
    	        		tempTime = 0;
    	        		if (world.remainingTime > 0){	    	        		
                    		world.score += 1000;
                    		world.remainingTime -= 1000;
    	        		}
    	        		if (world.remainingTime <= 0){
                    			world.remainingTime = 0;
                    			AnimationStep++;
    	        		}
    	        	}
    	        }
    	else if(AnimationStep == 3){
    		// Stars appear one after another: each next star shows once the previous one's
    		// `textWidth` has shrunk to its `endTextWidth`. The save happens once, when the third
    		// star finishes.
    		Star1.visible = true;
    		if(Star1.textWidth <= Star1.endTextWidth){
    			Star2.visible = true;
    		}
    		if(Star2.textWidth <= Star2.endTextWidth){
    			Star3.visible = true;
    		}
    		if (Star3.textWidth <= Star3.endTextWidth){
    			if(!saved){
    				// `world.stars` is set by `presentLevelEnd` on earlier frames, so the stored
    				// star count is the one shown on screen.
    				SettingsScores.addScore(world.levelData.ID, world.score, world.stars);
					SettingsScores.save(game.getFileIO());
    				saved = true;
    			}
    		}
    	}
    	if(saved){
	        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
	        int len = touchEvents.size();
	        for (int i = 0; i < len; i++) {
	            TouchEvent event = touchEvents.get(i);
	            if(event.type == TouchEvent.TOUCH_UP){
	                touchPoint.set(event.x, event.y);
	                guiCam.touchToWorld(touchPoint);
                    // Next-level button: if a higher level exists in this stage it starts that
                    // level; after the last level it fades to the main menu instead. No return
                    // follows, but the point cannot also hit restart (x 588..692) or quit (x
                    // 418..522).
                    if(OverlapTester.pointInRectangle(WONresumeBounds, touchPoint)){
                        Assets.playSound(Assets.buttonClickSound);
                        int stage = world.currentStage;
                    	if(world.currentLevel < SettingsLevels.getLevelCount(game, stage)){
                            int level = world.currentLevel + 1;
	                        mode = MODE_GEAR;
	                        state = GAME_READY;
	                        saved = false;
		                    world = new World(stage, level, game);
		                    renderer = new WorldRenderer(glGraphics, batcher, world);
	                        return;
                    		}
                    	startTime = System.nanoTime();
                    	SwitchTo = "MainMenuScreen";
	                    }
	                    if(OverlapTester.pointInRectangle(WONrestartBounds, touchPoint)){
	                        Assets.playSound(Assets.buttonClickSound);
	                        mode = MODE_GEAR;
	                        state = GAME_READY;
	                        saved = false;
	                        world = new World(world.currentStage, world.currentLevel, game);
	                        renderer = new WorldRenderer(glGraphics, batcher, world);
	                        return;
	                    }
	                    if(OverlapTester.pointInRectangle(WONquitBounds, touchPoint)){
	                        Assets.playSound(Assets.buttonClickSound);
	                    	startTime = System.nanoTime();
	                    	SwitchTo = "MainMenuScreen";
	                        return;                                
	                    }
	                }    		
	            }
    	}
    	world.update(deltaTime);
    }

    /**
     * Offers only restart and quit; the world keeps updating behind the overlay.
     */
    private void updateGameOver(float deltaTime) {
    	BouncingGameOver.update(deltaTime);
    	List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        int len = touchEvents.size();
        for (int i = 0; i < len; i++) {
            TouchEvent event = touchEvents.get(i);
                if(event.type == TouchEvent.TOUCH_UP) {
                    touchPoint.set(event.x, event.y);
                    guiCam.touchToWorld(touchPoint);

                        if(OverlapTester.pointInRectangle(GAMEOVERrestartBounds, touchPoint)) {
                            Assets.playSound(Assets.buttonClickSound);
                            mode = MODE_GEAR;
                            state = GAME_READY;
                            saved = false;
                            world = new World(world.currentStage, world.currentLevel, game);
                            renderer = new WorldRenderer(glGraphics, batcher, world);
                            return;                                
                        }
                        else{
                            if(OverlapTester.pointInRectangle(GAMEOVERquitBounds, touchPoint)){
                                Assets.playSound(Assets.buttonClickSound);
                            	startTime = System.nanoTime();
                            	SwitchTo = "MainMenuScreen";
                                return;                                
                            }
                        }
                    }
                
        }
        world.update(deltaTime);
    }

    /**
     * Draws each frame in layers: background, fading world, HUD, state overlay, bombed gear. It
     * then restores opaque drawing and flags a completed fade-out.
     */
    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.getGL();
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        guiCam.setViewportAndMatrices();

        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        // The background repeats every six levels. For example, level 9 gives (9-1)%6 = 2, the
        // third image, drawn 800x1280 and rotated 90 degrees to fill the screen. Levels 1..3 of
        // each cycle use `Backgrounds1` and 4..6 use `Backgrounds2`; a level of 0 gives -1 and no
        // background.
        if (((world.currentLevel - 1) % 6) == 0){
        	batcher.beginBatch(Assets.Backgrounds1);
        	batcher.drawSprite(640, 400, 1280, 800, Assets.colorBackground1);
        	batcher.endBatch();
        }
        else
            if (((world.currentLevel - 1) % 6) == 1){
            	batcher.beginBatch(Assets.Backgrounds1);
            	batcher.drawSprite(640, 400, 1280, 800, Assets.colorBackground2);
            	batcher.endBatch();
            }
        else
            if (((world.currentLevel - 1) % 6) == 2){
            	batcher.beginBatch(Assets.Backgrounds1);
            	batcher.drawSprite(640, 400, 800, 1280, 90, Assets.colorBackground3);
		        batcher.endBatch();
            }
        else
	        if (((world.currentLevel - 1) % 6) == 3){
	        	batcher.beginBatch(Assets.Backgrounds2);
            	batcher.drawSprite(640, 400, 1280, 800, Assets.colorBackground4);
            	batcher.endBatch();
	        }
        else
	        if (((world.currentLevel - 1) % 6) == 4){
	        	batcher.beginBatch(Assets.Backgrounds2);
            	batcher.drawSprite(640, 400, 1280, 800, Assets.colorBackground5);
            	batcher.endBatch();
            	}
        else
        	if (((world.currentLevel - 1) % 6) == 5){
        		batcher.beginBatch(Assets.Backgrounds2);
	    		batcher.drawSprite(640, 400, 800, 1280, 90, Assets.colorBackground6);
	        	batcher.endBatch();
	        	}
	
        // The fade factor is elapsed seconds since `startTime` times 3, so a fade lasts 1/3 s.
        // Alpha rises to 1 with no switch pending and falls to 0 once `SwitchTo` is set; 0.1 s
        // after quit it is 0.7.
        int SwitchFactor = 3;
        float ratio = ( System.nanoTime() - startTime ) / 1000000000.0f;
        float multiplicator = (ratio * SwitchFactor);
    	gl.glColor4f(1, 1, 1, SwitchTo.equals("") ? Math.min(multiplicator, 1) : 1 - Math.min(multiplicator, 1));
    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        
        renderer.render();
        
        // The top-left HUD shows a crosshair in bomb mode, otherwise the bomb icon with a 1..3
        // count digit, and nothing when no bombs remain. The top-right shows the next gear type
        // for 10, 20 or 30.
        batcher.beginBatch(Assets.background);
        if(mode == MODE_BOMB)
            batcher.drawSprite(54, 746, 108, 108, Assets.crosshair);
        else
            if(world.remainingBombs == 3){
                batcher.drawSprite(54, 746, 108, 108, Assets.bomb);
                batcher.drawSprite(28, 772, 34, 45, Assets.num3);                	
            }
            else if(world.remainingBombs == 2){
                batcher.drawSprite(54, 746, 108, 108, Assets.bomb);
                batcher.drawSprite(28, 772, 34, 45, Assets.num2);                	
            }
            else if(world.remainingBombs == 1){
                batcher.drawSprite(54, 746, 108, 108, Assets.bomb);
                batcher.drawSprite(28, 772, 34, 45, Assets.num1);                	
            }
        if(world.NextGearType == 10)
            batcher.drawSprite(1226, 746, 108, 108, Assets.previewSmall);
        else if(world.NextGearType == 20)
            batcher.drawSprite(1226, 746, 108, 108, Assets.previewMiddle);
        else if(world.NextGearType == 30)
            batcher.drawSprite(1226, 746, 108, 108, Assets.previewBig);
        

        // The time bar shrinks from its right end. With 30000 left of 60000 the width is 522 and
        // its centre is 522/2+118 = 379, so the left edge stays at 118, where the 1044-wide back
        // bar starts (640-522). A negative width is drawn as 0.
        float width = ((1044L * world.remainingTime) / world.levelTime);
        batcher.drawSprite(640, 786, 1044, 20, Assets.timeLineBack);
        batcher.drawSprite((width / 2) + 118, 786, width < 0 ? 0 : width, 20, Assets.timeLine);
        batcher.drawSprite(642, 784, 1054, 30, Assets.timeLineBorder);
        // While the world is stopped, a second bar 20 units lower shows the remaining stop time
        // with the same layout.
        if(world.isStopped){
            float widthStopTime = ((1044L * world.remainingStopTime) / world.stopTime);
            batcher.drawSprite(640, 766, 1044, 20, Assets.timeLineBack);
            batcher.drawSprite((widthStopTime / 2) + 118, 766, widthStopTime < 0 ? 0 : widthStopTime, 20, Assets.timeLineStop);
            batcher.drawSprite(642, 764, 1054, 30, Assets.timeLineBorder);
        }
        	
        batcher.endBatch();
        
        switch(state) {
        case GAME_READY:
            presentReady();
            break;
        case GAME_RUNNING:
        	presentRunning();
            break;
        case GAME_PAUSED:
            presentPaused();
            break;
        case GAME_LEVEL_END:
            presentLevelEnd();
            break;
        case GAME_OVER:
            presentGameOver();
            break;
        }
        
        // The bombed gear is drawn on top at its old pin position, using `bounds.lowerLeft` as
        // grid column and row and shifting it vertically by `position.y`. Its update runs here,
        // only while `effect` is 1.
        if (bombedGear != null)
        	if(bombedGear.effect == 1){
        		batcher.beginBatch(Assets.gears);
        		if(bombedGear.state == 10)
        			batcher.drawSprite(124+bombedGear.bounds.lowerLeft.x*86, Assets.PinOffsetY + 99+bombedGear.bounds.lowerLeft.y*86+bombedGear.position.y, 66, 66, bombedGear.RotationAngle, Assets.gearSmall);
        		else if(bombedGear.state == 20)
        			batcher.drawSprite(124+bombedGear.bounds.lowerLeft.x*86, Assets.PinOffsetY + 99+bombedGear.bounds.lowerLeft.y*86+bombedGear.position.y, 128, 128, bombedGear.RotationAngle, Assets.gearMiddle);
        		else if(bombedGear.state == 30)
        			batcher.drawSprite(124+bombedGear.bounds.lowerLeft.x*86, Assets.PinOffsetY + 99+bombedGear.bounds.lowerLeft.y*86+bombedGear.position.y, 190, 190, bombedGear.RotationAngle, Assets.gearBig);
        		batcher.endBatch();
        		bombedGear.update(deltaTime);
        	}
        // Returns to opaque white so later frames and overlays start from full alpha.
        gl.glColor4f(1, 1, 1, 1);
    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glDisable(GL10.GL_BLEND);
        // The fade-out has finished 1/3 s after `startTime`; the next `update` performs the
        // switch.
        if(!SwitchTo.equals(""))
        	if(1 - Math.min(multiplicator, 1) <= 0)
        		SwitchToComplete = true;
    }

    /**
     * Darkens the screen and shows three centred columns at x 390, 640 and 890: available gear
     * types, level time and bombs.
     */
    private void presentReady() {
        batcher.beginBatch(Assets.background);
        batcher.drawSprite(640, 400, 1280, 800, Assets.darkenerRectangle);
    	batcher.drawSprite(BouncingReady.position.x, BouncingReady.position.y + 50, BouncingReady.textWidth, BouncingReady.textHeight, BouncingReady.Asset);
    	
    	batcher.drawSprite(390, 340, 158, 56, Assets.stringGearsizes);
    	batcher.drawSprite(640, 340, 158, 56, Assets.stringTime);
    	batcher.drawSprite(890, 340, 158, 56, Assets.stringBombs);
    	
    	// Centres the gear previews on x 390 at 90-unit spacing; three types give an offset of 90,
    	// so icons land at 300, 390 and 480.
    	float previewLeftOffset = ((world.levelData.AvailableGearTypes.length - 1)*(90))/2;
    	for(int typeCount = 0; typeCount < world.levelData.AvailableGearTypes.length; typeCount++){
	        if(world.levelData.AvailableGearTypes[typeCount].equals("10"))
	            batcher.drawSprite(390 - previewLeftOffset + (typeCount * 90), 280, 108, 108, Assets.previewSmall);
	        else if(world.levelData.AvailableGearTypes[typeCount].equals("20"))
	            batcher.drawSprite(390 - previewLeftOffset+ (typeCount * 90), 280, 108, 108, Assets.previewMiddle);
	        else if(world.levelData.AvailableGearTypes[typeCount].equals("30"))
	            batcher.drawSprite(390 - previewLeftOffset + (typeCount * 90), 280, 108, 108, Assets.previewBig);
    	}

    	// Writes `levelTime`/1000 digit by digit, 58 apart and centred on x 640; 120 puts its
    	// digits at 582, 640 and 698.
    	float timeLeft = ((String.valueOf(world.levelTime / 1000).length() - 1)*(58))/2;
		for(int i = 0; i < String.valueOf(world.levelTime / 1000).length(); i++){
			if(String.valueOf(world.levelTime / 1000).substring(i, i+1).equals("1"))
			    batcher.drawSprite(640 -timeLeft + (i * 58), 280, 76, 100, Assets.num1);
			else if(String.valueOf(world.levelTime / 1000).substring(i, i+1).equals("2"))
			    batcher.drawSprite(640 -timeLeft + (i * 58), 280, 76, 100, Assets.num2);
			else if(String.valueOf(world.levelTime / 1000).substring(i, i+1).equals("3"))
			    batcher.drawSprite(640 -timeLeft + (i * 58), 280, 76, 100, Assets.num3);
			else if(String.valueOf(world.levelTime / 1000).substring(i, i+1).equals("4"))
			    batcher.drawSprite(640 -timeLeft + (i * 58), 280, 76, 100, Assets.num4);
			else if(String.valueOf(world.levelTime / 1000).substring(i, i+1).equals("5"))
			    batcher.drawSprite(640 -timeLeft + (i * 58), 280, 76, 100, Assets.num5);
			else if(String.valueOf(world.levelTime / 1000).substring(i, i+1).equals("6"))
			    batcher.drawSprite(640 -timeLeft + (i * 58), 280, 76, 100, Assets.num6);
			else if(String.valueOf(world.levelTime / 1000).substring(i, i+1).equals("7"))
			    batcher.drawSprite(640 -timeLeft + (i * 58), 280, 76, 100, Assets.num7);
			else if(String.valueOf(world.levelTime / 1000).substring(i, i+1).equals("8"))
			    batcher.drawSprite(640 -timeLeft + (i * 58), 280, 76, 100, Assets.num8);
			else if(String.valueOf(world.levelTime / 1000).substring(i, i+1).equals("9"))
			    batcher.drawSprite(640 -timeLeft + (i * 58), 280, 76, 100, Assets.num9);
			else if(String.valueOf(world.levelTime / 1000).substring(i, i+1).equals("0"))
			    batcher.drawSprite(640 -timeLeft + (i * 58), 280, 76, 100, Assets.num0);
		}
    	// Bomb counts 0..3 show a digit; any other count leaves the icon out entirely.
    	if(world.remainingBombs == 3){
            batcher.drawSprite(890, 280, 108, 108, Assets.bomb);
            batcher.drawSprite(864, 306, 34, 45, Assets.num3);                	
        }
        else if(world.remainingBombs == 2){
            batcher.drawSprite(890, 280, 108, 108, Assets.bomb);
            batcher.drawSprite(864, 306, 34, 45, Assets.num2);                	
        }
        else if(world.remainingBombs == 1){
            batcher.drawSprite(890, 280, 108, 108, Assets.bomb);
            batcher.drawSprite(864, 306, 34, 45, Assets.num1);                	
        }
        else if(world.remainingBombs == 0){
            batcher.drawSprite(890, 280, 108, 108, Assets.bomb);
            batcher.drawSprite(864, 306, 34, 45, Assets.num0);                	
        }
        batcher.endBatch();
    }

    /**
     * The pause icon at (54, 54) lies inside `pauseBounds`. The VorbiddenSymbol is drawn only
     * after a refused placement has made it visible.
     */
    private void presentRunning() {
        batcher.beginBatch(Assets.background);
        batcher.drawSprite(54, 54, 108, 108, Assets.pause);
        if(VorbiddenSymbol.visible)
        	batcher.drawSprite(VorbiddenSymbol.position.x, VorbiddenSymbol.position.y, VorbiddenSymbol.textWidth, VorbiddenSymbol.textHeight, VorbiddenSymbol.Asset);
        batcher.endBatch();    
    }

    /**
     * Sets its own alpha, rising from 0 to 1 over 1/3 s since `darkenerTime`, in place of the
     * screen-fade alpha for these overlay sprites.
     */
    private void presentPaused() {
        GL10 gl = glGraphics.getGL();
            float ratio = ( System.nanoTime() - darkenerTime ) / 1000000000.0f;
            float multiplicator = (ratio * 3);
            gl.glColor4f(1, 1, 1, Math.min(multiplicator, 1));
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        batcher.beginBatch(Assets.background);
            batcher.drawSprite(640, 400, 1280, 800, Assets.darkenerRectangle);
            // The menu image spans x 300..980 and y 289..511, framing the three pause buttons at y
            // 348..452.
            batcher.drawSprite(640, 400, 680, 222, Assets.pauseMenu);
            batcher.endBatch();
    }

    /**
     * Fades in the win overlay and recomputes `world.stars` from the score thresholds every frame.
     * It draws each visible star in the earned or unearned art, tilting the side stars by ±24
     * degrees, and shows the win menu only once the score has been saved.
     */
    private void presentLevelEnd() {
        GL10 gl = glGraphics.getGL();
        float ratio = ( System.nanoTime() - darkenerTime ) / 1000000000.0f;
        float multiplicator = (ratio * 3);
        gl.glColor4f(1, 1, 1, Math.min(multiplicator, 1));
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        
        batcher.beginBatch(Assets.background);
            batcher.drawSprite(640, 400, 1280, 800, Assets.darkenerRectangle);
            if(world.score >= world.levelData.MinScoreStar3)
                world.stars = 3;
            else if(world.score < world.levelData.MinScoreStar3 && world.score >= world.levelData.MinScoreStar2)
                world.stars = 2;
            else if(world.score < world.levelData.MinScoreStar2 && world.score >= world.levelData.MinScoreStar1)
                world.stars = 1;
            else if(world.score < world.levelData.MinScoreStar1)
                world.stars = 0;
    		if(Star1.visible){
    			Star1.Asset = world.stars >= 1 ? Assets.star : Assets.starNot;
		        batcher.drawSprite(440, 555, Star1.textWidth, Star1.textHeight, 24, Star1.Asset);
    		}
    		if(Star2.visible){
    			Star2.Asset = world.stars >= 2 ? Assets.star : Assets.starNot;
		        batcher.drawSprite(640, 600, Star2.textWidth, Star2.textHeight, Star2.Asset);
    		}
    		if(Star3.visible){
    			Star3.Asset = world.stars >= 3 ? Assets.star : Assets.starNot;
		        batcher.drawSprite(840, 555, Star3.textWidth,  Star3.textHeight, -24, Star3.Asset);
    		}
    		batcher.drawSprite(BouncingYouWon.position.x, BouncingYouWon.position.y + 40, BouncingYouWon.textWidth, BouncingYouWon.textHeight, BouncingYouWon.Asset);
            if(saved){
            	batcher.drawSprite(640, 200, 680, 222, Assets.winMenu);
	    	}
	    	// Score digits are centred on x 640 like the ready screen's time. A negative score's
	    	// minus sign matches no digit and is left blank.
	    	batcher.drawSprite(634, 385, 128, 54, Assets.stringPoints);
	    	
	    	float scoreLeft = ((String.valueOf(world.score).length() - 1)*(58))/2;
			for(int i = 0; i < String.valueOf(world.score).length(); i++){
				if(String.valueOf(world.score).substring(i, i+1).equals("1"))
				    batcher.drawSprite(640 -scoreLeft + (i * 58), 330, 76, 100, Assets.num1);
				else if(String.valueOf(world.score).substring(i, i+1).equals("2"))
				    batcher.drawSprite(640 -scoreLeft + (i * 58), 330, 76, 100, Assets.num2);
				else if(String.valueOf(world.score).substring(i, i+1).equals("3"))
				    batcher.drawSprite(640 -scoreLeft + (i * 58), 330, 76, 100, Assets.num3);
				else if(String.valueOf(world.score).substring(i, i+1).equals("4"))
				    batcher.drawSprite(640 -scoreLeft + (i * 58), 330, 76, 100, Assets.num4);
				else if(String.valueOf(world.score).substring(i, i+1).equals("5"))
				    batcher.drawSprite(640 -scoreLeft + (i * 58), 330, 76, 100, Assets.num5);
				else if(String.valueOf(world.score).substring(i, i+1).equals("6"))
				    batcher.drawSprite(640 -scoreLeft + (i * 58), 330, 76, 100, Assets.num6);
				else if(String.valueOf(world.score).substring(i, i+1).equals("7"))
				    batcher.drawSprite(640 -scoreLeft + (i * 58), 330, 76, 100, Assets.num7);
				else if(String.valueOf(world.score).substring(i, i+1).equals("8"))
				    batcher.drawSprite(640 -scoreLeft + (i * 58), 330, 76, 100, Assets.num8);
				else if(String.valueOf(world.score).substring(i, i+1).equals("9"))
				    batcher.drawSprite(640 -scoreLeft + (i * 58), 330, 76, 100, Assets.num9);
				else if(String.valueOf(world.score).substring(i, i+1).equals("0"))
				    batcher.drawSprite(640 -scoreLeft + (i * 58), 330, 76, 100, Assets.num0);
			}
        batcher.endBatch();
    }

    /**
     * The game over menu spans x 474..806 and y 189..411, framing the restart (503..607) and quit
     * (673..777) buttons.
     */
    private void presentGameOver() {
        GL10 gl = glGraphics.getGL();
        float ratio = ( System.nanoTime() - darkenerTime ) / 1000000000.0f;
        float multiplicator = (ratio * 3);
        gl.glColor4f(1, 1, 1, Math.min(multiplicator, 1));
    	gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);        
    	
    	batcher.beginBatch(Assets.background);
        batcher.drawSprite(640, 400, 1280, 800, Assets.darkenerRectangle);
        batcher.drawSprite(BouncingGameOver.position.x, BouncingGameOver.position.y, BouncingGameOver.textWidth, BouncingGameOver.textHeight, BouncingGameOver.Asset);
        batcher.drawSprite(640, 300, 332, 222, Assets.gameoverMenu);
        batcher.endBatch();
    }
    
    /**
     * Pausing from outside the screen affects only the running state; the other states already
     * wait for input.
     */
    @Override
    public void pause() {
        if(state == GAME_RUNNING){
            darkenerTime = System.nanoTime();
            state = GAME_PAUSED;
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }

	/**
	 * Back toggles between running and paused, restamping the world's time base on resume. In any
	 * other state it starts the fade to the main menu, and pressing it again during the fade
	 * restarts the fade.
	 */
	@Override
	public void backPressed() {
		if(state == GAME_RUNNING){
            darkenerTime = System.nanoTime();
            state = GAME_PAUSED;
        }
        else if(state == GAME_PAUSED){
            world.lastTimeCheck = System.currentTimeMillis();
            state = GAME_RUNNING;
        }
		else{
        	startTime = System.nanoTime();
        	SwitchTo = "MainMenuScreen";
        }
	}
}
