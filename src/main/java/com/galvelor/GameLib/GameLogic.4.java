package com.galvelor.GameLib;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.widget.VideoView;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Huo;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Prop;
import com.galvelor.GameCore.Snow;
import com.galvelor.GameCore.Tips;
import com.galvelor.GameTool.Const;
import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.logic.GameView;
import com.galvelor.logic.LoadView;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;
import java.util.Vector;

public class GameLogic implements Const, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, Runnable{
	short[] res;
	
	public static short gameState = 0;//游戏所处的状态
	public static int[] orgGameState = new int[20];// 记录进入目前状态的上一个状态
	public static int achievement = -1;
	
	public static byte logoType = 0;
	public static byte jianLen = 4;
	
	boolean transFlag;
	boolean cleanOneal;
	
	int achieveCount;
	public static boolean isdismiss,isshow ;
	
	public Handler handler;
	public GameView gameView;
	public GameLogic logic;
	
	public Vector enemy ;
	Vector  effAdor;
	Vector effBatt;
	Vector snow;
	Vector huo;
	Vector item;
	Vector itemEffect;
	Vector t;
	
	Bitmap giftMap;
	Item curItem;
	Tips curtip;
	Prop curProp;
	public Npc curNpc;
	Huo _huo;
	Snow _snow;
	Effect _effect;
	Enemy _enemy;
	public Bitmap lan;
	Bitmap lian;
	public Bitmap lv;
	public Bitmap miss;
	public Bitmap teamLogo;
	public Bitmap ba;
	public Bitmap[] skill = new Bitmap[4];
	public VideoView  mVideoView;
	
	/**
	 * The view is looked up only once. Listeners are attached before start() so completion and
	 * errors reach this object.
	 */
	public void setVideo(){
		if(mVideoView == null){
			mVideoView = (VideoView)MainThread.getInstance().findViewById(R.id.videoView);
		}
		Uri mUri =  Uri.parse("android.resource://" + MainThread.getInstance().getPackageName() + "/2131099651");
	    mVideoView.setOnCompletionListener(this); //设置视频播放监听器
	    mVideoView.setOnErrorListener(this); //设置视频播放过程中的错误处理
	    mVideoView.setVideoURI(mUri); //设置需要播放的视频文件
	    mVideoView.requestFocus();
	    mVideoView.start(); //开始播放视频
	}
	
    /**
     * Recycles the bitmap but leaves the caller's reference set. Null it afterwards so nothing
     * draws a recycled bitmap.
     */
    public void clearBitmap(Bitmap bit){
   		if (bit != null){
   			bit.recycle();
   		}
   	}
    
    public void clearDrawable (Drawable bit){
    }
    
    public void clearBitmap(Bitmap[] bit){
      	if (bit != null){
      		bit = null;
      	}
    }

