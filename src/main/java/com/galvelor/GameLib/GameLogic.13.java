package com.galvelor.GameLib;
import android.media.MediaPlayer;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Node;
import com.galvelor.GameTool.Resource;
import com.galvelor.logic.GameView;
import java.util.Vector;

public class GameLogic implements Const,MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener,Runnable{

	public byte[] eType;

	public int[][][] aiEnemyData;

	public static short[] rmsOnealEvent;
	public static int[] count;
	public Vector enemy;
	byte[] range;
	Effect skill_effect;
	public GameView gameView;
	public Resource loader;
	public Camera GameCamera;
	public Npc curNpc;
	public Oneal oneal,moJian,kuangZhan,faShi,gongShou,zuoJi,train;
	public int jianCount,delayCount,delayType;
	public byte len;
	public int y;

    public byte[] eName,eNormalGrowFactor,eBossGrowFactor;
	public boolean	isEquip,isCloseDoor;
	boolean isHuo,isOut,isSnow,signBool;

	Effect attEffect;
    public boolean isMove1;


	public byte switchId;

	public static final byte
			ai_纵先远离 = 37;

    public int lianCount;
	int zhenCount;
	int moveL,moveR;
	int enemyCount,outTime,outDelay;
	public Npc[] npc;
	int attDelay;
	Effect lianEffect;
	public byte[] boss_WT;
	public boolean isGift;
	public Effect point;
	Effect[] roomSign;
	public static int OrgMod;
	public boolean signBool2;
	public int[] CD;// 技能cd，每个技能占两项，第二项为冷却时长，-1为无
	public int[] cdCount;// 技能cd的次数
	public boolean trainDead;
	public short 	movet = 0,
					movel = 0,
					mover = 0,
					moveb = 0;

	private void ai_横向远离(Person p){
		if(p.ai_count>0){
			int direction = 0;
			if (p.aiLeft) {
				direction = 4;
				p.face = 1;
				if (p.x == moveL) {
					p.ai_model = ai_纵先远离;

					// aiLeft now picks the vertical leg: false pairs with 16 and stops at moveb,
					// true pairs with 8 and stops at movet.
					if (p.y < p.atkPerson.y) {
						p.aiLeft = false;
						direction += 16;
					} else {
						p.aiLeft = true;
						direction += 8;
					}
				}
			} else {
				direction = 2;
				p.face = 0;
				if (p.x == moveR) {
					p.ai_model = ai_纵先远离;
					if (p.y < p.atkPerson.y) {
						p.aiLeft = false;
						direction += 16;
					} else {
						p.aiLeft = true;
						direction += 8;
					}
				}
			}
			if (direction != 1) {
				// Units with xml_id below 4 are the ones buildEnemy creates as Oneal.
				if (p.xml_id >= 4) {
					p.setMove(direction, 0);
				} else {
					p.setMove(direction, 1);
				}
			}
		}else{
			initAI(p);
		}
	}

	private void ai_纵先远离(Person p){
		if (p.ai_count > 0) {
			int direction = 0;
			if (p.aiLeft) {
				direction = 8;
				if(p.y==movet){
					// On reaching the vertical bound, switch to model 36 and face away from
					// atkPerson horizontally.
					p.ai_model=36;
					if(p.x < p.atkPerson.x){
						p.aiLeft=false;
						direction += 2;
						p.face=0;
					}else{
						p.aiLeft=true;
						direction += 4;
						p.face=1;
					}
				}
			} else {
				direction = 16;
				if(p.y==moveb){
					p.ai_model=36;
					if(p.x < p.atkPerson.x){
						p.aiLeft=false;
						direction += 2;
						p.face=0;
					}else{
						p.aiLeft=true;
						direction += 4;
						p.face=1;
					}
				}
			}
			if (direction != 1) {
				if (p.xml_id >= 4) {
					p.setMove(direction, 0);
				} else {
					p.setMove(direction, 1);
				}
			}
		} else {
			initAI(p);
		}
	}

