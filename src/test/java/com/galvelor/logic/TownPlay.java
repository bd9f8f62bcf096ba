package com.galvelor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.playphone.magicsword.Device;
import com.playphone.magicsword.Session;
import com.wild.blood.R;

/** The way to the town and its screens, as the jobs tests of this package take it. */
abstract class TownPlay extends Session {
	/** A finger taps the game screen at (x, y). */
	void tap(int x, int y) {
		View v = main.findViewById(R.id.surfaceView1);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		Device.idle();
	}

	/**
	 * The prologue played to its end, back in town (map 0), where the heroes start anew; the
	 * town's lessons (rmsOnealEvent[5]) are behind and the tutorials have reached teachId.
	 */
	void toTown(int teachId) {
		newGame();
		GameLogic.rmsOnealEvent[2] = 1;
		GameLogic.rmsOnealEvent[3] = 1;
		GameLogic.rmsOnealEvent[5] = 8;
		Info.teachId = (short) teachId;
		logic.backToTown();
		until(7, 2);
		until(8, 200);
		assertEquals(0, GameLogic.count[5]);
		Device.tick(main, 2);
		assertEquals(0, GameLogic.count[0]);
	}

	/** A finger taps town NPC i where it stands on the screen. */
	void tapNpc(int i) {
		int[] a = logic.npc[i]._getBeaAera();
		tap((a[0] + a[2]) / 2 + logic.GameCamera.getX(), (a[1] + a[3]) / 2 + logic.GameCamera.getY());
		Device.tick(main, 2);
	}

	/** The HUD's menu button (top right) opens the in-game menu. */
	SystemView menu() {
		tap(770, 30);
		assertSame(logic.system, top());
		return logic.system;
	}
}
