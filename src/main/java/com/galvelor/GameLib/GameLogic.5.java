package com.galvelor.GameLib;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Key;
import com.galvelor.GameTool.Media;
import com.galvelor.GameTool.Resource;
import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.logic.GameView;

public class GameLogic implements Const ,MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener,Runnable  {
	public static byte[] Resp;
	public static int[] count;
	public static short[] gameRes;
	public static boolean isdismiss;
	public static short[] rmsOnealEvent;
	public static short gameState = 0;
	public static byte jianLen = 4;
	private short[][] act_range;
	byte[] ai_actor;
	byte[] ai_count;
	private byte[] be_act;
	public Bitmap[] beat;
	public byte[] boss_WT;
	boolean cleanOneal;
	public Npc curNpc;
	short[] distance;
	public Oneal faShi;
	public Oneal gongShou;
	Bitmap[] img;
	public boolean isQi;
	Bitmap[] jian;
	public byte jianState;
	public Oneal kuangZhan;
	public int mapX;
	public int mapY;
	public Oneal moJian;
	byte npcStop;
	boolean okUse;
	public Oneal oneal;
	public byte[] roomCount;
	boolean signBool;
	public boolean signBool1;
	public boolean signBool2;
	public Oneal train;
	public byte[] train_actor;
	public byte[] train_count;
	public Oneal zuoJi;
	public byte[] room;
	short[] res;
	public byte len;
	public GameLogic logic;
	public GameView gameView;
	public Resource loader;
	public static byte loadType=1;
	public static Media media;
	public static String version="en";
	public static int loadCount;
	public static int tempCount,loadLen;
	
