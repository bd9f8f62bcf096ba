/*
 * Loads five shared Animation objects from animation resources through AndroidUtil when the class
 * is first used; turnBig and turnBig1 both load the same resource.
 */
package com.galvelor.GameTool;

import android.view.animation.Animation;

import com.galvelor.androidTool.AndroidUtil;
import com.wild.blood.R;

public class Anim {
	public static Animation turnBig = AndroidUtil.getAnimation(R.anim.turnbig);
	public static Animation turnBig1 = AndroidUtil.getAnimation(R.anim.turnbig);
	public static Animation turnsmal = AndroidUtil.getAnimation(R.anim.turnsmall);
	public static Animation enter = AndroidUtil.getAnimation(R.anim.person_list_enter_mid);
	public static Animation exit = AndroidUtil.getAnimation(R.anim.person_list_exit_mid);
}
