/*
 * Moves one ember a tick: it rises at its own random rate and jitters sideways, and isOut reports
 * once it has passed the room top.
 */
package com.galvelor.GameCore;

import com.galvelor.GameTool.Tool;

/**
 * An ember rising from the bottom of the room to its top: x on screen, y in the room; mode picks one of two
 * pictures.
 */
public class Huo {
	public int x, y, mode;
	int rise;

	public Huo() {
	}

	/** w screen width, b room bottom */
	public void init(int w, int b) {
		x = Tool.nextRandom(0, w);
		y = b - Tool.nextRandom(0, 40);
		mode = Tool.nextRandom(0, 2);
		rise = Tool.nextRandom(2, 5);
	}

	public void move() {
		y -= rise;
		x += Tool.nextRandom(-1, 2);
	}

	public boolean isOut() {
		return y < 0;
	}
}