	public void trainAttackAI(Enemy p, int ex_dis, int ey_dis, short[] ai) {
		if (!p.isAttacter) {
			int len = ai.length;
			for (int i = 0; i < len; i += 4) {
				// Rows of 4: dx bound, dy bound, percent, model. The first row in range ends the
				// scan even if the roll fails.
				if (ex_dis < ai[i] && ey_dis < ai[i + 1]) {
					if(count[16] % 3 == 0){
						if (loader.nextRandom(0, 100) < ai[i + 2]) {
							if(train.x<p.x){
								train.face=0;
							}else if(train.x>p.x){
								train.face=1;
							}
							train.ai_model = ai[i + 3];
						}
						break;		
					}
				}
			}
		}
	}

	/**
	 * Returns 2 when p1 is attacking or has xml_id 40 or 41, 3 when no row is in range, 1 when a
	 * row is in range but no model was set, and 0 when ai_model was set.
	 */
	public int trainAttackAI1(Person p1, Person p2, int dx, int dy, short[] array) {
		if (!p1.isAttacter && p1.xml_id != 41 && p1.xml_id != 40) {
			int len = array.length;
			for (int i = 0; i < len; i += 4) {
				if (dx < array[i] && dy < array[i + 1]) {
					if (loader.nextRandom(0, 100) <= array[i + 2]) {
						if (p1.x < p2.x)
							p1.face = 0;
						else if (p1.x > p2.x)
							p1.face = 1;
						// For xml_id 2 the first row only fires when timeCount is 0, then waits 40
						// for type 2 and 20 otherwise.
						if (p1.xml_id==2&&i==0) {
							if (p1.timeCount == 0) {
								p1.ai_model = array[i + 3];
								if (p1.type == 2) {
									p1.timeCount = 40;
								} else {
									p1.timeCount = 20;
								}
								return 0;
							}
						} else {
							p1.ai_model = array[i + 3];
							return 0;
						}
					}
					return 1;
				}
			}
			return 3;
		}
		return 2;
	}

	public boolean personRect(Unit p1, Unit p2, int dx, int dy) {
		int rect_1_Left = p2.x - dx;
		int rect_1_Top = p2.y - dy;
		int rect_1_Right = p2.x + dx;
		int rect_1_Bottom = p2.y + dy;
		return pointerInRect(p1.x, p1.y, rect_1_Left, rect_1_Top, rect_1_Right, rect_1_Bottom);
	}
	public boolean personRect1(Unit p1, Unit p2, int dx) {
		return  Math.abs(p1.y-p2.y)<dx&&Math.abs(p1.x-p2.x)<dx;
	}
	

	/**
	 * Compares squared distances. A null npc, or a null or dead train, keeps the 0x00FFFFFF
	 * default. Ties go to oneal first, then to train over npc.
	 */
	public byte attOneal(Oneal oneal,Oneal train,Npc npc,Person enemy) {
		int onealMinLength = 0x00FFFFFF;
		int trainMinLength = 0x00FFFFFF;
		int npcMinLength = 0x00FFFFFF;
		onealMinLength = Math.abs(oneal.x - enemy.x) * Math.abs(oneal.x - enemy.x)+ Math.abs(oneal.y - enemy.y) * Math.abs(oneal.y - enemy.y);
		if (train != null&&!trainDead) {
			trainMinLength = Math.abs(train.x - enemy.x) * Math.abs(train.x - enemy.x) + Math.abs(train.y - enemy.y) * Math.abs(train.y - enemy.y);
		}
		if (npc != null) {
			npcMinLength = Math.abs(npc.x - enemy.x) * Math.abs(npc.x - enemy.x)
					+ Math.abs(npc.y - enemy.y) * Math.abs(npc.y - enemy.y);
		}
		if (onealMinLength <= trainMinLength && onealMinLength <= npcMinLength) {
			return 0; //"原"无名
		} else if (trainMinLength < onealMinLength&&trainMinLength <= npcMinLength) {
			return 1;//"后援"无名 
		}else if (npcMinLength < onealMinLength&&npcMinLength <trainMinLength) {
			return 2; //"NPC"无名
		}else{
			return -1;
		}
	}

	public boolean personRect2(Unit p1, Unit p2, int dx, int dy) {
		// Strict comparison: a distance exactly equal to dx or dy counts as inside.
		return Math.abs(p1.y-p2.y)>dy||Math.abs(p1.x-p2.x)>dx;
	}
	
