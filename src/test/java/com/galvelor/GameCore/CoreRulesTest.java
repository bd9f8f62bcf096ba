/*
 * Robolectric tests that start a new game through Session, tick it with Device.tick and check
 * combat hits, a potion effect's lifetime and the camera. toFight gets through the prologue by
 * tapping dialogs and closing lessons as they appear. The other tests place characters or set
 * camera state by hand, then tick until the rule shows or a bound runs out.
 */
package com.galvelor.GameCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.logic.DialogView;
import com.playphone.magicsword.Device;
import com.playphone.magicsword.Session;
import com.wild.blood.R;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The rules of the game core as GameLogic drives them, on the shipped sprite tables. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class CoreRulesTest extends Session {
	/**
	 * On through the prologue's first scene (its talk read, its two lessons done) until the
	 * heroes stand free before the first enemies.
	 */
	void toFight() {
		newGame();
		// The loop stops once count[0] is 0 and an enemy exists, or after 200 ticks, in which case
		// the assertion below fails.
		for (int i = 0; i < 200 && (GameLogic.count[0] != 0 || logic.enemy.isEmpty()); i++) {
			Device.tick(main, 1);
			if (top() instanceof DialogView && top().isShowing()) {
				// Tapping R.id.relativeLayout of a shown DialogView moves the talk on.
				Device.tap(top().findViewById(R.id.relativeLayout));
			}
			if (logic.teach != null) {
				// The close is sent on every tick a lesson is open, so no lesson holds the loop
				// up.
				main.gameView.state(Info.teachId, logic.teach.CLOSE);
			}
		}
		assertEquals(0, GameLogic.count[0]);
	}

	@Test
	public void anAttackBoxMeetingABodyBoxHurts() {
		toFight();
		Oneal o = logic.oneal;
		Person e = (Person) logic.enemy.elementAt(0);
		// The enemy stands 80 pixels to the hero's right on the same row; the loop stops at the
		// first HP it loses, or after 40 ticks.
		e.x = o.x + 80;
		e.y = o.y;
		for (int i = 0; i < 40 && e.HP == e.MAXHP; i++) {
			Device.tick(main, 1);
		}
		// Acts 6 to 9 are the range the hero's act must be in when the blow lands.
		assertTrue(o.curr_act >= 6 && o.curr_act <= 9);
		assertTrue(e.HP < e.MAXHP);
	}

	@Test
	public void aPotionsEffectPlaysOnceThenDisablesItself() {
		toFight();
		// A healing potion in the bag, drunk as the game does when HP runs low.
		Info.normalItem.addElement(new Prop(0, 2));
		// useItem adds the effect to the private effBatt vector, read here by reflection, and its
		// last element is taken as the heal.
		logic.useItem(0, logic.oneal);
		Vector<?> effects = ReflectionHelpers.getField(logic, "effBatt");
		Effect heal = (Effect) effects.lastElement();
		// After 5 ticks the heal must still be enabled and listed; within 20 more it must disable
		// itself and leave the vector.
		assertEquals(32, heal.cur_act);
		Device.tick(main, 5);
		assertTrue(heal.enable);
		assertTrue(effects.contains(heal));
		for (int i = 0; i < 20 && effects.contains(heal); i++) {
			Device.tick(main, 1);
		}
		assertFalse(heal.enable);
		assertFalse(effects.contains(heal));
	}

	@Test
	public void theCameraFollowsTheHeroToTheRoomsEnd() {
		newGame();
		Camera c = logic.GameCamera;
		logic.oneal.x = 1000;
		Device.tick(main, 1);
		// Mid-room the hero sits at half the camera width: with CameraW 800, x 1000 gives getX
		// -600.
		assertEquals(c.CameraW / 2, logic.oneal.x + c.getX());
		logic.oneal.x = logic.sectr - 50;
		Device.tick(main, 1);
		// Near the room's right end the camera stops at CameraW - sectr instead of centring the
		// hero; sectr 2000 with CameraW 800 gives -1200.
		assertEquals(c.CameraW - logic.sectr, c.getX());
	}

	@Test
	public void aScriptedPanHoldsTheSceneUntilItArrives() {
		newGame();
		Device.tick(main, 1);
		// count[0] must be 1 before the pan, stay 1 on every tick of it, and become 11 only on the
		// tick after the camera arrives.
		assertEquals(1, GameLogic.count[0]);
		Camera c = logic.GameCamera;
		// What a scene's records do: an enemy appears on the right, the camera locks on it and pans.
		logic.buildEnemy(8, 1000, 420, 1, 0);
		// A focus plus CameraMod 1 starts the scripted pan, and one tick later cameraMove is set.
		c.setFocus((Person) logic.enemy.lastElement());
		c.CameraMod = 1;
		Device.tick(main, 1);
		assertTrue(c.cameraMove);
		int x = c.getX();
		for (int i = 0; i < 60 && c.CameraMod == 1; i++) {
			assertEquals(1, GameLogic.count[0]);
			Device.tick(main, 1);
		}
		// getX fell, so the camera moved right through the room toward the enemy at x 1000; on
		// arrival it clears CameraMod and cameraMove and leaves the enemy centred.
		assertTrue(c.getX() < x);
		assertEquals(0, c.CameraMod);
		assertFalse(c.cameraMove);
		assertEquals(c.CameraW / 2, 1000 + c.getX());
		Device.tick(main, 1);
		assertEquals(11, GameLogic.count[0]);
	}
}
