/*
 * Bridges J2ME-style resource code to Android. Every asset read goes through getResourceAsStream,
 * which loads the whole file into memory, and the bitmap readers decode from that copy.
 * getTextByHtml builds HTML made of img tags and decodes each image through readBitMap, so styled
 * numbers and words come out as image spans. The other methods wrap inflation, animations,
 * backgrounds and vibration, and the calls that use MainThread.getContextInstance need that
 * context to exist.
 */
package com.galvelor.androidTool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galvelor.GameLib.GameLogic;
import com.playphone.magicsword.MainThread;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Paths are J2ME style ("/interface/exit.png") and name files in the app's assets without the
 * leading "/".
 */
public class AndroidUtil {

	/**
	 * The whole asset, so one read(byte[]) fills the buffer as J2ME streams did. A missing asset
	 * gives null.
	 */
	public static InputStream getResourceAsStream(String path) {
		try {
			// Dropping the first character turns "/interface/exit.png" into "interface/exit.png",
			// the relative path the asset manager expects; a path without the leading slash would
			// lose its first letter.
			InputStream in = MainThread.getContextInstance().getAssets().open(path.substring(1));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until the end of the stream.
			while ((n = in.read(buff)) != -1) {
				out.write(buff, 0, n);
			}
			in.close();
			return new ByteArrayInputStream(out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap readBitMap(String path) {
		return BitmapFactory.decodeStream(getResourceAsStream(path));
	}

	/**
	 * Localised image: dir + GameLogic.version + "/" + name + ".png".
	 */
	public static Bitmap readBitMap(String dir, String name) {
		// E.g. ("/title/", "start") reads "/title/" + version + "/start.png".
		return readBitMap(dir + GameLogic.version + "/" + name + ".png");
	}

	/**
	 * Always 32 bits, for overlays that need their alpha.
	 */
	public static Bitmap readBitMap2(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Forces 32 bits even for images the decoder would otherwise store in fewer.
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return BitmapFactory.decodeStream(getResourceAsStream(path), null, opt);
	}

	public static Bitmap loadImg0(byte[] data, int off, int len) {
		return BitmapFactory.decodeByteArray(data, off, len);
	}

	/**
	 * Decoded at 1/n of its size.
	 */
	public static Bitmap loadImg1(String path, int n) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// E.g. 2 decodes half the width and half the height, a quarter of the pixels.
		opt.inSampleSize = n;
		return BitmapFactory.decodeStream(getResourceAsStream(path), null, opt);
	}

	/**
	 * Text made of number and word images, for TextView.setText. Digits come from dir + digit +
	 * ".png", words from "/wz/" + version + "/" + id + ".png". type 0: value; 1: the word image dir
	 * + value + ".png"; 2: the "lv" image and value; 3: value in groups of extra digits; 4:
	 * "value/extra"; 5: value, then "+extra" when extra is not 0; 6: word value (dir unused); 7
	 * and 8: value, then word extra.
	 */
	public static CharSequence getTextByHtml(byte type, String dir, int value, int extra) {
		String html;
		switch (type) {
		case 1:
			html = img(dir + value + ".png");
			break;
		case 2:
			html = img("/interface/lv.png") + digits(dir, "" + value);
			break;
		case 3:
			String s = "" + value;
			StringBuffer sb = new StringBuffer();
			for (int i = 0, len = s.length(); i < len; i++) {
				// Puts a separator wherever the number of digits left to the end is a multiple of
				// extra, e.g. 1234567 with extra 3 gives "1,234,567"; extra must be above 0.
				if (i > 0 && (len - i) % extra == 0) {
					sb.append(',');
				}
				sb.append(s.charAt(i));
			}
			html = digits(dir, sb.toString());
			break;
		case 4:
			html = digits(dir, "" + value) + "/" + digits(dir, "" + extra);
			break;
		case 5:
			html = digits(dir, "" + value);
			if (extra != 0) {
				html += "+" + digits(dir, "" + extra);
			}
			break;
		case 6:
			html = img("/wz/" + GameLogic.version + "/" + value + ".png");
			break;
		case 7:
		case 8:
			html = digits(dir, "" + value) + img("/wz/" + GameLogic.version + "/" + extra + ".png");
			break;
		default:
			// Type 0, and any type not listed, gives the plain number.
			html = digits(dir, "" + value);
			break;
		}
		return Html.fromHtml(html, new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				// Each img source is a J2ME asset path, read through readBitMap.
				Drawable d = new BitmapDrawable(MainThread.getContextInstance().getResources(), readBitMap(source));
				// The span draws the image within its bounds, so they are set to the bitmap's own
				// size.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				return d;
			}
		}, null);
	}

	private static String img(String path) {
		// The path goes into the attribute unescaped, so it must not contain a double quote.
		return "<img src=\"" + path + "\"/>";
	}

	/**
	 * Each digit becomes its image; other characters stay text.
	 */
	private static String digits(String dir, String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0, len = s.length(); i < len; i++) {
			char c = s.charAt(i);
			// Signs and separators such as '-', ',' and '/' stay as plain text between the images.
			if (c >= '0' && c <= '9') {
				sb.append(img(dir + c + ".png"));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static Animation getAnimation(int animRes) {
		return AnimationUtils.loadAnimation(MainThread.getContextInstance(), animRes);
	}

	public static View getView(Context c, int layoutRes) {
		// No parent is given, so the view is not attached and the caller adds it where it is
		// needed.
		return LayoutInflater.from(c).inflate(layoutRes, null);
	}

	/**
	 * Replaces the content of the container containerId with layoutRes and returns the container.
	 */
	public static View changeLayout(Activity a, int containerId, int layoutRes) {
		ViewGroup container = (ViewGroup) a.findViewById(containerId);
		container.removeAllViews();
		// Inflating into the container attaches the new views to it, which is why the container,
		// not the layout root, is returned.
		a.getLayoutInflater().inflate(layoutRes, container);
		return container;
	}

	public static void setViewBackGround(Dialog d, int viewId, Drawable bg) {
		d.findViewById(viewId).setBackgroundDrawable(bg);
	}

	/**
	 * Needs the VIBRATE permission; ms is the duration in milliseconds.
	 */
	public static void Vibrate(Context c, long ms) {
		((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(ms);
	}
}
