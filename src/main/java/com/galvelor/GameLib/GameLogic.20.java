package com.galvelor.GameLib;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.logic.AboutView;
import com.galvelor.logic.OptionView;
import com.playphone.magicsword.MainThread;
import com.playphone.magicsword.PlayPhoneTool;
import com.wild.blood.R;
import java.util.Calendar;
import java.util.Vector;

public class GameLogic implements Runnable,Const,MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener{
	
	public static int[] count;
	public static short[] rmsOnealEvent;
	public byte jianState;
	public boolean isNewGame;
	static boolean THREAD = false;

	public boolean signBool1;
	public boolean signBool2;

	public OptionView option;
	public AboutView about;
	public Bitmap backGround;
	Bitmap[] img;
	public GameLogic logic;
	
	int outTime;
	int outDelay;
	/**
	 * Called once per tick. The outDelay ticks run down first and then park at -2, and only then
	 * does outTime drop, once per second. Setting both to -1 stops the countdown from running
	 * again.
	 */
	public void outCount(){
		if(outTime>0){
			if(isMiao() && outDelay == -2){
				outTime --;
				if(outTime == 0){
					outTime = -1;
					outDelay = -1;
					oneal.Reset();
					if(train!=null){
						train.Reset();
					}
					trainDead = false;
					// A pending flag in rmsOnealEvent[1] sends play to state 7 and is cleared.
					// Otherwise the game goes to state 18 and the save is written.
					if(rmsOnealEvent[1] == 1){
						GameLogic.count[5] = 0;
						gameStateChangeTo((short)7, 0);
						rmsOnealEvent[1] = 0;
					}else{
						gameStateChangeTo((short)18, -1);
						doHandler(5);
						rsSaveGame();
					}
				}
			}
			if(outDelay > 0){
				outDelay -- ;
				if(outDelay == 0){
					outDelay = -2;
				}
			}
		}
	}
	
	public boolean isEquip;
	public int tabEquipSelect;
	public int equipSelect;
	// Looks for the first equipment slot that can be upgraded now
	public void checkEquipUp(){
		int len = Info.personId.length;
		tabEquipSelect = -1;
		equipSelect = -1;
		int need = 0;
		if(Info.sign[1] != 1){
			return;
		}
		// Slots are stored as personId*5 + slot. Slot 4 is the weapon and 0 to 3 are armor. On
		// success, tabEquipSelect and equipSelect are left pointing at the slot that was found;
		// otherwise both end at -1.
		for(int i=0;i<len;i++){
			tabEquipSelect = i;
			for(int j=0;j<5;j++){
				boolean isKai = true;
				equipSelect = j;
				int propId = Info.equip[Info.personId[tabEquipSelect]*5 + equipSelect].id;
				if(equipSelect == 4){//武器
					if(Info.equip[Info.personId[tabEquipSelect]*5 + equipSelect].level >= Info.armInfo[propId*Info.armLen+2]-1){
						need = getEquipArmCount(Info.rms_equipCount[Info.personId[tabEquipSelect]*5 + equipSelect]+1);
						int temp = propId % 6;
						int len1 = Info.picture_arm[(temp+1)*8+Info.personId[tabEquipSelect]*2];
						// At the level cap the upgrade needs the next picture unlocked; a 0 entry
						// in the rms table means it is locked.
						if(Info.rms_picture_arm[len1] == 0){
							isKai = false;
						}
					}
				}else{//防具
					need = getEquipArmorCount(Info.rms_equipCount[Info.personId[tabEquipSelect]*5 + equipSelect]+1);
					if(Info.equip[Info.personId[tabEquipSelect]*5 + equipSelect].level >= Info.armorInfo[propId*Info.armorLen+2]-1){
						int temp = getArmorTemp(propId,tabEquipSelect);
						int len1 = Info.picture_armor[(temp+1)*8+Info.personId[tabEquipSelect]*2]*4+propId%4;
						if(Info.rms_picture_armor[len1/4] == 0){
							isKai = false;
						}
					}
				}
				if(need <= Info.rmsOnealValue[48] && isKai){
					isEquip = true;
					return;
				}
			}
		}
		tabEquipSelect = -1;
		equipSelect = -1;
		isEquip = false;
	}
	
