/*
 * Runs a dialog where the player picks one of up to four party members by tab and one of five
 * equipment slots, then sees the current item next to a preview of its upgrade and pays gold to
 * upgrade it. Equipment is stored in Info.equip at personId * 5 + slot. Slot 4 is the weapon and
 * reads the arm tables, and slots 0 to 3 read the armor tables. Tab and slot presses go through
 * keyTab and keyEquip into setPropUpInfo, which caches statAdd, mapAdd and the arm or armor result
 * that keyEquipUp later applies, so it must run after every change of tab, slot or equipment. init
 * must fill the drawable arrays before onCreate, and the teach steps drive these same methods
 * through action and state.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvelor.GameCore.Prop;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Interface;
import com.galvelor.GameTool.PictureButton;
import com.galvelor.GameTool.Teach;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

/**
 * Every button registers this dialog as its touch listener, so all presses arrive through onTouch
 * and clickView.
 */
public class EquipUpView extends BaseDialog implements Interface {
	View relativeLayout;// 背景
	/**
	 * Index 0 is the unselected tab background and index 1 the selected one; init loads both.
	 */
	Drawable[] tab;// tab
	int[] tabId = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };
	/**
	 * Tab label bitmaps, indexed by character id (an Info.personId entry) rather than by tab
	 * position.
	 */
	Bitmap[] tabWz;
	// 一二三四
	int tabSelect = -1;
	// 装备位置
	int[] equipId = { R.id.equip1, R.id.equip2, R.id.equip3,
			R.id.equip4, R.id.equip5 };
	/**
	 * Slot backgrounds: index 0 is normal and index 1 highlights the selected slot.
	 */
	Drawable[] unitBack;
	/**
	 * Selected slot, 0 to 4, where 4 is the weapon; initEquip resets it to 0 on every tab change.
	 */
	int equipSelect;
	/**
	 * Weapon produced by one upgrade of slot 4, set by setPropUpInfo: below the level cap it is
	 * the equipped Prop itself, and at the cap it is a new next-tier Prop.
	 */
	Prop arm;
	/**
	 * Counterpart of arm for slots 0 to 3, also set only by setPropUpInfo.
	 */
	Prop armor;
	Bitmap equipWz;
	ImageView tabView;
	/**
	 * cur shows the equipped item and up shows the upgrade result; setPropUpInfo refills both,
	 * including their lock flags.
	 */
	PictureButton cur;
	PictureButton up;
	View head;
	/**
	 * Shows the stat change of one upgrade as old value ----> new value.
	 */
	TextView tv0;
	TextView name;
	TextView content;
	TextView count;
	TextView cost;
	TextView curtv;
	TextView uptv;
	/**
	 * Frame animation taken from the imageView1 background in onCreate and started by mRunnable1.
	 */
	AnimationDrawable anim;
	Teach teach;
	// 空闲动画
	private Runnable mRunnable1 = new Runnable() {
		@Override
		public void run() {
			startAnimation(anim);
		}
	};
	// 教学
	public Runnable mTeachRun = new Runnable() {
		@Override
		public void run() {
			// Only teach ids 9, 15 and 20 open a Teach overlay here. It targets logic.equipUpView,
			// so that field must point at this dialog when the post fires, and setTeachXY fills
			// the step coordinates before initTeach is called.
			if (GameLogic.isTeach) {
				switch (Info.teachId) {
				case 9:
				case 15:
				case 20:
					teach = new Teach(logic.equipUpView);
					teach.setTeach(Info.teachId);
					setTeachXY(Info.teachId, true);
					teach.initTeach(logic.equipUpView, R.id.equipupabsout);
					break;
				default:
					break;
				}
			}
		}
	};
	Runnable initRun = new Runnable() {
		@Override
		public void run() {
		}
	};
	/**
	 * Amount one upgrade adds to the slot's physical stat (wap for the weapon, def for armor) and
	 * to the character's total; taken from table offset 4.
	 */
	int statAdd;
	/**
	 * Magic step of the weapon from arm table offset 5; it is applied only when the weapon's map
	 * is non-zero.
	 */
	int mapAdd;
	/**
	 * Builder reused by setPropInfo, which empties it on each call.
	 */
	StringBuffer text;
	View scrollView;
	/**
	 * Quality labels from R.array.gradeStr, loaded on first use and indexed by table offset 8.
	 */
	String gradeStr[];
	View exit;
	/**
	 * Row used for the next-tier lookup: itemId % 6 for weapons, getArmorTemp for armor.
	 */
	int picture_level;
	/**
	 * Non-null while the unlock prompt is open. keyEquipUp builds no second prompt until a button
	 * handler sets this back to null.
	 */
	Tip tipView;
	/**
	 * Unlock price, kept in a field so the prompt's left-button handler can compare it and deduct
	 * it later.
	 */
	int zuanCost;

	public EquipUpView(MainThread main, GameLogic logic) {
		super(main, logic);
	}

	public EquipUpView(MainThread main, GameLogic logic, int theme) {
		super(main, logic, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first, because every findViewById below looks up views in this layout.
		this.setContentView(R.layout.equipup);
		scrollView = findViewById(R.id.scrollView);
		scrollView.setBackgroundDrawable(Tool.changeBitToDraw(this.getContext().getResources(),
				logic.kuang));
		relativeLayout = findViewById(R.id.relativeLayout);
		relativeLayout.setBackgroundDrawable(Tool.changeBitToDraw(this.getContext().getResources(),
				logic.backGround));
		exit = (ImageButton) findViewById(R.id.exit);
		exit.setBackgroundDrawable(Tool.changeBitToDraw(this.getContext().getResources(),
				logic.exit));
		exit.setOnTouchListener(this);
		name = (TextView) findViewById(R.id.name);
		name.setBackgroundDrawable(Tool.changeBitToDraw(this.getContext().getResources(),
				logic.kuang));
		cur = (PictureButton) findViewById(R.id.cur);
		// unitBack and tab are filled by init; if init has not run, these fields are still null
		// here.
		cur.setBackgroundDrawable(unitBack[0]);
		up = (PictureButton) findViewById(R.id.up);
		up.setBackgroundDrawable(unitBack[0]);
		tv0 = (TextView) findViewById(R.id.tv0);
		tv0.setTextSize(Tool.sp2px(12, Info.density));
		cost = (TextView) findViewById(R.id.cost);
		cost.setTextSize(Tool.sp2px(10, Info.density));
		count = (TextView) findViewById(R.id.textView1);
		content = (TextView) findViewById(R.id.content);
		curtv = (TextView) findViewById(R.id.curtv);
		curtv.setTextSize(Tool.sp2px(11, Info.density));
		uptv = (TextView) findViewById(R.id.uptv);
		uptv.setTextSize(Tool.sp2px(11, Info.density));
		// Order matters: initTab prepares the tab views, then keyTab on tab1 moves tabSelect from
		// -1 to 0 before initEquip and setPropUpInfo use it as an index.
		setEquipUpButton();
		initTab();
		keyTab(R.id.tab1);
		View v = findViewById(R.id.imageView1);
		v.setBackgroundResource(R.drawable.tou);
		anim = (AnimationDrawable) v.getBackground();
		// Both runnables run on mHandler after delayTime, after onCreate returns; view positions
		// read by setTeachXY are 0 until layout.
		mHandler.postDelayed(mRunnable1, delayTime);
		mHandler.postDelayed(mTeachRun, delayTime);
	}

	public void initTab() {
		// Shows one tab per party member in Info.personId order and hides the rest. With two
		// members, tabs 3 and 4 become invisible and get no listener.
		int len = tabId.length;
		for (int i = 0; i < len; i++) {
			tabView = (ImageView) findViewById(tabId[i]);
			if (i < Info.personId.length) {
				if (i == 0) {
					tabView.setBackgroundDrawable(tab[1]);
				} else {
					tabView.setBackgroundDrawable(tab[0]);
				}
				// The label is chosen by character id, so if the first party id is 2, tab 0 shows
				// tabWz[2].
				tabView.setImageBitmap(tabWz[Info.personId[i]]);
				tabView.setOnTouchListener(this);
			}else{
				tabView.setVisibility(View.INVISIBLE);
			}
		}
		// tabView is only a loop temporary; clearing it means the field keeps no view.
		tabView = null;
	}

	public void setHead(Bitmap bit) {
		// Does nothing for a null bitmap. Otherwise the minimum size is the bitmap's doubled width
		// and height, passed through Tool.px2dip at 1.5f and then Tool.dip2px at Info.density, and
		// the bitmap becomes the background.
		if (bit != null) {
			// head is looked up once and reused on later calls.
			if (head == null) {
				head = findViewById(R.id.head);
			}
			int h = bit.getHeight() * 2;
			int w = bit.getWidth() * 2;
			h = Tool.px2dip(h, 1.5f);
			w = Tool.px2dip(w, 1.5f);
			h = Tool.dip2px(h, Info.density);
			w = Tool.dip2px(w, Info.density);
			head.setMinimumHeight(h);
			head.setMinimumWidth(w);
			head.setBackgroundDrawable(Tool.changeBitToDraw(this.getContext().getResources(),
					bit));
		}
	}

	/**
	 * Only visible tabs are checked. Pressing the tab that is already selected returns before
	 * initEquip, so the slot selection is kept.
	 */
	public void keyTab(int id) {
		// The loop bound is the party size, so ids of hidden tabs never match.
		int len = Info.personId.length;
		for (int i = 0; i < len; i++) {
			if (id == tabId[i]) {
				if (tabSelect == i) {
					return;
				}
				if (tabSelect != -1) {
					findViewById(tabId[tabSelect]).setBackgroundDrawable(tab[0]);
				}
				findViewById(tabId[i]).setBackgroundDrawable(tab[1]);
				tabSelect = i;
				// The portrait comes from Info.DigMap at the selected character's id.
				setHead(Info.DigMap[Info.personId[tabSelect]]);
				break;
			}
		}
		// Also reached when id matched no visible tab; in that case initEquip rebuilds the slots
		// for the unchanged tabSelect.
		initEquip();

	}

	public void initEquip() {
		// Rebuilds all five slot buttons for the current character, highlights and selects slot 0,
		// then refreshes the detail panes through setPropUpInfo.
		int i, len, imgId;
		len = equipId.length;
		PictureButton equip;
		for (i = 0; i < len; i++) {
			equip = (PictureButton) findViewById(equipId[i]);
			if (i == 0) {
				this.equipSelect = i;
				equip.setBackgroundDrawable(unitBack[1]);
			} else {
				equip.setBackgroundDrawable(unitBack[0]);
			}
			// Weapon slot: the image comes from imgProp[119] at arm table offset 0, the grade from
			// offset 8, and the lock flag from rms_picture_arm at the item id.
			if (i == 4) {
				imgId = Info.armInfo[Info.equip[Info.personId[tabSelect] * 5
						+ i].id
						* Info.armLen];
				equip.setImageBitmap(logic.gameView.imgProp[119][imgId]);
				equip.grade = Info.armInfo[Info.equip[Info.personId[tabSelect]
						* 5 + i].id
						* Info.armLen + 8];
				if (Info.rms_picture_arm[Info.equip[Info.personId[tabSelect] * 5 + i].id] == 0) {
					equip.isLock = true;
				} else {
					equip.isLock = false;
				}
			} else {
				// Armor slots read imgProp[3]. The lock index is id / 4, so ids 8 to 11 share
				// rms_picture_armor[2].
				imgId = Info.armorInfo[Info.equip[Info.personId[tabSelect] * 5
						+ i].id
						* Info.armorLen];
				equip.setImageBitmap(logic.gameView.imgProp[3][imgId]);
				equip.grade = Info.armorInfo[Info.equip[Info.personId[tabSelect]
						* 5 + i].id
						* Info.armorLen + 8];

				if (Info.rms_picture_armor[Info.equip[Info.personId[tabSelect] * 5 + i].id / 4] == 0) {
					equip.isLock = true;
				} else {
					equip.isLock = false;
				}
			}
			// equipCount carries the item level for PictureButton to draw.
			equip.equipCount=Info.equip[Info.personId[tabSelect]* 5 + i].level;
			equip.setOnTouchListener(this);
		}
		setPropUpInfo();
	}
	/*
	 * 通过装备的ID返回其在当前角色图鉴中的等级序号
	 */

	public int getArmorTemp(int id) {
		int i, len;
		len = Info.picture_armor.length;
		// The scan starts at the character's column, personId * 2, and steps one row of
		// Info.picture_armorLen, counting rows until a row holds id / 4. If nothing matches, the
		// result is the number of rows scanned. Example: id 13 gives 3; for personId 1 the scan
		// starts at index 2, and a match on the second row returns 1.
		i = Info.personId[tabSelect] * 2;
		int r = 0;
		id = id / 4;
		for (; i < len; i += Info.picture_armorLen) {
			if (id == Info.picture_armor[i]) {
				break;
			}
			r++;
		}
		return r;
	}

	/**
	 * A press on the slot that is already selected changes nothing. Otherwise the highlight moves
	 * and the panes refresh. Ids that are not slot buttons fall through.
	 */
	public void keyEquip(int id) {
		int i, len;
		len = equipId.length;
		for (i = 0; i < len; i++) {
			if (id == equipId[i]) {
				if (equipSelect != i) {
					findViewById(equipId[equipSelect]).setBackgroundDrawable(
							unitBack[0]);
					findViewById(equipId[i]).setBackgroundDrawable(unitBack[1]);
					equipSelect = i;
					setPropUpInfo();
				}
				break;
			}
		}
	}

	/**
	 * Charges and applies one upgrade of the selected slot. It relies on statAdd, mapAdd, arm and armor
	 * as last set by setPropUpInfo, so that must have run for the current tab and slot first. Slot
	 * 4 is the weapon and reads the arm tables; slots 0 to 3 read the armor tables.
	 */
	public void keyEquipUp() {
		int itemId = Info.equip[Info.personId[tabSelect] * 5 + equipSelect].id;
		int money;
		boolean isMax = false;
		boolean canUpgrade=true;
		if (equipSelect == 4) {
			// The price depends on the upgrade count, not the level. rms_equipCount holds every
			// upgrade done on this slot, tier changes included, and the price is for count + 1.
			money = logic.getEquipArmCount(Info.rms_equipCount[Info.personId[tabSelect]*	5+ equipSelect] + 1);
			// isMax means the item has reached its cap, table offset 2 minus 1, so the upgrade
			// swaps in the next tier. With a cap value of 10, level 9 triggers it.
			if (Info.equip[Info.personId[tabSelect] * 5 + equipSelect].level >= Info.armInfo[Info.armLen * itemId + 2] - 1) {
				isMax = true;
			}
		} else {
			money = logic.getEquipArmorCount(Info.rms_equipCount[Info.personId[tabSelect]*	5+ equipSelect] + 1);
			if (Info.equip[Info.personId[tabSelect] * 5 + equipSelect].level >= Info.armorInfo[Info.armorLen * itemId + 2] - 1) {
				isMax = true;
			}
		}
		// Not enough gold: logic.smsView(0) is called and nothing is changed.
		if (money > Info.rmsOnealValue[GameLogic.vleMoney]) {
			//金币不足
			logic.smsView(0);
		} else {
			if (equipSelect == 4) {
				// canUpgrade becomes false only when the next tier is needed (isMax) and that
				// item's picture flag is not 1. Below the cap, arm is the equipped item, so this
				// check never blocks.
				if (Info.rms_picture_arm[this.arm.id] == 1) {
					canUpgrade=true;
				}
				else{
					if(isMax==true){
						canUpgrade=false;
					}
				}
			} else {
				if (Info.rms_picture_armor[this.armor.id / 4] == 1) {
					canUpgrade=true;
				}
				else{
					if(isMax==true){
						canUpgrade=false;
					}
				}
			}
			// Blocked upgrade: a prompt offers to unlock the next tier for zuanCost. While an
			// earlier prompt is still open (tipView set), the press does nothing.
			if (canUpgrade==false) {
				if (tipView == null) {
					if (equipSelect == 4) {
						// Weapon rows in pictureInfo are offset by 25, so arm.id 3 reads row 28;
						// armor rows use armor.id / 4.
						zuanCost = Info.pictureInfo[(arm.id+25)*Info.pictureInfoLen+2];
					} else {
						zuanCost = Info.pictureInfo[(armor.id / 4)*Info.pictureInfoLen+2];
					}
					int[] color = { 0xff00ff00, 0xffff0000 };
					byte type = 0;
					String text = Tool.getString(
							MainThread.getContextInstance(), R.string.钻石开启)
							+ " ";
					// zuanSign is the index just past the trailing space, so the image span at
					// zuanSign - 1 replaces that space with the zuan1 icon. With a 4-character
					// label, cost 50 and count 30, the icon covers index 4 and "30" at 9 to 11
					// turns red.
					int zuanSign=text.length();
					text += ":" + zuanCost + "/";
					int start = text.length();
					text += Info.zuanCount;
					if (zuanCost > Info.zuanCount) {
						type = 1;
					}
					SpannableStringBuilder style = new SpannableStringBuilder(	text);
					Tool.setTextColor(style, start, text.length(), color[type]);
					Tool.setImgStyle(style, zuanSign-1, zuanSign, R.drawable.zuan1);
					tipView = new Tip(main, logic);
					tipView.show();
					tipView.setContent(style);
					tipView.setButtonL(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Checked again at click time against the current Info.zuanCount.
							if (zuanCost > Info.zuanCount) {
								//钻石不足
								logic.smsView(1);
							} else {
								// When rmsOnealEvent[2] is 1 and rmsOnealEvent[3] is at most 3,
								// the prompt closes and notOpen shows a message; nothing is
								// charged or unlocked.
								if (GameLogic.rmsOnealEvent[2] == 1&& (GameLogic.rmsOnealEvent[3] <= 3)) {
									if (tipView != null) {
										tipView.dismiss();
									} else {
										dialog.dismiss();
									}
									tipView = null;
									notOpen();
									return;
								}
								// Unlocking only charges zuanCost and sets the picture flags; the
								// upgrade itself needs another press. Weapons also set rms_picture
								// at arm.id + 25, and armor sets it at armor.id / 4.
								Info.zuanCount -= zuanCost;
								GameLogic.saveType = 0;
								if (equipSelect == 4) {
									Info.rms_picture_arm[arm.id] = 1;
									Info.rms_picture[arm.id+25] = 1;
								} else {
									Info.rms_picture_armor[armor.id / 4] = 1;
									Info.rms_picture[armor.id / 4] = 1;
								}
								Info.achievementCount[2]++;
								// Redraws the panes so the up preview loses its lock icon.
								setPropUpInfo();
							}
							// Each path through this handler ends with tipView set to null, which
							// lets the next blocked press build a new prompt.
							if (tipView != null) {
								tipView.dismiss();
							} else {
								dialog.dismiss();
							}
							tipView = null;
						}
					});
					tipView.setButtonR(new DialogInterface.OnClickListener() {
						@Override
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
			} else if (isMax) {
				// Weapon tier change: the character's totals gain statAdd, and mapAdd too when the
				// old weapon has magic. arm already holds old values plus these steps from
				// setPropUpInfo.
				if (equipSelect == 4) {
					Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleWATT] = Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleWATT]	+ statAdd;
					if (Info.equip[Info.personId[tabSelect] * 5 + equipSelect].map != 0) {
						Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleMATT] = Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleMATT]	+ mapAdd;
					}
					// replaceProp has to run before Info.equip is overwritten, because its first
					// argument is read from that entry.
					replaceProp(
							Info.equip[Info.personId[tabSelect] * 5	+ equipSelect], arm);
					Info.equip[Info.personId[tabSelect] * 5 + equipSelect] = arm;
					// Info.equipTemp indices 0, 1 and 2 are set when the new weapon's grade is 2,
					// 3 or 4; other grades set nothing.
					if (this.arm.grade == 2) {
						Info.equipTemp[0] = 1;
					}
					if (this.arm.grade == 3) {
						Info.equipTemp[1] = 1;
					}
					if (this.arm.grade == 4) {
						Info.equipTemp[2] = 1;
					}
					// weapId counts this character's weapon tier changes and names the image
					// reloaded into imgRes; armId 7 with weapId 3 loads /pic/7_3.png.
					Info.weapId[Info.personId[tabSelect]]++;
					// 替换武器图片
					logic.gameView.imgRes[Info.armId[Info.personId[tabSelect]]] = AndroidUtil
							.readBitMap("/pic/"
									+ Info.armId[Info.personId[tabSelect]]
									+ "_"
									+ Info.weapId[Info.personId[tabSelect]]
									+ ".png");
					// Gold is charged and the slot count raised only after the swap; setPropUpInfo
					// then recomputes arm for the new item.
					Info.rmsOnealValue[GameLogic.vleMoney] -= money;
					Info.rms_equipCount[Info.personId[tabSelect] * 5 + equipSelect]++;
					setEquipButtonInfo();
					setPropUpInfo();
					GameLogic.saveType = 0;
					Info.achievementCount[3]++;
					tv0Anim(tv0);
				} else {
					// Armor tier change: the character's DEF gains statAdd, and armor already
					// carries def + statAdd.
					Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleDEF] = Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleDEF]	+ statAdd;
					replaceProp(Info.equip[Info.personId[tabSelect] * 5+ equipSelect], armor);
					Info.equip[Info.personId[tabSelect] * 5 + equipSelect] = armor;
					Info.rmsOnealValue[GameLogic.vleMoney] -= money;
					GameLogic.saveType = 0;
					Info.rms_equipCount[Info.personId[tabSelect] * 5 + equipSelect]++;
					Info.achievementCount[3]++;
					setEquipButtonInfo();
					tv0Anim(tv0);
					setPropUpInfo();
				}
			} else {
				// Below the cap, the equipped Prop is changed in place: its stat and the
				// character's total each gain one step.
				if (equipSelect == 4) {
					Info.equip[Info.personId[tabSelect] * 5 + equipSelect].wap = Info.equip[Info.personId[tabSelect] * 5+ equipSelect].wap	+ statAdd;
					Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleWATT] = Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleWATT]	+ statAdd;
					if (Info.equip[Info.personId[tabSelect] * 5 + equipSelect].map != 0) {
						Info.equip[Info.personId[tabSelect] * 5 + equipSelect].map += mapAdd;
						Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleMATT] = Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleMATT]	+ mapAdd;
					}
				} else {
					Info.equip[Info.personId[tabSelect] * 5 + equipSelect].def = Info.equip[Info.personId[tabSelect] * 5 + equipSelect].def+ statAdd;
					Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleDEF] = Info.rmsOnealValue[Info.personId[tabSelect] * Info.onealValueLen + GameLogic.vleDEF]	+ statAdd;
				}
				Info.rms_equipCount[Info.personId[tabSelect] * 5 + equipSelect]++;
				GameLogic.saveType = 0;
				Info.achievementCount[3]++;
				// level rises after the stat changes; the following setPropUpInfo reads the new
				// level to decide isMax for the next press.
				Info.equip[Info.personId[tabSelect] * 5 + equipSelect].level++;
				Info.rmsOnealValue[GameLogic.vleMoney] -= money;
				setPropUpInfo();
				setEquipButtonInfo();
				tv0Anim(tv0);
			}
		}
	}

	public void replaceProp(Prop old, Prop replacement) {
		// Forwards to one of four character objects chosen by character id 0 to 3; any other id
		// changes nothing.
		switch (Info.personId[tabSelect]) {
		case 0:
			logic.moJian.replaceProp(old, replacement);
			break;
		case 1:
			logic.kuangZhan.replaceProp(old, replacement);
			break;
		case 2:
			logic.faShi.replaceProp(old, replacement);
			break;
		case 3:
			logic.gongShou.replaceProp(old, replacement);
			break;
		default:
			break;
		}
	}

	/*
	 * 更新装备img
	 */
	private void setEquipButtonInfo() {
		// Redraws only the selected slot after an upgrade. Here grade is read from the Prop, while
		// initEquip reads it from table offset 8.
		PictureButton p = (PictureButton) findViewById(equipId[equipSelect]);
		int imgId;
		if (equipSelect == 4) {
			imgId = Info.armInfo[Info.equip[Info.personId[tabSelect] * 5+ equipSelect].id* Info.armLen];
			p.setImageBitmap(logic.gameView.imgProp[119][imgId]);
		} else {
			imgId = Info.armorInfo[Info.equip[Info.personId[tabSelect] * 5+ equipSelect].id* Info.armorLen];
			p.setImageBitmap(logic.gameView.imgProp[3][imgId]);
		}
		p.grade = Info.equip[Info.personId[tabSelect]* 5 + equipSelect].grade;
		p.equipCount=Info.equip[Info.personId[tabSelect]* 5 + equipSelect].level;
		p.invalidate();
	}

	private void setPropUpInfo() {
		// Rebuilds both panes for the selected slot and caches statAdd, mapAdd and arm or armor
		// for keyEquipUp. The preview is the same item at level + 1, or at the cap a next-tier
		// item found in the picture tables. Names are set only when GameLogic.version is not "en".
		// The method ends with the cost line and setPropInfo.
		int itemId = Info.equip[Info.personId[tabSelect] * 5 + equipSelect].id;
		tv0.setText("");
		StringBuffer text = new StringBuffer();
		int temp;
		if (equipSelect == 4) {
			int curId = Info.armInfo[Info.equip[Info.personId[tabSelect] * 5	+ equipSelect].id* Info.armLen];
			// arm table offsets read here: 0 image index, 2 cap value, 4 physical step, 5 magic
			// step, 8 grade.
			this.statAdd = Info.armInfo[Info.equip[Info.personId[tabSelect] * 5+ equipSelect].id* Info.armLen + 4];
			this.mapAdd = Info.armInfo[Info.equip[Info.personId[tabSelect] * 5+ equipSelect].id* Info.armLen + 5];
			cur.grade = Info.armInfo[Info.equip[Info.personId[tabSelect] * 5+ equipSelect].id* Info.armLen + 8];
			cur.equipCount = Info.equip[Info.personId[tabSelect] * 5 + equipSelect].level;
			cur.setImageBitmap(logic.gameView.imgProp[119][curId]);

			temp = Info.equip[Info.personId[tabSelect] * 5 + equipSelect].id;
			if (Info.rms_picture_arm[temp] == 0) {
				cur.isLock = true;
			} else {
				cur.isLock = false;
			}

			if (!GameLogic.version.equals("en")) {
				curtv.setTextColor(Info.propLevelColor[cur.grade]);
				if (Info.equip[Info.personId[tabSelect] * 5 + equipSelect].level == 0) {
					curtv.setText(Info.armName[itemId]);
				} else {
					curtv.setText(Info.armName[itemId]+ "+ "+ Info.equip[Info.personId[tabSelect] * 5+ equipSelect].level);
				}
			}
			// For weapons, the index into the unlock table is itemId % 6; itemId 14 gives 2.
			picture_level = itemId % 6;
			if (Info.equip[Info.personId[tabSelect] * 5 + equipSelect].level >= Info.armInfo[Info.armLen * itemId+ 2] - 1) {
				// The next-tier weapon id sits at row picture_level + 1, column personId * 2, with
				// a row width of 8: itemId 14 for personId 1 reads index 3 * 8 + 2 = 26.
				curId = Info.picture_arm[(picture_level + 1) * 8+ Info.personId[tabSelect] * 2];
				this.arm = new Prop(curId, 1, -1);
				this.arm.wap = Info.equip[Info.personId[tabSelect] * 5+ equipSelect].wap + statAdd;
				this.arm.map = Info.equip[Info.personId[tabSelect] * 5+ equipSelect].map + mapAdd;
				// At the cap the preview count is the new Prop's own level; below the cap it is
				// level + 1.
				up.equipCount = this.arm.level;
			} else {
				this.arm = Info.equip[Info.personId[tabSelect] * 5	+ equipSelect];
				up.equipCount = this.arm.level+1;
			}
			curId = Info.armInfo[this.arm.id * Info.armLen];
			up.grade = Info.armInfo[this.arm.id* Info.armLen + 8];
			up.setImageBitmap(logic.gameView.imgProp[119][curId]);
			temp = this.arm.id;
			if (Info.rms_picture_arm[temp] == 0) {
				up.isLock = true;
			} else {
				up.isLock = false;
			}
			up.invalidate();
			if (!GameLogic.version.equals("en")) {
				this.uptv.setTextColor(Info.propLevelColor[this.arm.grade]);
				// A different id means a tier change, shown without a level suffix.
				if (this.arm.id != itemId) {
					this.uptv.setText(Info.armName[this.arm.id]);
				} else {
					this.uptv.setText(Info.armName[this.arm.id]+ " +" + (arm.level + 1));
				}
			}
			
			// Lines appear only for non-zero stats. The magic line starts on a new line when a
			// physical line comes before it.
			if (Info.equip[Info.personId[tabSelect] * 5 + equipSelect].wap != 0) {
				text.append(Tool.getString(MainThread.getContextInstance(),
						R.string.物攻));
				text.append(" "	+ Info.equip[Info.personId[tabSelect] * 5+ equipSelect].wap + "---->"+ (Info.equip[Info.personId[tabSelect] * 5+ equipSelect].wap + statAdd));
			}

			if (Info.equip[Info.personId[tabSelect] * 5 + equipSelect].map != 0) {
				if (text.length() > 0) {
					text.append("\n"+ Tool.getString(MainThread.getContextInstance(),
									R.string.魔攻));
				} else {
					text.append(Tool.getString(MainThread.getContextInstance(),
							R.string.魔攻));
				}
				text.append(" " + Info.equip[Info.personId[tabSelect] * 5+ equipSelect].map + "---->"+ (Info.equip[Info.personId[tabSelect] * 5+ equipSelect].map + mapAdd));
			}
			tv0.setTextColor(Info.propLevelColor[cur.grade]);
			tv0.setText(text);
			// Uses the same formula as keyEquipUp, so the displayed price is the one that will be
			// charged.
			int money = logic.getEquipArmCount(Info.rms_equipCount[Info.personId[tabSelect]	* 5 + equipSelect] + 1);
			setCostContent(money);
		} else {
			int curId = Info.armorInfo[Info.armorLen * itemId];
			// Armor sets only statAdd. mapAdd keeps its last value, but the armor path never reads
			// it.
			statAdd = Info.armorInfo[Info.equip[Info.personId[tabSelect] * 5+ equipSelect].id* Info.armorLen + 4];
			cur.grade = Info.armorInfo[Info.armorLen * itemId + 8];
			cur.equipCount = Info.equip[Info.personId[tabSelect] * 5 + equipSelect].level;
			cur.setImageBitmap(logic.gameView.imgProp[3][curId]);

			temp = itemId / 4;
			if (Info.rms_picture_armor[temp] == 0) {
				cur.isLock = true;
			} else {
				cur.isLock = false;
			}
			if (!GameLogic.version.equals("en")) {
				curtv.setTextColor(Info.propLevelColor[cur.grade]);
				if (Info.equip[Info.personId[tabSelect] * 5 + equipSelect].level == 0) {
					curtv.setText(Info.armorName[itemId]);
				} else {
					curtv.setText(Info.armorName[itemId]+ " +"+ Info.equip[Info.personId[tabSelect] * 5+ equipSelect].level);
				}
			}
			// The row count from getArmorTemp is used below with a literal row width of 8, which
			// matches the scan only while Info.picture_armorLen is 8.
			picture_level = getArmorTemp(itemId);
			if (Info.equip[Info.personId[tabSelect] * 5 + equipSelect].level >= Info.armorInfo[Info.armorLen * itemId+ 2] - 1) {
				// Armor ids come four to a table entry: id / 4 selects the entry and id % 4 the
				// offset, and the next-tier id keeps that offset. For itemId 13 and a table value of
				// 5, the new id is 5 * 4 + 1 = 21.
				curId = Info.picture_armor[(picture_level + 1) * 8 + Info.personId[tabSelect] * 2] * 4
						+ itemId % 4;
				this.armor = new Prop(curId, 0, itemId % 4);
				this.armor.def = Info.equip[Info.personId[tabSelect] * 5+ equipSelect].def + statAdd;
				up.equipCount = this.armor.level;
			} else {
				this.armor = Info.equip[Info.personId[tabSelect] * 5 + equipSelect];
				up.equipCount = this.armor.level+1;
			}
			curId = Info.armorInfo[this.armor.id * Info.armorLen];
			up.grade = Info.armorInfo[this.armor.id * Info.armorLen + 8];
			up.setImageBitmap(logic.gameView.imgProp[3][curId]);
			temp = this.armor.id / 4;
			if (Info.rms_picture_armor[temp] == 0) {
				up.isLock = true;
			} else {
				up.isLock = false;
			}
			up.invalidate();
			if (!GameLogic.version.equals("en")) {
				this.uptv.setTextColor(Info.propLevelColor[this.armor.grade]);
				if (this.armor.id != itemId) {
					this.uptv.setText(Info.armorName[this.armor.id]);
				} else {
					this.uptv.setText(Info.armorName[this.armor.id]+ " +" + (armor.level + 1));
				}
			}
			text.append(Tool.getString(MainThread.getContextInstance(),R.string.防御));
			temp = Info.equip[Info.personId[tabSelect] * 5 + equipSelect].def;
			// For def 40 and statAdd 6 this prints 40---->46, directly after the label with no
			// space.
			text.append(temp + "---->"+ (temp + statAdd));
			tv0.setTextColor(Info.propLevelColor[cur.grade]);
			tv0.setText(text);
			int money = logic.getEquipArmorCount(Info.rms_equipCount[Info.personId[tabSelect]* 5 + equipSelect] + 1);
			setCostContent(money);
		}
		setPropInfo();
	}

	private void setCostContent(int money) {
		// Builds "label:cost/gold" with the gold figure green, or red when gold is below cost,
		// which is exactly when keyEquipUp refuses. Cost 500 with 300 gold turns "300" red.
		int[] color = { 0xff00ff00, 0xffff0000 };
		byte type = 0;
		int start;
		StringBuffer s = new StringBuffer();
		s.append(Tool
				.getString(MainThread.getContextInstance(), R.string.金币)
				+ ":");
		s.append(money + "/");
		start = s.length();
		s.append(Info.rmsOnealValue[GameLogic.vleMoney]);
		if (Info.rmsOnealValue[GameLogic.vleMoney] < money) {
			type = 1;
		}
		SpannableStringBuilder style = new SpannableStringBuilder(s);
		Tool.setTextColor(style, start, s.length(), color[type]);
		cost.setText(style);
	}

	/**
	 * Colours the text using start/end pairs held in spanEdges: the quality line, the stat lines, then
	 * the extra attributes. A pair with equal ends gets no span.
	 */
	private void setPropInfo() {
		if (text == null) {
			text = new StringBuffer();
		}
		// Every pair starts at -1, and both branches set all six entries before the spans are
		// applied.
		int i, len, spanEdges[] = new int[6];
		int itemId = Info.equip[Info.personId[tabSelect] * 5 + equipSelect].id;
		text.delete(0, text.length());
		if (this.gradeStr == null) {
			this.gradeStr = Tool.getStringArray(MainThread
					.getContextInstance(), R.array.gradeStr);
		}
		int grade = Info.equip[Info.personId[tabSelect] * 5 + equipSelect].grade;
		for (i = 0; i < spanEdges.length; i++) {
			spanEdges[i] = -1;
		}
		if (equipSelect == 4) {
			name.setTextColor(Info.propLevelColor[grade]);
			name.setText(Info.armName[itemId]);
			spanEdges[0] = text.length();
			text.append(Tool.getString(MainThread.getContextInstance(),
					R.string.品质)
					+ gradeStr[Info.armInfo[Info.armLen* itemId + 8]]);

			// spanEdges[1] is taken after the quality line, so the quality text is coloured; the
			// stat lines begin at spanEdges[2].
			spanEdges[1] = text.length();
			spanEdges[2] = text.length();
			if (Info.equip[Info.personId[tabSelect] * 5 + equipSelect].wap != 0) {
				text.append("\n"+ Tool.getString(MainThread.getContextInstance(),
								R.string.物攻)+ Info.equip[Info.personId[tabSelect] * 5+ equipSelect].wap);
			}

			if (Info.equip[Info.personId[tabSelect] * 5 + equipSelect].map != 0) {
				text.append("\n"+ Tool.getString(MainThread.getContextInstance(),
								R.string.魔攻)+ Info.equip[Info.personId[tabSelect] * 5+ equipSelect].map);
			}
			spanEdges[3] = text.length();
			spanEdges[4] = text.length();
			// Extra attributes are up to five (name index, value) pairs at row offsets 9 to 18,
			// stopping early at -1. The values 3, 20, -1 give the single line shuXName[3]:20.
			i = Info.armLen * itemId + 9;
			len = Info.armLen * itemId + 19;
			for (; i < len; i += 2) {
				if (Info.armInfo[i] == -1) {
					break;
				}
				text.append("\n" + Info.shuXName[Info.armInfo[i]] + ":"
						+ Info.armInfo[i + 1]);
			}
			spanEdges[5] = text.length();
		} else {
			name.setTextColor(Info.propLevelColor[grade]);
			name.setText(Info.armorName[itemId]);
			spanEdges[0] = text.length();
			text.append(Tool.getString(MainThread.getContextInstance(),
					R.string.品质)
					+ gradeStr[Info.armorInfo[Info.armorLen * itemId + 8]]);

			spanEdges[1] = text.length();
			spanEdges[2] = text.length();
			text.append("\n"+ Tool.getString(MainThread.getContextInstance(),
					R.string.防御)+ Info.equip[Info.personId[tabSelect] * 5+ equipSelect].def);

			spanEdges[3] = text.length();
			spanEdges[4] = text.length();
			i = Info.armorLen * itemId + 9;
			len = Info.armorLen * itemId + 19;
			for (; i < len; i += 2) {
				if (Info.armorInfo[i] == -1) {
					break;
				}
				text.append("\n" + Info.shuXName[Info.armorInfo[i]] + ":"
						+ Info.armorInfo[i + 1]);
			}
			spanEdges[5] = text.length();
		}
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		// All three pairs get the same colour, propLevelColor at the equipped item's grade.
		for (i = 0; i < spanEdges.length; i += 2) {
			switch (i / 2) {
			case 0:
				if (spanEdges[i] != spanEdges[i + 1]) {
					Tool.setTextColor(style, spanEdges[i], spanEdges[i + 1],
							Info.propLevelColor[grade]);
				}
				break;
			case 1:
				if (spanEdges[i] != spanEdges[i + 1]) {
					Tool.setTextColor(style, spanEdges[i], spanEdges[i + 1],
							Info.propLevelColor[grade]);
				}
				break;
			case 2:
				if (spanEdges[i] != spanEdges[i + 1]) {
					Tool.setTextColor(style, spanEdges[i], spanEdges[i + 1],
							Info.propLevelColor[grade]);
				}
				break;
			}
		}
		content.setText(style);
	}

	/**
	 * 装备 设置Button
	 */
	public void setEquipUpButton() {
		ImageView ib;
		// The upgrade button R.id.equip shows equipWz over the unselected tab background. exit
		// gets this dialog as its touch listener again, as in onCreate.
		View exit = findViewById(R.id.exit);
		ib = (ImageView) findViewById(R.id.equip);
		ib.setBackgroundDrawable(tab[0]);		
		ib.setImageBitmap(equipWz);
		ib.setOnTouchListener(this);
		exit.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		// Clicks fire on release.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			clickView(id);
		}
		// super.onTouch still receives every event, including the release that triggered a click.
		return super.onTouch(v, event);
	}

	private void clickView(int id) {
		// Maps view ids to actions. exit closes the dialog and calls logic.addDelay, and other ids
		// do nothing.
		switch (id) {
		case R.id.exit:
			setDialogMiss();
			logic.addDelay();
			break;
		case R.id.tab1:
			keyTab(id);
			break;
		case R.id.tab2:
			keyTab(id);
			break;
		case R.id.tab3:
			keyTab(id);
			break;
		case R.id.tab4:
			keyTab(id);
			break;
		case R.id.equip1:
			keyEquip(id);
			break;
		case R.id.equip2:
			keyEquip(id);
			break;
		case R.id.equip3:
			keyEquip(id);
			break;
		case R.id.equip4:
			keyEquip(id);
			break;
		case R.id.equip5:
			keyEquip(id);
			break;
		case R.id.equip:
			keyEquipUp();
			break;
		default:
			break;
		}
	}

	/*
	 * 关闭窗口
	 */
	private void setDialogMiss() {
		// Dismisses through logic.equipUpView when it is set, otherwise this dialog. Then it drops
		// backgrounds that reference the shared bitmaps in logic and nulls logic.equipUpView,
		// which onStart and mTeachRun both read.
		if (logic.equipUpView != null) {
			logic.equipUpView.dismiss();
		} else {
			dismiss();
		}
		this.name.setBackgroundDrawable(null);
		relativeLayout.setBackgroundDrawable(null);
		scrollView.setBackgroundDrawable(null);
		exit.setBackgroundDrawable(null);
		logic.equipUpView = null;
	}

	@Override
	public void clear() {
		// Replaces the arrays with empty ones so the loaded drawables and bitmaps are no longer
		// held here; init has to run again before the next onCreate.
		tab = new Drawable[2];
		this.tabWz = new Bitmap[4];
		unitBack = new Drawable[2];
		equipWz = null;
	}

	@Override
	public void init() {
		int len, i;
		int[] rid;
		// This dialog's own tab, label, slot and button images are loaded on every call. The
		// shared bitmaps in logic and Info below are read only while they are still null, so later
		// calls reuse them.
		tab = new Drawable[2];
		len = tab.length;
		rid = new int[] { R.drawable.tab0, R.drawable.tab1 };
		for (i = 0; i < len; i++) {
			tab[i] = this.getContext().getResources()
					.getDrawable(rid[i]);
		}
		this.tabWz = new Bitmap[4];
		len = tabWz.length;
		short nameId[] = { 59, 60, 61, 62 };
		for (i = 0; i < len; i++) {
			tabWz[i] = AndroidUtil.readBitMap("/wz/", nameId[i] + "");
		}
		unitBack = new Drawable[2];
		len = unitBack.length;
		rid = new int[] { R.drawable.button_null, R.drawable.button_force };
		for (i = 0; i < len; i++) {
			unitBack[i] = this.getContext().getResources()
					.getDrawable(rid[i]);
		}
		equipWz = AndroidUtil.readBitMap("/wz/", "16");
		if (logic.exit == null) {
			logic.exit = AndroidUtil.readBitMap("/interface/exit.png");
		}
		if (logic.backGround == null) {
			logic.backGround = AndroidUtil.readBitMap("/interface/background.png");
		}
		if (logic.kuang == null) {
			logic.kuang = AndroidUtil.readBitMap("/interface/kuang.png");
		}
		if (Info.suo1 == null) {
			Info.suo1 = AndroidUtil.readBitMap("/interface/suo1.png");
		}
		if (Info.pictureImg == null) {
			Info.pictureImg = new Bitmap[5];
			len = Info.pictureImg.length;
			for (i = 0; i < len; i++) {
				Info.pictureImg[i] = AndroidUtil.readBitMap("/interface/picture"+ i + ".png");
			}
		}

	}
	protected void startAnimation(AnimationDrawable animation) {
		// Does nothing for null or for an animation that is already running.
		if (animation!=null){
			if (!animation.isRunning()){
				animation.run();
			}
		}
	}


	/**
	 * 教学
	 */
	@Override
	public void action(int index, int[] value, MotionEvent event) {
		// Teach 9 upgrades each slot once in the order weapon, equip4, equip3, equip2, equip1:
		// even steps select a slot and odd steps press the upgrade button. Teach 20 switches to
		// tab2, selects the weapon and upgrades it. Each step calls setTouchEffect on the same
		// view it activates.
		switch (index) {
		case 9:
			switch (value[0]) {
			case 0:
				setTouchEffect(findViewById(R.id.equip5));
				keyEquip(R.id.equip5);
				break;
			case 1:
			case 3:
			case 5:
			case 7:
			case 9:
				setTouchEffect(findViewById(R.id.equip));
				keyEquipUp();
				break;
			case 2:
				setTouchEffect(findViewById(R.id.equip4));
				keyEquip(R.id.equip4);
				break;
			case 4:
				setTouchEffect(findViewById(R.id.equip3));
				keyEquip(R.id.equip3);
				break;
			case 6:
				setTouchEffect(findViewById(R.id.equip2));
				keyEquip(R.id.equip2);
				break;
			case 8:
				setTouchEffect(findViewById(R.id.equip1));
				keyEquip(R.id.equip1);
				break;
			default:
				break;
			}
			break;
		case 20:
			switch (value[0]) {
			case 0:
				// tab2 is a visible tab only with at least two party members; otherwise keyTab
				// matches nothing and just rebuilds the slots.
				setTouchEffect(findViewById(R.id.tab2));
				keyTab(R.id.tab2);
				break;
			case 1:
				setTouchEffect(findViewById(R.id.equip5));
				keyEquip(R.id.equip5);
				break;
			case 2:
				setTouchEffect(findViewById(R.id.equip));
				keyEquipUp();
				break;
			default:
				break;
			}
			break;
		}
	}

	@Override
	public void state(int index, byte type) {
		// Acts only on type 1. Teach 9 advances teachId, closes this dialog and calls
		// logic.system.onStart. Teach 15 has no steps in action; its one upgrade press happens
		// here before teachId advances. Teach 20 sets teachId to 22 directly.
		switch (index) {
		case 9:
			if (type == 1) {
				Info.teachId++;
				this.setDialogMiss();
				logic.system.onStart();
				logic.addDelay();
			}
			break;
		case 15:
			if (type == 1) {
				setTouchEffect(findViewById(R.id.equip));
				keyEquipUp();
				Info.teachId++;
				logic.changeGameMod(1);
			}
			break;
		case 20:
			if (type == 1) {
				Info.teachId=22;
				logic.changeGameMod(1);
			}
			break;
		}
	}

	public void setTeachXY(int teachId, boolean isTeach) {
		// Stores, for each step, the view's centre minus Info.teachWidth and Info.teachHeight, as
		// shorts at teachInfo[teachId][step * teachLen] and the index after it. A view from left
		// 100 to right 180 with teachWidth 20 gives x = 100 + 40 - 20 = 120. Does nothing when
		// isTeach is false.
		int len=Info.teachLen;
		int w = Info.teachWidth;
		int h = Info.teachHeight;
		int step=0;
		View v;
		if (isTeach) {
			switch (teachId) {
			// The step order matches action for teach 9: slot and upgrade button alternate, and
			// step 10 points at exit.
			case 9:
				//equip5
				step=0;
				v = findViewById(R.id.equip5);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				//equip
				step=1;
				v = findViewById(R.id.equip);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				//equip
				step=2;
				v = findViewById(R.id.equip4);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				//equip
				step=3;
				v = findViewById(R.id.equip);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				//equip
				step=4;
				v = findViewById(R.id.equip3);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				//equip
				step=5;
				v = findViewById(R.id.equip);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				//equip
				step=6;
				v = findViewById(R.id.equip2);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				//equip
				step=7;
				v = findViewById(R.id.equip);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				//equip
				step=8;
				v = findViewById(R.id.equip1);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				//equip
				step=9;
				v = findViewById(R.id.equip);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				//exit
				step=10;
				v = findViewById(R.id.exit);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				break;
			case 15:
				// Teach 15 has one step, so step stays 0.
				v = findViewById(R.id.equip);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				break;
			case 20:
				
				//tab
				step=0;
				v = findViewById(R.id.tab2);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				
				//equip
				step=1;
				v = findViewById(R.id.equip5);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				//equip
				step=2;
				v = findViewById(R.id.equip);
				Info.teachInfo[teachId][step * len ] = (short) (v
						.getLeft()
						+ (v.getRight() - v.getLeft()) / 2 - w);
				Info.teachInfo[teachId][step*len + 1] = (short) (v.getTop()
						+ (v.getBottom() - v.getTop()) / 2 - h);
				break;
			}
		}
	}
	
	/**
	 * 提示未开启
	 */
	public void notOpen(){
		System.out.println("notOpen***********************");
		String msg=Tool.getString(MainThread.getContextInstance(), R.string.未开启);
		byte[] flags={0,0,1};
		Tool.tipView(msg, flags);	
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes costs and panes on every start while the dialog is still registered in
		// logic.equipUpView, so they show the current gold and unlock flags.
		if(logic.equipUpView!=null){
			setPropUpInfo();
		}
	}

}
