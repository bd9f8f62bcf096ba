/*
 * Global key state shared through static fields: setKeyCode records the newest press and replaces
 * any earlier key, while clearKeyCode undoes it only for that same key. gameState is not read.
 */
package com.galvelor.GameTool;

/**
 * The one key held at a time: -1 none, 0 up, 1 down, 2 left, 3 right, 4 OK (Const.KEY_UP to
 * KEY_OK). gameState is the caller's GameLogic.gameState.
 */
public class Key {
	public static int key = -1;
	public static boolean isKeyRepeat;

	public static void setKeyCode(int k, int gameState) {
		key = k;
		isKeyRepeat = true;
	}

	/**
	 * Releases k only while k is the key held, so a later key is not lost.
	 */
	public static void clearKeyCode(int k, int gameState) {
		// E.g. press up (0), then left (2), then release up: key stays 2.
		if (key == k) {
			key = -1;
			isKeyRepeat = false;
		}
	}
}