	/**
	 * Walks picture_armor rows from this person's column and counts rows until the group id/4
	 * matches, so id 9 looks for group 2. If nothing matches, the number of rows scanned is
	 * returned.
	 */
	public int getArmorTemp(int id,int tabSelect){
		int len = Info.picture_armor.length;
		int i = Info.personId[tabSelect]*2;
		int count = 0;
		int temp = id/4;
		for(;i<len;i=i+Info.picture_armorLen){
			if(temp == Info.picture_armor[i]){
				break;
			}
			count++;
		}
		return count;
	}
	
	public boolean isGift;
	public int tabGiftSelect;
	public int giftSelect;
	// Looks for the first gift that can be claimed now
	public void checkGift(){
		int len = Info.personId.length;
		for(int i=0;i<len;i++){
			tabGiftSelect = i;
			int xml = Info.personId[tabGiftSelect];
			int giftLen = Info.giftInfo[xml].length/Info.giftLen;
			for(int j=0;j<giftLen;j++){
				giftSelect = j;
				int giftType = Info.giftInfo[xml][giftSelect*Info.giftLen+7];
				int need = 0;//需钻石
				int curNeed = Info.giftInfo[xml][giftSelect*Info.giftLen+11];//第一阶段需
				int aftNeed = Info.giftInfo[xml][giftSelect*Info.giftLen+12];//后 阶段需
				int value = Info.giftRecord[xml][giftSelect];
				boolean isCof = true;
				// Gifts already taken the maximum number of times are skipped.
				if(value >= Info.giftInfo[xml][giftSelect*Info.giftLen+6]){
					continue;
				}
				switch (giftType) {
				case 0:
				case 2:
					// Types 0 and 2 are gated by the level in field 8. The first claim costs
					// nothing, and claim n+1 costs curNeed + (n-1)*aftNeed. With curNeed 10,
					// aftNeed 5 and 3 claims made, the next costs 20.
					if(iscan(xml,Info.giftInfo[xml][Info.giftLen*j+8])){
						if(value >= 1){
	                       value =  value - 1;
	                       need = curNeed + value*aftNeed;
					    }
					}else{
						isCof = false;
					}
					break;
				case 1:
				case 3:
					// Types 1 and 3 need enough claims of gift field 8. Their first claim already
					// costs curNeed.
					if(iscan1(xml, Info.giftInfo[xml][giftSelect*Info.giftLen+8], Info.giftInfo[xml][giftSelect*Info.giftLen+9])){
						need = curNeed + value*aftNeed;
					}else{
						isCof = false;
					}
					break;
				default:
					break;
				}
				if(isCof && Info.giftCount[xml]>=1 && isEnough(need)){
					isGift = true;
					return;
				}
			}
		}
		tabGiftSelect=-1;
		giftSelect=-1;
		isGift = false;
	}
	
	public boolean iscan(int curTab,int level){
		if(Info.rmsOnealValue[Info.onealValueLen*curTab+0]>=level){
			return true;
		}else{
			return false;
		}
	}
	public boolean iscan1(int curTab,int id,int count){
		if(Info.giftRecord[curTab][id]>=count){
			return true;
		}else{
			return false;
		}
	} 
	public boolean isEnough(int coin){
		if(Info.zuanCount>=coin){
			return true;
		}else{
			return false;
		}
	}
	