	public void runLoad() {
		if (res == null)
			return;
		long s = Runtime.getRuntime().totalMemory();
		Long ls = Runtime.getRuntime().freeMemory();
		int len1 = 0, len2 = 0;
		clearSomeImg();
		// 初始化人物记录的贴图长度
		if (!isQi(count[5]))
			len1 = Info.onealImg[Info.curOnealId].length;
		// Companion images are loaded only when a companion exists, the map is not a riding map
		// and the target map is not 0.
		if (Info.curTrainId != -1
				&& !isQi(count[5]) && count[5] != 0)
			len2 = Info.onealImg[Info.curTrainId].length;
		if (rmsOnealEvent[2] == 0) {
			short subStep = rmsOnealEvent[3];
		}

		loadLen = res.length;
		// 初始化当前地图需要释放贴图数据的长度
		int len = 0;
		if (gameRes != null)
			len = gameRes.length;
		loadLen += len;

		// 设置临时加载图片的个数
		tempCount = loadLen;
		loadLen += len1 + len2;
		// When cleanOneal is set, every character image is released on this call and the flag is
		// cleared, so it happens once per load.
		if (cleanOneal) {

			for (int i = 0; i < Info.onealImg.length; i++)
				for (int j = 0; j < Info.onealImg[i].length; j++)
					unLoadRes(Info.onealImg[i][j]);
			clearEffect_NPC();
			cleanOneal = false;
		}
		// Each call does one step of a combined sequence indexed by loadCount: first the len
		// entries of gameRes are unloaded, then res is loaded, then the len1 main character
		// images, then the len2 companion images, and one final call finishes the map. Example:
		// gameRes 3, res 5, len1 4, len2 0 gives tempCount 8; steps 0-2 unload, 3-7 load
		// res[0..4], 8-11 load character images, and call 12 finishes.
		if (loadCount < tempCount) {
			// 清除原来的贴图
			if (loadCount < len)
				unLoadRes(gameRes[loadCount]);
			else {
				int id = loadCount - len;
				loadRes(res[id]);
			}
			doHandler(4);
			loadCount++;

		} else if (loadCount >= tempCount && loadCount < tempCount + len1) {
			int id = loadCount - tempCount;
			loadRes(Info.onealImg[Info.curOnealId][id]);
			doHandler(4);
			loadCount++;
		} else if (loadCount >= tempCount + len1
				&& loadCount < tempCount + len1 + len2) {
			int id = loadCount - tempCount - len1;
			loadRes(Info.onealImg[Info.curTrainId][id]);
			doHandler(4);
			loadCount++;
		} else {

			// count[2] takes the new map id only here. Earlier unload steps still read count[2],
			// so they release the previous map's tiles.
			count[2] = count[5];
			isdismiss = true;
			doHandler(4);

			// 初始化道具
			if (rmsOnealEvent[2] == 1 && rmsOnealEvent[3] == 1) {
				Info.normalItem.removeAllElements();
				initOneal();
				Info.zuanCount = 5;
				
				Info.rmsOnealValue[48] = 40000;
				Info.totalMoney = 40000;
				Info.totalZuan = 5;
			}

			if (isQi(count[5])) {
				zuoJi = new Oneal(35, 0);
				// The mount gets 1.5 times the first character's HP and SP. Multiplying before
				// dividing keeps the fraction, so 201 * 15 / 10 gives 301.
				zuoJi.MAXHP = moJian.MAXHP * 15 / 10;
				zuoJi.HP = zuoJi.MAXHP;
				zuoJi.MAXSP = moJian.MAXSP * 15 / 10;
				zuoJi.SP = zuoJi.MAXSP;
				zuoJi.speed = 30;
				oneal = zuoJi;
				isQi = true;
			} else {
				zuoJi = null;
				isQi = false;
				switch (Info.curOnealId) {
				case 0:
					oneal = moJian;
					break;
				case 1:
					oneal = kuangZhan;
					break;
				case 2:
					oneal = faShi;
					break;
				case 3:
					oneal = gongShou;
					break;
				}
			}

			// Map 0 places the character at x 600, other maps at x 50, with the same y, and the
			// camera starts on the character.
			if (count[5] == 0) {
				oneal.x = 600;
				oneal.y = 520;
				mapX = oneal.x;
				mapY = oneal.y;
			} else {
				oneal.x = 50;
				oneal.y = 520;
				mapX = oneal.x;
				mapY = oneal.y;
			}
			oneal.face = 0;
			oneal.Reset();
			oneal.removeWuDi();
			// The companion and NPC copy the character's position and facing, so this must run
			// after oneal is chosen and placed.
			if (train != null) {
				train.face = oneal.face;
				train.x = oneal.x;
				train.y = oneal.y;
				train.Reset();
				train.removeWuDi();
			}
			if (Info.taskId == 2 && count[2] == 3) {
				if (curNpc == null) {
					curNpc = new Npc();
					curNpc.addNpc(3, 0, 0, 3);
					curNpc.nameID = 7;
					setNpcInfo();
				}

			} else {

				curNpc = null;
			}
			if (Info.taskId == 7 && count[2] == 8) {
				if (curNpc == null) {
					curNpc = new Npc();
					curNpc.addNpc(1, 0, 0, 1);
					curNpc.nameID = 5;
					setNpcInfo();
				}
			}

			npcStop = 0;

			if (curNpc != null) {
				curNpc.face = oneal.face;
				curNpc.x = oneal.x;
				curNpc.y = oneal.y;
				curNpc.act = 0;
				curNpc.act_change(0);
			}
			rmsOnealEvent[0] = -1;
			backGround_music();
			initSkill(oneal);
			gather_enter_mapCount();
			doHandler(7);
			InitRoom();

			// room must already be filled in by InitRoom, because it gives the room count for the
			// new map.
			roomCount = new byte[room[count[5]]];

			rmsOnealEvent[6] = 0;
			recordMapData();
			checkSign();
			if(count[5] == 0){
				logic.saveUm();
		      
					rsSaveGame();
					initTime();
					
					saveTime();
					everyLandTime();
					
					if(Info.prizeCount >= 1){
						Info.JianState = 1;
						jianState = 0;
					}else{
						Info.JianState = 1;
					}
					if(Info.JianState == 0){
						jian = new Bitmap[jianLen];
						for(int i=0;i<jianLen;i++){	
			            	jian[i]= AndroidUtil.readBitMap("/interface/jian"+(i+1)+".png");
			            }
					}
					if(rmsOnealEvent[2] == 2 && rmsOnealEvent[3] >= 3||rmsOnealEvent[2] >2){
						if(signBool1){
							signBool = true;
						}else if(signBool2){
							signBool = true;
						}
					}

				
			}else{
				if(beat==null){
					beat= new Bitmap[2];
					for ( int i =0; i < beat.length; i++) {
						beat[i] = AndroidUtil.readBitMap("/interface/beat" + i + ".png");
					}
				}
			}	
			initSanImg();
			// The new resource list becomes gameRes so the next map load unloads it first. res is
			// set to null, so later runLoad calls return at the top until a new list is supplied.
			gameRes = null;
			gameRes = res;
			loadCount = 0;
			res = null;
			initGrid();
			
			gameStateChangeTo((short) 8, 0);
			count[0] = 0;
			if (!GameView.main.QQ)
				doHandler(31);
			
		}
	}
	byte[] map_indx;
	public byte[] eType;
	private void backGround_music() {
		media.musicId=raw[map_indx[count[2]]];
		if (media.getCurrentVolume(media.musicVolume) != 0){
			
			media.initMusic(raw[map_indx[count[2]]]);
			media.startMusic();
		}	
	}
	int[] raw;
	/**
	 * Counted only from event stage 1 on and never for map 0. Map levels 1-3 go to achievement
	 * slots 5-7, and other levels count nowhere.
	 */
	private void gather_enter_mapCount() {
		if (rmsOnealEvent[2] >= 1 && count[2] != 0) {
			if (Info.mapLevel == 1) {
				Info.achievementCount[5]++;
			} else if (Info.mapLevel == 2) {
				Info.achievementCount[6]++;
			} else if (Info.mapLevel == 3) {
				Info.achievementCount[7]++;
			}
		}
	}
	/**
	 * Linear membership test of the map id against Info.qi.
	 */
	public boolean isQi(int mapId) {
		int len = Info.qi.length;
		for (int i = 0; i < len; i++) {
			if (mapId == Info.qi[i]){
				return true;

				
			}
		}
			
		return false;
	}

