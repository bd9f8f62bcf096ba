/*
 * Holds the data of one floating text: the first constructor places a number, and the second
 * stores a banner's amount as both grade and value.
 */
package com.galvelor.GameCore;

/**
 * Floating text: a damage number (type 7, value at x, y; style 0 normal, 1 crit, 2 miss) or a
 * banner (picture or task id, kind type, grade or gold amount). count is its age.
 */
public class Tips {
	public int x, y, count, id, type, style, grade, value;

	public Tips(int type, int x, int y, int value) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.value = value;
	}

	public Tips(int id, int type, int v) {
		this.id = id;
		this.type = type;
		grade = v;
		value = v;
	}
}
