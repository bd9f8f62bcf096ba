package com.galvelor.GameLib;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.format.Time;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Media;
import com.galvelor.logic.BossDialog;
import com.galvelor.logic.GameView;
import com.galvelor.logic.PictureJie;
import com.galvelor.logic.SmsQQView;
import com.galvelor.logic.SmsView;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;
import java.util.Vector;

public class GameLogic implements Const, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, Runnable{
	public static int[] buttonXY;
	boolean isLian;
	int tLianCount;
	public int cleanCount;
	public int lianCount;
	public int lianlevel1, lianlevel2;
	int lianX, lianY;
	Bitmap lian;
	public int lian1, lian2;
	Effect lianEffect;
	public int buttonLen;
	public byte HalloweenType;
	Time time;
	public int y, m, d, h, minu;	
	public static short gameState = 0;
	byte[] map_indx;
	public PictureJie achieveTip;
	public static int achievement = -1;
	int achieveCount;
	public static int saveType = -1;
	boolean HalloweenControl;
	public GameView gameView;
	public BossDialog bossDialog;
	public GameLogic logic;
	public int mapX, mapY;
	public static Media media;
	int[] raw;
	boolean killBoss;
	public static int[] count;
	Vector t;
	public Oneal oneal;
	public Oneal moJian;
	public Oneal kuangZhan;
	public Oneal faShi;
	public Oneal gongShou;
	public Effect point;
	Effect attEffect;
	byte mapControl;
	public Bitmap ba;
	public static short[] rmsOnealEvent;

