/*
 * Shows a full-screen title dialog with a background, a menu image and an animated tip drawable.
 * Releasing a touch on the layout or the tip closes it and switches the game state. init loads
 * both bitmaps only when they are missing, and onCreate wraps them as view backgrounds, so init
 * must run first. The tip animation is started once, delayTime after creation, by mRunnable posted
 * on mHandler.
 */
package com.galvelor.logic;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class MenuTip extends BaseDialog {
      Bitmap menu;
      Bitmap backGround;
   AnimationDrawable tip;
   public MenuTip(MainThread activity,GameLogic logic) {
      super(activity,logic);

   }
    
   public MenuTip(MainThread activity,GameLogic logic,int style) {
	   super(activity,logic,style);
   }
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must come before setContentView, because window features have to be requested first.
      setFullScreen();
      setContentView(R.layout.mainmenu0);
      AndroidUtil.setViewBackGround(this,R.id.relativeLayout,Tool.changeBitToDraw(getContext().getResources(),backGround));
     AndroidUtil.setViewBackGround(this,R.id.relativeLayout1,Tool.changeBitToDraw(getContext().getResources(),menu));
	  findViewById(R.id.relativeLayout).setOnTouchListener(this);
      findViewById(R.id.tip).setOnTouchListener(this);
	  ImageView img = (ImageView) findViewById(R.id.tip);
	  img.setBackgroundResource(R.drawable.tip);
	 // The drawable is read back from the view so that the instance being drawn is the one that
	 // gets started.
	 tip = (AnimationDrawable)img.getBackground();
 mHandler.postDelayed(mRunnable, delayTime);

   }
   public Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			startAnimation(tip);
		}
	};

	@Override
   	public boolean onTouch(View v, MotionEvent event) {
   		touchState = 1;
   		if (event.getAction() == MotionEvent.ACTION_UP) {
   			// Cancels the delayed animation start when the dialog closes before delayTime has
   			// passed.
   			mHandler.removeCallbacks(mRunnable);
   			dismiss();
   			logic.gameStateChangeTo((short) 3, 0);
   		} 
   		return super.onTouch(v, event);
   	}
   	@Override
         public void clear(){
            // Nulling both makes the next init reload them, since init loads only missing bitmaps.
            backGround=null;
            menu=null;
         }
      @Override
         public void init(){
            if(menu==null){
                menu = AndroidUtil.readBitMap("/interface/menu.png");
            }
            if(backGround==null){
                backGround = AndroidUtil.readBitMap("/interface/","fm0");
            }
         }
	protected void startAnimation(final AnimationDrawable animation) {// 开启动画
		// Starting only when not already running means repeated calls don't restart the frame
		// sequence.
		if (animation != null && !animation.isRunning()) {
			animation.run();
		}
	}

}
