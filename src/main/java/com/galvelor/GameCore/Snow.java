/*
 * Moves one flake a tick, 4 pixels down plus its fixed drift, until isArrived once y reaches the
 * landing height picked in init within the band above the room bottom.
 */
package com.galvelor.GameCore;

import com.galvelor.GameTool.Tool;

/**
 * A snowflake: x on screen, y in the room. It falls with a little drift until it lands in the
 * walking band.
 */
public class Snow {
	public int x, y;
	int end, drift;

	public Snow() {
	}

	/** w screen width, b room bottom, h height of the walking band */
	public void init(int w, int b, int h) {
		x = Tool.nextRandom(0, w);
		y = Tool.nextRandom(0, 40);
		end = b - Tool.nextRandom(0, h);
		drift = Tool.nextRandom(-1, 2);
	}

	public void luo() {
		y += 4;
		x += drift;
	}

	public boolean isArrived() {
		return y >= end;
	}
}
