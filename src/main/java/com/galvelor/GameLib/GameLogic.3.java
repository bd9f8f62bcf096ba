package com.galvelor.GameLib;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Huo;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Prop;
import com.galvelor.GameCore.Snow;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Key;
import com.galvelor.GameTool.Media;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.logic.GameView;
import com.galvelor.logic.LoadView;
import java.lang.reflect.Array;
import java.util.Vector;

public class GameLogic implements Const, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, Runnable {
	public static Media media;
	public static short[] rmsOnealEvent;
	public static int[] count;

	public static short gameState = 0;
	public Camera GameCamera;
	public GameView gameView;
	public Oneal moJian;
	public Oneal faShi;
	public Oneal kuangZhan;
	public Oneal gongShou;
	public int[][][] aiData;
	public Vector enemy, eNode;
	Vector effAdor;
	Vector effBatt, effBuff, item, itemEffect;
	Vector effCount;
	Vector snow, huo;
	public short sectt = 0, sectl = 0, sectr = 0, sectb = 0;
	public short movet = 0, movel = 0, mover = 0, moveb = 0;
	public Effect point;

	Effect _effect;

	Effect _effect1;

	Enemy _enemy;

	public Oneal oneal;

	Huo _huo;

	Person _person;

	Snow _snow;

	int bMovel;

	int bMover;

	int bMovet;

	int bMoveb;

	public LoadView load;

	int chaoCount;

	public int lianCount;
	Effect lianEffect;

	Effect attEffect;

	boolean isBoss;

	public Oneal train;

	boolean isHuo;

	public Npc[] npc;

	public boolean isQi;
	public Bitmap[] skill = new Bitmap[4];

	private void InitLogic() {
		int row = Info.xmlLen;
		Info._act = new short[row][];
		Info.act = new short[row][];
		Info._att = new short[row][];
		Info._bea = new short[row][];
		Info._frm = new short[row][];
		Info.frm = new short[row][];
		Info.giftRecord = new byte[4][];
		for (int i = 0; i < Info.giftRecord.length; i++) {
			Info.giftRecord[i] = new byte[Info.recordLen[i]];
		}
		Info.rmsOnealValue = new int[196];
		Info.rms_picture = new byte[7*7];
		Info.rms_picture[0] = 1;
		Info.rms_picture[5* 5] = 1;
		Info.rms_picture[5* 6 + 1] = 1;
		Info.rms_picture[6*6 + 1] = 1;
		Info.rms_picture[7*6 + 1] = 1;
		Info.rms_picture_arm = new byte[24];
		// Flags 0, 6, 12 and 18 match the starting weapons given in initEquip.
		Info.rms_picture_arm[0] = 1;
		Info.rms_picture_arm[6] = 1;
		Info.rms_picture_arm[12] = 1;
		Info.rms_picture_arm[18] = 1;
		Info.rms_picture_armor =new byte[25];
		Info.rms_picture_armor[0] = 1;

		Info.rms_equipCount = new short[20];
		count = new int[34];
		gameView.getCountTotal(count);
		initTime();
		rmsOnealEvent = new short[9];
		int[] eventDims = { 10, 2 };
		// This gives an int[10][2].
		eventList = (int[][]) Array.newInstance(int.class, eventDims);
		rmsOnealEvent[0] = -1;
		
		Info.countImg = new Bitmap[60];
		
		int lenth = Info.countImg.length;
		for (int i = 0; i < lenth; i++) {
			// i/10 picks the folder and i%10 the file, so the 60 slots are six folders of ten
			// digit images; i = 23 loads "/count/lian/3.png".
			switch (	i/10) {
			case 0:
				Info.countImg[i] = AndroidUtil.readBitMap("/count/ji/" + i%10 + ".png");
				break;
			case 1:
				Info.countImg[i] = AndroidUtil.readBitMap("/count/bao/" + i%10 + ".png");
				break;
			case 2:
				Info.countImg[i] = AndroidUtil.readBitMap("/count/lian/" + i%10 + ".png");
				break;
			case 3:
				Info.countImg[i] = AndroidUtil.readBitMap("/count/usual/" + i%10 + ".png");
				break;
			case 4:
				Info.countImg[i] = AndroidUtil.readBitMap("/count/lian1/" + i%10 + ".png");
				break;
			case 5:
				Info.countImg[i] = AndroidUtil.readBitMap("/count/screen/" + i%10 + ".png");
				break;
			default:
				break;
			}
		}
		Info.countSign = new Bitmap[4];
		lenth = Info.countSign.length;
		for (int i = 0; i < lenth; i++) {
			Info.countSign[i] = AndroidUtil.readBitMap("/interface/sign" +i + ".png");
		}
		Info.money = AndroidUtil.readBitMap("/interface/money.png");
		Info.zuan = AndroidUtil.readBitMap("/interface/zuan.png");
	}

