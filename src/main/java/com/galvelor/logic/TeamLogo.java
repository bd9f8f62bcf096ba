/*
 * Shows a full-screen logo image built from logic.teamLogo, then after two seconds closes itself
 * through logic.logo, switches the game to state 1 and calls GameLogic.runStateDown.
 */
package com.galvelor.logic;

import android.os.Bundle;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameTool.Tool;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class TeamLogo extends BaseDialog {

	@Override
	public void clear() {

	}

	@Override
	public void init() {
	}

	public TeamLogo(MainThread context, GameLogic logic) {
		super(context, logic);
	}

	public TeamLogo(MainThread context, GameLogic logic, int type) {
		super(context, logic, type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		findViewById(R.id.imageView1).setBackgroundDrawable(
				Tool.changeBitToDraw(getContext().getResources(),
						logic.teamLogo));
		// The 2000 ms delay is how long the logo stays up; mRunnable dismisses through logic.logo,
		// so that field must still reference this dialog when it fires.
		mHandler.postDelayed(mRunnable, 2000);
	}

	public Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			logic.logo.dismiss();
			logic.logo = null;
			logic.gameStateChangeTo((short) 1, -1);
			GameLogic.runStateDown();
		}
	};

}