	public void unLoadRes(int id) {
		// Id ranges: below 200 are character images, 200-299 action data, 400 map data, 401 map
		// tile images. Ids 300-399 release nothing here, and memory is freed in every case.
		if (id < 200) { // //////////////////清理角色/////////////////

			if (gameView.imgRes[id] != null
					&& !gameView.imgRes[id].isRecycled()) {
				gameView.imgRes[id].recycle();
			}
			if (gameView.imgProp[id] != null) {
				int len = gameView.imgProp[id].length;
				for (int i = 0; i < len; i++) {
					gameView.imgProp[id][i].recycle();
				}
			}
			gameView.imgProp[id] = null;
			gameView.imgRes[id] = null;
			Info.module[id] = null;
		} else if (id >= 200 && id < 300)// ///////////////清理人物action
		{
			int _id = id - 200;

			Info._att[_id] = null;
			Info._bea[_id] = null;
			Info._frm[_id] = null;
			Info.frm[_id] = null;
			Info._act[_id] = null;
			Info.act[_id] = null;
		} else if (id < 300 || id >= 400) {
			// /////////////////清理地图////////////////////
				if (id == 400) {

					Info.RoomRes = null;
					Info.RoomInfo = null;
					Info.RoomDoor = null;
					Info.RoomLayer0 = null;
					Info.RoomLayer1 = null;
					Info.RoomLayer2 = null;
					Info.RoomLayer3 = null;
					Info.RoomLayer4 = null;
					Info.RoomEffectList = null;
					Info.RoomNpcList = null;
					Info.DlgInfo = null;
					Info.DlgStr = null;
					Info.event = null;
					Info.curtoonData=null;
					
				}else  if (id == 401) {

					if (gameView.imgLib != null
							&& gameView.imgLib[map_indx[count[2]]] != null) {

						for ( int i =0; i < gameView.imgLib[map_indx[count[2]]].length; i++) {
							if (gameView.imgLib[map_indx[count[2]]][i] != null
									&& !gameView.imgLib[map_indx[count[2]]][i]
											.isRecycled())
								gameView.imgLib[map_indx[count[2]]][i]
										.recycle();
						}
					}
					// Indexed by count[2], the current map, while loadRes uses count[5], the map
					// being entered.
					gameView.imgLib[map_indx[count[2]]] = null;
				}
			}

		gameView.freeMemory();

	}

