/*
 * Plays an action from the per-sprite tables. setAct finds the first step, advance counts ticks on
 * the step and moves on by twos, and refresh recomputes whether the shown frame has attack and
 * body boxes. box and _draw turn the frame's table entries into world boxes and draw data,
 * mirrored by face. Subclasses choose the action number through curAct and drive advance from
 * action each tick.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

/**
 * Base of everything drawn from a sprite table. The tables of one xml id (file xml/&lt;id&gt;.data,
 * read by Resource.toolReadPersonXml) are short arrays:
 * <ul>
 * <li>act: 4 per action: first and end (exclusive) index of its steps in _act, loop (1 repeats,
 * 0 plays once), forward move in pixels per tick along the face (negative moves back).</li>
 * <li>_act: steps of 2: frame index, ticks the frame is shown.</li>
 * <li>frm: 2 per frame: first and end (exclusive) index of its modules in _frm.</li>
 * <li>_frm: modules of 5: image id, slice, x offset, y offset, flag index (drawn by GameView).</li>
 * <li>_bea / _att: 4 per frame: body / attack box left, top, right, bottom from (x, y) when facing
 * right; four zeros mean the frame has none.</li>
 * </ul>
 * An action the sprite lacks shows nothing and counts as one tick long.
 */
public abstract class Unit {
	/**
	 * Indexed by face, +1 for right and -1 for left, and multiplied into every forward move.
	 */
	public static int[] DIR = { 1, -1 };

	public int xml_id;
	public int x, y;
	/** 0 right, 1 left */
	public byte face;
	/** Person role: 0 hero, 1 train, 2 enemy, 3 npc */
	public int type;
	/** class tag: 0 Oneal, 1 Effect, 2 Enemy, 3 Item, 6 Npc */
	public int TYPE;
	public int nameID;
	public boolean enable = true;
	public boolean isViewArea = true, isViewArea1 = true;
	/** ticks since the current action started */
	public int t_count;
	/** the current frame has an attack box / a body box */
	public boolean isAttack, isBeattack;
	public int isBound = -1;
	public int attType;

	/** index in _act of the step shown, -1 when the action is missing */
	int step;
	/** ticks the step has been shown */
	int tick;
	/** the action was set this tick, so the first tick is not skipped */
	boolean fresh;

	protected Unit() {
	}

	/** the action being played */
	abstract int curAct();

	/** starts action a at its first step */
	void setAct(int a) {
		t_count = 0;
		tick = 0;
		fresh = true;
		short[] v = Info.act[xml_id];
		// An action past the end of the table, or with an empty step range, is missing: step -1
		// draws nothing.
		if (v == null || a < 0 || a * 4 + 3 >= v.length || v[a * 4] >= v[a * 4 + 1]) {
			step = -1;
		} else {
			step = v[a * 4];
		}
		// Refreshed here so the boxes match the new action even before the next tick.
		refresh();
	}

	/**
	 * One tick of the current action. Returns true when its last step has played out; a looping
	 * action then starts over, any other holds its last frame.
	 */
	boolean advance() {
		// Skips the tick that set the action, so its first step still shows for its full count.
		if (fresh) {
			fresh = false;
			return false;
		}
		t_count++;
		short[] v = Info.act[xml_id];
		if (step < 0 || v == null) {
			return true;
		}
		boolean end = false;
		int a = curAct();
		if (a * 4 + 3 >= v.length) {
			return true;
		}
		// Example: steps at 10..14, showing one frame for 3 ticks and then one for 2. step moves
		// to 12 on the third tick and reaches 14, the end, two ticks later; a loop returns to 10,
		// while a one-shot stays at 12.
		if (++tick >= Info._act[xml_id][step + 1]) {
			tick = 0;
			step += 2;
			if (step >= v[a * 4 + 1]) {
				end = true;
				if (v[a * 4 + 2] == 1) {
					step = v[a * 4];
				} else {
					step -= 2;
				}
			}
		}
		refresh();
		return end;
	}

	/** forward move per tick of the current action */
	int actMove() {
		short[] v = Info.act[xml_id];
		int a = curAct();
		if (step < 0 || v == null || a * 4 + 3 >= v.length) {
			return 0;
		}
		return v[a * 4 + 3];
	}

	int frame() {
		if (step < 0 || Info._act[xml_id] == null) {
			return -1;
		}
		return Info._act[xml_id][step];
	}

	void refresh() {
		isAttack = has(Info._att[xml_id]);
		isBeattack = has(Info._bea[xml_id]);
	}

	private boolean has(short[] b) {
		int f = frame();
		// Only left and right are compared, so any box of zero width counts as none.
		return b != null && f >= 0 && f * 4 + 3 < b.length && b[f * 4] != b[f * 4 + 2];
	}

	/** box of the current frame in world coordinates, mirrored by face */
	int[] box(short[] b, boolean body) {
		int[] r = new int[4];
		int f = frame();
		if (b != null && f >= 0 && f * 4 + 3 < b.length && b[f * 4] != b[f * 4 + 2]) {
			if (face == 0) {
				r[0] = x + b[f * 4];
				r[2] = x + b[f * 4 + 2];
			} else {
				// Mirrored around x: a box from -10 to 30 at x 100, facing left, spans 70..110.
				r[0] = x - b[f * 4 + 2];
				r[2] = x - b[f * 4];
			}
			r[1] = y + b[f * 4 + 1];
			r[3] = y + b[f * 4 + 3];
		} else if (body) {
			// no body box in this frame: the sprite size stands in
			int w = Info.pSize[xml_id * 2 + 1] / 2;
			// A sprite 96 high and 64 wide gives x - 32..x + 32 and y - 96..y.
			r[0] = x - w;
			r[1] = y - Info.pSize[xml_id * 2];
			r[2] = x + w;
			r[3] = y;
		} else {
			// A frame with no attack box gives a zero-size box at (x, y).
			r[0] = r[2] = x;
			r[1] = r[3] = y;
		}
		return r;
	}

	public abstract void action(int freeze);

	/**
	 * Returns {sprite id, first and end short of the frame's modules in Info._frm, screen x,
	 * screen y, face} for GameView.drawOneal.
	 */
	public int[] _draw(int bx, int by) {
		int[] v = new int[6];
		v[0] = xml_id;
		short[] fr = Info.frm[xml_id];
		int f = frame();
		// With no frame the module range stays 0 to 0, an empty range.
		if (fr != null && f >= 0 && f * 2 + 1 < fr.length) {
			v[1] = fr[f * 2];
			v[2] = fr[f * 2 + 1];
		}
		// bx and by shift the room position to the screen, as Camera.getX and getY give.
		v[3] = x + bx;
		v[4] = y + by;
		v[5] = face;
		return v;
	}

	public int[] _getBeaAera() {
		return box(Info._bea[xml_id], true);
	}

	public int[] _getAttAera() {
		return box(Info._att[xml_id], false);
	}

	/** updates the frame data; true when the unit is live and the caller may test its view */
	public boolean setParams() {
		refresh();
		return enable;
	}
}
