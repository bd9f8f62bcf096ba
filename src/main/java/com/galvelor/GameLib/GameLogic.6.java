package com.galvelor.GameLib;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Huo;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Snow;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Key;
import com.galvelor.GameTool.Media;
import com.galvelor.GameTool.Node;
import com.galvelor.GameTool.Resource;
import com.galvelor.logic.BossDialog;
import com.galvelor.logic.GameView;
import com.galvelor.logic.PictureJie;
import java.util.Vector;

public class GameLogic implements Const, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, Runnable {
	public static int mode=3;
	public static int[] buttonXY;
	public static short[] rmsOnealEvent;
	
	public byte len;
	
	public Oneal train;
	public boolean trainDead;
	public boolean isNpc;
	public int jianCount;
	/**怪物集合*/
	public Vector enemy;
	int moveL,moveR;
	public short movet=0;
	public short mover=0;
	public short moveb=0;
	/**摇晃量*/
	int zhenCount;
	public int pictureId;
	public PictureJie pictureJie;

	public Vector eNode;
	
	public Camera GameCamera;
	/**系统音乐*/
	public static Media media;
	/**游戏状态*/
	public static short gameState=0;
	/**操作控制变量*/
	public static boolean isRun=true;
	public static int[] count;
	/**资源编号*/
	public static short[] gameRes;
	
	public GameView gameView;
	public boolean islock;
	/**遮罩框*/
	public Bitmap kuang;
	/**对话框*/
	public BossDialog bossDialog;
	/**定义技能ID对应的bitmap*/
	public Bitmap[] skill=new Bitmap[4];
	boolean HalloweenControl;
	public byte HalloweenType;
	/**礼物图*/
	Bitmap giftMap;
	Bitmap[] jian;
	Bitmap lian;
	public static boolean isClean;
	Huo _huo;
	Snow _snow;
	int chaoCount;
	boolean isChao;
	public Npc curNpc;
	public int curNpcId=-1;
	public Npc[] npc;
	public Oneal oneal;
	public int disX;
	public int disY;
	public Bitmap exit;
	public boolean isMove;
	public boolean isMove1;
	public byte lockType;
	public Effect point;
	public boolean tFlag;
	public int y;
	public int[] CD;
	public int[] cdCount;
	int enemyId;
	Vector t;
	Vector roomEf;
	Vector snow;
	Vector huo;
	public int buttonLen;
	public Resource loader;
	public GameLogic logic;
	/**
	 * Per-frame logic tick: it releases finished UI resources first, then advances the current
	 * game state.
	 */
	public void buildCount(){

		delayPrecess();
		if(isRun){
			// Each bitmap is recycled and then set to null, so a later frame never draws a
			// recycled bitmap.
			if(kuang!=null){
				LogThread("kuang:"+kuang.toString());
				kuang.recycle();
				kuang=null;
			}
			if(exit!=null){
				LogThread("exit:"+exit.toString());
				exit.recycle();
				exit=null;
			}

			if(backGround!=null){
				LogThread("backGround:"+backGround.toString());
				backGround.recycle();
				backGround=null;
			}
			// When the boss dialog closes while a picture is pending, handler 18 is posted once,
			// because the dialog reference is dropped here.
			if(bossDialog!=null&&!bossDialog.isShowing()){
				bossDialog=null;
				if(pictureId!=-1){
					doHandler(18);
				}
			}
			if(pictureJie!=null&&!pictureJie.isShowing()){
				pictureJie=null;
			}
			saveControl();
		}
		switch(gameState){
			case 1:
				if(isRun){
					runBloading();
				}
			break;
			case 7:
				if(isRun){
	
					// Frees the previous stage's images before loading. It acts only while isClean
					// is set and clears the flag, so it runs once per request.
					cleanGameRes();
					runLoad();
				}
			break;
			case 16:
				if(isRun){
					cleanGameRes();
					runLoadStart();
				}
			break;
			case 8:
				if(isRun){

					// Input is read only in sub-states 0 and 12, and only while the camera is
					// still. Sub-state 12 also holds enemies and the train still.
					if(GameLogic.count[0]==0 || GameLogic.count[0]==12){
						if(!GameCamera.cameraMove){
							runKey();
							if(GameLogic.count[0]!=12){
								runEnemyAI();
								trainAI();
							}
						}
					}else if(GameLogic.count[0]==1){
						runPlayCurtoon();
					}
					runAttack();
					runTrainMod();
					runEnemyMod();
					runMove();
					runDead();
					runPosition();
					runCheckEvent();
					runScrCount();
				}
				// Runs even when isRun is false.
				runTaxis();
			break;
			}
		gameView.getCountTotal(GameLogic.count);
		tipsProcess();
		wzProcess();
		isMusic();
	}
	private void cleanGameRes()
	{
		if(isClean)
		{
			int len=Info.onealImg.length;
			for(int k=0;k<len;k++)
			{
				int resLen=Info.onealImg[k].length;
				for(int m=0;m<resLen;m++)
				unLoadRes(Info.onealImg[k][m]);
			}
			
			clearEffect_NPC();
			
			if(gameRes!=null)
			{
				len=gameRes.length;
				for(int k=0;k<len;k++)
				{
					logic.unLoadRes(gameRes[k]);
				}
				gameRes=null;
			}

			gameView.freeMemory();
			isClean=false;
		}
	}

