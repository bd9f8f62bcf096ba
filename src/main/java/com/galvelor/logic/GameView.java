/*
 * Runs one game screen at a logical height of 480, with the width scaled to the device's aspect
 * ratio. Each frame, buildGraphics has GameLogic draw into the offscreen buffer through g, then
 * stretches that buffer over the real surface. Touches are scaled into the same logical space and
 * become button clicks (clickProcess), tap-to-walk targets, or drag and joystick moves that set
 * Key codes. The class also loads sprite sheets and their rectangle tables into imgRes, imgProp,
 * imgLib and Info. It draws map layers, units, HUD bars, digits, curtains and overlays. Most state
 * is shared through the count array from setCountArray, which the touch and draw methods index,
 * and through static fields of GameLogic and Info.
 */
package com.galvelor.logic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Prop;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Interface;
import com.galvelor.GameTool.Key;
import com.galvelor.GameTool.Resource;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.androidTool.Font;
import com.galvelor.androidTool.Graphics;
import com.playphone.magicsword.BaseView;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class GameView extends BaseView implements Const, Interface {
	/**
	 * Diagonal hint from moveNormal, 0 to 3, or -1 for none; it is reset to -1 on each drag step
	 * past the dead zone and on release.
	 */
	public static int dir = -1;
	public static int index;
	/**
	 * Holds the same array reference passed to setCountArray, indexed by the sub* constants below;
	 * it is null until that call, so no touch or draw method may run earlier.
	 */
	private int[] count;
	public int tReX, tReY;
	/**
	 * True from ACTION_DOWN until the finger moves more than 15 logical units, so on ACTION_UP it
	 * tells a tap from a drag.
	 */
	public boolean isPress;
	boolean GameOver;
	public int width, height;
	/**
	 * Reference point for measuring drag distance: set to the touch point on down, moved to the
	 * finger when the drag shrinks back, and zeroed on release.
	 */
	public int reX, reY;
	public int dis_Mx, dis_My;// X和Y 方向上的最大摇杆距离
	public boolean isMove;// 是否在拖动
	public boolean isDown, isDrag;// 是否按下
	public boolean isTurn, isMoved;// 拖动转向
	/**
	 * Joystick base (big) and knob (small) centres in logical coordinates, drawn by
	 * drawTouchCircle offset by bigR and smallR.
	 */
	public int bigCircleX, bigCircleY, smallCircleX, smallCircleY;
	/**
	 * Result of buttonState at touch down; forced to -1 once a drag starts and after release, and
	 * drawTouchCircle shows the joystick only while it is -1.
	 */
	byte buttonState;
	Bitmap[] beat;
	int count1;
	public int curArmLevel;
	public int hpCount;
	int hpId;
	public int spCount;
	int spId;
	private int imgNum;
	public int tempY;
	public SurfaceHolder sfh;
	// ==================工具类对象========
	Font deFont = Font.getFont(0, 1, 8);
	Font iFont = Font.getFont(0, 2, 8);
	/**
	 * Indexes into the shared count array set by setCountArray; subLen comes after the last one.
	 */
	private final byte subMod = 0;
	/**
	 * When positive, onTouch ignores touches unless the mode is 11 or gameState is 8; drawCurtain
	 * sets it to 2 in GameLogic.count when a curtain ends.
	 */
	private final byte subRoomLoading = 1;
	/**
	 * buttonState checks NPC hit areas only while this entry is 0.
	 */
	private final byte subToll = 2;
	/**
	 * Selects the room whose RoomLayer0 to RoomLayer4 arrays runPaint and runPaint1 draw.
	 */
	private final byte subRoom = 3;
	private final byte subDoor = 4;

	/**
	 * ToolImageCreateOf doubles the slices of images 78, 80 and 113 to 116 while this entry is 5,
	 * 9 or 19.
	 */
	private final byte subNextToll = 5;
	private final byte subNextRoom = 6;
	private final byte subNextDoor = 7;
	private final byte subNextX = 8;
	private final byte subNextY = 9;

	private final byte subShk = 10;
	private final byte subFree = 11;
	/**
	 * 慢镜
	 */
	private final byte subSlw = 12;
	/**
	 * While positive, drawMap draws nothing at all.
	 */
	private final byte subClr = 13;
	private final byte subFilmNum = 14;
	private final byte subFilmTime = 15;
	/**
	 * drawCurtain tests this entry modulo 3, 5, 6 and 7 to jitter the text of notice 8.
	 */
	private final byte subRun = 16;
	private final byte subLoadRun = 17;
	private final byte subIsPush = 18;
	private final byte subMapX = 19;
	private final byte subMapY = 20;
	private final byte subIsMap = 21;

	private final byte subDalogID = 22;
	private final byte subWordID = 23;
	private final byte subWordCount = 24;
	private final byte subChangeRoom = 25;
	private final byte subMissTime = 26;
	private final byte subMapCount = 27;
	private final byte subMovieCount = 28;
	/**
	 * Picks the drawCurtain variant: 14 to 16 show cha images, 7 recycles them, 8 shows shaking
	 * text.
	 */
	private final byte subNotice = 29;
	/**
	 * Frame counter of drawCurtain, which ends the curtain at 74; clickProcess jumps it to 74 to
	 * skip.
	 */
	private final byte subNoticeCount = 30;
	/**
	 * Index into the 16-entry shade table of drawFlick, so it must stay at most 15.
	 */
	private final byte subFlickCount = 31;
	private final byte subFlickCount1 = 32;
	private final byte subAchievementCount = 33;
	private final byte subLen = 34;
	// ============================END============================
	public int deCount = -1;
	public GameLogic logic;
	public Graphics g;
	/**
	 * Logical height is fixed; only screenW follows the device aspect ratio.
	 */
	public int screenH = 480;
	public int screenW;
	/**
	 * For a 1280x720 surface, screenW = 480*1280/720 = 853 and offsetW = (853-636)/2 = 108, half
	 * the width beyond 636.
	 */
	public int offsetW;
	Resource loader;
	/**
	 * Capacity of imgRes, imgProp and Info.module, so image ids must stay below 140. imgLibLen is
	 * the number of imgLib groups.
	 */
	private short imgResLen = 140;
	private byte imgLibLen = 6;
	/**
	 * Offscreen frame in RGB_565 (no alpha), sized screenW x screenH; every frame is drawn here
	 * before being scaled to the surface.
	 */
	Bitmap buffBmp;
	public Canvas buffCanvas;
	public Bitmap[] imgRes;
	public Bitmap[][] imgProp;
	public Bitmap[][] imgLib;
	/**
	 * Radii of the joystick base and knob images; drawTouchCircle subtracts them so the images
	 * centre on the stored points.
	 */
	public int bigR = 50;
	public int smallR = 37;
	/**
	 * Maps the flip field of a map record to a drawRegion flag: 0 to 0, 1 to 2, 2 to 3, 3 to 1.
	 */
	int[] N_flag = { 0, 2, 3, 1 };
	/**
	 * Loop state of drawOneal kept in fields; frameIndex walks the 5-int frame records.
	 */
	int frameFlag = 0;
	int frameIndex = 0;
	public int[] npcHeigh = { 150, 150, 150, 150, 150, 128, 168 };
	int maxCount = 30;
	int curCount = 30;
	public int turnUp = 10;
	public int turnDown = 4;
	public Paint paint;
	public Canvas canvas;
	/**
	 * Set by drawOneal to the unit cast as Effect when its TYPE is 1, else null.
	 */
	Effect effect;

	/**
	 * The image tables and Info.module are allocated before GameLogic is built and before the
	 * first gameStateChangeTo, so both calls see them in place.
	 */
	public GameView() {
		width = main.width;
		height = main.height;
		this.paint = new Paint();
		paint.setColor(0xff000000);
		paint.setFakeBoldText(true);
		paint.setAntiAlias(true);
		g = new Graphics();
		g.changeFontPaint(paint);
		g.setFont(deFont);
		loader = new Resource();
		imgRes = new Bitmap[imgResLen];
		imgProp = new Bitmap[imgResLen][];
		imgLib = new Bitmap[imgLibLen][];
		Info.module = new short[imgResLen][][];
		logic = new GameLogic(this, loader);

		// The font metrics are measured with a full-width CJK character; English text later halves
		// such widths as an estimate.
		Info.FontWidth = deFont.charWidth('国');
		Info.FontHeight = deFont.getHeight();
		/**
		 * 屏幕宽
		 */
		screenW = screenH * width / height;
		offsetW = (screenW - 636) / 2;
		// The surface is never drawn to directly by game code; buffCanvas over this bitmap is
		// where g points each frame.
		buffBmp = Bitmap.createBitmap(screenW, screenH, Bitmap.Config.RGB_565);
		buffCanvas = new Canvas(buffBmp);
		// Starts the game in state 0; onTouch ignores all touches while gameState is 0 or 1.
		logic.gameStateChangeTo((short) 0, -1);

	}

	/**
	 * Locks the surface, has GameLogic draw the frame into buffBmp through g, then scales the
	 * buffer to the full width x height. A null canvas returns before the try, so
	 * unlockCanvasAndPost runs only after a successful lock. An exception is posted to MainThread,
	 * and the finally still posts the canvas.
	 */
	@Override
	public void buildGraphics() {
		if (surfaceHoler != null) {
			synchronized (surfaceHoler) {

				canvas = surfaceHoler.lockCanvas();
				if (canvas == null) {

					return;
				}
				try {
					// Sets filtering on the surface canvas so the stretched blit of buffBmp is
					// smoothed.
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
							Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					// g is pointed at the buffer and its font size reset to 25 every frame, since
					// other methods change both.
					g.setCanvas(buffCanvas);
					g.setFontSize(25);
					logic.buildGraphics();
					canvas.drawBitmap(buffBmp, null, new Rect(0, 0, width, height),
							paint);
				} catch (Exception e) {
					MainThread.postError(e);
					e.printStackTrace();
				} finally {
					if (canvas != null) {
						surfaceHoler.unlockCanvasAndPost(canvas);
					}
				}
			}
		}
	}

	/**
	 * 按键加技能CD冷却
	 * 
	 * @param type
	 *            按键类型
	 */
	public void clickProcess(int type) {
		// Accepts a button when the mode is 0 and gameState is 8, or the mode is 11 or 2, or
		// teachId is 12. In mode 11 only type 4 passes; for example, mode 11 with type 0 is
		// ignored.
		if (type != -1
				&& (count[subMod] == 0 && GameLogic.gameState == 8
						|| count[subMod] == 11 || Info.teachId == 12 || count[subMod] == 2)
				&& (count[subMod] != 11 || type == 4)) {
			switch (type) {
			case 0:
			case 1:
			case 2:
			case 3:

				// A skill casts only when its CD slot type*2 holds -1, the hero is alive, the
				// skill is open, curr_act is below 11 and deAct() agrees.
				if (logic.CD[type * 2] == -1
						&& !logic.oneal.isDead && Info.skillOpen[type] != 0
						&& logic.oneal.curr_act < 11 && logic.oneal.deAct()) {

					// If the SP cost exceeds current SP, one item 1 is used automatically and the
					// cost checked again. If SP is still short, a toast shows and the skill is not
					// cast and no SP is taken.
					int curLan = logic.lanUse(type, logic.oneal);
					if (curLan > logic.oneal.SP) {
						// 蓝药品
						logic.useItem(1, logic.oneal);
						if (curLan > logic.oneal.SP) {
							main.showToast(Tool.getString(MainThread
									.getContextInstance(), R.string.蓝药不足));
							break;
						}
					}
					// 减去蓝
					logic.oneal.SP -= curLan;
					if (logic.oneal.SP <= 0) {
						logic.oneal.SP = 0;
					}
					// 放技能成就
					Info.achievementCount[0]++;
					// -----------------------技能进入CD时间------------
					logic.oneal.bang = 0;
					logic.oneal.inAtt = false;
					// Each skill owns a CD pair: slot type*2 holds the skill type (no longer -1,
					// so it can't be cast again), and slot type*2+1 holds the length from CDCount;
					// cdCount restarts at 0.
					logic.CD[type * 2] = type;
					logic.CD[type * 2 + 1] = logic.CDCount(
							logic.oneal, type);
					logic.cdCount[type] = 0;
					// Character 0's fourth skill runs initSkill4Effect instead of an action
					// change; the other skills switch to action 11 plus type and add their effect.
					if (logic.oneal.xml_id == 0 && type == 3) {
						logic.initSkill4Effect();
					} else {
						logic.oneal.act = (byte) (type + 11);// 技能11,12,13
						logic.oneal.act_change(logic.oneal.act);
						logic.addOnealMatkEffect(logic.oneal);
					}

				}
				break;
			case 4:
				GameLogic.media.playSound(点击, 0);
				// In mode 11 this button skips the curtain by setting its counter to 74, the value
				// drawCurtain treats as finished, except for notices 14 to 16, which can't be
				// skipped.
				if (count[subMod] == 11) {
					if (count[subNotice] != 14 && count[subNotice] != 16
							&& count[subNotice] != 15) {
						// 跳过动画
						count[subNoticeCount] = 74;
					}
					break;
				}
				// The null check keeps a second SystemView from opening while one is showing; the
				// same pattern guards achieve, equipUpView, gift and tipView.
				if (logic.system == null) {
					GameLogic.runStateUp();
					logic.system = new SystemView(main, logic);
					logic.system.show();
				}

				break;
			case 5:
				// Types 5 and 6 do nothing when main.QQ is true.
				if (!main.QQ) {
					logic.smsView(0);
					GameLogic.media.playSound(点击, 0);
				}

				break;
			case 6:
				if (!main.QQ) {
					logic.smsView(1);
					GameLogic.media.playSound(点击, 0);
				}

				break;
			case 7:
				if (logic.achieve == null) {
					GameLogic.runStateUp();
					GameLogic.media.playSound(点击, 0);
					// 成就系统
					logic.achieve = new Achieve(main, logic);
					logic.achieve.show();
				}
				break;
			case 8:
			case 9:
				// With both isEquip and isGift set, 8 opens equipment and 9 opens gifts.
				// tabEquipSelect must be 0 to 3, equipSelect 0 to 4 and giftSelect 0 to 15 to
				// index these id arrays.
				if (logic.isEquip && logic.isGift) {
					if (type == 8) {
						if (logic.equipUpView == null) {
							GameLogic.media.playSound(点击, 0);
							GameLogic.runStateUp();
							logic.equipUpView = new EquipUpView(main, logic);
							logic.equipUpView.show();
							int tab[] = { R.id.tab1, R.id.tab2, R.id.tab3,
									R.id.tab4 };
							logic.equipUpView.keyTab(tab[logic.tabEquipSelect]);
							int equip[] = { R.id.equip1, R.id.equip2,
									R.id.equip3, R.id.equip4, R.id.equip5 };
							logic.equipUpView
									.keyEquip(equip[logic.equipSelect]);
						}
					}
					if (type == 9) {
						if (logic.gift == null) {
							GameLogic.media.playSound(点击, 0);
							GameLogic.runStateUp();
							logic.gift = new GiftView(main, logic);
							logic.gift.show();
							int tab[] = { R.id.tab1, R.id.tab2, R.id.tab3,
									R.id.tab4 };
							logic.gift.keyTab(tab[logic.tabGiftSelect]);
							int giftButtons[] = { R.id.imageButton1, R.id.imageButton2,
									R.id.imageButton3, R.id.imageButton4,
									R.id.imageButton5, R.id.imageButton6,
									R.id.imageButton7, R.id.imageButton8,
									R.id.imageButton9, R.id.imageButton10,
									R.id.imageButton11, R.id.imageButton12,
									R.id.imageButton13, R.id.imageButton14,
									R.id.imageButton15, R.id.imageButton16 };
							logic.gift.keyGift(giftButtons[logic.giftSelect]);
						}
					}
				} else {
					// With only one of the flags set, type 8 opens whichever view is enabled, and
					// type 9 does nothing.
					if (type == 8) {
						if (logic.isEquip) {
							if (logic.equipUpView == null) {
								GameLogic.media.playSound(点击, 0);
								GameLogic.runStateUp();
								logic.equipUpView = new EquipUpView(main, logic);
								logic.equipUpView.show();
								int tab[] = { R.id.tab1, R.id.tab2, R.id.tab3,
										R.id.tab4 };
								logic.equipUpView
										.keyTab(tab[logic.tabEquipSelect]);
								int equip[] = { R.id.equip1, R.id.equip2,
										R.id.equip3, R.id.equip4, R.id.equip5 };
								logic.equipUpView
										.keyEquip(equip[logic.equipSelect]);
							}
						}
						if (logic.isGift) {
							if (logic.gift == null) {
								GameLogic.media.playSound(点击, 0);
								GameLogic.runStateUp();
								logic.gift = new GiftView(main, logic);
								logic.gift.show();
								int tab[] = { R.id.tab1, R.id.tab2, R.id.tab3,
										R.id.tab4 };
								logic.gift.keyTab(tab[logic.tabGiftSelect]);
								int giftButtons[] = { R.id.imageButton1,
										R.id.imageButton2, R.id.imageButton3,
										R.id.imageButton4, R.id.imageButton5,
										R.id.imageButton6, R.id.imageButton7,
										R.id.imageButton8, R.id.imageButton9,
										R.id.imageButton10,
										R.id.imageButton11,
										R.id.imageButton12,
										R.id.imageButton13,
										R.id.imageButton14,
										R.id.imageButton15,
										R.id.imageButton16 };
								logic.gift.keyGift(giftButtons[logic.giftSelect]);
							}
						}
					}
				}
				break;
			case 10:
				// 万圣节
				if (tipView == null) {
					// tempState stays 1 while the tip is open; only the right button clears it,
					// dismisses the dialog and calls addDelay, while the left button's listener
					// does nothing.
					GameLogic.runStateUp();
					GameLogic.media.playSound(点击, 0);
					GameLogic.tempState = 1;
					tipView = new Tip(main, logic);
					tipView.setTipType((byte) 1);
					tipView.show();
					tipView.setContent(Tool.getString(MainThread
							.getContextInstance(), R.string.万圣));
					tipView.setButtonL(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					tipView.setButtonR(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							tipView = null;
							GameLogic.tempState = 0;
							logic.addDelay();
						}
					});
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Non-null while the tip opened by button 10 is showing, which blocks opening another.
	 */
	Tip tipView;
	/**
	 * Frames of the go animation, loaded on first use by drawGuankaTip; goLen gives the frame
	 * count.
	 */
	public Bitmap[] go;
	public int goCount;
	public byte goLen = 8;

	/**
	 * 按键处理
	 */
	@Override
	public void onTouch(View v, MotionEvent event) {
		// Touches pass only from surfaceView1, never in gameState 0 or 1, and otherwise only when
		// room loading is over, the mode is 11 or gameState is 8.
		if ((count[subRoomLoading] <= 0 || count[subMod] == 11 || GameLogic.gameState == 8)
				&& GameLogic.gameState != 0 && GameLogic.gameState != 1
				&& v != null) {
			switch (v.getId()) {
			case R.id.surfaceView1:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isDown = true;
					isPress = true;
					// Touch pixels are scaled into logical space; on a 1280x720 surface (screenW
					// 853), x 640 becomes 640*853/1280 = 426.
					int x = (int) (event.getX() * screenW / width);
					int y = (int) (event.getY() * screenH / height);
					reX = x;
					reY = y;
					buttonState = buttonState(x, y);
					smallCircleX = bigCircleX = x;
					smallCircleY = bigCircleY = y;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					isMove = true;
					int x = (int) (event.getX() * screenW / width);
					int y = (int) (event.getY() * screenH / height);
					tReX = x;
					tReY = y;
					// The distances are reference minus finger, so disX is positive when the
					// finger moved left and disY positive when it moved up.
					int disX = reX - x;
					int disY = reY - y;
					final int step = 15;
					// Movement within 15 logical units on both axes is a dead zone: the touch
					// stays a press and no direction is set.
					if (Math.abs(disX) > step || Math.abs(disY) > step) {
						if (GameLogic.mode == 3) {
							move360(x, y);
						}

						// dis_Mx and dis_My keep the largest distance seen. Once the current
						// distance falls 15 below that, the reference jumps to the finger.
						// Example: dragging 60 right sets dis_Mx 60; coming back to 45 gives 60 >=
						// 45+15, so measuring restarts from there.
						if (Math.abs(disX) > dis_Mx) {
							dis_Mx = Math.abs(disX);
						}
						if (Math.abs(disY) > dis_My) {
							dis_My = Math.abs(disY);
						}
						if (dis_Mx >= Math.abs(disX) + step) {
							reX = x;
							reY = y;
						}
						if (dis_My >= Math.abs(disY) + step) {
							reX = x;
							reY = y;
						}
						isDrag = true;
						isPress = false;
						// 按下刷新
						buttonState = -1;
						dir = -1;
						// Modes 2 and 3 set no key through moveNormal here; mode 3 has already set
						// one in move360.
						if (GameLogic.mode != 2 && GameLogic.mode != 3) {
							moveNormal(disX, disY);
						}
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					dir = -1;
					isDown = false;
					isMove = false;
					isMoved = false;
					int x = (int) (event.getX() * screenW / width);
					int y = (int) (event.getY() * screenH / height);

					if (isPress) {
						isPress = false;
						// A tap on a button runs clickProcess when that button is allowed: skills
						// 0 to 3 need giftRecord above 0, and character 35 may use any button.
						// Buttons 4 to 7 and 10 always pass, 8 and 9 need isEquip or isGift, and
						// rmsOnealEvent[2] equal to 0 lets any button pass.
						int button = logic.isDownKey(x, y);

						// 教学引导点击
						if (button != -1
								&& ((button <= 3 && Info.giftRecord[logic.oneal.style][button] > 0)
										&& logic.oneal.xml_id != 35
										|| logic.oneal.xml_id == 35
										|| (button >= 4 && button <= 7) || button == 10 || (button == 8 || button == 9)
										&& (logic.isEquip || logic.isGift) || GameLogic.rmsOnealEvent[2] == 0)) {
							clickProcess(button);
						} else {
							// A tap on no button, or on a button not allowed, becomes a walk
							// order: key 4, with the target converted to map coordinates by
							// subtracting the camera position.
							deCount = 1;
							Key.setKeyCode(4, GameLogic.gameState);
							logic.curKeyX = x;
							logic.curKeyY = y;
							logic.mapX = x - logic.GameCamera.getX();
							logic.mapY = y - logic.GameCamera.getY();
							logic.isMove = true;
							logic.isMove1 = true;
						}

					} else if (isDrag) {
						// Ending a drag recentres the joystick on the finger, clears the held key,
						// and returns the hero from action 1 to action 0.
						isDrag = false;
						bigCircleX = smallCircleX = x;
						bigCircleY = smallCircleY = y;
						Key.clearKeyCode(Key.key, GameLogic.gameState);
						if (logic.oneal.curr_act == 1)
							logic.oneal.act_change(0);
					}
					buttonState = -1;
					reX = reY = 0;
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Returns the button under the point, mapping an unopened skill 0 to 3 to -1. With no button,
	 * it returns 0 (the same value as button 0) when the point is inside an NPC's hit area and
	 * npcDrawState is true; otherwise it returns -1.
	 */
	public byte buttonState(int x, int y) {
		byte button = logic.isDownKey(x, y);
		if (button != -1) {
			if (button <= 3 && Info.skillOpen[button] == 0) {
				button = -1;
			}
		} else {
			// The NPC test uses map coordinates, the screen point minus the camera, and only runs
			// when count[subToll] is 0.
			if (logic.npc != null && count[subToll] == 0) {
				int len = logic.npc.length;
				for (int i = 0; i < len; i++) {
					if (logic.npc[i] != null)
						if (logic.pointerInRect(x - logic.GameCamera.getX(), y
								- logic.GameCamera.getY(), logic.npc[i]
								._getBeaAera())) {
							if (count[subToll] == 0) {
								if (logic.npcDrawState(logic.npc[i])) {
									return 0;
								}
							}
						}
				}
			}
			return -1;
		}
		return button;
	}

	/**
	 * @param disX
	 *            X轴方向上的摇杆距离
	 * @param disY
	 *            Y轴方向上的摇杆距离
	 */
	private void moveNormal(int disX, int disY) {
		// The larger axis picks the key: 2 for a leftward move, 3 for rightward, 1 for downward, 0
		// for upward. Then dir marks a diagonal when |disX|*10/|disY| lies strictly between 3 and
		// 33, a ratio of 0.3 to 3.3.
		if (Math.abs(disX) >= Math.abs(disY)) {
			if (disX > 0) {
				Key.setKeyCode(2, GameLogic.gameState);
				// 判断是否向上走或者像下 走
				int tmin = 3;
				int tmax = 33;
				// Example: disX 40, disY 20 gives 400/20 = 20, inside 3..33, and disY > 0 (moved
				// up) sets dir 2; a downward diagonal sets 3. disY of 0 never marks a diagonal.
				if (Math.abs(disY) != 0
						&& (Math.abs(disX) * 10.0f / Math.abs(disY)) < tmax
						&& (Math.abs(disX) * 10.0f / Math.abs(disY)) > tmin) {
					if (disY > 0) {
						dir = 2;
					} else {
						dir = 3;
					}
				}

			} else {
				Key.setKeyCode(3, GameLogic.gameState);
				// 判断是否向上走或者像下 走
				int tmin = 3;
				int tmax = 33;
				if (Math.abs(disY) != 0
						&& (Math.abs(disX) * 10.0f / Math.abs(disY)) < tmax
						&& (Math.abs(disX) * 10.0f / Math.abs(disY)) > tmin) {
					if (disY > 0) {
						dir = 2;
					} else {
						dir = 3;
					}
				}
			}
		} else {
			// On the vertical axis dir becomes 0 when the finger also moved left (disX > 0) and 1
			// when it moved right; a disX of 0 never marks a diagonal.
			if (disY < 0) {
				Key.setKeyCode(1, GameLogic.gameState);
				int tmin = 3;
				int tmax = 33;
				if (Math.abs(disX) != 0
						&& (Math.abs(disX) * 10.0f / Math.abs(disY)) < tmax
						&& (Math.abs(disX) * 10.0f / Math.abs(disY)) > tmin) {
					if (disX > 0) {
						dir = 0;
					} else {
						dir = 1;
					}
				}
			} else {
				Key.setKeyCode(0, GameLogic.gameState);
				// 判断是否向上走或者像下 走
				int tmin = 3;
				int tmax = 33;
				if (Math.abs(disX) != 0
						&& (Math.abs(disX) * 10.0f / Math.abs(disY)) < tmax
						&& (Math.abs(disX) * 10.0f / Math.abs(disY)) > tmin) {
					if (disX > 0) {
						dir = 0;
					} else {
						dir = 1;
					}
				}
			}
		}

	}

	/**
	 * Shifts the joystick base by the hero's current speed so it drifts along with the movement.
	 */
	public void moveBigXY() {
		bigCircleX += logic.oneal.speedX;
		bigCircleY += logic.oneal.speedY;
	}

	public void setBigXY(int x, int y) {
		bigCircleX = x;
		bigCircleY = y;
	}

	/**
	 * Puts the knob on a circle of radius bigR*3/4 (37 for bigR 50) around the point; rad 0 places
	 * it 37 units to the right.
	 */
	public void setSmallXY(int x, int y, double rad) {
		int r = bigR * 3 / 4;
		smallCircleX = (int) (x + Math.cos(rad) * r);
		smallCircleY = (int) (y + Math.sin(rad) * r);
	}

	/**
	 * 移动摇杆
	 * 
	 * @param x
	 * @param y
	 */
	private void move360(int x, int y) {
		// The angle runs from the joystick base to the finger. The hero's speed follows that
		// angle, and the knob is drawn at a fixed radius in the same direction however far the
		// finger is.
		double rad = getRad(bigCircleX, bigCircleY, x, y);
		setOnealSpeedXY(rad);
		reX = x;
		reY = y;
		double distance = Math.sqrt(Math.pow(bigCircleX - reX, 2)
				+ Math.pow(bigCircleY - reY, 2));

		setSmallXY(bigCircleX, bigCircleY, rad);

		// The key follows the larger speed component: negative speedX gives 2, positive 3;
		// negative speedY (finger above the base) gives 0, otherwise 1.
		if (Math.abs(logic.oneal.speedX) >= Math.abs(logic.oneal.speedY)) {
			if (logic.oneal.speedX < 0) {
				Key.setKeyCode(2, GameLogic.gameState);
			} else {
				Key.setKeyCode(3, GameLogic.gameState);
			}
		} else {
			if (logic.oneal.speedY < 0) {
				Key.setKeyCode(0, GameLogic.gameState);
			} else {
				Key.setKeyCode(1, GameLogic.gameState);
			}
		}
	}

	/**
	 * 向量角计算
	 * 
	 * @param px1
	 * @param py1
	 * @param px2
	 * @param py2
	 * @return 夹角弧度
	 */
	public double getRad(float px1, float py1, float px2, float py2) {
		// The y difference is reversed so that acos of x over the hypotenuse gives 0 to pi. The
		// sign then turns negative when the second point is above the first, so cos and sin of the
		// result match screen axes where y grows downward.
		float x = px2 - px1;
		float y = py1 - py2;// 调整下Y
		float xie = (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
		float cosAngle = x / xie;
		float rad = (float) Math.acos(cosAngle);
		// Example: finger 10 straight above the base gives x 0, y 10, cos 0, rad pi/2, then -pi/2
		// because py2 < py1. If the points coincide the hypotenuse is 0 and the result is NaN.
		if (py2 < py1) {
			rad = -rad;
		}
		return rad;
	}

	/**
	 * The casts truncate toward zero, and a NaN angle becomes 0; speed 10 at pi/4 gives speedX 7
	 * and speedY 7.
	 */
	public void setOnealSpeedXY(double rad) {
		logic.oneal.speedX = (int) (logic.oneal.speed * Math.cos(rad));
		logic.oneal.speedY = (int) (logic.oneal.speed * Math.sin(rad));
	}

	/**
	 * The surface callbacks do nothing; drawing goes through surfaceHoler in buildGraphics.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Each game tick is passed straight to GameLogic.
	 */
	@Override
	public void updata() {
		logic.updata();
	}

	/**
	 * Fills the whole logical screen on the given canvas and leaves the paint's color set to the
	 * given color.
	 */
	public void drawClearScreen(Canvas canvas, Paint paint, int color) {
		paint.setColor(color);
		canvas.drawRect(0, 0, screenW, screenH, paint);
	}

	/**
	 * 清屏
	 * 
	 * @param color
	 */
	public void cleanScreen(int x, int y, int width, int height, int color) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	/**
	 * 切图部分
	 * 
	 * @param index
	 * @param out
	 * @param color
	 */
	public void ToolImageCreateOf(int index, int out, int color) {
		// Loads image index only when its bitmap or its rectangle table is missing, so repeated
		// calls are cheap once both exist. The table goes to Info.module[index] and the bitmap to
		// imgRes, or to imgProp slices for some ids. Exceptions are logged and posted, which can
		// leave the tables partly filled.
		if (index < 0) {
			return;
		}
		if (imgRes[index] == null || Info.module[index] == null) {
			// The static index records which image is being loaded.
			GameView.index = index;
			try {
				InputStream in = null;
				in = AndroidUtil.getResourceAsStream("/module/" + index
						+ ".znn");

				byte[] buff;
				buff = new byte[4];
				in.read(buff);
				DataInputStream dis = new DataInputStream(
						new ByteArrayInputStream(buff));
				// A .znn file starts with a 4-byte int record count, followed by that many records
				// of four shorts (x, y, width, height). For example, 3 records take 3*2*4 = 24
				// bytes.
				int len = dis.readInt();
				buff = null;

				buff = new byte[len * 2 * 4];
				in.read(buff);
				dis = new DataInputStream(new ByteArrayInputStream(buff));
				Info.module[index] = new short[len][4];
				for (int i = 0; i < len; i++) {
					for (int j = 0; j < Info.module[index][i].length; j++) {
						Info.module[index][i][j] = dis.readShort();
					}
				}
				// Weapon sheets listed in Info.armId load the variant named by the matching weapId
				// and return at once, skipping the slicing steps below.
				for (int i = 0; i < Info.armId.length; i++) {
					if (index == Info.armId[i]) {
						imgRes[index] = AndroidUtil.readBitMap("/pic/" + index
								+ "_" + Info.weapId[i] + ".png");
						in.close();
						return;
					}
				}
				// Image 132 uses a file name carrying GameLogic.version; every other image uses
				// its plain index.
				if (index != 132) {
					imgRes[index] = AndroidUtil.readBitMap("/pic/" + index
							+ ".png");
				} else {
					imgRes[index] = AndroidUtil.readBitMap("/pic/" + index
							+ "-" + GameLogic.version + ".png");
				}
				// Images 3, 118 and 119 are cut into one bitmap per record in imgProp and the
				// sheet is recycled. imgRes stays null for them, so a later call would load them
				// again; drawImageA does not call this for these ids.
				if (index == 3 || index == 118 || index == 119) {
					imgProp[index] = changeZnnToBitArray(imgRes[index],
							Info.module[index]);
					if (imgRes[index] != null) {
						imgRes[index].recycle();
					}
					imgRes[index] = null;
				}
				// In tolls 5, 9 and 19 the sheets 78, 80 and 113 to 116 are sliced and every slice
				// is redrawn at twice its width and height. drawImageA reaches them through
				// imgProp when doubleSize is set.
				if (((count[subNextToll] == 9 || count[subNextToll] == 19
						|| count[subNextToll] == 5) && (index == 78 || index == 80
						|| index == 115 || index == 116 || index == 113 || index == 114))) {
					imgProp[index] = changeZnnToBitArray(imgRes[index],
							Info.module[index]);
					imgRes[index].recycle();
					imgRes[index] = null;
					freeMemory();
					int length = imgProp[index].length;
					// len equals the slice count because changeZnnToBitArray makes one bitmap per
					// record; freeMemory runs before each scaled copy is made.
					for (int i = 0; i < len; i++) {
						freeMemory();
						imgProp[index][i] = changeImgSize(imgProp[index][i],
								imgProp[index][i].getWidth() * 2,
								imgProp[index][i].getHeight() * 2);
					}

				}
				freeMemory();
				dis.close();
				in.close();
				buff = null;
				return;
			} catch (Exception ex) {
				System.out.println("切图部分");
				MainThread.postError(ex);
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Loads map tile sheet index from folder map<subToll> into Info.mapModule[index] and
	 * imgLib[subToll][index], reloading on every call. The parameter subToll hides the field of
	 * the same name, so here it selects the folder, not an index into count. imgLib[subToll] must
	 * already hold more than index entries.
	 */
	public void ToolMapImageCreateOf(int index, int subToll, int color) {
		if (index < 0) {
			return;
		}
		GameView.index = index;
		try {
			InputStream in = null;
			in = AndroidUtil.getResourceAsStream("/pic2/map" + subToll + "/"
					+ index + ".znn");

			byte[] buff;
			buff = new byte[4];
			in.read(buff);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					buff));
			int len = dis.readInt();
			buff = null;
			buff = new byte[len * 2 * 4];
			in.read(buff);
			dis = new DataInputStream(new ByteArrayInputStream(buff));
			Info.mapModule[index] = new short[len][4];
			for (int i = 0; i < len; i++) {
				for (int j = 0; j < Info.mapModule[index][i].length; j++) {
					Info.mapModule[index][i][j] = dis.readShort();
				}
			}
			imgLib[subToll][index] = AndroidUtil.readBitMap("/pic2/map"
					+ subToll + "/" + index + ".png");
			freeMemory();
			dis.close();
			in.close();
			buff = null;
			return;
		} catch (Exception ex) {
			System.out.println("切图部分");
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @param index
	 *            索引号
	 */
	public void ToolImageCreateOf(int index) {
		if (index < 0) {
			return;
		}
		// Despite the .png name, this file is a pack: an int count, then count int sizes, then the
		// images back to back. Sizes 100 and 200 give one 300-byte block, sliced at offsets 0 and
		// 100. index must be below imgLibLen (6).
		String path = "/pic2/" + index + ".png";
		try {
			InputStream is = AndroidUtil.getResourceAsStream(path);
			byte[] buff = new byte[4];
			is.read(buff);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					buff));
			int len = dis.readInt();

			// Any earlier group at imgLib[index] is replaced by a new array of len bitmaps.
			imgLib[index] = new Bitmap[len];
			int[] info = new int[len];
			int total = 0;
			buff = null;
			buff = new byte[len * 4];
			is.read(buff);
			dis = new DataInputStream(new ByteArrayInputStream(buff));
			for (int i = 0; i < len; i++) {
				info[i] = dis.readInt();
				total += info[i];
			}

			buff = null;
			// All image bytes are read in one block of the summed size, then copied out slice by
			// slice at a running offset and decoded with loadImg0.
			buff = new byte[total];
			is.read(buff);
			int offset = 0;
			for (int i = 0; i < info.length; i++) {
				byte[] data = new byte[info[i]];
				System.arraycopy(buff, offset, data, 0, info[i]);
				imgLib[index][i] = AndroidUtil.loadImg0(data, 0, info[i]);
				offset += info[i];
			}
			dis.close();
			is.close();

			buff = null;
		} catch (Exception ex) {

			ex.printStackTrace();
		}
	}

	/**
	 * info holds 7-short records: image group, slice, x, y, flip index into N_flag, an unread
	 * field, and width. Only records that overlap 0..w horizontally are drawn. While count[subClr]
	 * is positive, nothing is drawn.
	 */
	private void drawMap(short[] info, int bx, int by, Graphics gg, int w, int h) {
		// Example: a record at x 100 and width 50 with bx -200 gives fill_x -100 and a right edge
		// of -50, below 0, so it is skipped. Each record is drawn with anchor 20 and counted in
		// mapNum.
		if (count[subClr] <= 0) {

			int len = info.length;
			for (int i = 0; i < len; i += 7) {
				int fill_x = info[i + 2] + bx;
				int fill_width = fill_x + info[i + 6];
				if (fill_width >= 0 && fill_x <= w) {
					drawImageB(gg, info[i + 0], info[i + 1], fill_x, info[i + 3]
							+ by, 20, N_flag[info[i + 4]]);
					mapNum++;
				}
			}
		}

	}

	private int mapNum;
	private int onlNum;

	/**
	 * 画玩家和怪物以及NPC
	 */
	public void drawOneal(Unit o, int bx, int by, Graphics g) {
		// effect is cleared first so a non-effect unit never keeps the previous unit's Effect.
		effect = null;
		if (o.TYPE == 1)
			effect = (Effect) o;
		// 角色
		int[] v = o._draw(bx, by);
		// Effect 39 from action 13 on is drawn without any offset, so it stays fixed on screen
		// instead of following the camera.
		if (effect != null && effect.xml_id == 39) {
			if (effect.cur_act >= 13) {
				v = o._draw(0, 0);
			}
		}
		g.setColor(0xff0000);
		// v from _draw gives the frame table (v[0]), the record range v[1] to v[2], the position
		// (v[3], v[4]) and the direction (v[5]). Each record is 5 ints: image, slice, x offset, y
		// offset and flag index.
		for (frameIndex = v[1]; frameIndex < v[2]; frameIndex += 5) {
			try {
				// The direction row of F_flag turns the record's flag index into a drawRegion
				// flag, and DIR[v[5]][2] multiplies the x offset so facing mirrors it.
				frameFlag = F_flag[v[5]][Info._frm[v[0]][frameIndex + 4]];
				// Units 17, 30 and 32 get doubled offsets and doubleSize, so drawImageA draws
				// their pre-doubled imgProp slices.
				if (o.xml_id == 17 || o.xml_id == 30 || o.xml_id == 32) {
					this.doubleSize = true;
					drawImageA(g, Info._frm[v[0]][frameIndex],
							Info._frm[v[0]][frameIndex + 1], v[3]
									- Info._frm[v[0]][frameIndex + 2]
									* DIR[v[5]][2] * 2, v[4]
									+ Info._frm[v[0]][frameIndex + 3] * 2,
							DIR[v[5]][1], frameFlag);
				} else {
					this.doubleSize = false;
					drawImageA(g, Info._frm[v[0]][frameIndex],
							Info._frm[v[0]][frameIndex + 1], v[3]
									- Info._frm[v[0]][frameIndex + 2]
									* DIR[v[5]][2], v[4]
									+ Info._frm[v[0]][frameIndex + 3],
							DIR[v[5]][1], frameFlag);
				}
				onlNum++;
			} catch (Exception e) {

				// A failing frame is logged and the loop goes on with the next record, so one bad
				// slice doesn't hide the rest of the unit.
				if (Info._frm == null || Info._frm[v[0]] == null) {
					System.out.println("*******************");
				}
				System.out.println("人物：" + o.xml_id);
				MainThread.postError(e);
				e.printStackTrace();
			}

		}

		int x = o.x;
		int y = o.y;

		// Every NPC whose function matches curNpc's, when that function is 1 or 3, gets a 60-wide
		// bar; HP 30 of 120 fills 30*60/120 = 15 pixels.
		if (o.TYPE == 6) {
			npcUnit = (Npc) o;

			if (logic.curNpc != null
					&& logic.curNpc.function == npcUnit.function
					&& (logic.curNpc.function == 1 || logic.curNpc.function == 3)) {
				g.setColor(0);
				g.drawRect(npcUnit.x
						- Info.pSize[npcUnit.xml_id * 2 + 1] / 2 + bx,
						npcUnit.y + 10 + by, 60, 6);
				g.drawRect(npcUnit.x
						- Info.pSize[npcUnit.xml_id * 2 + 1] / 2 + bx - 1,
						npcUnit.y + 10 + by - 1, 62, 8);
				g.setColor(0xff0000);
				g.fillRect(npcUnit.x
						- Info.pSize[npcUnit.xml_id * 2 + 1] / 2 + bx,
						npcUnit.y + 10 + by, npcUnit.HP * 60 / npcUnit.MAXHP,
						6);
			}
		}
		// This checks the lowercase type field, not TYPE used above, before casting to Person.
		if (o.type == 2) {
			personUnit = (Person) o;
			// Negative HP is clamped to 0 so the filled width below can't go negative.
			if (personUnit.HP < 0) {
				personUnit.HP = 0;
			}
			// Only units with xml_id below 40 that aren't bosses get the 70-wide bar centred 35
			// left of x.
			if (o.xml_id < 40 && !personUnit.isBoss) {

				g.setColor(0);
				final int barWidth = 70;

				g.drawRect(personUnit.x - 35 + bx, personUnit.y + 15 + by, barWidth,
						6);
				g.drawRect(personUnit.x - 35 + bx - 1, personUnit.y + 15 + by
						- 1, barWidth + 2, 8);
				g.setColor(0xff0000);
				g.fillRect(personUnit.x - 35 + bx, personUnit.y + 15 + by,
						personUnit.HP * barWidth / personUnit.MAXHP, 6);
			}
		}

	}

	/**
	 * Scratch references overwritten by each draw call.
	 */
	Npc npcUnit;
	Person targetPerson;
	Person personUnit;

	/**
	 * Draws the large 300-wide health bar with name and level for the given Person at tx, ty.
	 * Width follows HP*300/MAXHP, so MAXHP must not be 0. The level sits after the name, estimated
	 * at one CJK width per character plus 50. For a 4-character name at width 25 that is 150,
	 * halved to 75 for English.
	 */
	public void drawBlood(Unit o, Graphics g, int tx, int ty) {
		int width = 300;
		int height = 30;
		int fontWidth = g.getFont().charWidth('我');
		targetPerson = (Person) o;
		g.setColor(0);
		g.drawString(Info.DigName[o.nameID], tx, ty, 0);
		// 血白框
		g.drawRect(tx + 1, ty + 30, width, height);
		g.drawRect(tx, ty + 29, 302, 32);
		// 血红色
		g.setColor(0xff0000);
		// 怪物的血
		g.fillRect(tx + 1, ty + 30, targetPerson.HP * width
				/ targetPerson.MAXHP, height);
		g.setColor(0);
		int levelX = Info.DigName[o.nameID].length() * fontWidth + 50;
		if (GameLogic.version.equals("en")) {
			levelX /= 2;
		}
		// 等级
		g.drawImage(logic.lv, levelX + tx, ty + 10, 0);
		drawCount(g, targetPerson.level, logic.lv.getWidth() + levelX + tx, ty
				+ 10, 10, 3);
		// The ba icon shows only when isBa is set and baType is 0.
		if (targetPerson.isBa == true && targetPerson.baType == 0) {
			g.drawImage(logic.ba, tx + 320, ty + 31, 0);
		}

	}

	// 统计红蓝药的图标和数量
	public void refreshPropIds() {
		// hpId/spId start at -1 and counts at 0, the values left when no matching item exists.
		hpId = spId = -1;
		hpCount = spCount = 0;
		boolean spFound = false;
		int len = Info.normalItem.size();
		for (int i = 0; i < len; i++) {
			curProp = (Prop) Info.normalItem.elementAt(i);
			// The scan stops at the first item whose id isn't 1 and takes it as the red potion.
			// The blue values come from the first id-1 item seen before that point, so an id-1
			// item after it is never counted.
			if (curProp.id != 1) {
				hpId = Info.normalInfo[curProp.id * Info.normalLen + 1];
				hpCount = curProp.num;
				break;
			} else {
				if (!spFound) {
					spFound = true;
					spId = Info.normalInfo[curProp.id * Info.normalLen + 1];
					spCount = curProp.num;
				}
			}
		}
	}

	Prop curProp;

	/**
	 * 画地图
	 */
	protected void drawImageB(Graphics gg, int g_id, int s_id, int x, int y,
			int anchor, int flag) {
		// With loadType 1, s_id names a pair in Info.mapData, the sheet and the rectangle within
		// it. For example, s_id 5 reads mapData[10] and [11]. Otherwise the whole bitmap
		// imgLib[g_id][s_id] is drawn.
		if (GameLogic.loadType == 1) {
			int s_id1 = Info.mapData[s_id * 2];
			int s_id2 = Info.mapData[s_id * 2 + 1];
			gg.drawRegion(imgLib[g_id][s_id1], Info.mapModule[s_id1][s_id2][0],
					Info.mapModule[s_id1][s_id2][1], Info.mapModule[s_id1][s_id2][2],
					Info.mapModule[s_id1][s_id2][3], flag

					, x, y, anchor);

		} else {
			gg.drawRegion(imgLib[g_id][s_id], 0, 0,
					imgLib[g_id][s_id].getWidth(),
					imgLib[g_id][s_id].getHeight(), flag

					, x, y, anchor);
		}
	}

	/**
	 * 普通画面游戏
	 */
	public int drawImageA(Graphics gg, int g_id, int s_id, int x, int y,
			int anchor, int flag) {
		try {
			// Loads a missing sheet on demand, except the ids whose slices live in imgProp, since
			// imgRes stays null for them after loading.
			if (imgRes[g_id] == null && g_id != 3 && g_id != 118 && g_id != 119
					&& g_id != 113 && g_id != 114 && g_id != 115 && g_id != 116
					&& g_id != 80 && g_id != 78) {
				ToolImageCreateOf(g_id, 0, 0);
			}
			// Sheets 3, 118 and 119 are always drawn from their imgProp slices.
			if (g_id == 3 || g_id == 119 || g_id == 118)// 复杂的图片解析
			{
				gg.drawRegion(imgProp[g_id][s_id], 0, 0,
						imgProp[g_id][s_id].getWidth(),
						imgProp[g_id][s_id].getHeight(), flag, x, y, anchor);
			} else {
				// When doubleSize is set, sheet 133 still draws from its module rectangle, and
				// every other sheet draws its imgProp slice.
				if (this.doubleSize) {
					if (g_id == 133) {
						gg.drawRegion(imgRes[g_id], Info.module[g_id][s_id][0],
								Info.module[g_id][s_id][1], Info.module[g_id][s_id][2],
								Info.module[g_id][s_id][3], flag, x, y, anchor);
					} else {
						gg.drawRegion(imgProp[g_id][s_id], 0, 0,
								imgProp[g_id][s_id].getWidth(),
								imgProp[g_id][s_id].getHeight(), flag, x, y,
								anchor);
					}
				} else {
					gg.drawRegion(imgRes[g_id], Info.module[g_id][s_id][0],
							Info.module[g_id][s_id][1], Info.module[g_id][s_id][2],
							Info.module[g_id][s_id][3], flag, x, y, anchor);
				}
			}
		} catch (Exception e) {
			MainThread.postError(e);
			e.printStackTrace();
			System.out.println("g_id = " + g_id);
			System.out.println("s_id = " + s_id);
		}
		// The result is always 0, and errors are only logged and posted.
		return 0;
	}

	/**
	 * 普通画面游戏
	 */
	public int drawImageA1(Graphics gg, int g_id, int s_id, int x, int y,
			int anchor, int flag) {
		// Unlike drawImageA there is no lazy load here, so the sheet and its module table must
		// already be loaded.
		try {
			gg.drawRegion(imgRes[g_id], Info.module[g_id][s_id][0],
					Info.module[g_id][s_id][1], Info.module[g_id][s_id][2],
					Info.module[g_id][s_id][3], flag, x, y, anchor);
		} catch (Exception e) {
			MainThread.postError(e);
			e.printStackTrace();
			System.out.println("g_id = " + g_id);
			System.out.println("s_id = " + s_id);
		}
		return 0;
	}

	// 放大绘制（切图使用 imgProp）
	boolean doubleSize;

	/**
	 * Stores the reference, not a copy, so writes by this class and by the caller are seen by
	 * both.
	 */
	public void setCountArray(int[] count) {
		this.count = count;
	}

	/**
	 * Draws layer 0 with no horizontal scroll, then the units, then layers 1 to 3 on top with
	 * growing horizontal scroll. With cx -300 the offsets are 0, -150 for units and layer 1, -200
	 * and -300.
	 */
	public void runPaint(Camera c, Vector v) {
		int cx = c.getX();
		int cy = c.getY();
		drawMap(Info.RoomLayer0[count[subRoom]], 0, cy, g, screenW, 0);
		int len = v.size();
		for (int i = 0; i < len; i++) {
			drawOneal((Unit) v.elementAt(i), cx / 2, cy, g);
		}
		drawMap(Info.RoomLayer1[count[subRoom]], cx / 2, cy, g, screenW, 0);
		drawMap(Info.RoomLayer2[count[subRoom]], cx * 2 / 3, cy, g, screenW, 0);
		drawMap(Info.RoomLayer3[count[subRoom]], cx, cy, g, screenW, 0);
	}

	/**
	 * Draws layer 4 with the full camera offset, on its own, after whatever the caller draws
	 * between.
	 */
	public void runPaint1(Camera c) {

		drawMap(Info.RoomLayer4[count[subRoom]], c.getX(), c.getY(), g,
				screenW, 0);
	}

	/**
	 * Outlines text by drawing it one pixel left, right, up and down in color[0], then in color[1]
	 * on top.
	 */
	public void drawBorderString(int[] color, String str, int x, int y,
			int anchor) {
		g.setColor(color[0]);
		g.drawString(str, x - 1, y, anchor);
		g.drawString(str, x + 1, y, anchor);
		g.drawString(str, x, y - 1, anchor);
		g.drawString(str, x, y + 1, anchor);
		g.setColor(color[1]);
		g.drawString(str, x, y, anchor);
	}

	/**
	 * 画CD
	 * 
	 * @param x
	 *            画弧的x
	 * @param y
	 *            画弧的y
	 * @param width
	 *            弧的长
	 * @param height
	 *            弧的高
	 * @param start
	 * @param end
	 */
	public void drawCD(int x, int y, int width, int height, int start, int end) {
		// Uses a translucent red fill and then resets the color to opaque black for the next draw.
		g.setColor(0x66ff0000);
		g.fillArc(x, y, width, height, start, end);
		g.setColor(0xff000000);
	}

	public void drawCD(int x, int y, int width, int height, int start, int end,
			int color) {
		g.setColor(color);
		g.fillArc(x, y, width, height, start, end);
		g.setColor(0xff000000);
	}

	/**
	 * Returns a new ARGB_4444 copy of o stretched to w x h; the source bitmap is left as is.
	 */
	public Bitmap changeImgSize(Bitmap o, int w, int h) {
		Bitmap newMap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Canvas c2 = new Canvas(newMap);
		c2.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		c2.drawBitmap(o, null, new Rect(0, 0, w, h), paint);
		return newMap;
	}

	/**
	 * Cuts the region x, y, width, height from o into a temporary bitmap, then scales it by f. For
	 * example, width 40 at f 1.5 gives 60.
	 */
	public Bitmap changeImgSize1(Bitmap o, int x, int y, int width, int height,
			float f) {
		int w = (int) (width * f);
		int h = (int) (height * f);

		Bitmap newMap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Bitmap oldMap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_4444);
		Canvas c1 = new Canvas(oldMap);
		Canvas c2 = new Canvas(newMap);
		c1.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		c2.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		Graphics g = new Graphics();
		g.changeFontPaint(paint);
		g.setFont(deFont);
		g.setCanvas(c1);
		g.drawRegion(o, x, y, width, height, 0, 0, 0, 0);
		c2.drawBitmap(oldMap, null, new Rect(0, 0, w, h), paint);
		return newMap;
	}

	/**
	 * @param o
	 *            图片资源
	 * @param module
	 *            解析图片数据
	 * @return
	 */
	public Bitmap[] changeZnnToBitArray(Bitmap o, short[][] module) {
		Bitmap bit[];
		if (o == null) {
			return null;
		}
		// One bitmap per module record, cut from o at that record's x, y, width and height; a null
		// source gives null.
		bit = new Bitmap[module.length];
		int len = bit.length;
		for (int i = 0; i < len; i++) {
			bit[i] = Bitmap.createBitmap(o, module[i][0], module[i][1],
					module[i][2], module[i][3]);
		}
		return bit;
	}

	/**
	 * Converts imgRes[index] to bytes, recolours them with the palette from color.act via
	 * Tool.convertImage, and decodes the result as a new Bitmap.
	 */
	public Bitmap changeBitmapColor(int index) {
		byte[] data = Tool.bitmapToBytes(imgRes[index]);
		byte[] color = Tool.getBytes("/data/color.act");

		Tool.convertImage(data, color);
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public void changeMod() {
	}

	public void drawFlick() {

		// Indexes 1 to 15 pick a darkness that rises to opaque black at 7 to 9 and fades again; 0
		// draws nothing.
		if (count[subFlickCount] > 0) {
			int[] shade = { 0, 0x22000000, 0x44000000, 0x66000000, 0x88000000,
					0xaa000000, 0xcc000000,

					0xff000000, 0xff000000, 0xff000000,

					0xcc000000, 0xaa000000, 0x88000000, 0x66000000,
					0x44000000, 0x22000000, };
			// 2-pixel stripes every 2 rows cover the whole screen.
			for (int i = 0; i < screenH; i += 2) {
				loader.fillRectARGB(g, 0, i, screenW, 2, shade[count[subFlickCount]]);
			}
		}

	}

	/**
	 * Asks for a garbage collection and yields the thread; used between large bitmap allocations.
	 */
	public void freeMemory() {
		Runtime.getRuntime().gc();
		Thread.yield();
	}

	/**
	 * The skip label text, read once from resources and reused.
	 */
	String skip;

	/**
	 * Draws one frame of a full-screen curtain and advances its counter. At 74 it ends by setting
	 * room loading to 2 and mode to 1 in GameLogic.count. The fade arrays have 38 entries indexed
	 * by counter/2, and the largest counter drawn, 73, reads entry 36.
	 */
	public void drawCurtain(String curtain) {
		int x = screenW >> 1;
		int y = screenH >> 1;

		if (count[subNoticeCount] >= 74) {
			count[subNoticeCount] = 0;
			GameLogic.count[subRoomLoading] = 2;
			GameLogic.count[subMod] = 1;
		} else {
			g.setColor(0);
			g.fillRect(0, 0, screenW, screenH);
			if (skip == null) {
				skip = Tool.getString(MainThread.getContextInstance(),
						R.string.skip);
			}
			int[] whiteFade = { 0x22ffffff, 0x55ffffff, 0x66ffffff, 0x77ffffff,
					0x88ffffff, 0xaaffffff, 0xccffffff, 0xffffffff,
					0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
					0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
					0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
					0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
					0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
					0xffffffff, 0xffffffff, 0xffffffff, 0xffffffff,
					0xaaffffff, 0x88ffffff, 0x77ffffff, 0x66ffffff,
					0x55ffffff, 0x22ffffff, };
			int[] borderFade = { 0x22000000, 0x55000000, 0x66000000, 0x77000000,
					0x88000000, 0xaa000000, 0xcc000000, 0xff000000,
					0xff000000, 0xff000000, 0xff000000, 0xff000000,
					0xff000000, 0xff000000, 0xff000000, 0xff000000,
					0xff000000, 0xff000000, 0xff000000, 0xff000000,
					0xff000000, 0xff000000, 0xff000000, 0xff000000,
					0xff000000, 0xff000000, 0xff000000, 0xff000000,
					0xff000000, 0xff000000, 0xff000000, 0xff000000,
					0xaa000000, 0x88000000, 0x77000000, 0x66000000,
					0x55000000, 0x22000000, };
			int[] textFade = { 0x22ff9516, 0x55ff9516, 0x66ff9516, 0x77ff9516,
					0x88ff9516, 0xaaff9516, 0xccff9516, 0xffff9516,
					0xffff9516, 0xffff9516, 0xffff9516, 0xffff9516,
					0xffff9516, 0xffff9516, 0xffff9516, 0xffff9516,
					0xffff9516, 0xffff9516, 0xffff9516, 0xffff9516,
					0xffff9516, 0xffff9516, 0xffff9516, 0xffff9516,
					0xffff9516, 0xffff9516, 0xffff9516, 0xffff9516,
					0xffff9516, 0xffff9516, 0xffff9516, 0xccff9516,
					0xaaff9516, 0x88ff9516, 0x77ff9516, 0x66ff9516,
					0x55ff9516, 0x22ff9516, };
			g.setColor(whiteFade[count[subNoticeCount] / 2]);
			g.setFontSize(35);

			// 剧情
			if (count[subNotice] >= 14 && count[subNotice] <= 16) {
				// Notices 14 to 16 show cha[0] to cha[2] near the top, 30 pixels higher in the
				// English version.
				int chaIndex = count[subNotice] - 14;

				if (GameLogic.version.equals("en")) {
					g.drawImage(cha[chaIndex], x, 40, 17);
				} else {
					g.drawImage(cha[chaIndex], x, 70, 17);
				}

			} else if (count[subNotice] == 7) {
				// Notice 7 recycles and drops the cha images.
				if (cha != null) {
					for (int i = 0; i < cha.length; i++) {
						cha[i].recycle();
					}
					cha = null;
				}
			}
			// After frame 20 of notice 8 the text jitters 6 pixels; the tests run in order, so
			// subRun 15 matches %3 first and shifts right.
			if (count[subNotice] == 8 && count[subNoticeCount] > 20) {
				if (count[subRun] % 3 == 0) {
					Tool.drawcolorstring(g, curtain, x + 6, y, 3,
							borderFade[count[subNoticeCount] / 2],
							textFade[count[subNoticeCount] / 2]);
				} else if (count[subRun] % 5 == 0) {
					Tool.drawcolorstring(g, curtain, x - 6, y, 3,
							borderFade[count[subNoticeCount] / 2],
							textFade[count[subNoticeCount] / 2]);
				} else if (count[subRun] % 6 == 0) {
					Tool.drawcolorstring(g, curtain, x, y + 6, 3,
							borderFade[count[subNoticeCount] / 2],
							textFade[count[subNoticeCount] / 2]);
				} else if (count[subRun] % 7 == 0) {
					Tool.drawcolorstring(g, curtain, x, y - 6, 3,
							borderFade[count[subNoticeCount] / 2],
							textFade[count[subNoticeCount] / 2]);
				} else {
					Tool.drawcolorstring(g, curtain, x, y, 3,
							borderFade[count[subNoticeCount] / 2],
							textFade[count[subNoticeCount] / 2]);
				}
				g.setFontSize(40);
				g.setColor(0xffd0b946);
				g.drawString(skip, screenW, 0, 24);
				g.setFontSize(25);
			} else {
				// Width is estimated as character count times one CJK width, halved for English.
				int fontWidth = g.getFont().charWidth('一');
				if (GameLogic.version.equals("en")) {
					fontWidth /= 2;
				}
				// Notices 14 to 16 wrap at 640 pixels below the image when the estimate exceeds
				// screenW - 80, and they get no skip label.
				if (count[subNotice] == 14 || count[subNotice] == 15
						|| count[subNotice] == 16) {
					g.setFontSize(25);
					if (curtain.length() * fontWidth > screenW - 80) {
						if (GameLogic.version.equals("en")) {
							Tool.drawEnglishString(g,
									curtain,
									(screenW - 640) / 2,
									305,
									640, 0, borderFade[count[subNoticeCount] / 2],
									textFade[count[subNoticeCount] / 2]);
						} else {
							Tool.drawWrapString(g, curtain, (screenW - 640) / 2, 350, 640, borderFade[count[subNoticeCount] / 2], textFade[count[subNoticeCount] / 2]);
						}
					} else {
						Tool.drawcolorstring(g, curtain,
								 x, 350,

								3,
								borderFade[count[subNoticeCount] / 2],
								textFade[count[subNoticeCount] / 2]);
					}

				} else {
					g.setFontSize(35);
					// Other notices wrap at 640 pixels when the estimate exceeds 640, except
					// notice 8, which is always drawn on one line.
					if (curtain.length() * fontWidth > 640 && count[subNotice] != 8) {
						if (GameLogic.version.equals("en")) {
							Tool.drawEnglishString(g,
									curtain,
									x,
									y,
									640, 3, borderFade[count[subNoticeCount] / 2],
									textFade[count[subNoticeCount] / 2]);
						} else {
							Tool.drawWrapString(g, curtain, (screenW - 640) / 2, y, 640, borderFade[count[subNoticeCount] / 2], textFade[count[subNoticeCount] / 2]);
						}

					} else {
						Tool.drawcolorstring(g, curtain, x, y, 3,
								borderFade[count[subNoticeCount] / 2],
								textFade[count[subNoticeCount] / 2]);
					}

					g.setFontSize(40);
					g.setColor(0xffd0b946);
					g.drawString(skip, screenW, 0, 24);
					g.setFontSize(25);
				}
				g.setFontSize(25);
			}

			// The counter rises after drawing, so the next frame reads the next fade step.
			count[subNoticeCount]++;
		}
	}

	public void drawWuDiSign(Oneal o, int x, int y, int width, int height) {
		// Shows the invincibility icon with a dark arc for the elapsed share. With wuDiCount 30 of
		// 120, start is (90+270)%360 = 0 and the arc spans 360-90 = 270 degrees.
		if (o.wuDiCount != -1) {
			g.drawImage(logic.headImg[2], x, y, 0);
			// CD, 画外圈
			int start = (o.wuDiCount * 360 / o.wuDiMax + 270) % 360;
			int end = 360 - o.wuDiCount * 360 / o.wuDiMax;
			drawCD(x, y, 28, 28, start, end, 0x66000000);
		}
	}

	/**
	 * Draws the hero's HUD (HP 153 and SP 128 pixels wide at full), potion counts, XP bar, level
	 * and portrait. When the pet is present and alive, it draws the same in a smaller block below.
	 */
	public void drawHead() {

		g.setColor(0xff0000);
		refreshPropIds();
		g.fillRoundRect(76, 15, logic.oneal.HP * 153 / logic.oneal.MAXHP, 16, 4, 4);
		g.setColor(0xff);
		g.fillRoundRect(89, 31, logic.oneal.SP * 128 / logic.oneal.MAXSP, 16, 4, 4);
		g.setColor(0xff00);
		g.drawImage(logic.xue, 153, 58, 0);
		g.drawImage(logic.lan, 204, 58, 0);
		drawCount(g, hpCount, 173, 73, 10, 3);
		drawCount(g, spCount, 224, 73, 10, 3);

		// Below level 50 the XP needed is level[lv*2+2] - level[lv*2] and progress is xp -
		// level[lv*2]. With lv 3, level[6] 100, level[8] 180 and xp 140, the bar fills 40*120/80 =
		// 60 pixels. At level 50 need stays 0, which avoids dividing by it.
		int need = 0;
		if (Info.rmsOnealValue[Info.onealValueLen * logic.oneal.style
				+ GameLogic.vleLev] < 50) {
			need = Info.level[Info.rmsOnealValue[Info.onealValueLen
					* logic.oneal.style + GameLogic.vleLev]
					* 2 + 2]
					- Info.level[Info.rmsOnealValue[Info.onealValueLen
							* logic.oneal.style + GameLogic.vleLev]
							* 2];
		}
		int cur = Info.rmsOnealValue[Info.onealValueLen * logic.oneal.style
				+ GameLogic.vleXP]
				- Info.level[Info.rmsOnealValue[Info.onealValueLen
						* logic.oneal.style + GameLogic.vleLev]
						* 2];

		if (need == 0) {
			// 满级时经验条直接清零
			g.fillRoundRect(85, 48, 0, 9, 4, 4);
		} else {
			g.fillRoundRect(85, 48, cur * 120
					/ need, 9, 4, 4);
		}
		g.drawImage(logic.headImg[0], 0, 0, 0);
		g.drawImage(logic.lv, 83, 56, 0);
		// 等级数字
		drawCount(g, Info.rmsOnealValue[logic.oneal.style
						* Info.onealValueLen + GameLogic.vleLev], logic.lv.getWidth() + 85,
				56, 10, 3);
		// 头像
		g.drawImage(logic.head[logic.oneal.style], 10, 5, 0);

		//无敌标示
		if (logic.oneal.wuDi) {
			drawWuDiSign(logic.oneal, 221, 34, 28, 28);
		}

		// 画战兽
		if (logic.train != null && !logic.trainDead) {
			// The pet bars use the same formulas at widths 109, 88 and 85.
			g.setColor(0xff0000);
			g.fillRoundRect(50, 91, logic.train.HP * 109
					/ logic.train.MAXHP, 13, 4, 4);
			g.setColor(0xff);
			g.fillRoundRect(58, 105, logic.train.SP * 88
					/ logic.train.MAXSP, 13, 4, 4);
			g.setColor(0xff00);

			need = 0;
			if (Info.rmsOnealValue[Info.onealValueLen * logic.train.style
					+ GameLogic.vleLev] < 50) {
				need = Info.level[Info.rmsOnealValue[Info.onealValueLen
						* logic.train.style + GameLogic.vleLev]
						* 2 + 2]
						- Info.level[Info.rmsOnealValue[Info.onealValueLen
								* logic.train.style + GameLogic.vleLev]
								* 2];
			}
			cur = Info.rmsOnealValue[Info.onealValueLen * logic.train.style
					+ GameLogic.vleXP]
					- Info.level[Info.rmsOnealValue[Info.onealValueLen
							* logic.train.style + GameLogic.vleLev]
							* 2];

			if (need == 0) {
				// 满级时经验条直接清零
				g.fillRoundRect(56, 117, 0, 6, 4, 4);
			} else {
				g.fillRoundRect(56, 117, cur * 85
						/ need, 6, 4, 4);
			}
			g.drawImage(logic.headImg[1], 0, 83, 0);
			g.drawImage(logic.lv, 56, 123, 0);
			// 等级数字
			drawCount(g, Info.rmsOnealValue[logic.train.style
					* Info.onealValueLen + GameLogic.vleLev], logic.lv.getWidth() + 56, 123, 10,
					3);
			// 画兽
			if (trainHead == null) {
				// The pet portrait is scaled to 44x44 once, from the style current at first draw,
				// and reused afterward.
				trainHead = Tool
						.zoomImage(logic.head[logic.train.style], 44, 44);
			}
			g.drawImage(trainHead, 9, 90, 0);

			//无敌标示
			if (logic.train.wuDi) {
				drawWuDiSign(logic.train, 152, 106, 28, 28);
			}

		}
	}

	public Bitmap trainHead;

	/**
	 * 原版显示符值
	 * 
	 * @param count
	 *            需要显示的数字
	 * @param bx
	 *            x坐标
	 * @param by
	 *            y坐标
	 * @param width
	 *            数字的宽度
	 * @param type
	 *            数字图片的类型 0-4
	 * @param g
	 */
	public void drawCount(Graphics g, int count, int bx, int by, int width, int type) {
		// Draws each decimal digit with the image at countImg[digit + type*10], spaced width
		// apart; 305 at width 10 places digits at bx, bx+10 and bx+20. Types other than 0 to 4
		// draw nothing.
		String s = String.valueOf(count);
		int len = s.length();
		for (int n = 0; n < len; n++) {
			char c = s.charAt(n);
			// A negative count reaches '-' here, and Integer.parseInt throws
			// NumberFormatException, so count must be non-negative.
			int digit = Integer.parseInt(c + "");
			switch (type) {
			case 0:
				g.drawImage(Info.countImg[digit], n * width + bx, by, 0);
				break;
			case 1:
				g.drawImage(Info.countImg[digit + 10], n * width + bx, by, 0);
				break;
			case 2:
				g.drawImage(Info.countImg[digit + 20], n * width + bx, by, 0);
				break;
			case 3:
				g.drawImage(Info.countImg[digit + 30], n * width + bx, by, 0);
				break;
			case 4:
				g.drawImage(Info.countImg[digit + 40], n * width + bx, by, 0);
				break;
			default:

				break;
			}
		}
	}

	public Bitmap[] cha;

	/**
	 * For action 0 with values 0 to 3, replays the event through onTouch. If a drag is in
	 * progress, it records the held key in teach.moveType for that step.
	 */
	@Override
	public void action(int index, int[] v, MotionEvent event) {
		switch (index) {
		case 0:

			switch (v[0]) {
			case 0:
			case 1:
			case 2:
			case 3:
				onTouch(main.findViewById(R.id.surfaceView1), event);
				if (isMove) {
					logic.teach.moveType[v[0]] = (byte) Key.key;
				}
				break;
			}
			break;
		}

	}

	/**
	 * Handles the end of a teaching step when type is 1. Steps 0 and 1 only start a delay. Steps
	 * 2, 7, 13, 16 and 20 advance teachId and open SystemView. Step 6 advances and delays. Step 11
	 * advances and opens achievements through clickProcess(7), which still applies its gate.
	 */
	@Override
	public void state(int index, byte type) {
		switch (index) {
		case 0:
		case 1:
			// 技能
			if (type == 1) {
				logic.delayCount = 1;
				logic.delayType = 0;
				logic.teach = null;
			}
			break;
		case 2:
		case 7:
		case 13:
		case 16:
		case 20:
			if (type == 1) {
				Info.teachId++;
				logic.teach = null;

				if (logic.system == null) {
					GameLogic.runStateUp();
					logic.system = new SystemView(main, logic);
					logic.system.show();
				}
			}
			break;
		case 6:
			// 技能
			if (type == 1) {
				Info.teachId++;
				logic.delayCount = 1;
				logic.delayType = 0;
				logic.teach = null;
			}
			break;
		case 11:
			if (type == 1) {
				Info.teachId++;
				clickProcess(7);
				logic.teach = null;
			}
			break;
		}

	}

	public void setTeachXY(short teachId, boolean isTeach) {
		int len = Info.teachLen;
		int step = 0;
		byte teachWidth = Info.teachWidth;
		byte teachHeight = Info.teachHeight;
		if (isTeach) {
			switch (teachId) {
			case 0:
				// step is always 0, so case 0 writes entries 0 and 1, both half the surface
				// height.
				Info.teachInfo[teachId][len * step + 0] = (short) (height >> 1);
				Info.teachInfo[teachId][len * step + 1] = (short) (height >> 1);
				break;
			case 1:
				// buttonXY is in logical units; multiplying by width/screenW converts it to
				// surface pixels. With buttonXY[0] 700, [2] 80, width 1280 and screenW 853, case 6
				// gives (700+40)*1280/853 = 1110.
				if (GameLogic.version.equals("en")) {
					Info.teachInfo[teachId][0] = (short) ((GameLogic.buttonXY[0] + GameLogic.buttonXY[2] / 4)
							* width / screenW);
				} else {
					Info.teachInfo[teachId][0] = (short) ((GameLogic.buttonXY[0] + GameLogic.buttonXY[2] / 2)
							* width / screenW);
				}

				Info.teachInfo[teachId][1] = (short) ((GameLogic.buttonXY[1] - GameLogic.buttonXY[3] / 2)
						* height / screenH);
				break;
			case 2:

			case 7:
			case 13:
			case 16:
			case 20:
				// Steps 2, 7, 13, 16 and 20 point at the button whose data sits at buttonXY 16 to
				// 19, two thirds of its width to the left and half its height up.
				Info.teachInfo[teachId][0] = (short) ((GameLogic.buttonXY[16] - GameLogic.buttonXY[18] * 2 / 3)
						* width / screenW);
				Info.teachInfo[teachId][1] = (short) ((GameLogic.buttonXY[17] - GameLogic.buttonXY[19] / 2)
						* height / screenH);
				break;
			case 6:
				Info.teachInfo[teachId][0] = (short) ((GameLogic.buttonXY[0] + GameLogic.buttonXY[2] / 2)
						* width / screenW);
				Info.teachInfo[teachId][1] = (short) ((GameLogic.buttonXY[1] - GameLogic.buttonXY[3] / 2)
						* height / screenH);
				break;
			case 11:
				// Step 11 uses buttonXY 28, 29 and 31.
				Info.teachInfo[teachId][0] = (short) (GameLogic.buttonXY[28] * width / screenW);
				Info.teachInfo[teachId][1] = (short) ((GameLogic.buttonXY[29] - GameLogic.buttonXY[31])
						* height / screenH);
				break;
			}
		}
	}

	/**
	 * Builds a 60x1000 red rectangle bitmap on every call and draws it four times through g with
	 * transforms 0, 1, 5 and 6.
	 */
	public void drawRect() {
		// 矩形框
		int w = 60;
		int h = 1000;
		Bitmap newMap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c2 = new Canvas(newMap);
		c2.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		Graphics g = new Graphics();
		g.changeFontPaint(paint);

		g.setFont(deFont);
		g.setCanvas(c2);
		Tool.drawRGBRect(g, 0xff0000, 0, 0, w, h, 0);
		this.g.drawRegion(newMap, 0, 0, w, h, 0, 40, 0,
				0);
		this.g
				.drawRegion(newMap, 0, 0, w, h, 1, 200, 0, 0);
		this.g.drawRegion(newMap, 0, 0, w, h, 5, 0, 200,
				0);
		this.g.drawRegion(newMap, 0, 0, w, h, 6, 0, 400,
				0);
	}

	/**
	 * 画一圈边框
	 */
	public void drawBeat() {
		// beat[0] is a corner drawn with transforms 0, 2, 1 and 3 into the four corners. beat[1]
		// is an edge piece, rotated for the left and right sides and tiled along the top and
		// bottom.
		int w1 = logic.beat[0].getWidth();
		int h1 = logic.beat[0].getHeight();
		int w2 = logic.beat[1].getWidth();
		int h2 = logic.beat[1].getHeight();
		// 左上
		g.drawRegion(logic.beat[0], 0, 0, w1, h1, 0, 0,
				0, 0);
		// 右上
		g.drawRegion(logic.beat[0], 0, 0, w1, h1, 2, screenW
				- w1, 0, 0);
		// 左下
		g.drawRegion(logic.beat[0], 0, 0, w1, h1, 1, 0,
				screenH - h1, 0);
		// 右下
		g.drawRegion(logic.beat[0], 0, 0, w1, h1, 3, screenW - w1, screenH - h1, 0);
		g.drawRegion(logic.beat[1], 0, 0, w2, h2, 6,
				h2 / 2, screenH >> 1, 3);
		g.drawRegion(logic.beat[1], 0, 0, w2, h2, 5,
				screenW - h2 / 2, screenH >> 1, 3);

		// Enough tiles to cover the gap between corners, with one extra. Example: screenW 853, w1
		// 100 and w2 64 give 653/64 + 1 = 11.
		int count = (screenW - w1 * 2) / w2 + 1;
		for (int i = 0; i < count; i++) {
			g.drawRegion(logic.beat[1], 0, 0, w2, h2, 0, i * w2 + w1, 0,
					0);
			g.drawRegion(logic.beat[1], 0, 0, w2, h2, 1,
					i * w2 + w1, screenH - h2, 0);
		}
	}

	/**
	 * 画摇杆
	 */
	public Bitmap circle[];

	/**
	 * Only in mode 3; the two joystick images are loaded on first call.
	 */
	public void drawTouchCircle() {
		if (GameLogic.mode == 3) {
			if (circle == null) {
				circle = new Bitmap[2];
				for (int i = 0; i < 2; i++) {
					circle[i] = AndroidUtil.readBitMap("/interface/circle" + i
							+ ".png");
				}
			}
			// The joystick shows only while a finger is down, no button was hit, and no teaching
			// step is active.
			if (isDown && buttonState == -1 && logic.teach == null) {
				g.drawImage(circle[0], bigCircleX - bigR, bigCircleY
						- bigR, 0);
				g.drawImage(circle[1], smallCircleX - smallR,
						smallCircleY - smallR, 0);
			}
		}
	}

	/**
	 * 画前进
	 */
	public void drawGuankaTip() {
		// Shown while the game runs, the door isn't closed and media.isBoss is true; the 8 frames
		// are loaded once.
		if (GameLogic.isRun && !logic.isCloseDoor && GameLogic.media.isBoss) {
			if (go == null) {
				go = new Bitmap[goLen];
				for (int i = 0; i < goLen; i++) {
					go[i] = AndroidUtil.readBitMap("/interface/go"
							+ (i + 1) + ".png");
				}
			}
			// The counter advances before drawing, one frame per call, wrapping at goLen, so the
			// first frame shown is go[1].
			goCount++;
			if (goCount >= goLen) {
				goCount = 0;
			}
			g.drawImage(go[goCount], screenW * 3
					/ 4, screenH >> 1, 0);

		}
	}

	Person p;
	Person t;
	Npc n;
	Effect e;
}
