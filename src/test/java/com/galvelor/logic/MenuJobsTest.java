/*
 * Opens the in-game menu and the screens reached from it, from the HUD and from the town NPCs, and
 * checks locks, prices and what each action writes into the static state in Info and GameLogic.
 * Tests reach a screen by tapping, read it as the view on top, and close it with its exit or
 * buttonR, asserting that the matching logic field returns to null. Gold is Info.rmsOnealValue[48]
 * and zuanCount is the other currency. Running short of either opens logic.sms, as type 0 for gold
 * and type 1 for zuanCount.
 */
package com.galvelor.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.PictureButton;
import com.playphone.magicsword.Device;
import com.wild.blood.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs J7–J13, J22 and J23: the in-game menu and the screens that it, the HUD and the town open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MenuJobsTest extends TownPlay {
	@Test
	public void menuOpensItsScreensAndTipsItsLockedEntries() {
		toTown(0);
		SystemView menu = menu();
		// Opening the menu pauses the game; closing it with imageView1 lets it run again a few
		// ticks later.
		assertFalse(GameLogic.isRun);
		// A locked entry opens nothing and shows the 未开启 tip instead.
		Device.tap(menu.findViewById(R.id.equipbutton));
		assertNull(logic.equipUpView);
		Tip tip = (Tip) top();
		assertEquals(main.getString(R.string.未开启), text(tip, R.id.text));
		Device.tap(tip.findViewById(R.id.buttonR));
		assertFalse(tip.isShowing());
		Device.tap(menu.findViewById(R.id.picturebutton));
		assertNull(logic.pictureView);
		Device.tap(top().findViewById(R.id.buttonR));
		Device.tap(menu.findViewById(R.id.giftbutton));
		assertSame(logic.gift, top());
		Device.tap(logic.gift.findViewById(R.id.exit));
		Device.tap(menu.findViewById(R.id.imageView1));
		assertNull(logic.system);
		Device.tick(main, 6);
		assertTrue(GameLogic.isRun);

		// With teachId at 30 the equipment and codex entries open their screens.
		Info.teachId = 30;
		menu = menu();
		Device.tap(menu.findViewById(R.id.equipbutton));
		assertSame(logic.equipUpView, top());
		Device.tap(logic.equipUpView.findViewById(R.id.exit));
		Device.tap(menu.findViewById(R.id.picturebutton));
		assertSame(logic.pictureView, top());

		// a tip's middle button with an image of its own answers its listener
		Tip ask = new Tip(main, logic);
		ask.show();
		// An array lets the lambda write back which button it was given. Dialog.BUTTON3 is the
		// older name of BUTTON_NEUTRAL.
		int[] which = { 0 };
		ask.setButtonM(R.drawable.icon, (d, w) -> which[0] = w);
		Device.tap(ask.findViewById(R.id.buttonM));
		assertEquals(Dialog.BUTTON3, which[0]);
	}

	@Test
	public void statusShowsEachHeroOfTheTeam() {
		toTown(0);
		// There are two heroes, so the third tab is hidden. Only the first is hurt, so its bar is
		// below 100 and the second tab shows 100.
		Info.personId = new byte[] { 0, 2 };
		logic.moJian.HP = logic.moJian.MAXHP / 2;
		Device.tap(menu().findViewById(R.id.propertybutton));
		StatusView status = (StatusView) top();
		ProgressBar hp = (ProgressBar) status.findViewById(R.id.hp);
		assertTrue(hp.getProgress() < 100);
		assertEquals(View.INVISIBLE, status.findViewById(R.id.tab3).getVisibility());
		Device.tap(status.findViewById(R.id.tab2));
		assertEquals(100, hp.getProgress());
		Device.tap(status.findViewById(R.id.exit));
		assertFalse(status.isShowing());
		assertNull(logic.system.property);
	}

	@Test
	public void missionsListTheTasksReachedNewestFirst() {
		toTown(0);
		// A taskId of 2 lists tasks 0 to 2 as three rows, newest first: row 0 is in progress and
		// row 2 is done.
		Info.taskId = 2;
		Device.tap(menu().findViewById(R.id.missionbutton));
		MissionView missions = (MissionView) top();
		ListView list = (ListView) missions.findViewById(R.id.listView1);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(main.getString(R.string.进行中), ((TextView) row.findViewById(R.id.prize)).getText().toString());
		row = list.getAdapter().getView(2, null, list);
		assertEquals(main.getString(R.string.已完成), ((TextView) row.findViewById(R.id.prize)).getText().toString());
		Device.tap(missions.findViewById(R.id.exit));
		assertNull(logic.system.mission);
	}

	@Test
	public void systemSubmenuGoesBackToTownToOptionsAndToTheMainMenu() {
		newGame();
		Device.tap(menu().findViewById(R.id.systembutton));
		PauseView pause = logic.system.pause;
		assertSame(pause, top());
		Device.tap(pause.findViewById(R.id.returnCity));
		// While rmsOnealEvent[2] is not 1, returnCity only shows the locked tip and count[5] stays
		// at 7. Once it is 1, returning loads the town and count[5] becomes 0.
		assertEquals(main.getString(R.string.未开启), text(top(), R.id.text));
		Device.tap(top().findViewById(R.id.buttonR));
		assertEquals(7, GameLogic.count[5]);
		Device.tap(pause.findViewById(R.id.option));
		assertSame(logic.option, top());
		Device.tap(logic.option.findViewById(R.id.exit));
		assertNull(logic.option);

		GameLogic.rmsOnealEvent[2] = 1;
		Device.tap(pause.findViewById(R.id.returnCity));
		assertFalse(pause.isShowing());
		assertNull(logic.system);
		until(7, 2);
		until(8, 200);
		assertEquals(0, GameLogic.count[5]);

		Device.tap(menu().findViewById(R.id.systembutton));
		Device.tap(logic.system.pause.findViewById(R.id.back));
		// back leaves for the main menu, whose relativeLayout is visible once state 3 is reached.
		until(3, 5);
		assertEquals(View.VISIBLE, main.findViewById(R.id.relativeLayout).getVisibility());
	}

	@Test
	public void theHudHintOpensTheUpgradeThatGoldAffords() {
		toTown(30);
		// isEquip is the HUD hint, and tap(770, 110) opens the upgrade screen from it.
		assertTrue(logic.isEquip);
		tap(770, 110);
		EquipUpView equip = logic.equipUpView;
		assertSame(equip, top());
		int gold = Info.rmsOnealValue[48], def = Info.equip[0].def;
		// The bonus is column 4 of the armour's row in armorInfo, where each row is armorLen long.
		// The cost text ends with the price, 21, over the gold held.
		int add = Info.armorInfo[Info.equip[0].id * Info.armorLen + 4];
		assertTrue(text(equip, R.id.cost).endsWith(":21/" + gold));
		Device.tap(equip.findViewById(R.id.equip));
		assertEquals(gold - 21, Info.rmsOnealValue[48]);
		assertEquals(1, Info.equip[0].level);
		assertEquals(def + add, Info.equip[0].def);
		Device.tap(equip.findViewById(R.id.exit));
		assertNull(logic.equipUpView);

		// the armour dearer than the gold, the weapon's own price within it
		for (int i = 0; i < 4; i++) {
			// With the four armour counts at 49 and the gold set to exactly the weapon's next
			// price, the hint moves to equipSelect 4.
			Info.rms_equipCount[i] = 49;
		}
		Info.rmsOnealValue[48] = logic.getEquipArmCount(Info.rms_equipCount[4] + 1);
		until(() -> logic.isEquip && logic.equipSelect == 4, 10);
	}

	@Test
	public void shortOfGoldOrDiamondsOpensTheBuyScreenAndSpendsNothing() {
		toTown(30);
		Info.rmsOnealValue[48] = 20;
		// At 20 gold, one short of 21, a single tick clears the hint.
		Device.tick(main, 1);
		assertFalse(logic.isEquip);
		Device.tap(menu().findViewById(R.id.equipbutton));
		EquipUpView equip = logic.equipUpView;
		// Being short of gold opens the buy screen as type 0 and spends nothing.
		Device.tap(equip.findViewById(R.id.equip));
		assertSame(logic.sms, top());
		assertEquals(0, logic.sms.type);
		Device.tap(logic.sms.findViewById(R.id.exit));
		assertEquals(20, Info.rmsOnealValue[48]);
		assertEquals(0, Info.equip[0].level);

		Info.rmsOnealValue[48] = 40000;
		// Level 9 is the top for equip[1], so upgrading asks for zuanCount, and the tip ends with
		// 8 needed over 5 held. Accepting with too few opens the type 1 buy screen and unlocks
		// nothing.
		Info.equip[1].level = 9;
		Device.tap(equip.findViewById(R.id.equip2));
		Device.tap(equip.findViewById(R.id.equip));
		Tip tip = (Tip) top();
		assertTrue(text(tip, R.id.text).endsWith(":8/5"));
		Device.tap(tip.findViewById(R.id.buttonL));
		assertFalse(tip.isShowing());
		assertEquals(1, logic.sms.type);
		assertEquals(5, Info.zuanCount);
		assertEquals(40000, Info.rmsOnealValue[48]);
		assertEquals(0, Info.rms_picture_armor[1]);
	}

	@Test
	public void atTheTopLevelDiamondsUnlockTheNextArmourOnceTheStoryAllows() {
		toTown(30);
		Info.zuanCount = 10;
		Info.equip[0].level = 9;
		Device.tap(menu().findViewById(R.id.equipbutton));
		EquipUpView equip = logic.equipUpView;
		Device.tap(equip.findViewById(R.id.equip));
		// Before rmsOnealEvent[3] is 4, the top-level upgrade shows 未开启 and spends nothing.
		Device.tap(top().findViewById(R.id.buttonL));
		assertEquals(main.getString(R.string.未开启), text(top(), R.id.text));
		Device.tap(top().findViewById(R.id.buttonR));
		assertEquals(10, Info.zuanCount);

		GameLogic.rmsOnealEvent[3] = 4;
		Device.tap(equip.findViewById(R.id.equip));
		Device.tap(top().findViewById(R.id.buttonL));
		// After the story step, 8 of the 10 are spent and armour picture 1 is unlocked. id changes
		// only on the next upgrade tap, which also costs 21 gold.
		assertEquals(2, Info.zuanCount);
		assertEquals(1, Info.rms_picture_armor[1]);
		assertEquals(0, Info.equip[0].id);

		int gold = Info.rmsOnealValue[48], def = Info.rmsOnealValue[GameLogic.vleDEF];
		// add is read while id is still 0, so the DEF gain uses armour 0's row even though id then
		// becomes 4.
		int add = Info.armorInfo[Info.equip[0].id * Info.armorLen + 4];
		Device.tap(equip.findViewById(R.id.equip));
		assertEquals(4, Info.equip[0].id);
		assertEquals(gold - 21, Info.rmsOnealValue[48]);
		assertEquals(def + add, Info.rmsOnealValue[GameLogic.vleDEF]);
	}

	@Test
	public void atTheTopLevelTheWeaponBecomesTheNextAndShowsItsNextPrice() {
		toTown(30);
		Info.rmsOnealValue[48] = 40000;
		// The value in column 2 of the weapon's armInfo row, minus one, puts the weapon at its top
		// level. The picture_arm entry at (id % 6 + 1) * 8, which is index 8 for id 0, is marked
		// as held before the upgrade.
		Info.equip[4].level = Info.armInfo[Info.equip[4].id * Info.armLen + 2] - 1;
		Info.rms_picture_arm[Info.picture_arm[(Info.equip[4].id % 6 + 1) * 8]] = 1;
		Device.tap(menu().findViewById(R.id.equipbutton));
		EquipUpView equip = logic.equipUpView;
		Device.tap(equip.findViewById(R.id.equip5));
		int id = Info.equip[4].id;
		Device.tap(equip.findViewById(R.id.equip));
		assertTrue(id != Info.equip[4].id);
		// After the change, the cost shows the next weapon's price against the gold.
		int next = logic.getEquipArmCount(Info.rms_equipCount[4] + 1);
		assertTrue(text(equip, R.id.cost).endsWith(":" + next + "/" + Info.rmsOnealValue[48]));
	}

	@Test
	public void theFirstNpcTeachesATalentForATalentPoint() {
		toTown(30);
		tapNpc(0);
		GiftView gift = logic.gift;
		assertSame(gift, top());
		// Learning spends the talent point, records level 1 in giftRecord[0][0] and adds 12 to
		// rmsOnealValue[14].
		int value = Info.rmsOnealValue[14];
		Device.tap(gift.findViewById(R.id.imageButton1));
		assertEquals(View.VISIBLE, gift.findViewById(R.id.lean).getVisibility());
		Device.tap(gift.findViewById(R.id.lean));
		assertEquals(1, Info.giftRecord[0][0]);
		assertEquals(0, Info.giftCount[0]);
		assertEquals(value + 12, Info.rmsOnealValue[14]);
		Device.tap(gift.findViewById(R.id.exit));
		assertNull(logic.gift);
	}

	/** The tip that the learn button shows for the talent at this button, closed again. */
	String learnTip(GiftView gift, int button) {
		// Each call ends by closing the tip with buttonR, so the next call starts with the gift
		// screen on top again.
		Device.tap(gift.findViewById(R.id.imageButton16));
		Device.tap(gift.findViewById(button));
		Device.tap(gift.findViewById(R.id.lean));
		String tip = text(top(), R.id.text);
		Device.tap(top().findViewById(R.id.buttonR));
		return tip;
	}

	@Test
	public void talentsNeedAPointTheLevelTheMainTalentAndDiamonds() {
		toTown(30);
		Device.tap(menu().findViewById(R.id.giftbutton));
		GiftView gift = logic.gift;
		Info.giftCount[0] = 0;
		// The tips, in order: no points; level too low, with the required 3 appended; main talent
		// short; and talent 1 at its cap of 5.
		assertEquals(main.getString(R.string.天赋点不够), learnTip(gift, R.id.imageButton1));
		Info.giftCount[0] = 3;
		assertEquals(main.getString(R.string.等级不够) + " 3", learnTip(gift, R.id.imageButton2));
		assertTrue(learnTip(gift, R.id.imageButton5).startsWith(main.getString(R.string.主天赋不足)));
		Info.giftRecord[0][0] = 5;
		assertEquals(main.getString(R.string.天赋上限), learnTip(gift, R.id.imageButton1));

		// Setting giftRecord[0][0] to 5 also meets the main-talent need that stopped imageButton5,
		// so only zuanCount holds it back. 1 opens the type 1 buy screen; 5 pays 2 and spends one
		// of the 3 points.
		Info.zuanCount = 1;
		Device.tap(gift.findViewById(R.id.imageButton16));
		Device.tap(gift.findViewById(R.id.imageButton5));
		Device.tap(gift.findViewById(R.id.lean));
		assertSame(logic.sms, top());
		assertEquals(1, logic.sms.type);
		Device.tap(logic.sms.findViewById(R.id.exit));
		assertEquals(0, Info.giftRecord[0][4]);
		Info.zuanCount = 5;
		Device.tap(gift.findViewById(R.id.lean));
		assertEquals(1, Info.giftRecord[0][4]);
		assertEquals(3, Info.zuanCount);
		assertEquals(2, Info.giftCount[0]);
	}

	@Test
	public void codexShowsTheArmourAndWeaponChainsOfEachHero() {
		toTown(30);
		tapNpc(1);
		PictureView codex = logic.pictureView;
		assertSame(codex, top());
		// Only the first armour and the first weapon are open, yet locked ones still show their
		// names. Weapon names start at offset 25 of pictureName, and the second tab's first weapon
		// is entry 12 of that range.
		assertFalse(((PictureButton) codex.findViewById(R.id.armor1)).isLock);
		assertTrue(((PictureButton) codex.findViewById(R.id.armor2)).isLock);
		assertFalse(((PictureButton) codex.findViewById(R.id.arm1)).isLock);
		assertTrue(((PictureButton) codex.findViewById(R.id.arm2)).isLock);
		Device.tap(codex.findViewById(R.id.armor2));
		assertEquals(Info.pictureName[1], text(codex, R.id.armorName));
		Device.tap(codex.findViewById(R.id.arm2));
		assertEquals(Info.pictureName[1 + 25], text(codex, R.id.armName));
		Device.tap(codex.findViewById(R.id.tab2));
		// Switching tabs clears the weapon name until one is picked.
		assertEquals("", text(codex, R.id.armName));
		Device.tap(codex.findViewById(R.id.arm1));
		assertEquals(Info.pictureName[12 + 25], text(codex, R.id.armName));
		Device.tap(codex.findViewById(R.id.exit));
		assertNull(logic.pictureView);
	}

	@Test
	public void aNewPictureIsUnlockedAndAnAchievementPaysItsDiamonds() {
		toTown(30);
		logic.pictureId = 1;
		// Device.idle lets the handler's work run before pictureJie is read.
		logic.doHandler(18);
		Device.idle();
		PictureJie jie = logic.pictureJie;
		assertSame(jie, top());
		assertEquals(Info.pictureName[1], text(jie, R.id.textView1));
		assertEquals(1, Info.rms_picture_armor[1]);
		assertEquals(View.INVISIBLE, jie.findViewById(R.id.imageButton2).getVisibility());
		// The OK button stays hidden for 46 ticks.
		Device.tick(main, 46);
		assertEquals(View.VISIBLE, jie.findViewById(R.id.imageButton2).getVisibility());
		Device.tap(jie.findViewById(R.id.imageButton2));
		assertFalse(jie.isShowing());

		// A count of 20 completes achievement 0. Within 8 ticks its reward tip shows one zuan,
		// which is paid and recorded when OK is tapped.
		Info.achievementCount[0] = 20;
		int zuan = Info.zuanCount;
		Device.tick(main, 8);
		PictureJie reward = logic.achieveTip;
		assertSame(reward, top());
		assertEquals(Info.achievementStr[0], text(reward, R.id.textView1));
		assertEquals("  X 1", text(reward, R.id.textView2));
		Device.tap(reward.findViewById(R.id.imageButton2));
		assertEquals(zuan + 1, Info.zuanCount);
		assertEquals(1, Info.achievementRms[0]);
		assertNull(logic.achieveTip);

		// opened with no achievement pending, its OK only closes it
		logic.doHandler(14);
		Device.idle();
		reward = logic.achieveTip;
		Device.tap(reward.findViewById(R.id.imageButton2));
		assertFalse(reward.isShowing());
		assertNull(logic.achieveTip);
		assertEquals(zuan + 1, Info.zuanCount);
	}

	@Test
	public void theHudListsTheAchievements() {
		toTown(30);
		// The list row shows progress against the same target of 20, as 7 / 20.
		Info.achievementCount[0] = 7;
		tap(648, 35);
		Achieve achieve = logic.achieve;
		assertSame(achieve, top());
		ListView list = (ListView) achieve.findViewById(R.id.listView1);
		assertEquals(Info.achievementTotalCount, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(Info.achievementStr[0], ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals(main.getString(R.string.完成度) + ":7 / 20", ((TextView) row.findViewById(R.id.listcount)).getText().toString());
		Device.tap(achieve.findViewById(R.id.exit));
		assertNull(logic.achieve);
	}
}
