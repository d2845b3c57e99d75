/*
 * Holds one gear on the board: its size state, rotation direction, movement mode and start or end
 * condition. update advances a fall animation or a wobble each frame. A running falling effect
 * takes priority over the wobble, and stateTime advances on every call.
 */
package com.tg.games.geargenius_full;

import com.tg.games.framework.DynamicGameObject;

import java.util.Random;

public class PinGear extends DynamicGameObject{
	
	public static final int STATE_NONE = 0;
	public static final int STATE_BLANK = 1;
	public static final int STATE_SMALL = 10;
	public static final int STATE_MIDDLE = 20;
	public static final int STATE_BIG = 30;
	public static final int ROTATION_NONE = 99;
	public static final int ROTATION_RIGHT = 1;
	public static final int ROTATION_LEFT = 2;
	public static final int MOVE_NONE = 99;
	public static final int MOVE_STOP = 0;
	public static final int MOVE_ROTATE = 1;
	public static final int CONDITION_NONE = 99;
	public static final int CONDITION_START_RIGHT = 1;
	public static final int CONDITION_START_LEFT = 2;
	public static final int CONDITION_END = 10;
	public static final int EFFECT_NONE = 99;
	public static final int EFFECT_FREEFALL = 0;
	public static final int EFFECT_BOMBED = 1;
	
	boolean besucht = false;
		
	float RotationAngle = 0;
	
	public int effect = EFFECT_NONE;
	int temp = 0;
	float stop_rotation = 0f;
	boolean add = true;
		
	int state;
	int rotation;
	int move;
	int condition;
	float stateTime;
	private final Random rand;
	int inc;
	
	public PinGear(float x, float y, int state, int rotation, int move, int condition) {
		// The x and y arguments only reach the superclass constructor. Position is then reset to
		// the origin, so callers must place the gear afterwards.
		super(x, y, 0, 0);
		position.x = 0;
		position.y = 0;
		rand  = new Random();
		// Gives each gear a random fall acceleration step from 8 to 13, so gears that fall
		// together separate.
		inc = rand.nextInt(6)+8;
		this.state = state;
		this.rotation = rotation;
		this.move = move;
		this.condition = condition;
		stateTime = 0;
	}
	
	public void update(float deltaTime) {
		if (effect == EFFECT_FREEFALL) {
			// temp grows by inc each frame, so the drop per frame generally increases. The effect
			// is cleared once y reaches -1000, which returns the gear to the other branches.
			position.y -= (deltaTime * (temp^10));
			temp += inc;
			if (position.y <= -1000) effect = EFFECT_NONE;
		} else if (effect == EFFECT_BOMBED) {
			// The drop is proportional to temp squared, for example temp 4 gives 50*16 = 800 units
			// per second times deltaTime.
			position.y -= (deltaTime * 50*(temp*temp));
			temp += 2;
			if (position.y <= -1000) effect = EFFECT_NONE;
		}
		else if (move == MOVE_STOP) {
			// The wobble changes the angle per call, not per second. Starting from 0, the angle
			// rises by 1, 2 and 3 to reach +6, then falls by 1, 2 and 3 back to 0, repeating every
			// 6 calls.
			if (add) {
				stop_rotation += 1.0f;
				RotationAngle += stop_rotation;				
			} else {
				stop_rotation -= 1.0f;
				RotationAngle -= (3-stop_rotation);				
			}
			
			if (stop_rotation >= 3.0f) add = false;
			else if (stop_rotation <= 0.0f) add = true;
		}
		stateTime += deltaTime;
	}
}