	/**
	 * CD holds two entries per skill, so it needs at least twice cdCount's length. Once the count
	 * reaches the duration, all three values go back to -1.
	 */
	public void count_scr_cd(){
		for (int i = 0; i < cdCount.length; i++) {
			if (CD[i * 2] != -1) {
				cdCount[i] += 1;
				if (CD[(i * 2 )+ 1] <= cdCount[i]) {
					CD[i * 2] = -1;
					CD[(i * 2 )+ 1] = -1;
					cdCount[i] = -1;
				}
			}
		}
	}
	
	public void runScrCount() {
		count_scr_free();
		count_scr_shk();
		count_scr_slw();
		count_scr_clr();
		count_scr_cd();
		if (rmsOnealEvent[2] >= 1 && count[0] == 0) {
			outCount();
		}else if (rmsOnealEvent[2] == 0) {
			outTime = -1;
			outDelay = -1;
			isOut = false;
		}
		reSetHPSP();
		checkEquipUp();
		checkGift();
		if (rmsOnealEvent[2] == 0||Info.teachId<5) {
			isGift = false;
		}
		if (rmsOnealEvent[2] == 0||Info.teachId<10) {
			isEquip = false;
		}
		if (zhenCount > 0) {
			zhenCount -= 1;
		}
		
		if (isMiao()&&count[2]!=0) {
			Info.achievementCount[4] += 1;
		}
		personHuiFu(oneal);
		if (train!=null&&!trainDead) {
			personHuiFu(train);
		}
		// Achievement 8 keeps the highest lianCount reached.
		if(Info.achievementCount[8] < lianCount&&rmsOnealEvent[2] >0)
			Info.achievementCount[8] = lianCount; 
		jianCount();
		cleanLian();
		achievementJudge();
		
		if (count[31] > 0) {
			count[31]--;
			LogThread("动画logic*******************"+count[31]);
		}
		
		if (count[32] > 0) {
			count[32]--;
		}

		// delayCount is checked before it is decremented, so a value N restores OrgMod on the
		// (N+1)th call.
		if (delayCount == 0 && delayType != -1) {
			switch (delayType) {
			case 0:
				delayCount = -1;
				delayType = -1;
				changeGameMod(OrgMod);
				break;
			}
		}
		if (delayCount > 0) {
			delayCount--;
		}

		if (attDelay > 0) {
			attDelay--;

			// Setting -1 makes scr_free_init(2) run once, not on every later tick.
			if (attDelay == 0) {
				attDelay = -1;
				scr_free_init(2);
			}
		}

		if (isTime()) {
			if (isSnow) {
				createSnow();
			} else if (isHuo) {
				createHuo();
			}
		}
		toHuiFU();
		boolean no = false;
		if(count[33]==0&&Info.pingjia_sign==1&&!GameView.main.QQ&&signBool&&Info.pingjia_count<=10&&!no){
			Info.pingjia_sign=0;
			Info.pingjia_count+=1;
			doHandler(32);
			// no keeps handler 23 from firing in the same tick as handler 32.
			no=true;
		}
		if (count[2] == 0 && count[33]==0&&Info.landReceive==0&&(Info.landState==1||(Info.landState==0&&signBool2))&&!no) {
			doHandler(23);
		}
	}
 
	/**
	 * Regeneration runs only on isMiao ticks and is clamped to the maximum.
	 */
	private void personHuiFu(Oneal p){
		if (isMiao()&&!p.isDead) {
			if (p.hpAdd > 0) {
				p.HP += p.hpAdd;
				if (p.HP >= p.MAXHP)
					p.HP = p.MAXHP;
			}
			if (p.spAdd > 0) {
				p.SP += p.spAdd;
				if (p.SP >= p.MAXSP)
					p.SP = p.MAXSP;
			}
		}
	}

