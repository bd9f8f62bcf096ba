package com.galvelor.GameLib;

import static org.junit.Assert.assertEquals;

import com.playphone.magicsword.Device;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The shipped data through GameLogic's own loaders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class GameDataTest {
	MainThread main;

	void until(int state, int n) {
		for (int i = 0; i < n && GameLogic.gameState != state; i++) {
			Device.tick(main, 1);
		}
		assertEquals(state, GameLogic.gameState);
	}

	@Test
	public void everyStageTheMapsOpenLoads() {
		main = Device.start();
		Device.endVideo(main);
		until(19, 100);
		Device.tap(ShadowDialog.getLatestDialog().findViewById(R.id.relativeLayout));
		Device.tick(main, 2);
		Device.tap(main.findViewById(R.id.newGame));
		until(8, 200);
		for (int map = 0; map < Info.guanKaLen; map++) {
			GameLogic.count[5] = map;
			Info.mapLevel = 0;
			main.gameView.logic.gameStateChangeTo((short) 7, 0);
			until(8, 200);
			assertEquals(map, GameLogic.count[5]);
			Device.tick(main, 5);
		}
	}
}
