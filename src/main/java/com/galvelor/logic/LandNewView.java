/*
 * Runs a daily reward dialog over a seven-day cycle. init loads the bitmaps and drawables that
 * onCreate binds to the layout. onCreate computes today's slot, curSelect, from Info.landNewCount
 * modulo 7 and marks the earlier days. setLandText then shows either today's reward with the claim
 * button, or a prompt with the exit button. getPrize applies today's prizeData pair to the
 * player's data, sets Info.landReceive to 已领取, saves and refreshes the text. The exit closes the
 * dialog and clears logic.landNew.
 */
package com.galvelor.logic;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvelor.GameCore.Prop;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.LandButton;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class LandNewView extends BaseDialog {
	private String[] dayStr;
	Drawable[] back;
	TextView prizeTv;
	TextView landTv;
	ImageView claimButton;

	Bitmap curBit;
	/**
	 * One reward button per day of the cycle, indexed the same way as curSelect.
	 */
	int[] prizeId = { R.id.button1, R.id.button2, R.id.button3, R.id.button4,
			R.id.button5, R.id.button6, R.id.button7 };
	int[] signId = { R.id.imageView1, R.id.imageView2, R.id.imageView3,
			R.id.imageView4, R.id.imageView5, R.id.imageView6, };
	Bitmap[] src;
	/**
	 * Values of Info.landReceive: 未领取 is the state before getPrize runs, and 已领取 is the state it
	 * sets.
	 */
	public static final byte 未领取 = 0, 已领取 = 1;
	/**
	 * Reward types, stored as the first element of each prizeData pair.
	 */
	private static final byte 金钱 = 0, 钻石 = 1, 红药 = 2, 蓝药 = 3;
	private static final byte WEEKLEN = 7;
	/**
	 * Seven (type, count) pairs, one per day. Day i keeps its type at index 2*i and its count at
	 * 2*i+1, so day 1 is type 0 with count 3500.
	 */
	private int[] prizeData = new int[] { 2, 10, 0, 3500, 3, 25, 2, 30, 0,
			8000, 3, 50, 1, 1 };
	/**
	 * Today's index in the cycle, -1 until onCreate sets it. Every prizeData lookup depends on
	 * this value.
	 */
	private int curSelect = -1;

	public LandNewView(MainThread context, GameLogic logic) {
		super(context, logic);
	}

	public LandNewView(MainThread context, GameLogic logic, int style) {
		super(context, logic, style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.land1);
		// onCreate reads src and back without loading them, so init must have filled both first.
		AndroidUtil.setViewBackGround(this, R.id.relativeLayout1, Tool
				.changeBitToDraw(getContext().getResources(), src[0]));
		changeLayout(R.id.land_src, R.layout.land_list);
		prizeTv = (TextView) findViewById(R.id.prizeTv);
		landTv = (TextView) findViewById(R.id.landTv);
		claimButton = (ImageView) findViewById(R.id.imageButton2);
		claimButton.setBackgroundDrawable(back[0]);
		claimButton.setImageBitmap(src[7]);
		claimButton.setOnTouchListener(this);
		AndroidUtil.setViewBackGround(this, R.id.exit, Tool.changeBitToDraw(
				getContext().getResources(), src[5]));
		findViewById(R.id.exit).setOnTouchListener(this);

		// A count of -1 is treated as day 0; a count of 9, for example, gives curSelect 2.
		if (Info.landNewCount == -1)
			Info.landNewCount = 0;
		curSelect = (Info.landNewCount) % WEEKLEN;
		dayStr = Tool.getStringArray(getContext(), R.array.dayStr);
		int len = prizeId.length;
		for (int i = 0; i < len; i++) {
			LandButton land = (LandButton) findViewById(prizeId[i]);
			setLandImg(i, land);
			if (i == curSelect)
				land.setDayTextColor(getContext().getResources().getColor(
						R.color.Purple));
			land.setDayText(dayStr[i]);
			// Days before today always get the mark image src[4]; today gets it only once the
			// reward has been taken.
			if (i < curSelect || (i == curSelect && Info.landReceive == 已领取)) {
				land.setSignImg(src[4]);
			}
		}
		setLandText();
		len = signId.length;
		for (int i = 0; i < len; i++) {
			ImageView img = (ImageView) findViewById(signId[i]);
			img.setImageBitmap(src[3]);
		}
	}

	public void setLandText() {
		String prizeStr = null;
		String landStr = null;
		// While unclaimed, the exit is hidden, so the claim button is the only way forward;
		// afterwards the claim button is hidden and the exit shown. The string not built stays
		// null, which empties its TextView. For curSelect 3 the pair is (2, 30), giving the
		// header, a newline, then "30 " and the 红药 string.
		if (Info.landReceive == 未领取) {
			prizeStr = Tool.getString(getContext(), R.string.今日奖励) + "\n";
			switch (prizeData[curSelect * 2]) {
			case 金钱:
				prizeStr += prizeData[curSelect * 2 + 1] + " "
						+ Tool.getString(getContext(), R.string.金币);
				break;
			case 钻石:
				prizeStr += prizeData[curSelect * 2 + 1] + " "
						+ Tool.getString(getContext(), R.string.钻石);
				break;
			case 红药:
				prizeStr += prizeData[curSelect * 2 + 1] + " "
						+ Tool.getString(getContext(), R.string.红药);
				break;
			case 蓝药:
				prizeStr += prizeData[curSelect * 2 + 1] + " "
						+ Tool.getString(getContext(), R.string.蓝药);
				break;
			}
			findViewById(R.id.exit).setVisibility(View.INVISIBLE);
		} else {
			landStr = Tool.getString(getContext(), R.string.登录提示);
			claimButton.setVisibility(View.INVISIBLE);
			findViewById(R.id.exit).setVisibility(View.VISIBLE);
		}
		prizeTv.setText(prizeStr);
		landTv.setText(landStr);
	}

	/** 判断是否为已领取 */
	public void setLandSelect(int cur, LandButton land) {
		// Applies the same rule as the marks in onCreate: the label is cleared for later days, and
		// for today until the claim.
		if (cur < curSelect || (cur == curSelect && Info.landReceive == 已领取)) {
			land.setSelectText("已领取");
		} else {
			land.setSelectText(null);
		}
	}

	public void setLandImg(int cur, LandButton land) {
		// Picks the icon from the day's type. Type 1 uses src[6], and the other types come from
		// logic.gameView.imgProp[118].
		switch (prizeData[cur * 2]) {
		case 金钱:
			curBit = logic.gameView.imgProp[118][7];
			break;
		case 钻石:
			curBit = src[6];
			break;
		case 红药:
			curBit = logic.gameView.imgProp[118][0];
			break;
		case 蓝药:
			curBit = logic.gameView.imgProp[118][1];
			break;
		}
		// Days up to and including today pass flag 1; later days pass 0.
		if (cur <= curSelect) {
			land.setPrizeImg(back[1], curBit, (byte) 1);
		} else {
			land.setPrizeImg(back[1], curBit, (byte) 0);
		}
		curBit = null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		// Only finger-up triggers an action, but every event is still passed on to
		// BaseDialog.onTouch.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (id) {
			case R.id.exit:
				dismiss();
				logic.landNew = null;
				logic.addDelay();
				break;
			case R.id.imageButton2:
				getPrize();
				break;
			}
		}
		return super.onTouch(v, event);
	}

	public void getPrize() {
		// For curSelect 6 the pair is (1, 1), so Info.zuanCount rises by 1.
		int type = prizeData[curSelect * 2];
		int count = prizeData[curSelect * 2 + 1];
		switch (type) {
		case 金钱:
			// Type 0 adds the count both to the player's value slot and to the running total.
			Info.rmsOnealValue[GameLogic.vleMoney] += count;
			Info.totalMoney += count;
			break;
		case 钻石:
			Info.zuanCount += count;
			break;
		case 红药: {
			// Types 2 and 3 add Prop(0, 2) or Prop(1, 2), with num set to the count, through
			// logic.addProp.
			Prop prop = new Prop(0, 2);
			prop.num = count;
			logic.addProp(prop);
			break;
		}
		case 蓝药: {
			Prop prop = new Prop(1, 2);
			prop.num = count;
			logic.addProp(prop);
			break;
		}
		}
		// The claim is marked before logic.saveValue and logic.rsSaveModel run, so those saves see
		// the new Info.landReceive. setLandText then hides the claim button and shows the exit.
		Info.landReceive = 已领取;
		LandButton img = (LandButton) findViewById(prizeId[curSelect]);
		img.setSignImg(src[4]);
		logic.saveValue();
		logic.rsSaveModel();
		setLandText();
	}

	@Override
	public void init() {
		back = new Drawable[2];
		back[0] = getContext().getResources().getDrawable(R.drawable.tab2);
		// Uses of src: 0 is the layout background, 2 the prize tile background (kept as back[1]),
		// 3 the six sign images, 4 the mark for claimed days, 5 the exit, 6 the type 1 icon, and 7
		// the claim button image.
		src = new Bitmap[8];
		src[0] = AndroidUtil.readBitMap("/interface/prize0.png");
		src[1] = AndroidUtil.readBitMap("/interface/", "prize1");
		src[2] = AndroidUtil.readBitMap("/interface/prize3.png");
		src[3] = AndroidUtil.readBitMap("/interface/right.png");
		src[4] = AndroidUtil.readBitMap("/interface/gou.png");
		src[5] = AndroidUtil.readBitMap("/interface/cha.png");
		src[6] = AndroidUtil.readBitMap("/interface/zuan.png");
		src[7] = AndroidUtil.readBitMap("/wz/", "74");
		back[1] = Tool.changeBitToDraw(getContext().getResources(), src[2]);
		// Info.suo1 is shared state and loads only when it is not yet set.
		if (Info.suo1 == null) {
			Info.suo1 = AndroidUtil.readBitMap("/interface/suo1.png");
		}
	}

	@Override
	public void clear() {
		// clear drops both references, so init must run again before another onCreate.
		src = null;
		back = null;
	}
}
