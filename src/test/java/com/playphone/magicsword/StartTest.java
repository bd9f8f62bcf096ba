/*
 * Runs the game from its start through the intro, loading, title and main menu on its own data.
 * One test lets MainThread run its real loop to check it stops on pause; the rest tick by hand
 * through Device. The tests cover the save stores, the options, the about page and the back key,
 * writing stores with saveType 0 plus a tick and reading them back through a second toMenu.
 */
package com.playphone.magicsword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.logic.AboutView;
import com.galvelor.logic.LoadView;
import com.galvelor.logic.MenuTip;
import com.galvelor.logic.OptionView;
import com.galvelor.logic.TeamLogo;
import com.galvelor.logic.Tip;
import com.wild.blood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

/** Jobs J2–J5, J26 and J27: the game from its start through its menus, on the shipped data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartTest extends Session {
	@Test
	public void mainThreadRunsTheGameLoopWhileResumed() throws Exception {
		// setup runs the real loop thread, which the test watches through count[16] rising by more
		// than 2 within about ten seconds.
		ActivityController<MainThread> c = Robolectric.buildActivity(MainThread.class).setup();
		main = c.get();
		assertTrue(main.gameView.logic.gameView == main.gameView);
		int start = GameLogic.count[16];
		for (int i = 0; i < 100 && GameLogic.count[16] <= start + 2; i++) {
			Thread.sleep(100);
		}
		assertTrue(GameLogic.count[16] > start + 2);
		c.pause();
		// After the pause, 300 ms pass with count[16] unchanged.
		int stopped = GameLogic.count[16];
		Thread.sleep(300);
		assertEquals(stopped, GameLogic.count[16]);
	}

	@Test
	public void introLogoLoadingAndTitle() {
		main = Device.start();
		assertEquals(0, GameLogic.gameState);
		assertTrue(((android.widget.VideoView) main.findViewById(R.id.videoView)).isPlaying());
		Device.endVideo(main);
		assertTrue(top() instanceof TeamLogo);
		// The logo gives way to state 1 and LoadView within 30 ticks.
		Device.tick(main, 30);
		assertEquals(1, GameLogic.gameState);
		assertTrue(top() instanceof LoadView);
		until(19, 100);
		assertTrue(top() instanceof MenuTip && top().isShowing());
	}

	@Test
	public void newGameStartsThePrologue() {
		newGame();
		assertEquals(7, GameLogic.count[5]);
		assertEquals(View.GONE, main.findViewById(R.id.relativeLayout).getVisibility());
	}

	@Test
	public void aSaveOfAnotherDeviceIsRefused() {
		newGame();
		GameLogic.saveType = 0;
		Device.tick(main, 1);
		// The save is written under this device's id and the id is then changed, so the continued
		// game must be refused with the 存档 tip, and state 3 holds.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "another-device");
		toMenu();
		Device.tap(main.findViewById(R.id.newGame));
		assertTrue(top() instanceof Tip && top().isShowing());
		assertEquals(main.getString(R.string.存档), ((TextView) top().findViewById(R.id.text)).getText().toString());
		Device.tick(main, 5);
		assertEquals(3, GameLogic.gameState);
	}

	@Test
	public void aNewGameDeletesTheStoresThoughTheGameStoreWasNeverMade() {
		toMenu();
		File dir = new File(main.getFilesDir(), "rms");
		// After the menu only Master_3 exists, yet a new game still deletes it.
		assertFalse(new File(dir, "Master_1.rs").exists());
		assertTrue(new File(dir, "Master_3.rs").exists());
		Device.tap(main.findViewById(R.id.newGame));
		assertFalse(new File(dir, "Master_3.rs").exists());
	}

	@Test
	public void optionsAreSavedAndLoadedAgain() {
		toMenu();
		Device.tap(main.findViewById(R.id.option));
		OptionView option = (OptionView) top();
		SeekBar music = (SeekBar) option.findViewById(R.id.music);
		music.setProgress(30);
		// The listener is called by hand with fromUser true, so the volume is taken as a user
		// change.
		option.onProgressChanged(music, 30, true);
		((RadioButton) option.findViewById(R.id.radio3)).setChecked(true);
		Device.tap(option.findViewById(R.id.exit));
		assertFalse(option.isShowing());
		// Other values are set so only the saved options can bring back 30 and 1.
		GameLogic.media.musicVolume = 50;
		GameLogic.zhenMode = 0;
		toMenu();
		assertEquals(30, (int) GameLogic.media.musicVolume);
		assertEquals(1, GameLogic.zhenMode);
	}

	@Test
	public void aboutShowsAndCloses() {
		toMenu();
		Device.tap(main.findViewById(R.id.about));
		AboutView about = (AboutView) top();
		String text = ((TextView) about.findViewById(R.id.about)).getText().toString();
		assertTrue(text.startsWith(main.getResources().getStringArray(R.array.aboutStr)[0]));
		Device.tap(about.findViewById(R.id.exit));
		assertFalse(about.isShowing());
	}

	@Test
	public void everyStoreIsWrittenAndReadBackAfterARestart() {
		newGame();
		Info.rmsOnealValue[48] = 1234;
		Info.zuanCount = 7;
		Info.totalMoney = 8;
		Info.achievementCount[0] = 9;
		Info.sinew[0] = 42;
		GameLogic.saveType = 0;
		Device.tick(main, 1);
		File dir = new File(main.getFilesDir(), "rms");
		// All six stores must be non-empty after one save.
		for (String store : new String[] { "Master_1", "Master_1_Mod", "Master_1_me", "Master_2", "Master_3", "um" }) {
			assertTrue(store, new File(dir, store + ".rs").length() > 0);
		}
		// Zeroing first means the values read after the restart can only come from the stores, and
		// imeiRms must be read back equal to imei.
		Info.rmsOnealValue[48] = Info.zuanCount = Info.totalMoney = Info.achievementCount[0] = 0;
		Info.sinew[0] = 3;
		MainThread.imeiRms = null;
		toMenu();
		assertEquals(MainThread.imei, MainThread.imeiRms);
		// sinew reads back at 42 or more, still below sinewMax.
		assertTrue(Info.sinew[0] >= 42 && Info.sinew[0] < Info.sinewMax);
		play();
		assertEquals(0, GameLogic.count[5]);
		assertEquals(1234, Info.rmsOnealValue[48]);
		assertEquals(7, Info.zuanCount);
		assertEquals(8, Info.totalMoney);
		assertEquals(9, Info.achievementCount[0]);
	}

	@Test
	public void backAsksAndConfirmingEndsTheLoopAndTheActivity() {
		toMenu();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) top();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idle();
		// Confirming clears isRun; run is then called on the test thread, and with isRun false it
		// ends by finishing the activity.
		assertFalse(main.isRun);
		main.run();
		Device.idle();
		assertTrue(main.isFinishing());
	}
}
