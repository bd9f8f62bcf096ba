/*
 * Runs the talent screen as a dialog with four parts: a row of character tabs, a grid of up to 16
 * gift buttons built from the chosen character's rows in Info.giftInfo, a detail and cost panel,
 * and a learn button. Picking a tab swaps the grid layout and rebuilds the buttons. Picking a
 * button fills the detail text and computes costZuan. The learn button checks points, level cap
 * and prerequisite before addSkillCount spends one point plus costZuan and raises a stat.
 * Selection lives in tabSelect and giftSelect, which nearly every method uses to index Info
 * arrays. Handler runnables pulse the learn button, start button glows and launch the tutorial,
 * whose steps tap views through action and close the dialog through state.
 */
package com.galvelor.logic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Anim;
import com.galvelor.GameTool.GiftButton;
import com.galvelor.GameTool.Interface;
import com.galvelor.GameTool.Teach;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class GiftView extends BaseDialog implements Interface {
	public static final byte 主动技能 = 0, 主动技能强化 = 1, 主动属性 = 2, 延伸属性 = 3;
	View relativeLayout, relativeLayout3, tableLayout1;
	public Bitmap[] giftBit, leanWz;
	ImageView tabView, learn;
	TextView info, cost;
	Tip tipView;
	TableLayout table;
	public Drawable tabBack;
	Teach teach;

	Drawable[] tab;
	Bitmap[] tabWz;
	int[] tabId = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };// 角色图标的ID
	/**
	 * Index into Info.personId of the shown character, or -1 before keyTab first runs.
	 */
	int tabSelect = -1;// 选择的角色
	int[] equipId = { R.id.equip1, R.id.equip2, R.id.equip3, R.id.equip4, R.id.equip5 };
	int[] gift_layout = { R.layout.gift_0, R.layout.gift_1, R.layout.gift_2, R.layout.gift_3 };
	int[] giftId = { R.id.imageButton1, R.id.imageButton2, R.id.imageButton3, R.id.imageButton4, R.id.imageButton5, R.id.imageButton6,
			R.id.imageButton7, R.id.imageButton8, R.id.imageButton9, R.id.imageButton10, R.id.imageButton11, R.id.imageButton12,
			R.id.imageButton13, R.id.imageButton14, R.id.imageButton15, R.id.imageButton16 };
	int[] dongId = { R.id.dong1, R.id.dong2, R.id.dong3, R.id.dong4, R.id.dong5, R.id.dong6, R.id.dong7, R.id.dong8, R.id.dong9, R.id.dong10,
			R.id.dong11, R.id.dong12, R.id.dong13, R.id.dong14, R.id.dong15, R.id.dong16 };
	int[] jian = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView1, R.id.imageView6,
			R.id.imageView7, R.id.imageView8, R.id.imageView9, R.id.imageView10 };

	/**
	 * Index of the chosen gift row for the shown character, or -1 when none is chosen; it also
	 * indexes giftId and Info.giftRecord.
	 */
	int giftSelect = -1;// 选择的技能
	public static final byte GIFT_LEVEL0 = 0, GIFT_LEVEL1 = 1, GIFT_LEVEL2 = 2, GIFT_LEVEL3 = 3, GIFT_LEVEL4 = 4;
	/**
	 * Used both as the duration of each learn-button scale animation and, doubled, as the 800 ms
	 * pulse period in mRunnable2.
	 */
	int time = 400;
	/**
	 * One slot per gift button; a slot stays null unless initGiftButton found that gift
	 * upgradeable right now.
	 */
	AnimationDrawable[] anim;
	public static final int SHORT_TIME = 10;
	public static final int MIDDLE_TIME = 1000;
	TableRow zuanRow, giftRow;
	TextView zuanTv, giftTv;
	View exit;

	/**
	 * Set by setGiftInfo and cleared by initGiftButton; mRunnable2 pulses the learn button only
	 * while it is true.
	 */
	boolean isLearn;
	/**
	 * Zuan price of the next level of the selected gift, computed in setGiftInfo and spent by
	 * keyLean and addSkillCount, so setGiftInfo must run for the current selection first.
	 */
	int costZuan;

	public GiftView(MainThread m, GameLogic logic) {
		super(m, logic);
	}

	public GiftView(MainThread m, GameLogic logic, int theme) {
		super(m, logic, theme);
	}

	private void setDialogMiss() {
		// The dialog is dismissed first, then its view backgrounds are cleared so the shared
		// bitmaps in logic are no longer held by these views; logic.gift is nulled last so a later
		// open builds a new dialog.
		logic.gift.dismiss();
		relativeLayout.setBackgroundDrawable(null);
		relativeLayout3.setBackgroundDrawable(null);
		tableLayout1.setBackgroundDrawable(null);
		exit.setBackgroundDrawable(null);
		logic.gift = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The backgrounds below come from logic.backGround, logic.exit and logic.kuang, and tabs
		// and buttons from tab, tabWz, tabBack and giftBit, so init must have loaded them before
		// the dialog is created.
		setContentView(R.layout.gift);
		relativeLayout = findViewById(R.id.relativeLayout);
		relativeLayout.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), logic.backGround));
		exit = findViewById(R.id.exit);
		exit.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), logic.exit));
		exit.setOnTouchListener(this);

		relativeLayout3 = findViewById(R.id.relativeLayout3);
		relativeLayout3.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), logic.kuang));

		tableLayout1 = findViewById(R.id.tableLayout1);
		tableLayout1.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), logic.kuang));
		learn = (ImageView) findViewById(R.id.lean);
		learn.setBackgroundDrawable(tabBack);
		// initTab leaves tabSelect at -1, so keyTab(R.id.tab1) selects the first character and
		// builds its grid.
		initTab();
		keyTab(R.id.tab1);
		// 学习按钮
		learn.setOnTouchListener(this);
		// The shared animations get the same duration here, so the grow and shrink halves of a
		// pulse together last time * 2, which matches the repost delay in mRunnable2.
		Anim.turnBig.setDuration(time);
		Anim.turnsmal.setDuration(time);
		// 重复执行
		mHandler.postDelayed(mTeachRun, delayTime);
		mHandler.postDelayed(mRunnable2, delayTime);
	}

	/*************************
	 * 下面是初始化角色头像的函数
	 *************************************/
	public void initTab() {
		// Loops over all four tab slots; slots at or past the number of characters are hidden
		// instead of wired.
		int len = tabId.length;
		for (int i = 0; i < len; i++) {
			tabView = (ImageView) findViewById(tabId[i]);
			if (i < Info.personId.length) {
				// The first tab gets the selected background (tab[1]) because keyTab selects index
				// 0 right after.
				if (i == 0)
					tabView.setBackgroundDrawable(tab[1]);
				else
					tabView.setBackgroundDrawable(tab[0]);
				tabView.setImageBitmap(tabWz[Info.personId[i]]);
				tabView.setOnTouchListener(this);
			} else
				tabView.setVisibility(View.INVISIBLE);
		}
		// tabView only serves as a loop variable here, so the reference is dropped.
		tabView = null;
		info = (TextView) findViewById(R.id.giftInfo);
		cost = (TextView) findViewById(R.id.cost);
	}

	public void setHead(Bitmap bit) {
		if (bit != null) {
			View v = findViewById(R.id.head);
			// Scales the head bitmap by 3/2, e.g. 40 x 60 becomes 60 x 90, then passes each side
			// through Tool.px2dip with 1.5 and Tool.dip2px with Info.density before using it as
			// the view's minimum size.
			int height = bit.getHeight() * 3 / 2;
			int width = bit.getWidth() * 3 / 2;
			height = Tool.px2dip(height, 1.5f);
			width = Tool.px2dip(width, 1.5f);
			height = Tool.dip2px(height, Info.density);
			width = Tool.dip2px(width, Info.density);
			v.setMinimumHeight(height);
			v.setMinimumWidth(width);
			v.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), bit));
		}
	}

	public void keyTab(int id) {
		// Only tabs for existing characters can match; clicking the tab already selected breaks
		// out without rebuilding anything.
		int len = Info.personId.length;
		for (int i = 0; i < len; i++) {
			if (id != tabId[i])
				continue;
			if (tabSelect == i)
				break;
			// 将原来按钮的以选择的状态取消
			if (tabSelect != -1) {
				findViewById(tabId[tabSelect]).setBackgroundDrawable(tab[0]);
			}
			// 选择角色
			findViewById(tabId[i]).setBackgroundDrawable(tab[1]);
			tabSelect = i;
			// Order matters: the layout is swapped before initGiftButton so findViewById returns
			// the new gift buttons, and the buttons are built before the count panel.
			setHead(Info.DigMap[Info.personId[tabSelect]]);
			changeLayout(R.id.relativeLayout2, gift_layout[Info.personId[tabSelect]]);
			initGiftButton(Info.giftInfo[Info.personId[tabSelect]].length / Info.giftLen, true);
			setCountInfo();
			// Detail and cost text are cleared because initGiftButton reset giftSelect to -1.
			cost.setText("");
			info.setText("");
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		// Only ACTION_UP triggers a click; every event, including UP, is still passed on to the
		// base dialog's handler.
		if (event.getAction() == MotionEvent.ACTION_UP)
			onClickView(id);
		return super.onTouch(v, event);
	}

	private void onClickView(int id) {
		switch (id) {
		case R.id.exit:
			// Stops the pulse before closing so the runnable does not touch the dismissed dialog.
			mHandler.removeCallbacks(mRunnable2);
			logic.doHandler(7);
			setDialogMiss();
			logic.addDelay();
			break;
		case R.id.tab1:
		case R.id.tab2:
		case R.id.tab3:
		case R.id.tab4:
			// With no break, a tab id also goes on to keyGift; it equals no entry of giftId, so
			// that loop selects nothing.
			keyTab(id);
		case R.id.imageButton1:
		case R.id.imageButton2:
		case R.id.imageButton7:
		case R.id.imageButton3:
		case R.id.imageButton8:
		case R.id.imageButton4:
		case R.id.imageButton10:
		case R.id.imageButton12:
		case R.id.imageButton13:
		case R.id.imageButton11:
		case R.id.imageButton14:
		case R.id.imageButton15:
		case R.id.imageButton9:
		case R.id.imageButton5:
		case R.id.imageButton6:
		case R.id.imageButton16:
			keyGift(id);
			break;
		case R.id.lean:
			keyLean();
			break;
		}
	}

	/**************************************************
	 * 初始化所有的技能按钮
	 * 
	 * @param len
	 *****************************************/
	public void initGiftButton(int len, boolean resetSelect) {
		// When resetSelect is false, the previous selection index is kept.
		if (resetSelect)
			giftSelect = -1;
		// The learn button stays hidden until keyGift picks a gift.
		learn.setVisibility(View.INVISIBLE);
		isLearn = false;
		// len must not exceed the 16 ids in giftId or dongId; it is the row count of the
		// character's gift table.
		anim = new AnimationDrawable[len];
		for (int i = 0; i < len; i++) {
			GiftButton button = (GiftButton) findViewById(giftId[i]);
			button.setCount(Info.giftRecord[Info.personId[tabSelect]][i]);
			// 技能条件
			int cost = 0; // 记录消耗
			boolean isGift = false; // 是否满足前置
			// Each gift is a row of Info.giftLen ints in a flat array, so gift i's column c sits
			// at giftLen * i + c; for i = 2 the group is read from giftLen * 2 + 7.
			int group = Info.giftInfo[Info.personId[tabSelect]][Info.giftLen * i + 7]; // 获得
																						// 技能组，0技能，1技能强化，2属性，3装备属性
			int baseCost = Info.giftInfo[Info.personId[tabSelect]][Info.giftLen * i + 11]; // 基础消耗
			int costStep = Info.giftInfo[Info.personId[tabSelect]][Info.giftLen * i + 12]; // 增加技能后基础消耗+costStep*记录
			int recordCount = Info.giftRecord[Info.personId[tabSelect]][i]; // 记录
			switch (group) {
			case 0:
			case 2:
				// For groups 0 and 2, column 8 is a required character level checked by iscan;
				// setCan(2) marks the button learnable and setCan(1) locked.
				if (iscan(Info.personId[tabSelect], Info.giftInfo[Info.personId[tabSelect]][Info.giftLen * i + 8])) {
					button.setCan(2);
					isGift = true;
					// Groups 0/2 get their first level free of zuan. With baseCost = 5 and costStep =
					// 3, record 0 costs 0, record 1 costs 5, record 2 costs 8. setGiftInfo must
					// use the same formula.
					if (recordCount >= 1)
						cost = (recordCount - 1) * costStep + baseCost;
				} else
					button.setCan(1);
				break;
			case 1:
			case 3:
				// For groups 1 and 3, column 8 is the index of a prerequisite gift and column 9
				// the level it must reach.
				int preGift = Info.giftInfo[Info.personId[tabSelect]][Info.giftLen * i + 8];
				int preLevel = Info.giftInfo[Info.personId[tabSelect]][Info.giftLen * i + 9];
				if (iscan1(Info.personId[tabSelect], preGift, preLevel)) {
					button.setCan(2);
					isGift = true;
					// Groups 1/3 pay from the first level. With baseCost = 5 and costStep = 3, record
					// 0 costs 5 and record 1 costs 8.
					cost = recordCount * costStep + baseCost;
				} else
					button.setCan(1);
				break;
			}
			// 可升级的技能才会有动画
			int iconId = Info.giftInfo[Info.personId[tabSelect]][Info.giftLen * i + 3];
			button.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), giftBit[iconId]));
			button.setOnTouchListener(this);
			// A glow is attached only when all four hold: the gift is below its cap in column 6,
			// the character has at least one point, zuan covers cost, and the prerequisite is met.
			if (recordCount < Info.giftInfo[Info.personId[tabSelect]][Info.giftLen * i + 6]
					&& Info.giftCount[Info.personId[tabSelect]] >= 1 && isEnough(cost) && isGift) {
				// 如果此技能有未加完的，SP又够的情况下加上动画
				ImageView dong = (ImageView) findViewById(dongId[i]);
				// Setting the resource creates a new AnimationDrawable as background, which is
				// what getBackground returns here.
				dong.setBackgroundResource((R.drawable.se));
				anim[i] = (AnimationDrawable) dong.getBackground();

			}
		}
		// Glows are started 100 ms later by mRunnable1.
		mHandler.postDelayed(mRunnable1, 100);
	}

	public boolean isEnough(int cost) {
		// Compares against the global zuan balance; a cost of 0 always passes.
		if (Info.zuanCount >= cost)
			return true;
		else
			return false;

	}

	/**************************************************
	 * 通过点击技能按钮得到选定的技能子
	 * 
	 * @param id
	 *****************************************/
	public void keyGift(int id) {
		// Mirrors keyTab: only ids of existing gift rows match, and clicking the already selected
		// gift does nothing.
		int len = Info.giftInfo[Info.personId[tabSelect]].length / Info.giftLen;
		for (int i = 0; i < len; i++) {
			if (id != giftId[i])
				continue;
			if (giftSelect == i)
				break;

			// 将原来的取消选中状态
			if (giftSelect != -1) {
				// The old button is looked up in the current layout; after a layout swap
				// giftSelect is -1, so this step is skipped.
				GiftButton button = (GiftButton) findViewById(giftId[giftSelect]);
				button.ischoose = false;
				button.invalidate();
			}
			GiftButton button1 = (GiftButton) findViewById(giftId[i]);
			button1.ischoose = true;
			button1.invalidate();
			giftSelect = i;
			// setGiftInfo must run before the learn button shows, because it sets isLearn and
			// costZuan for the new selection.
			setGiftInfo();
			learn.setVisibility(View.VISIBLE);
			// leanWz[0] is shown for a gift not yet learned and leanWz[1] once it has at least one
			// level.
			if (Info.giftRecord[Info.personId[tabSelect]][giftSelect] == 0)
				learn.setImageBitmap(leanWz[0]);
			else
				learn.setImageBitmap(leanWz[1]);
			break;
		}
	}

	/*************************************************************** 设置技能信息 *****************************************************/
	public void setGiftInfo() {
		// Columns 1 and 2 of the row index Info.giftStr for the title line and the description
		// line.
		String strTv = Info.giftStr[Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 1]];
		strTv += "\n";
		strTv += Info.giftStr[Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 2]];
		info.setText(strTv);
		// Start/end pairs for colour spans. The first pair is the SP count, the second is the zuan
		// count. -1 means no span. spanColor[k] picks green (0) or red (1) for pair k.
		int[] spans = { -1, -1, -1, -1 };
		int[] spanColor = new int[2];
		int color[] = { Color.GREEN, Color.RED };
		// Held in a one-element array, matching how spans keeps positions; -1 means no zuan icon.
		int[] zuanIconAt = { -1 };
		StringBuffer costTv = new StringBuffer();
		costTv.append(Tool.getString(MainThread.getContextInstance(), R.string.cost) + ":");
		costTv.append(Tool.getString(MainThread.getContextInstance(), R.string.sp) + " 1/");
		// spans[0] and spans[1] bracket the point count and its two trailing spaces, so only that
		// part is coloured.
		spans[0] = costTv.length();
		costTv.append(Info.giftCount[Info.personId[tabSelect]] + "  ");
		spans[1] = costTv.length();
		// With a point count of 0 the pair is coloured red (color[1]); otherwise it stays green.
		if (Info.giftCount[Info.personId[tabSelect]] < 1)
			spanColor[0] = 1;
		// 如果没有足够的天赋点，颜色显示成红色
		// 显示消耗
		costZuan = 0;
		int group = Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 7];
		// 基础
		int baseCost = Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 11];
		// 增量
		int costStep = Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 12];
		switch (group) {
		case 0:
		case 2:
			if (Info.giftRecord[Info.personId[tabSelect]][giftSelect] >= 1)
				costZuan = (Info.giftRecord[Info.personId[tabSelect]][giftSelect] - 1) * costStep + baseCost;
			break;
		case 1:
		case 3:
			costZuan = Info.giftRecord[Info.personId[tabSelect]][giftSelect] * costStep + baseCost;
			break;
		}
		if (costZuan > 0) {
			// The position of the single space appended next is kept so setImgStyle can swap that
			// character for the zuan icon.
			zuanIconAt[0] = costTv.length();
			costTv.append(" ");
			costTv.append(" " + costZuan + "/");
			// The red or green span covers only the balance digits after the slash, not the price.
			spans[2] = costTv.length();
			costTv.append(Info.zuanCount);
			spans[3] = costTv.length();
			if (Info.zuanCount < costZuan)
				spanColor[1] = 1;
		}
		SpannableStringBuilder style = new SpannableStringBuilder(costTv);

		int len = spans.length;
		// Steps through the pairs: i = 0 uses spanColor[0] for points and i = 2 uses spanColor[1]
		// for zuan; pairs still at -1 are skipped.
		for (int i = 0; i < len; i += 2) {
			if (spans[i] != -1)
				Tool.setTextColor(style, spans[i], spans[i + 1], color[spanColor[i / 2]]);
		}
		if (costZuan > 0)
			Tool.setImgStyle(style, zuanIconAt[0], zuanIconAt[0] + 1, R.drawable.zuan);
		boolean canLearn = false;
		switch (Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 7]) {
		case 0:
		case 2:
			if (iscan(Info.personId[tabSelect], Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 8]))
				canLearn = true;
			break;
		case 1:
		case 3:
			int preGift = Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 8];
			int preLevel = Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 9];
			if (iscan1(Info.personId[tabSelect], preGift, preLevel))
				canLearn = true;
			break;
		}
		// Red in either span already means too few points or too little zuan; adding the cap check
		// and the prerequisite gives the same four conditions as the glow test in initGiftButton.
		if (spanColor[0] == 1 || spanColor[1] == 1
				|| Info.giftRecord[Info.personId[tabSelect]][giftSelect] >= Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 6]
				|| !canLearn) {
			isLearn = false;
		} else {
			isLearn = true;
		}
		cost.setText(style);
	}

	/********************************************************************** 点学习按钮的响应 ************************************************************************/
	public void keyLean() {
		// 如果没有选择天赋
		if (giftSelect == -1) {
			// Each tip is created only when none is open, so repeated taps while a tip is showing
			// do nothing; the button handler nulls tipView so the next failure can show a new one.
			if (tipView == null) {
				tipView = new Tip(main, logic);
				tipView.show();
				tipView.setContent(Tool.getString(MainThread.getContextInstance(), R.string.选择天赋));
				tipView.setButtonR(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						// If tipView was already nulled, the dialog passed to the callback is
						// dismissed instead.
						if (tipView != null)
							tipView.dismiss();
						else
							dialog.dismiss();
						tipView = null;
					}
				});
			}
			return;
		} else if (Info.giftCount[Info.personId[tabSelect]] == 0) {
			if (tipView == null) {
				tipView = new Tip(main, logic);
				tipView.show();
				tipView.setContent(Tool.getString(MainThread.getContextInstance(), R.string.天赋点不够));
				tipView.setButtonR(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						if (tipView != null)
							tipView.dismiss();
						else
							dialog.dismiss();
						tipView = null;
					}
				});
			}
			return;
		} else if (Info.giftRecord[Info.personId[tabSelect]][giftSelect] >= Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 6]) {
			if (tipView == null) {
				tipView = new Tip(main, logic);
				tipView.show();
				tipView.setContent(Tool.getString(MainThread.getContextInstance(), R.string.天赋上限));
				tipView.setButtonR(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {
						if (tipView != null)
							tipView.dismiss();
						else
							dialog.dismiss();
						tipView = null;
					}
				});
			}
			return;
		}
		switch (Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 7]) {
		case 0:
		case 2:
			if (!iscan(Info.personId[tabSelect], Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 8])) {
				if (tipView == null) {
					tipView = new Tip(main, logic);
					tipView.show();
					// The tip appends the required level from column 8.
					tipView.setContent(Tool.getString(MainThread.getContextInstance(), R.string.等级不够) + " "
							+ Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 8]);
					tipView.setButtonR(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							if (tipView != null)
								tipView.dismiss();
							else
								dialog.dismiss();
							tipView = null;
						}
					});
				}
				return;
			}
			break;
		case 1:
		case 3:
			int preGift = Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 8];
			int preLevel = Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 9];
			if (!iscan1(Info.personId[tabSelect], preGift, preLevel)) {
				if (tipView == null) {
					tipView = new Tip(main, logic);
					tipView.show();
					// The tip names the prerequisite gift by its title string and appends the
					// level it needs from column 9.
					tipView.setContent(Tool.getString(MainThread.getContextInstance(), R.string.主天赋不足) + " "
							+ Info.giftStr[Info.giftInfo[Info.personId[tabSelect]][Info.giftLen * preGift + 1]]
							+ Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 9] + " ");
					tipView.setButtonR(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int arg1) {
							if (tipView != null)
								tipView.dismiss();
							else
								dialog.dismiss();
							tipView = null;
						}
					});
				}
				return;
			}
			break;
		}
		// costZuan here is the value from the last setGiftInfo; when the balance is short,
		// logic.smsView(1) is called instead of learning.
		if (Info.zuanCount < costZuan)
			logic.smsView(1);
		else
			addSkillCount();
	}

	public void addSkillCount() {
		GameLogic.saveType = 0;

		// Spends exactly one point and costZuan for one level; keyLean has already checked points,
		// cap, prerequisite and balance.
		Info.giftRecord[Info.personId[tabSelect]][giftSelect]++;// 技能加一级

		Info.giftCount[Info.personId[tabSelect]]--;// 该角色的天赋点减一
		Info.zuanCount -= costZuan;
		// giftTemp[0] is set on every learn, giftTemp[1] only when a gift reaches level 2, and
		// giftTemp[2] when it reaches level 4.
		Info.giftTemp[0] = 1;
		if (Info.giftRecord[Info.personId[tabSelect]][giftSelect] == 2)
			Info.giftTemp[1] = 2;
		if (Info.giftRecord[Info.personId[tabSelect]][giftSelect] == 4)
			Info.giftTemp[2] = 4;
		// Column 4 picks which entry of the character's stat block grows; the flat index is
		// personId * onealValueLen + attrSlot, e.g. person 2, onealValueLen 20, slot 3 gives 43.
		int attrSlot = Info.giftInfo[Info.personId[tabSelect]][giftSelect * Info.giftLen + 4];// 获得第多少属性
		// A first level adds column 5 and every later level adds column 10, so a gift with 5 and 2
		// raises the stat by 5, then 7, then 9.
		if (Info.giftRecord[Info.personId[tabSelect]][giftSelect] == 1) {
			Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + attrSlot] += Info.giftInfo[Info.personId[tabSelect]][giftSelect
					* Info.giftLen + 5];// 如果技能是第一次加的话，加第5列的值

			// 首次学习某些技能时设置对应属性的初始值
			if (Info.personId[tabSelect] == 0) {
				if (giftSelect == 1)
					Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleDong1] = 10;
			} else if (Info.personId[tabSelect] == 1) {
				if (giftSelect == 0)
					Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleJianTaYun] = 20;
			} else if (Info.personId[tabSelect] == 2) {
				if (giftSelect == 3)
					Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleTime] = 24;
			} else if (Info.personId[tabSelect] == 3) {
				if (giftSelect == 1) {
					Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleDong1] = 10;
					Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleDong2] = 36;
				}
				if (giftSelect == 2) {
					Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleRan1] = 10;
					Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleRan2] = 36;
				}
			}
		} else {
			Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + attrSlot] += Info.giftInfo[Info.personId[tabSelect]][giftSelect
					* Info.giftLen + 10];// 如果不是第一次加的话，加第10列的值
		}// 修改属性

		// Only stat slots 2 and 3 trigger setPersonInfo, which updates the live character object.
		if (attrSlot == 2 || attrSlot == 3) {
			setPersonInfo(Info.personId[tabSelect]);
		}
		// The index is saved because initGiftButton resets giftSelect to -1; keyGift then
		// reselects the same gift in the new layout and refreshes the text, cost and learn image.
		int selected = giftSelect;
		// The grid is rebuilt so counts, locks and glows reflect the new record, points and zuan.
		changeLayout(R.id.relativeLayout2, gift_layout[Info.personId[tabSelect]]);
		initGiftButton(Info.giftInfo[Info.personId[tabSelect]].length / Info.giftLen, true);
		keyGift(giftId[selected]);
		setCountInfo();
	}

	public void setPersonInfo(int id) {
		// Maps the character index to its logic object; any other index does nothing.
		switch (id) {
		case 0:
			logic.setOnealInfo(logic.moJian, 1);
			break;
		case 1:
			logic.setOnealInfo(logic.kuangZhan, 1);
			break;
		case 2:
			logic.setOnealInfo(logic.faShi, 1);
			break;
		case 3:
			logic.setOnealInfo(logic.gongShou, 1);
			break;
		}
	}

	@Override
	public void clear() {
		// Drops the images so they can be freed; init reloads them, since it checks tab for null.
		tab = null;
		tabWz = null;
		tabBack = null;
		giftBit = null;
		leanWz = null;
	}

	@Override
	public void init() {
		// Everything in this block loads only when tab is null, so clear must null tab for a later
		// init to reload it; giftBit has its own null check inside.
		if (tab == null) {
			tab = new Drawable[2];
			int len = tab.length;
			int tab1[] = { R.drawable.tab0, R.drawable.tab1 };
			for (int i = 0; i < len; i++)
				tab[i] = getContext().getResources().getDrawable(tab1[i]);// 头像背景图
			tabWz = new Bitmap[4];
			len = tabWz.length;
			short tabWz1[] = { 59, 60, 61, 62 }; // 角色选择头像图
			for (int i = 0; i < len; i++)
				tabWz[i] = AndroidUtil.readBitMap("/wz/", tabWz1[i] + "");

			tabBack = getContext().getResources().getDrawable(R.drawable.tab3); // 学习按钮图
			leanWz = new Bitmap[2];
			len = leanWz.length;
			for (int i = 0; i < len; i++)
				leanWz[i] = AndroidUtil.readBitMap("/wz/", 43 + i + "");

			if (giftBit == null) {
				giftBit = new Bitmap[36]; // 加载各技能图
				len = giftBit.length;
				for (int i = 0; i < len; i++)
					giftBit[i] = AndroidUtil.readBitMap("/interface/" + i + ".png");
			}
		}
		// These shared images are loaded lazily and kept on Info and logic, so other screens may
		// already have them.
		if (Info.choose == null)
			Info.choose = AndroidUtil.readBitMap2("/interface/choose.png");

		if (logic.exit == null)
			logic.exit = AndroidUtil.readBitMap("/interface/exit.png");

		if (logic.backGround == null)
			logic.backGround = AndroidUtil.readBitMap("/interface/background.png");

		if (logic.kuang == null)
			logic.kuang = AndroidUtil.readBitMap("/interface/kuang.png");

		if (Info.yin == null)
			Info.yin = AndroidUtil.readBitMap2("/interface/yin.png");
	}

	public boolean iscan(int personId, int level) {
		// Reads the character's level from its stat block and passes when it is at least the
		// required level.
		if (Info.rmsOnealValue[Info.onealValueLen * personId + GameLogic.vleLev] >= level)
			return true;
		return false;
	}

	/**
	 * True when gift 'giftIndex' of the character has reached level 'level'.
	 */
	public boolean iscan1(int personId, int giftIndex, int level) {
		// Compares the stored level count of the prerequisite gift with the level it needs.
		if (Info.giftRecord[personId][giftIndex] >= level)
			return true;
		return false;
	}

	public void setTeachXY(int id, boolean isTeach) {
		// Each tutorial step takes Info.teachLen slots in Info.teachInfo[id], with x at step * len
		// and y at step * len + 1, cast to short.
		int step = 0;
		int len = Info.teachLen;
		int w = Info.teachWidth;
		int h = Info.teachHeight;
		if (isTeach) {
			switch (id) {
			case 4:// 新手教程
				step = 0;
				View v = findViewById(R.id.imageButton1);
				View v1 = findViewById(R.id.relativeLayout4);
				// Views inside relativeLayout4 are offset by its position; x is the view centre
				// minus teachWidth, e.g. container left 20, view 100..160, width 30 gives 20 + 100
				// + 30 - 30 = 120.
				Info.teachInfo[id][step * len] = (short) (v1.getLeft() + v.getLeft() + (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[id][step * len + 1] = (short) (v1.getTop() + v.getTop() + (v.getBottom() - v.getTop()) / 2 - h);
				step = 1;
				v = findViewById(R.id.lean);
				v1 = findViewById(R.id.relativeLayout4);
				Info.teachInfo[id][step * len] = (short) (v1.getLeft() + v.getLeft() + (v.getRight() - v.getLeft()) / 2 - w);
				// For the learn button, y is the container's bottom minus the button's height, not
				// its centre.
				Info.teachInfo[id][step * len + 1] = (short) (v1.getBottom() - (v.getBottom() - v.getTop()));
				step = 2;
				v = findViewById(R.id.exit);
				// The exit view is not offset by relativeLayout4, so its own left and top are used
				// as they are.
				Info.teachInfo[id][step * len] = (short) (v.getLeft() + (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[id][step * len + 1] = (short) (v.getTop() + (v.getBottom() - v.getTop()) / 2 - h);
				break;
			// The tutorial with id 18 adds a first step on the second tab, so its later steps
			// shift by one compared with tutorial 4.
			case 18:// 新手教程
				step = 0;
				v = findViewById(R.id.tab2);
				Info.teachInfo[id][step * len] = (short) (v.getLeft() + (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[id][step * len + 1] = (short) (v.getTop() + (v.getBottom() - v.getTop()) / 2 - h);
				step = 1;
				v = findViewById(R.id.imageButton1);
				v1 = findViewById(R.id.relativeLayout4);
				Info.teachInfo[id][step * len] = (short) (v1.getLeft() + v.getLeft() + (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[id][step * len + 1] = (short) (v1.getTop() + v.getTop() + (v.getBottom() - v.getTop()) / 2 - h);
				step = 2;
				v = findViewById(R.id.lean);
				v1 = findViewById(R.id.relativeLayout4);
				Info.teachInfo[id][step * len] = (short) (v1.getLeft() + v.getLeft() + (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[id][step * len + 1] = (short) (v1.getBottom() - (v.getBottom() - v.getTop()));
				step = 3;
				v = findViewById(R.id.exit);
				Info.teachInfo[id][step * len] = (short) (v.getLeft() + (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[id][step * len + 1] = (short) (v.getTop() + (v.getBottom() - v.getTop()) / 2 - h);
				break;
			}
		}
	}

	private Runnable mRunnable1 = new Runnable() {

		@Override
		public void run() {
			GameLogic.LogThread("giftView mRunnable1 ");
			// anim is read before the loop, so initGiftButton must have run; startAnimation skips
			// null slots for gifts without a glow.
			int len = anim.length;
			for (int i = 0; i < len; i++)
				if (anim != null)
					startAnimation(anim[i]);
		}
	};

	@Override
	public void onAnimationEnd(Animation animation) {
		// Chains the pulse: when the grow animation ends, the shrink animation starts on the same
		// button.
		if (animation == Anim.turnBig)
			learn.startAnimation(Anim.turnsmal);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	private Runnable mRunnable2 = new Runnable() {
		@Override
		public void run() {
			// Pulses only while a gift is chosen and learnable, but reposts itself every time * 2
			// ms in both cases.
			if (isLearn && giftSelect != -1) {
				learn.startAnimation(Anim.turnBig);
				// The listener is set after starting, so it applies to the next end event, and
				// onAnimationEnd starts the shrink half.
				Anim.turnBig.setAnimationListener(GiftView.this);
			}
			mHandler.postDelayed(mRunnable2, time * 2);
		}
	};

	public Runnable mTeachRun = new Runnable() {

		@Override
		public void run() {
			// Runs once after the delay; a tutorial is built only for teach ids 4 and 18, and
			// setTeachXY must fill the coordinates before initTeach uses them.
			if (GameLogic.isTeach)
				switch (Info.teachId) {
				case 18:
				case 4:
					teach = new Teach(GiftView.this);
					teach.setTeach(Info.teachId);
					setTeachXY(Info.teachId, true);
					teach.initTeach(GiftView.this, R.id.giftabsout);
					break;
				}
		}
	};

	protected void startAnimation(AnimationDrawable anim) {
		// Skips null slots and glows already running.
		if (anim != null && !anim.isRunning())
			anim.run();
	}

	@Override
	public void action(int id, int[] par, MotionEvent event) {
		// Tutorial callbacks replay taps: par[0] is the step index, and each step shows the touch
		// effect and then runs the same click path a finger would.
		switch (id) {
		case 18:
			// For tutorial 18, steps 0 to 2 are the second tab, the first gift and the learn
			// button.
			switch (par[0]) {
			case 0:
				setTouchEffect(findViewById(R.id.tab2));
				onClickView(R.id.tab2);
				break;
			case 1:
				setTouchEffect(findViewById(R.id.imageButton1));
				onClickView(R.id.imageButton1);
				break;
			case 2:
				setTouchEffect(findViewById(R.id.lean));
				onClickView(R.id.lean);
				break;
			}
			break;
		case 4:
			// For tutorial 4, steps 0 and 1 are the first gift and the learn button.
			switch (par[0]) {
			case 0:
				setTouchEffect(findViewById(R.id.imageButton1));
				onClickView(R.id.imageButton1);
				break;
			case 1:
				setTouchEffect(findViewById(R.id.lean));
				onClickView(R.id.lean);
				break;
			}
			break;
		}
	}

	@Override
	public void state(int id, byte type) {
		switch (id) {
		case 18:
		case 4:
			// Type 1 ends the tutorial: it advances teachId, closes this dialog the same way as
			// the exit button, and reopens the system screen.
			if (type == 1) {
				Info.teachId++;
				mHandler.removeCallbacks(mRunnable2);
				logic.doHandler(7);
				setDialogMiss();
				logic.system.onStart();
				logic.addDelay();
			}
			break;
		}
	}

	public void setCountInfo() {
		// 技能点
		if (table == null)
			table = (TableLayout) findViewById(R.id.tableLayout1);
		// Both rows are rebuilt on every call; the cached rows and text views are emptied first so
		// no view is added to a second parent.
		table.removeAllViews();
		if (giftRow == null) {
			giftRow = new TableRow(main);
			giftRow.setId(0);
		}
		giftRow.removeAllViews();
		if (giftTv == null)
			giftTv = new TextView(main);
		giftTv.setTextColor(getContext().getResources().getColor(R.color.text));
		// A 1280-wide screen gets 10 sp text for the point row, other widths 15 sp; the zuan row
		// always uses 15.
		if (main.width == 1280)
			giftTv.setTextSize(Tool.sp2px(10, Info.density));
		else
			giftTv.setTextSize(Tool.sp2px(15, Info.density));
		giftTv.setPadding(Tool.dip2px(30, Info.density), 0, 0, 0);
		giftTv.setGravity(Gravity.CENTER_HORIZONTAL);
		giftTv.getPaint().setFakeBoldText(true);
		String tempStr = Tool.getString(MainThread.getContextInstance(), R.string.sp) + ":  ";
		// Shows the point count of the current character, so tabSelect must be set.
		tempStr += Info.giftCount[Info.personId[tabSelect]];
		giftTv.setText(tempStr);
		giftRow.addView(giftTv);
		table.addView(giftRow);
		if (zuanRow == null) {
			zuanRow = new TableRow(main);
			zuanRow.setId(1);
		}
		zuanRow.removeAllViews();
		if (zuanTv == null)
			zuanTv = new TextView(main);
		zuanTv.setGravity(Gravity.CENTER_HORIZONTAL);
		zuanTv.setPadding(Tool.dip2px(30, Info.density), 0, 0, 0);
		zuanTv.setTextSize(Tool.sp2px(15, Info.density));
		zuanTv.getPaint().setFakeBoldText(true);
		zuanTv.setTextColor(getContext().getResources().getColor(R.color.text));
		// The leading spaces leave room; setImgStyle replaces the first character with the zuan
		// icon.
		String zuanStr = "    " + Info.zuanCount;
		SpannableStringBuilder style = new SpannableStringBuilder(zuanStr);
		Tool.setImgStyle(style, 0, 1, R.drawable.zuan1);
		zuanTv.setText(style);
		zuanRow.addView(zuanTv);
		table.addView(zuanRow);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// On restart with a gift chosen, the grid is rebuilt from current Info data and the same
		// gift is reselected, since initGiftButton clears giftSelect.
		if (logic.gift != null && giftSelect != -1) {
			int selected = giftSelect;
			initGiftButton(Info.giftInfo[Info.personId[tabSelect]].length / Info.giftLen, true);
			keyGift(giftId[selected]);
			setCountInfo();
		}

	}
}
