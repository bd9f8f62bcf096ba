/*
 * Shows a two-button prompt over a bitmap held by httpLogic. init decodes the button images, and
 * onCreate places them with this dialog as their click listener. onClick then either opens a
 * WebNet page for the link at everyDayReturnValue[2] or closes the prompt.
 */
package com.galvelor.extra;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameTool.Anim;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Tool;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class EveryAD extends MyDialog{

	public EveryAD(MainThread context) {
		super(context);
	}

	/**
	 * Index 0 is the no image and index 1 the yes image. There is no initializer, so the array
	 * that init fills during the superclass constructor is not overwritten afterwards.
	 */
	Bitmap[] adBit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.everyad);
		findViewById(R.id.everyLayout).setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), gm.httpLogic.returnBitmap));
		ImageView yes = (ImageView)findViewById(R.id.yes);
		ImageView no = (ImageView)findViewById(R.id.no);
		yes.setImageBitmap(adBit[1]);
		no.setImageBitmap(adBit[0]);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		view.startAnimation(Anim.turnBig1);
		GameLogic.media.playSound(Const.点击, 0);
		if(view.getId() == R.id.yes){
			// This prompt stays open underneath the page, and connectTo is called with 3 after the
			// page is shown.
			new WebNet(gm, gm.httpLogic.everyDayReturnValue[2]).show();
			gm.httpLogic.connectTo((byte) 3);
		}else if(view.getId() == R.id.no){
			dismiss();
			gm.gameView.logic.addDelay();
		}
	}
	
	@Override
	public void init() {
		adBit = new Bitmap[2];
		adBit[0] = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.everyad0);
		adBit[1] = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.everyad1);
	}

	@Override
	public void clear() {
		adBit = new Bitmap[2];
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key closes the prompt the same way the no button does, and false reports the key as
		// not handled.
		dismiss();
		gm.gameView.logic.addDelay();
		return false;
	}
}
