/*
 * Shows one region map as a full-screen dialog; id selects the region's layout, background image,
 * button ids and level ids. Each button gets an icon from logic.isQi and is locked while its
 * Info.guanKa entry is 0. If the current task's level is on this map, that level is unlocked and
 * its button pulses through a handler loop of two scale animations. The task text is shown with
 * color markers applied. Tapping a locked level shows a Tip, an open level switches to PersonView,
 * and exit returns to MapView.
 */
package com.galvelor.logic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Anim;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.MapButton;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class SmallMapView extends BaseDialog {
	public int infoId;
	public String tip = "";
	/**
	 * map, Rid and mapId are all indexed by region id, and each Rid row must have as many entries
	 * as the matching mapId row; row 2 has six.
	 */
	int[] map = { R.layout.map1, R.layout.map2, R.layout.map3, R.layout.map4,
			R.layout.map5 };
	int[][] Rid = { { R.id.map1, R.id.map2, R.id.map3, R.id.map4, R.id.map5 },
			{ R.id.map6, R.id.map7, R.id.map8, R.id.map9, R.id.map10 },
			{ R.id.map11, R.id.map12, R.id.map13, R.id.map14, R.id.map15,
					R.id.map22 }, { R.id.map16, R.id.map17, R.id.map18 },
			{ R.id.map19, R.id.map20, R.id.map21 } };
	// 各地图中每个按钮对应的关卡id
	byte[][] mapId = { { 1, 5, 8, 14, 18 }, { 3, 6, 10, 15, 17 },
			{ 2, 4, 9, 13, 20, 22 }, { 16, 12, 7 }, { 11, 19, 21 } };
	Bitmap backGround;
	public int id;
	public static int mapTempId; // 全局变量，用来记录PersonView将要显示的地图id；
	MapButton img;
	public static boolean taskOnMap;
	public static int taskLevelId; // 当前任务所在的关卡id
	static int time = 1000; // 任务图标缩放动画时长
	
	/**
	 * Filled by getTaskStr: sign holds start/end character pairs and color holds one digit per
	 * pair. Both stay null when the finished-task text is used, and onCreate then skips coloring.
	 */
	int[] color;
	int[] sign;

	public SmallMapView(MainThread main, GameLogic logic, int id, String tip) {
		super(main, logic);
		this.id = id;
		this.tip = tip;
		setFullScreen();
		if (backGround == null) {
			backGround = AndroidUtil.readBitMap("/interface/" + GameLogic.version
					+ "/map" + id + ".png");
		}
		if (logic.exit == null) {
			logic.exit = AndroidUtil.readBitMap("/interface/exit.png");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map0);
		// The region layout is inflated first because the map button ids looked up below belong to
		// it.
		changeLayout(R.id.relativeLayout1, map[id]);
		AndroidUtil.setViewBackGround(this, R.id.relativeLayout1,
				Tool.changeBitToDraw(getContext().getResources(), backGround));
		taskOnMap = false;
		taskLevelId = 0;
		// Task ids below 23 index Info.taskStr; from 23 on, the fixed string R.string.tong is
		// shown instead.
		if (Info.taskId < 23) {
			tip = getTaskStr(Info.taskStr[Info.taskId]);
			Anim.turnBig.setDuration(time);
			Anim.turnsmal.setDuration(time);
			for (int i = 0, len = mapId[id].length; i < len; i++) {
				// Info.taskTip stores two values per task: at 2*taskId a one-based Rid row, and at
				// 2*taskId+1 the level id minus one. A stored 7, for example, matches level 8,
				// which is position 2 on region 0.
				if (Info.taskTip[Info.taskId * 2 + 1] + 1 == mapId[id][i]) {
					img = (MapButton) findViewById(Rid[Info.taskTip[Info.taskId * 2] - 1][i]);
					// The task's level is unlocked and made current only if it was locked and its
					// button was found.
					if (Info.guanKa[mapId[id][i]] == 0 && img != null) {
						Info.guanKa[mapId[id][i]] = 1;
						Info.curGuanKaId = mapId[id][i];
					}
					taskOnMap = true;
					taskLevelId = mapId[id][i];
					// The pulse starts after 100 ms. taskOnMap records that callbacks are pending, so
					// leaving the dialog removes them.
					mHandler.postDelayed(mRunnable, 100);
					break;
				}
			}
		} else {
			tip = Tool.getString(MainThread.getContextInstance(), R.string.tong);
		}

		Drawable mbutton = Tool.changeBitToDraw(getContext().getResources(),
				mButton);
		Drawable mbutton1 = Tool.changeBitToDraw(getContext().getResources(),
				mButton1);
		Drawable mbutton2 = Tool.changeBitToDraw(getContext().getResources(),
				mButton2);
		// Levels for which isQi is true get the long icon, with level 22 getting long1; all other
		// levels get mbutton.
		for (int i = 0, len = Rid[id].length; i < len; i++) {
			MapButton button = (MapButton) findViewById(Rid[id][i]);
			if (logic.isQi(mapId[id][i])) {
				if (mapId[id][i] == 22) {
					button.setCompoundDrawablesWithIntrinsicBounds(null, mbutton2,
							null, null);
				} else {
					button.setCompoundDrawablesWithIntrinsicBounds(null, mbutton1,
							null, null);
				}
			} else {
				button.setCompoundDrawablesWithIntrinsicBounds(null, mbutton, null,
						null);
			}

			if (!GameLogic.version.equals("en")) {
				button.setText(Info.mapName[mapId[id][i]]);
			}
			if (Info.guanKa[mapId[id][i]] == 0) {
				button.isLock = true;
				button.invalidate();
			}
			button.setOnTouchListener(this);
		}
		
		SpannableStringBuilder style=new SpannableStringBuilder(tip);
		if(sign != null) {
			// The loop stops at the first unused -1 or at the end. Since sign has four slots, at
			// most two spans are colored, and color[i/2] gives each pair its digit.
			for (int i = 0, len = sign.length; i < len && sign[i] != -1; i += 2) {
				Tool.setTextColor(style, sign[i], sign[i + 1], Const.WORD_COLOR[color[i/2]]);
			}
		}
		TextView text = (TextView) findViewById(R.id.textView1);
		text.setText(style);

		ImageButton exitButton = (ImageButton) findViewById(R.id.exit);
		exitButton.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), logic.exit));
		exitButton.setOnTouchListener(this);
	}

	// 解析任务文本中的颜色标记：#n(n不为0)开始着色，#0结束着色
	public String getTaskStr(String tip) {
		// Each '#' consumes the next character as a single digit. For example, "a#3bc#0d" returns
		// "abcd" with sign {1, 3, -1, -1} and color[0] = 3. A third colored span would overrun
		// sign, and a '#' at the end or before a non-digit throws.
		sign = new int[]{ -1, -1, -1, -1};
		color = new int[2];
		int count = 0;
		StringBuffer sb = new StringBuffer();
		for (int i = 0, len = tip.length(); i < len; i++) {
			char key = tip.charAt(i);
			if (key == '#') {
				i++;
				int digit = Integer.parseInt(String.valueOf(tip.charAt(i)));
				if (digit != 0) {
					sign[count * 2] = sb.length();
					color[count] = digit;
				} else {
					sign[count * 2 + 1] = sb.length();
					++count;
				}
				continue;
			}
			sb.append(key);
		}
		return sb.toString();
	}

	@Override
	public void setFullScreen() {
		this.getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature only works before content is set; the constructor calls this before
		// onCreate runs setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// 响应地图器件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		clickView(v);
	}

	/**
	 * Handles both taps and touch-ups. Exit stops the pulse and opens a new MapView; any other id
	 * is matched against this region's buttons by position.
	 */
	private void clickView(View v) {
		int rid = v.getId();
		if (rid == R.id.exit) {
			if (taskOnMap) {
				mHandler.removeCallbacks(mRunnable);
			}
			dismiss();
			logic.smallMapView = null;
			logic.mapView = new MapView(main, logic);
			logic.mapView.show();
		} else {
			for (int i = 0, len = Rid[id].length; i < len; i++) {
				if (Rid[id][i] == rid) {
					if (Info.guanKa[mapId[id][i]] == 0) {
						if (tipView == null) {
							tipView = new Tip(main, logic);
							tipView.show();
							tipView.setContent(Tool.getString(MainThread.getContextInstance(), R.string.关卡未开启));
							tipView.setButtonR(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (tipView != null) {
										tipView.dismiss();
									} else {
										dialog.dismiss();
									}
									tipView = null;
								}
							});
						}
						break;
					} else {
						infoId = i;
						// PersonView opens only if none exists yet. mapTempId keeps the chosen
						// level id so PersonView can read it.
						if (logic.personView == null) {
							if (taskOnMap) {
								mHandler.removeCallbacks(mRunnable);
							}
							logic.smallMapView.dismiss();
							logic.smallMapView = null;
							mapTempId = mapId[id][infoId];
							logic.personView = new PersonView(main, logic,
									mapId[id][infoId]);
							logic.personView.show();
						}
						break;
					}
				}
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			clickView(view);
		}
		return super.onTouch(view, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pending pulses are removed here whether or not taskOnMap is set.
		mHandler.removeCallbacks(mRunnable);
	}

	@Override
	public View changeLayout(int rId, int layoutId) {
		View promptView = this.getLayoutInflater().inflate(layoutId, null);
		RelativeLayout prompt = (RelativeLayout) this.findViewById(rId);
		// Old children are removed before adding, so repeated calls leave one inflated layout
		// inside the container.
		prompt.removeAllViews();
		prompt.addView(promptView);
		return promptView;
	}

	/**
	 * Each run grows img with turnBig and reposts itself after 2 * time, which is 2000 ms: 1000 ms
	 * to grow plus 1000 ms for the shrink that onAnimationEnd starts. The loop ends once taskOnMap
	 * is false or taskId reaches 23.
	 */
	public Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			if (Info.taskId < 23 && taskOnMap) {
				img.startAnimation(Anim.turnBig);
				Anim.turnBig.setAnimationListener(SmallMapView.this);
				mHandler.postDelayed(mRunnable, time * 2);
			}
		}
	};

	@Override
	public void clear() {
		backGround = null;
		mButton = null;
		mButton1 = null;
		mButton2 = null;
	}

	@Override
	public void init() {
		// The lock image on Info is loaded once and shared, while the three button bitmaps load on
		// every init and are dropped by clear.
		if (Info.suo == null) {
			Info.suo = AndroidUtil.readBitMap("/interface/suo.png");
		}
		mButton = AndroidUtil.readBitMap("/interface/mbutton.png");
		mButton1 = AndroidUtil.readBitMap("/interface/long.png");
		mButton2 = AndroidUtil.readBitMap("/interface/long1.png");
	}

	
	Bitmap mButton;
	Bitmap mButton1;
	Bitmap mButton2;
	Tip tipView;
	protected void startAnimation(AnimationDrawable animation) {
		// A null animation or one already running is left alone.
		if (animation != null && !animation.isRunning()) {
			animation.run();
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the end of a grow starts a shrink; the next grow comes from mRunnable.
		if (animation == Anim.turnBig) {
			img.startAnimation(Anim.turnsmal);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
	
	AnimationDrawable task;
}
