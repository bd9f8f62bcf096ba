/*
 * Runs the draw dialog. init loads bitmaps, onCreate binds views and shows the current state, and
 * clickView handles taps on the draw button and the exit. A draw spends one Info.prizeCount, picks
 * landType and landCount through landArea, and plays an animation through two chained runnables on
 * mHandler before revealing the result. getLandPrize applies landType and landCount to the
 * player's data.
 */
package com.galvelor.logic;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvelor.GameCore.Prop;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

/**
 * Lucky draw. state 0 waits for a draw; state 1 shows the drawn prize until the next tap or the
 * exit grants it. landType -1 means no prize and shows the default image.
 */
public class LandView extends BaseDialog {
	Bitmap exitBitmap;
	Bitmap zuanBitmap;
	/**
	 * Index 0 is the layout background, 1 the side image, 2 the image shown when there is no
	 * prize, and 3 the background of the prize button.
	 */
	Bitmap[] prizeBit;
	/**
	 * wz[0] is the draw button image in state 0, and wz[1] its image in state 1.
	 */
	Bitmap[] wz;
	ImageView touchButton;
	Drawable back;
	ImageButton bitButton;
	ImageButton exit;
	TextView info;
	TextView day;
	public byte state;
	int landType = -1;
	/**
	 * The amount granted with landType, shown as "X " plus the count in state 1.
	 */
	int landCount;
	public int rate;
	ImageView animView;
	AnimationDrawable anim;
	byte stateControl = 3;

	public LandView(MainThread context, GameLogic logic) {
		super(context, logic);
	}

