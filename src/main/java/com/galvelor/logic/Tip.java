/*
 * A message dialog that shows text over a tips background with up to three image buttons, each
 * hidden until one of the setButton methods wires a listener to it. Listeners receive the dialog
 * with BUTTON1, BUTTON2 or BUTTON3 for the left, right and middle buttons. onCreate must run
 * before setContent or any setButton call, because it looks up the views those methods use. When
 * tipType is SMS, the left button also passes selectId to MainThread and calls buyGoods. buySucess
 * credits buyMoney and posts mRunnable, which saves progress, updates the Info totals and
 * dismisses the dialog.
 */
package com.galvelor.logic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Interface;
import com.galvelor.GameTool.Teach;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class Tip extends Dialog implements Interface {
	GameLogic logic;
	ImageView buttonL, buttonM, buttonR;
	TextView content;
	Bitmap tipsBitmap;
	/**
	 * Set to this in onCreate and passed as the dialog argument by every button handler.
	 */
	public Tip tip;
	public byte buttonType;
	public static final byte NORMAL = 0;
	public static final byte SMS = 1;
	private static final byte WANT = 0;
	private static final byte CANCEL = 1;
	private static final byte SUCESS = 2;
	private static final byte LOSE = 3;
	byte tipType;
	/**
	 * Index 0 (gou.png) is the image for the bitmap variant of setButtonL; index 1 (cha.png) is
	 * shared by setButtonM and setButtonR.
	 */
	Bitmap src[] = new Bitmap[2];
	Teach teach;
	MainThread context;
	/**
	 * Created with no looper argument, so it posts to the looper of the thread that constructed
	 * the dialog.
	 */
	public Handler mHandler = new Handler();

	public Tip(MainThread context, GameLogic logic) {
		super(context, R.style.dialog);
		src[0] = AndroidUtil.readBitMap("/interface/gou.png");
		src[1] = AndroidUtil.readBitMap("/interface/cha.png");
		tipsBitmap = AndroidUtil.readBitMap("/interface/tips.png");
		this.context = context;
		this.logic = logic;
		setFullScreen();
	}

	/**
	 * Leaves logic null, so the purchase path through buySucess and mRunnable, which dereferences
	 * logic, needs the two-argument constructor.
	 */
	public Tip(MainThread context) {
		super(context, R.style.dialog);
		src[0] = AndroidUtil.readBitMap("/interface/gou.png");
		src[1] = AndroidUtil.readBitMap("/interface/cha.png");
		tipsBitmap = AndroidUtil.readBitMap("/interface/tips.png");
		this.context = context;
		setFullScreen();
	}

	public void setTipType(byte type) {
		tipType = type;
	}

	/**
	 * 设当前界面全屏
	 */
	public void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must be called before any content is set, which is why both
		// constructors call setFullScreen ahead of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips);
		AndroidUtil.setViewBackGround(this, R.id.relativeLayou,
				Tool.changeBitToDraw(getContext().getResources(), tipsBitmap));
		tip = this;
		buttonL = (ImageView) findViewById(R.id.buttonL);
		// All three buttons start invisible; only a setButton call reveals one.
		buttonL.setVisibility(View.INVISIBLE);
		buttonM = (ImageView) findViewById(R.id.buttonM);
		buttonM.setVisibility(View.INVISIBLE);
		buttonR = (ImageView) findViewById(R.id.buttonR);
		buttonR.setVisibility(View.INVISIBLE);
		content = (TextView) findViewById(R.id.text);
	}

	public void setContent(CharSequence text) {
		content.setText(text);
	}

	public void setButtonL(final OnClickListener listener) {
		buttonL.setVisibility(View.VISIBLE);
		buttonL.setImageBitmap(src[0]);
		buttonL.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(tip, Dialog.BUTTON1);
				// Runs after the caller's listener, and only for SMS tips; the resource-id
				// overload of setButtonL never takes this step.
				if (tipType == SMS) {
					context.setItemSelected(0, selectId);
					buyGoods();
				}
			}
		});
	}

	public void setButtonM(final OnClickListener listener) {
		buttonM.setVisibility(View.VISIBLE);
		buttonM.setImageBitmap(src[1]);
		buttonM.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(tip, Dialog.BUTTON3);
			}
		});
	}

	public void setButtonR(final OnClickListener listener) {
		buttonR.setVisibility(View.VISIBLE);
		buttonR.setImageBitmap(src[1]);
		buttonR.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(tip, Dialog.BUTTON2);
			}
		});
	}

	public void setButtonL(int id, final OnClickListener listener) {
		buttonL.setVisibility(View.VISIBLE);
		buttonL.setImageResource(id);
		buttonL.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(tip, Dialog.BUTTON1);
			}
		});
	}

	public void setButtonM(int id, final OnClickListener listener) {
		buttonM.setVisibility(View.VISIBLE);
		buttonM.setImageResource(id);
		buttonM.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(tip, Dialog.BUTTON3);
			}
		});
	}

	public void setButtonR(int id, final OnClickListener listener) {
		buttonR.setVisibility(View.VISIBLE);
		buttonR.setImageResource(id);
		buttonR.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(tip, Dialog.BUTTON2);
			}
		});
	}

	public void action(int actionId, int[] data, MotionEvent e) {
	}

	public void state(int stateId, byte state) {
	}

	public void setTeachXY(int teachId, boolean showControl) {
	}

	/**
	 * 点击按钮事件响应
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isReturn = true;
		// Both values are in kilobytes, and the second one is free memory, not used memory.
		final long total = Runtime.getRuntime().totalMemory() / 1024;
		final long used = Runtime.getRuntime().freeMemory() / 1024;
		switch (keyCode) {
		default:
			if (keyCode != KeyEvent.KEYCODE_BACK) {
				System.out.println("游戏总内存：" + (total) + " " + "游戏剩余内存："
						+ used + "  " + "keyCode=" + keyCode + "  "
						+ "event.getAction()==" + event.getAction());
				// Other keys are consumed only when they are the search key; returning false for
				// the rest lets them reach default handling.
				isReturn = keyCode == KeyEvent.KEYCODE_SEARCH;
				break;
			} else {
				// The confirmation is built on GameView.main, and returning true keeps the
				// dialog's own back handling (cancelling) from running.
				new AlertDialog.Builder(GameView.main).setIcon(R.drawable.icon)
						.setTitle("系统消息").setMessage("是否退出游戏")
						.setPositiveButton("确定", new OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Clearing isRun is the only exit signal given here; the dialog is
								// not dismissed.
								GameView.main.isRun = false;
							}
						}).setNegativeButton("取消", new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
			}
		}
		return isReturn;
	}

	boolean canSendRequest() {
		// True when MainThread.isSupported holds, or always when SmsView.DEBUG is set.
		boolean canSendRequest = MainThread.isSupported;
		if (SmsView.DEBUG) {
			canSendRequest = true;
		}
		return canSendRequest;
	}

	public void buyGoods() {

	}

	/**
	 * buyMoney is added to the saved value and to two totals; money goes to totalGameDollar;
	 * tempHall stays -1 unless buySucess marks a Halloween slot.
	 */
	int buyMoney = 160000;
	float money = (float) 0.49;
	int selectId = 8;
	int tempHall = -1;

	private void buySucess() {
		// A HalloweenCount of -1 means no slot is pending; for a count of 0, index 2 of Halloween
		// is set to 1, and tempHall becomes 0 so mRunnable also calls rsSaveImei.
		if (logic.HalloweenCount != -1) {
			logic.Halloween[logic.HalloweenCount + 2] = 1;
			logic.HalloweenType = 1;
			tempHall = 0;
		}
		Info.rmsOnealValue[48] += buyMoney;
		// Saving and dismissal run 10 ms later on mHandler's thread instead of inside this call.
		mHandler.postDelayed(mRunnable, 10);
	};

	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			logic.rsSaveGame();
			logic.saveAchieve();
			if (tempHall != -1) {
				logic.rsSaveImei();
				// Resetting to -1 makes later runs skip rsSaveImei unless buySucess marks another
				// slot.
				tempHall = -1;
			}
			Info.personState = 1;
			Info.totalGameDollar += money;
			Info.totalBuyGold += buyMoney;
			Info.totalMoney += buyMoney;
			logic.saveUm();
			dismiss();
			logic.addDelay();
			// Clears gameView.tipView after dismissing.
			if (logic.gameView.tipView != null) {
				logic.gameView.tipView = null;
			}
		}
	};
}