	public void everyLandTime(){
		int year;
		int month;
		int day;
		Calendar cd0 = Calendar.getInstance();
		// -1 in the year marks a save that has never logged in.
		if(Info.rms_land_time[0] == -1){//第一次登陆
			year = cd0.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0.
			month = cd0.get(Calendar.MONTH)+1;
			day = cd0.get(Calendar.DATE);
			Info.landCount = 1;
			Info.prizeCount = 1;
			jianState = 1;
			if(HalloweenControl){
			   halloweenDecide((byte)month, (byte)day);
			}
			if(Info.pingjia_sign != 3){
				Info.pingjia_sign = 1;
			}
			Info.landNewCount++;//连续天数累计
			Info.landReceive = 0;
		}else{
			year = cd0.get(Calendar.YEAR);
			month = cd0.get(Calendar.MONTH)+1;
			day = cd0.get(Calendar.DATE);
			if(HalloweenControl){
			   halloweenDecide((byte)month,(byte)day);
			}
			
			// Yesterday's day of the month, used below to tell a streak from a gap.
			cd0.add(Calendar.DATE, -1);
			int lastDay = cd0.get(Calendar.DATE);
			System.out.println("y0:"+year+" month0: "+month+"  day0:"+day+" day1:"+lastDay);
			// Same day as the last login, or earlier: nothing is updated
			if(year<Info.rms_land_time[0] || (year==Info.rms_land_time[0]&&month<Info.rms_land_time[1]) || (year==Info.rms_land_time[0]&&month==Info.rms_land_time[1]&&day<=Info.rms_land_time[2])){
				jianState = 0;
				return;
			}else{
				if(Info.pingjia_sign != 3){
				   Info.pingjia_sign = 1;
				}
				
				Info.landCount++;
				Info.prizeCount = Info.landCount;
				
				if(Info.landCount >= Info.prizeMax){
					Info.prizeCount = Info.prizeMax;
				}
				// The last login was yesterday: the streak goes on
				if(year==Info.rms_land_time[0]&&(month-Info.rms_land_time[1]==0||month-Info.rms_land_time[1]==1)&&Info.rms_land_time[2]==lastDay){
					Info.landNewCount++;//连续天数累计
					Info.landReceive = 0;
				}else{
					Info.landNewCount = 0;
					Info.landReceive = 0;
				}
				jianState = 1;
			}
		}
		// Only reached when the day moved forward, so a repeated same-day call leaves the stored
		// date alone.
		Info.rms_land_time[0] = year;
		Info.rms_land_time[1] = month;
		Info.rms_land_time[2] = day;
	}
	
	boolean isZoom;
	public Bitmap zoomBit;
	public short[] zoomByte;
	byte zoomCount;
	public Bitmap zoomImgLogic(Bitmap bit){
		if(isZoom){
			// Steps to the next size every 4 ticks of count[16]. Width and height use the same
			// zoomByte value.
			if(zoomBit != null && count[16] % 4 == 0){
				zoomCount ++;
				if(zoomCount >= zoomByte.length){
					isZoom = false;
					zoomCount = 0;
					zoomBit.recycle();
					zoomBit = null;
				}
				zoomBit = Tool.zoomImage(bit, zoomByte[zoomCount], zoomByte[zoomCount]);
			}
			if(zoomBit == null){
				zoomBit = Tool.zoomImage(bit, zoomByte[zoomCount], zoomByte[zoomCount]);
			}
		}
		return zoomBit;
	}
	
	byte[] gold_Idx;
	
	Vector item;
	Item curItem;
	public Vector bossItem;
	public Oneal oneal;
	public Oneal train;
	public boolean trainDead;
	public void bossDead(int totoMoney,int xx,int yy){
		int tCount = Info.goldDropInfo[GameLogic.count[2]*Info.goldDropInfoLen];
		int goldType = Info.goldDropInfo[GameLogic.count[2]*Info.goldDropInfoLen+1];
		// Integer division drops the remainder: 100 split over 3 coins gives 33 each.
		int perMoney = totoMoney/tCount;
		
		byte[] type = new byte[7+1];
		type[1] = 1;
		type[2] = 2;
		type[3] = 3;
		type[4] = 4;
		type[5] = 5;
		type[6] = 6;
		type[7] = 7;
		// Each coin takes a different move type, drawn at random
		byte[] moveType = new byte[tCount];
		int typeLen = type.length;
		for(int i=0;i<tCount;i++){
			int index = Tool.nextRandom(0, typeLen-i);//0-7
			moveType[i] = type[index];
			for(int j=index;j<type.length-i-1;j++){//移动记录
				type[j]=type[j+1];
			}
		}
		for(int i=0;i<tCount;i++){
			curItem = new Item();
			curItem.moveType = moveType[i];
			curItem.itemAct = 1;
			
			curItem.creatItem(36, gold_Idx[goldType], 3, 540,600);
			curItem.setCount(perMoney);
			item.addElement(curItem);
		}
	}	
	
	public byte len;
	Effect skill_effect;
	int skillCount;
	public void initSkill4Effect(){
		skill_effect = new Effect(37, 25, 0, 0, -1);
		// 120 ticks.
		skillCount = 60*2;
	}
	
	public void mojianSkill4Process(Person o){
		if(skill_effect != null && o.xml_id ==0){
			skill_effect.x = o.x;
			skill_effect.y = o.y;
			skill_effect.action(GameLogic.count[11]);
			// The timer only runs while the person is not enabled. The effect ends when it runs
			// out or when curr_act becomes 2.
			if(skillCount >0 && !o.isEnable){
				skillCount --;
			}
			if(skillCount == 0 || o.curr_act == 2){
				skill_effect = null;
				skillCount = 0;
			}
		}
	}
	
