/*
 * Base for the game's dialogs. Each constructor stores the MainThread, the GameLogic and
 * optionally an Activity, then calls the subclass's init; onStop calls clear. init therefore runs
 * once per instance, while clear runs on every stop. Touch presses get a shared scale animation
 * and click sound, key presses go to the same Back prompt the activity uses, and the click,
 * animation and advert hooks do nothing here, so subclasses override only the ones they need.
 */
package com.playphone.magicsword;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameTool.Anim;
import com.galvelor.GameTool.Const;
import com.galvelor.extra.Util;
import com.galvelor.logic.Tip;
import com.wild.blood.R;

/** 游戏中的基础对话框 **/
public abstract class BaseDialog extends Dialog implements View.OnTouchListener,
		View.OnClickListener, Animation.AnimationListener {
	public GameLogic logic;
	public MainThread main;
	public Activity act;
	/**
	 * Created on the thread that builds the dialog, so delayed posts run on that thread's Looper.
	 */
	protected Handler mHandler = new Handler();
	protected Tip tipView;
	/** Delay (ms) before tutorials and animations start, so the layout has been measured. */
	public int delayTime = 300;
	/** 0: a touch gets the press effect; 1: the touched view animates by itself. */
	public int touchState;

	/** Loads what onCreate needs; called from the constructor, after logic is set. */
	public abstract void init();

	/** Frees what init() loaded; called when the dialog stops. */
	public abstract void clear();

	public BaseDialog(MainThread main, GameLogic logic) {
		this(main, logic, R.style.dialog_liang);
	}

	public BaseDialog(MainThread main, GameLogic logic, int theme) {
		super(main, theme);
		this.main = main;
		this.logic = logic;
		// init runs before the subclass's field initialisers and constructor body, so it cannot
		// rely on them, and an initialiser overwrites any value init gave that field.
		init();
	}

	public BaseDialog(Activity act, MainThread main, GameLogic logic) {
		// act is set only by this constructor; the other two leave it null.
		super(act, R.style.dialog_liang);
		this.act = act;
		this.main = main;
		this.logic = logic;
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// clear follows the superclass stop each time the dialog stops.
		clear();
	}

	/**
	 * 设当前界面全屏
	 */
	public void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before content is added, so this belongs before
		// setContentView in a subclass's onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Puts layoutId, inflated, as the only child of the RelativeLayout rId and returns it.
	 */
	public View changeLayout(int rId, int layoutId) {
		// Inflated with no parent, so the layout root's own layout parameters are dropped and the
		// RelativeLayout's defaults apply.
		View view = getLayoutInflater().inflate(layoutId, null);
		RelativeLayout layout = (RelativeLayout) findViewById(rId);
		// The old child is removed first, so repeated calls swap content instead of stacking it.
		layout.removeAllViews();
		layout.addView(view);
		return view;
	}

	/** A changed number pulses once. */
	public void tv0Anim(TextView tv) {
		tv.startAnimation(Anim.turnBig1);
	}

	/** 按下效果：放大一下并响点击音 */
	public void setTouchEffect(View v) {
		// A null view is ignored, so the result of a lookup can be passed without a check.
		if (v != null) {
			v.startAnimation(Anim.turnBig1);
			GameLogic.media.playSound(Const.点击, 0);
		}
	}

	/**
	 * Always true, so views that are not clickable still get ACTION_UP.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN plays the effect, so a press sounds once rather than on every move or
		// on release; with touchState 1 nothing is played here.
		if (event.getAction() == MotionEvent.ACTION_DOWN && touchState == 0) {
			setTouchEffect(v);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A shown dialog receives key events itself, so Back is forwarded to the same exit prompt
		// as the activity's.
		return Util.onKeyDown(main, keyCode, event);
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	/** 广告：本版无广告 */
	public void removeAdView() {
	}

	/** 广告礼盒：本版无 */
	public void keyGiftBox() {
	}

	public void setGiftBox() {
	}
}
