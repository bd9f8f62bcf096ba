/*
 * Shows the world map dialog, which has a background image, six touchable map buttons and a task
 * hint whose "#n" markers become coloured text. While a task is active, a self-rescheduling
 * runnable pulses the button that Info.taskTip picks for the current task. onAnimationEnd chains
 * the grow animation into the shrink animation. Releasing a touch on a button stops that loop,
 * dismisses the dialog, and either returns to town or opens a SmallMapView. init must load the
 * background bitmap before onCreate wraps it as the layout background, and clear drops it again.
 */
package com.galvelor.logic;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Anim;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public  class MapView extends BaseDialog implements Animation.AnimationListener{
	/**
	 * Button ids in screen order. Index 0 returns to town, index i from 1 up opens small map i-1,
	 * and Info.taskTip values index into this array.
	 */
	int [] Rid={R.id.button1,R.id.button2,R.id.button3,R.id.button4,R.id.button5,R.id.button6};
	Bitmap back;
public final	byte INIT = 0 ;
	public MapView(MainThread activity, GameLogic logic) {
		super(activity, logic);
		main = activity;
		// Called in the constructor, so requestWindowFeature runs before setContentView in
		// onCreate, as Android requires.
		setFullScreen();
	}
	
	/**
	 * Length in ms of each grow and shrink animation. The pulse reschedules every 2*time, so one
	 * grow plus one shrink fits in each cycle.
	 */
	static int time=1000;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temp3);
		RelativeLayout r = (RelativeLayout) findViewById(R.id.relativeLayout1);
		r.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(),back));
		for (int i = 0; i < Rid.length; i++) {
			ImageView b = (ImageView) findViewById(Rid[i]);
			b.setOnTouchListener(this);
		}
		TextView tv = (TextView)findViewById(R.id.textView1);
		if (Info.taskId<23) {
			tip = getTaskStr(Info.taskStr[Info.taskId]);
			Anim.turnBig.setDuration(time);
			Anim.turnsmal.setDuration(time);
			// The first pulse starts after 100 ms; mRunnable schedules every later one itself.
			mHandler.postDelayed(mRunnable, 100);
		}else{
			tip=Tool.getString( MainThread.getContextInstance(), R.string.tong);
		}
		SpannableStringBuilder style = new SpannableStringBuilder(tip);
		if(sign!=null){
			// sign holds start/end pairs, and the loop stops at the first pair whose start is
			// still -1.
			for(int i=0,len=sign.length;i<len;i+=2){
				if(sign[i]!=-1){
					// color[i/2] takes the pair's marker digit, which indexes Const.WORD_COLOR.
					Tool.setTextColor(style, sign[i], sign[i+1], Const.WORD_COLOR[color[i/2]]);
				}else{
					break;
				}
			}
		}
		tv.setText(style);
	}
	int[] sign;
	int[] color;
	// Strips "#n" colour markers; a non-zero n starts a coloured span, 0 ends it
	public String getTaskStr(String str){
		// There is room for two spans only, since sign has four slots and color two. Positions
		// come from the output length, so they skip the stripped markers. For example, "ab#1cd#0e"
		// returns "abcde" with sign {2,4,-1,-1} and color[0]=1.
		int len = str.length();
		sign = new int[]{-1, -1, -1, -1,};
		color = new int[2];
		int num=0;
		StringBuffer tip = new StringBuffer();
		for (int i = 0; i < len; i++) {
			char c = str.charAt(i);
			if (c == '#') {
				// The character after '#' is consumed here and must be a single decimal digit, or
				// parseInt throws.
				c = str.charAt(++i);
				int digit = Integer.parseInt(c+"");
				if (digit!=0) {
					sign[num*2] = tip.length();
					color[num] =digit;
				} else {
					sign[num*2+1] = tip.length();
					// num advances only on a closing marker, so two opening markers in a row
					// overwrite the same slot.
					num++;
				}
				continue;
			}
				tip.append(c);
		}
		return tip.toString();
	}
	@Override
	public void setFullScreen() {
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	@Override 
	public void onClick(View v) {
		super.onClick(v);
		changeScreen(v.getId());
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			changeScreen(v.getId());
		}
		return super.onTouch(v, event);
	}
	public   void changeScreen(int viewId){
		
		for (int i = 0; i < Rid.length; i++) {
			// This is tested before the i-th comparison on every pass, so the first button always
			// returns to town rather than opening a small map.
			if(viewId==Rid[0]){
				// The pending pulse is cancelled before logic.mapView is cleared, because
				// mRunnable looks the button up through logic.mapView.
				mHandler.removeCallbacks(mRunnable);
				dismiss();
				logic.mapView = null;
				logic.backToTown();
				return;
			}
			if(viewId==Rid[i]){
				mHandler.removeCallbacks(mRunnable);
				dismiss();
				logic.mapView=null;
				if (logic.smallMapView==null) {
					// Button index i becomes small-map index i-1, and the stripped hint text is
					// handed on.
					logic.smallMapView=new SmallMapView(main, logic,  i-1, tip);
					logic.smallMapView.show();
				}
				return;
			}
		}
	}

	

	private void doHandler(int num) {
		Message msg = new Message();
		msg.what = num;
		handler.sendMessage(msg);
	}
   
	private Handler handler = new Handler() {

		// 创建消息处理器对象
		@Override
		public void handleMessage(Message msg) {
			// 处理消息

			// 父类的方法
			super.handleMessage(msg);
		}
	};

	@Override
	public void clear() {
		back=null;
		System.gc();
	}
	
	@Override
	public void init() {
		// The path includes GameLogic.version, so each version folder supplies its own map image.
		back = AndroidUtil.readBitMap("/interface/"+GameLogic.version+"/map.png");
		
	}
	
	

	protected void startAnimation(final AnimationDrawable animation) {// 开启动画
		if (animation != null &&!animation.isRunning()) {
			animation.run();
		}
	}
	ImageView img;
	public Handler mHandler = new Handler();
	
	public String tip ="";
	@Override
		public void onAnimationEnd(Animation animation) {
			if (animation==Anim.turnBig) {
				img.startAnimation(Anim.turnsmal);
			}
	}
	public Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
       if (Info.taskId < 23) {
            // Info.taskTip holds two entries per task, and the first one picks which Rid button
            // pulses.
            img = (ImageView) logic.mapView.findViewById(Rid[Info.taskTip[Info.taskId * 2]]);
			img.startAnimation(Anim.turnBig);
			// Registering this dialog as listener lets onAnimationEnd start the shrink once the
			// grow finishes.
			Anim.turnBig.setAnimationListener(MapView.this);
			// Reschedules itself. The loop stops when changeScreen removes the callback or when
			// taskId reaches 23.
			mHandler.postDelayed(mRunnable, time*2);
} 
		}
	};
	
	@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
	@Override
		public void onAnimationStart(Animation animation) {
			
		}

}