	/**
	 * ai rows hold 6 entries: dx lower and upper bound (both exclusive), dy bound, percent,
	 * attStyle, and a flag where 0 means act only when face equals left. A failed roll tries the
	 * next row. p1 is returned either way, so inAtt shows whether an attack was chosen.
	 */
	private Person canAttactAI(Person p1, Person p2, int dx, int dy, short[] ai) {
		if (!p1.isAttacter) {
			int len = ai.length;
			for (int i = 0; i < len; i += 6) {
				if (dx > ai[i] && dx < ai[i + 1] && dy < ai[i + 2] && !p1.inAtt) {
					if(count[16] % 3 == 0){ 
						if (ai[i + 5] == 0) {
							if (p1.face == p1.left) {
								if(p1.isBoss){
									// Chance is the row's percent plus 2 per full 10 levels, e.g.
									// 30 at level 25 gives 34. Bosses also add boss_WT[style*len +
									// row].
									if (loader.nextRandom(0, 100) < (ai[i + 3] + (p1.level/10)*2+boss_WT[p1.style*this.len+i/6])) {
										if (p1.x < p2.x)
											p1.face = 0;
										else if (p1.x > p2.x)
											p1.face = 1;
										p1.attStyle = (byte) ai[i + 4];
										p1.bang = 0;
										p1.inAtt = true;
										return p1;
									}
								}else{
									if (loader.nextRandom(0, 100) < (ai[i + 3] + (p1.level/10)*2)) {
										if (p1.x < p2.x)
											p1.face = 0;
										else if (p1.x > p2.x)
											p1.face = 1;
										p1.attStyle = (byte) ai[i + 4];
										p1.bang = 0;
										p1.inAtt = true;
										return p1;
									}
								}
							}
						} else {
							if(p1.isBoss){
								if (loader.nextRandom(0, 100) < (ai[i + 3] + (p1.level/10)*2+boss_WT[p1.style*this.len+i/6])) {
									if (p1.x < p2.x)
										p1.face = 0;
									else if (p1.x > p2.x)
										p1.face = 1;
									p1.attStyle = (byte) ai[i + 4];
									p1.bang = 0;
									p1.inAtt = true;
									return p1;
								}
							}else{
								if (loader.nextRandom(0, 100) < (ai[i + 3] + (p1.level/10)*2)) {
									if (p1.x < p2.x)
										p1.face = 0;
									else if (p1.x > p2.x)
										p1.face = 1;
									p1.attStyle = (byte) ai[i + 4];
									p1.bang = 0;
									p1.inAtt = true;
									return p1;
								}
							}
						}
					}
				}
			}
		}
		return p1;
	}

	Vector t;
	private int t_size;
	private int l_size;
	Vector effAdor;
	Vector effBatt;
	Effect _effect;
	Vector effBuff;
	Vector item;
	Item curItem;
	Vector roomEf2;
	public Vector eNode;

	/**
	 * Keeps t sorted by ascending y from index l_size onward; entries before l_size are never
	 * moved. An empty tail or a y no smaller than the last entry's appends, otherwise glue goes
	 * before the first entry whose y is equal or greater.
	 */
	public void t_add(Unit glue) {
		t_size = t.size();
		if (t_size == l_size) {
			t.addElement(glue);
			return;
		}
		if (((Unit) t.elementAt(t_size - 1)).y > glue.y) {

		} else {
			t.addElement(glue);
			return;
		}
		for (int i = l_size; i < t_size; i++) {
			int tg = ((Unit) t.elementAt(i)).y;
			if (tg >= glue.y) {
				t.insertElementAt(glue, i);
				break;
			}
		}
	}

