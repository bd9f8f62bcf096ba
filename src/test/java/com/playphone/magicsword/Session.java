/*
 * Leads each test from a fresh start to the main menu, a new game and the town, keeping the
 * activity in main and the game logic in logic. toMenu must come before play, which only then
 * fills logic, and newGame and toTown build on both. until turns the loop one tick at a time and
 * fails the test if its condition is not met in time.
 */
package com.playphone.magicsword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.wild.blood.R;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/** The way from the game's start to its main menu, a new game and the town, as the jobs tests take it. */
public abstract class Session {
	protected MainThread main;
	protected GameLogic logic;

	/** The dialog shown last. */
	public static Dialog top() {
		// This is the latest dialog even once dismissed, so callers check isShowing where that
		// matters.
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Ticks until the condition holds, at most n ticks. */
	protected void until(BooleanSupplier done, int n) {
		for (int i = 0; i < n && !done.getAsBoolean(); i++) {
			Device.tick(main, 1);
		}
		// Fails unless the condition holds after at most n ticks.
		assertTrue(done.getAsBoolean());
	}

	/** Ticks until the game reaches the state, at most n ticks. */
	protected void until(int state, int n) {
		until(() -> GameLogic.gameState == state, n);
		assertEquals(state, GameLogic.gameState);
	}

	/** Starts the game and goes on to the main menu. */
	protected void toMenu() {
		main = Device.start();
		Device.endVideo(main);
		// State 19 shows a dialog whose relativeLayout tap leads, two ticks later, to state 3 with
		// the menu's layout visible.
		until(19, 100);
		Device.tap(top().findViewById(R.id.relativeLayout));
		Device.tick(main, 2);
		assertEquals(3, GameLogic.gameState);
		assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayout).getVisibility());
	}

	/** The main menu's first entry: a new game, or the save continued, on to its first map. */
	protected void play() {
		Device.tap(main.findViewById(R.id.newGame));
		until(8, 200);
		// logic is read only once state 8 is reached.
		logic = main.gameView.logic;
	}

	/** A new game from the main menu of a fresh process, on to the prologue (map 7). */
	protected void newGame() {
		// What an earlier game in this JVM left: the entries it unlocked, the heroes it took out
		// and a save not yet made.
		Info.sign = new int[] { 1, 0, 0, 0, 0, 1 };
		// Cleared with saveType −1 before the start, so the menu of each test starts from the same
		// entries, heroes and save state.
		Info.personUse = new byte[4];
		GameLogic.saveType = -1;
		toMenu();
		play();
	}

	/**
	 * The prologue played to its end, back in town (map 0), where the heroes start anew; the
	 * town's lessons (rmsOnealEvent[5]) are behind and the tutorials have reached teachId.
	 */
	protected void toTown(int teachId) {
		newGame();
		// The events and teachId are set before backToTown so the town is entered with them in
		// place.
		GameLogic.rmsOnealEvent[2] = 1;
		GameLogic.rmsOnealEvent[3] = 1;
		GameLogic.rmsOnealEvent[5] = 8;
		Info.teachId = (short) teachId;
		logic.backToTown();
		until(7, 2);
		until(8, 200);
		// Map 0, the town.
		assertEquals(0, GameLogic.count[5]);
		Device.tick(main, 2);
		assertEquals(0, GameLogic.count[0]);
	}
}
