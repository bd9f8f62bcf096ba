/*
 * Shows a reward dialog in one of two modes chosen by pictureId: an index unlocks that gallery
 * picture, records it as owned and plays a reveal animation, while -1 shows the pending
 * achievement and its diamond reward. init() must fill pictureImg and tab before onCreate reads
 * them. In picture mode the confirm button stays hidden until mRunnable1 runs after time
 * milliseconds and mRunnable2 three seconds later. Releasing a touch on the confirm button pays
 * any achievement reward, updates shared GameLogic state, dismisses the dialog and calls
 * GameLogic.runStateDown().
 */
package com.galvelor.logic;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Interface;
import com.galvelor.GameTool.PictureButton;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class PictureJie extends BaseDialog implements Interface {
	/**
	 * Row index into Info.pictureName and Info.pictureInfo, or -1 to select achievement mode.
	 */
	public int pictureId;
	Bitmap[] pictureImg;
	Drawable tab;
	static final byte imgLen = 5;
	PictureButton img;
	ImageView imgOk;
	TextView info;
	ImageView animView;
	AnimationDrawable anim;
	/**
	 * Delay in milliseconds before the reveal sound and animation start.
	 */
	int time = 600;
	private static final byte ZUAN_EARN = 1;
	public PictureJie(MainThread father, GameLogic gameLogic, int pictureIndex) {
		super(father, gameLogic);
		this.pictureId = pictureIndex;
	}

	public PictureJie(MainThread father, GameLogic gameLogic, int theme,
			int pictureIndex) {
		super(father, gameLogic, theme);
		this.pictureId = pictureIndex;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jie);
		AndroidUtil.setViewBackGround(this, R.id.relativeLayout1, Tool.changeBitToDraw(getContext().getResources(),
				pictureImg[4]));
		imgOk = (ImageView) findViewById(R.id.imageButton2);
		imgOk.setImageBitmap(pictureImg[2]);
		imgOk.setBackgroundDrawable(tab);
		imgOk.setOnTouchListener(this);
		if (pictureId != -1) {// 图鉴激活
			imgOk.setVisibility(View.INVISIBLE);
			img = (PictureButton) findViewById(R.id.imageButton1);
			img.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(),
					pictureImg[0]));
			// The second entry of the picture's row packs a kind in the hundreds and an index
			// below 100; for example, 107 gives type 1 and typeInfo 7.
			int useId = Info.pictureInfo[pictureId * Info.pictureInfoLen + 1];
			int type = useId / 100;
			int typeInfo = useId % 100;
			String str = Info.pictureName[pictureId];
			int boxId = 0;
			// 套装图
			if (type == 1) {
				// picture_armor holds pairs of in-game id then image id, so count is the start of
				// a pair and count + 1 is its image.
				int count = getArmorTemp(typeInfo);
				short[] inGameId = Info.picture_armor;
				int picId = inGameId[count + 1];
				// Marks this armor as collected in the saved gallery flags.
				Info.rms_picture_armor[inGameId[count]] = 1;
				img.setImageBitmap(logic.gameView.imgProp[3][picId]);
				boxId = Info.armorInfo[inGameId[count] * 4 * Info.armorLen
						+ 8];
			} else {
				// typeInfo % 6 picks a block of picture_armLen entries and typeInfo / 6 picks the
				// pair inside it, so typeInfo 13 gives picture_armLen + 4.
				int count = (typeInfo % 6)
						* Info.picture_armLen + typeInfo
						/ 6 * 2;
				short[] inGameId = Info.picture_arm;
				int picId = inGameId[count + 1];
				Info.rms_picture_arm[inGameId[count]] = 1;
				img.setImageBitmap(logic.gameView.imgProp[119][picId]);
				boxId = Info.armInfo[inGameId[count] * Info.armLen + 8];
			}
			// Entry 8 of the item's info row becomes the button's grade.
			img.grade = boxId;
			animView = (ImageView) findViewById(R.id.imageView1);
			animView.setBackgroundResource(R.drawable.jie);
			anim = (AnimationDrawable) animView.getBackground();
			// Starts the delayed chain: the sound and animation run after 600 ms, then the confirm
			// button appears 3000 ms later.
			mHandler.postDelayed(mRunnable1, time);
			info = (TextView) findViewById(R.id.textView1);
			info.setText(str);
			TextView subText = (TextView) findViewById(R.id.textView2);
			subText.setText(Tool.getString(MainThread.getContextInstance(),R.string.已激活));
			GameLogic.saveType  =0;
		} else {// 成就图鉴
			ImageView v = (ImageView) findViewById(R.id.imageView1);
			v.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), pictureImg[3]));
			String str = "";
			info = (TextView) findViewById(R.id.textView1);
			// With no pending achievement, only the background image and an empty title are shown.
			if(GameLogic.achievement != -1){
				str += Info.achievementStr[Info.achievementInfo[GameLogic.achievement
				                           			                                				* Info.achievementLen]];
				info.setText(str);
				TextView subText = (TextView) findViewById(R.id.textView2);
				// The text is two spaces, "X" and the reward amount from column 7 of the
				// achievement row; characters 0 to 1 then get the diamond image style.
				SpannableStringBuilder ss = new SpannableStringBuilder("  X "+Info.achievementInfo[GameLogic.achievement*Info.achievementLen+7]);	
		        Tool.setImgStyle(ss, 0, 1, R.drawable.zuan1);
		        subText.setText(ss);
		        GameLogic.saveType = ZUAN_EARN;
		    	GameLogic.media.playSound(4, 0);
			}
		}
	}

	/**
	 * Searches the even slots of picture_armor for no and returns that slot; when nothing matches
	 * it returns 0, the first pair.
	 */
	public int getArmorTemp(int no) {
		int length = Info.picture_armor.length;
		int count = 0;
		for (int j = 0; j < length; j += 2) {
			if (no == Info.picture_armor[j]) {
				count = j;
				break;
			}
		}
		return count;
	}

	@Override
	public void state(int keyState, byte type) {
	}

	@Override
	public void action(int id, int[] inputs,
			MotionEvent touchInput) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		 if(event.getAction() == MotionEvent.ACTION_UP){
			// umEventZuanAdd reads GameLogic.achievement, so it must run before that index is
			// reset to -1, which also keeps the reward from being paid twice.
			if(pictureId==-1){
			if(GameLogic.achievement != -1){
		    Info.zuanCount +=  Info.achievementInfo[GameLogic.achievement*Info.achievementLen+7];
		    umEventZuanAdd();
		    Info.achievementRms[GameLogic.achievement] = 1;
		    GameLogic.saveType = ZUAN_EARN;
		    GameLogic.achievement = -1;
			}
		    logic.achieveTip = null;
			}else if(GameLogic.rmsOnealEvent[5]==3){
	 			GameLogic.rmsOnealEvent[5]= 4;
	 		}
			dismiss();
			GameLogic.runStateDown();
		    }
		return super.onTouch(v, event);
	}
	private void umEventZuanAdd(){

		Info.totalZuan+=Info.achievementInfo[GameLogic.achievement*Info.achievementLen+7];
	}
	
	@Override
	public void clear() {
		// Replaces the bitmaps with a fresh empty array of imgLen slots, so onCreate needs another
		// init() first.
		pictureImg = new Bitmap[imgLen];
		tab = null;
	}

	@Override
	public void init() {
		pictureImg = new Bitmap[imgLen];
		pictureImg[0] = AndroidUtil.readBitMap("/interface/back0.png");
		pictureImg[2] = AndroidUtil.readBitMap("/wz/", "74");
		pictureImg[3] = AndroidUtil.readBitMap("/interface/bei.png");
		pictureImg[4] = AndroidUtil.readBitMap("/interface/prize0.png");
		tab = getContext().getResources().getDrawable(R.drawable.tab3);
		// The shared Info.pictureImg cache of five images is loaded only while it is still null.
		if(Info.pictureImg == null){
		Info.pictureImg = new Bitmap[5];
		for (int i = 0; i < Info.pictureImg.length; i++) {
			Info.pictureImg[i] = AndroidUtil.readBitMap("/interface/picture" + i
					+ ".png");
		}
		}
	}

	private Runnable mRunnable1 = new Runnable() {
		@Override
		public void run() {
			GameLogic.media.playSound(30, 0);
			startAnimation(anim);
			// Queues the confirm button reveal three seconds after the animation starts.
			mHandler.postDelayed(mRunnable2, 3000);
		}
	};
	private Runnable mRunnable2 = new Runnable() {
		@Override
		public void run() {
			imgOk.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Does nothing for a null drawable or one that is already running.
	 */
	protected void startAnimation(AnimationDrawable animation) {
		if (animation == null) {
			return;
		}
		if (!animation.isRunning()) {
			animation.run();
		}
	}
}
