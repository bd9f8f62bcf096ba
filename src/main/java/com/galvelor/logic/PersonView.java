/*
 * Runs the screen where the player picks a level of one map (infoId), a lead character and a
 * second character, then starts play. The bitmap arrays that init fills must be loaded before
 * onCreate reads them. onCreate then saves the current picks, fills in the map text and level
 * buttons, and posts handler runnables that redraw the sinew bars and timers, pulse a target
 * level, animate GO and start the tutorial. Taps go from onTouch through clickView to the key
 * handlers, which write the picks into static Info and GameLogic fields; setGOState shows GO once
 * the needed picks exist. keyGo charges sinew, assigns logic.oneal and logic.train, stops the
 * runnables and changes game state, while keyExit restores the saved picks and opens MapView.
 */
package com.galvelor.logic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.GameCore.Oneal;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Anim;
import com.galvelor.GameTool.Interface;
import com.galvelor.GameTool.MyProgress;
import com.galvelor.GameTool.PersonButton;
import com.galvelor.GameTool.Teach;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class PersonView extends BaseDialog implements Interface{
	/**
	 * operateType value for setPersonInfo that shows a character; CANCEL clears the slot instead.
	 */
	private static final byte SET = 0;

	/**
	 * Second argument to logic.sinewDown: sinewDown passes boss关 (1) when the chosen level is the
	 * map's last entry in Info.rmsLayer and 非boss关 (0) otherwise.
	 */
	private static final byte 非boss关 = 0;

	private static final byte boss关 = 1;

	/**
	 * Array lengths used by both init and clear, so the two always build arrays of the same size.
	 */
	public static byte wzLen = 4;

	public static byte backLen = 2;

	public static byte signLen = 2;

	public static byte chooseBackLen = 2;

	/**
	 * The background views set in onCreate; setDialogMiss detaches their drawables.
	 */
	View relativeLayout;

	View relativeLayout1;

	View exit;

	View linearLayout3;

	/**
	 * Container that changeLayout fills with the person list; it slides in on opening and out
	 * after a pick.
	 */
	RelativeLayout person_choose;

	public Bitmap[] levelWz;

	public Drawable[] levelBack;

	public Bitmap[] sign;

	public Bitmap[] chooseBack;

	/**
	 * Slot i of the person list shows character Info.personChoose[i].
	 */
	int[] personId = { R.id.person1, R.id.person2, R.id.person3, R.id.person4 };

	int[] personButton = { R.id.oneal_button, R.id.train_button };

	/**
	 * -1 while the person list is closed; otherwise ONEAL_SELECT or TRAIN_SELECT, which tells
	 * personChoose which slot a pick fills. Both button handlers open the list only while this is
	 * -1.
	 */
	byte person_list_state = -1;

	/**
	 * CANCEL shares value 1 with TRAIN_SELECT, and SET shares 0 with ONEAL_SELECT; setPersonInfo
	 * reads them from different parameters.
	 */
	private static final byte CANCEL = 1;

	private static final byte ONEAL_SELECT = 0;

	private static final byte TRAIN_SELECT = 1;

	/**
	 * Indexed by character id; the value is the number passed to getTextByHtml to fetch that
	 * character's name.
	 */
	public byte[] nameId = { 59, 60, 61, 62 };

	ImageView oneal_sign;

	TextView oneal_name;

	TextView oneal_level;

	MyProgress oneal_jin;

	TextView oneal_jin_count;
	
	ImageButton oneal_button;

	ImageView train_sign;

	TextView train_name;

	TextView train_level;

	MyProgress train_jin;

	TextView train_jin_count;
	
	ImageButton train_button;

	/**
	 * levelMax is the count of level buttons (4); selectedLevel is the highlighted button index,
	 * or -1 for none, and aimLevel is the pulsing target index, or -1 for none.
	 */
	private int[] levelId = { R.id.level1, R.id.level2, R.id.level3, R.id.level4 };

	private int levelMax = levelId.length;

	private int selectedLevel = -1;

	private int aimLevel = -1;

	/**
	 * Highest open level index, from getLevel.
	 */
	private byte mapLevel;

	/**
	 * Milliseconds used as the length of turnBig and turnsmal and as the base period of
	 * mRunnable1.
	 */
	int time = 400;

	/**
	 * Map index used with Info.mapName, Info.rmsLayer, Info.pictureDrop and the fValue rows.
	 */
	private int infoId;

	/**
	 * Sinew snapshots taken by keyGo before any charge.
	 */
	public byte onealSinewSaved;

	public byte trainSinewSaved;

	byte[] trainChoose;

	/**
	 * Set by state for tutorial steps 22 and 23 so that keyGo gives the charged sinew back.
	 */
	boolean isTeach;

	Teach teach;

	/**
	 * Both constructors only store the map index; the views are bound later in onCreate.
	 */
	public PersonView(MainThread maint, GameLogic g, int id) {
		super(maint, g);
		infoId = id;
	}

	public PersonView(MainThread mainactivity, GameLogic g, int theme, int id) {
		super(mainactivity, g, theme);
		infoId = id;
	}

	/**
	 * Dismisses whatever dialog logic.personView holds and clears that reference. It also removes
	 * the backgrounds that wrap the shared logic bitmaps.
	 */
	public void setDialogMiss() {
		 if (logic.personView != null) {
			 logic.personView.dismiss();
		 }
		relativeLayout.setBackgroundDrawable(null);
		exit.setBackgroundDrawable(null);
		linearLayout3.setBackgroundDrawable(null);
		relativeLayout1.setBackgroundDrawable(null);
		logic.personView = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_choose0);
		
		// The chosen-id list is reset to -1 each time the screen opens.
		for (int j = 0, len = Info.choosedId.length; j < len; j++) {
			Info.choosedId[j] = -1;
		}
		
		relativeLayout = findViewById(R.id.relativeLayout);
		relativeLayout.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), logic.backGround));
		relativeLayout1 = findViewById(R.id.relativeLayout1);
		relativeLayout1.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), logic.kuang));
		exit = findViewById(R.id.exit);
		exit.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), logic.exit));
		exit.setOnTouchListener(this);
		// 等级-精力
		linearLayout3 = findViewById(R.id.linearLayout3);
		linearLayout3.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), logic.kuang));
		// /人物 精力 消耗掉落选择界面

		set_person_before_choose();

		// setMapInfo must come before the runnables start, because it sets aimLevel and aimButton,
		// which mRunnable1 uses.
		setMapInfo();
		initChooseScreen();

		// The second-character slot is hidden on isQi maps and when the roster has only one
		// character.
		if (logic.isQi(infoId)||Info.chooseLen==1) {
			screenCancel();
		} 
		// mRunnable1 reposts every 2 * time ms, which fits turnBig followed by turnsmal, each
		// lasting time.
		Anim.turnBig.setDuration(time);

		Anim.turnsmal.setDuration(time);
		
		// initGo must run before setGOState and before any touch, since both read go.
		initGo();
		setGOState();
		// Starts the repeating sinew refresh and the one-shot tutorial check after delayTime.
		mHandler.postDelayed(mRunnable, delayTime);
		mHandler.postDelayed(mTeachRun, delayTime);

	}

	/**
	 * Copies, in order, the personChoose entries that differ from the lead and then forces the
	 * last entry to -1. For example, {0,1,2,3} with lead 2 gives {0,1,3,-1}. If the lead is
	 * absent, all four are copied and the fourth is overwritten.
	 */
	public byte[] getTrainChoose() {
		byte[] trainChoose = new byte[4];
		int filled = 0;
		for (int i = 0; i < 4; i++) {
			if (Info.personChoose[i] != Info.curOnealId) {
				trainChoose[filled] = Info.personChoose[i];
				filled++;
			}
		}
		trainChoose[3] = -1;
		return trainChoose;
	}

	/**
	 * Swaps the person list into person_choose and sets one slot per entry of data. A -1 entry
	 * empties its slot and switches the list to TRAIN_SELECT. Characters with rmsChoose 0 are
	 * flagged isLock; personChoose checks unlock status separately.
	 */
	public void setPersonList(byte data[], int type) {

		changeLayout(R.id.person_choose, R.layout.person_list);
		if (type == ONEAL_SELECT) {
			person_list_state = ONEAL_SELECT;
		} else {
			person_list_state = TRAIN_SELECT;
		}
		for (int i = 0; i < 4; i++) {
			PersonButton person = (PersonButton) findViewById(personId[i]);
			person
					.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
							.getResources(), chooseBack[0]));
			if (data[i] == -1) {
				person_list_state = TRAIN_SELECT;
				person.setImageBitmap(null);

			} else {
				if (Info.rmsChoose[data[i]] == 0) {
					person.isLock = true;
				}
				person.setImageBitmap(logic.head[data[i]]);
			}
			person.setOnTouchListener(this);
		}
		person_choose_enter();
	}

	public void setPersonInfo(int xml, int selectType, int operateType) {
		switch (operateType) {
		case SET:
			setName_Level(xml, selectType);

			break;
		case CANCEL:
			personCancel(selectType);
			break;
		default:
			break;
		}
	}

	/**
	 * setName_Level indexes logic.head, so Info.curOnealId must be a valid id here. A -1 second
	 * character only empties its slot.
	 */
	public void initPerson() {
		setName_Level(Info.curOnealId, 0);
		if (Info.curTrainId == -1) {
			personCancel(1);
		} else {
			setName_Level(Info.curTrainId, 1);
		}
	}

	/**
	 * Reads the level from the flat Info.rmsOnealValue table, which holds onealValueLen entries
	 * per character; with onealValueLen 10, xml 2 and vleLev 1, it reads entry 21. Setting
	 * curOneal or curTrain to -1 makes mRunnable redraw the new character's bar on its next tick,
	 * unless the sinew value itself is -1.
	 */
	public void setName_Level(int xml, int selectType) {
		if (selectType == ONEAL_SELECT) {
			oneal_button.setImageBitmap(logic.head[xml]);
			oneal_name.setText(AndroidUtil.getTextByHtml((byte) 1,
					"/wz/" + GameLogic.version + "/", nameId[xml], 0));
			int level = Info.rmsOnealValue[Info.onealValueLen * xml + GameLogic.vleLev];
			oneal_level.setText(AndroidUtil.getTextByHtml((byte) 2,
					"/count/usual/", level, 0));
			curOneal = -1;
		} else if (selectType == TRAIN_SELECT) {
			train_button.setImageBitmap(logic.head[xml]);
			train_name.setText(AndroidUtil.getTextByHtml((byte) 1, "/wz/"
					+ GameLogic.version + "/", nameId[xml], 0));
			int level = Info.rmsOnealValue[Info.onealValueLen * xml + GameLogic.vleLev];
			train_level.setText(AndroidUtil.getTextByHtml((byte) 2,
					"/count/usual/", level, 0));
			curTrain = -1;
		}
	}

	/**
	 * Clears only the head, name and level text; mRunnable hides the sinew bar once the id is -1.
	 */
	public void personCancel(int selectType) {
		if (selectType == ONEAL_SELECT) {
			oneal_button.setImageBitmap(null);
			oneal_name.setText(null);
			oneal_level.setText(null);
		} else if (selectType == TRAIN_SELECT) {
			train_button.setImageBitmap(null);
			train_name.setText(null);
			train_level.setText(null);
		}
	}

	/**
	 * The sinew bar and timer of this slot are left to mRunnable, which hides them while
	 * curTrainId is -1.
	 */
	public void screenCancel() {
		train_sign.setVisibility(View.INVISIBLE);
		
		train_button.setVisibility(View.INVISIBLE);
		train_name.setVisibility(View.INVISIBLE);
		train_level.setVisibility(View.INVISIBLE);
	}

	/**
	 * touchState is 1 for GO, and for the pulsing target level while taskOnMap is set, and 0 for
	 * everything else; it is set before super.onTouch runs. Actions fire only on ACTION_UP.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if ((SmallMapView.taskOnMap
				&& aimButton != null && v.getId() == aimButton.getId())
				|| go.getId() == v.getId()) {
			touchState = 1;
		}else {
			touchState = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int id = v.getId();
			clickView(v, id);
		}

		return super.onTouch(v, event);
	}

	private void clickView(View v, int id) {
		switch (id) {

		case R.id.exit:
			keyExit();
			break;
		case R.id.level1:
		case R.id.level2:
		case R.id.level3:
		case R.id.level4:
			keyLevel(id);
			break;
		case R.id.oneal_button:
			keyOneal_button();
			break;
		case R.id.train_button:
			keyTrain_button();
			break;
		case R.id.go:
			keyGo();
			break;

		case R.id.person1:
		case R.id.person2:
		case R.id.person3:
		case R.id.person4:
			personChoose(id);
			break;
		default:
			break;
		}
	}

	/**
	 * Tapping the level that is already selected returns early without calling setGOState.
	 * Otherwise the old highlight goes back to levelBack[0] and the new one gets levelBack[1].
	 */
	private void keyLevel(int id) {
		for (int i = 0, len = levelId.length; i < len; i++) {
			if (id == levelId[i]) {
				if (selectedLevel == i) {
					return;
				}
				if (selectedLevel != -1) {
					ImageView levelView = (ImageView) findViewById(levelId[selectedLevel]);
					levelView.setBackgroundDrawable(levelBack[0]);
				}
				ImageView levelView = ((ImageView) findViewById(levelId[i]));
				levelView.setBackgroundDrawable(levelBack[1]);
				selectedLevel = i;
				// rmsOnealEvent[4] becomes 1 only for the map's last level; for example, with
				// rmsLayer length 4, only level4 (i = 3) sets it. setLevelPicture reads this flag,
				// while sinewDown recomputes the same test from Info.mapLevel.
				if (selectedLevel == Info.rmsLayer[infoId].length-1) {
					Info.mapLevel = (byte) i;
					GameLogic.rmsOnealEvent[4] = 1;
				} else {
					Info.mapLevel = (byte) i;
					GameLogic.rmsOnealEvent[4] = 0;
				}
				setLevelPicture();
				break;
			}
		}
		setGOState();
	}

	private void keyTrain_button() {
		if (person_list_state == -1) {
			setPersonList(Info.personChoose, TRAIN_SELECT);
		}
	}

	/**
	 * The lead cannot be changed on isQi maps or with a single-character roster; only the isQi
	 * case shows a toast.
	 */
	private void keyOneal_button() {
		if ((person_list_state == -1) && !logic.isQi(infoId)
				&& Info.chooseLen != 1) {
			setPersonList(Info.personChoose, ONEAL_SELECT);
		} else {
			if (logic.isQi(infoId)) {
				main.showToast(Tool.getString(MainThread.getContextInstance(), R.string.骑龙关));
			}
		}
	}

	/**
	 * Does nothing while the list is closed. A locked slot shows a tip and leaves the list open.
	 */
	private void personChoose(int id) {
		if (person_list_state != -1) {
			for (int i = 0; i < 4; i++) {
				if (personId[i] == id) {
					if (!isChangeState(person_list_state, i)) {
						String string = Tool.getString(MainThread.getContextInstance(), R.string.角色未开启);
						Tool.tipView(string, new byte[]{0,0,1});
						return;
					}
					switch (person_list_state) {
					case ONEAL_SELECT:
						Info.curOnealId = Info.personChoose[i];
						setPersonInfo(Info.curOnealId, 0, 0);
						// Picking for one slot the character already in the other slot empties the
						// other slot, so the same character never fills both.
						if (Info.curOnealId == Info.curTrainId) {
							Info.curTrainId = -1;
							setPersonInfo(Info.curTrainId, 1, CANCEL);
						}

						break;
					case TRAIN_SELECT:
						Info.curTrainId = Info.personChoose[i];
						setPersonInfo(Info.curTrainId, 1, SET);
						if (Info.curTrainId == Info.curOnealId) {
							Info.curOnealId = -1;
							setPersonInfo(Info.curOnealId, 0, CANCEL);
						}

						break;
					default:
						break;
					}
					person_choose_exit();
					break;
				}
			}
			setGOState();
		}
	}

	/**
	 * GO needs a selected level in every case. It also needs both characters, except on
	 * single-roster or isQi maps, where the second slot is hidden.
	 */
	public void setGOState() {
		// 这个是控制 GO 的 显示方式
		if ((Info.chooseLen == 1 || logic.isQi(infoId))
				&& selectedLevel != -1) {
			go.setVisibility(View.VISIBLE);
		} else {
			if (Info.curOnealId != -1 && Info.curTrainId != -1 && selectedLevel != -1) {
				go.setVisibility(View.VISIBLE);
			} else {
				go.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * fillAfter keeps the container at the end of the exit animation. Resetting the state to -1
	 * lets the slot buttons open the list again.
	 */
	private void person_choose_exit() {
		person_choose.startAnimation(Anim.exit);
		person_choose.getAnimation().setFillAfter(true);
		person_choose.getAnimation().setFillBefore(false);
		person_list_state = -1;
	}

	public void person_choose_enter() {
		person_choose.startAnimation(Anim.enter);
	}

	/**
	 * Stops the runnables and dismisses the screen, then puts back the picks saved by
	 * set_person_before_choose, so choices made here are dropped.
	 */
	public void keyExit() {
		removeRunnable();
		Info.curOnealId = Info.beOnealSelect;
		Info.curTrainId = Info.beTrainSelect;
		logic.mapView = new MapView(main, logic);
		logic.mapView.show();
	}

	public void keyGo() {

		// Stamina is snapshotted before any charge. sinewProcess uses it to undo a half-done
		// charge, and a tutorial run uses it to give the stamina back.
		onealSinewSaved = Info.sinew[Info.curOnealId];
		if (Info.curTrainId != -1)
			trainSinewSaved = Info.sinew[Info.curTrainId];
		// 帮助我们规类角色精力值
		if (Info.curOnealId != -1) {
			// Each case charges the lead through sinewProcess, which returns true on failure. A
			// failure leaves a tip open and returns before logic.oneal is reassigned, so the game
			// state does not change.
			switch (Info.curOnealId) {
			case 0:
				if (!sinewProcess(logic.moJian)) {
					logic.oneal = logic.moJian;
					logic.oneal.isTrain = false;
					logic.oneal.setType(0);
				} else {
					return;
				}
				break;
			case 1:
				if (!sinewProcess(logic.kuangZhan)) {
					logic.oneal = logic.kuangZhan;
					logic.oneal.isTrain = false;
					logic.oneal.setType(0);
				} else {
					return;
				}
				break;
			case 2:
				if (!sinewProcess(logic.faShi)) {
					logic.oneal = logic.faShi;
					logic.oneal.isTrain = false;
					logic.oneal.setType(0);
				} else {
					return;
				}
				break;
			case 3:
				if (!sinewProcess(logic.gongShou)) {
					logic.oneal = logic.gongShou;
					logic.oneal.isTrain = false;
					logic.oneal.setType(0);
				} else {
					return;
				}
				break;
			}

		}

		// No second character is set when none was chosen, on isQi maps, or on map 0, so no sinew
		// is charged for one in those cases.
		if (!(Info.curTrainId != -1) || logic.isQi(infoId) || infoId == 0) {
			logic.train = null;
		} else {
			switch (Info.curTrainId) {
			case 0:
				if (!sinewProcess(logic.moJian)) {
					logic.train = logic.moJian;
					logic.train.setType(1);
					logic.train.isTrain = true;
				} else {
					return;
				}
				break;
			case 1:
				if (!sinewProcess(logic.kuangZhan)) {
					logic.train = logic.kuangZhan;
					logic.train.isTrain = true;
					logic.train.setType(1);
				} else {
					return;
				}
				break;
			case 2:
				if (!sinewProcess(logic.faShi)) {
					logic.train = logic.faShi;
					logic.train.isTrain = true;
					logic.train.setType(1);
				} else {
					return;
				}
				break;
			case 3:
				if (!sinewProcess(logic.gongShou)) {
					logic.train = logic.gongShou;
					logic.train.isTrain = true;
					logic.train.setType(1);
				} else {
					return;
				}
				break;
			}

		}
		removeRunnable();
		// Records this map in GameLogic.count at subNextToll before the state switch.
		GameLogic.count[GameLogic.subNextToll] = infoId;
		// Tutorial runs give back what was charged, using the snapshots.
		if (isTeach) {
			if (Info.curOnealId != -1)
				Info.sinew[Info.curOnealId] = onealSinewSaved;
			if (Info.curTrainId != -1)
				Info.sinew[Info.curTrainId] = trainSinewSaved;
		}
		// setPersonUse reads logic.oneal and logic.train, so it must follow the assignments above.
		setPersonUse();
		logic.gameStateChangeTo((short) 7, 0);

	}

	/**
	 * Returns true when the charge failed. On failure it restores both snapshots and opens a Tip,
	 * but only if none is already showing. The message ends with a placeholder space, then
	 * cost/owned; for example, if s has length 30, zuanSign is 30, " 5/" makes start 33, and an
	 * owned count of 12 colors range 33–35 green.
	 */
	private boolean sinewProcess(final Oneal o) {
		String s = "";
		boolean failed = false;
		if (!sinewDown(o)) {
			if (Info.curOnealId != -1)
				Info.sinew[Info.curOnealId] = onealSinewSaved;
			if (Info.curTrainId != -1)
				Info.sinew[Info.curTrainId] = trainSinewSaved;
			if (tipView == null) {
				tipView = new Tip(main, logic);
				tipView.show();
				s += Info.DigName[o.style] + Tool.getString(MainThread.getContextInstance(), R.string.精力不足);
				s += Tool.getString(MainThread.getContextInstance(), R.string.恢复精力) + Info.sinewCount
						+ "\n";
				int zuanSign = s.length();
				s += " " + Info.sinewZuan + "/";
				int start = s.length();
				s += Info.zuanCount;
				SpannableStringBuilder style = new SpannableStringBuilder(s);
				if (Info.zuanCount < Info.sinewZuan) {
					Tool.setTextColor(style, start, s.length(), Color.RED);
				} else {
					Tool.setTextColor(style, start, s.length(), Color.GREEN);
				}
				// The placeholder space at zuanSign is replaced by the diamond icon.
				Tool.setImgStyle(style, zuanSign, zuanSign + 1, R.drawable.zuan1);
				tipView.setContent(style);
				// Left button: when diamonds are short it calls logic.smsView(1); otherwise it
				// pays sinewZuan for sinewCount sinew on that character. It does not retry the
				// charge, so GO must be pressed again. Both buttons null tipView so a later
				// failure can open a new tip.
				tipView.setButtonL(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (Info.zuanCount < Info.sinewZuan) {
							logic.smsView(1);
						} else {
							Info.zuanCount -= Info.sinewZuan;
							Info.sinew[o.style] += Info.sinewCount;
							GameLogic.saveType = 0;
						}
						if (tipView != null) {
							tipView.dismiss();
						} else {
							dialog.dismiss();
						}
						tipView = null;
					}
				});
				tipView.setButtonR(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (tipView != null) {
							tipView.dismiss();
						} else {
							dialog.dismiss();
						}
						tipView = null;
					}
				});
			}
			failed = true;
		}
		return failed;
	}

	/**
	 * Picks the cost category from whether Info.mapLevel is the map's last level. Returns false
	 * when logic.sinewDown returns false.
	 */
	public boolean sinewDown(Oneal o) {
		boolean charged = true;
		if (Info.mapLevel == Info.rmsLayer[infoId].length-1) {
			if (!logic.sinewDown(o.style, boss关))
				charged = false;
		} else {
			if (!logic.sinewDown(o.style, 非boss关))
				charged = false;
		}
		return charged;
	}

	/**
	 * The pulse is stopped only when it was started for this map, matching the condition in
	 * setMapInfo. The sinew refresh always stops, and then the screen is dismissed.
	 */
	public void removeRunnable() {
		if (SmallMapView.taskOnMap
				&& SmallMapView.taskLevelId==infoId) {
			mHandler.removeCallbacks(this.mRunnable1);
		}
		mHandler.removeCallbacks(this.mRunnable);
		setDialogMiss();
	}

	/**
	 * Only the unlock flag of the character in slot index decides; the state parameter is not
	 * read.
	 */
	public boolean isChangeState(byte person_list_state, int index) {
		return Info.rmsChoose[Info.personChoose[index]] == 1;
	}

	/**
	 * Replaces the arrays with new arrays of the same lengths whose elements are all null, so the
	 * loaded bitmaps are no longer referenced here.
	 */
	@Override
	public void clear() {
		levelWz = new Bitmap[wzLen];
		levelBack = new Drawable[backLen];
		sign = new Bitmap[signLen];
		chooseBack = new Bitmap[chooseBackLen];
	}

	@Override
	public void init() {
		{
			// Loads four consecutively numbered images for the level buttons, two for the slot
			// signs and back0/back1 for the slot backgrounds.
			levelWz = new Bitmap[wzLen];
			for (int i = 0; i < wzLen; i++) {
				levelWz[i] = AndroidUtil.readBitMap("/wz/", (i + 69) + "");
			}

			levelBack = new Drawable[backLen];
			int tab1[] = { R.drawable.tab0, R.drawable.tab1 };
			for (int i = 0; i < backLen; i++) {
				levelBack[i] = getContext().getResources().getDrawable(tab1[i]);
			}

			sign = new Bitmap[signLen];
			for (int i = 0; i < signLen; i++) {
				sign[i] = AndroidUtil.readBitMap("/wz/", (i + 37) + "");
			}

			chooseBack = new Bitmap[chooseBackLen];
			for (int i = 0; i < chooseBackLen; i++) {
				chooseBack[i] = AndroidUtil.readBitMap("/interface/back" + i
						+ ".png");
			}
			// The shared bitmaps are loaded only when null, so later openings reuse them.
			if (Info.suo1 == null) {
				Info.suo1 = AndroidUtil.readBitMap("/interface/suo1.png");
			}
			if (logic.kuang == null) {
				logic.kuang = AndroidUtil.readBitMap("/interface/kuang.png");
			}
			if (logic.backGround == null) {
				logic.backGround = AndroidUtil
						.readBitMap("/interface/background.png");
			}
			if (logic.exit == null) {
				logic.exit = AndroidUtil.readBitMap("/interface/exit.png");
			}

		}
	}

	/**
	 * isQi maps get a second title line that uses the count text's size and a colour from
	 * Info.propLevelColor. The count line reads done / total from getMapCount and the rmsLayer
	 * length.
	 */
	public void setMapInfo() {

		TextView mapName = (TextView) findViewById(R.id.mapname);
		TextView mapCount = (TextView) findViewById(R.id.count);
		int suffixStart = -1;
		String name = Info.mapName[infoId];
		if (logic.isQi(infoId)) {
			suffixStart = name.length();
			name += "\n(" + Tool.getString(MainThread.getContextInstance(), R.string.骑龙关卡) + ")";
		}
		SpannableStringBuilder style = new SpannableStringBuilder(name);
		if (suffixStart != -1) {
			Tool.setTextSize(style, suffixStart, name.length(), (int) mapCount
					.getTextSize());
			Tool.setTextColor(style, suffixStart, name.length(),
					Info.propLevelColor[5]);
		}
		mapName.setText(style);
		mapCount.setText(Tool.getString(MainThread.getContextInstance(), R.string.完成度) + getMapCount(infoId) + " / "
				+ (Info.rmsLayer[infoId].length));

		// Buttons above mapLevel are hidden; the others get the normal background, a picture and
		// the touch listener.
		mapLevel = getLevel(infoId);
		for (int i = 0; i < levelMax; i++) {
			ImageView levelButton = (ImageView) findViewById(levelId[i]);
			if (i > mapLevel) {
				levelButton.setVisibility(View.INVISIBLE);
			} else {
				levelButton.setBackgroundDrawable(levelBack[0]);
				levelButton.setImageBitmap(levelWz[i]);
				levelButton.setOnTouchListener(this);
			}
		}

		if(SmallMapView.taskOnMap
				&& SmallMapView.taskLevelId==infoId){
			aimLevel = mapLevel;
			// The highest open level pulses while SmallMapView.taskOnMap points at this map.
			aimButton = (ImageView)findViewById(levelId[mapLevel]);
			mHandler.postDelayed(mRunnable1, 100L);
		}
	}

	/**
	 * boss关 是显示不一样的 掉落的东西
	 */
	private void setLevelPicture() {
		// Fills the cost line and the enemy level range, and on the last level also the drops. Map
		// 12 reads fValue row 23 once rmsOnealEvent[2] reaches 5. That local infoId is also used
		// by the diamond checks below, while rmsLayer and pictureDrop use this.infoId.
		TextView level = (TextView) findViewById(R.id.level);
		TextView picture = (TextView) findViewById(R.id.picture);
		int[] color = new int[] { Color.RED, Color.GREEN };
		
		String levelStr = Tool.getString(MainThread.getContextInstance(), R.string.精力消耗);
		if (GameLogic.rmsOnealEvent[4] == 1) {
			levelStr +=Info.useBoss;
		}else
			levelStr +=Info.useUsual;
		levelStr += "\n" + Tool.getString(MainThread.getContextInstance(), R.string.敌人等级);
		int levelStart = levelStr.length();
		int infoId = this.infoId;
		if (GameLogic.rmsOnealEvent[2]>=5&&this.infoId ==12) {
			infoId = 23;
		}
		// Each fValue row holds a lower and an upper bound at offsets 2 and 3, both raised by
		// mapLevel * stepLevel. For example, 10 and 14 with stepLevel 3 at mapLevel 2 show "LV  16
		// ----- LV20"; equal bounds show one value.
		if (Info.fValue[infoId*Info.fValueLen+2]==Info.fValue[infoId*Info.fValueLen+3]) {
			levelStr += "LV  "+ (Info.fValue[infoId*Info.fValueLen+3]+Info.mapLevel*Info.stepLevel);
		}else
		levelStr += "LV  "+ (Info.fValue[infoId*Info.fValueLen+2]+Info.mapLevel*Info.stepLevel) +" ----- LV"+ (Info.fValue[infoId*Info.fValueLen+3]+Info.mapLevel*Info.stepLevel);
		SpannableStringBuilder style = new SpannableStringBuilder(levelStr);
		Tool.setTextColor(style, levelStart, levelStr.length(), color[0]);
		level.setText(style);

		StringBuffer pictureStr = new StringBuffer();
		// pictureStr is still empty here, so pictureStart is always 0.
		int pictureStart = pictureStr.length();
		// Only the last level lists drops: the names of pictures not yet obtained. If none remain,
		// the text is cleared.
		if (Info.mapLevel == Info.rmsLayer[this.infoId].length-1) {
			// 如果当前是 没那个地图的 最末关（那么就要把)
			// 如果不是Boss则不掉钻石
			pictureStr.append(Tool.getString(MainThread.getContextInstance(), R.string.配方掉落));
			int count = 0;
			for (int i = 0; i < Info.pictureDrop[this.infoId].length; i++) {
				if (this.isUnGet(Info.pictureDrop[this.infoId][i])) {
					count++;
					pictureStr.append("  "
							+ Info.pictureName[Info.pictureDrop[this.infoId][i]]);
				}
			}
			if (count == 0) {
				// 如果 一个都沒沒有 則 不顯示
				pictureStr.setLength(0);
			}
			// The trailing space is where the diamond icon goes, so the icon replaces the string's
			// last character below.
			if (infoId==22) {
				pictureStr.append(Tool.getString(MainThread.getContextInstance(), R.string.钻石掉落)+" ");
			}
		}

		SpannableStringBuilder style1 = new SpannableStringBuilder(pictureStr);
		// When no icon is placed, the whole drop text is coloured green.
		if (infoId==22 && pictureStr.length() > 0) {
			Tool.setImgStyle(style1, pictureStr.length() -1, pictureStr.length(), R.drawable.zuan1);
		}else
		Tool.setTextColor(style1, pictureStart, pictureStr.length(), color[1]);
		picture.setText(style1);
	}

	public boolean isUnGet(int pictureId) {
		return (Info.rms_picture[pictureId] == 0);
	}

	// 在邮寄的过程中 人员可以进行替换 那么i这里需要对数据进行保存
	public void set_person_before_choose() {
		// Saves the current picks so keyExit can restore them. isQi maps then force lead 0 and no
		// second character.
		if (logic.isQi(infoId)) {
			Info.beOnealSelect = Info.curOnealId;
			Info.beTrainSelect = Info.curTrainId;
			Info.curOnealId = 0;
			Info.curTrainId = -1;
		}else
		{
			Info.beOnealSelect = Info.curOnealId;
			Info.beTrainSelect = Info.curTrainId;
		}
	}

	/**
	 * Binds both slots, each with chooseBack[0] as background. initPerson comes last because it
	 * writes to the views bound here.
	 */
	public void initChooseScreen() {
		oneal_sign = (ImageView) findViewById(R.id.oneal_sign);
		oneal_sign.setImageBitmap(sign[0]);
		oneal_button = (ImageButton) findViewById(R.id.oneal_button);
		oneal_button.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), chooseBack[0]));
		oneal_button.setOnTouchListener(this);
		oneal_name = (TextView) findViewById(R.id.oneal_name);
		oneal_level = (TextView) findViewById(R.id.oneal_level);
		oneal_jin = (MyProgress) findViewById(R.id.oneal_jin);
		oneal_jin_count = (TextView) findViewById(R.id.oneal_jin_count);
		train_sign = (ImageView) findViewById(R.id.train_sign);
		train_sign.setImageBitmap(sign[1]);
		train_button = (ImageButton) findViewById(R.id.train_button);
		train_button.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), chooseBack[0]));
		train_button.setOnTouchListener(this);
		train_name = (TextView) findViewById(R.id.train_name);
		train_level = (TextView) findViewById(R.id.train_level);
		train_jin = (MyProgress) findViewById(R.id.train_jin);
		train_jin_count = (TextView) findViewById(R.id.train_jin_count);
		person_choose = (RelativeLayout) findViewById(R.id.person_choose);
		initPerson();
	}

	/**
	 * Counts leading entries that are not 1 and stops at the first 1; for example, {2,2,1,0} gives
	 * 2.
	 */
	public int getMapCount(int mapId) {
		int len = Info.rmsLayer[mapId].length;
		int count = 0;
		for (int i = 0; i < len; i++) {
			if (Info.rmsLayer[mapId][i] != 1) {
				count++;
			} else {
				break;
			}
		}
		return count;
	}

	/**
	 * Returns the index just before the first 0, or the last index if there is no 0. For example,
	 * {1,1,0,0} gives 1, so level1 and level2 are shown. A leading 0 still gives 0, so the first
	 * level always shows.
	 */
	public byte getLevel(int mapId) {
		int len = Info.rmsLayer[mapId].length;
		byte level = 0;
		for (int i = 0; i < len; i++) {
			if (Info.rmsLayer[mapId][i] == 0) {
				break;

			} else {
				level = (byte) i;
			}
		}
		return level;
	}

	/**
	 * sinew_HF of -1 means no countdown, which shows an empty timer.
	 */
	public void setSinewTime() {
		if (Info.curOnealId != -1 && Info.sinew_HF[Info.curOnealId] != -1) {
			oneal_jin_count.setText(timeStr(Info.sinew_HF[Info.curOnealId]));
		} else {
			oneal_jin_count.setText("");
		}
		if (Info.curTrainId != -1 && Info.sinew_HF[Info.curTrainId] != -1) {
			train_jin_count.setText(timeStr(Info.sinew_HF[Info.curTrainId]));
		} else {
			train_jin_count.setText("");
		}
	}

	/**
	 * When f is true, the bar and timer are hidden and style is not read. Otherwise progress is a
	 * percentage; for example, sinew 45 of max 60 gives 75. The value drawn is stored so that
	 * mRunnable redraws only on a change.
	 */
	public void setSinewInfo(int style, int type, boolean f) {
		if (f) {
			if (type == 0) {
				oneal_jin.setVisibility(View.INVISIBLE);
				oneal_jin_count.setVisibility(View.INVISIBLE);
			} else {
				train_jin.setVisibility(View.INVISIBLE);
				train_jin_count.setVisibility(View.INVISIBLE);
			}
		} else {
			int progress = Info.sinew[style] * 100 / Info.sinewMax;
			if (type == 0) {
				oneal_jin.setVisibility(View.VISIBLE);
				oneal_jin_count.setVisibility(View.VISIBLE);
				oneal_jin.setProgress(progress);
				curOneal = Info.sinew[style];
			} else if (type == 1) {
				train_jin.setVisibility(View.VISIBLE);
				train_jin_count.setVisibility(View.VISIBLE);
				train_jin.setProgress(progress);
				curTrain = Info.sinew[style];
			}
		}
	}

	/**
	 * The sinew value last drawn per slot; -1 makes the next mRunnable tick redraw.
	 */
	int curOneal = -1;

	int curTrain = -1;

	/**
	 * Formats as "mm : ss", padding each part to two digits; for example, 125 gives "02 : 05" and
	 * 6000 gives "100 : 00". -1 gives "".
	 */
	public String timeStr(int seconds) {
		String text = "";
		int minute, second;
		if (seconds != -1) {
			minute = seconds / 60;
			second = seconds % 60;
			if (minute < 10) {
				text += "0" + minute;
			} else {
				text += minute;
			}
			text += " : ";
			if (second < 10) {
				text += "0" + second;
			} else {
				text += second;
			}
		}
		return text;
	}

	/**
	 *GO的事件
	 */
	public void setPersonUse() {
		// Marks each character that goes into play as used; logic.oneal must be set first.
		Info.personUse[logic.oneal.style] = 1;
		if (logic.train != null) {
			Info.personUse[logic.train.style] = 1;
		}
	}

	ImageButton go;

	AnimationDrawable goAnim;

	/**
	 * The cast needs R.drawable.battle to be an animation drawable. Starting it is put off by a
	 * 100 ms post.
	 */
	public void initGo() {
		go = (ImageButton) findViewById(R.id.go);
		go.setBackgroundResource(R.drawable.battle);
		go.setOnTouchListener(this);
		goAnim = (AnimationDrawable) go.getBackground();
		mHandler.postDelayed(mRunnable2, 100);
		
	}
	
	public Runnable mRunnable2 = new Runnable() {
		public void run() {
			startAnimation(goAnim);
		}
	};
	
	/**
	 * run() is called only when the animation is not already running.
	 */
	protected void startAnimation(AnimationDrawable animation) {
		if (animation != null && !animation.isRunning()) {
			animation.run();
		}
	}
	
	ImageView aimButton;
	/**
	 * While taskOnMap is set, the target level pulses: turnBig, then turnsmal from onAnimationEnd, and
	 * the next run is posted 2 * time later. Once the player has picked exactly that level, it
	 * only polls every time ms.
	 */
	public Runnable mRunnable1 = new Runnable() {
		// The loop ends by itself once taskOnMap is cleared, because nothing is reposted then.
		public void run() {
			if (SmallMapView.taskOnMap) {
				if (selectedLevel!=-1&&selectedLevel!=aimLevel||(selectedLevel == -1 && aimLevel!=-1)) {
					aimButton.startAnimation(Anim.turnBig);
					Anim.turnBig.setAnimationListener(PersonView.this);
					mHandler.postDelayed(mRunnable1, time*2);
				}else
					mHandler.postDelayed(mRunnable1, time);					
			}
		}
	};

	/**
	 * Ticks every 50 ms until removeRunnable. It redraws a bar only when its slot's sinew differs
	 * from the last drawn value, and it hides a bar whose slot is -1.
	 */
	public Runnable mRunnable = new Runnable() {
		public void run() {
			if (Info.curOnealId != -1 && curOneal != Info.sinew[Info.curOnealId]) {
				setSinewInfo(Info.curOnealId, 0, false);
			} else if(Info.curOnealId == -1){
				setSinewInfo(Info.curOnealId, 0, true);
			}
			if (Info.curTrainId != -1 && curTrain != Info.sinew[Info.curTrainId]) {
				setSinewInfo(Info.curTrainId, 1, false);
			}
			else if(Info.curTrainId == -1){
				setSinewInfo(Info.curTrainId, 1, true);
			}
			setSinewTime();
			mHandler.postDelayed(mRunnable, 50L);
		}
	};

	/**
	 * One-shot: for tutorial steps 22–24 on non-isQi maps it builds the Teach overlay on
	 * logic.personView and computes the target points. GO is hidden except in step 24.
	 */
	public Runnable mTeachRun = new Runnable() {
		public void run() {
			if (GameLogic.isTeach && !logic.isQi(infoId)) {
				/**
				 * 22 23 24
				 */
				switch (Info.teachId) {

				case 22:
				case 23:
				case 24:
					teach = new Teach(logic.personView);
					teach.setTeach(Info.teachId);
					setTeachXY(Info.teachId,true);
					teach.initTeach(logic.personView, R.id.personabsou);
					if (Info.teachId!=24) {
						go.setVisibility(View.INVISIBLE);
					}
					break;
				}

			}
		}
	};

	/**
	 * v[0] is the tutorial step. The level steps fall back to level 1 when no level is pulsing
	 * (aimLevel == -1).
	 */
	public void action(int index, int[] v, MotionEvent event) {
		// Each step calls the same handler a tap would, with setTouchEffect added for visual
		// feedback. Step 23 runs: open the lead list, pick slot 2, open the second list, pick slot
		// 1, then pick the level.
		switch (index) {
		case 22:
			switch (v[0]) {
			case 1:
				keyTrain_button();
				break;
			case 2:
				setTouchEffect(findViewById(R.id.person2));
				personChoose(R.id.person2);
				break;
			case 3:
				if (aimLevel == -1) {
					setTouchEffect(findViewById(levelId[0]));
					keyLevel(levelId[0]);
				}else
				{
					setTouchEffect(findViewById(levelId[aimLevel]));
					keyLevel(levelId[aimLevel]);
				}
				break;
			}

			break;
		case 23:
			switch (v[0]) {
			case 1:
				keyOneal_button();
				break;
			case 2:
				setTouchEffect(findViewById(R.id.person2));
				personChoose(R.id.person2);
				break;
			case 3:
				keyTrain_button();
				break;
			case 4:
				setTouchEffect(findViewById(R.id.person1));
				personChoose(R.id.person1);
				break;
			case 5:
				if (aimLevel == -1) {
					setTouchEffect(findViewById(levelId[0]));
					keyLevel(levelId[0]);
				}else
				{
					setTouchEffect(findViewById(levelId[aimLevel]));
					keyLevel(levelId[aimLevel]);
				}
				break;
			}
			break;
		case 24:
			switch (v[0]) {
			case 0:
				setTouchEffect(findViewById(levelId[0]));
				keyLevel(levelId[0]);
				break;
			}
			break;
		}
	}

	/**
	 * type 1 ends the step and starts play. 22 and 23 set isTeach, so the sinew comes back; 24
	 * does not set it, so its charge stays.
	 */
	public void state(int index, byte type) {
		switch (index) {
		case 22:
			if (type == 1) {

				Info.teachId += 1;
				isTeach = true;
				keyGo();

			}
			break;
		case 23:
			if (type == 1) {
				Info.teachId = 30;
				isTeach = true;
				keyGo();
			}
			break;
		case 24:
			if (type == 1) {
				Info.teachId = 7;
				keyGo();
			}
			break;
		}
	}

	/**
	 * Stores an x, y pair per tutorial step in teachInfo[teachId] at step * len. Some targets are
	 * shifted by WIDTH and HEIGHT. getLeft and getTop read 0 until layout has run, so this runs
	 * from the delayed post.
	 */
	public void setTeachXY(int teachId, boolean isTeach) {
		// Coordinates are cast to short. Targets that subtract WIDTH and HEIGHT are moved off the
		// view centre; for example, left 20, child left 100, width 80 and WIDTH 30 give 20 + 100 +
		// 40 - 30 = 130.
		final int WIDTH = Info.teachWidth;
		final int HEIGHT = Info.teachHeight;
		int len = Info.teachLen;
		int step = 0;

		if (isTeach) {
			switch (teachId) {
			
			case 22: {
				step = 0;
				View v1 = findViewById(R.id.relativeLayout2);
				View v = findViewById(R.id.linearLayout5);
				findViewById(R.id.linearLayout2);
				// The "en" version uses a quarter of the width instead of a half for the first
				// step.
				if (GameLogic.version.equals("en")) {
					Info.teachInfo[teachId][step * len] = (short) (v1.getLeft() + v.getLeft()
							+ (v.getRight() - v.getLeft() ) /4);
				}else
				{
					Info.teachInfo[teachId][step * len] = (short) (v1.getLeft() + v.getLeft()
							+ (v.getRight() - v.getLeft() ) /2);
				}
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getTop());
				step = 1;
				Info.teachInfo[teachId][step * len] = (short) (v1.getLeft() + v.getLeft()
						+ (v.getRight() - v.getLeft() ) /6);
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getTop()+(v.getBottom() - v.getTop()) /5);
				step = 2;
				v = findViewById(R.id.linearLayout5);
				Info.teachInfo[teachId][step * len] = (short) (v1.getLeft() + (v.getRight() - v.getLeft()) /2);
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getTop()+(v.getBottom() - v.getTop()) *4/7);
				step = 3;
				v1 = findViewById(R.id.relativeLayout1);
				View v2 = findViewById(R.id.relativeLayout3);
				if (aimLevel == -1) {
					v = findViewById(R.id.level1);
				}else
					v = findViewById(levelId[aimLevel]);
				Info.teachInfo[teachId][step * len] = (short) (v1.getLeft() + v.getLeft()+(v.getRight() - v.getLeft()) /2-WIDTH);
				Info.teachInfo[teachId][step * len + 1] = (short) (v2.getTop()+v1.getTop() + v.getTop()+(v.getBottom() - v.getTop()) /2-HEIGHT);
				step = 4;
				v1 = findViewById(R.id.relativeLayout2);
				v = findViewById(R.id.go);
				Info.teachInfo[teachId][step * len ] = (short) (v1.getLeft() + v.getLeft() +(v.getRight() - v.getLeft()) /2-WIDTH);
				// The GO target's y is measured up from the container's bottom by half of GO's
				// height.
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getBottom()-(v.getBottom() - v.getTop()) /2 -HEIGHT);
				
			}
				break;
			case 23: {
				step = 0;
				View v1 = findViewById(R.id.relativeLayout2);
				View v = findViewById(R.id.linearLayout4);
				Info.teachInfo[teachId][step * len] = (short) (v1.getLeft() + v.getLeft()
						+ (v.getRight() - v.getLeft() ) /2);
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getTop());
				step = 1;
				Info.teachInfo[teachId][step * len] = (short) (v1.getLeft() + v.getLeft()
						+ (v.getRight() - v.getLeft() ) /5);
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getTop()+(v.getBottom() - v.getTop()) /5);
				step = 2;
				v = findViewById(R.id.linearLayout5);
				Info.teachInfo[teachId][step * len] = (short) (v1.getLeft() + (v.getRight() - v.getLeft()) /2);
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getTop()+(v.getBottom() - v.getTop()) *4/7);
				step = 3;
				v1 = findViewById(R.id.relativeLayout2);
				v = findViewById(R.id.linearLayout5);
				Info.teachInfo[teachId][step * len] = (short) (v1.getLeft() + v.getLeft()
						+ (v.getRight() - v.getLeft() )/6);
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getTop()+(v.getBottom() - v.getTop()) /5);
				step = 4;
				v = findViewById(R.id.linearLayout5);
				Info.teachInfo[teachId][step * len] = (short) (v1.getLeft());
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getTop()+(v.getBottom() - v.getTop()) *4/7);
				step = 5;
				v1 = findViewById(R.id.relativeLayout1);
				View v2 = findViewById(R.id.relativeLayout3);
				if (aimLevel == -1) {
					v = findViewById(R.id.level1);
				}else
					v = findViewById(levelId[aimLevel]);
				Info.teachInfo[teachId][step * len] = (short) (v1.getLeft() + v.getLeft()+(v.getRight() - v.getLeft()) /2-WIDTH);
				Info.teachInfo[teachId][step * len + 1] = (short) (v2.getTop()+v1.getTop() + v.getTop()+(v.getBottom() - v.getTop()) /2-HEIGHT);
				step = 6;
				v1 = findViewById(R.id.relativeLayout2);
				v = findViewById(R.id.go);
				Info.teachInfo[teachId][step * len ] = (short) (v1.getLeft() + v.getLeft() +(v.getRight() - v.getLeft()) /2-WIDTH);
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getBottom()-(v.getBottom() - v.getTop()) /2 -HEIGHT);
				
			}
				break;
			case 24:
				step = 0;
				View v1 = findViewById(R.id.relativeLayout1);
				View v2 = findViewById(R.id.relativeLayout3);
				View v;
				if (aimLevel == -1) {
					v = findViewById(R.id.level1);
				}else
					v = findViewById(levelId[aimLevel]);
				Info.teachInfo[teachId][step * len] = (short) (v1.getLeft() + v.getLeft()+(v.getRight() - v.getLeft()) /2-WIDTH);
				Info.teachInfo[teachId][step * len + 1] = (short) (v2.getTop()+v1.getTop() + v.getTop()+(v.getBottom() - v.getTop()) /2-HEIGHT);
				
				step = 1;
				v1 = findViewById(R.id.relativeLayout2);
				v = findViewById(R.id.linearLayout4);
				// The "en" version places steps 1 and 2 at the left edges instead of at the
				// centres.
				if (GameLogic.version.equals("en")) {
					Info.teachInfo[teachId][step * len] = (short) (v1.getLeft());
				}else
				{
					Info.teachInfo[teachId][step * len] = (short) (v1.getLeft() + v.getLeft()
							+ (v.getRight() - v.getLeft() ) /2);
				}
				
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getTop()+(v.getBottom() - v.getTop()) /3);
				step = 2;
				v = findViewById(R.id.linearLayout3);
				if (GameLogic.version.equals("en")) {
					step = 2;
					Info.teachInfo[teachId][step * len] = (short) (v1.getLeft()+v.getLeft());
				}else
				{
					step = 2;
					Info.teachInfo[teachId][step * len] = (short) (v1.getLeft()+v.getLeft()+(v.getRight() - v.getLeft()) /2);
				}
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getTop() +v.getTop()-(v.getBottom() - v.getTop()) /2);
			
				step = 3;
				v1 = findViewById(R.id.relativeLayout2);
				v = findViewById(R.id.go);
				Info.teachInfo[teachId][step * len ] = (short) (v1.getLeft() + v.getLeft() +(v.getRight() - v.getLeft()) /2-WIDTH);
				Info.teachInfo[teachId][step * len + 1] = (short) (v1.getBottom()-(v.getBottom() - v.getTop()) /2 -HEIGHT);
				break;
			}
		}
	}

	/**
	 * Only turnBig's end chains turnsmal; turnsmal's end does nothing, so the next pulse comes
	 * from mRunnable1.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		// 当一次动画演播放结束
		if (animation == Anim.turnBig ) {
			aimButton.startAnimation(Anim.turnsmal);
		}
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}
}
