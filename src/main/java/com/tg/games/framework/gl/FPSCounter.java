package com.tg.games.framework.gl;

// GameScreen constructs one and never asks it anything.
public class FPSCounter {
}