	/**
	 * gameState is assigned only at the end, so every case below still sees the state being left.
	 * The caller passes rhor < 0 to leave the recorded previous state untouched.
	 */
	public void gameStateChangeTo(short state,int rhor) {
		if (rhor >= 0) {
			// Indexed by the target state, so when rhor >= 0 the state must be below 20, the size
			// of orgGameState.
			if (orgGameState[state] != gameState) {
				orgGameState[state] = gameState;
			}
		}
		switch (state) {
		case 0:
		    if(logoType == 0){
		    	logic.loadTime();
		    	logic.sinewHFProcess();
		    	setVideo();
		    }else if (logoType == 1){
		    	doHandler(26);
		    }
		    teamLogo = AndroidUtil.readBitMap("/logo.png");
			runStateUp();
			break;
		case 1:
			loadCount = 0;
			load = new LoadView(GameView.main,logic);
			load.show();
			doHandler(4);
			t1 = Runtime.getRuntime().freeMemory();
			break;
		case 3:
			doHandler(9);
			break;
		case 7:
			clearMusic();
			isshow = true;
	        loadCount = 0;
	        tempCount = 0;
	        // Passing -1 keeps count[3] from the previous run. Any other value resets it to 0.
	        if(rhor != -1){
	        	count[3] = 0;
	        }
			cleanOneal = true;
			res = Info.loadRes[count[5]];
			doHandler(4);
			// These lists are emptied in place rather than replaced, so anything else holding them
			// sees them empty.
			enemy.removeAllElements();
			effAdor.removeAllElements();
			effBatt.removeAllElements();
			item.removeAllElements();
			itemEffect.removeAllElements();
			t.removeAllElements();
			huo.removeAllElements();
			snow.removeAllElements();
			_effect = null;_enemy = null;_huo = null;_snow = null;curItem = null;curtip = null;curProp = null;
			logic.addDelay();
			t1 = Runtime.getRuntime().freeMemory();
			System.out.println(Runtime.getRuntime().totalMemory()+"空余内存" +"t1:"+t1);
			break;
		// The trainee is faShi, set by initOneal() below, so initOneal() must run before train is
		// assigned.
		case 16:
			// reset all saved progress for a new game
			clearMusic();
			runStateDown();
			Info.guanKa = new byte[Info.guanKaLen]; 
			// Only the last stage starts unlocked.
			Info.guanKa[Info.guanKaLen - 1] = 1;
			Info.zuanCount = 0;
			Info.taskId = 0;
			Info.teachId = 0;
			Info.rmsChoose = new int[]{1,0,1,0,};
			Info.personId = new byte[]{0,2};
			Info.giftTemp = new byte[3];
			Info.equipTemp = new byte[3];
			Info.achievementCount = new int[Info.achievementCountLen];
			achievement = -1;
			Info.giftRecord = new byte[4][];
			for(byte i = 0; i < 4; i++){
				Info.giftRecord[i] = new byte[Info.recordLen[i]];
			}
			rmsOnealEvent = new short[9];
			rmsOnealEvent[4] = 1;
			Info.normalItem.removeAllElements();
			Info.achievementRms = new byte[Info.achievementTotalCount];
			achieveCount = 0;
			Info.giftTemp = new byte[3];
			Info.equipTemp = new byte[3];
			Info.achievementCount = new int[Info.achievementCountLen];
			Info.rms_equipCount = new short[20];
			trainDead = false;
			Info.rms_picture = new byte[49];  Info.rms_picture[0] = 1;
			Info.rms_picture[25] = 1;
			Info.rms_picture[31] = 1;
			Info.rms_picture[37] = 1;
			Info.rms_picture[43] = 1;
			Info.rms_picture_arm = new byte[24];   
			Info.rms_picture_arm[0] = 1; 
			Info.rms_picture_arm[6] = 1; 
			Info.rms_picture_arm[12] = 1; 
			Info.rms_picture_arm[18] = 1; 
			Info.rms_picture_armor = new byte[25];   
			Info.rms_picture_armor[0] = 1; 
			Info.sinew = new byte[]{Info.sinewMax,Info.sinewMax,Info.sinewMax,Info.sinewMax};
			Info.sinew_HF = new int[]{-1, -1, -1, -1};
			gameView.hpCount = 0;
			gameView.spCount = 0;
			// Each layer gets its own array, sized from Info.layer, with its first entry unlocked.
			Info.rmsLayer = new byte[Info.layer.length][];
			for(int i = 0; i < Info.layer.length; i++){
				Info.rmsLayer[i] = new byte[Info.layer[i]];
				Info.rmsLayer[i][0] = 1;
			}
			initOneal();
			train = faShi;
			train.isTrain = true;
			train.setType(1);
			Info.curTrainId = 2;
			Info.curOnealId = 0;
			Info.chooseLen = 2;
			rmsOnealEvent[2] = 0;
			rmsOnealEvent[3] = 0;
			// count[5] and count[3] are set before doHandler(4) so the loading that follows uses
			// them.
			count[5] = 7;
			count[3] = 2;
			Info.skillSelect = 0;
			tempCount = 0;
            loadCount = 0;
            isshow = true;
            doHandler(4);
            break;
		case 19:
			runStateUp();
			doHandler(15);
			break;
		case 17:
			if(!GameView.main.QQ){
				doHandler(31);
			}
			break;
		case 18:
			transFlag = true;
			doHandler(8);
			isClean = true;
			// Schedules this object's run() on the handler's thread instead of running it here.
			handler.post(this);
			break;
		default:
			break;
		}
		gameState = state;
	}
	public Oneal train;
	public boolean trainDead;
	
	public Oneal oneal;

	public byte[] room;
	public byte[] roomCount;
	public Oneal faShi;
	public Oneal moJian;
	public Bitmap[] beat;
	Bitmap[] jian;
	public static short[] rmsOnealEvent;
	
	public static int loadCount;
	public static int loadLen;
	public static int tempCount;
	public static boolean isClean;
	public Bitmap xue;
	
	public LoadView load;
	
