/*
 * About screen. init loads the background and exit bitmaps onto the game logic if they are
 * missing, and onCreate lays them out and fills the text from one of two string arrays. Releasing
 * a touch on the exit button closes the dialog and detaches it from the logic.
 */
package com.galvelor.logic;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class AboutView extends BaseDialog{
	View relativeLayout,exit;
	public AboutView(Activity activity,MainThread context,GameLogic logic) {
		super(activity,context,logic);
	}
	public AboutView(MainThread context,GameLogic logic) {
		super(context,logic);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		System.out.println("AboutView onShow");
		this.setOnShowListener(new DialogInterface.OnShowListener(){
			@Override
			public void onShow(DialogInterface dialog) {
				System.out.println("dialog onShow");
			}
		});
		relativeLayout = findViewById(R.id.relativeLayout);
		
		relativeLayout.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), logic.backGround));
		
		exit = findViewById(R.id.exit);
		exit.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), logic.exit));
		exit.setOnTouchListener(this);
		
		TextView about = (TextView)findViewById(R.id.about);
		
		String[] aboutStr;
		if(main.QQ){
			aboutStr  = Tool.getStringArray(MainThread.getContextInstance(),R.array.aboutStrQQ);
		}else{
			aboutStr  = Tool.getStringArray(MainThread.getContextInstance(),R.array.aboutStr);
		}
		StringBuffer sb = new StringBuffer();
		int len = aboutStr.length;
		// Each entry is followed by a newline, including the last one, so the entries a and b
		// become "a\nb\n".
		for(int i=0;i<len;i++){
			sb.append(aboutStr[i]+"\n");
		}
		about.setText(sb);
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only ACTION_UP closes the dialog, so a press that has not been released does nothing.
		// Dropping the background drawables and clearing logic.about lets the next about screen be
		// built fresh.
		if(event.getAction() == MotionEvent.ACTION_UP){
			dismiss();
			relativeLayout.setBackgroundDrawable(null);
			exit.setBackgroundDrawable(null);
			logic.about = null;
		}
		return super.onTouch(view, event);

	}
	
	@Override
	public void init() {
		// These bitmaps are loaded only when absent, so they stay on logic and are shared with
		// other screens that load them the same way.
		if(logic.exit==null){
			logic.exit = AndroidUtil.readBitMap("/interface/exit.png");
		}
		if(logic.backGround==null){
			logic.backGround = AndroidUtil.readBitMap("/interface/background.png");
		}
	}
	
	@Override
	public void clear() {
	}
}