	/**
	 * Rebuilds the y-sorted list t each call. Each reset of l_size starts a new sorted run, so
	 * later groups never mix into earlier ones.
	 */
	private void runTaxis() {
		t.removeAllElements();
		l_size = 0;
		for (int i = 0, len = roomEf2.size(); i < len; i++) {
			_effect = (Effect) roomEf2.elementAt(i);
			if (_effect.isViewArea) {
				t_add(_effect);
			}
		}

		if (skill_effect != null) {
			t_add(skill_effect);
		}

		if (((count[0] == 2 && switchId==1) || count[0] == 1)) {
			if (moJian.isEnable) {
				t_add(moJian);
			}
			if (kuangZhan.isEnable) {
				t_add(kuangZhan);
			}
			if (faShi.isEnable) {
				t_add(faShi);
			}
			if (gongShou.isEnable) {
				t_add(gongShou);
			}
			if (zuoJi!=null) {
				t_add(zuoJi);
			}
		}else{
			if (oneal.isVisible) {
				t_add(oneal);
			}
			if (train!=null&&!trainDead&&train.isViewArea) {
				t_add(train);
			}
			if (curNpc!=null&&curNpc.isViewArea) {
				t_add(curNpc);
			}
		}

		for (int i=0,len=enemy.size();i<len;i++){
			Person p = (Person)enemy.elementAt(i);
			if(p.isViewArea){
				t_add(p);
			}
		}
		
		for (int i=0,len=npc.length;i<len;i++){
			if(npc[i]!=null&&npc[i].enable)
				if (npc[i].isViewArea&&npcDrawState(npc[i])) {
					t_add(npc[i]);
				}
		}

		for (int i=0,len=effBatt.size();i<len;i++) {
			_effect = (Effect) effBatt.elementAt(i);
			if (_effect.isViewArea&&_effect.delayCount==0) {
				t_add(_effect);
			}
		}

		for (int i=0,len=effBuff.size();i<len;i++) {
			_effect = (Effect) effBuff.elementAt(i);
			if (_effect.cur_act==12) {
				// Buffs after the one with cur_act 12 are sorted only among themselves, after
				// everything already in t.
				l_size = t.size();
			}
			if (_effect.isViewArea&&(count[0] == 0||count[0] ==12)) {
				t_add(_effect);
			}
		}

		l_size = 0;
		for (int i=0,len=effAdor.size();i<len;i++) {
			_effect = (Effect) effAdor.elementAt(i);
			// Setting l_size to the current size makes every decoration a plain append, in vector
			// order.
			l_size = t.size();
			t_add(_effect);
		}
		
		l_size = 0;
		for(int i=0,len=item.size();i<len;i++){
			curItem = (Item)item.elementAt(i);
			if(curItem.isViewArea){
				t_add(curItem);
			}
		}

		for (int i=0,len=roomSign.length;i<len;i++){
			if(roomSign[i]!=null&&!isCloseDoor){
				if(roomSign[i].isViewArea){
					t_add(roomSign[i]);
				}
			}
		}

		if (lianEffect!=null) {
			l_size = t.size();
			t_add(lianEffect);
		}
		l_size = 0;
		if (attEffect!=null) {
			t_add(attEffect);
		}
		if(point!=null&&isMove1){
			t_add(point);
		}
	}
	
	public void PushEnemy(int type,int ct){
		if(Info.EnemyList[count[2]].length!=0){
			for(int i=0;i<ct;i++){
				if(type==0){
					int PushX=0,PushY=0;//推怪的XY坐标
					if(mover==2700){
						int[] nums = new int[3];
						nums[1]=1;
						nums[2]=2;
						// Picks band 0, 900 or 1800 past movel+250 by i/enemyCount, so enemyCount
						// must be nonzero and ct at most 3*enemyCount. With enemyCount 2, spawns
						// 0-1 use the first band and 2-3 the second.
						PushX=loader.nextRandom(movel + 250+nums[i/enemyCount] * 900, 450);
						PushY=loader.nextRandom(movet, moveb - movet);
					}else{
						PushX=loader.nextRandom(movel+250, mover-movel-250);
						PushY=loader.nextRandom(movet,moveb-movet);
					}
					int level=0;
					// mapLevel 15 uses the level-4 group.
					if(Info.mapLevel==15)
						level=4;
					else
						level=Info.mapLevel;
					// Each level group has 4 entries: slot 0 is the count and the following slots
					// are ids, picked by tNum from 1 to eNum.
					int eNum = Info.enemyFenBu[count[2]*(Info.enemyFenBuLen)+(level)*4];
					//推进去怪的表中该难度等级数量
					int tNum = loader.nextRandom(1, eNum);
					//去该等级取得随机值
					int id=Info.enemyFenBu[count[2]*(Info.enemyFenBuLen)+(level)*4+tNum];
					buildEnemy(Info.EnemyList[count[2]][id], PushX,PushY, 1,Info.diffLv[count[2]][id]);
				}
				
			}
			count[18] = 0;
		}
	}
	
	public void buildEnemy(int xml, int x, int y, int face, int att) {
		Node node = new Node();
		node.x = x;
		node.y = y;
		if (xml >= 4) {
			Enemy e = new Enemy(xml, 0, x, y);
			e.nameID=eName[xml-4];
			e._id = att;
			e.face = (byte) face;
			initEnemyInfo(e);
			// markId is taken before the add, so ids start at 4. eNode and enemy get one entry
			// each so they stay parallel.
			e.markId = enemy.size() + 4;
			// left = 1 changes the facing check used by canAttactAI.
			if(e.xml_id == 17||e.xml_id == 30||e.xml_id == 32){
				e.left = 1;
			}
			eNode.addElement(node);
			enemy.addElement(e);
		}
		else {
			Oneal o = new Oneal(xml, xml);
			o.nameID = xml;
			o.x = x;
			o.y = y;
			o._id = att;
			o.speedX=12;
			o.speedY=10;
			o.face = (byte) face;
			o.type=2;
			o.markId = enemy.size() + 4;
			o.aiData=aiEnemyData[o.xml_id];
			initEnemyInfo(o);
			eNode.addElement(node);
			enemy.addElement(o);
		}
	}

