/*
 * Turns MIDP-style drawing calls into Canvas calls on whatever canvas setCanvas last supplied, so
 * setCanvas must come before any draw. One Paint carries colour, text size and fill or stroke
 * style from call to call, and each fill or outline method sets its style before drawing.
 * Positions pass through anchorX and anchorY, which turn an anchor point and a size into a
 * top-left corner. drawRegion also builds a Matrix from a TRANS row, so the source rectangle is
 * rotated or mirrored before the anchor offset is added.
 */
package com.galvelor.androidTool;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * MIDP lcdui Graphics drawn on an Android Canvas. Anchors are the MIDP bits (HCENTER 1, VCENTER
 * 2, LEFT 4, RIGHT 8, TOP 16, BOTTOM 32, BASELINE 64), and 0 means TOP|LEFT. The colour is used
 * for text, lines and fills; images are drawn unchanged, as in MIDP.
 */
public class Graphics {
	/**
	 * Null until setCanvas; every draw method dereferences it.
	 */
	Canvas canvas;
	Paint paint = new Paint();
	Font font;

	/**
	 * Row (a, b, c, d, e, f, g, k) maps a point (u, v) of a w x h region to (a*u + b*v + c*w +
	 * d*h, e*u + f*v + g*w + k*h). Rows are indexed by the Sprite transform values: NONE 0,
	 * MIRROR_ROT180 1, MIRROR 2, ROT180 3, MIRROR_ROT270 4, ROT90 5, ROT270 6, MIRROR_ROT90 7.
	 */
	private static final int[][] TRANS = { { 1, 0, 0, 0, 0, 1, 0, 0 }, { 1, 0, 0, 0, 0, -1, 0, 1 },
			{ -1, 0, 1, 0, 0, 1, 0, 0 }, { -1, 0, 1, 0, 0, -1, 0, 1 }, { 0, 1, 0, 0, 1, 0, 0, 0 },
			{ 0, -1, 0, 1, 1, 0, 0, 0 }, { 0, 1, 0, 0, -1, 0, 1, 0 }, { 0, -1, 0, 1, -1, 0, 1, 0 } };

	public void setCanvas(Canvas c) {
		canvas = c;
	}

	/**
	 * A copy, so colours set here never reach the caller's Paint.
	 */
	public void changeFontPaint(Paint p) {
		// The whole Paint is replaced, so any text size or font style set before is lost until
		// setFont or setFontSize runs again.
		paint = new Paint(p);
	}

	/**
	 * Text is drawn in the size and style of the font.
	 */
	public void setFont(Font f) {
		font = f;
		// Only size, bold and skew are copied; the colour and typeface of the drawing Paint stay
		// as they were.
		paint.setTextSize(f.paint.getTextSize());
		paint.setFakeBoldText(f.paint.isFakeBoldText());
		paint.setTextSkewX(f.paint.getTextSkewX());
	}

	public Font getFont() {
		return font;
	}

	public void setFontSize(int px) {
		// With no font set yet, only the drawing Paint changes size.
		paint.setTextSize(px);
		if (font != null) {
			font.paint.setTextSize(px);
		}
	}

	/**
	 * RGB (alpha byte 0) is drawn opaque; any other alpha is kept.
	 */
	public void setColor(int color) {
		// Example: 0x00FF0000 becomes opaque red 0xFFFF0000, while 0x80FF0000 keeps its half
		// alpha, so a fully transparent colour cannot be set.
		if ((color & 0xff000000) == 0) {
			color |= 0xff000000;
		}
		paint.setColor(color);
	}

	/**
	 * An image wholly left or right of the canvas draws nothing, as the clip makes it on a device
	 * (Robolectric's legacy canvas would throw on it).
	 */
	public void drawImage(Bitmap b, int x, int y, int anchor) {
		int ax = anchorX(x, b.getWidth(), anchor);
		// Only the horizontal extent is tested: a 40-wide image anchored LEFT at x -40 gives ax +
		// 40 = 0 and is skipped, while images above or below the canvas still reach drawBitmap.
		if (ax < canvas.getWidth() && ax + b.getWidth() > 0) {
			canvas.drawBitmap(b, ax, anchorY(y, b.getHeight(), anchor), null);
		}
	}

