package com.galvelor.logic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Tool;
import com.galvelor.GameTool.TradeChange;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.playphone.magicsword.PlayPhoneTool;
import com.playphone.magicsword.ToolPlayPhoneInterface;
import com.wild.blood.R;

public class SmsView extends BaseDialog implements TradeChange,ToolPlayPhoneInterface{
	public static boolean DEBUG=false;
	private static final byte LOSE = 3;
	private static final byte SUCESS = 2;
	private static final byte CANCEL = 1;
	private static final byte WANT = 0;
	static byte buyState = WANT;
	boolean canSendRequest() {
		boolean isSend = MainThread.isSupported ;
		if (DEBUG) isSend =true;
		return isSend;
	}
	byte type;
	TextView showCount;
	Bitmap[] sms;
	int[] textId = { R.id.textView1, R.id.textView2, R.id.textView3,
			R.id.textView4, R.id.textView5, R.id.textView6, R.id.textView7,
			R.id.textView8, R.id.textView9, R.id.textView10, R.id.textView11,
			R.id.textView12, R.id.textView13, R.id.textView14, R.id.textView15,
			R.id.textView16 };
	int[] areaId = { R.id.relativeLayout1, R.id.relativeLayout2,
			R.id.relativeLayout3, R.id.relativeLayout4, R.id.relativeLayout5,
			R.id.relativeLayout6, R.id.relativeLayout7, R.id.relativeLayout8 };
	int[] money = { 99, 199, 499, 999, 1999,
			2999, 4999, 9999 };
	int[] buyMoney = { 150000, 320000, 1000000, 2400000, 5600000, 10000000,
			16800000, 38000000 };
	int[] buyZuan = { 4, 10, 30, 70, 150, 230, 380, 950 };

	int[] smsID = { 365, 366, 367, 368, 369, 370, 371, 372, // 金币消费点
			373, 374, 375, 376, 377, 378, 379, 380 }; // 钻石消费点
	public SmsView(MainThread c, GameLogic logic,int type) {
		super(c, logic);
		this.type = (byte) type;
		PlayPhoneTool.getInstence().addToolPlayPhoneInterface(this);
	}

