/*
 * Short intro panel shown before the boss reward. init loads two of its three images, and onCreate
 * sets them as view backgrounds and posts nextRun. One second later, nextRun dismisses this panel
 * and shows a BossDialog in its place through the game logic's fields.
 */
package com.galvelor.logic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class BossDialog0  extends BaseDialog{
	public Bitmap[] useImg;
	public static byte useLen = 3;
	public Handler mHandler = new Handler();
	
	public BossDialog0(MainThread context,GameLogic logic,int level) {
		super(context,logic,level);
	}
	public BossDialog0(MainThread context,GameLogic logic) {
		super(context,logic);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogc);
		
		AndroidUtil.setViewBackGround(this, R.id.relativeLayout, Tool.changeBitToDraw(getContext().getResources(), useImg[0]));
		
		AndroidUtil.setViewBackGround(this, R.id.imageView1, Tool.changeBitToDraw(getContext().getResources(),useImg[1]));
		
		AndroidUtil.setViewBackGround(this, R.id.imageView2, Tool.changeBitToDraw(getContext().getResources(),useImg[2]));
		
		mHandler.postDelayed(nextRun, 1000);
	}

	public Runnable nextRun =new Runnable(){
		public void run(){
			// logic.bossDialog0 is cleared before the follow-up dialog is created, so the logic
			// references only the dialog now on screen.
			logic.bossDialog0.dismiss();
			logic.bossDialog0 = null;
			logic.bossDialog = new BossDialog(MainThread.getInstance(),logic,R.style.dialog_liang);
			logic.bossDialog.show();
		}
	};
	
	@Override
	public void clear() {
		// A fresh empty array drops the references to the loaded images; init builds a new one.
		useImg = new Bitmap[useLen];
	}
	@Override
	public void init() {
		useImg = new Bitmap[useLen];
		useImg[0] = AndroidUtil.readBitMap("/interface/prize0.png");
		useImg[2] = AndroidUtil.readBitMap("/interface/boss.png");
	}
}
