/*
 * Runs the pause dialog, which has three menu buttons (return to city, options, back to main menu)
 * plus an exit button. Both onClick and touch releases go through clickView, which matches the
 * view id against vId. For city and menu it either acts at once or, when main.QQ is set, first
 * asks for confirmation in a Tip. Leaving this way closes the parent logic.system dialog as well
 * and detaches the shared drawables from this dialog's views. init loads the button bitmaps and
 * drawables, plus the shared bitmaps on logic, each only when missing.
 */
package com.galvelor.logic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

public class PauseView extends BaseDialog {
      Bitmap option;
      public Drawable menu2;
      View relativeLayout;
      public Drawable menu3;
  	/**
  	 * At most one Tip is open at a time: each branch creates it only when null, and its buttons
  	 * null it again on close.
  	 */
  	Tip tipView;
      public PauseView(MainThread activity,GameLogic logic) {
      super(activity,logic);
      
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.pause);
      relativeLayout=findViewById(R.id.relativeLayout);
      relativeLayout.
      setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(),
      logic.backGround));
      exit=findViewById(R.id.exit);
      exit.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(),logic.exit));
      exit.setOnTouchListener(this);
     // Same order as vId, so the index used to pick images here matches the case numbers in
     // clickView.
     int Rid[]={
       R.id.returnCity,R.id.option,R.id.back
     };
     for (int i=0,len=Rid.length; i<len; i++) {
        ImageView iv = (ImageView)findViewById(Rid[i]);
        // All three buttons share the single menu2 drawable as their background.
        iv.setBackgroundDrawable(menu2);
         switch (i) {
           case 0:
            iv.setImageBitmap(returnCity);
           break;
           case 1:
           iv.setImageBitmap(option);
           break;
           case 2:
           iv.setImageBitmap(returnMenu);
           break;
         }
        iv.setOnTouchListener(this);
     }
   }

View exit;
int vId[]={R.id.returnCity,R.id.option,R.id.back};
   Bitmap returnCity;
	Bitmap returnMenu;
   

   @Override 
   	public void onClick(View v) {
   		super.onClick(v);
   			clickView(v);
   	}
   private void clickView(View v){
      for (int i=0,len=vId.length; i<len; i++) {
        if(v.getId()==vId[i]){
          switch (i) {
            case 0:
              // While rmsOnealEvent[2] is below 1, returning to the city is refused with a
              // not-open notice, and nothing else happens.
              if (GameLogic.rmsOnealEvent[2]<1) {
				  if (tipView==null) {
	  			tipView = new Tip(main,logic);
	  			tipView.show();
	  			tipView.setContent(Tool.getString(MainThread.getContextInstance(), R.string.未开启));
	  			tipView.setButtonR(new DialogInterface.OnClickListener() {
	  				@Override
	  				public void onClick(DialogInterface dialog, int which) {
	  					tipView.dismiss();
	  					tipView=null;
	  				}
	  			});
	  			}
	  			 return;
			}
              // With main.QQ set, the return waits for the Tip's left button, and the right button
              // only closes the Tip.
              if (main.QQ) {
				  if (tipView==null) {
					tipView = new Tip(main);
					tipView.show();
					tipView.setContent(Tool.getString(MainThread.getContextInstance(), R.string.返回主城));
					tipView.setButtonR(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tipView.dismiss();
							tipView=null;
						}
					});
					tipView.setButtonL(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
				          logic.backToTown();
						  // Dismisses logic.system.pause and then logic.system, and clears the
						  // logic.system reference afterwards.
						  logic.system.pause.dismiss();
						
				          logic.system.dismiss();
				          logic.system=null;
				       tipView.dismiss();
				          tipView=null;
						}
					});
			  }
              return;
			}
              // Without confirmation, the parent system dialog is dismissed and cleared first,
              // then this dialog, and then the game switches to town.
              logic.system.dismiss();
              logic.system=null;
              dismiss();
               relativeLayout.setBackgroundDrawable(null);
               exit.setBackgroundDrawable(null);
              logic.backToTown();
            break;
            case 1:
              // Only one OptionView is opened at a time. OptionView.onTouch nulls logic.option on
              // exit, so a later press can open another.
              if (logic.option==null) {
                 logic.option = new OptionView(MainThread.getInstance(), logic);
                 logic.option.show();
                }
            break;
             case 2:
             if (main.QQ) {
				if (tipView==null) {
					tipView = new Tip(main);
					tipView.show();
					tipView.setContent(Tool.getString(MainThread.getContextInstance(), R.string.返回主菜单));
					tipView.setButtonR(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							tipView.dismiss();
							tipView=null;
						}
					});
					tipView.setButtonL(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// isClean is set before the switch to state 3, the same as in the
							// unconfirmed path below.
							GameLogic.isClean =true;
				          logic.gameStateChangeTo((short) 3, 0);
				          logic.system.pause.dismiss();
				           relativeLayout.setBackgroundDrawable(null);
				           exit.setBackgroundDrawable(null);
				          logic.system.dismiss();
				          logic.system=null;
				       tipView.dismiss();
				          tipView=null;
						}
					});
				}
				return;
			}
              logic.system.dismiss();
              logic.system=null;
              dismiss();
              relativeLayout.setBackgroundDrawable(null);
               exit.setBackgroundDrawable(null);
              GameLogic.isClean =true;
              logic.gameStateChangeTo((short) 3, 0);
             break;
          }
        }
      }
     // This is checked after the loop because exit is not in vId. Closing this way leaves
     // logic.system open and only clears its pause reference.
     if (v.getId()==R.id.exit) {
  				dismiss();
   				logic.system.pause=null;
			}
   }
   
   @Override
   	public boolean onTouch(View v, MotionEvent event) {
   		if (event.getAction() == MotionEvent.ACTION_UP) {
             clickView(v);
   		} 
   		return super.onTouch(v, event);
   	}
   
   @Override
         public void init(){
         // Button bitmaps and drawables load together, keyed on returnCity alone, and clear nulls
         // all five, so they also reload together.
         if(returnCity==null){
             returnCity =AndroidUtil.readBitMap("/wz/", "13") ;
             returnMenu =AndroidUtil.readBitMap("/wz/", "14") ;
             option =AndroidUtil.readBitMap("/wz/", "67") ;
            menu2 = getContext().getResources().getDrawable(R.drawable.menu2);
             menu3 = getContext().getResources().getDrawable(R.drawable.menu3);
           }
          if(logic.exit==null){
              logic.exit =AndroidUtil.readBitMap("/interface/exit.png") ;
		  }  if(logic.backGround==null){
              logic.backGround =AndroidUtil.readBitMap("/interface/background.png") ;
		  }
         }
         @Override
         public void clear(){
            // The shared exit and background bitmaps on logic are left in place for the other
            // dialogs.
            returnCity = null;
            returnMenu = null;
            option = null;
            menu3 = null;
            menu2 = null;
            System.gc();
         }
}
