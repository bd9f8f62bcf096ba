/*
 * Adapts the shared Person logic to heroes. Attacks cycle through a four-step combo, walking
 * follows touch speeds or key direction bits, and a dash stops forward motion. The hero's level
 * and equipment stats live in Info.rmsOnealValue at the row of its style, and MAXHP, MAXSP and DEF
 * are read back from that row. Invincibility and control-mode state are kept in the fields here.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;

/**
 * A hero (type 0 under control, 1 the train), the mount, or a hero copy fighting as an enemy
 * (type 2). Actions: 0 idle, 1 walk, 2 death, 3 hurt, 4 knocked down, 6..9 combo, 10 dash,
 * 11..14 skills. style is the row in Info.rmsOnealValue.
 */
public class Oneal extends Person {
	/** invincibility ends when wuDiCount reaches wuDiMax */
	static final int WUDI_MAX = 2400;
	static final int SPEED_X = 12, SPEED_Y = 8;

	/** joystick step; the hero walks by it along the direction bits */
	public int speed = 14;
	public boolean wuDi;
	public int wuDiCount = -1, wuDiMax = WUDI_MAX;
	public int hpAdd, spAdd, xiCount, reduceCount, moveSign, beEff = 3;
	public boolean isXi, isGang, isReduce, isDash, inBand, inKnee, isVisible = true;

	public Oneal(int xml, int style) {
		xml_id = xml;
		this.style = style;
		TYPE = 0;
		speedX = SPEED_X;
		speedY = SPEED_Y;
		act_change(0);
	}

	/** combo step bang picks the attack 6..9; moveSign 1 first steps back */
	int attAct() {
		int a = 6 + bang;
		// bang 0 plays action 6 and leaves bang at 1; the fourth attack plays 9 and wraps bang
		// back to 0.
		bang = (bang + 1) % 4;
		if (moveSign == 1) {
			// Steps 20 pixels against the facing: when facing right, x drops by 20.
			x -= DIR[face] * 20;
			moveSign = 0;
		}
		return a;
	}

	/** the hero's attack request is renewed every tick: it chains the combo, else the combo ends */
	void ended() {
		// This replaces Person.ended, so inAtt is not cleared here. If inAtt is still set and the
		// next action is idle or walk, Person.action starts the next combo step in the same tick.
		if (!inAtt) {
			bang = 0;
		}
	}

	public void act_change(int a) {
		// Every action change ends a dash, so actMove gives the table move again afterwards.
		isDash = false;
		super.act_change(a);
	}

	public void action(int freeze) {
		// Read from the stats row every tick before the Person tick, so a change to that value
		// takes effect on the next tick.
		reduceCount = Info.rmsOnealValue[style * Info.onealValueLen + GameLogic.vleReduceSpeed];
		isReduce = reduceCount > 0;
		super.action(freeze);
	}

	/** a dash stops at the enemy it reached */
	int actMove() {
		return isDash ? 0 : super.actMove();
	}

	/** under touch control the hero walks by the signed speedX, speedY the touch code sets */
	void walk() {
		if (type == 0 && (GameLogic.mode == 2 || GameLogic.mode == 3)
				&& (GameLogic.count[0] == 0 || GameLogic.count[0] == 12)) {
			x += speedX;
			y += speedY;
			// A zero speedX keeps the current facing.
			if (speedX > 0) {
				face = 0;
			} else if (speedX < 0) {
				face = 1;
			}
		} else if (type == 0) {
			// The vertical step is two thirds of the horizontal one: speed 14 walks 9.
			stepBy(speed, speed * 2 / 3);
		} else {
			super.walk();
		}
	}

	/** may a skill start now */
	public boolean deAct() {
		return !isDead && curr_act != 2 && curr_act != 3 && curr_act != 4;
	}

	/** standing, alive and refilled: room entry, revive, town */
	public void Reset() {
		isDead = false;
		inAtt = false;
		bang = 0;
		buffType = -1;
		buffCount = -1;
		reduceTime = -1;
		ai_model = 0;
		ai_count = 0;
		atkPerson = null;
		HP = MAXHP;
		SP = MAXSP;
		act_change(0);
	}

	public void setWuDi(int n) {
		wuDi = true;
		wuDiCount = 0;
		wuDiMax = n;
	}

	public void removeWuDi() {
		wuDi = false;
		wuDiCount = -1;
		wuDiMax = WUDI_MAX;
	}

	/**
	 * Sets the level stats HP, SP, attack, magic and defence (Info.onealInfo: per style 5 base
	 * values at level 1, then 5 gains per level). From level 0 they are set anew; otherwise the
	 * gain is added, keeping the equipment bonus. A level gained refills HP and SP.
	 */
	public void UpdataValue(int level, int old) {
		int b = style * Info.onealValueLen;
		for (int i = 0; i < 5; i++) {
			int v = value(i, level);
			// Example: base HP 200 with a gain of 20 per level. Level 5 from 0 sets 280; going
			// from level 5 to 6 then adds 300 - 280 = 20 on top of any gear bonus.
			if (old == 0) {
				Info.rmsOnealValue[b + GameLogic.vleHP + i] = v;
			} else {
				Info.rmsOnealValue[b + GameLogic.vleHP + i] += v - value(i, old);
			}
		}
		MAXHP = Info.rmsOnealValue[b + GameLogic.vleHP];
		MAXSP = Info.rmsOnealValue[b + GameLogic.vleSP];
		DEF = Info.rmsOnealValue[b + GameLogic.vleDEF];
		this.level = level;
		// Only a rise in level refills; the same level or a lower one keeps the current HP and SP.
		if (level > old) {
			HP = MAXHP;
			SP = MAXSP;
		}
	}

	private int value(int i, int level) {
		// onealInfo holds 10 values per style, and level 1 gives the base value alone.
		return Info.onealInfo[style * 10 + i] + Info.onealInfo[style * 10 + 5 + i] * (level - 1);
	}

	/**
	 * Puts on p in place of old. Only new gear (old null, on fresh level values) adds its attack,
	 * magic and defence; an upgrade in place (EquipUpView) has already added its step itself.
	 */
	public void replaceProp(Prop old, Prop p) {
		int b = style * Info.onealValueLen;
		// When old is set, nothing is added, but DEF is still refreshed from the row.
		if (old == null && p != null) {
			Info.rmsOnealValue[b + GameLogic.vleWATT] += p.wap;
			Info.rmsOnealValue[b + GameLogic.vleMATT] += p.map;
			Info.rmsOnealValue[b + GameLogic.vleDEF] += p.def;
		}
		DEF = Info.rmsOnealValue[b + GameLogic.vleDEF];
	}

	/** back to the walking speeds after a change of control mode */
	public void setPersonMode() {
		speedX = SPEED_X;
		speedY = SPEED_Y;
		act = 0;
		// Only a walk stops at once; any other action plays out and then takes act 0.
		if (curr_act == 1) {
			act_change(0);
		}
	}

	/** 0 the hero under control, 1 the train; the AI starts over */
	public void setType(int t) {
		type = t;
		markId = t;
		ai_model = 0;
		ai_count = 0;
		aiStep = 0;
		aiCounter = 0;
		atkPerson = null;
		inAtt = false;
		speedX = SPEED_X;
		speedY = SPEED_Y;
		act_change(0);
	}
}