	int outTime;

	int outDelay;

	Effect[] roomSign;

	boolean isOut;

	//判断是否关门
	public boolean isCloseDoor;

	boolean isSnow;

	public boolean islock;

	Vector roomEf, roomEf2;

	Vector t;
	Vector wz;

	public int cleanCount;

	byte[] map_indx;
	int[] raw;

	int[] data;

	int[][] eventList;

	int enemyId;

	/** 设置人物初始装备 */
	public void initEquip() {
		short armId[][] = new short[][] { { 0, 1, 2, 3, 0 },
				{ 0, 1, 2, 3, 6 },
				{ 0, 1, 2, 3, 12 },
				{ 0, 1, 2, 3, 18 }
		};
		for (int i = 0; i < armId.length; i++) {
			setPersonEquip(i, armId[i], null);
		}

	}

	public void setPersonEquip(int style, short[] value, byte[] valueI) {
		int len = value.length;
		for (int i = 0; i < len; i++) {
			Prop pop;
			// The last entry of value is always built as the weapon (type 1, attack from armInfo
			// fields 6 and 7); the others are armor, with slot i and defence from armorInfo field
			// 5.
			if (i == len - 1) {
				pop = new Prop(value[i], 1,0);
				pop.setAp(Info.armInfo[pop.id * Info.armLen + 6],
						Info.armInfo[pop.id * Info.armLen + 7]);
				// The weapon variant is the id modulo 6; id 17 gives 5 and loads
				// "/pic/<armId>_5.png". The image is reread only when the variant changes, and
				// only when value has exactly five entries.
				byte weapId = (byte) (pop.id % 6);
				if (i == 4&&weapId!=Info.weapId[style]) {
					Info.weapId[style] = weapId;
					gameView.imgRes[Info.armId[style]] = AndroidUtil
							.readBitMap("/pic/" + Info.armId[style] + "_"
									+ Info.weapId[style] + ".png");
				}
			} else {
				pop = new Prop(value[i], 0, i);
				pop.setDef(Info.armorInfo[pop.id * Info.armorLen + 5]);
			}
			// Each person owns five equip slots starting at style * 5, so value must not have more
			// than five entries.
			Info.equip[style * 5 + i] = pop;
			switch (style) {
			case 0:
				moJian.replaceProp(null, pop);
				break;
			case 1:
				kuangZhan.replaceProp(null, pop);
				break;
			case 2:
				faShi.replaceProp(null, pop);
				break;
			case 3:
				gongShou.replaceProp(null, pop);
				break;

			default:
				break;
			}
		}
		
		if (rmsOnealEvent[2] == 0) {
			Info.giftRecord[style][0] = 3;
			Info.giftRecord[style][1] = 3;
			Info.giftRecord[style][2] = 3;
			Info.giftRecord[style][3] = 3;
		}
		// This must stay after the block above, so that style 0 ends with 1 in slot 3 even when
		// all four were just set to 3.
		if (style==0) {
			Info.giftRecord[style][3]=1;
		}
		
		if (valueI != null) {
			len = valueI.length;
			for (int i = 0; i < len; i++) {
				// The bytes of valueI go to this person's value fields starting at offset 14.
				Info.rmsOnealValue[Info.onealValueLen * style + 14+i] = valueI[i];
			}
		}

	}

	public void initEquip0() {

		Info.mapLevel = 12;

		short[] mData = { 84, 85, 86, 87, 5 };
		setPersonEquip(moJian.style, mData, new byte[] { 18, 19, 20, 60 });
		short[] fData = { 92, 93, 94, 95, 17 };
		setPersonEquip(faShi.style, fData, new byte[] { 16, 50, 100, 20 });
	}