	public void loadRes(int id) {

		
		if (id < 200) { // //////////////////加载角色/////////////////
			gameView.ToolImageCreateOf(id, 0, 0);
			
		} else {

			if (id >= 200 && id < 300)// ///////////////加载人物action
			{
				int _id = id - 200;
				loader.toolReadPersonXml(_id);
			} else if (id >= 300 && id < 400)// ///////////////加载挖掘图片
			{
				int _id = id - 300;
				Info.DigMap[_id] = AndroidUtil.loadImg1("/face/" + _id + ".png", 2);
			} else {
				// /////////////////加载地图////////////////////
				if (id == 400) {
					// 加载地图数据
					loader.toolLoadMap(count[5]);
				} else if (id == 401) {
					
					// Maps with index 2, 3 or 5 share three extra bitmaps, which stay loaded
					// across such maps. Any other map recycles them.
					if (map_indx[count[5]] == 2|| map_indx[count[5]] == 3|| map_indx[count[5]] == 5) {
						if(img==null){
							img= new Bitmap[3];
							for (int j = 0; j < img.length; j++) {
								if (img[j] == null)
									img[j] = AndroidUtil.readBitMap("/map/" + j + ".png");
							}	
						}
					}else {
						if (img != null) {

							for ( int i =0; i < img.length; i++) {

								if (img[i] != null)
									img[i].recycle();
							}
						}
						img = null;
						
					}
					// 地图加载数据处理
					
					if (loadType == 1) {
						Info.mapCount = loader
								.readXLSbyte("/data/imagecount.data");
						Info.mapData = loader
								.readXLSbyte("/data/map"
										+ map_indx[count[5]]
										+ ".data");
						// mapCount is indexed by map index and gives the number of tile images,
						// which sizes both the module table and the image slot.
						int len = Info.mapCount[map_indx[count[5]]];
						Info.mapModule = new short[len][][];
						gameView.imgLib[map_indx[count[5]]] = new Bitmap[len];
						for (int i = 0; i < len; i++) {
							gameView.ToolMapImageCreateOf(i,
									map_indx[count[5]], 0);
						}
					} else
						gameView
								.ToolImageCreateOf(map_indx[count[5]]);
				} else if (id == 402) {
					Info.oneal_idx = loader.readXLSbyte("/data/oneal_act.data");
					Info.enemy_idx = loader.readXLSbyte("/data/enemy_act.data");
					Info.enemy_ned = loader.readXLSbyte("/data/enemy_ned.data");
					Info.moveR = loader.readXLSshort2("/data/moveR.data");
					Info.rMove_idx = loader.readXLSshort("/data/rMove.data");
					Info.Emove_idx = loader.readXLSshort("/data/eMove.data");
					Info.PersonStyle = loader
							.readXLSbyte2("/data/enemy_syl.data");
					act_range = loader.readXLSshort2("/data/act_range.data");
					ai_actor = loader.readXLSbyte("/data/ai_actor.data");
					ai_count = loader.readXLSbyte("/data/ai_count.data");

					be_act = loader.readXLSbyte("/data/be_act.data");
					Info.landArea = loader.readXLSshort("/data/landArea.data");
					Info.landInfo = loader.readXLSshort2("/data/landInfo.data");
					Info.onealInfo = loader.readXLSshort("/data/oValue.data");

					Info.level = loader.readXLSint("/data/levelup.data");

					Resp = loader.readXLSbyte("/data/oneal_resp.data");

					Info.oActEffect = loader
							.readXLSshort("/data/oActEffect.data");
					Info.eActEffect = loader
							.readXLSshort("/data/eActEffect.data");
					Info.Acteffect = loader.readXLSbyte("/data/Acteffect.data");
					Info.effectWidth = loader
							.readXLSshort("/data/effectWidth.data");
					Info.mapEnemyList = loader
							.readXLSbyte2("/data/mapEnemyList.data");

					Info.layer = loader.readXLSbyte("/data/layer.data");
					// Each layer's state array is sized from the layer table, and its first entry
					// starts at 1.
					Info.rmsLayer = new byte[Info.layer.length][];
					for (int i = 0; i < Info.layer.length; i++) {
						Info.rmsLayer[i] = new byte[Info.layer[i]];
						Info.rmsLayer[i][0] = 1;

					}
					Info.picture_armor = loader
							.readXLSshort("/data/picture_armor.data");
					Info.picture_arm = loader
							.readXLSshort("/data/picture_arm.data");
					Info.pictureInfo = loader
							.readXLSshort("/data/pictureInfo.data");
					Info.personType = loader.readXLSbyte("/data/personType.data");
					Info.armorDrop = loader.readXLSbyte2("/data/armorDrop.data");
					Info.armDrop = loader.readXLSbyte2("/data/armDrop.data");
					Info.pictureDrop = loader
							.readXLSbyte2("/data/pictureDrop.data");
					eType = loader.readXLSbyte("/data/eType.data");
					Info.goldDropInfo = loader
							.readXLSbyte("/data/goldDropInfo.data");

					Info.headCount = loader.readXLSbyte("/data/headCount.data");

					Info.taskStr = loader.getTextByUTF("/data/" + version
							+ "/taskStr.utf");
					Info.armName = loader.getTextByUTF("/data/" + version
							+ "/armName.utf");
					Info.armorName = loader.getTextByUTF("/data/" + version
							+ "/armorName.utf");
					Info.pictureName = loader.getTextByUTF("/data/" + version
							+ "/pictureName.utf");
					Info.mapName = loader.getTextByUTF("/data/" + version
							+ "/mapName.utf");
					Info.achievementStr = loader
							.getTextByUTF("/data/" + version + "/achieve.utf");
					Info.teachStr = loader.getTextByUTF("/data/" + version
							+ "/teachStr.utf");
					Info.giftStr = loader.getTextByUTF("/data/" + version
							+ "/giftStr.utf");
					Info.captionStr = loader.getTextByUTF("/data/" + version
							+ "/caption.utf");
					Info.DigName = loader.getTextByUTF("/data/" + version + "/digName.utf");
					Info.shuXName = loader.getTextByUTF("/data/" + version
							+ "/shuXName.utf");
					Info.normalName = loader.getTextByUTF("/data/" + version
							+ "/normalName.utf");
					Info.loadTip = loader.getTextByUTF("/data/" + version
							+ "/loadTip.utf");

					Info.umEventId = loader.getTextByUTF1("/data/umEventId.utf");
					Info.umEventInfo = loader
							.readXLSint2("/data/umEventInfo.data");
					Info.umValue = loader.readXLSbyte("/data/umValue.data");
					int len = Info.umEventInfo.length;
					Info.umRms = new byte[len][];
					// umValue holds a (mode, multiplier) pair per event. Mode 0 allocates half the
					// event's info length, mode 1 that half times the multiplier (info length 8
					// with multiplier 3 gives 12), mode -1 a single byte. Any other mode leaves
					// the entry null.
					for (int i = 0; i < len; i++) {
						if (Info.umValue[i * 2] == 0) {
							Info.umRms[i] = new byte[Info.umEventInfo[i].length / 2];
						} else if (Info.umValue[i * 2] == 1) {
							Info.umRms[i] = new byte[Info.umEventInfo[i].length / 2
									* Info.umValue[i * 2 + 1]];
						} else if (Info.umValue[i * 2] == -1) {
							Info.umRms[i] = new byte[1];
						}

					}

				} else if (id == 403) {
					// The difficulty table file is chosen by the event stage in rmsOnealEvent[2].
					Info.diffLv = loader.readXLSbyte2("/data/lv"
							+ rmsOnealEvent[2] + ".data");

				} else if (id == 404) {
					
					Info.armorInfo = loader.readXLSint("/data/armorInfo.data");
					Info.armInfo = loader.readXLSint("/data/armInfo.data");

					Info.normalInfo = loader.readXLSshort("/data/normalInfo.data");
					Info.fValue = loader.readXLSshort("/data/fValue.data");
					Info.eValue = loader.readXLSint2("/data/eValue.data");
					Info.enemyInfo = loader.readXLSshort("/data/enemyInfo.data");
					Info.bossInfo = loader.readXLSint("/data/bossInfo.data");
					Info.bossDropInfo = loader.readXLSbyte("/data/bossDropInfo.data");
					Info.EnemyList = loader.readXLSbyte2("/data/EnemyList.data");
					Info.enemyFenBu = loader.readXLSbyte("/data/enemyFenBu.data");
					Info.loadRes = loader.readXLSshort2("/data/res.data");
					train_actor = loader.readXLSbyte("/data/trainActor.data");
					train_count = loader.readXLSbyte("/data/trainCount.data");
					Info.soundInfo = loader.readXLSshort("/data/sound.data");
					Info.oSound = loader.readXLSshort("/data/oSound.data");
					Info.eSound = loader.readXLSshort("/data/eSound.data");
					Info.effectSound = loader.readXLSshort("/data/sfx.data");
					distance = loader.readXLSshort("/data/distance.data");
					boss_WT = loader.readXLSbyte("/data/bossAtkWT.data");
					Info.teachInfo = loader.readXLSshort2("/data/teachInfo.data");
					Info.achievementInfo = loader.readXLSint("/data/achieve.data");
					Info.baInfo = loader.readXLSbyte("/data/superarmor.data");
					// Gift tables are read only once. Later loads keep the existing ones.
					if (Info.giftInfo == null) {
						Info.giftInfo = new short[4][];

						for ( int i =0; i < 4; i++) {
							Info.giftInfo[i] = loader
									.readXLSshort("/data/gift" + i + ".data");
						}
					}

				} else if (id == 405) {
					int len = 34;
					// Sound slots 0-33 are each initialised with the sound of the same number.
					for(int i=0;i<len;i++){
						media.initSound(i, i);
					}
				}
			}
		}
		gameView.freeMemory();
	}

