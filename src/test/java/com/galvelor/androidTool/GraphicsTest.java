/*
 * Drives Graphics over the recording Canvas Rec and checks where pictures and text land when drawn
 * at (100, 100) with each MIDP anchor and Sprite transform constant. Rec applies its own matrix to
 * the destination corners of each drawn bitmap, so every expected array gives the top-left,
 * top-right and bottom-left corners after any transform. For text, Rec keeps only the drawing
 * point.
 */
package com.galvelor.androidTool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayDeque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MIDP placement on the Canvas: image anchors, Sprite transforms of regions and text anchors. */
@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
	/** Where the last bitmap's top-left, top-right and bottom-left corners land, and the last text. */
	static class Rec extends Canvas {
		/**
		 * The overrides never call super, so this matrix, not the backing canvas, holds every
		 * transform; preConcat matches the order of Canvas.concat.
		 */
		Matrix m = new Matrix();
		ArrayDeque<Matrix> saved = new ArrayDeque<Matrix>();
		float[] at;
		float tx, ty;

		Rec() {
			super(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		}

		@Override
		public int save() {
			saved.push(new Matrix(m));
			return saved.size();
		}

		@Override
		public void restore() {
			m = saved.pop();
		}

		@Override
		public void concat(Matrix c) {
			m.preConcat(c);
		}

		@Override
		public void drawBitmap(Bitmap b, Rect src, Rect dst, Paint p) {
			// Only the destination rectangle's corners are recorded and the source rectangle is
			// ignored, so a region's placement comes from dst and the matrix alone.
			at = new float[] { dst.left, dst.top, dst.right, dst.top, dst.left, dst.bottom };
			m.mapPoints(at);
		}

		@Override
		public void drawBitmap(Bitmap b, float x, float y, Paint p) {
			at = new float[] { x, y, x + b.getWidth(), y, x, y + b.getHeight() };
			m.mapPoints(at);
		}

		@Override
		public void drawText(String s, float x, float y, Paint p) {
			tx = x;
			ty = y;
		}
	}

	Rec rec = new Rec();
	Graphics g = new Graphics();
	Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);

	{
		// Each test gets its own Rec and Graphics, because JUnit builds a new instance for every
		// test method.
		g.setCanvas(rec);
	}

	float[] image(int anchor) {
		g.drawImage(b, 100, 100, anchor);
		return rec.at;
	}

	@Test
	public void imageAnchorsPlaceTheImage() {
		// Anchor 0 lands as TOP|LEFT (20). 17 is TOP|HCENTER, moving x back by half the 40 width
		// to 80. 3 centres both ways, to (80, 90). 40 is BOTTOM|RIGHT, so the 40x20 box ends at
		// (100, 100) and starts at (60, 80).
		assertArrayEquals(new float[] { 100, 100, 140, 100, 100, 120 }, image(0), 0);
		assertArrayEquals(new float[] { 100, 100, 140, 100, 100, 120 }, image(20), 0);
		assertArrayEquals(new float[] { 80, 100, 120, 100, 80, 120 }, image(17), 0);
		assertArrayEquals(new float[] { 80, 90, 120, 90, 80, 110 }, image(3), 0);
		assertArrayEquals(new float[] { 60, 80, 100, 80, 60, 100 }, image(40), 0);
	}

	/**
	 * A 40x20 region drawn at (100, 100) anchored TOP|RIGHT, as a right-facing frame is: the
	 * transformed box ends at x 100, and the region's corners land where the Sprite transform puts
	 * them.
	 */
	@Test
	public void regionTransformsTurnTheRegionAndTheAnchorPlacesTheTurnedBox() {
		// For the quarter turns (4 to 7) the box is 20 wide and 40 high, so TOP|RIGHT puts it at x
		// 80 to 100 and y 100 to 140. ROT90, for example, sends the region's top-left to (100,
		// 100) and its bottom-left to (80, 100).
		float[][] corners = { { 60, 100, 100, 100, 60, 120 }, // NONE
				{ 60, 120, 100, 120, 60, 100 }, // MIRROR_ROT180
				{ 100, 100, 60, 100, 100, 120 }, // MIRROR
				{ 100, 120, 60, 120, 100, 100 }, // ROT180
				{ 80, 100, 80, 140, 100, 100 }, // MIRROR_ROT270
				{ 100, 100, 100, 140, 80, 100 }, // ROT90
				{ 80, 140, 80, 100, 100, 140 }, // ROT270
				{ 100, 140, 100, 100, 80, 140 } }; // MIRROR_ROT90
		for (int t = 0; t < 8; t++) {
			g.drawRegion(b, 0, 0, 40, 20, t, 100, 100, 24);
			assertArrayEquals("transform " + t, corners[t], rec.at, 0);
		}
	}

	@Test
	public void textAnchorsPlaceTheGlyphBox() {
		g.setFontSize(25);
		// Expected positions are worked out from the same paint Graphics draws with. Ascent is
		// negative, so 100 - ascent moves the baseline down until the tops of the glyphs sit at
		// 100.
		Paint.FontMetricsInt fm = g.paint.getFontMetricsInt();
		int w = (int) g.paint.measureText("abc");
		// Anchor 24 right-aligns to 100 - w. 3 and 33 centre by w / 2, halved as an integer. 3
		// centres on the midpoint of ascent and descent, 64 keeps y on the baseline, and BOTTOM in
		// 33 lifts it by descent.
		int[][] cases = { { 0, 100, 100 - fm.ascent }, { 24, 100 - w, 100 - fm.ascent },
				{ 3, 100 - w / 2, 100 - (fm.ascent + fm.descent) / 2 }, { 64, 100, 100 },
				{ 33, 100 - w / 2, 100 - fm.descent } };
		for (int[] c : cases) {
			g.drawString("abc", 100, 100, c[0]);
			assertEquals("anchor " + c[0], c[1], rec.tx, 0);
			assertEquals("anchor " + c[0], c[2], rec.ty, 0);
		}
	}
}
