/*
 * Static helpers for the Android screens and the canvas-drawing game code: resource and bitmap
 * conversions, asset bytes and palette patching of PNG data, density conversions, text spans, a
 * quick message dialog, and outlined or wrapped text on the game's Graphics. The text drawers
 * share drawcolorstring for the outline and measure text by the font's per-character widths, so
 * all wrapping is in that font's pixels. The methods keep no state beyond one Random.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.androidTool.Graphics;
import com.galvelor.logic.Tip;
import com.playphone.magicsword.MainThread;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.zip.CRC32;

public class Tool {
	private static Random random = new Random();

	public static String getString(Context c, int resId) {
		return c.getString(resId);
	}

	public static String[] getStringArray(Context c, int arrayRes) {
		return c.getResources().getStringArray(arrayRes);
	}

	/**
	 * A null bitmap gives an empty drawable.
	 */
	public static Drawable changeBitToDraw(Resources r, Bitmap b) {
		return new BitmapDrawable(r, b);
	}

	public static Bitmap drawableToBitmap(Drawable d) {
		int w = d.getIntrinsicWidth();
		int h = d.getIntrinsicHeight();
		// Opaque drawables use the 16-bit format to save memory; any other opacity gets 32 bits so
		// that transparency survives.
		Bitmap b = Bitmap.createBitmap(w, h, d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas c = new Canvas(b);
		// The bounds decide where the drawable paints, so they are set to the bitmap's size before
		// drawing.
		d.setBounds(0, 0, w, h);
		d.draw(c);
		return b;
	}

	public static Bitmap zoomImage(Bitmap b, int w, int h) {
		return Bitmap.createScaledBitmap(b, w, h, true);
	}

	/**
	 * Scales by (sx, sy), then rotates by deg: (b, 180, 1, -1) mirrors b left to right.
	 */
	public static Bitmap rotateBitmap(Bitmap b, int deg, int sx, int sy) {
		Matrix m = new Matrix();
		// Post-concatenation applies the scale first and then the rotation.
		m.postScale(sx, sy);
		m.postRotate(deg);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
	}

	public static byte[] bitmapToBytes(Bitmap b) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the bytes.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The whole asset at a J2ME path, or null when it is missing.
	 */
	public static byte[] getBytes(String path) {
		try {
			InputStream in = AndroidUtil.getResourceAsStream(path);
			// The stream is an in-memory copy, so available() is the whole length and one read
			// fills the buffer. A missing asset gives a null stream, and the resulting exception
			// makes the method return null.
			byte[] b = new byte[in.available()];
			in.read(b);
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Puts the colours of a Photoshop .act palette (RGB triples) into the PLTE chunk of an indexed
	 * PNG, in place, and renews the chunk's CRC. A PNG without a palette is left as it is.
	 */
	public static void convertImage(byte[] png, byte[] act) {
		// Chunks start after the 8-byte PNG signature; each is a 4-byte big-endian length, a
		// 4-byte type, the data and a 4-byte CRC.
		int i = 8;
		while (i + 8 <= png.length) {
			int len = (png[i] & 0xff) << 24 | (png[i + 1] & 0xff) << 16 | (png[i + 2] & 0xff) << 8 | png[i + 3] & 0xff;
			if (png[i + 4] == 'P' && png[i + 5] == 'L' && png[i + 6] == 'T' && png[i + 7] == 'E') {
				// Copies at most the chunk length, so a longer palette is cut short and a shorter
				// one leaves the later entries as they were; the chunk size never changes.
				System.arraycopy(act, 0, png, i + 8, Math.min(len, act.length));
				CRC32 crc = new CRC32();
				// The CRC covers the type and the data but not the length, so it starts at i + 4
				// and spans len + 4 bytes.
				crc.update(png, i + 4, len + 4);
				int c = (int) crc.getValue();
				for (int k = 0; k < 4; k++) {
					// Written big-endian into the four bytes that follow the data.
					png[i + 8 + len + k] = (byte) (c >>> (24 - k * 8));
				}
				return;
			}
			// The 12 bytes of length, type and CRC, plus the data, reach the next chunk; the loop
			// ends after the last chunk when no PLTE is found.
			i += len + 12;
		}
	}

	/**
	 * Uniform in [min, max).
	 */
	public static int nextRandom(int min, int max) {
		// max must be above min, because Random.nextInt rejects a bound of 0 or less.
		return min + random.nextInt(max - min);
	}

	public static int dip2px(int dip, float density) {
		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. 11 dip at density 1.5 is
		// 16.5 and gives 17.
		return (int) (dip * density + 0.5f);
	}

	public static int px2dip(int px, float density) {
		// E.g. 17 pixels at density 1.5 is 11.33 and gives 11.
		return (int) (px / density + 0.5f);
	}

	public static int sp2px(int sp, float density) {
		return (int) (sp * density + 0.5f);
	}

	public static void setTextColor(SpannableStringBuilder s, int start, int end, int argb) {
		// Exclusive at both ends, so text inserted just before or after the range does not take
		// the style; the two span helpers below work the same way.
		s.setSpan(new ForegroundColorSpan(argb), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public static void setTextSize(SpannableStringBuilder s, int start, int end, int px) {
		s.setSpan(new AbsoluteSizeSpan(px), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * The drawable is shown in place of the characters start to end.
	 */
	public static void setImgStyle(SpannableStringBuilder s, int start, int end, int drawableRes) {
		s.setSpan(new ImageSpan(MainThread.getContextInstance(), drawableRes), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * A Tip with msg; buttons[0], [1], [2] = 1 show the left (confirm), middle and right (cancel)
	 * button, and each of them only closes the tip.
	 */
	public static void tipView(String msg, byte[] buttons) {
		// The dialog is shown before its content and buttons are set.
		Tip tip = new Tip(MainThread.getInstance());
		tip.show();
		tip.setContent(msg);
		// One listener serves every chosen button, so each of them only dismisses the dialog.
		DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		if (buttons[0] == 1) {
			tip.setButtonL(close);
		}
		if (buttons[1] == 1) {
			tip.setButtonM(close);
		}
		if (buttons[2] == 1) {
			tip.setButtonR(close);
		}
	}

	/**
	 * s in color with a 1-pixel outline in borderColor, as GameView.drawBorderString.
	 */
	public static void drawcolorstring(Graphics g, String s, int x, int y, int anchor, int borderColor, int color) {
		// The four one-pixel shifts in the border colour are drawn first, so the text drawn last
		// in color sits on top of them.
		g.setColor(borderColor);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}

	/**
	 * Outlined lines from (x, y) down, broken between any two characters so that none is wider than
	 * width.
	 */
	public static void drawWrapString(Graphics g, String s, int x, int y, int width, int borderColor, int color) {
		int start = 0, w = 0;
		for (int i = 0, len = s.length(); i < len; i++) {
			int cw = g.getFont().charWidth(s.charAt(i));
			// The i > start test puts at least one character on each line, so a character wider
			// than width is still drawn on its own line. E.g. width 20 with 8-pixel characters
			// turns "abcd" into "ab" and "cd".
			if (w + cw > width && i > start) {
				drawcolorstring(g, s.substring(start, i), x, y, 0, borderColor, color);
				y += g.getFont().getHeight();
				start = i;
				w = 0;
			}
			w += cw;
		}
		// The remaining text is always drawn, even when it is empty.
		drawcolorstring(g, s.substring(start), x, y, 0, borderColor, color);
	}

	/**
	 * Outlined lines broken between words so that none is wider than width. Each line is drawn with
	 * anchor at (x, y), the next one a font height lower.
	 */
	public static void drawEnglishString(Graphics g, String s, int x, int y, int width, int anchor, int borderColor, int color) {
		// Words are split on single spaces, so two spaces in a row make an empty word, which still
		// adds a space to the line.
		String[] words = s.split(" ");
		String line = "";
		for (int i = 0; i < words.length; i++) {
			String next = line.length() == 0 ? words[i] : line + " " + words[i];
			// A word moves to a new line only when the current line already holds something, so a
			// word wider than width stands alone and overflows.
			if (line.length() > 0 && stringWidth(g, next) > width) {
				drawcolorstring(g, line, x, y, anchor, borderColor, color);
				y += g.getFont().getHeight();
				next = words[i];
			}
			line = next;
		}
		drawcolorstring(g, line, x, y, anchor, borderColor, color);
	}

	private static int stringWidth(Graphics g, String s) {
		// Sums per-character widths from the current font, the same measure drawWrapString uses.
		int w = 0;
		for (int i = 0, len = s.length(); i < len; i++) {
			w += g.getFont().charWidth(s.charAt(i));
		}
		return w;
	}

	/**
	 * The last argument is not read.
	 */
	public static void drawRGBRect(Graphics g, int rgb, int x, int y, int w, int h, int unused) {
		g.setColor(rgb);
		g.fillRect(x, y, w, h);
	}
}
