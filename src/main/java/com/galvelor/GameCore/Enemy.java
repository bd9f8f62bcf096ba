/*
 * Fixes an enemy's sprite, speeds and style from its xml id, and maps the shared Person logic onto
 * enemy action numbers.
 */
package com.galvelor.GameCore;

/**
 * A monster (xml id 4 and up). Actions: 0 idle, 1 walk, 2 and 3 hurt, 4 thrown, 5 fall, 6 stun,
 * 7 defend, 8 death, 9..17 attacks (inAtt plays attStyle, 11 when the sprite lacks it). style
 * is xml id - 4 for 4..34 and 31 (inert: no effect, sound or drop) for the summons.
 */
public class Enemy extends Person {
	public Enemy(int xml, int a, int x, int y) {
		xml_id = xml;
		this.x = x;
		this.y = y;
		type = 2;
		TYPE = 2;
		// xml 4 gives style 0 and xml 34 gives style 30; any other id, such as a summon's, gets
		// 31.
		style = xml >= 4 && xml <= 34 ? xml - 4 : 31;
		speedX = 7;
		speedY = 5;
		act_change(a);
	}

	int deadAct() {
		return 8;
	}

	boolean isHurt(int a) {
		// Defend 7 and death 8 count as hurt too, so both break into any action.
		return a >= 2 && a <= 8;
	}

	int attAct() {
		return attStyle >= 9 && hasAct(attStyle) ? attStyle : 11;
	}
}
