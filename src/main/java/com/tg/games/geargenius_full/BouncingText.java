/*
 * Gravity pulls the caption down on each update. On reaching restY it is clamped there and
 * rebounds with 40% of its speed, until a rebound falls under SETTLE_SPEED.
 */
package com.tg.games.geargenius_full;

import com.tg.games.framework.DynamicGameObject;
import com.tg.games.framework.gl.TextureRegion;

// A caption that drops in from above, bounces and settles at the given x, y.
public class BouncingText extends DynamicGameObject {
	static final float START_HEIGHT = 800;
	static final float GRAVITY = -3000;
	static final float BOUNCE = 0.4f;
	static final float SETTLE_SPEED = 100;

	public TextureRegion Asset;

	public float textWidth = 0;
	public float textHeight = 0;

	final float restY;

	public BouncingText(float x, float y, float width, float height, TextureRegion asset) {
		super(x, y + START_HEIGHT, width, height);
		this.Asset = asset;
		this.textWidth = width;
		this.textHeight = height;
		this.restY = y;
	}

	public void update(float deltaTime) {
		velocity.y += GRAVITY * deltaTime;
		position.y += velocity.y * deltaTime;
		if (position.y <= restY) {
			position.y = restY;
			// Example: landing at -1000 gives 400 upward, so it bounces; a later landing at -200
			// gives 80, below 100, so it stops.
			velocity.y = -velocity.y * BOUNCE;
			if (velocity.y < SETTLE_SPEED)
				velocity.y = 0;
		}
	}
}
