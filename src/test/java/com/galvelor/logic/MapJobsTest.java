/*
 * Plays the game from town through the map, stage setup, buy and rating screens, driving the views
 * with taps and ticks and checking the shared static state in GameLogic and Info as it goes. Each
 * test calls town first, then steps through screen by screen. Each assertion relies on the tap
 * before it having opened or closed the view now on top. The stage test also covers the sinew
 * refill during play, after time away and across midnight.
 */
package com.galvelor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.text.format.Time;
import android.view.View;

import com.galvelor.GameCore.Person;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.playphone.magicsword.Device;
import com.wild.blood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs J17, J18 and J25: the maps and the stage setup, the buy screen, the daily ad and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MapJobsTest extends TownPlay {
	/** In town as toTown leaves it, every achievement behind, so that no reward breaks in. */
	void town() {
		toTown(30);
		Info.achievementRms[Info.achievementTotalCount - 1] = 1;
	}

	/** The joystick held right until the hero leaves by the room's far door. */
	void walkOut() {
		// The lambda is the stop condition handed to Device.finger; the assertion fails the test
		// if the hold ended without state 17.
		Device.finger(main, () -> GameLogic.gameState == 17, 200, 150, 400, 230, 400);
		assertEquals(17, GameLogic.gameState);
	}

	@Test
	public void theTownGateLeadsByTheMapsToAStageSetupWhoseGoPlaysTheStage() {
		town();
		Info.chooseLen = 2;
		Info.rmsChoose[2] = 1;
		walkOut();
		assertSame(logic.mapView, top());
		Device.tap(logic.mapView.findViewById(R.id.button2));
		SmallMapView region = logic.smallMapView;
		assertSame(region, top());
		Device.tap(region.findViewById(R.id.map2));
		// map2 is still locked, so its tip appears instead of a stage setup, and closing the tip
		// with buttonR opens none.
		assertEquals(main.getString(R.string.关卡未开启), text(top(), R.id.text));
		Device.tap(top().findViewById(R.id.buttonR));
		assertNull(logic.personView);
		Device.tap(region.findViewById(R.id.exit));
		assertNull(logic.smallMapView);
		// Closing the region map clears smallMapView, so the map button is tapped again before
		// each pick. The first setup is left by exit to show it can be opened again afterwards.
		Device.tap(logic.mapView.findViewById(R.id.button2));
		Device.tap(logic.smallMapView.findViewById(R.id.map1));
		Device.tap(logic.personView.findViewById(R.id.exit));
		assertNull(logic.personView);
		Device.tap(logic.mapView.findViewById(R.id.button2));
		Device.tap(logic.smallMapView.findViewById(R.id.map1));
		PersonView setup = logic.personView;
		assertSame(setup, top());
		View go = setup.findViewById(R.id.go);
		Device.tap(setup.findViewById(R.id.train_button));
		Device.tap(setup.findViewById(R.id.person2));
		assertEquals(main.getString(R.string.角色未开启), text(top(), R.id.text));
		Device.tap(top().findViewById(R.id.buttonR));
		Device.tap(setup.findViewById(R.id.person3));
		// person3 sets curTrainId to 2, and go stays hidden until a level is chosen.
		assertEquals(2, Info.curTrainId);
		assertEquals(View.INVISIBLE, go.getVisibility());
		Device.tap(setup.findViewById(R.id.level1));
		assertEquals(View.VISIBLE, go.getVisibility());
		Device.tap(go);
		assertNull(logic.personView);
		until(7, 2);
		until(8, 200);
		// Once the stage has loaded, slots 0 and 2 of Info.sinew read 90 and slot 1 still reads
		// 100, and moJian and faShi are now the same objects as oneal and train.
		assertEquals(1, GameLogic.count[2]);
		assertSame(logic.moJian, logic.oneal);
		assertSame(logic.faShi, logic.train);
		assertEquals(90, Info.sinew[0]);
		assertEquals(100, Info.sinew[1]);
		assertEquals(90, Info.sinew[2]);

		// a spent point comes back each stepM minutes of play
		Info.sinew_HF[0] = 1;
		// With sinew_HF[0] at 1 the step falls due within these ticks, and the countdown then
		// restarts at stepM * 60.
		Device.tick(main, 12);
		assertEquals(90 + Info.stepHF, Info.sinew[0]);
		assertEquals(Info.stepM * 60, Info.sinew_HF[0]);
		assertTrue(GameLogic.isRun);
		assertFalse(logic.enemy.isEmpty());
	}

	@Test
	public void theDragonStagesLowerFloorListsNoDrops() {
		town();
		Info.guanKa[22] = 1;
		walkOut();
		Device.tap(logic.mapView.findViewById(R.id.button4));
		Device.tap(logic.smallMapView.findViewById(R.id.map22));
		PersonView setup = logic.personView;
		assertSame(setup, top());
		Device.tap(setup.findViewById(R.id.level1));
		assertEquals("", text(setup, R.id.picture));
	}

	@Test
	public void aClearedFloorOffersTheNextWhoseStaminaDiamondsRefillAndTimeAway() {
		town();
		// stage 1 picked on the region map, its last room loaded as GO loads it
		SmallMapView.mapTempId = 1;
		GameLogic.count[5] = 1;
		GameLogic.count[3] = 3;
		Info.mapLevel = 0;
		logic.gameStateChangeTo((short) 7, -1);
		until(8, 200);
		// Enemies may take a few ticks to appear. Each wait loop has a limit, so a missing spawn
		// or boss dialog fails at the next step instead of hanging.
		for (int i = 0; i < 10 && logic.enemy.isEmpty(); i++) {
			Device.tick(main, 1);
		}
		for (Object e : logic.enemy) {
			((Person) e).HP = 0;
		}
		for (int i = 0; i < 100 && logic.bossDialog == null; i++) {
			Device.tick(main, 1);
		}
		Device.tap(logic.bossDialog.findViewById(R.id.button1));
		Device.tick(main, 2);
		// A picture unlocked by the clear may show first; its OK button appears only after 46
		// ticks, as the unlock test in MenuJobsTest checks.
		if (logic.pictureJie != null) {
			Device.tick(main, 46);
			Device.tap(logic.pictureJie.findViewById(R.id.imageButton2));
		}
		walkOut();
		PersonView setup = logic.personView;
		assertSame(setup, top());
		// Clearing floor 0 opens level2 but not level3.
		assertEquals(View.VISIBLE, setup.findViewById(R.id.level2).getVisibility());
		assertEquals(View.INVISIBLE, setup.findViewById(R.id.level3).getVisibility());

		// With sinew[0] at 5, go is refused. A zuanCount of 4 is too few for the refill, so
		// accepting the tip opens the buy screen, and leaving that screen spends and adds nothing.
		Info.sinew[0] = 5;
		Info.zuanCount = 4;
		Device.tap(setup.findViewById(R.id.level2));
		Device.tap(setup.findViewById(R.id.go));
		assertTrue(text(top(), R.id.text).contains(main.getString(R.string.精力不足)));
		Device.tap(top().findViewById(R.id.buttonL));
		assertSame(logic.sms, top());
		Device.tap(logic.sms.findViewById(R.id.exit));
		assertEquals(4, Info.zuanCount);
		assertEquals(5, Info.sinew[0]);
		assertSame(setup, logic.personView);

		// With exactly sinewZuan, accepting spends all of it and adds sinewCount; go then plays
		// floor 1, which charges useUsual from the refilled value.
		Info.zuanCount = Info.sinewZuan;
		Device.tap(setup.findViewById(R.id.go));
		Device.tap(top().findViewById(R.id.buttonL));
		assertEquals(0, Info.zuanCount);
		assertEquals(5 + Info.sinewCount, Info.sinew[0]);
		Device.tap(setup.findViewById(R.id.go));
		until(7, 2);
		until(8, 200);
		assertEquals(1, Info.mapLevel);
		int sinew = 5 + Info.sinewCount - Info.useUsual;
		assertEquals(sinew, Info.sinew[0]);

		// half an hour away: the game started again has refilled what that time gives
		SystemClock.sleep(30 * 60 * 1000L);
		// Robolectric's SystemClock.sleep moves the clock forward without waiting. 30 / Info.stepM
		// is integer division, so only whole steps are credited.
		main = Device.start();
		assertEquals(sinew + 30 / Info.stepM * Info.stepHF, Info.sinew[0]);

		// saved at 23:57 with a minute left on the timer, started again at 00:02: that step is
		// credited once
		Time now = new Time(), at = new Time();
		now.setToNow();
		// Time.set takes second, minute, hour, day, month and year, giving 00:02 on day 2 of the
		// next month, so the target is always ahead of now. normalize turns a month of 12 into
		// January of the next year.
		at.set(0, 2, 0, 2, now.month + 1, now.year);
		at.normalize(false);
		// The saved clock reads 23:57 on day 1 of that month, five minutes before the restart.
		main.gameView.logic.sinewYear = at.year;
		main.gameView.logic.sinewMonth = at.month;
		main.gameView.logic.sinewDay = 1;
		main.gameView.logic.sinewHour = 23;
		main.gameView.logic.sinewMinute = 57;
		Info.sinew[0] = 50;
		// saveTime stores the fields set above, so it has to come after them.
		Info.sinew_HF[0] = 60;
		main.gameView.logic.saveTime();
		// The sleep moves the clock to exactly that 00:02.
		SystemClock.sleep(at.toMillis(false) - now.toMillis(false));
		main = Device.start();
		assertEquals(50 + Info.stepHF, Info.sinew[0]);
	}

	@Test
	public void aPackTappedOnTheBuyScreenIsAskedOfBillingWhichAnswersUnpaid() {
		town();
		// Both counts are kept to show that the cancelled purchase credits nothing, both at once
		// and six ticks later.
		int zuan = Info.zuanCount, bought = Info.totalBuyZuan;
		tap(485, 35);
		SmsView sms = logic.sms;
		assertSame(sms, top());
		// tap(485, 35) is the HUD button that opens the buy screen, here as type 1.
		assertEquals(1, sms.type);
		Device.tap(sms.findViewById(R.id.relativeLayout1));
		Tip ask = (Tip) top();
		assertTrue(text(ask, R.id.text).contains("$0.99"));
		// buttonL closes only the question; the buy screen stays open behind it.
		Device.tap(ask.findViewById(R.id.buttonL));
		assertFalse(ask.isShowing());
		assertTrue(sms.isShowing());
		assertEquals(zuan, Info.zuanCount);
		assertEquals(bought, Info.totalBuyZuan);
		Device.tap(sms.findViewById(R.id.exit));
		assertNull(logic.sms);
		Device.tick(main, 6);
		assertTrue(GameLogic.isRun);
		assertEquals(zuan, Info.zuanCount);
	}

	@Test
	public void theDailyAdStaysOffAndTheRatePromptShowsAndLaterClosesItAndPlayGoesOn() {
		town();
		// a new day's login with the story past its second step: the next town load asks for a rating
		Info.pingjia_sign = 1;
		GameLogic.rmsOnealEvent[2] = 2;
		GameLogic.rmsOnealEvent[3] = 3;
		int asked = Info.pingjia_count;
		walkOut();
		assertNull(logic.ead);
		Device.tap(logic.mapView.findViewById(R.id.button1));
		assertNull(logic.mapView);
		until(7, 2);
		until(8, 200);
		// The rating counter rises after the town loads; the loop waits at most 10 ticks for it.
		for (int i = 0; i < 10 && Info.pingjia_count == asked; i++) {
			Device.tick(main, 1);
		}
		assertEquals(asked + 1, Info.pingjia_count);
		Device.tick(main, 2);
		// The rating prompt is an AlertDialog, so it is found through ShadowAlertDialog's record
		// of the latest dialog.
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		Device.tap(rate.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertFalse(rate.isShowing());
		Device.tick(main, 2);
		// Declining leaves no ead behind, and play goes on in state 8.
		assertNull(logic.ead);
		assertEquals(8, GameLogic.gameState);
		assertTrue(GameLogic.isRun);
	}
}
