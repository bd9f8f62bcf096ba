/*
 * Shows, in a dialog, one character's armor and weapon galleries, chosen by a row of tabs. init()
 * must run before onCreate, since onCreate draws the tab and lei images that init loads. Picking a
 * tab through keyTab clears both selections, then rebuilds the armor row with initArmor and the
 * weapon row with initArm. Each rebuild locks or unlocks every slot from the saved tables in Info
 * and starts a frame animation on the marker before the first locked slot. Touches go through
 * onTouch to keyTab, keyArmor or keyArm. The exit button and tutorial step 14 both close the
 * dialog and clear logic.pictureView.
 */
package com.galvelor.logic;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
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

/**
 * Also serves as its own touch listener and as the Interface callback for init, clear, state and
 * action.
 */
public class PictureView extends BaseDialog implements Interface {

	int zuanCost;

	public PictureView(MainThread context, GameLogic logic) {
		super(context, logic);
	}

	public PictureView(MainThread context, GameLogic logic, int style) {
		super(context, logic, style);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every findViewById below needs this layout set first.
		setContentView(R.layout.picture);

		relativeLayout = findViewById(R.id.relativeLayout);
		relativeLayout.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(),
				this.logic.backGround));
		exit = findViewById(R.id.exit);
		exit.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(),
				this.logic.exit));
		exit.setOnTouchListener(this);

		// The two category buttons share the unselected tab background and take their icons from
		// lei in order.
		int[] buttonId = { R.id.imageButton1, R.id.imageButton2 };
		for (int i = 0, len = buttonId.length; i < len; i++) {
			ImageView iv = (ImageView) findViewById(buttonId[i]);
			iv.setBackgroundDrawable(tab[0]);
			iv.setImageBitmap(lei[i]);
		}

		armorName = (TextView) findViewById(R.id.armorName);
		armorName.setText("");

		armorGrade = (TextView) findViewById(R.id.armorGrade);
		armorGrade.setText("");

		armName = (TextView) findViewById(R.id.armName);
		armName.setText("");

		armGrade = (TextView) findViewById(R.id.armGrade);
		armGrade.setText("");

		// 初始化所有组件
		this.initTab();
		this.keyTab(R.id.tab1, true);

	}

	public void initTab() {
		int len = tabId.length;
		int[] tempId = { R.id.temp1, R.id.temp2, R.id.temp3 };
		for (int i = 0; i < len; i++) {
			com.galvelor.GameTool.PersonView ib = (com.galvelor.GameTool.PersonView) findViewById(tabId[i]);
			// Tab 0 is highlighted at start and is never locked. Any other tab is locked when
			// Info.rmsChoose is 0 for the character its personId entry points to. Tabs at or
			// beyond personId.length are hidden.
			ib.useType = 1;
			if (i < personId.length) {
				if (i == 0) {
					ib.setBackgroundDrawable(tab[1]);
				} else {
					ib.setBackgroundDrawable(tab[0]);
				}
				if (i >= 1) {
					if (Info.rmsChoose[personId[i]] == 0) {
						ib.isLock = true;
					}
				}
				ib.setImageBitmap(tabWz[personId[i]]);
				ib.setOnTouchListener(this);
			} else {
				ib.setVisibility(View.INVISIBLE);
			}
		}

		this.changeLayout(R.id.relativeLayout1, R.layout.armor);
		this.changeLayout(R.id.relativeLayout2, R.layout.arm);

		// Runs after both rows are inflated, so every marker starts on the still jian image.
		this.initJian();
	}

	int[] tabId = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };
	/**
	 * Index of the highlighted tab, or -1 before the first keyTab.
	 */
	int tabSelect = -1;
	int[] personId;

	{
		personId = new int[4];
		personId[1] = 2;
		personId[2] = 3;
		personId[3] = 1;
	}

	public void keyTab(int id, boolean fromCreate) {
		int len = personId.length;
		for (int i = 0; i < len; i++) {
			if (id == tabId[i]) {
				// Pressing the tab that is already selected does nothing. Otherwise the old tab is
				// dimmed and both selections and their texts are reset before the rows are rebuilt
				// for the new character.
				if (tabSelect != i) {
					if (tabSelect != -1) {
						findViewById(tabId[tabSelect])
								.setBackgroundDrawable(tab[0]);
					}
					findViewById(tabId[i]).setBackgroundDrawable(tab[1]);
					tabSelect = i;
					armorSelect = -1;
					armSelect = -1;
					armorName.setText("");
					armorGrade.setText("");

					armName.setText("");
					armGrade.setText("");

					this.initArmor(fromCreate);
					this.initArm(fromCreate);
					
					
					// The scroll views are looked up once, then reused. Both rows are scrolled
					// back to their start on every tab change.
					if(hs1 == null){
						hs1 = (HorizontalScrollView) findViewById(R.id.scrollView1);
					}
					hs1.scrollTo(0, 0);
					if(hs2 == null){
						hs2 = (HorizontalScrollView) findViewById(R.id.scrollView2);
					}
					hs2.scrollTo(0,0);
				}
				break;
			}
		}
	}

	/**
	 * armorSelect is the highlighted armor slot (-1 for none) and armorSelect1 the last slot
	 * pressed. armorSelect2 is the marker index found by the latest initArmor, -1 if none was
	 * found.
	 */
	int armorSelect = -1, armorSelect1, armorSelect2;
	/**
	 * Static, so the weapon highlight index is shared by every PictureView instance and outlives a
	 * closed dialog.
	 */
	static int armSelect = -1;
	int armSelect1, armSelect2;
	HorizontalScrollView hs1, hs2;

	public void initArmor(boolean fromCreate) {
		int len = armorId.length;
		int i, id, prevId = 0;
		// Reset on every rebuild, so a character with no locked-after-unlocked pair leaves it at
		// -1 and no marker is animated.
		armorSelect2 = -1;
		boolean isOpen = true;
		boolean animStarted = false;

		for (i = 0; i < len; i++) {
			PictureButton ib = (PictureButton) findViewById(armorId[i]);
			if (fromCreate) {
				ib.setBackgroundDrawable(unitBack[0]);
				ib.setOnTouchListener(this);
			}

			// Each slot row in Info.picture_armor holds two entries per character: the armor id,
			// then its image index. Example: with personId 2 and slot 3, the id is at
			// picture_armorLen*3+4 and the image at picture_armorLen*3+5.
			ib
					.setImageBitmap(logic.gameView.imgProp[3][Info.picture_armor[Info.picture_armorLen
							* i + personId[tabSelect] * 2 + 1]]);// [3]是定义好的装备代码

			id = Info.picture_armor[Info.picture_armorLen * i + personId[tabSelect] * 2];

			if (i > 0) {
				prevId = Info.picture_armor[Info.picture_armorLen * (i - 1) + personId[tabSelect] * 2];
			}
			// Finds the first slot that is locked while the slot before it is unlocked; isOpen
			// stops the search after that first match. For i == 0, prevId is still 0, so the check
			// compares against entry 0.
			if (Info.rms_picture_armor[id] == 0
					&& Info.rms_picture_armor[prevId] == 1 && isOpen) {
				isOpen = false;
				armorSelect2 = i - 1;
				// The marker is animated when none is remembered, or when the found marker differs
				// from the remembered armorSelect3. Finding the same marker again leaves its
				// current animation as it is.
				if (armorSelect3 != armorSelect2 && armorSelect3 != -1 || armorSelect3 == -1) {
					animStarted = true;
					this.setArmorView(0);
				}
			}

			// When a new marker was just animated, the previously remembered one goes back to the
			// still jian image. animStarted is then cleared, so this happens at most once per
			// rebuild.
			if (armorSelect3 != armorSelect2 && armorSelect3 != -1 && animStarted) {
				findViewById(armorJian[armorSelect3])
						.setBackgroundDrawable(jian);
				animStarted = false;
			}

			// armorSelect3 keeps the last found marker across rebuilds and tab changes, so the
			// next call can tell whether the marker moved.
			if (armorSelect2 != -1) {
				armorSelect3 = armorSelect2;
			}

			if (Info.rms_picture_armor[id] == 0) {
				ib.isLock = true;
			} else {
				ib.isLock = false;
			}
			// Armor records are 4*armorLen wide, and entry 8 gives the grade. Example: id 2 reads
			// index 8*armorLen+8. A zero there leaves the button's grade at its previous value.
			if (Info.armorInfo[(id * 4 * Info.armorLen) + 8] > 0) {
				ib.grade = Info.armorInfo[(id * 4 * Info.armorLen) + 8];
			}
		}
	}

	/**
	 * Type 0 animates the marker at armorSelect2. Any other type moves the animation to the marker
	 * at armorSelect1, stops a running one and sets the marker before it back to still jian.
	 */
	public void setArmorView(int type) {
		if (type == 0) {
			animJian = (ImageView) findViewById(armorJian[armorSelect2]);
			animJian.setBackgroundResource(R.drawable.tou);
			armorAnim = (AnimationDrawable) animJian.getBackground();
			animType = 0;
			// The start is posted 10 ms later through mHandler rather than made inline, so it runs
			// after the current call, even when that call is inside onCreate.
			mHandler.postDelayed(mRunnable1, 10);
		} else {
			if (armorSelect1 <= armorJian.length - 1)// 不是最后一个铠甲时的动画
			{
				animJian = (ImageView) findViewById(armorJian[armorSelect1]);
				stillJian = (ImageView) findViewById(armorJian[armorSelect1 - 1]);
				stillJian.setBackgroundDrawable(null);
				stillJian.setBackgroundDrawable(jian);
				animJian.setBackgroundResource(R.drawable.tou);
				if ((armorAnim != null) && (armorAnim.isRunning())) {
					mHandler.removeCallbacks(mRunnable1);
					armorAnim.stop();
					armorAnim = null;
				}
				armorAnim = (AnimationDrawable) animJian.getBackground();
				animType = 0;
				mHandler.postDelayed(mRunnable1, 10);
			} else {
				stillJian = (ImageView) findViewById(armorJian[armorSelect1]);
				stillJian.setBackgroundDrawable(jian);
			}
		}
	}

	public void setArmView(int type) {
		if (type == 0) {
			animJian = (ImageView) findViewById(armJian[armSelect2]);
			animJian.setBackgroundResource(R.drawable.tou);
			armAnim = (AnimationDrawable) animJian.getBackground();
			animType = 1;
			mHandler.postDelayed(mRunnable2, 10);
		} else {
			// The animated branch is taken when armSelect1 is at most armJian.length - 2, that is,
			// up to 3 with the five weapon markers.
			if (armSelect1 + 1 <= armJian.length - 1)// 不是最后一个武器时的动画
			{
				animJian = (ImageView) findViewById(armJian[armSelect1]);
				stillJian = (ImageView) findViewById(armJian[armSelect1 - 1]);
				stillJian.setBackgroundDrawable(jian);
				animJian.setBackgroundResource(R.drawable.tou);
				if ((armAnim != null) && (armAnim.isRunning())) {
					mHandler.removeCallbacks(mRunnable2);
					armAnim.stop();
					armAnim = null;
				}
				armAnim = (AnimationDrawable) animJian.getBackground();
				animType = 1;
				mHandler.postDelayed(mRunnable2, 10);

			} else {
				ImageView iv = (ImageView) findViewById(armJian[armSelect1]);
				iv.setBackgroundDrawable(jian);
			}
		}
	}

	public void keyArmor(int id) {
		int len = armorId.length;
		int picId, prevPicId;
		for (int i = 0; i < len; i++) {
			if (id == armorId[i]) {
				picId = Info.picture_armor[Info.picture_armorLen * i
						+ personId[tabSelect] * 2];
				if (i > 0) {
					prevPicId = Info.picture_armor[Info.picture_armorLen
							* (i - 1) + personId[tabSelect] * 2];
				}

				// armorSelect1 is updated on every press, even a repeated one. The highlight and
				// the texts change only when the pressed slot differs from armorSelect.
				armorSelect1 = i;
				if (armorSelect != i) {
					if (armorSelect != -1) {
						findViewById(armorId[armorSelect])
								.setBackgroundDrawable(unitBack[0]);
					}
					findViewById(armorId[i])
							.setBackgroundDrawable(unitBack[1]);
					armorSelect = i;
					this.setArmorString();
				}
				break;
			} else {
				int temp = Info.picture_armor[Info.picture_armorLen * i
						+ personId[tabSelect] * 2];
				if (Info.rms_picture_armor[temp] == 0) {
				}
			}
		}
	}

	public void setArmorString() {
		// Reads the armor id of the highlighted slot for the current character. Its grade then
		// picks both the text color from propLevelColor and the grade name from gradeStr, so it
		// must be within both arrays.
		int armorId = Info.picture_armor[armorSelect
				* Info.picture_armorLen + personId[tabSelect] * 2];
		int gradeCount = Info.armorInfo[(armorId * 4 * Info.armorLen) + 8];

		armorName.setTextColor(Info.propLevelColor[gradeCount]);
		armorGrade.setTextColor(Info.propLevelColor[gradeCount]);

		String textName = Info.pictureName[armorId];
		armorName.setText(textName);

		// The grade names are loaded from resources on first use and kept for later calls.
		if (gradeStr == null) {
			gradeStr = Tool.getStringArray(MainThread.getContextInstance(),
					R.array.gradeStr);
		}
		// The grade line is the 品质 string, a space, then the grade name.
		textGrade = Tool.getString(MainThread.getContextInstance(),
				R.string.品质) + " " + gradeStr[gradeCount];
		armorGrade.setText(textGrade);
	}

	String[] gradeStr;

	String textGrade;

	public void initArm(boolean fromCreate) {
		int len = armId.length;
		int i, id, prevId = 0;
		boolean isOpen = true;// 判断第一个打造的武器是否开启
		boolean animStarted = false;
		armSelect2 = -1;


		for (i = 0; i < len; i++) {
			PictureButton ib = (PictureButton) findViewById(armId[i]);
			if (fromCreate) {
				ib.setBackgroundDrawable(unitBack[0]);
				ib.setOnTouchListener(this);
			}

			ib
					.setImageBitmap(logic.gameView.imgProp[119][Info.picture_arm[Info.picture_armLen
							* i + personId[tabSelect] * 2 + 1]]);// [119]是定义好的装备代码

			id = Info.picture_arm[Info.picture_armLen * i + personId[tabSelect]
					* 2];

			if (i > 0) {
				prevId = Info.picture_arm[Info.picture_armLen * (i - 1)
						+ personId[tabSelect] * 2];
			}
			if (Info.rms_picture_arm[id] == 0
					&& Info.rms_picture_arm[prevId] == 1 && isOpen) {
				isOpen = false;
				armSelect2 = i - 1;
				if (armSelect3 != armSelect2 && armSelect3 != -1 || armSelect3 == -1) {
					animStarted = true;
					this.setArmView(0);
				}
			}

			if (armSelect3 != armSelect2 && armSelect3 != -1 && animStarted) {
				findViewById(armJian[armSelect3])
						.setBackgroundDrawable(jian);
				animStarted = false;
			}

			if (armSelect2 != -1) {
				armSelect3 = armSelect2;
			}
			if (Info.rms_picture_arm[id] == 0) {
				ib.isLock = true;
			} else {
				ib.isLock = false;
			}
			// Unlike armor, weapon records are armLen wide, with no factor of 4. Entry 8 is again
			// the grade, kept only when above zero.
			if (Info.armInfo[(id * Info.armLen) + 8] > 0) {
				ib.grade = Info.armInfo[(id * Info.armLen) + 8];
			}
		}
	}

	public void keyArm(int id) {
		int len = armId.length;
		int picId, prevPicId;
		for (int i = 0; i < len; i++) {
			if (id == armId[i]) {
				picId = Info.picture_arm[Info.picture_armLen * i
						+ personId[tabSelect] * 2];
				if (i > 0) {
					prevPicId = Info.picture_arm[Info.picture_armLen * (i - 1)
							+ personId[tabSelect] * 2];
				}

				armSelect1 = i;
				if (armSelect != i) {
					if (armSelect != -1) {
						findViewById(armId[armSelect]).setBackgroundDrawable(
								unitBack[0]);
					}
					View v = findViewById(armId[i]);
					v.setBackgroundDrawable(unitBack[1]);
					armSelect = i;
					this.setArmString();
				}
				break;
			} else {
				int temp = Info.picture_arm[Info.picture_armLen * i
						+ personId[tabSelect] * 2];
				if (Info.rms_picture_arm[temp] == 0) {
				}
			}
		}
	}

	public void setArmString() {
		int armId = Info.picture_arm[armSelect * Info.picture_armLen
				+ personId[tabSelect] * 2];
		// Weapon names sit in the same pictureName table as armor names, but are read at armId +
		// 25.
		int gradeCount = Info.armInfo[(armId * Info.armLen) + 8];

		armName.setTextColor(Info.propLevelColor[gradeCount]);
		armGrade.setTextColor(Info.propLevelColor[gradeCount]);

		String textName = Info.pictureName[armId + 25];
		armName.setText(textName);

		if (gradeStr == null) {
			gradeStr = Tool.getStringArray(MainThread.getContextInstance(),
					R.array.gradeStr);
		}
		textGrade = Tool.getString(MainThread.getContextInstance(),
				R.string.品质) + " " + gradeStr[gradeCount];
		armGrade.setText(textGrade);
	}

	int[] armorId = { R.id.armor1, R.id.armor2, R.id.armor3, R.id.armor4,
			R.id.armor5, R.id.armor6, R.id.armor7, R.id.armor8, R.id.armor9,
			R.id.armor10 };

	int[] armId = { R.id.arm1, R.id.arm2, R.id.arm3, R.id.arm4, R.id.arm5,
			R.id.arm6 };

	public void initJian() {
		int i, len = armorJian.length;
		View v;
		for (i = 0; i < len; i++) {
			v = findViewById(armorJian[i]);
			v.setBackgroundDrawable(jian);
		}

		len = armJian.length;
		for (i = 0; i < len; i++) {
			v = findViewById(armJian[i]);
			v.setBackgroundDrawable(jian);
		}
	}

	AnimationDrawable armorAnim, armAnim;

	TextView armGrade, armName;

	TextView armorGrade, armorName;

	/**
	 * Markers remembered from the previous weapon and armor rebuilds, with -1 meaning none yet.
	 */
	int armSelect3 = -1, armorSelect3 = -1;

	ImageView animJian, stillJian;

	/**
	 * 播放动画
	 * 
	 * @param animation
	 */
	protected void startAnimation(AnimationDrawable animation) {
		// A null animation or one already running is left alone, so a repeated post cannot restart
		// it.
		if (animation != null && !animation.isRunning()) {
			animation.run();
		}
	}

	/**
	 * Set to 0 when an armor marker animation is queued and to 1 for a weapon marker, and -1
	 * before either.
	 */
	public byte animType = -1;

	/**
	 * 启动铠甲动画
	 */
	private Runnable mRunnable1 = new Runnable() {
		public void run() {
			startAnimation(armorAnim);
		}
	};

	/**
	 * 启动武器动画
	 */
	private Runnable mRunnable2 = new Runnable() {
		public void run() {
			startAnimation(armAnim);
		}
	};

	@Override
	public void clear() {
		// Drops only this dialog's images, so the next init reloads them. The shared bitmaps on
		// logic and Info stay loaded.
		this.tab = null;
		this.tabWz = null;
		this.lei = null;
		this.jian = null;
		this.unitBack = null;
	}

	Drawable[] tab;

	Bitmap[] tabWz;

	Bitmap[] lei;

	Drawable jian;

	@Override
	public void init() {
		// The dialog's own images load only when tab is null, which holds on first use and after
		// clear.
		if (tab == null) {
			tab = new Drawable[2];
			int len = tab.length;
			int[] tabId = { R.drawable.tab0, R.drawable.tab1 };
			for (int i = 0; i < len; i++) {
				tab[i] = getContext().getResources().getDrawable(tabId[i]);
			}

			tabWz = new Bitmap[4];
			len = tabWz.length;
			short[] nameId = { 59, 60, 61, 62 };
			for (int i = 0; i < len; i++) {
				tabWz[i] = AndroidUtil.readBitMap("/wz/", "" + nameId[i]);
			}

			lei = new Bitmap[2];
			len = lei.length;
			for (int i = 0; i < len; i++) {
				lei[i] = AndroidUtil.readBitMap("/wz/", "" + (i + 6));
			}

			jian = getContext().getResources()
					.getDrawable(R.drawable.tou0);

			unitBack = new Drawable[2];
			len = unitBack.length;
			int[] unitId = { R.drawable.button_null, R.drawable.button_force };
			for (int i = 0; i < len; i++) {
				unitBack[i] = getContext().getResources().getDrawable(
						unitId[i]);
			}

		}

		// Each shared bitmap is read only if still null, so it is loaded once and reused by later
		// dialogs.
		if (logic.exit == null) {
			logic.exit = AndroidUtil.readBitMap("/interface/exit.png");
		}
		if (logic.backGround == null) {
			logic.backGround = AndroidUtil
					.readBitMap("/interface/background.png");
		}
		if (Info.suo2 == null) {
			Info.suo2 = AndroidUtil.readBitMap("/interface/suo2.png");

		}
		if (Info.suo1 == null) {
			Info.suo1 = AndroidUtil.readBitMap("/interface/suo1.png");

		}
		if (Info.pictureImg == null) {
			Info.pictureImg = new Bitmap[5];
			for (int i = 0, len = Info.pictureImg.length; i < len; i++) {
				Info.pictureImg[i] = AndroidUtil
						.readBitMap("/interface/picture" + i + ".png");
			}
		}
	}

	Drawable[] unitBack;

	View exit, relativeLayout;

	@Override
	public void state(int index, byte type) {

		switch (index) {
		case 14:
			// Tutorial step 14, confirmed with type 1, moves teachId to the next step, closes the
			// dialog and resumes logic.system. The step number matches the coordinates set by
			// setTeachXY.
			if (type == 1) {
				Info.teachId++;
				this.dismiss();
				logic.pictureView = null;
				logic.system.onStart();
				logic.addDelay();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void action(int index, int[] value, MotionEvent event) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		// Only ACTION_UP acts here. Every event, whatever its type, is still passed on to
		// BaseDialog.onTouch.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (id) {
			case R.id.tab1:
			case R.id.tab2:
			case R.id.tab3:
			case R.id.tab4:
				this.keyTab(id, false);
				break;
			case R.id.armor1:
			case R.id.armor2:
			case R.id.armor3:
			case R.id.armor4:
			case R.id.armor5:
			case R.id.armor6:
			case R.id.armor7:
			case R.id.armor8:
			case R.id.armor9:
			case R.id.armor10:
				this.keyArmor(id);
				break;
			case R.id.arm1:
			case R.id.arm2:
			case R.id.arm3:
			case R.id.arm4:
			case R.id.arm5:
			case R.id.arm6:
				this.keyArm(id);
				break;
			case R.id.exit:
				this.dismiss();
				// After dismissing, the backgrounds are set to null so these views no longer hold
				// the shared background and exit bitmaps.
				relativeLayout.setBackgroundDrawable(null);
				exit.setBackgroundDrawable(null);
				logic.pictureView = null;
				logic.addDelay();
				break;
			default:
				break;

			}
		}
		return super.onTouch(v, event);
	}

	/**
	 * Nine armor markers for ten armor slots and five weapon markers for six weapon slots; marker
	 * k is the one animated when slot k+1 is the first locked slot after an unlocked one.
	 */
	int[] armorJian = { R.id.imageView1, R.id.imageView2, R.id.imageView3,
			R.id.imageView4, R.id.imageView5, R.id.imageView6,
			R.id.imageView7, R.id.imageView8, R.id.imageView9 };

	int[] armJian = { R.id.imageView10, R.id.imageView11, R.id.imageView12,
			R.id.imageView13, R.id.imageView14 };

	public Runnable mTeachRun = new Runnable() {
		@Override
		public void run() {
			if(GameLogic.isTeach) {
				short teachId = Info.teachId;
			}
		}
	};

	public void setTeachXY(int teachId, boolean isTeach) {
		// 设置教学界面需要的现实坐标
		if(!isTeach) return;
		short left, right, x, y, top, bottom;
		View scrollView;

		// Each tutorial row stores one x,y pair per step, spaced teachLen apart: step 0 uses
		// indexes 0 and 1, and step 1 uses teachLen and teachLen+1.
		int len = Info.teachLen;
		int row = teachId;
		switch (teachId) {
		case 14:
			row = 14;
			byte step = 0;
			scrollView = findViewById(R.id.scrollView1);
			View iv = findViewById(R.id.armor2);
			left = (short)iv.getLeft();
			right = (short)iv.getRight();
			top = (short)iv.getTop();
			bottom = (short)iv.getBottom();
			// Example: armor2 spans left 100 to right 180 and top 20 to bottom 100, inside a
			// scroll view whose top is 300. Then x = 100-40 = 60 and y = 20+300-40 = 280.
			x = (short)(left - (right - left) / 2);
			y = (short)(top + scrollView.getTop() - (bottom - top) / 2);
			Info.teachInfo[row][step*len] = x;
			Info.teachInfo[row][step*len+1] = y;
			
			iv = findViewById(R.id.exit);
			step = 1;
			{
				left = (short)iv.getLeft();
				right = (short)iv.getRight();
				top = (short)iv.getTop();
				bottom = (short)iv.getBottom();
				// Example: exit spans 600 to 700 across and 10 to 60 down. Then x = 600+10 = 610
				// and y = 10-5 = 5. All values are cut to short.
				x = (short)(left + (right - left) / 10);
				y = (short)(top - (bottom - top) / 10);
			}
			Info.teachInfo[row][step*len] = x;
			Info.teachInfo[row][step*len+1] = y;
			
			break;
			
		}
	}
}