	/**
	 * 当上新人物角色，初始技能图片
	 * */
	public void initSkill(Oneal oneal) {
		if (skill == null) {
			skill = new Bitmap[4];
		}
		switch (oneal.style) {
		case 0:
			if (isQi) {
				skill[0] = AndroidUtil.readBitMap("/interface/7.png");
				skill[1] = AndroidUtil.readBitMap("/interface/13.png");
				skill[2] = AndroidUtil.readBitMap("/interface/2.png");
				skill[3] = AndroidUtil.readBitMap("/interface/10.png");
			} else {
				skill[0] = AndroidUtil.readBitMap("/interface/0.png");
				skill[1] = AndroidUtil.readBitMap("/interface/1.png");
				skill[2] = AndroidUtil.readBitMap("/interface/2.png");
				// The fourth icon depends on the selected skill, starting from image 15.
				skill[3] = AndroidUtil.readBitMap("/interface/"
						+ (15 + Info.skillSelect) + ".png");

			}
			break;

		case 1:
			skill[0] = AndroidUtil.readBitMap("/interface/3.png");
			skill[1] = AndroidUtil.readBitMap("/interface/4.png");
			skill[2] = AndroidUtil.readBitMap("/interface/5.png");
			skill[3] = AndroidUtil.readBitMap("/interface/6.png");
			break;
		case 2:
			skill[0] = AndroidUtil.readBitMap("/interface/7.png");
			skill[1] = AndroidUtil.readBitMap("/interface/8.png");
			skill[2] = AndroidUtil.readBitMap("/interface/9.png");
			skill[3] = AndroidUtil.readBitMap("/interface/10.png");
			break;
		case 3:
			skill[0] = AndroidUtil.readBitMap("/interface/11.png");
			skill[1] = AndroidUtil.readBitMap("/interface/12.png");
			skill[2] = AndroidUtil.readBitMap("/interface/13.png");
			skill[3] = AndroidUtil.readBitMap("/interface/14.png");
			break;

		default:
			break;
		}
	}

	public void initOneal() {
		moJian = new Oneal(0, 0);
		// Each person's first constructor argument also indexes aiData and matches the style order
		// used in setPersonEquip.
		moJian.aiData = aiData[0];
		faShi = new Oneal(2, 2);
		faShi.aiData = aiData[2];
		kuangZhan = new Oneal(1, 1);
		kuangZhan.aiData = aiData[1];
		gongShou = new Oneal(3, 3);
		gongShou.aiData = aiData[3];
		// This must come after all four persons exist, because it sets their levels and equipment.
		initPersonInfo();
	}

	public void setOnealInfo(Oneal oneal, int type) {
		if (type == 0) {
			// Type 0 refills HP and SP to the new maximum; any other type raises only the caps and
			// keeps the current values.
			oneal.MAXHP = oneal.HP = Info.rmsOnealValue[oneal.style * Info.onealValueLen + 2];
			oneal.MAXSP = oneal.SP = Info.rmsOnealValue[oneal.style * Info.onealValueLen + 3];
		} else {
			oneal.MAXHP = Info.rmsOnealValue[oneal.style * Info.onealValueLen + 2];
			oneal.MAXSP = Info.rmsOnealValue[oneal.style * Info.onealValueLen + 3];
		}

	}

	public void initPersonInfo1() {
		setOnealInfo(moJian, 0); // 0是重生的意思
		setOnealInfo(kuangZhan, 0);
		setOnealInfo(faShi, 0);
		setOnealInfo(gongShou, 0);
		int len = 5;
		for (int i = 0; i < Info.equip.length; i++) {
			// pId is the person and the remainder is the slot. The image is read at slot 4, after
			// the weapon variant of that person has been taken from the weapon slot.
			int pId = i / len, weapId = i % len;
			if (Info.equip[i] != null) {
				if (Info.equip[i].type == 1) {
					Info.weapId[pId] = (byte) (Info.equip[i].id % 6);
				}
			}
			if (weapId == 4) {
				gameView.imgRes[Info.armId[pId]] = AndroidUtil.readBitMap("/pic/"
						+ Info.armId[pId] + "_" + Info.weapId[pId] + ".png");
			}
		}
	}

	/** 记录移动边界 */
	public void recordMapData() {
		bMovel = movel;
		bMover = mover;
		bMovet = movet;
		bMoveb = moveb;

	}

	boolean isChao;

	int trainEnemyId;

	int dis_x1;

