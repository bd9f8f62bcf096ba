/*
 * Runs one effect each tick. After any delayCount it moves along its face and advances its action
 * through Unit, replays the action while loops allow and disables itself when they run out. NewEff
 * reuses an instance for a battle effect and resets beatMark to all free. setParams tells the
 * caller whether the effect is live and past its delay.
 */
package com.galvelor.GameCore;

/**
 * An animation: battle effects (NewEff, sheet EFFECT_XML, action = effect id), buffs, signs and
 * markers (sheet 39). It flies speed pixels a tick along its face, plays its action loops times
 * (-1 for ever) and then disables itself; delayCount holds it hidden first.
 */
public class Effect extends Unit {
	/** the sprite sheet holding the battle effects, one action per effect id */
	static final int EFFECT_XML = 37;

	public int cur_act;
	public int AP;
	public byte be_type;
	/** markIds of the targets already hit, -1 free */
	public byte[] beatMark = new byte[0];
	public int missType, attPerson, personId, delayCount;
	int speed;
	int loops = -1;

	public Effect() {
		TYPE = 1;
	}

	public Effect(int xml, int act, int x, int y) {
		this(xml, act, x, y, -1);
	}

	public Effect(int xml, int act, int x, int y, int loops) {
		TYPE = 1;
		xml_id = xml;
		this.x = x;
		this.y = y;
		this.loops = loops;
		cur_act = act;
		setAct(act);
	}

	int curAct() {
		return cur_act;
	}

	/**
	 * Effect id at (x, y) facing face, dealing ap to targets of side bt (0 the enemies, 1..3 the
	 * player side), flying speed a tick, played count times (-1 until removed).
	 */
	public void NewEff(int id, int x, int y, int face, int ap, byte bt, int speed, int count) {
		xml_id = EFFECT_XML;
		cur_act = id;
		this.x = x;
		this.y = y;
		this.face = (byte) face;
		AP = ap;
		be_type = bt;
		this.speed = speed;
		loops = count;
		enable = true;
		// A fresh 20-slot array on each use, so hits recorded by an earlier effect on this
		// instance do not carry over.
		beatMark = new byte[20];
		for (int i = 0; i < beatMark.length; i++) {
			beatMark[i] = -1;
		}
		setAct(id);
	}

	/** a hit spark, played once */
	public void NewEff(int id, int x, int y, byte face) {
		NewEff(id, x, y, face, 0, (byte) 0, 0, 1);
	}

	public void action(int freeze) {
		// The delay counts down even under freeze, and no movement or animation happens while it
		// runs.
		if (delayCount > 0) {
			delayCount--;
			return;
		}
		if (freeze > 0 || !enable) {
			return;
		}
		x += DIR[face] * speed;
		if (advance()) {
			// A count of 1 plays once, because --loops gives 0 and the effect disables; a count of
			// 3 plays three times.
			if (loops == -1 || --loops > 0) {
				setAct(cur_act);
				// The restart happened inside this tick's advance, so the next tick must advance
				// rather than be skipped as fresh.
				fresh = false;
			} else {
				enable = false;
			}
		}
	}

	void refresh() {
		super.refresh();
		if (delayCount > 0) {
			isAttack = false;
		}
	}

	public boolean setParams() {
		refresh();
		return enable && delayCount == 0;
	}
}
