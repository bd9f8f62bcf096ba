/*
 * Stand-in for the Baidu analytics SDK (com.baidu.mobstat), which cannot be had here: it records
 * nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