	public int curCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms);
		int len = areaId.length;
		for (int i = 0; i < len; i++) {
			View v = this.findViewById(areaId[i]);
			if (type == 0) {
				v.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
						.getResources(), sms[2]));
			} else {
				v.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
						.getResources(), sms[3]));
			}
			v.setOnTouchListener(this);
		}
		len = textId.length;
		for (int i = 0; i < len; i++) {

			TextView tv = (TextView) this.findViewById(textId[i]);
			int count = i / 2;
			if (i % 2 == 0) {
				if (type == 0) {
					tv.setText(AndroidUtil.getTextByHtml((byte) 3,
							"/count/screen/", buyMoney[count], 3));
				} else if(type==1){
					tv.setText(AndroidUtil.getTextByHtml((byte) 0,
							"/count/screen/", buyZuan[count], 0));
				}
			} else {
				tv.getPaint().setFakeBoldText(true);
				tv.setText("$" + (float) money[count] / 100);
			}
		}
		AndroidUtil.setViewBackGround(this, R.id.relativeLayout, Tool.changeBitToDraw(getContext().getResources(), logic.backGround));
		ImageButton img = (ImageButton) this.findViewById(R.id.exit);
		img.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), logic.exit));
		img.setOnTouchListener(this);

		this.findViewById(R.id.imageView1).setBackgroundDrawable(
				Tool.changeBitToDraw(getContext().getResources(), sms[0]));
		this.findViewById(R.id.imageView2).setBackgroundDrawable(
				Tool.changeBitToDraw(getContext().getResources(), sms[1]));
		ImageButton button = (ImageButton) this.findViewById(R.id.freeGold);
		showCount = (TextView) findViewById(R.id.showCount);
		change();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		clickView(v);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			clickView(v);
		}
		return super.onTouch(v, event);
	}

	private void clickView(View v) {
		if (v.getId() == R.id.exit) {
			this.dismiss();
			main.setTradeChange(null);
			logic.sms = null;
			logic.addDelay();
		} else if (v.getId() != R.id.freeGold) {
			int len = areaId.length;
			for (int i = 0; i < len; i++) {
				if (areaId[i] == v.getId()) {
					curCount = i;
					main.setItemSelected(type,curCount);
					String tip = Tool.getString(MainThread.getContextInstance(), R.string.花费)
									+ " $" + (float) money[i] / 100 + " "
									+ Tool.getString(MainThread.getContextInstance(), R.string.购买) + " ";
					int PHSMSID;
					if (type == 0) {
						tip = tip + buyMoney[i] + Tool.getString(MainThread.getContextInstance(), R.string.金币);
						PHSMSID=smsID[i];
					} else {
						tip = tip + buyZuan[i] + " ";
						PHSMSID=smsID[i + 8];
					}
					SpannableStringBuilder style = new SpannableStringBuilder(
							tip);
					if (type == 1) {
						Tool.setImgStyle(style, tip.length() - 1, tip.length(),
								R.drawable.zuan1);
					}

					if (tipView == null) {
							tipView = new Tip(main, logic);
							buyState = WANT;
							tipView.show();
							tipView.setContent(style);
							final int smsId=PHSMSID;
							tipView.setButtonL(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (tipView != null) {
										tipView.dismiss();
									} else
										dialog.dismiss();
									tipView = null;
									if (buyState == WANT) {
										buyState = CANCEL;
										PlayPhoneTool.getInstence().payYB(smsId);
										System.out.println("计费点ID为"+smsId);
									} 
								}
							});
							tipView.setButtonR(new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											if (tipView != null) {
												tipView.dismiss();
											} else
												dialog.dismiss();
											tipView = null;
										}
									});
					}
					return;
				}
			}
		}
	}

	private void buySucess() {
		if (type == 0) {
			Info.rmsOnealValue[48] += buyMoney[curCount];
		} else {
			Info.zuanCount += buyZuan[curCount];
		}
		change();
		if (logic.equipUpView != null) {
			logic.equipUpView.onStart();
		}
		if (logic.gift!=null){
			logic.gift.onStart();
		}
		mHandler.postDelayed(mRunnable, 10);
	}

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			umEventGold_ZuanAdd();
			logic.saveUm();
			logic.rsSaveGame();
			logic.saveAchieve();
		}
	};
	private void umEventGold_ZuanAdd() {
		Info.personState = 1;
		Info.totalGameDollar += ((float) money[curCount] / 100);
		if (type == 0) {
			Info.totalBuyGold += buyMoney[curCount];
			Info.totalMoney += buyMoney[curCount];
			Info.eachGoldCount[curCount]++;
			Info.eachGoldDollar[curCount] += (float) money[curCount] / 100;
			Info.totalGoldDollar += ((float) money[curCount] / 100);
		} else {
			Info.totalBuyZuan += buyZuan[curCount];
			Info.totalZuan += buyZuan[curCount];
			Info.eachZuanCount[curCount]++;
			Info.eachZuanDollar[curCount] += (float) money[curCount] / 100;
			Info.totalZuanDollar += ((float) money[curCount] / 100);
		}
	}
	
	@Override
	public void clear() {
		sms = new Bitmap[5];
	}

	@Override
	public void init() {
		sms = new Bitmap[5];
		int len = sms.length;
		for (int i = 0; i < len; i++) {
			if (i != 0 && i != 4)
				sms[i] = AndroidUtil.readBitMap("/interface/sms" + i + ".png");
			else
				sms[i] = AndroidUtil.readBitMap("/interface/", "sms"
						+ i);
		}
		if (logic.exit == null) {
			logic.exit = AndroidUtil.readBitMap("/interface/exit.png");
		}
		if (logic.backGround == null) {
			logic.backGround = AndroidUtil
					.readBitMap("/interface/background.png");
		}
	}
	private Runnable tradeRun = new Runnable() {
		@Override
		public void run() {
			if (type == 1) {
				showCount.setText(AndroidUtil.getTextByHtml((byte) 8,
						"/count/screen/", Info.zuanCount, 76));
			} else {
				showCount.setText(AndroidUtil.getTextByHtml((byte) 8,
						"/count/screen/",
						Info.rmsOnealValue[48], 75));
			}
		}
	};
	@Override
	public void change() {
		tv0Anim(showCount);
		mHandler.postDelayed(tradeRun, 100);
	}

	public void buyGoods() {
	}

	@Override
	public void payCallBack(boolean isSuccess, String id, String number) {
		System.out.println("isSuccess========="+isSuccess+"id---------"+id+"number))))))))"+number);
		if (isSuccess) {
			buySucess();
		} 
	}
}
