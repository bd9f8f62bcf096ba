/*
 * Taps on the game surface for the town tests: tap sends a down and an up at one point and lets
 * the looper settle. tapNpc aims at the middle of an NPC's beat area shifted by the camera, and
 * menu presses the HUD button and returns the system dialog it must open.
 */
package com.galvelor.logic;

import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
		// Lets any dialog the tap opens be laid out before the caller reads it.
		Device.idle();
	}

	/** A finger taps town NPC i where it stands on the screen. */
	void tapNpc(int i) {
		int[] a = logic.npc[i]._getBeaAera();
		// The area's corners are averaged and the camera offset is added: x from 100 to 140 with
		// camera X −20 gives a tap at 100.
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
