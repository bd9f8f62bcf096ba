/*
 * Holds one owned item. The three-argument constructor also reads the item's grade from column 8
 * of its line in the weapon or armour table, and setAp and setDef store its bonuses.
 */
package com.galvelor.GameCore;

import com.galvelor.GameLib.Info;

/**
 * An owned thing: type 0 armour (part = slot 0..3), 1 weapon, 2 consumable (num in the stack).
 * Equipment takes its grade from Info.armorInfo / Info.armInfo.
 */
public class Prop {
	public int id, type, part, level, def, wap, map, grade;
	public int num = 1;

	public Prop(int id, int type) {
		this.id = id;
		this.type = type;
	}

	public Prop(int id, int type, int part) {
		this(id, type);
		this.part = part;
		// A consumable keeps grade 0.
		if (type == 0) {
			grade = Info.armorInfo[id * Info.armorLen + 8];
		} else if (type == 1) {
			grade = Info.armInfo[id * Info.armLen + 8];
		}
	}

	public void setAp(int wap, int map) {
		this.wap = wap;
		this.map = map;
	}

	public void setDef(int def) {
		this.def = def;
	}
}
