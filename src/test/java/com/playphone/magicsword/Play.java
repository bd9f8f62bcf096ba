/*
 * Runs the game from its launcher and records each step. play loads the steps, seeds the app's
 * files from DIR, passes the launcher and any gate dialog, then starts MainThread through Device
 * and ends the video. Each step turns into ticks, taps, drags or a back key, followed by show,
 * which composes the activity, the surface's frame and the shown dialogs into a numbered PNG and
 * prints their texts. At the end, files the app removed are removed from DIR and the rest are
 * copied back.
 */
package com.playphone.magicsword;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.wild.blood.R;
import com.wp.cn.ZzzmainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Runs the game under Robolectric from its launcher: mvn -q test -Dtest=Play [-Dsteps=FILE]
 * [-Dfiles=DIR]. Each step of FILE (README) is followed by a PNG of the screen in target/play/ and
 * the texts that show. With no FILE it goes on to the main menu. DIR keeps the app's files from one
 * run to the next, as a device does: the run starts with them and leaves them there when done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class Play {
	MainThread main;
	int shot;

	@Test
	public void play() throws Exception {
		String file = System.getProperty("steps");
		// With no steps, 60 ticks, a tap on relativeLayout and 3 ticks are run, which leads to the
		// main menu.
		List<String> steps = file == null || file.isEmpty() ? Arrays.asList("ticks 60", "tap relativeLayout", "ticks 3")
				: Files.readAllLines(new File(file).toPath());
		String files = System.getProperty("files");
		Path app = RuntimeEnvironment.getApplication().getFilesDir().toPath();
		Path device = files == null || files.isEmpty() ? null : new File(files).toPath();
		// DIR is copied in before the launcher starts so the app finds its files; the paths copied
		// are kept to detect deletions later.
		List<Path> kept = device != null && Files.isDirectory(device) ? copy(device, app) : new ArrayList<Path>();
		Activity launcher = Robolectric.buildActivity(ZzzmainActivity.class).setup().get();
		show("launcher", launcher);
		// A dialog from the tap is shot and dismissed before the game starts.
		Device.tap(launcher.findViewById(com.wp.cn.R.id.main2));
		Dialog gate = ShadowDialog.getLatestDialog();
		if (gate != null && gate.isShowing()) {
			show("activation gate", launcher);
			gate.dismiss();
		}
		main = Device.start();
		Device.endVideo(main);
		show("start", main);
		for (String step : steps) {
			// Words split on whitespace; blank lines and lines beginning with # are skipped.
			String[] w = step.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			if (w[0].equals("ticks")) {
				Device.tick(main, Integer.parseInt(w[1]));
			} else if (w[0].equals("tap") && w.length == 2) {
				// A one-word tap looks up the id by name in the app's package and taps it in the
				// newest dialog holding it, or else in the activity.
				Device.tap(find(main.getResources().getIdentifier(w[1], "id", main.getPackageName())));
				Device.tick(main, 1);
			} else if (w[0].equals("tap") || w[0].equals("drag")) {
				// "tap x y" or "drag x1 y1 x2 y2 …" become finger points with a stop that never
				// holds and no holding turns, so the touch lifts straight after its last move.
				int[] p = new int[w.length - 1];
				for (int i = 0; i < p.length; i++) {
					p[i] = Integer.parseInt(w[i + 1]);
				}
				Device.finger(main, () -> false, 0, p);
			} else if (w[0].equals("back")) {
				// Back goes to the newest shown dialog, or else to the activity's window.
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				Device.idle();
			} else {
				throw new IllegalArgumentException("unknown step: " + step);
			}
			show(step.trim(), main);
		}
		if (device != null) {
			// what the app deleted goes from DIR too
			for (Path p : kept) {
				if (!Files.exists(app.resolve(p))) {
					Files.delete(device.resolve(p));
				}
			}
			copy(app, device);
		}
	}

	/** Copies the files under from into to, and gives their paths under from. */
	static List<Path> copy(Path from, Path to) throws IOException {
		List<Path> copied = new ArrayList<Path>();
		try (Stream<Path> all = Files.walk(from)) {
			// The walk lists a directory before its contents, so every directory exists before
			// files are copied into it.
			for (Path p : (Iterable<Path>) all::iterator) {
				Path rel = from.relativize(p);
				if (Files.isDirectory(p)) {
					Files.createDirectories(to.resolve(rel));
				} else {
					Files.copy(p, to.resolve(rel), StandardCopyOption.REPLACE_EXISTING);
					copied.add(rel);
				}
			}
		}
		return copied;
	}

	/** The view with this id in the top dialog, or else in the activity. */
	View find(int id) {
		// Dialogs are tried newest first, so an id present in several is taken from the top one.
		for (Dialog d : shown()) {
			if (d.findViewById(id) != null) {
				return d.findViewById(id);
			}
		}
		return main.findViewById(id);
	}

	List<Dialog> shown() {
		List<Dialog> list = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				// Adding at the front reverses ShadowDialog's order, leaving the newest showing
				// dialog first.
				list.add(0, d);
			}
		}
		return list;
	}

	View top() {
		List<Dialog> list = shown();
		return list.isEmpty() ? main.getWindow().getDecorView() : list.get(0).getWindow().getDecorView();
	}

	/** Saves what the screen shows and prints its texts. */
	void show(String step, Activity a) throws Exception {
		View root = a.getWindow().getDecorView();
		// The decor view draws without the surface's picture, so frame is laid over the surface's
		// place and the views after it are drawn again on top.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(screen);
		root.draw(c);
		View surface = a.findViewById(R.id.surfaceView1);
		if (surface != null && Device.frame != null) {
			// The surface shows through the window; the views above it are drawn again over it.
			c.drawBitmap(Device.frame, surface.getLeft(), surface.getTop(), null);
			ViewGroup parent = (ViewGroup) surface.getParent();
			for (int i = parent.indexOfChild(surface) + 1; i < parent.getChildCount(); i++) {
				View v = parent.getChildAt(i);
				if (v.getVisibility() == View.VISIBLE) {
					c.save();
					c.translate(v.getLeft(), v.getTop());
					v.draw(c);
					c.restore();
				}
			}
		}
		List<String> texts = new ArrayList<String>();
		texts(root, texts);
		List<Dialog> dialogs = shown();
		// Oldest first so the newest lands on top. Each is centred across, and placed down by its
		// gravity: in a 480-high screen a 200-high dialog sits at 280 for bottom, 0 for top and
		// 140 otherwise.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			View d = dialogs.get(i).getWindow().getDecorView();
			int gravity = dialogs.get(i).getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK;
			int y = gravity == Gravity.BOTTOM ? root.getHeight() - d.getHeight()
					: gravity == Gravity.TOP ? 0 : (root.getHeight() - d.getHeight()) / 2;
			c.save();
			c.translate((root.getWidth() - d.getWidth()) / 2, y);
			d.draw(c);
			c.restore();
			texts(d, texts);
		}
		if (ShadowToast.getLatestToast() != null) {
			texts.add("toast: " + ShadowToast.getTextOfLatestToast());
		}
		File dir = new File("target/play");
		dir.mkdirs();
		// shot counts up across the run, so the files come out 00.png, 01.png and so on in step
		// order.
		File png = new File(dir, String.format("%02d.png", shot++));
		FileOutputStream out = new FileOutputStream(png);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== " + step + " -> " + png + " (state " + GameLogic.gameState + ")");
		for (String t : texts) {
			System.out.println("   " + t);
		}
	}

	static void texts(View v, List<String> out) {
		// Hidden views and everything under them are left out, and line breaks become spaces so
		// each text prints on one line.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString().replace('\n', ' '));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
