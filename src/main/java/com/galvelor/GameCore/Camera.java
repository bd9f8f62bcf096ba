/*
 * Keeps a view over the room and turns room coordinates into screen coordinates. Each
 * cameraProcess aims the view's top left at the focus, clamped into the bounds, then either jumps
 * there or, while pan or CameraMod 1 is set, closes in through near until it arrives. setCamera,
 * initFcous and initCamera place the view without travel, and shakeCamera only offsets what getX
 * and getY return.
 */
package com.galvelor.GameCore;

/**
 * The view on the room. It keeps its focus centred inside the bounds; after a change of focus or
 * bounds, or while CameraMod is 1 (a scripted pan), it travels there step by step with
 * cameraMove set, and the end of a scripted pan sets CameraMod back to 0.
 */
public class Camera {
	static final int STEP = 16;
	static final int[] SHK_X = { 0, 0, 6, -6 }, SHK_Y = { 6, -6, 0, 0 };

	public int CameraMod;
	public int CameraW;
	public boolean cameraMove;
	int CameraH, sx, sy, left, right, bottom;
	/** top left of the view in the room */
	int x, y;
	int shakeX, shakeY;
	boolean pan;
	Person focus;

	public Camera() {
	}

	/** view at (sx, sy) on screen, w by h, over the room part left..right, 0..bottom */
	public void setCamera(int sx, int sy, int w, int h, int right, int bottom, int left) {
		this.sx = sx;
		this.sy = sy;
		CameraW = w;
		CameraH = h;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}

	public void initFcous(Person p) {
		focus = p;
	}

	public void setFocus(Person p) {
		focus = p;
		pan = true;
	}

	/** the bounds changed: travel into them rather than jump */
	public void setRecord_map_x() {
		pan = true;
	}

	public void initCamera() {
		x = aimX();
		y = aimY();
		pan = false;
		cameraMove = false;
	}

	int aimX() {
		if (focus == null) {
			return x;
		}
		// Example: a view 480 wide over 0..1000 with the focus at x 500 aims at 500 - 240 = 260;
		// when the room is narrower than the view, left wins.
		return Math.max(left, Math.min(right - CameraW, focus.x - CameraW / 2));
	}

	int aimY() {
		if (focus == null) {
			return y;
		}
		return Math.max(0, Math.min(bottom - CameraH, focus.y - CameraH / 2));
	}

	public void cameraProcess() {
		int ax = aimX(), ay = aimY();
		if (pan || CameraMod == 1) {
			x = near(x, ax);
			y = near(y, ay);
			cameraMove = x != ax || y != ay;
			if (!cameraMove) {
				pan = false;
				CameraMod = 0;
			}
		} else {
			x = ax;
			y = ay;
			cameraMove = false;
		}
	}

	private int near(int a, int b) {
		int d = b - a;
		if (Math.abs(d) <= STEP) {
			return b;
		}
		// Moves a quarter of the gap, but at least STEP: a gap of 100 moves 25, a gap of 40 moves
		// 16, and a gap within 16 lands exactly.
		return a + Math.max(STEP, Math.abs(d) / 4) * (d > 0 ? 1 : -1);
	}

	/** c counts the shake down; 0 ends it */
	public void shakeCamera(int c) {
		if (c <= 0) {
			shakeX = shakeY = 0;
		} else {
			shakeX = SHK_X[c & 3];
			shakeY = SHK_Y[c & 3];
		}
	}

	/** added to room coordinates gives screen coordinates */
	public int getX() {
		return sx - x + shakeX;
	}

	public int getY() {
		return sy - y + shakeY;
	}
}
