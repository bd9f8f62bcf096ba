/*
 * Shared key handling for the game activity and its dialogs. Back opens a confirmation dialog, and
 * its positive button clears MainThread.isRun; the loop in MainThread.run then stops and finishes
 * the activity.
 */
package com.galvelor.extra;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.KeyEvent;

import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class Util {
	/**
	 * Back asks before leaving; confirming stops the game loop, which ends the activity. Other
	 * keys are left to the system, except search.
	 */
	public static boolean onKeyDown(final MainThread main, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			// Search is consumed by returning true; false leaves every other key to the caller's
			// default handling.
			return keyCode == KeyEvent.KEYCODE_SEARCH;
		}
		new AlertDialog.Builder(main).setIcon(R.drawable.icon)
				.setTitle("系统消息").setMessage("是否退出游戏")
				.setPositiveButton("确定", new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						main.isRun = false;
					}
				}).setNegativeButton("取消", new OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
		// Back is consumed whether or not the player confirms.
		return true;
	}
}