	public Bitmap backGround;
	public int mapX,mapY;
	byte mapControl;
	Bitmap nangua;
	Bitmap[] img;
	Bitmap equipMap;
	/**
	 * State 18 shares the case with 8 but draws nothing.
	 */
	public void buildGraphics(){
		switch(gameState){
			case 1:
				gameView.cleanScreen(0,0, gameView.screenW, gameView.screenH, 0);
			break;
			case 7:
				gameView.cleanScreen(0,0, gameView.screenW, gameView.screenH, 0);
			break;
			case 8:
			case 18:
				if (gameState != 18) {
					gameView.cleanScreen(0, 0, gameView.screenW,
							gameView.screenH, 0);
					if (GameLogic.count[0] == 11) {
						if (isRun) {
							gameView.drawCurtain(Info.captionStr[GameLogic.count[29]]);
						}
					} else {
						// With both of these event flags at zero, only the cleared screen is
						// shown.
						if (rmsOnealEvent[3] == 0) {
							if (rmsOnealEvent[2] == 0) {
								return;
							}
						}
						// While count[1] is positive the frame is skipped and the delay is spent
						// here. runKey and runEnemyAI stay idle until it reaches 0.
						if (GameLogic.count[1] > 0) {
							GameLogic.count[1]--;
							return;
						} else {
							if (GameLogic.count[32] > 0) {
								// Flashes red on even ticks of count[32]. The map layers are not
								// painted while count[32] is nonzero.
								if (GameLogic.count[32]%2==0) {
									gameView.g.setColor(0x00ff0000);
									gameView.g.fillRect(0,0,gameView.screenW,gameView.screenH);
								}
							}
							if (mapControl == 0 && GameLogic.count[32] == 0) {
								gameView.runPaint(GameCamera, roomEf);
							}
							int len = t.size();
							for (int i = 0; i < len; i++) {
								gameView.drawOneal((Unit) t.elementAt(i), GameCamera
										.getX(), GameCamera.getY(), gameView.g);
							}
							drawJian(GameCamera.getX(), GameCamera.getY());
							if (zhenCount > 0) {
								gameView.drawBeat();
							}
							gameView.drawHead();

							if (mapControl == 0 && GameLogic.count[32] == 0) {
								gameView.runPaint1(GameCamera);
							}
							len = snow.size();
							for (int i = 0; i < len; i++) {
								_snow = (Snow) snow.elementAt(i);
								gameView.g.drawImage(img[0], _snow.x, _snow.y + GameCamera.getY(), 0);

							}
							len = huo.size();
							for (int i = 0; i < len; i++) {
								_huo = (Huo) huo.elementAt(i);
								gameView.g.drawImage(img[_huo.mode + 1], _huo.x, _huo.y + GameCamera.getY(), 0);

							}
							// enemy can shrink, so the index is checked against the current size.
							if (enemyId != -1 && enemyId < enemy.size()) {
								gameView.drawBlood((Unit) enemy.elementAt(enemyId), gameView.g, 20,
										gameView.screenH - 80);
							}
							gameView.drawFlick();

							drawButton();
							
							lian();
							runItemTipToPaint();
							runWzPaint(GameCamera.getX(), GameCamera.getY());
							gameView.drawTouchCircle();
							gameView.drawGuankaTip();
							townTipProcess();
						}
					}
				}
				break;
			case 17:
				gameView.cleanScreen(0, 0, gameView.screenW, gameView.screenH, 0);
			break;
			}
	}
	Bitmap pause;
	public boolean isEquip;
	public boolean isGift;
	Bitmap[] bImg;
	int achieveCount;
	public void drawButton(){
		for(int i=0;i<buttonLen;i++){
			if(i==4){//暂停按钮
				gameView.g.setColor(0xff000000);
				if (tFlag == false) {
					gameView.g.drawImage(pause, buttonXY[i * 4], buttonXY[i * 4 + 1], 0);
				}
			}else if(i==5){
				if (rmsOnealEvent[2] != 0) {
					gameView.g.drawImage(bImg[0], buttonXY[i * 4], buttonXY[i * 4 + 1], 0);
					// Negative counts are clamped to 0 before they are drawn.
					if (Info.rmsOnealValue[48] < 0) {
						Info.rmsOnealValue[48] = 0;
					}
					gameView.drawCount(gameView.g, Info.rmsOnealValue[48], buttonXY[i * 4] + 35, buttonXY[i * 4 + 1] + 10, 10, 3);
				}

			}else if(i==6){
				if (rmsOnealEvent[2] != 0) {
					gameView.g.drawImage(bImg[1], buttonXY[i * 4], buttonXY[i * 4 + 1], 0);
					if (Info.zuanCount < 0) {
						Info.zuanCount = 0;
					}
					gameView.drawCount(gameView.g, Info.zuanCount, buttonXY[i * 4] + 35, buttonXY[i * 4 + 1] + 10, 10, 3);
				}

			}
			else if(i==7){//成就
				if (rmsOnealEvent[2] != 0) {
					gameView.g.drawImage(bImg[2], buttonXY[i * 4], buttonXY[i * 4 + 1], 0);
					gameView.drawCount(gameView.g, achieveCount, buttonXY[i * 4] + 35, buttonXY[i * 4 + 1] + 10,
							10, 3);
				}
			}
			else if(i==8 || i==9){//装备按钮
				if(isEquip && isGift){
					if(i==8){
						gameView.g.drawImage(equipMap,buttonXY[i*4],buttonXY[i*4+1],0);
					}
					if(i==9){
						gameView.g.drawImage(giftMap,buttonXY[i*4],buttonXY[i*4+1],0);
					}
				}else{
					// only one of the two is available: it takes the first slot
					if(i==8){
						if(isEquip)gameView.g.drawImage(equipMap,buttonXY[i*4],buttonXY[i*4+1],0);
						if(isGift)gameView.g.drawImage(giftMap,buttonXY[i*4],buttonXY[i*4+1],0);
					}
				}
			}
			else if (i == 10) {// 南瓜会活动入口
				if (rmsOnealEvent[2] != 0) {
					if (!GameView.main.QQ) {
						if (HalloweenType == 0 && HalloweenControl) {
							gameView.g.drawImage(nangua, buttonXY[i * 4], buttonXY[i * 4 + 1], 0);
						}
					}
				}
			}
			else if(Info.skillOpen[i]==1){//技能图标
				gameView.g.setColor(0x66000000);
				gameView.g.drawImage(skill[i],buttonXY[i*4],buttonXY[i*4+1],0);
				if(CD[i*2]!=-1)//正在CD中
				{
					// Only a cooldown that records this same slot index is drawn over this icon.
					if(CD[i*2]==i)
					{
						// The sweep starts at 270 and steps by 360/CD[i*2+1] per tick, using
						// integer division. With a length of 6 and cdCount 2, the step is 60, the
						// start is (270+120)%360 = 30 and the progress is 240. CD[i*2+1] must be
						// nonzero.
						int startAngle=(270+360/CD[i*2+1]*cdCount[i])%360;
						int progress=360-360/CD[i*2+1]*cdCount[i];
						gameView.drawCD(buttonXY[i*4]+16, buttonXY[i*4+1]+16, 66, 66, startAngle, progress);
					}
				}
			}
		}
	}
	boolean okUse;
	public void drawJian(int bx,int by){
		if(Info.JianState==0){
			if(GameLogic.count[2] == 0){
				gameView.g.drawImage(jian[jianCount], npc[2].x+bx-20, npc[2].y+by-290, 0);
			}
		}
	}
	private void jianCount(){
		// The arrow frame advances only on every third tick of count[16] and wraps after jianLen
		// frames.
		if(GameLogic.count[16]%3==0){
			jianCount++;
			if(jianCount>=jianLen)jianCount=0;
		}
	}
	public static byte jianLen = 4;
	public void drawSmallMap(int x,int y,int bx,int by){
		int width=250;
		int height=80;
		gameView.g.setColor(0x000000ff);
		gameView.g.drawRect(x,y,width,height);
		if(islock){
			if(lockType==0){
				if(moveR!=mover){
					gameView.g.setColor(0x00ff0000);
					// Scales world x into the 250-pixel-wide box. With mover 1000, a moveR of 400
					// lands at x+100. mover must be nonzero, and moveb must differ from movet.
					gameView.g.drawLine(moveR*width/mover+x,y,moveR*width/mover+x,y+height);
				}
			}else{
				if(moveL!=0){
					gameView.g.setColor(0x00ff0000);
					gameView.g.drawLine(moveL*width/mover+x,y,moveL*width/mover+x,y+height);
				}
			}
		}
		gameView.g.setColor(0x00ffff00);
		// Each door takes 8 entries. The first entry is the side (0 to 3) and the second is its
		// position along that side.
		for(int i=0;i<Info.RoomDoor[GameLogic.count[3]].length;i+=8){
			switch(Info.RoomDoor[GameLogic.count[3]][i]){
				case 0://上
					gameView.g.fillRect(Info.RoomDoor[GameLogic.count[3]][i+1]*width/mover+x-10,y-2,20,4);
				break;
				case 1://下
					gameView.g.fillRect(Info.RoomDoor[GameLogic.count[3]][i+1]*width/mover+x-10,y+height+2,20,4);
				break;
				case 2://左
					gameView.g.fillRect(x-2,(Info.RoomDoor[GameLogic.count[3]][i+1]-movet)*height/(moveb-movet)-10+y,4,20);
				break;
				case 3://右
					gameView.g.fillRect(x+width-2,(Info.RoomDoor[GameLogic.count[3]][i+1]-movet)*height/(moveb-movet)-10+y,4,20);
				break;
			}
		}
		
		int len;
		gameView.g.setColor(0x00ff0000);
		len=eNode.size();
		for(int i=0;i<len;i++){
			Node node=(Node)eNode.elementAt(i);
			int tempx=node.x*width/mover;
			int tempy=(node.y-movet)*height/(moveb-movet);
			gameView.g.fillRect(x+tempx-2,y+tempy-2,4,4);
		}
	}
	/**
	 * 方向控制
	 */
	private void runKey(){
		if(GameLogic.count[1]<=0){
			int turn=0;
			if(mode==0){
				oneal.inAtt=false;
			}
			if(Key.key==-1){
				oneal.act=0;
			}
			// Actions 11 to 14 ignore all input.
			if(oneal.curr_act<11 || oneal.curr_act>14){
				if(Key.key==4&&!okUse)//攻击
				{
					int len=npc.length;
					isNpc=false;
					for(int i=0;i<len;i++){
						// A tap reaches an NPC only when both move flags are set and count[2] is
						// 0. Clearing the flags keeps the same tap from also starting a walk, and
						// the first NPC hit ends the search.
						if(isMove1&&isMove){
							if(npc[i]!=null&&pointerInRect1(mapX, mapY, npc[i]._getBeaAera())&&GameLogic.count[2]==0){
								if(npcDrawState(npc[i])){
									isNpc=true;
									isMove1=false;
									isMove=false;
									switch(i){
										case 0:
											media.playSound(23,0);	
											doHandler(22);break;
										case 1:
											media.playSound(23,0);	
											doHandler(24);break;
										case 2:
											media.playSound(23,0);	
											doHandler(23);break;
										case 5:
											media.playSound(23,0);	
											doHandler(25);break;
										case 6:
											media.playSound(23,0);	
											doHandler(20);break;
									}
									break;
								}
							}
						}
					}
					// The NPC currently stood at opens its mode with a random count[22], whether
					// or not a tap hit an NPC.
					if(curNpcId!=-1){
						switch(curNpcId){
							case 0:
								changeGameMod(2);
								GameLogic.count[22]=loader.nextRandom(11,2);
								doHandler(GameLogic.count[0]);
								isNpc=true;
							break;
							case 5:
								changeGameMod(2);
								GameLogic.count[22]=loader.nextRandom(15, 3);
								doHandler(GameLogic.count[0]);
								isNpc=true;
							break;
							case 6:
								isNpc=true;
								changeGameMod(2);
								GameLogic.count[22]=loader.nextRandom(13,2);
								doHandler(GameLogic.count[0]);
							break;
						}
					}else{
						isNpc=false;
						if(mode==0){
							oneal.inAtt=true;
						}
					}
				}
				if(mode==2){
					// Actions 2, 3 and 4, and any action above 9, do not accept tap-to-move.
					if(isMove1&&oneal.curr_act<=9 && oneal.curr_act!=2&&oneal.curr_act!=3&&oneal.curr_act!=4){
							if(isMove){
								   if(point==null){
									point = new Effect(39, 7, 0, 0, -1);
								   }
								disX=mapX-oneal.x;
								disY=mapY-oneal.y;
								point.x = mapX;
								point.y = mapY;
								int tempX=Math.abs(disX);
								int tempY=Math.abs(disY);
								// Splits the path into steps of about 20 pixels, and the +1 keeps
								// the divisor at least 1. For disX 60 and disY 80 the distance is
								// 100, giving 6 steps, speedX 10 and speedY 13, with the remainder
								// dropped.
								int count=(int) (Math.sqrt(tempX*tempX+tempY*tempY)/20+1);
								oneal.speedX=disX/count;
								oneal.speedY=disY/count;		
								isMove=false;
							}
							
							// Arrival is tested on x alone. Passing mapX in the facing direction
							// snaps both x and y to the target and stops the walk.
							if(oneal.x!=mapX){
								oneal.inAtt=false;
								oneal.act=1;
								if (disX >= 0) {
									oneal.face = 0;
									oneal.faceTo = 0;
									if(oneal.x>=mapX){
										oneal.x=mapX;
										oneal.y=mapY;
										oneal.act=0;
										oneal.act_change(oneal.act);
										isMove1=false;
									}
								}else{
									oneal.face = 1;
									oneal.faceTo = 1;
									if(oneal.x<=mapX){
										oneal.x=mapX;
										oneal.y=mapY;
										oneal.act=0;
										oneal.act_change(oneal.act);
										isMove1=false;
									}
								}
							}else{
								isMove1=false;
								isMove=false;
							}
					}
				}else{
					// The horizontal keys add 4 or 2 and the vertical keys add 8 or 16, so one
					// horizontal and one vertical key combine, for example 4+8=12.
					if(Key.key==2){
						turn+=4;
					}else if(Key.key==3){
						turn+=2;
					}
					if(Key.key==0){
						turn+=8;
					}else if(Key.key==1){
						turn+=16;
					}
				}
				if(turn!=0){
					oneal.inAtt=false;
					oneal.setMove(turn,0);
				}
			}
		}
	}
	/**怪物AI**/
	private void runEnemyAI(){
		Person p;
		if(GameLogic.count[1]<=0){
			int len=enemy.size();
			for(int i=0;i<len;i++){
				p=(Person)enemy.elementAt(i);
				// Enemies with xml_id below 4 are processed even when outside the view. buffType 0
				// and 1 suspend all AI for that tick.
				if(!p.isDead&&(p.isViewArea||p.xml_id<4)){	
					if(p.buffType==-1||p.buffType>1){
					if(p.curr_act<=1 && p.xml_id>=4){
						setPersonFace(p);
					}
					if (p.debuff > 0) {
						if (p.debuffCount > 0) {
							p.HP = p.HP - p.debuff;
							p.debuffCount--;
						}
					}
					loader.math_abs(p.x-oneal.x);
					p.y_dis=loader.math_abs(p.y-oneal.y);
					loader.nextRandom(0,100);
					if(p.xml_id>=4){
						if(Info.teachId!=0||GameLogic.count[3]!=2){
									ai_move_process(p);
								if(p.ai_count>0){
									p.ai_count--;
								}
							}
					}else{
						enemyAI(p);
					}
					// While the player is in inKnee, every enemy processed this tick is switched
					// to ai_model 2.
					if(oneal.inKnee)
					{
						p.ai_model=2;						
					}
					}
				}
			}
			// isChao is cleared on the tick the countdown reaches 0.
			if(chaoCount>0){
				chaoCount--;
				if(chaoCount==0){
					isChao=false;
				}
			}
		}
	}

	private void setPersonFace(Person p){
		switch(p.attAim){
			case 0:
				// Facing changes only when the target lies outside the [_l, _r] span, so a target
				// inside it keeps the current face.
				if(p._l>oneal.x){
					p.face=1;
				}else if(p._r<oneal.x){
					p.face=0;
				}
			break;

			case 1:
				// With no train, or a dead one, the face is left unchanged.
				if(train==null || (train!=null && trainDead)){
				}else{
					if(p._l>train.x){
						p.face=1;
					}else if(p._r<train.x){
						p.face=0;
					}
				}
			break;
			case 2:
				if(curNpc!=null){
					if(p._l>curNpc.x){
						p.face=1;
					}else if(p._r<curNpc.x){
						p.face=0;
					}
				}
			break;
		}
	}
	private void runCheckPersonHP(Person o){
		if(!o.isBloodEvent){
			// Fires once per person, because isBloodEvent stays set afterwards. HP 99 of MAXHP 200
			// gives 49, which is below 50, so event 4000+nameID is raised. MAXHP must be nonzero.
			if((o.HP*100/o.MAXHP)<50){
				o.isBloodEvent=true;
				createEvent(4000+o.nameID,0);
			}
		}
	}
}
