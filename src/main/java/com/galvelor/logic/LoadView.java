/*
 * Shows a full-screen loading dialog with a progress bar, a head image and a tip text. These views
 * are public fields, which onCreate binds, and setTip and setHead update them.
 */
package com.galvelor.logic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Tool;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class LoadView extends BaseDialog {
	public ProgressBar load;
	public ImageView head;
	public TextView tip;
	public int loadCount;

	public LoadView(MainThread context, GameLogic logic) {
		super(context, logic);
		// setFullScreen runs here and again in onCreate. requestWindowFeature only takes effect
		// when it is called before setContentView.
		setFullScreen();
		this.main = context;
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
		setContentView(R.layout.load);
		RelativeLayout r=(RelativeLayout) findViewById(R.id.relativeLayout);
		// The root layout is stretched to at least main.width by main.height.
		r.setMinimumHeight(main.height);
		r.setMinimumWidth(main.width);
		head = (ImageView) findViewById(R.id.head);
		load = (ProgressBar) findViewById(R.id.load);
		tip = (TextView) findViewById(R.id.tips);
	}

	public void setPress(int i) {
	}

	public void setTip(String text) {
		// tip is assigned only in onCreate, so this method works only after the dialog has been
		// created.
		tip.setText(text);
	}

	public void setHead(Bitmap bit) {
		// A null bitmap leaves the head unchanged. Otherwise the size is doubled, passed through
		// Tool.px2dip with 1.5f and then Tool.dip2px with Info.density, and set as the view's
		// minimum size; a 50-pixel-wide bitmap, for example, enters the conversion as 100.
		if (bit != null) {
			int h = bit.getHeight();
			h *= 2;
			int w = bit.getWidth();
			w *= 2;
			h = Tool.px2dip(h, 1.5f);
			w = Tool.px2dip(w, 1.5f);
			h = Tool.dip2px(h, Info.density);
			w = Tool.dip2px(w, Info.density);
			head.setMinimumHeight(h);
			head.setMinimumWidth(w);
			head.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
					.getResources(), bit));
		}
	}

	@Override
	public void clear() {
		removeAdView();
	}

	@Override
	public void init() {
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