	public byte hitLevel;
	public byte[] percentLevel;
	public byte[] hitArray;
	public void setHitLevel(Person o){
		int len = percentLevel.length;
		int i = 0;
		if(i<len && o.HP>percentLevel[1] && o.HP<=percentLevel[i]){
			hitLevel = (byte)0;
		}
	}
	public void hitBack(Person o){
		int count = hitArray[hitLevel];
		// Once the hits reach the threshold for the current hitLevel, a knockback is flagged and
		// the counter starts over.
		if(o.beatNum >= count){
			o.isDefBeat = true;
			o.beatNum = 0;
		}
	}
	public void checkSign(){
		// Tutorial steps 13 and 24 never unlock these signs.
		if((Info.teachId>=8)&(Info.teachId!=13) && Info.teachId!=24){
			Info.sign[1] = 1;
		}
		if(Info.teachId>=14 && Info.teachId!=24){
			Info.sign[4] = 1;
		}
		if(rmsOnealEvent[2] >= 1){
	       Info.sign[3] = 1;
	       Info.sign[2] = 1;
		}
	}
	byte[] npcPress;
	public boolean npcDrawState(Npc n){
		// An NPC is always shown once count[2] is above 0, or when it has no unlock sign (-1), or
		// when its sign is set.
		if(GameLogic.count[2]>0 || npcPress[n.function] == -1 || Info.sign[npcPress[n.function]] == 1){
			return true;
		}else{
			return false;
		}
	}
	