	/**
	 * The anchor places the transformed region: for ROT90, ROT270 and their mirrors width and
	 * height swap.
	 */
	public void drawRegion(Bitmap b, int xSrc, int ySrc, int w, int h, int transform, int x, int y, int anchor) {
		int[] t = TRANS[transform];
		// t[0] is 0 only in rows 4 to 7, whose output swaps width and height; ROT90 (row 5) on a
		// 30 x 20 region maps (0, 0) to (20, 0) and (30, 0) to (20, 30), a result 20 wide and 30
		// high.
		int dw = t[0] == 0 ? h : w;
		int dh = t[0] == 0 ? w : h;
		Matrix m = new Matrix();
		// The w and h terms of the row become the matrix translation, so the region drawn at (0,
		// 0)-(w, h) lands in (0, 0)-(dw, dh) before the anchor offset is applied.
		m.setValues(new float[] { t[0], t[1], t[2] * w + t[3] * h, t[4], t[5], t[6] * w + t[7] * h, 0, 0, 1 });
		m.postTranslate(anchorX(x, dw, anchor), anchorY(y, dh, anchor));
		// save and restore keep this transform out of every later draw call on the same canvas.
		canvas.save();
		canvas.concat(m);
		canvas.drawBitmap(b, new Rect(xSrc, ySrc, xSrc + w, ySrc + h), new Rect(0, 0, w, h), null);
		canvas.restore();
	}

	/**
	 * TOP is the top of the glyph box, BASELINE the baseline; VCENTER centres the glyph box.
	 */
	public void drawString(String s, int x, int y, int anchor) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int by;
		// BASELINE is checked first and wins over BOTTOM or VCENTER; with ascent -23 and descent
		// 6, y 100 puts the baseline at 123 for TOP, 94 for BOTTOM and 108 for VCENTER.
		if ((anchor & 64) != 0) {
			by = y;
		} else if ((anchor & 32) != 0) {
			by = y - fm.descent;
		} else if ((anchor & 2) != 0) {
			by = y - (fm.ascent + fm.descent) / 2;
		} else {
			by = y - fm.ascent;
		}
		paint.setStyle(Paint.Style.FILL);
		// HCENTER and RIGHT offset by the width of the whole string, measured with this same Paint
		// and truncated to an int.
		canvas.drawText(s, anchorX(x, (int) paint.measureText(s), anchor), by, paint);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		canvas.drawLine(x1, y1, x2, y2, paint);
	}

	public void drawRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void fillRect(int x, int y, int w, int h) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
		paint.setStyle(Paint.Style.FILL);
		// MIDP arc sizes are full diameters and Canvas takes radii, so arcW 20 gives a 10-pixel
		// corner radius.
		canvas.drawRoundRect(new RectF(x, y, x + w, y + h), arcW / 2f, arcH / 2f, paint);
	}

	/**
	 * Angles as Canvas.drawArc: 0 is 3 o'clock, 270 is 12 o'clock, positive sweeps clockwise.
	 */
	public void fillArc(int x, int y, int w, int h, int start, int sweep) {
		paint.setStyle(Paint.Style.FILL);
		// useCenter true fills a pie slice that reaches back to the centre.
		canvas.drawArc(new RectF(x, y, x + w, y + h), start, sweep, true, paint);
	}

	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & 1) != 0) {
			// HCENTER is tested before RIGHT; a 50-wide item centred at x 100 starts at 75, and a
			// 51-wide one also starts at 75 because the half is rounded down.
			return x - w / 2;
		} else if ((anchor & 8) != 0) {
			return x - w;
		}
		return x;
	}

	private static int anchorY(int y, int h, int anchor) {
		if ((anchor & 2) != 0) {
			// VCENTER is tested before BOTTOM; TOP and BASELINE both fall through to y, so an
			// image anchored at BASELINE is placed as if anchored at TOP.
			return y - h / 2;
		} else if ((anchor & 32) != 0) {
			return y - h;
		}
		return y;
	}
}
