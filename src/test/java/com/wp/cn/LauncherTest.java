/*
 * Robolectric tests drive ZzzmainActivity through its full lifecycle and a tap on the main2 view,
 * then check where the launch leads: straight into MainThread when there is no network, or to the
 * activation dialog when there are no points. A third test covers the leave-confirmation dialog on
 * the back key.
 */
package com.wp.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import com.playphone.magicsword.Device;
import com.playphone.magicsword.MainThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1: the launcher and its activation gate. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * setup() runs create, start, resume and makes the activity visible before the tap. The tests
	 * then read only the returned activity's started intents, dialogs and finishing state.
	 */
	ZzzmainActivity launch() {
		ZzzmainActivity a = Robolectric.buildActivity(ZzzmainActivity.class).setup().get();
		Device.tap(a.findViewById(R.id.main2));
		return a;
	}

	@Test
	public void withNoNetworkTheGameStarts() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network reads as offline to the activity, so the launch is expected to
		// start MainThread directly and finish the launcher.
		shadowOf(cm).setActiveNetworkInfo(null);
		ZzzmainActivity a = launch();
		assertEquals(MainThread.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void withNoPointsTheGateAsksForActivationAndTheGameDoesNotStart() {
		ZzzmainActivity a = launch();
		// Robolectric keeps the most recently shown dialog, so this is the one the tap produced.
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(gate.isShowing());
		assertEquals("[请先激活游戏]", shadowOf(gate).getTitle().toString());
		// No intent was queued, so the game stays closed while the gate is shown.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void backAsksBeforeLeaving() {
		ZzzmainActivity a = Robolectric.buildActivity(ZzzmainActivity.class).setup().get();
		// Both the down and the up event are sent, so the press is complete whichever of the two
		// the activity acts on.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定离开吗?", shadowOf(ask).getMessage().toString());
		assertFalse(a.isFinishing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idle();
		assertTrue(a.isFinishing());
	}
}
