package com.galvelor.GameTool;

import android.view.MotionEvent;

/**
 * Listener of a Teach tutorial.
 */
public interface Interface {
	/**
	 * A handled touch of tutorial index; value is {step, x, y}.
	 */
	void action(int index, int[] value, MotionEvent event);

	/**
	 * type is Teach.OPEN (0) when a step starts and Teach.CLOSE (1) when the tutorial ends.
	 */
	void state(int index, byte type);
}
