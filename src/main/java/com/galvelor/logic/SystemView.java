/*
 * A full-screen system menu with six buttons that open the status, equipment, gift, mission,
 * picture and pause views, with only one instance of each at a time. Info.sign decides per button
 * which label image is shown and whether a tap opens its view or only shows a Tip. The dialog also
 * drives tutorial steps. mTeachRun, posted after creation and on start, builds a Teach overlay for
 * chosen Info.teachId values. setTeachXY writes target coordinates into Info.teachInfo, and
 * state() moves teachId on and performs the click for the step. init loads every bitmap that
 * onCreate draws, and clear drops them.
 */
package com.galvelor.logic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Interface;
import com.galvelor.GameTool.Teach;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class SystemView extends BaseDialog implements Interface{

	public int systemId=-1;
	public final int SYSTEM_PROPERTY=0,SYSTEM_EQUIP=1,SYSTEM_ITEM=2,SYSTEM_GIFT=3;
	/**
	 * Kept while the status dialog is open so it is not opened twice; StatusView sets it back to
	 * null on exit.
	 */
	StatusView property;
	public Bitmap back;
	Bitmap[] systemWz,systemWz1,buttonBacks;
	View temp;private byte flag;Tip tipView;
	AbsoluteLayout al;
	MissionView mission;
	/**
	 * -1 means no menu button is highlighted yet.
	 */
	int selectedTab=-1;
	PauseView pause;
	Teach teach;
	/**
	 * The order matches the indexes of Info.sign, systemWz and systemWz1.
	 */
	int imgId[]={R.id.propertybutton,R.id.equipbutton,R.id.giftbutton,R.id.missionbutton,R.id.picturebutton,R.id.systembutton};
	public Runnable mTeachRun=new Runnable() {
		
		@Override
		public void run() {
			// Coordinates are stored by setTeachXY before initTeach runs. They come from view
			// positions, which only hold real values once layout has run, so this runs from a
			// posted Runnable.
			if(GameLogic.isTeach){
				switch(Info.teachId){
				case 3:
				case 17:
				case 5:
				case 21:
				case 8:
				case 19:
				case 10:
				case 14:
					teach=new Teach(logic.system);
					teach.setTeach(Info.teachId);
					setTeachXY(Info.teachId, true);
					teach.initTeach(logic.system, R.id.systemabsout);
					break;
				}
			}
		}
	};
	boolean boxShow=false;
	private Runnable mRunnable=new Runnable() {
		
		@Override
		public void run() {
			setGiftBox();
		}
	};
	public SystemView(MainThread context,GameLogic logic) {
		super(context,logic);
		main=context;
		// setFullScreen calls requestWindowFeature, which has to happen before setContentView, so
		// it is called here and again in onCreate.
		setFullScreen();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.system);
		AndroidUtil.setViewBackGround(this, R.id.linearLayout1, Tool.changeBitToDraw(getContext().getResources(), back));
		// Called before the loop below reads Info.sign.
		logic.checkSign();
		ImageView button;
		int len=imgId.length;
		for(int i=0;i<len;i++){
			button=(ImageView)findViewById(imgId[i]);
			button.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), buttonBacks[0]));
			// sign 1 shows the systemWz label and any other value the systemWz1 label; sign 0 also
			// blocks opening the view, further down.
			if(Info.sign[i]==1)
				button.setImageBitmap(systemWz[i]);
			else
				button.setImageBitmap(systemWz1[i]);
			button.setOnTouchListener(this);
		}
		ImageView image = (ImageView) findViewById(R.id.imageView1);
		image.setOnTouchListener(this);
		smsQQ();
		mHandler.postDelayed(mTeachRun, delayTime);
	}
	@Override
	public void onClick(View v) {
		// onClick ignores a null view, since clickView would call getId on it.
		if(v!=null){
			clickView(v);
			super.onClick(v);
		}
	}
	private void clickView(View view){
		if (view.getId() == R.id.boxImageView){
			keyGiftBox();
		}else if(view.getId()==R.id.sms0){
			GameLogic.runStateUp();
			// Only one SmsQQView is kept, so the mode byte (2 or 3) only counts when the view is
			// first created; later taps on either button reuse it.
			if(logic.smsqq==null)
				logic.smsqq=new SmsQQView(MainThread.getInstance(), logic,R.style.dialog_liang,(byte)2);
			logic.smsqq.show();
		}else if(view.getId()==R.id.sms1){
			GameLogic.runStateUp();
			if(logic.smsqq==null)
				logic.smsqq=new SmsQQView(MainThread.getInstance(), logic,R.style.dialog_liang,(byte)3);
			logic.smsqq.show();
		}else{
			int id=view.getId(),len=imgId.length;
			for(int i=0;i<len;i++){
				if(id==imgId[i]){
					// E.g. selectedTab 0 and a tap on equip (index 1): button 0 gets
					// buttonBacks[0] back, button 1 gets buttonBacks[1], and selectedTab becomes
					// 1. A locked button is still highlighted before the tip shows.
					if(selectedTab==-1)
						view.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), buttonBacks[1]));
					if(selectedTab!=i&&selectedTab!=-1){//还原
						ImageView img=(ImageView)findViewById(imgId[selectedTab]);
						img.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), buttonBacks[0]));
						view.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), buttonBacks[1]));
					}
					selectedTab=i;
					if(Info.sign[selectedTab]==0){
						// While a tip is already showing, more taps on locked buttons do nothing.
						// Its button clears tipView so a later tap can show a new one.
						if(tipView==null){
							tipView=new Tip(main, logic);
							tipView.show();
							tipView.setContent(Tool.getString(MainThread.getContextInstance(), R.string.未开启));
							tipView.setButtonR(new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(tipView!=null)
										tipView.dismiss();
									else
										dialog.dismiss();
									tipView=null;
								}
							});
						}
						return;
					}
					break;
				}
			}
			switch(id){
			// imageView1 is not in imgId, so the loop above skips it. Closing nulls logic.system
			// and lowers the run state.
			case R.id.imageView1:
				systemId=-1;
				dismiss();
				logic.system=null;
				GameLogic.runStateDown();
				break;
			case R.id.propertybutton:
				// Views kept on logic (gift, equipment, picture) also raise the run state when
				// opened; property, pause and mission are kept only in this dialog.
				if(property==null){
					property=new StatusView(main, logic);
					property.show();
				}
				break;
			case R.id.giftbutton:
				if(logic.gift==null){
					GameLogic.runStateUp();
					logic.gift=new GiftView(main, logic);
					logic.gift.show();
				}
				break;
			case R.id.equipbutton:
				if(logic.equipUpView==null){
					GameLogic.runStateUp();
					logic.equipUpView=new EquipUpView(main, logic);
					logic.equipUpView.show();
				}
				break;
			case R.id.systembutton:
				if(pause==null){
					pause=new PauseView(main, logic);
					pause.show();
				}
				break;
			case R.id.missionbutton:
				if(mission==null){
					mission=new MissionView(main, logic);
					mission.show();
				}
				break;
			case R.id.picturebutton:
				if(logic.pictureView==null){
					GameLogic.runStateUp();
					logic.pictureView=new PictureView(main, logic);
					logic.pictureView.show();
				}
				break;
			}
		}
	}
	@Override
	public void setFullScreen(){
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	 }
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touch and click both lead to clickView, but only onClick also calls super.onClick.
		if(event.getAction()==MotionEvent.ACTION_UP){
			clickView(view);
		}
		return super.onTouch(view, event);
	}
	@Override
	public void clear() {
		// After this, init must run again before onCreate, because back, systemWz, systemWz1 and
		// buttonBacks are read there.
		tipView=null;pause=null;property=null;logic.pictureView=null;
		mission=null;
		// After this, init must run again before onCreate, since onCreate draws these bitmaps.
		back=null;systemWz=null;systemWz1=null;buttonBacks=null;
		System.gc();
		removeAdView();
	}
	@Override
	public void init() {
		// buttonBacks[0] comes from a drawable resource and [1] from a file. The two label sets
		// are read by the names "s0" to "s5" and "ts0" to "ts5".
		back=AndroidUtil.readBitMap("/interface/system.png");
		buttonBacks=new Bitmap[2];
		buttonBacks[0]=Tool.drawableToBitmap(getContext().getResources().getDrawable(R.drawable.a3));
		buttonBacks[1]=AndroidUtil.readBitMap("/interface/systemb.png");
		systemWz=new Bitmap[6];int len=systemWz.length;
		for(int i=0;i<len;i++)
			systemWz[i]=AndroidUtil.readBitMap("/interface/", "s"+i);
		systemWz1=new Bitmap[6];len=systemWz1.length;
		for(int i=0;i<len;i++)
			systemWz1[i]=AndroidUtil.readBitMap("/interface/", "ts"+i);
	}

	@Override
	public void action(int index, int[] value, MotionEvent event) {
		
	}

	@Override
	public void state(int index, byte state) {
		// index is the tutorial step and state 1 means it was done. Each case raises teachId
		// before acting, so the view opened next sees the following step.
		switch(index){
		case 3://礼包
		case 17:
			if(state==1){
				Info.teachId++;
				onClick(findViewById(R.id.giftbutton));
			}
			break;
		case 5://关闭
		case 21:
			if(state==1){
				dismiss();
				logic.system=null;
				Info.teachId++;
				GameLogic.runStateDown();
				// Close steps drop this dialog from logic and switch the game to mode 1.
				logic.changeGameMod(1);
			}
			break;
		case 8://确定强化
		case 19:
			if(state==1){
				Info.teachId++;
				// Adds 380 gold (slot vleMoney) before the equipment view opens, so that view sees the
				// raised value.
				Info.rmsOnealValue[GameLogic.vleMoney]+=380;
				onClick(findViewById(R.id.equipbutton));
			}
			break;
		case 10://确定
			if(state==1){
				dismiss();
				logic.system=null;
				Info.teachId++;
				GameLogic.runStateDown();
				logic.changeGameMod(1);
			}
			break;
		case 14://选择装备
			if(state==1){
				Info.teachId++;
				onClick(findViewById(R.id.equipbutton));
			}
			break;
		}
	}

	/**
	 * Values are stored as shorts in Info.teachInfo[teachId]. For the close steps, with imageView1
	 * at left 600, top 20, bottom 80 (height 60), x = 600-30 = 570 and y = 20-40 = -20.
	 */
	public void setTeachXY(int teachId,boolean isTeach){
		int step=0;
		if(isTeach){
			switch(teachId){
			case 21://关闭
			case 10:
			case 5:
				View target=findViewById(R.id.imageView1);
				Info.teachInfo[teachId][0]=(short) (target.getLeft()-(target.getBottom()-target.getTop())/2);
				Info.teachInfo[teachId][1]=(short)(target.getTop()-(target.getBottom()-target.getTop())*2/3);
				break;
			case 3:
			case 17:
				View layout1=findViewById(R.id.linearLayout1);
				target=findViewById(R.id.giftbutton);
				// The multiplier 0 leaves x at the button's left edge. The y adds linearLayout1's
				// top because the button's top is measured inside that layout.
				Info.teachInfo[teachId][0]=(short) (target.getLeft()+(target.getRight()-target.getLeft())*(0));
				Info.teachInfo[teachId][1]=(short) (target.getTop()-(target.getBottom()-target.getTop())/2+layout1.getTop());
				break;
			case 8://强化装备
			case 19:
				layout1= findViewById(R.id.linearLayout1);
				target=findViewById(R.id.equipbutton);
				Info.teachInfo[teachId][0]=(short) (target.getLeft()+(target.getRight()-target.getLeft())*(0));
				Info.teachInfo[teachId][1]=(short) (target.getTop()-(target.getBottom()-target.getTop())/2+layout1.getTop());
				break;
			case 14://采集装备
				layout1= findViewById(R.id.linearLayout1);
				target=findViewById(R.id.picturebutton);
				// Step 14 stores two points teachLen apart: first the picture button, at a quarter
				// of its width for "en" and half otherwise, then the equipment button.
				if(GameLogic.version.equals("en"))
					Info.teachInfo[teachId][Info.teachLen*step+0]=(short) (target.getLeft()+(target.getRight()-target.getLeft())/4);
				else
					Info.teachInfo[teachId][Info.teachLen*step+0]=(short) (target.getLeft()+(target.getRight()-target.getLeft())/2);
				Info.teachInfo[teachId][Info.teachLen*step+1]=(short) (target.getTop()-(target.getBottom()-target.getTop())+layout1.getTop());
				step++;
				layout1= findViewById(R.id.linearLayout1);
				target=findViewById(R.id.equipbutton);
				Info.teachInfo[teachId][Info.teachLen*step+0]=(short) (target.getLeft()+(target.getRight()-target.getLeft())*(0));
				Info.teachInfo[teachId][Info.teachLen*step+1]=(short) (target.getTop()-(target.getBottom()-target.getTop())/2+layout1.getTop());
				break;
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Posted again only while logic.system is set, so the dialog drops its overlay once
		// closed.
		if(logic.system!=null)
			mHandler.postDelayed(mTeachRun, 10);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	public void smsQQ(){
		// The two sms buttons get visibility and touch handling only when main.QQ is set and
		// Info.QQZhengBan is 1; otherwise they keep their layout state.
		if(main.QQ&&Info.QQZhengBan==1){
			View v=findViewById(R.id.sms0);
			v.setVisibility(View.VISIBLE);
			v.setOnTouchListener(this);
			v=findViewById(R.id.sms1);
			v.setVisibility(View.VISIBLE);
			v.setOnTouchListener(this);
		}
	}
}
