/*
 * Point-in-rectangle test that counts points on the edges as inside.
 */
package com.tg.games.framework.math;

public class OverlapTester {
	public static boolean pointInRectangle(Rectangle r, Vector2 p) {
		return r.lowerLeft.x <= p.x && r.lowerLeft.x + r.width >= p.x
				&& r.lowerLeft.y <= p.y && r.lowerLeft.y + r.height >= p.y;
	}
}
