/*
 * Runs one tick of a character. Cooldowns and the buff timer count down and the action table
 * advances. Then a choice is made, in this order, between the playing action, act, a hurt action
 * and an attack. Walking moves by the direction bits, every action then adds its table move along
 * face, and refresh runs last so collision checks see the new frame. Subclasses change the
 * numbering by overriding deadAct, isHurt, attAct, ended, walk and curAct.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

/**
 * Anything with HP, AI and actions. act is the action asked for, curr_act the one playing. A
 * looping action (idle, walk) gives way to act at once; a one-shot action plays out, sets Over
 * and then takes act (idle 0 when act asks for the same action again); hurt actions break in at
 * once; the death action holds its last frame with Over set. inAtt starts an attack from idle or
 * walk.
 */
public class Person extends Unit {
	public static byte[] DIR1 = { 1, 0 };

	public int act, curr_act;
	public boolean Over, act_effect;
	public int HP = 100, MAXHP = 100, SP = 100, MAXSP = 100;
	public int WAP, MAP, DEF, SHX, level, _id, style;
	/** direction bits: 2 right, 4 left, 8 up, 16 down */
	public int dir;
	public int speedX = 8, speedY = 5;
	public byte faceTo;
	public int ai_model, ai_count, ai_model1, ai_count1, aiStep, aiCounter;
	public int[][] aiData;
	public boolean aiLeft;
	public int ai_px, ai_py, fx, fy;
	public int attAim, left;
	public Person atkPerson;
	public boolean inAtt;
	public int bang;
	public byte attStyle;
	/** cooldowns counted down here: slot 0 the auto attack, slots 1..8 AI models 21..28 */
	public int[] actDelay = new int[9];
	public int[] cdCount = new int[4];
	public boolean isAttacter, yun;
	public int isEnemy;
	public boolean isBoss, isDead, isDefBeat, isShow = true, isEnable, isTrain;
	public int markId;
	public int buffType = -1, buffCount = -1, debuff, debuffCount, reduceTime = -1;
	public boolean isBa;
	public int baType;
	public int beatNum, attNum, atkSign, deadType, timeCount, y_dis;
	public boolean isBaoJi, isBuQu, isRebound, isBloodEvent;
	public int buQuCount, reboundCount;
	public Effect chao;
	public int chaoCount;
	/** body box edges, and x less and plus half the sprite width */
	public int _l, _r, _t, _b, l, r;

	public Person() {
	}

	int curAct() {
		return curr_act;
	}

	/** the death action, -1 for none */
	int deadAct() {
		return 2;
	}

	/** hurt, knock-down and death break into any action */
	boolean isHurt(int a) {
		return a >= 2 && a <= 4;
	}

	/** the attack inAtt starts */
	int attAct() {
		return 11;
	}

	/** switches to action a at once */
	public void act_change(int a) {
		act = a;
		curr_act = a;
		Over = false;
		act_effect = false;
		setAct(a);
	}

	public void action(int freeze) {
		// Under freeze nothing ticks, cooldowns included.
		if (freeze > 0) {
			return;
		}
		for (int i = 0; i < actDelay.length; i++) {
			if (actDelay[i] > 0) {
				actDelay[i]--;
			}
		}
		if (buffCount > -1) {
			// buffCount falls no lower than -1, the value Oneal.Reset sets.
			buffCount--;
		}
		// A missing action never counts as looping and ends on every tick, so it hands over at
		// once.
		if (advance() && !loops()) {
			Over = true;
			if (curr_act != deadAct()) {
				ended();
				// Asking again for the action that just finished yields idle, so a one-shot never
				// repeats without a new request. The death action skips this and keeps Over set.
				act_change(act != curr_act ? act : 0);
				fresh = false;
			}
		}
		if (curr_act != deadAct()) {
			if (inAtt && curr_act <= 1) {
				act_change(attAct());
				fresh = false;
			} else if (act != curr_act && (loops() || isHurt(act))) {
				act_change(act);
				fresh = false;
			}
		}
		if (curr_act == 1) {
			walk();
		}
		x += DIR[face] * actMove();
		refresh();
	}

	/** a one-shot action has played out: an attack ends the request */
	void ended() {
		// Any one-shot numbered 6 or more clears the request when it ends.
		if (curr_act >= 6) {
			inAtt = false;
		}
	}

	boolean loops() {
		short[] v = Info.act[xml_id];
		int a = curAct();
		// Reads the loop flag, which is the third of the action's four values.
		return step >= 0 && v != null && a * 4 + 3 < v.length && v[a * 4 + 2] == 1;
	}

	boolean hasAct(int a) {
		short[] v = Info.act[xml_id];
		return v != null && a >= 0 && a * 4 + 3 < v.length && v[a * 4] < v[a * 4 + 1];
	}

	/** one walking step by the direction bits; none of them walks ahead */
	void walk() {
		stepBy(Math.abs(speedX), Math.abs(speedY));
	}

	void stepBy(int sx, int sy) {
		if ((dir & 2) != 0) {
			// Right wins when both horizontal bits are set, and up wins over down.
			x += sx;
		} else if ((dir & 4) != 0) {
			x -= sx;
		}
		if ((dir & 8) != 0) {
			y -= sy;
		} else if ((dir & 16) != 0) {
			y += sy;
		}
		// With no direction bits set, the step goes along the facing: with face 1 and sx 8, x
		// drops by 8.
		if ((dir & 30) == 0) {
			x += DIR[face] * sx;
		}
	}

	void refresh() {
		super.refresh();
		int[] b = _getBeaAera();
		_l = b[0];
		_t = b[1];
		_r = b[2];
		_b = b[3];
		// pSize holds height then width for each xml id, so a width of 64 gives l = x - 32 and r =
		// x + 32.
		l = x - Info.pSize[xml_id * 2 + 1] / 2;
		r = x + Info.pSize[xml_id * 2 + 1] / 2;
	}

	/**
	 * Walks by the direction bits a. Mode 0 (keys, AI) also turns to the horizontal bit while
	 * idle or walking; mode 1 (scripts, follow) keeps the facing set by the caller.
	 */
	public void setMove(int a, int mode) {
		dir = a;
		act = 1;
		// Facing only turns while idle or walking, so an attack keeps its direction.
		if (mode == 0 && curr_act <= 1) {
			if ((a & 2) != 0) {
				face = 0;
			} else if ((a & 4) != 0) {
				face = 1;
			}
			faceTo = face;
		}
	}

	public void setAIPoint(int x, int y) {
		ai_px = x;
		ai_py = y;
	}

	public void setfXY(int x, int y) {
		fx = x;
		fy = y;
	}
}