	public byte townTipDelay;
	public byte townTipState;//0空闲      1使用中
	public void setTownTip(){
		// 12 ticks before handler 3 runs.
		townTipDelay = 12;
		townTipState = 1;
	}
	public void townTipProcess(){
		if(townTipState == 1){
			townTipDelay --;
			if(townTipDelay == 0){
				townTipState = 0;
				doHandler(3);
			}
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		System.out.println("视频播放报错了");
		LogThread("视频播放ic what："+what+"   extra:"+extra);
		// Returning false makes MediaPlayer call onCompletion as well, so an error also leads to
		// handler 26.
		return false;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		doHandler(26);
	}
	
	public void reSetHPSP(){
		// Only raises HP and SP to their maximums and never lowers them. Nothing happens unless
		// both characters exist and rmsOnealEvent[2] is 0.
		if(train != null && oneal != null && rmsOnealEvent[2] == 0){//恢复HP SP
			if(oneal.HP < oneal.MAXHP){
				oneal.HP = oneal.MAXHP;
			}
			if(oneal.SP < oneal.MAXSP){
				oneal.SP = oneal.MAXSP;
			}
			if(train.HP < train.MAXHP){
				train.HP = train.MAXHP;
			}
			if(train.SP < train.MAXSP){
				train.SP = train.MAXSP;
			}
		}
	}
	
	@Override
	public void run() {
		LogThread("gameLogic run0");
		cleanGameRes();
	}

	public static void LogThread(String name){
		// THREAD starts false, so nothing is logged unless it is switched on.
		if(THREAD){
		  Log.i("Thread", name+Thread.currentThread().getName()+"::"+Thread.currentThread().getId());
		}
	}
	
	public boolean isRmsDamage(){
		// A save with no stored IMEI counts as this device's own.
		if(MainThread.imeiRms != null && !MainThread.imeiRms.equals(MainThread.imei)){
			return true;
		}
		return false;
	}
	
    boolean HalloweenControl;
	public byte[] Halloween;
	public byte HalloweenType;
	public int HalloweenCount;
	public void halloweenDecide(byte nowMonth,byte nowDay){
		// The length must be a multiple of 3. HalloweenCount ends as the offset of the matching
		// entry, or -1 when there is none, and a flag of 0 gives type 0.
		int len = Halloween.length;
		HalloweenType = 1;
		HalloweenCount = -1;
		// Entries of three bytes: month, day, flag
		for(int i=0;i<len;){
			if(Halloween[i+0]==nowMonth && Halloween[i+1]==nowDay){
				if(Halloween[i+2]==0){
					HalloweenType = 0;
				}
				HalloweenCount = i;
				break;
			}else{
				i += 3;
			}
		}
	}
	
	public void newMapAdd(int dropAdd){
		
		// The bonus is capped at 10 percent.
		if(dropAdd>10) dropAdd = 10;
		byte[] percent = new byte[]{2,50};
		int perCount = 2;
		Info.shuaTotalCount++;
		// The first drop is certain. After that, until shuaCount reaches shuaMax, the chance is
		// either 2 or 50 at random, and each 50 is counted. With 50 and a bonus of 10, the chance
		// is 60.
		if((Info.shuaTotalCount >1) && (Info.shuaCount<Info.shuaMax)){
			perCount = percent[Tool.nextRandom(0, percent.length)];//0-1
		}
		
		if(perCount == percent[1]){
			Info.shuaCount++;
		}
		if(Info.shuaTotalCount == 1){
			perCount = 100;
		}
		
		perCount += dropAdd;
		if(Tool.nextRandom(0, 100)<=perCount){
			curItem = new Item();
			curItem.creatItem(36, 0, 5, 0,0);
			// There is a rare chance of the larger amount, never on the first drop.
			if(Tool.nextRandom(0, 100)==1 && Info.shuaTotalCount != 1){
				curItem.setCount(Info.zuan_given[1]);
			}else{
				curItem.setCount(Info.zuan_given[0]);
			}
			
			bossItem.insertElementAt(curItem, 0);
		}
	}
	
	private void showMainMenu(){
		// Views are touched, so this must run on the UI thread.
		MainThread.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MainThread.getInstance().setMainMenu();
				PlayPhoneTool.getInstence().showMNDirectButton(true);
				AndroidUtil.readBitMap("/interface/menu.png");
				Bitmap backGround = AndroidUtil.readBitMap("/interface/", "fm1");
				Bitmap[] menuWz = new Bitmap[3];
				// menuWz, menuId and menuItemListener are indexed together and must have the same
				// length.
				for(int i=0;i<menuWz.length;i++){
					if(i==2){
						menuWz[i] = AndroidUtil.readBitMap("/wz/", 1+"");
					}else{
						menuWz[i] = AndroidUtil.readBitMap("/wz/", (4-i)+"");
					}
				}
				
				BitmapDrawable draw = new BitmapDrawable(backGround);
				MainThread.getInstance().findViewById(R.id.relativeLayout).setBackgroundDrawable(draw);
				int len = menuId.length;
				for(int i=0;i<len;i++){
					ImageView img = (ImageView)MainThread.getInstance().findViewById(menuId[i]);
					img.setImageBitmap(menuWz[i]);
					img.setOnClickListener(menuItemListener[i]);
				}
			}
		});
	}
	
	private int[] menuId;
	
	private View.OnClickListener[] menuItemListener;
	
	private void clickView(int i){
		switch (i) {
		case 0:
			signBool2 = false;
			System.out.println("isNewGame= "+logic.isNewGame);
			if(!isNewGame){
					 rsLoadGame();
					 loadAchieve();
					 // A save from another device shows a tip and does not enter the game.
					 if(isRmsDamage()){
			        	  String sr = Tool.getString(MainThread.getInstance(), R.string.存档);
			        	  byte[] b=new byte[3];
			    		  b[0]=1;
			    		  Tool.tipView(sr, b);
			         }else{
			        	 MainThread.getInstance().mainMenuToRun();
						 loadUm();
					
						signBool1 = false;
						 Info.landState = 1;
						 backToTown();
						 PlayPhoneTool.getInstence().hideMNDirectButton();
			         }
				}else{
					MainThread.getInstance().mainMenuToRun();
					isNewGame = true;
					train = null;
					// The old record is deleted before the IMEI is saved, so the new save is tied
					// to this device.
					deleteRecord();
					rsSaveImei();
					
					signBool1 = true;
					Info.landState = 0;
					gameStateChangeTo((short)16, -1);
					PlayPhoneTool.getInstence().hideMNDirectButton();
				}
         
			break;
		case 1:
			// Only one options or about view is opened while the last one is still set.
			if (option == null) {
				option = new OptionView(MainThread.getInstance(), this);
				option.show();
			}
			break;
		case 2:
			if (about == null) {
				about = new AboutView(MainThread.getInstance(), this);
				about.show();
			}
			break;
		default:
			break;
		}
	}

	
	
}
