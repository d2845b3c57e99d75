package com.tg.games.framework;

import com.tg.games.framework.math.Rectangle;
import com.tg.games.framework.math.Vector2;

public class GameObject {
	// position is the centre; bounds start at its lower left corner
	public final Vector2 position;
	public final Rectangle bounds;

	public GameObject(float x, float y, float width, float height) {
		this.position = new Vector2(x, y);
		this.bounds = new Rectangle(x - width / 2, y - height / 2, width, height);
	}
}
