/*
 * Lists task entries in a full-screen dialog with achievement icons and an exit button. init loads
 * six achievement bitmaps plus the exit and background bitmaps shared on logic, each only when
 * missing. onCreate hands them to the views and to a ListAdapter1 of type 1. Releasing a touch on
 * exit dismisses the dialog, detaches the shared bitmaps from its views and clears
 * logic.system.mission.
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
import com.galvelor.GameTool.ListAdapter1;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class MissionView extends BaseDialog {
      public Bitmap[] achieve;
      ListAdapter1 listAdapter1;
      View relativeLayout;
      View exit;
      public MissionView(MainThread activity,GameLogic logic) {
      super(activity,logic);
   }
    
   @Override
   public void setFullScreen() {
      // 设置全屏
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   }
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Called before setContentView, because requestWindowFeature must precede it.
      setFullScreen();
      setContentView(R.layout.mission1);
      relativeLayout=findViewById(R.id.relativeLayout);
       relativeLayout.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(),logic.backGround));
      exit=findViewById(R.id.exit);
      exit.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(),logic.exit));
      exit.setOnTouchListener(this);
      ListView list = (ListView)findViewById(R.id.listView1);
      listAdapter1 = new ListAdapter1(MainThread.getInstance());
      // Rows shown are the tasks up to and including the current one, capped at taskLen. For
      // example, taskId 4 gives 5 rows, and taskId 12 with taskLen 10 gives 10.
      listAdapter1.count=Info.taskId+1;
      if (listAdapter1.count>=Info.taskLen) {
		  listAdapter1.count=Info.taskLen;
      }
      listAdapter1.achieve = achieve;
      listAdapter1.type=1;
      list.setAdapter(listAdapter1);

   }
   @Override
   	public boolean onTouch(View v, MotionEvent event) {
   		if (event.getAction() == MotionEvent.ACTION_UP) {
   			if (v.getId()==R.id.exit) {
   				dismiss();
			    // The backgrounds are detached because logic.backGround and logic.exit are shared
			    // with other dialogs and outlive this one.
			    relativeLayout.setBackgroundDrawable(null);
			    exit.setBackgroundDrawable(null);
				logic.system.mission=null;
				
			}
   		} 
   		return super.onTouch(v, event);
   	}
   	@Override
         public void clear(){
            // Only the achievement icons are dropped; the shared exit and background bitmaps stay
            // on logic for the other dialogs.
            achieve=null;
         }
      @Override
         public void init(){
         if (achieve==null) {
           achieve= new Bitmap[6];
           for (int i=0,len=achieve.length; i<len; i++) {
             // The files are named achieve0.png to achieve5.png, one per array slot.
             achieve[i]= AndroidUtil.readBitMap("/interface/achieve"+i+".png");
           }
         }
          if(logic.exit==null){
              logic.exit =AndroidUtil.readBitMap("/interface/exit.png") ;
		  }  if(logic.backGround==null){
              logic.backGround =AndroidUtil.readBitMap("/interface/background.png") ;
		  }
         }
}
