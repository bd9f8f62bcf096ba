/*
 * Plain mutable point holding two integer coordinates, x and y.
 */
package com.galvelor.GameTool;

public class Node {
	public int x, y;

	public Node() {
	}
}
