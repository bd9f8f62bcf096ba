/*
 * Drives a tutorial overlay step by step from Info.teachInfo, where each step is teachLen ints: x,
 * y, gesture type, layout index, text id into Info.teachStr, and a hold value. setTeach picks the
 * tutorial and resets step, and must run before initTeach, which for an Activity or a Dialog
 * builds the overlay only when the layout index changes, then has initContent place the text and
 * animated hint and report OPEN to itf. onTouch passes gestures to setStep, which forwards each to
 * itf.action and, once the expected gesture ends, posts mRunnable1 to move on or, after the last
 * step, report CLOSE and hide the overlay.
 */
package com.galvelor.GameTool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class Teach implements View.OnTouchListener {
	private static final byte ACTIVITY = 0;
	private static final byte DIALOG = 1;
	int fontWidth;
	public byte[] moveType = new byte[] { -1, -1, -1, -1, -1 };
	LinearLayout layout;
	TextView teachText;
	ImageView teachImg;
	int reX;
	int reY;
	boolean isMove;
	AbsoluteLayout al;
	public int x, y;
	public int step;
	public int teachId;
	public int type;

	public void setXY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	Interface itf;

	public void setTeach(short id) {
		teachId = id;
		// Step count is the row length over teachLen, e.g. 18 ints with teachLen 6 give 3 steps.
		count = Info.teachInfo[id].length / Info.teachLen;
		step = 0;
	}

	public Teach(Interface itf) {
		this.itf = itf;
		teach_back = AndroidUtil.readBitMap("/interface/teach_back.png");
	}

	public int count;
	public int holdCount;
	public int curCount;
	Context context;

	public void initTeach(Activity activity, int layoutId) {
		this.activity = activity;
		context = activity;
		alId = layoutId;
		alType = ACTIVITY;
		curTeachType = (byte) Info.teachInfo[teachId][step * Info.teachLen + 3];
		holdCount = Info.teachInfo[teachId][step * Info.teachLen + 5];
		// beTeachType starts at -1, so the first call always builds the overlay; later steps
		// sharing a layout index keep the same views and only refresh their content.
		if (curTeachType != beTeachType) {
			al = (AbsoluteLayout) AndroidUtil.changeLayout(activity, layoutId, teachLayout[curTeachType]);
			al.setOnTouchListener(this);
			al.setVisibility(View.VISIBLE);
			layout = (LinearLayout) activity.findViewById(R.id.teachLinearLayout);
			teachImg = (ImageView) activity.findViewById(R.id.teachButton);
			teachText = (TextView) activity.findViewById(R.id.teachTip);
			teachText.setBackgroundResource(R.drawable.teach_back);
			teachImg.setOnTouchListener(this);
			beTeachType = curTeachType;
		}
		initContent();
	}

	public void initTeach(Dialog dialog, int layoutId) {
		this.dialog = dialog;
		context = dialog.getContext();
		alId = layoutId;
		alType = DIALOG;
		curTeachType = (byte) Info.teachInfo[teachId][step * Info.teachLen + 3];
		holdCount = Info.teachInfo[teachId][step * Info.teachLen + 5];
		if (curTeachType != beTeachType) {
			// The Dialog path clears its container and inflates the layout into it, where the
			// Activity path swaps the layout through AndroidUtil.
			al = (AbsoluteLayout) dialog.findViewById(layoutId);
			al.removeAllViews();
			al.addView(AndroidUtil.getView(MainThread.getContextInstance(), teachLayout[curTeachType]));
			al.setOnTouchListener(this);

			al.setVisibility(View.VISIBLE);
			layout = (LinearLayout) dialog.findViewById(R.id.teachLinearLayout);
			teachImg = (ImageView) dialog.findViewById(R.id.teachButton);
			teachText = (TextView) dialog.findViewById(R.id.teachTip);
			teachText.setBackgroundResource(R.drawable.teach_back);
			teachImg.setOnTouchListener(this);
			beTeachType = curTeachType;
		}
		initContent();
	}

	public void initTeach1(Dialog dialog, int layoutId) {
		curTeachType = (byte) Info.teachInfo[teachId][step * Info.teachLen + 3];
	}

	public void initContent() {
		setTeachType();
		int textId = Info.teachInfo[teachId][step * Info.teachLen + 4];
		// Text id 0 drops the bubble background; other ids restore it from teach_back only if it
		// was removed, and the text is set from teachStr either way.
		if (textId == 0) {
			teachText.setBackgroundDrawable(null);
		} else if (teachText.getBackground() == null) {
			teachText.setBackgroundDrawable(Tool.changeBitToDraw(context.getResources(), teach_back));
		}
		teachText.setText(Info.teachStr[Info.teachInfo[teachId][step * Info.teachLen + 4]]);
		fontWidth = (int) teachText.getPaint().getTextSize();
		int i = Info.teachStr[Info.teachInfo[teachId][step * Info.teachLen + 4]].length() * fontWidth;
		int w = (int) teachText.getPaint().measureText(Info.teachStr[Info.teachInfo[teachId][step * Info.teachLen + 4]]);
		if (GameLogic.version.equals("en")) {
			w = fontWidth / 2;
		}
		// textWidth starts at 144 and only grows, so centering uses the widest text yet shown;
		// under the "en" version the measured width is replaced by half the font size.
		if (w >= textWidth) {
			textWidth = w;
		}
		x = Info.teachInfo[teachId][step * Info.teachLen];
		y = Info.teachInfo[teachId][step * Info.teachLen + 1];
		// Gesture type 3 centers the hint on the step's x, e.g. x 400 with textWidth 144 gives
		// 328.
		if (type == 3) {
			x = x - textWidth / 2;
		}
		AbsoluteLayout.LayoutParams pos = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, y);
		// removeAllViews detaches layout from al first, since addView throws for a view that still
		// has a parent.
		al.removeAllViews();
		al.addView(layout, pos);
		teachImg.getScrollX();
		itf.state(teachId, OPEN);
	}

	public final byte OPEN = 0;
	public final byte CLOSE = 1;

	/**
	 * Each hint drawable must be an AnimationDrawable for the cast below; the animation is started
	 * from the handler after 300 ms for Info.teachId 22 or 23 and after 10 ms otherwise.
	 */
	private void setTeachType() {
		type = Info.teachInfo[teachId][step * Info.teachLen + 2];
		switch (type) {
		case 0:
			teachImg.setBackgroundResource(R.drawable.gameteach1);
			break;
		case 1:
			teachImg.setBackgroundResource(R.drawable.gesture);
			break;
		case 2:
			teachImg.setBackgroundResource(R.drawable.gameteach1);
			break;
		case 3:
			teachImg.setBackgroundResource(R.drawable.gameteach3);
			break;
		}
		teachImgDemo = (AnimationDrawable) teachImg.getBackground();
		if (Info.teachId == 22 || Info.teachId == 23) {
			mHandler.postDelayed(mRunnable, 300);
		} else {
			mHandler.postDelayed(mRunnable, 10);
		}
	}

	AnimationDrawable teachImgDemo;
	private byte beTeachType = -1;
	private int[] teachLayout = { R.layout.teach1, R.layout.teach2, R.layout.teach3, R.layout.teach4 };

	protected void startAnimation(AnimationDrawable anim) {
		if (anim != null && !anim.isRunning()) {
			anim.run();
		}
	}

	private byte curTeachType;
	public byte alType;
	public int alId = -1;
	Activity activity;
	Dialog dialog;
	int textWidth = 144;
	private Bitmap teach_back;
	/**
	 * Handler() binds to the constructing thread's Looper, so Teach must be built on a thread that
	 * has one, and both runnables run there.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			startAnimation(teachImgDemo);
		}
	};
	private Runnable mRunnable1 = new Runnable() {
		public void run() {
			curCount++;
			// holdCount comes from offset 5 of the step, so that many completed gestures are
			// needed before step advances; past the last step it stays on that step, CLOSE is
			// reported and the overlay hidden.
			if (curCount >= holdCount) {
				curCount = 0;
				step++;
				if (step > count - 1) {
					step = (byte) (count - 1);
					itf.state(teachId, CLOSE);
					al.setVisibility(View.INVISIBLE);
				} else {
					if (alType == ACTIVITY)
						initTeach(activity, alId);
					else if (alType == DIALOG) {
						initTeach(dialog, alId);
					}
				}
			}
		}
	};

	public boolean onTouch(View v, MotionEvent event) {
		boolean isOnLayout = true;
		int aX = (int) event.getX();
		int aY = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (type == 1 || type == 2) {
				setStep(aX, aY, event);
				reX = aX;
				reY = aY;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (type == 1) {// 被教导者的操作是MotionEvent.ACTION_MOVE
				// Distances are from the down point; a move within 20 px on both axes is neither
				// counted nor consumed, e.g. down at (100,100) then (110,115) returns false, while
				// (125,100) calls setStep.
				int disX = reX - aX, disY = reY - aY;
				// 移动数值设定
				if (Math.abs(disX) > 20 || Math.abs(disY) > 20) {
					setStep(aX, aY, event);
				} else
					isOnLayout = false;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (type == 1 || type == 2) {// 1.滑动类型操作 2.点击类型操作
				setStep(aX, aY, event);
			} else if (type == 0) {
				if (v.getId() == R.id.teachButton)
					setStep(aX, aY, event);
			} else if (type == 3) {
				setStep(aX, aY, event);
			}
			break;
		}
		return isOnLayout;
	}

	public void setStep(int x, int y, MotionEvent event) {
		int[] value = new int[] { step, x, y };
		itf.action(teachId, value, event);
		switch (type) {
		case 0:
		case 3:
			// Offset 5 serves both as this delay, read from the row of Info.teachId, and as
			// holdCount in initTeach.
			mHandler.postDelayed(mRunnable1, Info.teachInfo[Info.teachId][step * Info.teachLen + 5]);
			break;
		case 1:
		case 2:
			// A swipe advances only on a release after at least one counted move of the same
			// touch; a tap advances on release.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				isMove = false;
			if (event.getAction() == MotionEvent.ACTION_MOVE && type == 1)
				isMove = true;
			if (event.getAction() == MotionEvent.ACTION_UP && (type == 1 && isMove || type == 2))
				mHandler.postDelayed(mRunnable1, Info.teachInfo[Info.teachId][step * Info.teachLen + 5]);
			break;
		}
	}

}