	/** 房间数据初始化 */
	private void InitRoom() {
		cleanEvent();
		enemy.removeAllElements();
		eNode.removeAllElements();
		effAdor.removeAllElements();
		effBatt.removeAllElements();
		item.removeAllElements();
		itemEffect.removeAllElements();
		t.removeAllElements();

		roomEf.removeAllElements();
		roomEf2.removeAllElements();
		effBuff.removeAllElements();
		effCount.removeAllElements();
		wz.removeAllElements();

		enemyId = -1;
		lianCount = 0;
		cleanCount = 0;
		lianEffect = null;
		attEffect = null;
		_effect = null;
		_effect1 = null;
		_enemy = null;
		_huo = null;
		_snow = null;
		_person = null;
		roomSign = null;
		point = null;

		if (train != null) {
			train.atkPerson = null;
		}

		isOut = false;
		isBoss = false;
		isChao = false;
		chaoCount = 0;

		trainEnemyId = -1;
		dis_x1 = 100000;

		rmsOnealEvent[7] = 1;
		count[18] = 1;
		isSnow = false;
		isHuo = false;
		count[1] = 3;
		count[33] = 6;

		npc = new Npc[7];

		islock = false;
		outTime = -1;
		outDelay = -1;
		isOut = false;
		// On entering a room, these event steps are moved back by one: 2 to 1 and 6 to 5 when
		// event 2 is 2, and 9 to 8 when it is 4.
		if (rmsOnealEvent[2] == 2 && rmsOnealEvent[3] == 2) {
			rmsOnealEvent[3] = 1;
		}

		if (rmsOnealEvent[2] == 2 && rmsOnealEvent[3] == 6) {
			rmsOnealEvent[3] = 5;
		}
		if (rmsOnealEvent[2] == 4 && rmsOnealEvent[3] == 9) {
			rmsOnealEvent[3] = 8;
		}
		if (rmsOnealEvent[2] == 0) {
			if (count[3] == 3) {
				initSkillOpen(0, 1);
			}
		}

		
		
		// This must run before the bounds below are overwritten, so the bMove fields keep the
		// previous room's limits.
		recordMapData();

		sectt = 0;
		sectl = 0;
		sectr = Info.RoomInfo[count[3]][2];
		sectb = Info.RoomInfo[count[3]][3];
		
		movel = Info.RoomInfo[count[3]][4];
		mover = Info.RoomInfo[count[3]][5];
		movet = Info.RoomInfo[count[3]][6];
		moveb = Info.RoomInfo[count[3]][7];

		if (count[2] == 0) {
			isCloseDoor = false;
		} else {
			isCloseDoor = true;
		}

		initRoomEffect(count[3]);

		if (map_indx[count[2]] == 3 || map_indx[count[2]] == 5) {// 天气
			createSnow();
			isSnow = true;
		}

		// The snow list is kept only when this room has snow, and emptied otherwise; huo below
		// follows the same rule.
		if (!isSnow) {
			snow.removeAllElements();
		}

		if (map_indx[count[2]] == 2) {// 天气
			createHuo();
			isHuo = true;
		}

		if (!isHuo) {
			huo.removeAllElements();
		}

		// Each room effect record holds seven values; field 3 equal to 3 marks an effect of type
		// 39 built from fields 4, 1 and 2.
		for (int i = 0; i < Info.RoomEffectList[count[3]].length / 7; i++) {
			if (Info.RoomEffectList[count[3]][i * 7 + 3] == 3) {
					Effect _effect = new Effect(39, Info.RoomEffectList[count[3]][i
							* 7 + 4], Info.RoomEffectList[count[3]][i
							* 7 + 1],
							Info.RoomEffectList[count[3]][i * 7 + 2]);
					roomEf.add(_effect);
			}
		}

		// NPC records also hold seven values. Field 5 chooses the kind, and for kind 2 field 6 is
		// the index into npc, so it must lie in 0..6.
		for (int i = 0; i < Info.RoomNpcList[count[3]].length / 7; i++) {
			switch (Info.RoomNpcList[count[3]][i * 7 + 5]) {
			case 2:
				npc[Info.RoomNpcList[count[3]][i * 7 + 6]] = new Npc();
				npc[Info.RoomNpcList[count[3]][i * 7 + 6]].addNpc(
						Info.RoomNpcList[count[3]][i * 7 + 6],
						Info.RoomNpcList[count[3]][i * 7 + 1],
						Info.RoomNpcList[count[3]][i * 7 + 2],
						Info.RoomNpcList[count[3]][i * 7 + 3]);
				npc[Info.RoomNpcList[count[3]][i * 7 + 6]].nameID = Info.RoomNpcList[count[3]][i
						* 7 + 4];
				npc[Info.RoomNpcList[count[3]][i * 7 + 6]].act = 3;
				npc[Info.RoomNpcList[count[3]][i * 7 + 6]]
						.act_change(3);
				break;
			case 3:
				Effect _effect = new Effect(39, Info.RoomNpcList[count[3]][i
						* 7 + 6], Info.RoomNpcList[count[3]][i * 7 + 1],
						Info.RoomNpcList[count[3]][i * 7 + 2]);
				roomEf2.add(_effect);
				break;
			}
		}
		createEvent(0, 0);
		
		if (count[3] == Info.fValue[count[2] * Info.fValueLen+ 4]) {
			media.musicId = raw[6];
			// roomSign is set to null earlier in this method, so this line needs createEvent to
			// have assigned it an array of at least three entries.
			roomSign[2] = null;
			float vol = media.getCurrentVolume(media.musicVolume);
			// At zero volume the boss track is not started and media.isBoss stays false, so
			// leaving this room will not call backGround_music.
			if (vol != 0) {
				media.initMusic(raw[6]);
				media.isBoss = true;
				media.startMusic();
			}

		} else {
			if (media.isBoss) {
				media.isBoss = false;
				backGround_music();
			}
		}

		initPersonAction();

		// The camera covers one screen inside the room size sectr by sectb, and it is focused on
		// oneal, so oneal must already be set.
		GameCamera.setCamera(0, 0, gameView.screenW, gameView.screenH, sectr,
				sectb, 0);
		GameCamera.initFcous(oneal);
		GameCamera.initCamera();
	}