	public LandView(MainThread context, GameLogic logic, int style) {
		super(context, logic, style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.land);
		AndroidUtil.setViewBackGround(this, R.id.relativeLayout1, Tool
				.changeBitToDraw(getContext().getResources(), prizeBit[0]));
		bitButton = (ImageButton) findViewById(R.id.imageButton1);
		bitButton.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), prizeBit[3]));
		touchButton = (ImageView) findViewById(R.id.imageButton2);
		touchButton.setBackgroundDrawable(back);
		touchButton.setOnTouchListener(this);
		exit = (ImageButton) findViewById(R.id.exit);
		exit.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), exitBitmap));
		exit.setOnTouchListener(this);
		ImageView prizeView = (ImageView) findViewById(R.id.imageView2);
		prizeView.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), prizeBit[1]));
		day = (TextView) findViewById(R.id.textView1);
		day.setText(Tool.getString(MainThread.getContextInstance(),
				R.string.累计登录)
				+ Info.landCount
				+ Tool
						.getString(MainThread.getContextInstance(), R.string.天));
		info = (TextView) findViewById(R.id.textView2);
		animView = (ImageView) findViewById(R.id.imageView1);
		// Renders the current state and landType; for a new dialog that means state 0 and the
		// default image.
		setState(state);
		changeScreenMap(landType);
	}

	public void changeScreenMap(int landType) {
		Bitmap bit;
		// Types 0, 2 and 3 take their icon from logic.gameView.imgProp[118], and type 1 uses
		// zuanBitmap. A landType of -1, or any other value, falls back to prizeBit[2].
		switch (landType) {
		case 0:
			bit = logic.gameView.imgProp[118][7];
			break;
		case 1:
			bit = zuanBitmap;
			break;
		case 2:
			bit = logic.gameView.imgProp[118][0];
			break;
		case 3:
			bit = logic.gameView.imgProp[118][1];
			break;
		default:
			bit = prizeBit[2];
		}
		bitButton.setImageBitmap(bit);
	}

	public void setState(int state) {
		// Any state other than 0 or 1 leaves the text and image unchanged. In state 1, a landCount
		// of 500 shows "X 500".
		switch (state) {
		case 0:
			info.setTextColor(getContext().getResources().getColor(R.color.black));
			info.setText(Tool
					.getString(MainThread.getContextInstance(), R.string.抽奖次数)
					+ Info.prizeCount);
			touchButton.setImageBitmap(wz[0]);
			break;
		case 1:
			info.setText("X " + landCount);
			touchButton.setImageBitmap(wz[1]);
			break;
		}
	}

	public void setAnim() {
		animView.setBackgroundResource(R.drawable.jieadd);
		anim = (AnimationDrawable) animView.getBackground();
		// mRunnable1 runs after 10 ms: it starts the animation and schedules mRunnable 750 ms
		// later. mRunnable then stops the animation view, shows the button again and reveals the
		// prize image.
		mHandler.postDelayed(mRunnable1, 10);
	}

	/**
	 * Set on the first draw in this dialog; on exit, it makes GameLogic.saveType 0.
	 */
	boolean isSave;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			clickView(v, id);
		}
		return super.onTouch(v, event);
	}

	private void clickView(View v, int id) {
		switch (id) {
		case R.id.exit:
			// A prize drawn but not yet collected is granted on the way out.
			if (state == 1)
				getLandPrize();
			dismiss();
			if (isSave)
				GameLogic.saveType = 0;
			logic.land = null;
			logic.addDelay();
			break;
		case R.id.imageButton2:
			if (state == 0) {
				// With no draws left, the tap does nothing.
				if (Info.prizeCount != 0) {
					isSave = true;
					state = 1;
					// The button stays hidden until mRunnable shows it again, so it cannot be
					// tapped during the animation.
					v.setVisibility(View.INVISIBLE);
					// landArea runs before prizeCount is decremented, so its row choice sees the
					// count that still includes this draw.
					landArea(Info.landAreaLen);
					setAnim();
					Info.prizeCount -= 1;
					// Spending the last draw sets Info.JianState to 1.
					if (Info.prizeCount == 0) {
						Info.JianState = 1;
					}
				}
			} else {
				// A second tap grants the prize, then resets to the no-prize image and state 0 so
				// the next draw can start.
				getLandPrize();
				landType = -1;
				changeScreenMap(landType);
				state = 0;
				setState(state);
			}
			break;
		}
	}

	public void landArea(int len) {// 抽奖逻辑
		// The weight row is min(prizeCount - 1, 6), and Info.landArea holds len weights per row.
		// select is the first slot whose running weight total reaches the random rate. For
		// prizeCount 3 the row starts at 2*len; with weights 40 and 30 and a rate of 55, the total
		// is 40 < 55 and then 70 >= 55, so select is 1. If the rate is never reached, select stays
		// 0.
		int weightSum = 0;
		int count = Info.prizeCount - 1;
		int select = 0;
		if (count >= 6)
			count = 6;
		getRate();
		for (int i = 0; i < len; i++) {
			weightSum += Info.landArea[count * len + i];
			if (rate <= weightSum) {
				select = i;
				break;
			}
		}
		// landInfo[select] holds (type, count) pairs, and a random pair index picks one of them;
		// pair 2, for example, reads entries 4 and 5.
		int landSelect = Tool.nextRandom(0, Info.landInfo[select].length / 2);
		landType = Info.landInfo[select][landSelect * 2];
		landCount = Info.landInfo[select][landSelect * 2 + 1];
	}

	public void getLandPrize() {
		// A landType of -1, or any unlisted value, grants nothing.
		switch (landType) {
		case 0:
			Info.rmsOnealValue[GameLogic.vleMoney] += landCount;
			Info.totalMoney += landCount;
			break;
		case 1:
			Info.zuanCount += landCount;
			// Type 1 also raises Info.totalZuan along with Info.zuanCount.
			Info.totalZuan += landCount;
			break;
		case 2: {
			Prop prop = new Prop(0, 2);
			prop.num = landCount;
			logic.addProp(prop);
			break;
		}
		case 3: {
			Prop prop = new Prop(1, 2);
			prop.num = landCount;
			logic.addProp(prop);
			break;
		}
		}
	}

	public void getRate() {
		rate = Tool.nextRandom(0, 100);
	}

	@Override
	public void clear() {
		// The two single bitmaps become null, while prizeBit and wz become new arrays with null
		// entries rather than null arrays.
		exitBitmap = null;
		zuanBitmap = null;
		prizeBit = new Bitmap[4];
		wz = new Bitmap[2];
	}

	@Override
	public void init() {
		// exitBitmap and zuanBitmap load only when null, while wz, back and prizeBit reload on
		// every init.
		if (exitBitmap == null)
			exitBitmap = AndroidUtil.readBitMap("/interface/cha.png");
		if (zuanBitmap == null)
			zuanBitmap = AndroidUtil.readBitMap("/interface/zuan.png");
		wz = new Bitmap[2];
		wz[0] = AndroidUtil.readBitMap("/wz/", "21");
		wz[1] = AndroidUtil.readBitMap("/wz/", "74");
		back = getContext().getResources().getDrawable(R.drawable.tab2);
		prizeBit = new Bitmap[4];
		int len = prizeBit.length;
		for (int i = 0; i < len; i++) {
			// prizeBit[1] uses the two-argument readBitMap with "prize1". The other entries read
			// "/interface/prizeN.png", so index 3 reads "/interface/prize3.png".
			if (i == 1) {
				prizeBit[i] = AndroidUtil.readBitMap("/interface/", "prize"
						+ i);
			} else {
				prizeBit[i] = AndroidUtil.readBitMap("/interface/prize" + i
						+ ".png");
			}
		}
	}

	private Runnable mRunnable = new Runnable() {
		public void run() {
			animView.setBackgroundDrawable(null);
			touchButton.setVisibility(View.VISIBLE);
			setState(state);
			changeScreenMap(landType);
			// Dropping anim releases the finished animation; setAnim builds a new one for each
			// draw.
			anim = null;
		}
	};
	private Runnable mRunnable1 = new Runnable() {
		public void run() {
			startAnimation(anim);
			mHandler.postDelayed(mRunnable, 750);
		}
	};

	protected void startAnimation(AnimationDrawable animation) {
		// A null or already running animation is not started again.
		if (animation != null && !animation.isRunning()) {
			animation.run();
		}
	}
}
