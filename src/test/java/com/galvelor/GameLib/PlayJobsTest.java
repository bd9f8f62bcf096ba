/*
 * Plays whole scenes through the real game. town puts the hero in town, stage enters a room of a
 * stage map by the same state change as the stage setup's GO, and finger, walk, tap and fightOn
 * feed touches to the surface as a player would. value and setValue read and write the current
 * hero's row of Info.rmsOnealValue, so a test can set up numbers before a fight. Each test then
 * ticks until an outcome appears or a bound runs out, and asserts on game state, on the dialog
 * shown on top and on toasts.
 */
package com.galvelor.GameLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Prop;
import com.galvelor.logic.BossDialog;
import com.playphone.magicsword.Device;
import com.playphone.magicsword.Session;
import com.wild.blood.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Jobs J6, J19–J21 and J24: play on the prologue and the stage maps, and what ends a fight. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PlayJobsTest extends Session {
	/**
	 * Read again from logic.oneal by town and stage after each scene change.
	 */
	Oneal hero;

	/** A finger on the screen: down at the first point, through the others, held, then up. */
	void finger(int hold, int... p) {
		// The stop condition is always false, so the gesture never ends early.
		Device.finger(main, () -> false, hold, p);
	}

	/** The joystick pushed right (dx > 0) or left for n ticks. */
	void walk(int dx, int n) {
		// The finger starts at (150, 400), the joystick spot these tests use, and moves dx
		// sideways.
		finger(n, 150, 400, 150 + dx, 400);
	}

	/** In town as toTown leaves it, the tutorials behind. */
	void town() {
		toTown(30);
		hero = logic.oneal;
	}

	/** From town into room r of stage map, as the stage setup's GO does. */
	void stage(int map, int r) {
		GameLogic.count[5] = map;
		GameLogic.count[3] = r;
		Info.mapLevel = 0;
		// Waits for state 7 within 2 ticks, then up to 200 ticks for state 8, then 2 more ticks so
		// the room has started.
		logic.gameStateChangeTo((short) 7, -1);
		until(7, 2);
		until(8, 200);
		Device.tick(main, 2);
		hero = logic.oneal;
	}

	int value(int index) {
		// Each hero style owns onealValueLen consecutive slots: style 1 with a length of 50 puts
		// index 6 at slot 56.
		return Info.rmsOnealValue[hero.style * Info.onealValueLen + index];
	}

	void setValue(int index, int v) {
		Info.rmsOnealValue[hero.style * Info.onealValueLen + index] = v;
	}

	/** A finger taps the game screen at (x, y). */
	void tap(int x, int y) {
		finger(0, x, y);
	}

	/** The joystick pushed right a little at a time, the hero fighting what comes, until done. */
	void fightOn(BooleanSupplier done) {
		// At most 40 rounds of a 4-tick push plus up to 12 idle ticks; the assertion fails if done
		// never holds.
		for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
			// done is passed in, so the gesture itself stops as soon as the goal is met.
			Device.finger(main, done, 4, 150, 400, 210, 400);
			for (int k = 0; k < 12 && !done.getAsBoolean(); k++) {
				Device.tick(main, 1);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void thePrologueCurtainSkipsAndItsLessonsFollowTheFinger() {
		newGame();
		hero = logic.oneal;
		until(() -> GameLogic.count[0] == 11, 5);
		// A tap near the top right corner skips the curtain; the two taps on the talk's layout
		// then close the dialog.
		tap(770, 30);
		until(() -> logic.dialog != null, 4);
		Device.tap(logic.dialog.findViewById(R.id.relativeLayout));
		Device.tap(logic.dialog.findViewById(R.id.relativeLayout));
		assertNull(logic.dialog);
		until(() -> logic.teach != null, 10);
		View overlay = main.findViewById(R.id.absoluteLayout);
		TextView tip = (TextView) main.findViewById(R.id.teachTip);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(Info.teachStr[1], tip.getText().toString());
		int y = hero.y;
		// An upward swipe from y 300 to 200 must lift the hero and move the tip on to the next
		// lesson.
		finger(0, 400, 300, 400, 250, 400, 200);
		assertTrue(hero.y < y);
		assertEquals(Info.teachStr[2], tip.getText().toString());
		// a tap is no swipe, though the last lesson was
		tap(400, 200);
		assertEquals(Info.teachStr[2], tip.getText().toString());
		// The downward swipe brings the hero back to his starting y.
		finger(0, 400, 200, 400, 250, 400, 300);
		assertEquals(y, hero.y);
		int x = hero.x;
		// A left swipe and then a right one leave the hero right of where he started, and count[3]
		// reaches 2.
		finger(0, 400, 240, 350, 240, 300, 240);
		finger(0, 300, 240, 350, 240, 400, 240);
		assertTrue(hero.x > x);
		assertEquals(2, GameLogic.count[3]);
		until(() -> logic.teach != null && logic.teach.teachId == 1, 20);
		tip = (TextView) main.findViewById(R.id.teachTip);
		assertEquals(Info.teachStr[5], tip.getText().toString());
		// The lesson's button closes it, and the overlay hides a tick later; the room then shows
		// three enemies once count[0] is back to 0.
		Device.tap(main.findViewById(R.id.teachButton));
		Device.tick(main, 1);
		assertEquals(View.INVISIBLE, overlay.getVisibility());
		until(() -> GameLogic.count[0] == 0, 10);
		assertEquals(3, logic.enemy.size());
	}

	@Test
	public void onAStageTheHeroWalksFightsCollectsAndLevelsUp() {
		town();
		stage(1, 0);
		until(() -> !logic.enemy.isEmpty(), 10);
		int enemies = logic.enemy.size();
		// Slot 1 is set one short of Info.level[4], and slots 6 and 44 to 100, before the fight.
		setValue(1, Info.level[4] - 1);
		setValue(6, 100);
		setValue(44, 100);
		int gold = Info.rmsOnealValue[48], potions = Info.normalItem.size(), maxHp = hero.MAXHP, maxSp = hero.MAXSP;
		int att = value(GameLogic.vleWATT);
		int x = hero.x;
		fightOn(() -> logic.enemy.isEmpty());
		assertTrue(hero.x > x);
		assertTrue(logic.GameCamera.getX() < 0);
		until(() -> logic.item.isEmpty(), 50);
		assertEquals(2, value(0));
		// Every kill must add at least 14 to slot 1, so three enemies add at least 42 over the
		// start.
		assertTrue(value(1) >= Info.level[4] - 1 + enemies * 14);
		assertTrue(hero.MAXHP > maxHp);
		assertTrue(hero.MAXSP > maxSp);
		assertTrue(value(GameLogic.vleWATT) > att);
		assertTrue(Info.rmsOnealValue[48] > gold);
		assertTrue(Info.normalItem.size() > potions);
		// on to the room's right end, wherever the fight left the hero
		for (int i = 0; i < 20 && GameLogic.count[3] == 0; i++) {
			walk(80, 5);
		}
		// count[3] 1 means the hero has crossed into the next room.
		assertEquals(1, GameLogic.count[3]);
	}

	/** The middle of HUD button b, the skill buttons being 0 to 3. */
	void tapButton(int b) {
		// buttonXY holds four ints per button, x then y first, so button 2 reads slots 8 and 9;
		// the +40 aims at the button's middle.
		tap(GameLogic.buttonXY[b * 4] + 40, GameLogic.buttonXY[b * 4 + 1] + 40);
	}

	@Test
	public void skillsCostManaTakeAPotionWhenShortAndAreRefusedWithoutOne() {
		town();
		for (int i = 0; i < 4; i++) {
			// Setting all four giftRecord[0] entries opens the four skills, which skillOpen[3]
			// then confirms after the stage loads.
			Info.giftRecord[0][i] = 1;
		}
		stage(1, 0);
		assertEquals(1, Info.skillOpen[3]);
		// the room's enemies slain, so that none breaks off a skill, and what they dropped gone, so
		// that the hero, carried on by a skill, picks up no potion of theirs
		until(() -> !logic.enemy.isEmpty(), 10);
		for (Object e : logic.enemy) {
			((Person) e).HP = 0;
		}
		until(() -> logic.enemy.isEmpty(), 40);
		logic.item.removeAllElements();
		int sp = hero.SP;
		tapButton(0);
		// The first tap puts the hero in act 11, takes lanUse(0, hero) off SP at once and leaves
		// CD[0] at 0; a second tap after the act ends leaves SP where the first tap left it.
		assertEquals(11, hero.curr_act);
		assertEquals(sp - logic.lanUse(0, hero), hero.SP);
		assertEquals(0, logic.CD[0]);
		until(() -> hero.curr_act == 0, 40);
		tapButton(0);
		assertEquals(sp - logic.lanUse(0, hero), hero.SP);

		// With SP 0 and one Prop(1, 2) in the bag, tapping skill 1 uses it up: the bag empties, an
		// effect with act 33 plays, and SP becomes MAXSP times normalInfo[normalLen + 2] / 100
		// minus the cost, for example 200 * 50 / 100 - cost.
		Prop potion = new Prop(1, 2);
		potion.num = 1;
		logic.addProp(potion);
		hero.SP = 0;
		tapButton(1);
		assertEquals(12, hero.curr_act);
		assertTrue(Info.normalItem.isEmpty());
		assertTrue(logic.effBatt.stream().anyMatch(o -> ((Effect) o).cur_act == 33));
		assertEquals(hero.MAXSP * Info.normalInfo[Info.normalLen + 2] / 100 - logic.lanUse(1, hero), hero.SP);
		until(() -> hero.curr_act == 0, 40);

		hero.SP = 0;
		// With SP 0 and an empty bag the skill is refused with the R.string.蓝药不足 toast, CD[4] is
		// -1 and SP stays 0.
		tapButton(2);
		assertEquals(main.getString(R.string.蓝药不足), ShadowToast.getTextOfLatestToast());
		assertEquals(-1, logic.CD[4]);
		assertEquals(0, hero.SP);

		hero.SP = hero.MAXSP;
		// With full SP, skill 3 creates skill_effect, sets CD[6] to 3 and costs lanUse(3, hero).
		tapButton(3);
		assertNotNull(logic.skill_effect);
		assertEquals(3, logic.CD[6]);
		assertEquals(hero.MAXSP - logic.lanUse(3, hero), hero.SP);
	}

	/** The hero falls; the revive prompt comes once his death has played out (Over). */
	Dialog heroFalls() {
		// Two ticks after HP reaches 0 the hero is dead in act 2 but not yet Over; the prompt
		// appears only once Over is set, with GameLogic.isRun false while it is shown.
		hero.HP = 0;
		Device.tick(main, 2);
		assertTrue(hero.isDead);
		assertEquals(2, hero.curr_act);
		assertFalse(hero.Over);
		assertNull(logic.onealTip);
		until(() -> logic.onealTip != null, 40);
		assertTrue(hero.Over);
		assertSame(logic.onealTip, top());
		assertFalse(GameLogic.isRun);
		return logic.onealTip;
	}

	@Test
	public void aFallenHeroRevivesForADiamondOrGoesBackToTown() {
		town();
		stage(1, 0);
		Dialog ask = heroFalls();
		// The prompt text ends in "1 / 5", and the left button lowers zuanCount to 4.
		assertTrue(text(ask, R.id.text).endsWith("1 / 5"));
		Device.tap(ask.findViewById(R.id.buttonL));
		assertEquals(4, Info.zuanCount);
		assertFalse(hero.isDead);
		assertEquals(hero.MAXHP, hero.HP);
		// The revived hero has full HP and wuDi set, and the game runs again two ticks later.
		assertTrue(hero.wuDi);
		Device.tick(main, 2);
		assertTrue(GameLogic.isRun);

		// With no diamonds the left button opens logic.sms instead; leaving it keeps the hero
		// dead, the prompt comes back, and its right button returns him to map 0 alive.
		Info.zuanCount = 0;
		ask = heroFalls();
		Device.tap(ask.findViewById(R.id.buttonL));
		assertSame(logic.sms, top());
		Device.tap(logic.sms.findViewById(R.id.exit));
		assertTrue(hero.isDead);
		until(() -> logic.onealTip != null, 10);
		Device.tap(logic.onealTip.findViewById(R.id.buttonR));
		until(7, 2);
		until(8, 200);
		assertEquals(0, GameLogic.count[5]);
		assertFalse(logic.oneal.isDead);
	}

	@Test
	public void theEscortFallingFailsTheMissionAndOkGoesBackToTown() {
		town();
		// With taskId 2, map 3 brings curNpc along.
		Info.taskId = 2;
		stage(3, 0);
		assertNotNull(logic.curNpc);
		logic.curNpc.HP = 0;
		// Within 3 ticks of the NPC's death the dialog on top shows the R.string.任务失败 text; its
		// right button returns to map 0 and clears curNpc.
		until(() -> logic.hu != null, 3);
		assertTrue(logic.curNpc.isDead);
		assertSame(logic.hu, top());
		assertEquals(main.getString(R.string.任务失败), text(logic.hu, R.id.text));
		Device.tap(logic.hu.findViewById(R.id.buttonR));
		until(7, 2);
		until(8, 200);
		assertEquals(0, GameLogic.count[5]);
		assertNull(logic.curNpc);
	}

	@Test
	public void aSlainBossShowsItsSplashThenItsRewardsAndItsGoldIsPickedUp() {
		town();
		stage(1, 3);
		until(() -> !logic.enemy.isEmpty(), 10);
		Person boss = (Person) logic.enemy.elementAt(0);
		assertTrue(boss.isBoss);
		// At 1 HP the boss falls to its first blow.
		boss.HP = 1;
		setValue(6, 100);
		fightOn(() -> logic.bossDialog0 != null);
		assertSame(logic.bossDialog0, top());
		assertTrue(logic.enemy.isEmpty());
		int coins = 0, gold = Info.rmsOnealValue[48];
		List<Item> thrown = new ArrayList<Item>();
		// Items with itemAct 1 are the coins the boss threw; their counts are summed to check the
		// pickup at the end.
		for (Object o : logic.item) {
			if (((Item) o).itemAct == 1) {
				thrown.add((Item) o);
				coins += ((Item) o).count;
			}
		}
		assertTrue(coins > 0);
		// After 13 ticks the splash is gone and the reward list shows one row per bossItem entry.
		Device.tick(main, 13);
		assertNull(logic.bossDialog0);
		BossDialog list = logic.bossDialog;
		assertSame(list, top());
		assertEquals(logic.bossItem.size(), ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount());
		Device.tap(list.findViewById(R.id.button1));
		assertFalse(list.isShowing());
		Device.tick(main, 2);
		// pictureJie does not always appear; when it does, it is waited out for 46 ticks and
		// closed.
		if (logic.pictureJie != null) {
			Device.tick(main, 46);
			Device.tap(logic.pictureJie.findViewById(R.id.imageButton2));
		}
		// The hero walks left, up to 20 times, until every thrown coin is gone; gold must then
		// have risen by at least their sum.
		for (int i = 0; i < 20 && logic.item.stream().anyMatch(thrown::contains); i++) {
			walk(-60, 6);
		}
		assertFalse(logic.item.stream().anyMatch(thrown::contains));
		assertTrue(Info.rmsOnealValue[48] >= gold + coins);
	}

	/** The stage's first enemy, once the room has put its enemies out. */
	Person firstEnemy() {
		until(() -> !logic.enemy.isEmpty(), 10);
		return (Person) logic.enemy.elementAt(0);
	}

	/** The enemy falls as if slain; its death plays and it leaves the room. */
	void slay(Person e) {
		e.HP = 0;
		// The enemy's death has 40 ticks to play out and remove it from the room.
		until(() -> !logic.enemy.contains(e), 40);
	}

	@Test
	public void aBlowTakesAtLeastOneHpHpStopsAtZeroAndNoneLandsOutsidePlay() {
		town();
		stage(1, 0);
		Person e = firstEnemy();
		// With slot 6 at 100000 the enemy's blow still costs exactly 1 HP.
		setValue(6, 100000);
		int hp = hero.HP;
		logic.personDamage(e, hero);
		assertEquals(hp - 1, hero.HP);
		// With count[0] at 2 the blow does nothing and HP stays where it was.
		GameLogic.count[0] = 2;
		logic.personDamage(e, hero);
		assertEquals(hp - 1, hero.HP);
		GameLogic.count[0] = 0;

		// 1 HP minus any blow ends at 0, never below; a tick later the enemy is dead in act 8.
		e.HP = 1;
		logic.personDamage(hero, e);
		assertEquals(0, e.HP);
		hero.HP = 1;
		logic.personDamage(e, hero);
		assertEquals(0, hero.HP);
		Device.tick(main, 1);
		assertTrue(e.isDead);
		assertEquals(8, e.curr_act);
	}

	@Test
	public void aKillRaisesOneLevelAtMostUpToFiftyAndPaysOnlyWithinFiveLevels() {
		town();
		stage(1, 0);
		// the room's enemies stand up to the hero's own blows, so that each kill is the test's
		until(() -> !logic.enemy.isEmpty(), 10);
		for (Object e : logic.enemy) {
			((Person) e).HP = 100000;
		}
		int talents = Info.giftCount[0];
		// Slot 1 starts at Info.level[8], yet each kill raises slot 0 by one only, first to 2 and
		// then to 3, and the first kill also adds one to giftCount[0].
		setValue(1, Info.level[8]);
		slay(firstEnemy());
		assertEquals(2, value(0));
		assertEquals(talents + 1, Info.giftCount[0]);
		slay(firstEnemy());
		assertEquals(3, value(0));

		// At level 10 a kill of these enemies adds nothing to slot 1; at level 50, even with slot
		// 1 at a million, the level stays 50.
		setValue(0, 10);
		int xp = value(1);
		slay(firstEnemy());
		assertEquals(xp, value(1));
		assertEquals(10, value(0));
		setValue(0, 50);
		setValue(1, 1000000);
		slay(firstEnemy());
		assertEquals(50, value(0));
	}

	/** The sorcerer goes along as the companion, as the stage setup takes one. */
	void companion() {
		// faShi goes along as train with isTrain set, type 1 and curTrainId 2.
		logic.train = logic.faShi;
		logic.train.isTrain = true;
		logic.train.setType(1);
		Info.curTrainId = 2;
	}

	@Test
	public void aFallenCompanionCanBeLeftDownAndARevivedHeroIsUnhurtForAWhile() {
		town();
		companion();
		stage(1, 0);
		Oneal train = logic.train;
		train.HP = 0;
		// The companion's fall raises trainTip, and its right button leaves the companion down:
		// trainDead is set and the game keeps running.
		until(() -> logic.trainTip != null, 40);
		Device.tap(logic.trainTip.findViewById(R.id.buttonR));
		Device.tick(main, 2);
		assertTrue(logic.trainDead);
		assertTrue(GameLogic.isRun);
		assertFalse(logic.trainTip.isShowing());

		// One diamond pays for the revive; wuDi still holds 179 ticks later and is gone 2 ticks
		// after that.
		Info.zuanCount = 1;
		Device.tap(heroFalls().findViewById(R.id.buttonL));
		assertEquals(0, Info.zuanCount);
		Device.tick(main, 179);
		assertTrue(hero.wuDi);
		Device.tick(main, 2);
		assertFalse(hero.wuDi);
	}

	@Test
	public void theCompanionFightsByItsOwnActsAndStatsAndAddsItsGoldBonusToTheHeros() {
		town();
		companion();
		stage(1, 0);
		Oneal train = logic.train;
		Person e = firstEnemy();
		e.HP = 1000000;
		// its script's first step picks a skill not learnt: a plain attack, by the plain attack's row
		train.ai_model = 0;
		train.aiStep = 0;
		// aiCounter starts one short of the first step's count, so the next tick runs that step.
		train.aiCounter = train.aiData[0][0] - 1;
		Device.tick(main, 1);
		// ai_model 20 and trainSelect 2 are the values the plain attack's row gives.
		assertEquals(20, train.ai_model);
		assertEquals(2, logic.trainSelect);

		// each kill drops its gold times (100 + the hero's bonus + the companion's) / 100
		setValue(44, 100);
		// The hero's slot 47 at 900 plus the companion's at 100 give (100 + 900 + 100) / 100 = 11
		// times each drop, hence the factor of 11 below.
		setValue(47, 900);
		Info.rmsOnealValue[train.style * Info.onealValueLen + 47] = 100;
		int gold = Info.rmsOnealValue[48], slain = logic.enemy.size() - 1;
		// Every enemy except the target is killed on the hero's spot, so its drops are picked up
		// without walking.
		for (Object o : logic.enemy) {
			if (o != e) {
				((Person) o).x = hero.x;
				((Person) o).y = hero.y;
				((Person) o).HP = 0;
			}
		}
		until(() -> logic.enemy.size() == 1 && logic.item.isEmpty(), 100);
		// Each slain enemy must pay at least (eValue[e._id][3] % 1000000 + 1) * 11, with the kept
		// enemy's row standing in for all of them.
		assertTrue(Info.rmsOnealValue[48] - gold >= slain * (Info.eValue[e._id][3] % 1000000 + 1) * 11);

		// a blow on the waiting companion hurts it while the hero plays a skill
		e.x = hero.x + 300;
		e.y = hero.y;
		e.face = 0;
		train.x = e.x + 30;
		train.y = e.y;
		train.ai_model = 2;
		train.act_change(0);
		int hp = train.HP;
		hero.face = 1;
		hero.act_change(11);
		e.act_change(9);
		// The enemy faces the companion 30 pixels away and plays act 9 while the hero plays act
		// 11; within 10 ticks the companion's HP must drop.
		until(() -> train.HP < hp, 10);

		// the companion's blow on an enemy stunned by the hero's skill deals the companion's damage
		until(() -> hero.curr_act == 0, 40);
		Info.rmsOnealValue[19] = 1000;
		e.act_change(0);
		hero.x = e.x - 100;
		hero.y = e.y;
		hero.face = 0;
		hero.act_change(11);
		// Act 6 is the enemy's act once the hero's act 11 reaches it; the hero is then moved 400
		// pixels away and his attack raised to a million, so only the companion's blow can land.
		until(() -> e.curr_act == 6, 10);
		hero.act_change(0);
		hero.x = e.x - 400;
		setValue(GameLogic.vleWATT, 1000000);
		int stunned = e.HP;
		train.x = e.x + 100;
		train.y = e.y;
		train.face = 1;
		train.act_change(6);
		until(() -> train.curr_act != 6, 10);
		// The loss must be real yet well under 500000, so the blow dealt the companion's damage,
		// not the hero's million.
		assertTrue(e.HP < stunned);
		assertTrue(e.HP > stunned - 500000);
	}
}