	public void initEnemyInfo(Person e) {
		int lv = Info.eValue[e._id][0] + Info.mapLevel * 2;
		e.SHX=Info.eValue[e._id][1];
		float hp,wap,map,wdef;
		int len=4;
		if (e.isBoss) {
			// The integer product is formed before the float divide. Boss base scaling uses
			// integer lv/10, while normal enemies use lv/20.0f. Example normal: lv 10, factor 5,
			// base 100 gives 200 + 150 = 350.
			hp = ((lv * 600*lv*eBossGrowFactor[0]) / 1000.0f) + (Info.bossInfo[e.xml_id * len] * (1 + lv / 10));
			if(eType[e.xml_id]==1)
				wap = ((lv * 260*lv*(eBossGrowFactor[1]+4) ) / 1000.0f) + Info.bossInfo[e.xml_id * len + 1];
			else
				wap = ((lv * 260*lv*eBossGrowFactor[1] ) / 1000.0f) + Info.bossInfo[e.xml_id * len + 1];
			map = ((lv * 260*lv*eBossGrowFactor[3] ) / 1000.0f) + Info.bossInfo[e.xml_id * len + 3];
			wdef = ((lv * 120 *lv*eBossGrowFactor[4]) / 1000.0f) + Info.bossInfo[e.xml_id * len + 2];
		} else {
			hp = ((lv * 400*lv*eNormalGrowFactor[0]) / 1000.0f) + (Info.enemyInfo[e.xml_id * len] * (1 + lv / 20.0f));
			if(eType[e.xml_id]==1)
				wap = ((lv * 210*lv*(eNormalGrowFactor[1]+2)) / 1000.0f) + (Info.enemyInfo[e.xml_id * len + 1] * (1 +lv / 20.0f));
			else
				wap = ((lv * 210*lv*eNormalGrowFactor[1]) / 1000.0f) + (Info.enemyInfo[e.xml_id * len + 1] * (1 +lv / 20.0f));
			map = ((lv * 210*lv*eNormalGrowFactor[3]) / 1000.0f) + (Info.enemyInfo[e.xml_id * len + 3] * (1 +lv / 20.0f));
			wdef = ((lv * 70*lv* eNormalGrowFactor[4])/ 1000.0f) + (Info.enemyInfo[e.xml_id * len + 2] * (1 + lv / 20.0f));
		}
		e.MAXHP = (int) (hp);
		e.WAP = (int) (wap);
		e.DEF = (int) (wdef);
		e.MAP = (int) (map);
		e.HP = e.MAXHP;
		e.level = lv;
		// Must follow the level assignment, since atkSign is chosen from e.level. A boss below
		// level 1 gets no atkSign.
		setBossBackData(e);
		setOnealParams(e);
	}

	public void setBossBackData(Person boss) {
		if (boss.isBoss) {
			if (boss.level >= 1 && boss.level < 20) {
				boss.atkSign = Info.atkSign[0];
			} else if (boss.level >= 20 && boss.level < 30) {
				boss.atkSign = Info.atkSign[1];
			} else if (boss.level >= 30 && boss.level < 40) {
				boss.atkSign = Info.atkSign[2];
			} else if (boss.level >= 40 && boss.level < 50) {
				boss.atkSign = Info.atkSign[3];
			} else if (boss.level >= 50 ) {
				boss.atkSign = Info.atkSign[4];
			}
		}
	}

	private void setOnealParams(Unit p) {
		if(p.setParams()){
			// The view test allows 40 extra on the left, top and right, and 160 below.
			p.isViewArea = pointerInRect(p.x + GameCamera.getX(), p.y + GameCamera.getY(), -40, -40, gameView.screenW + 40,gameView.screenH + 160);
		}
	}
}
