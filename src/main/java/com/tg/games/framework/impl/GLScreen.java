/*
 * Screen that keeps the GL graphics; the Game passed in must be a GLGame, or the cast fails.
 */
package com.tg.games.framework.impl;

import com.tg.games.framework.Game;
import com.tg.games.framework.Screen;

public abstract class GLScreen extends Screen {
	protected final GLGraphics glGraphics;

	public GLScreen(Game game) {
		super(game);
		glGraphics = ((GLGame) game).getGLGraphics();
	}
}
