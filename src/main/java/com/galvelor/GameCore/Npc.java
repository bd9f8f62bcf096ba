/*
 * Places an npc at full HP and idle, and plays its actions from its own band of the shared sheet;
 * npc 2 walking plays sheet action 9.
 */
package com.galvelor.GameCore;

/**
 * A town or escort npc. All npcs share sheet XML; npc index i plays its actions 0 idle, 1 walk,
 * 3 stand (all looping) as sheet actions i * 4 + action.
 */
public class Npc extends Person {
	static final int XML = 38;

	/** role: indexes GameLogic.npcPress; 1 and 3 are escorts */
	public int function;
	int id;

	public Npc() {
		type = 3;
		TYPE = 6;
		markId = 2;
	}

	int curAct() {
		return id * 4 + curr_act;
	}

	int deadAct() {
		// With no death action, Person never holds an npc on a last frame.
		return -1;
	}

	public void addNpc(int id, int x, int y, int function) {
		this.id = id;
		xml_id = XML;
		this.x = x;
		this.y = y;
		this.function = function;
		enable = true;
		HP = MAXHP;
		act_change(0);
	}
}
