/*
 * Drives the town's jobs through their dialogs. Each test reaches the town or the main menu with
 * the inherited Session and TownPlay helpers, then sets game statics directly. It taps the views
 * of the shop, login reward, lucky draw or talk dialog and checks the statics and texts that
 * follow. Statics of Info and GameLogic outlive a test in the JVM, so newGame clears the login
 * fields before the inherited start. Taps on dialog views go through Device.tap and taps on the
 * game surface through tap, tapNpc or walkTo, while Device.tick turns the loop whenever a change
 * must reach the game view.
 */
package com.galvelor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Prop;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.playphone.magicsword.Device;
import com.wild.blood.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs J14–J16: the potion shop, the 7-day login reward and the town's talk. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class TownJobsTest extends TownPlay {
	/** A fresh process: what an earlier game in this JVM left of the logins is gone. */
	@Override
	protected void newGame() {
		// Cleared before super.newGame so the start reads them anew; the next-day test relies on
		// landNewCount coming out at 0 whatever an earlier test stored.
		Info.rms_land_time = new int[] { -1, -1, -1 };
		Info.landNewCount = -1;
		Info.landReceive = 0;
		super.newGame();
	}

	@Test
	public void theMerchantSellsPotionsForGoldAndShortGoldBuysNone() {
		toTown(30);
		// Index 48 is the gold as this test reads it: 5000 lets the first buy of 3000 go through
		// and leaves 2000.
		Info.rmsOnealValue[48] = 5000;
		// NPC 5 is the one the talk test names the merchant.
		tapNpc(5);
		ShopView shop = logic.shop;
		assertSame(shop, top());
		Device.tap(shop.findViewById(R.id.relativeLayout4));
		Tip tip = (Tip) top();
		// The tip states 20 of normalName[1] for 3000 out of the 5000 held, before anything is
		// paid.
		assertEquals(main.getString(R.string.购买) + " " + Info.normalName[1] + " X 20\n"
				+ main.getString(R.string.花费金币) + " 3000/5000", text(tip, R.id.text));
		Device.tap(tip.findViewById(R.id.buttonL));
		assertFalse(tip.isShowing());
		assertEquals(2000, Info.rmsOnealValue[48]);
		// One loop turn passes before spCount is read, so the purchase has reached the game view.
		Device.tick(main, 1);
		assertEquals(20, main.gameView.spCount);

		// The second item's tip, once confirmed, opens logic.sms of type 0 instead of paying;
		// closing it leaves the gold at 2000 and hpCount at 0.
		Device.tap(shop.findViewById(R.id.relativeLayout5));
		Device.tap(top().findViewById(R.id.buttonL));
		assertSame(logic.sms, top());
		assertEquals(0, logic.sms.type);
		Device.tap(logic.sms.findViewById(R.id.exit));
		assertEquals(2000, Info.rmsOnealValue[48]);
		assertEquals(0, main.gameView.hpCount);
		Device.tap(shop.findViewById(R.id.exit));
		// The shop's exit also clears logic.shop, not only the dialog.
		assertNull(logic.shop);
	}

	/** The date n days and some months before today, as the game stores a login. */
	static int[] daysAgo(int n, int months) {
		// Days are taken off before months, and Calendar.MONTH counts from 0, hence the +1. With n
		// 1 and months 1 on the first of a month, the date goes to the last day of the month
		// before, then one more month back.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -n);
		c.add(Calendar.MONTH, -months);
		return new int[] { c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE) };
	}

	@Test
	public void theNextDaysContinueOpensTheLoginRewardOfDayTwo() {
		// The fresh start leaves landNewCount at 0, and yesterday is then stored as the last login
		// so the next start sees a second day in a row.
		newGame();
		assertEquals(0, Info.landNewCount);
		Info.rms_land_time = daysAgo(1, 0);
		// saveType 0 plus one tick writes the stores, as the restart test in StartTest shows.
		GameLogic.saveType = 0;
		Device.tick(main, 1);
		// toMenu starts a new activity on the saved stores, and play continues the save; eight
		// ticks on the map let the reward dialog open.
		toMenu();
		play();
		Device.tick(main, 8);
		LandNewView land = logic.landNew;
		assertSame(land, top());
		// Day two pays 3500 gold, and the exit stays hidden until the reward is taken.
		assertEquals(main.getString(R.string.今日奖励) + "\n3500 " + main.getString(R.string.金币), text(land, R.id.prizeTv));
		assertEquals(View.INVISIBLE, land.findViewById(R.id.exit).getVisibility());
		int gold = Info.rmsOnealValue[48];
		Device.tap(land.findViewById(R.id.imageButton2));
		assertEquals(gold + 3500, Info.rmsOnealValue[48]);
		// landReceive marks the day as paid and the take button hides, so the same day can't pay
		// twice.
		assertEquals(LandNewView.已领取, Info.landReceive);
		assertEquals(View.INVISIBLE, land.findViewById(R.id.imageButton2).getVisibility());
		Device.tap(land.findViewById(R.id.exit));
		assertNull(logic.landNew);
	}

	/**
	 * Same path as the end of toTown: state 7 within two ticks, then 8 within 200, then eight more
	 * ticks for the town's own dialogs to open.
	 */
	void backToTown() {
		logic.backToTown();
		until(7, 2);
		until(8, 200);
		Device.tick(main, 8);
	}

	@Test
	public void aLoginDayPaysOnceAndAGapStartsTheWeekAgain() {
		toTown(30);
		// On the first day NPC 2's reward is 10 of 红药, and one tick after the exit hpCount shows
		// them.
		tapNpc(2);
		LandNewView land = logic.landNew;
		assertEquals(main.getString(R.string.今日奖励) + "\n10 " + main.getString(R.string.红药), text(land, R.id.prizeTv));
		Device.tap(land.findViewById(R.id.imageButton2));
		Device.tap(land.findViewById(R.id.exit));
		Device.tick(main, 1);
		assertEquals(10, main.gameView.hpCount);

		// With the day already taken and landState 1, a return to town opens no reward.
		Info.landState = 1;
		backToTown();
		assertNull(logic.landNew);
		// A last login a month and a day back with the count at 3 breaks the run: the return to
		// town resets landNewCount to 0 and opens the reward again.
		Info.rms_land_time = daysAgo(1, 1);
		Info.landNewCount = 3;
		backToTown();
		assertEquals(0, Info.landNewCount);
		assertSame(logic.landNew, top());
	}

	/** Gold, diamonds and potions held, the things a lucky draw pays in. */
	static int held() {
		// Sums everything a draw can pay in, so a draw raises the result by exactly its landCount
		// whatever kind it pays.
		int n = Info.rmsOnealValue[48] + Info.zuanCount;
		for (Object p : Info.normalItem) {
			n += ((Prop) p).num;
		}
		return n;
	}

	@Test
	public void aLuckyDrawLeftOnExitIsStillPaid() {
		toTown(30);
		// One draw is granted, and the view is built and shown by hand rather than opened through
		// an NPC.
		Info.prizeCount = 1;
		LandView draw = logic.land = new LandView(main, logic);
		draw.show();
		Device.idle();
		// The draw is started and exit is tapped at once, without waiting for it to finish; the
		// prize must still be added on closing.
		Device.tap(draw.findViewById(R.id.imageButton2));
		int before = held();
		Device.tap(draw.findViewById(R.id.exit));
		assertFalse(draw.isShowing());
		assertEquals(before + draw.landCount, held());
	}

	/** The joystick pushed up and to the right until the hero stands at n. */
	void walkTo(Npc n) {
		// The touch goes down at (150, 400) and moves to (210, 370), a push of 60 right and 30 up
		// held across ticks. It stops after 60 turns at most, or as soon as the beat areas
		// overlap.
		View v = main.findViewById(R.id.surfaceView1);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 210, 370, 0));
		for (int i = 0; i < 60 && !logic.beatAreasOverlap(logic.oneal, n); i++) {
			Device.tick(main, 1);
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 210, 370, 0));
		Device.tick(main, 1);
		assertTrue(logic.beatAreasOverlap(logic.oneal, n));
	}

	@Test
	public void aTownNpcTalksToTheHeroStandingAtItThenPlayGoesOn() {
		toTown(30);
		// A tap at this point opens no talk while the hero stands away from every NPC; after the
		// walk the same tap opens it.
		tap(400, 440);
		Device.tick(main, 2);
		assertNull(logic.dialog);
		Npc merchant = logic.npc[5];
		walkTo(merchant);
		tap(400, 440);
		Device.tick(main, 2);
		DialogView talk = logic.dialog;
		assertSame(talk, top());
		// count[22] holds the chosen dialog row, which for the merchant lies from 15 to 17.
		int d = GameLogic.count[22];
		assertTrue(d >= 15 && d < 18);
		// The first line is spoken by the NPC's nameID, and the second, after a tap, by the hero's
		// style.
		assertEquals(Info.DigName[merchant.nameID] + ":" + Info.DlgStr[d][0], text(talk, R.id.textView1));
		assertNotNull(talk.findViewById(R.id.imageView2).getBackground());
		Device.tap(talk.findViewById(R.id.relativeLayout));
		assertEquals(Info.DigName[logic.oneal.style] + ":" + Info.DlgStr[d][1], text(talk, R.id.textView1));
		Device.tap(talk.findViewById(R.id.relativeLayout));
		assertFalse(talk.isShowing());
		assertNull(logic.dialog);
		// count[0] is back at 0, the value toTown finds once the town is in free play.
		assertEquals(0, GameLogic.count[0]);
	}
}
