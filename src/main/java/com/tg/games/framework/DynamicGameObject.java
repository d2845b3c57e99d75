/*
 * Game object that also carries a velocity, which starts at zero; position and bounds come from
 * GameObject.
 */
package com.tg.games.framework;

import com.tg.games.framework.math.Vector2;

public class DynamicGameObject extends GameObject {
	public final Vector2 velocity;

	public DynamicGameObject(float x, float y, float width, float height) {
		super(x, y, width, height);
		velocity = new Vector2();
	}
}
