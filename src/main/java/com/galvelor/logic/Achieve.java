/*
 * Achievement list screen. onCreate hands the images that init decoded, along with
 * Info.achievementTotalCount, to a ListAdapter1 and schedules mTeachRun. At tutorial step 12,
 * mTeachRun builds a Teach overlay whose targets setTeachXY takes from the laid-out views, and
 * state receives the overlay's reply. Closing through the exit button or finishing the step both
 * clear logic.achieve and call addDelay.
 */
package com.galvelor.logic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Interface;
import com.galvelor.GameTool.ListAdapter1;
import com.galvelor.GameTool.Teach;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class Achieve extends BaseDialog implements Interface{
	public Bitmap[] achieve;
	ListAdapter1 listAdapter1;
	View relativeLayout,exit;
	Teach teach;
	
	public Runnable mTeachRun = new Runnable(){
		public void run(){
			// setTeachXY reads view positions, which only exist after layout; this runnable is
			// posted with a delay from onCreate.
			if(GameLogic.isTeach){
				switch(Info.teachId){
					case 12:
						teach = new Teach(logic.achieve);
						teach.setTeach(Info.teachId);
						setTeachXY(Info.teachId, true);
						teach.initTeach(logic.achieve,R.id.achieveabsout);
						break;
					default:
				}
			}
    	}
	};
	
	public Achieve(MainThread context,GameLogic logic) {
		super(context,logic);
	}
	
	@Override
	public void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.achieve);
		
		relativeLayout = findViewById(R.id.relativeLayout);
		relativeLayout.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), logic.backGround));
		
		exit = findViewById(R.id.exit);
		exit.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), logic.exit));
		exit.setOnTouchListener(this);
	
		ListView list = (ListView)findViewById(R.id.listView1);
		listAdapter1 = new ListAdapter1(MainThread.getInstance());
		listAdapter1.count = Info.achievementTotalCount;
		listAdapter1.achieve = achieve;
		list.setAdapter(listAdapter1);
		mHandler.postDelayed(mTeachRun, delayTime);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP&&view.getId()==R.id.exit){
			logic.achieve.dismiss();
			relativeLayout.setBackgroundDrawable(null);
			exit.setBackgroundDrawable(null);
			logic.achieve = null;
			logic.addDelay();
		}
		return super.onTouch(view,event);
	}
	
	@Override
	public void clear() {
		listAdapter1 = null;
		achieve = new Bitmap[6];
	}

	@Override
	public void init() {
		achieve = new Bitmap[6];
		for(int i=0;i<achieve.length;i++){
			// For the en version, images 0 and 1 come from the two-argument readBitMap, for
			// example ("/interface/", "achieve0"). The rest, and all six in other versions, load
			// from paths such as "/interface/achieve2.png".
			if(GameLogic.version.equals("en")){
				if(i<=1){
					achieve[i] = AndroidUtil.readBitMap("/interface/", "achieve"+i);
					continue;
				}
			}
			achieve[i] = AndroidUtil.readBitMap("/interface/achieve"+i+".png");
		}
		
		if(logic.backGround==null){
			logic.backGround = AndroidUtil.readBitMap("/interface/background.png");
		}
		if(logic.exit==null){
			logic.exit = AndroidUtil.readBitMap("/interface/exit.png");
		}
	}

	@Override
	public void action(int id, int[] value, MotionEvent e) {
	}

	@Override
	public void state(int id, byte value) {
		switch(id){
			case 12:
				// A value of 1 ends the achievement step: the tutorial moves on to id 24, this
				// dialog closes, and the game mode changes to 1.
				if(value==1){// 成就引导教程
					Info.teachId = 24;
					logic.achieve.dismiss();
					logic.achieve = null;
					logic.addDelay();
					logic.changeGameMod(1);
				}
				break;
		}
	}
	
	public void setTeachXY(int teachId,boolean isTeach){
		int w = 0,h = 0;
		// Each target fills len shorts of Info.teachInfo[teachId], x then y. Target 0 is the list
		// and target 1 is the exit button.
		int len = Info.teachLen;
		w = Info.teachWidth;
		h = Info.teachHeight;
		switch(teachId){
			case 12:
				if(isTeach){
					int i=0;
					View v = findViewById(R.id.listView1);
					// This is the list's horizontal centre and top edge; for example, left 100 and
					// right 300 give an x of 200.
					Info.teachInfo[teachId][i*len] = (short)(v.getLeft()+(v.getRight()-v.getLeft())/2);
					Info.teachInfo[teachId][i*len+1] = (short)(v.getTop());
					i++;
					v = findViewById(R.id.exit);
					// This is the exit button's centre moved up and left by the teach size. For
					// example, left 10, right 50, top 20 and bottom 60, with w and h of 8, give
					// (22, 32).
					Info.teachInfo[teachId][i*len] = (short)(v.getLeft()+(v.getRight()-v.getLeft())/2-w);
					Info.teachInfo[teachId][i*len+1] = (short)(v.getTop()+(v.getBottom()-v.getTop())/2-h);
				}
				break;
		}
	}
}
