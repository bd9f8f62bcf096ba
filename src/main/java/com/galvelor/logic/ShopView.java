/*
 * Runs a shop dialog with six purchase slots, where even slots sell item type 0 and odd slots item
 * type 1, with amounts and prices taken from arrays indexed by slot. onCreate paints each slot
 * from bitmaps that init must already have loaded. Touching a slot opens a Tip that asks for
 * confirmation. Confirming either spends gold and adds a Prop, or calls logic.smsView(0) when gold
 * is short. The exit button closes the dialog and clears logic.shop.
 */
package com.galvelor.logic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvelor.GameCore.Prop;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class ShopView extends BaseDialog {

	/**
	 * Two labels per slot: textId[2*i] shows slot i's amount and textId[2*i+1] shows its price on
	 * the tip background, so this array needs twice as many entries as areaId.
	 */
	int[] textId = { R.id.textView1, R.id.textView2, R.id.textView3,
			R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7,
			R.id.textView8, R.id.textView9, R.id.textView10, R.id.textView11,
			R.id.textView12, };
	int[] areaId = { R.id.relativeLayout1, R.id.relativeLayout2,
			R.id.relativeLayout3, R.id.relativeLayout4, R.id.relativeLayout5,
			R.id.relativeLayout6, };
	/**
	 * count and buyMoney line up with areaId by index; for example, slot 2 sells 20 items for 3000
	 * gold.
	 */
	int[] count = { 10, 10, 20, 20, 30, 30 };
	int[] buyMoney = { 1600, 1600, 3000, 3000, 4400, 4400 };
	Bitmap yaoBitmaps[];
	Bitmap tipBackground;
	View relativeLayout;
	View exit;
	Tip tipView;
	public ShopView(MainThread main, GameLogic logic) {
		super(main, logic);

	}
	
	public ShopView(MainThread main, GameLogic logic, int theme) {
		super(main, logic, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);

		relativeLayout = findViewById(R.id.relativeLayout);
		relativeLayout.setBackgroundDrawable(Tool.changeBitToDraw(
				getContext().getResources(), logic.backGround));
		exit = findViewById(R.id.exit);
		exit.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(),
				logic.exit));
		exit.setOnTouchListener(this);

		int len = areaId.length;
		for (int i = 0; i < len; i++) {
			View v = findViewById(areaId[i]);
			// The even/odd split matches keyBuy, which builds Prop(0, 2) for even slots and
			// Prop(1, 2) for odd slots.
			if (i % 2 == 0) {
				v.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
						.getResources(), yaoBitmaps[0]));
			} else {
				v.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
						.getResources(), yaoBitmaps[1]));
			}
			v.setOnTouchListener(this);
		}
		for (int i = 0; i < len; i++) {
			TextView t = (TextView) findViewById(textId[i * 2]);
			t.setText(AndroidUtil.getTextByHtml((byte) 0, "/count/screen1/",
					count[i], 0));
			t = (TextView) findViewById(textId[i * 2 + 1]);
			t.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
					.getResources(), tipBackground));
			t.setText(AndroidUtil.getTextByHtml((byte) 7, "/count/ji/",
					buyMoney[i], 74));
		}
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int id = view.getId();
		// Only a finger lift acts, but every event still goes on to the superclass handler.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch(id) {
			case R.id.exit:
				dismiss();
				// After dismiss the backgrounds are detached from the views, and logic.shop is
				// cleared.
				relativeLayout.setBackgroundDrawable(null);
				exit.setBackgroundDrawable(null);
				logic.shop = null;
				logic.addDelay();
				break;
			case R.id.relativeLayout1:
			case R.id.relativeLayout2:
			case R.id.relativeLayout3:
			case R.id.relativeLayout4:
			case R.id.relativeLayout5:
			case R.id.relativeLayout6:
				keyBuy(id);
				break;
			}
		} 
		return super.onTouch(view, event);
	}
	
	int keySelect;
	/**
	 * Maps a touched view id to its slot. keySelect is stored in a field because the Tip's button
	 * listeners read it later. The Tip opens only while tipView is null, so taps during an open
	 * Tip do nothing.
	 */
	public void keyBuy(int id) {
		int len = areaId.length;
		for (int i = 0; i < len; i++) {
			if (id == areaId[i]) {
				keySelect = i;
				if (tipView == null) {
					tipView = new Tip(main, logic);
					tipView.show();
					int index = 0;
					int[] color = {0xff00ff00, 0xffff0000};
					StringBuffer s = new StringBuffer();
					s.append(Tool.getString(MainThread.getContextInstance(), R.string.购买) + " ");
					if (keySelect % 2 == 0) {
						s.append(Info.normalName[0]);
					} else {
						s.append(Info.normalName[1]);
					}
					s.append(" X " + count[keySelect]);
					s.append("\n" + Tool.getString(MainThread.getContextInstance(), R.string.花费金币) + " " + buyMoney[keySelect] + "/");
					// start marks where the player's gold figure begins, so only that figure gets
					// colored: green when gold covers the price, red otherwise. For example, a
					// price of 3000 against gold of 2500 sets index 1, which is red.
					int start = s.length();
					s.append(Info.rmsOnealValue[GameLogic.vleMoney]);
					if (Info.rmsOnealValue[GameLogic.vleMoney] < buyMoney[keySelect]) {
						index = 1;
					}
					SpannableStringBuilder style=new SpannableStringBuilder(s);
    				Tool.setTextColor(style, start, s.length(), color[index]);
					tipView.setContent(style);
					tipView.setButtonL(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Gold is checked again when the confirm button is pressed instead of
							// reusing index.
							if (Info.rmsOnealValue[GameLogic.vleMoney] < buyMoney[keySelect]) {
								logic.smsView(0);
							} else {
								// For example, with 5000 gold, slot 4 leaves 600 gold and adds
								// Prop(0, 2) with num 30.
								Info.rmsOnealValue[GameLogic.vleMoney] -= buyMoney[keySelect];
								Prop prop;
								if (keySelect % 2 == 0) {
									prop = new Prop(0, 2);
								} else {
									prop = new Prop(1, 2);
								}
								prop.num = count[keySelect];
								logic.addProp(prop);
								umEventGoldAdd();
							}
				        	if (tipView != null) {
								tipView.dismiss();
				        	} else {
				        		dialog.dismiss();
				        	}
				        	// Resetting tipView lets the next slot tap open a fresh Tip.
				        	tipView = null;
				        }
					});
					tipView.setButtonR(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
				        	if (tipView != null) {
				        		tipView.dismiss();
				        	} else {
				        		dialog.dismiss();
				        	}
				        	tipView = null;
				        }
					});
				}
			}
		}
	}
	
	/**
	 * Uses keySelect, so it gives the right amount only while keySelect still names the slot just
	 * bought.
	 */
	public void umEventGoldAdd() {
		Info.totalSpendGold += buyMoney[keySelect];
	}

	@Override
	public void clear() {
		yaoBitmaps = new Bitmap[2];
		tipBackground = null;
	}

	@Override
	public void init() {
		yaoBitmaps = new Bitmap[2];
		int len = yaoBitmaps.length;
		for (int i = 0; i < len; i++) {
			yaoBitmaps[i] = AndroidUtil
					.readBitMap("/interface/yao" + i + ".png");
		}
		tipBackground = AndroidUtil.readBitMap("/interface/yaodi.png");
		// exit and background bitmaps live on logic and load only when absent, so other dialogs
		// can reuse them.
		if (logic.exit == null) {
			logic.exit = AndroidUtil.readBitMap("/interface/exit.png");
		}
		if (logic.backGround == null) {
			logic.backGround = AndroidUtil.readBitMap("/interface/background.png");
		}
	}
}