	public static int[] count;
	Bitmap[] bImg;
	public Bitmap[] head;
	public Bitmap[] headImg;
	Bitmap equipMap;
	Bitmap pause;

	/**
	 * Loads one resource per call, so the loading screen can redraw between calls. The call after
	 * the last resource finishes setup and resets loadCount to 0 for the next loader.
	 */
	public void runBloading() {
		int[] resIds = {3, 118, 119, 200, 201, 202, 203, 236, 238, 402, 404, 300, 301, 302, 303, 304, 316, 317, 405};
		loadLen = resIds.length;
		if (loadCount < loadLen) {
			// one resource per call, so the progress bar can advance
			loadRes(resIds[loadCount]);
			doHandler(4);
			loadCount++;
		} else {
			isdismiss = true;
			initOneal();
			initButton();
			rsLoadModel();
			rsLoadImei();
			backGround_music();
			doHandler(4);
			// The state change happens before teamLogo is recycled.
			gameStateChangeTo((short) 19, 0);
			if (teamLogo != null) {
				teamLogo.recycle();
				teamLogo = null;
				mVideoView = null;
			}
			doHandler(6);
			loadCount = 0;
		}
	}

	public static short[] gameRes; 

	
	/**
	 * Runs as a step machine over three ranges of loadCount. With 25 common ids, a player list of
	 * 3 and a trainee list of 4, calls 0–24 load common resources, 25–27 the player's images,
	 * 28–31 the trainee's, and call 32 finishes. loadLen is recomputed on every call.
	 */
	public void runLoadStart() {
		if (gameRes == null) {
			gameRes = new short[] {400, 401, 403, 38, 39, 77, 0,
			31, 32, 33, 7, 61, 9, 40, 96, 
			208, 209, 213, 216, 239, 237, 233, 133, 130, 121};
		}
		loadLen = gameRes.length;
		// Runs on every step. The images it frees are rebuilt only in the final branch.
		clearSomeImg();
		int len1 = Info.onealImg[Info.curOnealId].length;
		// A curTrainId of -1 means there is no trainee, so that range is empty.
		int len2 = (Info.curTrainId == -1) ? 0:Info.onealImg[Info.curTrainId].length;
		tempCount = loadLen;
		loadLen = loadLen + len1 + len2;
			// common resources first, then the player's images, then the trainee's
			if (loadCount < tempCount) {
				loadRes(gameRes[loadCount]);
				doHandler(4);
				loadCount++;
		    }else if(loadCount >= tempCount && loadCount < (tempCount + len1)){
		    	int tmp = loadCount - tempCount;
		    	loadRes(Info.onealImg[Info.curOnealId][tmp]);
		    	doHandler(4);
		        loadCount++;
		    }else if(loadCount >= (tempCount + len1) && loadCount < (tempCount + len1 + len2)){
		    	 int tmp = loadCount - tempCount -len1;
		         loadRes(Info.onealImg[Info.curTrainId][tmp]);
		         doHandler(4);
		         loadCount++;
		     }else{
			    count[2] = count[5];
			    isdismiss = true;
				doHandler(4);
				Info.rmsOnealValue[0] = 50;
				moJian.UpdataValue(50, 0);
				Info.rmsOnealValue[(faShi.style) * Info.onealValueLen + 0] = 50;
				faShi.UpdataValue(50, 0);
				Info.giftCount = new byte[]{50,18,12,16};
				initEquip0();
				loadCount = 0;
				// The trainee and the npc are placed on the player's position and facing.
				oneal.x = 50;
				oneal.y = 520;
				if (train != null){
					train.face = oneal.face;
					train.x = oneal.x;
					train.y = oneal.y;
				}
				if(curNpc != null){
					curNpc.face = oneal.face;
			        curNpc.x = oneal.x;
			        curNpc.y = oneal.y;
				}
				rmsOnealEvent[0] = -1;
				backGround_music();
				initSkill(oneal);
				if (beat == null) {
					beat = new Bitmap[2];
					for (int i = 0; i < beat.length; i++) {
						beat[i] = AndroidUtil.readBitMap("/interface/beat" + i + ".png");
					}
				}
				gameView.cha = new Bitmap[3];
				for (int i = 0; i < gameView.cha.length; i++) {
					gameView.cha[i] = AndroidUtil.readBitMap("/interface/cha" + i + ".png");
				}
				initSanImg();
				InitRoom();
				// InitRoom() must run first, since room[count[5]] sizes roomCount.
				roomCount = new byte[room[count[5]]];
				everyLandTime();
				rmsOnealEvent[6] = 0;
				gameStateChangeTo((short) 8, 0);
				recordMapData();
				return;
	}
	}
	Bitmap nangua;
	/**
	 * Recycles each image set and nulls the field, so any later drawing needs a reload first.
	 * gameView.freeMemory() runs last.
	 */
	private void clearSomeImg() {
		if (beat != null){
			for(int i = 0; i < beat.length;i++){
				// Elements are not null-checked here, so every entry of beat must be loaded.
				beat[i].recycle();
			}
		}
			beat = null;
		if (skill != null){
			for(int i = 0; i < skill.length;i++){
				if (skill[i] != null){
					skill[i].recycle();
				}
			}
		}
			skill = null;
		if (jian != null){
			// Loops to jianLen, not jian.length, so jian must hold at least jianLen entries.
			for(int i = 0; i < jianLen;i++){
				if (jian[i] != null){
					jian[i].recycle();
				}
			}
		}
			jian = null;
		if (gameView.trainHead != null){
			gameView.trainHead.recycle();
			gameView.trainHead = null;
		}
		if (gameView.circle != null){
			for(int i = 0; i < gameView.circle.length;i++){
				if (gameView.circle[i] != null && !gameView.circle[i].isRecycled()){
					gameView.circle[i].recycle();
					gameView.circle[i] = null;
				}
			}
		}
			gameView.circle = null;
		if (gameView.go != null){
			for(int i = 0; i < gameView.go.length;i++){
				if (gameView.go[i] != null && !gameView.go[i].isRecycled()){
					gameView.go[i].recycle();
					gameView.go[i] = null;
				}
			}
		}
			gameView.go = null;
		if (bImg != null){
			for(int i = 0; i < bImg.length;i++){
				if (bImg[i] != null && !bImg[i].isRecycled()){
					bImg[i].recycle();
					bImg[i] = null;
				}
			}
		}
			bImg = null;
		if (head != null){
			for(int i = 0; i < head.length;i++){
				if (head[i] != null && !head[i].isRecycled()){
					head[i].recycle();
					head[i] = null;
				}
			}
		}
			head = null;
		if (headImg != null){
			for(int i = 0; i < headImg.length;i++){
				if (headImg[i] != null && !headImg[i].isRecycled()){
					headImg[i].recycle();
					headImg[i] = null;
				}
			}
		}
			headImg = null;
		if (equipMap != null){
			equipMap.recycle();
		}
		equipMap = null;
		if (giftMap != null){
			giftMap.recycle();
		}
		giftMap = null;
		if (lv != null){
			lv.recycle();
		}
		lv = null;
		if (pause != null){
			pause.recycle();
		}
		pause = null;
		if (lian != null){
			lian.recycle();
		}
		lian = null;
		if (miss != null){
			miss.recycle();
		}
		miss = null;
		if (ba != null){
			ba.recycle();
		}
		ba = null;
		if (nangua != null){
			nangua.recycle();
		}
		nangua = null;
		gameView.freeMemory();
	}


