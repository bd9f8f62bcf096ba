/*
 * Loads every stage map in turn: it sets count[5] and mapLevel, asks GameLogic for state 7, waits
 * up to 200 ticks for state 8 and checks that the map index survived. A loader that throws or
 * never reaches state 8 fails the test at that map.
 */
package com.galvelor.GameLib;

import static org.junit.Assert.assertEquals;

import com.playphone.magicsword.Device;
import com.playphone.magicsword.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shipped data through GameLogic's own loaders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameDataTest extends Session {
	@Test
	public void everyStageTheMapsOpenLoads() {
		newGame();
		for (int map = 0; map < Info.guanKaLen; map++) {
			GameLogic.count[5] = map;
			Info.mapLevel = 0;
			main.gameView.logic.gameStateChangeTo((short) 7, 0);
			until(8, 200);
			assertEquals(map, GameLogic.count[5]);
			// A few ticks on each loaded map before the next one, so every map also runs.
			Device.tick(main, 5);
		}
	}
}
