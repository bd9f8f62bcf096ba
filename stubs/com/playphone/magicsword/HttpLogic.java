/*
 * Stand-in for the daily-ad HTTP client that MainThread.httpLogic holds, whose server cannot be
 * had here: it has no ad, so returnBitmap stays null and connecting does nothing.
 */
package com.playphone.magicsword;

import android.graphics.Bitmap;

public class HttpLogic {
	public Bitmap returnBitmap;

	public String[] everyDayReturnValue = new String[3];

	public void connectTo(byte request) {
	}
}