	/**
	 * Fills the arrays and images that clearSomeImg frees. Both lists must change together.
	 */
	private void initSanImg() {
		bImg = new Bitmap[3];
		for (int i = 0; i < bImg.length; i++) {
			bImg[i] = AndroidUtil.readBitMap("/interface/bimg"+i+".png");
		}
		head = new Bitmap[4];
		for (int i = 0; i < head.length; i++) {
			head[i] = AndroidUtil.readBitMap("/head/" + i + ".png");
		}
		headImg = new Bitmap[3];
		for (int i = 0; i < headImg.length; i++) {
			if (headImg[i] == null) {
				headImg[i] = AndroidUtil.readBitMap("/interface/p" + i + ".png");
			}
		}
		equipMap = AndroidUtil.readBitMap("/interface/equip.png");
		giftMap = AndroidUtil.readBitMap("/interface/gift.png");
		lv = AndroidUtil.readBitMap("/interface/lv.png");
		pause = AndroidUtil.readBitMap("/interface/pause.png");
		lian = AndroidUtil.readBitMap("/interface/lian.png");
		miss = AndroidUtil.readBitMap("/wz/","57");
		ba = AndroidUtil.readBitMap("/interface/ba.png");
		xue = AndroidUtil.readBitMap("/xue.png");
		lan = AndroidUtil.readBitMap("/lan.png");
		nangua = AndroidUtil.readBitMap("/interface/nangua.png");
	}
	long t1;

}
