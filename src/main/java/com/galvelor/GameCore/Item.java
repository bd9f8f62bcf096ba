/*
 * Animates one drop each tick through Unit and moves it. A plain drop hops in place for HOP ticks,
 * becomes pickable and then chases (px, py). A boss coin flies out for half its life, rests, and
 * then turns plain. _draw lifts the picture by hop without moving the drop itself.
 */
package com.galvelor.GameCore;

/**
 * A drop on the ground (sheet 36). type is its own kind, apart from Unit.type: 0 armour, 2
 * consumable, 3 gold, 4 drawing, 5 diamonds. It hops up when it appears (sign 1, not yet
 * pickable), then homes in on (px, py) once isHunt. itemAct 1 is a boss coin: it bursts out
 * along moveType 1..7, then lands as a plain coin (itemAct 0) to be picked up.
 */
public class Item extends Unit {
	/** sheet action of each kind; gold shows the action of its picture id */
	static final byte[] KIND_ACT = { 1, 1, 0, 2, 1, 8 };
	static final int HOP = 6, HUNT_STEP = 18, COIN_LIFE = 30;

	public int type;
	public int id, count = 1, part, sign;
	public int itemAct;
	public byte moveType;
	public boolean isHunt;
	public int px, py;
	int life, hop, vx, vy;

	public Item() {
		TYPE = 3;
	}

	public void creatItem(int xml, int id, int kind, int x, int y) {
		xml_id = xml;
		this.id = id;
		type = kind;
		this.x = x;
		this.y = y;
		enable = true;
		sign = 1;
		life = 0;
		// itemAct and moveType must be set before this call: moveType 1 gives vx -18 and vy -14,
		// and moveType 3 gives vx -6 and vy -12.
		if (itemAct == 1) {
			vx = (moveType - 4) * 6;
			vy = -12 - moveType % 3 * 2;
		}
		setAct(curAct());
	}

	public void setCount(int c) {
		count = c;
	}

	int curAct() {
		if (type == 3) {
			return id;
		}
		return type >= 0 && type < KIND_ACT.length ? KIND_ACT[type] : 0;
	}

	public void action(int freeze) {
		if (freeze > 0 || !enable) {
			return;
		}
		life++;
		if (advance()) {
			setAct(curAct());
			fresh = false;
		}
		if (itemAct == 1) {
			if (life < COIN_LIFE / 2) {
				x += vx;
				hop -= vy;
				vy += 2;
				if (hop < 0) {
					hop = 0;
				}
			} else if (life >= COIN_LIFE) {
				itemAct = 0;
			}
			return;
		}
		if (life < HOP) {
			// Height of an arc in pixels: life 1..5 gives 10, 16, 18, 16, 10, and at life 6 the
			// drop lands and becomes pickable.
			hop = (HOP - life) * life * 2;
		} else {
			hop = 0;
			sign = 0;
		}
		if (isHunt && sign == 0) {
			x += Math.max(-HUNT_STEP, Math.min(HUNT_STEP, px - x));
			y += Math.max(-HUNT_STEP, Math.min(HUNT_STEP, py - y));
		}
	}

	public int[] _draw(int bx, int by) {
		int[] v = super._draw(bx, by);
		v[4] -= hop;
		return v;
	}
}