	private void initPersonAction() {
		// Input state is cleared so that a key or touch held in the previous room does not carry
		// over.
		Key.clearKeyCode(Key.key, gameState);
		gameView.reX = 0;
		gameView.reY = 0;
		GameView.dir = -1;
		gameView.isDown = false;
		gameView.isMove = false;
		gameView.isMoved = false;
		gameView.isPress = false;
		gameView.isDrag = false;
		oneal.act = 0;
		oneal.curr_act = 0;
		oneal.act_change(0);

		if (train != null) {
			train.act = 0;
			train.curr_act = 0;
			train.act_change(0);

		}

	}

	private void initPersonInfo() {
		gameView.hpCount = 0;
		gameView.spCount = 0;
		Info.equip = new Prop[Info.equipLen];
		Info.rmsOnealValue = new int[196];
		Info.map1Level = 1;
		Info.curOnealId = 0;
		Info.curTrainId = -1;
		Info.personId = new byte[1];
		Info.chooseLen = 1;
		int[] choose = new int[4];
		choose[0] = 1;
		Info.rmsChoose = choose;

		Info.zuanCount = 0;
		Info.rmsOnealValue[48] = 0;
		// 按等级
		byte[] level = new byte[] { 1, 20, 10, 15 };
		Info.giftCount = level;
		int len = level.length;
		for (int i = 0; i < len; i++) {
			switch (i) {
			case 0:
				setPersonInfoByLevel(moJian, level[i]);
				break;
			case 1:
				setPersonInfoByLevel(kuangZhan, level[i]);
				break;
			case 2:
				setPersonInfoByLevel(faShi, level[i]);
				break;
			case 3:
				setPersonInfoByLevel(gongShou, level[i]);
				break;
			default:
				break;
			}
		}
		initEquip();

		Info.giftRecord = new byte[4][];
		for (int i = 0; i < Info.giftRecord.length; i++) {
			Info.giftRecord[i] = new byte[Info.recordLen[i]];
		}
		oneal = moJian;
		oneal.isTrain = false;
		if (train != null) {
			train.isTrain = false;
			train = null;
		}
	}

	public void setPersonInfoByLevel(Oneal oneal, int level) {

		Info.rmsOnealValue[oneal.style * Info.onealValueLen + 0] = level;
		Info.rmsOnealValue[oneal.style * Info.onealValueLen + 10] = 150;
		// The level table holds two values per level; level 20 reads Info.level[40].
		Info.rmsOnealValue[oneal.style * Info.onealValueLen + 1] = Info.level[2 * level];
		oneal.UpdataValue(level, 0);

	}

	public void setLoadTip() {
		// One random index is used for both tables, so loadTip must have at least as many entries
		// as headCount.
		int count = Tool.nextRandom(0, Info.headCount.length);
		load.setTip(Info.loadTip[count]);
		load.setHead(Info.DigMap[Info.headCount[count]]);
	}
}