	public void teJi(Oneal oneal) {
		if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+12] > 0){//生命恢复
			oneal.hpAdd = Info.rmsOnealValue[oneal.style*Info.onealValueLen+12];
		}
		if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+13] > 0){//怒气恢复
			oneal.spAdd = Info.rmsOnealValue[oneal.style*Info.onealValueLen+13];
		}
		if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+46] > 0){//吸血
			oneal.isXi = true;
			oneal.xiCount = Info.rmsOnealValue[oneal.style*Info.onealValueLen+46];
		}
		switch(oneal.style){
		case 0:
			// Applies only while HP is at least 30% of MAXHP; with MAXHP 1000 that is 300.
			if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+28] != 0 && oneal.HP >= oneal.MAXHP*3/10){//死不屈服
				oneal.isBuQu = true;
				oneal.buQuCount = Info.rmsOnealValue[oneal.style*Info.onealValueLen+28];
			}
			break;
		case 1:
			if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+27] != 0){//钢铁铁拳
				oneal.isGang = true;		
			}
			break;
		case 2:
			break;
		case 3:
			if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+26] != 0){//远程反弹
				oneal.isRebound = true;
				oneal.reboundCount = Info.rmsOnealValue[oneal.style*Info.onealValueLen+26];
			}
			break;
		}
	}
	
	/**
	 * Fires a multiplier effect when the combo crosses 20, 50 or 100 since the last call
	 * (lianlevel2 holds the previous count). From 200 up it fires again at each new multiple of
	 * 200.
	 */
	public void cleanLian() {
		if(lianCount != 0){
			lianlevel1 = lianCount;
			if(lianlevel2 < 20 && lianlevel1 >= 20){//2x
				lianEffect = new Effect(39, 13, lianX, lianY+40, 1);
			}
			else if(lianlevel2 < 50 && lianlevel1 >= 50){//3x
				lianEffect = new Effect(39, 14, lianX, lianY+40, 1);
			}
			else if(lianlevel2 < 100 && lianlevel1 >= 100){//4x
				lianEffect = new Effect(39, 15, lianX, lianY+40, 1);
			}
			else if(lianCount >= 200){//5x
				lian1 = lianCount/200;
				if(lian1 != lian2){
					lianEffect = new Effect(39, 16, lianX, lianY+40, 1);
					lian2 = lian1;
				}
			}
			// lianCountAdd sets cleanCount to 10, so the combo resets after ten isMiao ticks with
			// no new hit.
			if(isMiao() && cleanCount > 0){
				cleanCount--;
				if(cleanCount == 0){
					lianCount = 0;
					lianlevel1 = 0;
					lianlevel2 = 0;
					lian2 = 0;
					lian1 = 0;
				}
			}
			lianlevel2 = lianCount;
		}
	}

	public void initLian(){
		cleanCount = 0;
		lianCount = 0;
		lianlevel1 = 0;
		lianlevel2 = 0;
		lian2 = 0;
		lian1 = 0;
	}
	
	public void lian(){
		if(lianCount > 0){
			gameView.drawImageA1(gameView.g, 130, 12, lianX, lianY, 0, 0);
			// After a new hit: ticks 1-2 draw the number enlarged, ticks 3-4 draw the lian bitmap,
			// then the normal count resumes.
			if(isLian){
				tLianCount++;
				if(tLianCount <= 2){
					gameView.drawCount(gameView.g, lianCount, lianX+115, lianY-4, 42, 4);
				}
				else gameView.g.drawImage(lian, lianX+120, lianY, 0);
				if(tLianCount >= 4){
					isLian = false;
					tLianCount = 0;
				}
			}
			else gameView.drawCount(gameView.g, lianCount, lianX+125, lianY+5, 35, 2);
		}
	}

	public void lianCountAdd() {
		lianCount++;
		cleanCount = 10;
		isLian = true;
	}

	public void setPersonMode() {
		moJian.setPersonMode();
		kuangZhan.setPersonMode();
		faShi.setPersonMode();
		gongShou.setPersonMode();
		mapX = oneal.x;
		mapY = oneal.y;
		point = null;
	}	
	
	/**
	 * count[33] delays each check. Only one achievement tip can be pending or showing, and checks
	 * run only after rmsOnealEvent[2] > 0 with count[0] at 0 or 12.
	 */
	public void achievementJudge() {
		if(count[33] > 0){
			count[33]--;
		}
		else{
			if(achieveTip != null){
				if(!achieveTip.isShowing()){
					achieveTip = null;
				}
			}
			if(achievement != -1 || achieveTip != null){
				return;
			}	
			if(rmsOnealEvent[2] > 0){
				if(count[0] != 0 && count[0] != 12){
					return;
				}
			}
			else return;
			// Once the last achievement is unlocked, achieveCount is pinned to 50 and nothing more
			// is scanned.
			if(Info.achievementRms[Info.achievementTotalCount-1] == 1){
				achieveCount = 50;
				return;
			}
			boolean isClear = false;
			int temp;
			achieveCount = 0;
			for(int n = 0 ; n < Info.achievementTotalCount ; n++){
				if(Info.achievementRms[n] == 1){
					achieveCount++;
				}
			}
			temp = 0;
			// temp counts unlocked achievements before n, so case 16 clears only when every
			// earlier one is done. The first clearable entry is reported per call.
			for(int n = 0 ; n < Info.achievementTotalCount ; n++){
				if(Info.achievementRms[n] == 1){
					temp++;
				}
				else{
					switch(Info.achievementInfo[n*Info.achievementLen+2]){
					case 0:
						if(Info.achievementInfo[n*Info.achievementLen+4] == -1){
							if(Info.giftTemp[Info.achievementInfo[n*Info.achievementLen+5]] >= Info.achievementInfo[n*Info.achievementLen+3]){
								isClear = true;
							}
							break;
						}
						if(Info.achievementCount[Info.achievementInfo[n*Info.achievementLen+4]] >= Info.achievementInfo[n*Info.achievementLen+3]){
							isClear = true;
						}
						break;
					case 1:
						if(Info.guanKa[Info.achievementInfo[n*Info.achievementLen+3]] == 1){
							isClear = true;
						}
						break;
					case 2:
						if(killBoss && Info.rms_picture_armor[1] == 1 && bossDialog == null){
							killBoss = false;
							isClear = true;
						}
						break;
					case 3:
					case 4:
					case 5:
					case 10:
					case 11:
					case 12:
					case 13:
					case 15:
						if(Info.achievementCount[Info.achievementInfo[n*Info.achievementLen+4]] >= Info.achievementInfo[n*Info.achievementLen+3]){
							isClear = true;
						}
						break;
					case 6:
						if(Info.equipTemp[Info.achievementInfo[n*Info.achievementLen+5]] >= Info.achievementInfo[n*Info.achievementLen+3]){
							isClear = true;
						}
						break;
					case 7:
						if(count[2] == 7 && rmsOnealEvent[2] == 1){
							// This return, and the one in case 14, abandon the whole scan, not
							// just this entry.
							return;
						}
						if(Info.totalMoney >= Info.achievementInfo[n*Info.achievementLen+3]){
							isClear = true;
						}
						break;
					case 8:
						if(Info.totalZuan >= Info.achievementInfo[n*Info.achievementLen+3]){
							isClear = true;
						}
						break;
					case 9:
						// Entry 34 requires entries 31, 32 and 33.
						if(n == 34){
							if(Info.achievementRms[n-3] == 1 
								&& Info.achievementRms[n-2] == 1
								&& Info.achievementRms[n-1] == 1){
								isClear = true;
							}
							break;
						}
						if(Info.personUse[Info.achievementInfo[n*Info.achievementLen+3]] == 1){
							isClear = true;
						}
						break;
					case 14:
						if(rmsOnealEvent[2] > 1){
							if(Info.rmsOnealValue[0] >= Info.achievementInfo[n*Info.achievementLen+3]){
								isClear = true;
							}
							if(Info.rmsOnealValue[1*Info.onealValueLen+0] >= Info.achievementInfo[n*Info.achievementLen+3]){
								isClear = true;
							}
							if(Info.rmsOnealValue[2*Info.onealValueLen+0] >= Info.achievementInfo[n*Info.achievementLen+3]){
								isClear = true;
							}
							if(Info.rmsOnealValue[3*Info.onealValueLen+0] >= Info.achievementInfo[n*Info.achievementLen+3]){
								isClear = true;
							}
						}
						else return;
						break;
					case 16:
						if(temp == Info.achievementTotalCount-1){
							isClear = true;
						}
						break;
					default:
						break;
					}
					if(isClear)	{
						achievement = n;
						doHandler(14);
						return;
					}
				}
			}
		}
	}

	public void personXml() {
		// Selected characters are stored in the order 0, 2, 3, 1. Selected ids outside this list
		// leave trailing zero slots in personId.
		byte[] temp = {0, 2, 3, 1};
		int count = 0;
		Vector v = new Vector();
		for(int i = 0 ; i < Info.rmsChoose.length ; i++){
			if(Info.rmsChoose[i] == 1){
				v.addElement(i);
			}
		}
		Info.personId = new byte[v.size()];
		for(int i = 0; i < temp.length ; i++){
			for(int n = 0 ; n < v.size() ; n++){
				int t = (Integer)v.elementAt(n);
				if(temp[i] == t){
					Info.personId[count] = (byte)t;
					count++;
				}
			}
		}
	}
	
	public void ba(Person p){		
		if(p.isBoss){
			// baInfo holds three values per stage count[2]: boss xml_id, mode, HP percent. With
			// MAXHP 1000 and 30, mode 1 triggers at HP 300 or less.
			if(p.xml_id == Info.baInfo[count[2]*3]){
				if(Info.baInfo[count[2]*3+1] == 1){//特定血量
					p.baType = 0;
					if(p.HP <= (p.MAXHP*Info.baInfo[count[2]*3+2]/100)){
						p.isBa = true;
					}
				}
				if(Info.baInfo[count[2]*3+1] == 2){//无等待语句
					p.baType = 1;
					p.isBa = true;
				}
			}
		}
	}
	
	public void initButton() {
		// Each button is x, y, w, h at i*4, so buttonLen must be at least 11.
		buttonXY = new int[buttonLen*4];
		buttonXY[12] = gameView.screenW-100;
		buttonXY[13] = 150+75;
		buttonXY[14] = 100;
		buttonXY[15] = 100;
		
		buttonXY[8] = gameView.screenW-158;
		buttonXY[9] = 250+62;
		buttonXY[10] = 100;
		buttonXY[11] = 100;
		
		buttonXY[4] = gameView.screenW-247;
		buttonXY[5] = 370;
		buttonXY[6] = 100;
		buttonXY[7] = 100;
		
		buttonXY[0] = gameView.screenW-347;
		buttonXY[1] = 388;
		buttonXY[2] = 100;
		buttonXY[3] = 100;
		
		buttonXY[16] = gameView.screenW-60;
		buttonXY[17] = 0;
		buttonXY[18] = 60;
		buttonXY[19] = 62;
		
		buttonXY[28] = gameView.screenW-62-50-20;
		buttonXY[29] = 0;
		buttonXY[30] = 50;
		buttonXY[31] = 50;
		
		buttonXY[24] = gameView.screenW-62-50-10-110-20;
		buttonXY[25] = 0;
		buttonXY[26] = 60;
		buttonXY[27] = 60;
		
		buttonXY[20] = gameView.screenW-62-50-10-110-160-20;
		buttonXY[21] = 0;
		buttonXY[22] = 50;
		buttonXY[23] = 50;
		
		//三个并排按键，均分剩余宽度
		int width = 148 ;
		// 444 is three buttons of width 148, and the rest is split into four gaps. With screenW
		// 1280, w3 = 135, giving x = 368, 651 and 934. These overwrite the earlier values in slots
		// 20-31.
		int w3 = gameView.screenW-233-60-444;
		w3 /= 4;
		buttonXY[20] = w3 + 233;
		buttonXY[21] = 10;
		buttonXY[22] = width;
		buttonXY[23] = 50;
		
		buttonXY[24] = w3 + 233 + width + w3;
		buttonXY[25] = 10;
		buttonXY[26] = width;
		buttonXY[27] = 50;
		
		buttonXY[28] = w3 + 233 + width + w3 + width + w3;
		buttonXY[29] = 10;
		buttonXY[30] = width;
		buttonXY[31] = 50;
		
		buttonXY[32] = gameView.screenW-60;
		buttonXY[33] = 80;
		buttonXY[34] = 60;
		buttonXY[35] = 62;
		
		buttonXY[36] = gameView.screenW-60;
		buttonXY[37] = 150;
		buttonXY[38] = 60;
		buttonXY[39] = 62;
		
		buttonXY[40] = 10;
		buttonXY[41] = gameView.screenH-90;
		buttonXY[42] = 80;
		buttonXY[43] = 80;
	}
	
	/**
	* 检测按键操作，看用户是否点击按键
	*/
	public byte isDownKey(int x2, int y2) {
		byte controlA = -1;
		// The first rectangle hit wins. Buttons 5, 6, 7 and 10 are ignored while rmsOnealEvent[2]
		// is 0, and 10 also under QQ, HalloweenType 1 or with HalloweenControl off.
		for(byte i = 0 ; i < buttonLen ; i++){
			if(pointerInRect(x2, y2, buttonXY[i*4], buttonXY[i*4+1], buttonXY[i*4]+buttonXY[i*4+2], buttonXY[i*4+1]+buttonXY[i*4+3])){
				controlA = i;
				if((controlA == 5 || controlA == 6|| controlA == 7 || controlA == 10) && rmsOnealEvent[2] == 0){
					controlA = -1;
				}else if(controlA == 10 && (GameView.main.QQ || HalloweenType==1 || !HalloweenControl)){
					controlA = -1;
				}
				break;
			}			
		}
		return controlA;
	}
	
	/**
	* 根据关卡切换Boss音乐或地图音乐
	*/
	public void isMusic(){
		if(gameState == 0 || gameState == 1 || gameState == 16 || gameState == 7){
			return;
		}
		if(media.getCurrentVolume(media.musicVolume) == 0){
			return;
		}
		if(media.music == null){
			// Setting isBoss here makes the else branch restart map music whenever no track is
			// loaded and the boss condition fails.
			media.isBoss = true;
			// Indexed by stage count[2]. Boss music plays when count[3] equals the stage's entry.
			byte bossM[] = {-1, 3, 2, 3, 3, 3, 3, 3, 4, 3, 4, 3, 4, 2, 3, 5, 3, 2, 3, 5, 4, 6, 3};
			if(count[3] == bossM[count[2]]){
				media.musicId = raw[6];
				media.initMusic(raw[6]);
				media.isBoss = true;
				media.startMusic();
			}
			else{
				if(media.isBoss == true){
					media.isBoss = false;
					media.musicId = raw[map_indx[count[2]]];
					media.initMusic(raw[map_indx[count[2]]]);
					media.startMusic();
				}
			}
		}
	}
	
	public void addOnealMatkEffect(Oneal oneal) {
		if(oneal.xml_id <= 3){
			// freeTime has four entries per xml_id, indexed by curr_act-11.
			scr_free_init(Info.freeTime[oneal.xml_id*4+oneal.curr_act-11]);
			if(Info.freeTime[oneal.xml_id*4+oneal.curr_act-11] > 0){
				attEffect = new Effect();
				attEffect.NewEff(oneal.xml_id+55, this.oneal.x, this.oneal.y-1, this.oneal.face, 0, (byte)0, 0, 1);
				mapControl = 1;
			}
		}
	}

	public void saveControl(){
		switch(saveType){
		case 0:
			logic.saveUm();
			rsSaveGame();
			logic.saveAchieve();
			initTime();
			saveTime();
			break;
		case 1:
			logic.saveValue();
			logic.saveAchieve();
			logic.saveUm();
			break;
		case 2:
			logic.saveValue();
			logic.saveUm();
			break;
		case 3:
			logic.saveValue();
			logic.saveUm();
			break;
		case 4:
			saveTime();
			break;
		}
		// Reset so each requested save runs once.
		saveType = -1;
	}
	
	/**
	* 体力消耗
	 */
	public boolean sinewDown(int id, int type){
		// Returns false without deducting when stamina is short. Any other type costs nothing and
		// returns true.
		if(type == 0){
			if(Info.sinew[id] < Info.useUsual) {
				return false;
			}
			Info.sinew[id] -= Info.useUsual;
		}else if(type == 1){
			if(Info.sinew[id] < Info.useBoss) {
				return false;
			}
			Info.sinew[id] -= Info.useBoss;
		}
		return true;
	}
	
	/**
	* 初始化当前时间
	 */
	public void initTime() {
		time.setToNow();
		y=time.year;
		m=time.month;
		d =time.monthDay;
		h = time.hour;
		minu= time.minute;
		System.out.println(y+"年"+m + "月"+d +"日"+h+"时"+minu+"分");
	}
	
	/**
	* 体力恢复处理
	 */
	public void sinewHFProcess(){
		// Works out minutes elapsed since the saved y/m/d/h/minu and refills stamina. A change of
		// year or month, or two or more days, refills every slot outright.
		time.setToNow();
		int year=time.year;
		int month=time.month;
		int date=time.monthDay;
		int hour=time.hour;
		int minute=time.minute;
		if(year==y && month==m){
			if(date-d >= 2){
				Info.sinew =new byte[]{Info.sinewMax,Info.sinewMax,Info.sinewMax,Info.sinewMax};
			}else if(date-d == 1){
				if(hour>=h){
					Info.sinew =new byte[]{Info.sinewMax,Info.sinewMax,Info.sinewMax,Info.sinewMax};
				}else{
					// Minutes across midnight. Saved 22:50, now 01:10 gives ((23-22)+1)*60+10+10 =
					// 140.
					int totalM = ((23-h)+hour)*60+(60-minu)+minute;
					// Integer division: if sinewMax were 100, stepHF 5 and stepM 6, then 120
					// minutes or more means a full refill.
					if(totalM >= Info.sinewMax/Info.stepHF*Info.stepM){
						Info.sinew =new byte[]{Info.sinewMax,Info.sinewMax,Info.sinewMax,Info.sinewMax};
					}else{
						if(sinewHF(totalM)){
							y=year;
							m=month;
							d=date;
							h=hour;
							minu=minute;
						}
					}
				}
			}
			if(date==d ){
				System.out.println("(hour-h):"+(hour-h)+"  ");
				int totalM = 0;
				if(hour-h > 1){
					// Saved 10:50, now 13:10 gives (13-10-1)*60+10+10 = 140.
					totalM=(hour-h-1)*60+(60-minu)+minute;
				}else if(hour-h == 1){
					if(minute>minu){
						totalM = (hour-h)*60+minute-minu;
					}else{
						totalM = 60+minute-minu;
					}
				}else{
					totalM=minute-minu;
				}
				if(totalM >= Info.sinewMax/Info.stepHF*Info.stepM){
					Info.sinew =new byte[]{Info.sinewMax,Info.sinewMax,Info.sinewMax,Info.sinewMax};
				}else{
					if(sinewHF(totalM)){
						y=year;
						m=month;
						d=date;
						h=hour;
						minu=minute;
					}
				}				
			}
		}else{
			Info.sinew =new byte[]{Info.sinewMax,Info.sinewMax,Info.sinewMax,Info.sinewMax};
		}
		// The stamp is always moved to now, so the same interval is never credited twice.
		y=year;
		m=month;
		d=date;
		h=hour;
		minu=minute;
	}
	
	/**
	 * Spends offline minutes: whole stepM blocks each add stepHF, and the leftover minutes come
	 * off the running timer as mi*60 ticks. If stepM were 10 and totalM 25, points gain 2*stepHF
	 * and the timer loses 300 ticks.
	 */
	private boolean sinewHF(int totalM){
		int h = totalM/Info.stepM;
		int mi = totalM%Info.stepM;
		for(int i=0 ; i<Info.sinew.length ; i++){
			Info.sinew[i] += Info.stepHF*h;
			// sinew is a byte, so a large addition can wrap below zero; both overflow and reaching
			// the cap clamp to sinewMax and stop the timer.
			if(Info.sinew[i] >= Info.sinewMax || Info.sinew[i]<0){
				Info.sinew[i] = Info.sinewMax;
				Info.sinew_HF[i] = -1;
			}else{
				Info.sinew_HF[i] -= mi*60;
				if(Info.sinew_HF[i] <= 0){
					Info.sinew_HF[i] = -1;
					Info.sinew[i] += Info.stepHF;
					if(Info.sinew[i]>=Info.sinewMax){
						Info.sinew[i] = Info.sinewMax;
					}
				}
			}
		}
		return true;
	}
	
	/**
	* 体力处理
	 */
	public void sinewPropcess(){
		// A timer value of -1 means idle. A slot below the cap with an idle timer starts a fresh
		// stepM*60-tick countdown, and a slot at or above the cap is clamped and its timer
		// stopped.
		int len = Info.sinew_HF.length;
		for(int i=0 ; i<len ; i++){
			if(Info.sinew[i] < Info.sinewMax && Info.sinew_HF[i] == -1){
				Info.sinew_HF[i] = Info.stepM*60;
			}
			if(Info.sinew[i] >= Info.sinewMax){
				Info.sinew[i] = Info.sinewMax;
				Info.sinew_HF[i] = -1;
			}			
			if(Info.sinew_HF[i]!=-1){
				sinewCount(i);
			}
		}
	}
	
	/**
	 * 体力自动恢复
	 * @param id 人物
	 */
	public void sinewCount(int id){
		// Counts down only on ticks where isMiao() is true. At zero it adds stepHF and either
		// stops at the cap or starts the next countdown.
		if(isMiao()){
			Info.sinew_HF[id]--;
			if(Info.sinew_HF[id] == 0){
				Info.sinew[id] += Info.stepHF;
				if(Info.sinew[id] >= Info.sinewMax){
					Info.sinew[id] = Info.sinewMax;
					Info.sinew_HF[id] = -1;
				}else{
					Info.sinew_HF[id] = Info.stepM*60;
				}
			}
		}
	}
	
	/**
	* 装备表_数量计算公式
	 */
	public int getEquipArmCount(int level){
		// Level 50 gives 40000 + 500*25 + 80 = 52580.
		double m = 40000.0 * Math.pow(level/50.0, 3.0)+500.0*Math.pow(level/10.0, 2.0)+80.0 ;
		return (int)m;
	}
	
	/**
	* 装备表_数量计算公式
	 */
	public int getEquipArmorCount(int level){
		// Level 20 gives 25000*0.064 + 500*1 + 20 = 2120.
		double m =  25000.0 * Math.pow(level/50.0, 3.0)+500.0*Math.pow(level/20.0, 2.0)+20.0 ;
		return (int)m;
	}
	
	public void smsView(int m){
		if(GameView.main.QQ){
			// Opens a dialog only when none is already held, pausing via runStateUp first.
			if(Info.QQZhengBan == 1 && logic.smsqq == null){
				runStateUp();	
				if(m == 0)
					logic.smsqq = new SmsQQView(MainThread.getInstance(), this, R.style.dialog_liang, (byte)3);
				else logic.smsqq = new SmsQQView(MainThread.getInstance(), this, R.style.dialog_liang, (byte)2);
				logic.smsqq.show();
			}				
		}else 
			if(logic.sms == null){
				runStateUp();
				logic.sms = new SmsView(MainThread.getInstance(), logic, m);
				logic.sms.show();
			}
	}	
}
