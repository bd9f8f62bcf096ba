/*
 * Sets the contract for a game screen. The loop thread calls updata and then buildGraphics each
 * tick, while onTouch arrives through a touch listener on the UI thread, so any state that both
 * touch handling and the per-tick calls use is reached from two threads.
 */
package com.playphone.magicsword;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * Base of the game screen. It is not a View: it draws on the holder of MainThread's
 * R.id.surfaceView1, which MainThread sets in surfaceHoler, and MainThread's loop thread calls
 * updata() and buildGraphics() once a tick.
 */
public abstract class BaseView implements SurfaceHolder.Callback {
	/** The running game activity, set by MainThread.onCreate before the view is built. */
	public static MainThread main;
	/**
	 * Null until MainThread.onCreate assigns the holder of R.id.surfaceView1, which happens before
	 * the loop thread starts.
	 */
	protected SurfaceHolder surfaceHoler;

	/** 逻辑更新 */
	public abstract void updata();

	/** 绘制一帧 */
	public abstract void buildGraphics();

	/** Touches on R.id.surfaceView1, forwarded by MainThread. */
	public abstract void onTouch(View v, MotionEvent event);
}
