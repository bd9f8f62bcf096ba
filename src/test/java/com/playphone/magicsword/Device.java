/*
 * Stands in for the device parts Robolectric lacks so the real game loop can run step by step.
 * start builds MainThread, pauses Robolectric's frames, gives the game a fake surface drawing into
 * frame and tells the game's surface callbacks it exists. After that the caller drives time
 * itself: tick runs update, draw and 80 ms of the main looper per turn, and tap, finger and idle
 * send touches and settle the looper. Play.show later reads frame to picture the surface.
 */
package com.playphone.magicsword;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.VideoView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.wild.blood.R;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The device's part that Robolectric leaves out, shared by the tests and the runner: the game
 * surface hands out a canvas on a bitmap and reports itself created, media players prepare, the
 * intro video ends, and the game loop's ticks run on the caller's thread.
 */
public class Device {
	/** What the game surface shows. */
	public static Bitmap frame;

	/** Starts MainThread as Android does, without its loop thread: ticks come from tick(). */
	public static MainThread start() {
		// Every media source reports a 600000 ms length, so the game's players can prepare with no
		// real file.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		MainThread main = Robolectric.buildActivity(MainThread.class).create().start().postCreate(null)
				.visible().get();
		// Screen frames come one a turn, as the loop's clock runs. Robolectric's own frames run
		// the clock on by themselves, so a button that pulses on a timer never lets it fall idle.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(80));
		// Sized as surfaceChanged reports it, so the game's drawing fits the bitmap.
		frame = Bitmap.createBitmap(main.width, main.height, Bitmap.Config.ARGB_8888);
		SurfaceView view = (SurfaceView) main.findViewById(R.id.surfaceView1);
		SurfaceHolder surface = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(frame);
			}

			@Override
			public void unlockCanvasAndPost(Canvas canvas) {
			}
		};
		// The game draws through this holder: each lock hands a new canvas on frame, and posting
		// does nothing, so frame keeps the last picture.
		main.gameView.surfaceHoler = surface;
		// Each callback on the view's own holder learns the surface exists, at the game's width
		// and height.
		for (SurfaceHolder.Callback c : ((ShadowSurfaceView.FakeSurfaceHolder) view.getHolder()).getCallbacks()) {
			c.surfaceCreated(surface);
			c.surfaceChanged(surface, 0, main.width, main.height);
		}
		idle();
		return main;
	}

	/** The intro video plays to its end. */
	public static void endVideo(MainThread main) {
		VideoView video = (VideoView) main.findViewById(R.id.videoView);
		// The completion listener is called by hand with a null player, as if the video had ended.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		idle();
	}

	/** n turns of MainThread's loop, each taking its 80 ms. */
	public static void tick(MainThread main, int n) {
		for (int i = 0; i < n; i++) {
			// One turn updates, draws, drops the canvas's draw record, then moves the looper clock
			// 80 ms so posted work due in that time runs.
			main.gameView.updata();
			main.gameView.buildGraphics();
			forget(main.gameView.buffCanvas);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
		}
	}

	/**
	 * Robolectric's legacy canvas keeps a record of every draw on it and on its bitmap, which a
	 * screen drawn 12 times a second would grow without end.
	 */
	static void forget(Canvas canvas) {
		Object shadow = Shadow.extract(canvas);
		if (shadow instanceof ShadowLegacyCanvas) {
			((ShadowLegacyCanvas) shadow).resetCanvasHistory();
			// The canvas's bitmap is read by reflection, and its record is emptied too.
			Bitmap target = ReflectionHelpers.getField(canvas, "mBitmap");
			if (target != null) {
				((ShadowLegacyBitmap) Shadow.extract(target)).setDescription("");
			}
		}
	}

	/** A finger taps the view. */
	public static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2, v.getHeight() / 2, 0));
		// Both events fall at the view's centre, the up 50 ms after the down.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2, v.getHeight() / 2, 0));
		idle();
	}

	/**
	 * A finger on the screen, on whatever shows at its points: down at the first point, through
	 * the others a turn each, held for at most hold turns until stop holds, then up.
	 */
	public static void finger(MainThread main, BooleanSupplier stop, int hold, int... p) {
		// Events go to the decor view, so they reach whatever lies under the points. p holds x,y
		// pairs: with hold 3 and p of 10,20,30,40 it goes down at (10,20), moves to (30,40), waits
		// up to 3 turns while stop is false and lifts at (30,40), one turn after each event.
		View v = main.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
		tick(main, 1);
		for (int i = 2; i < p.length; i += 2) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, p[i], p[i + 1], 0));
			tick(main, 1);
		}
		for (int i = 0; i < hold && !stop.getAsBoolean(); i++) {
			tick(main, 1);
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p[p.length - 2], p[p.length - 1], 0));
		tick(main, 1);
	}

	/** Runs what is due, then lets the next screen frame come (it lays out a dialog just shown). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		// Frames are paused, so the next one comes only once the clock is moved on to its vsync
		// time.
		long wait = ShadowChoreographer.getNextVsyncTime() - SystemClock.uptimeMillis();
		if (wait > 0) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
		}
	}
}