	public void updata() {
		if (Key.isKeyRepeat)
			keyProcess();
		buildCount();
		count[16]++;
		// The frame counter goes back to 0 after passing 10000, so it stays bounded.
		if (count[16] > 10000) {
			count[16] = 0;

		}
		
		sinewPropcess();
		if (gameView.deCount > 0) {
			gameView.deCount--;

			// -1 marks the countdown as finished, so the key clear runs once and not again until
			// deCount is set positive.
			if (gameView.deCount == 0) {
				gameView.deCount = -1;
				Key.clearKeyCode(4,gameState);

				okUse = false;
			}
		}

		// Drag handling is skipped in state 8. A key is cleared when the pointer moved on a
		// previous frame but not on this one.
		if (gameState != 8) {
			if (gameView.isDown
					&& Key.key != 4) {
				if (gameView.isMoved && !gameView.isMove) {
					Key.clearKeyCode(Key.key,gameState);
					gameView.isMoved = false;
				}

				if (gameView.isMove)
					gameView.isMoved = true;
				gameView.isMove = false;
			}
		}
		
	}

	public void keyProcess() {

		switch (gameState) {
		default:
			break;
		}
	}
	public void clear(Dialog dg) {
		if (dg != null)
			if (!dg.isShowing())
				;

	}

}
