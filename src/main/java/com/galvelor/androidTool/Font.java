/*
 * Holds one Paint whose text size, fake bold and skew define the font; getFont builds it,
 * charWidth and getHeight measure with it, and Graphics.setFont copies those three settings into
 * its own drawing Paint.
 */
package com.galvelor.androidTool;

import android.graphics.Paint;

/**
 * J2ME-style font over a Paint. Graphics.setFontSize sets the size of the current font as well,
 * so charWidth and getHeight always measure with the size text is drawn in.
 */
public class Font {
	Paint paint = new Paint();

	/**
	 * face and size are J2ME constants; the size in pixels comes from Graphics.setFontSize, and 25
	 * is the size every frame starts with. style 1 is bold, 2 italic.
	 */
	public static Font getFont(int face, int style, int size) {
		Font f = new Font();
		f.paint.setTextSize(25);
		// Style bits combine, so style 3 gives both fake bold and the negative skew, which leans
		// glyphs to the right.
		f.paint.setFakeBoldText((style & 1) != 0);
		if ((style & 2) != 0) {
			f.paint.setTextSkewX(-0.25f);
		}
		return f;
	}

	public int charWidth(char c) {
		// The advance is truncated, so a glyph 12.7 pixels wide counts as 12.
		return (int) paint.measureText(String.valueOf(c));
	}

	public int getHeight() {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Android's ascent is negative, so the difference is the full glyph box: descent 6 and
		// ascent -23 give 29.
		return fm.descent - fm.ascent;
	}
}
