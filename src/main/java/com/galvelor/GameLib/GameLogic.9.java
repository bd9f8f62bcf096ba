package com.galvelor.GameLib;

import android.media.MediaPlayer;
import android.text.SpannableStringBuilder;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Prop;
import com.galvelor.GameCore.Tips;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Media;
import com.galvelor.GameTool.Resource;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.galvelor.logic.Tip;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;
import java.util.Vector;

public class GameLogic implements Const, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, Runnable {
    
	public static Media media;
	public static int count[];
	public static int zhenMode;
    public static byte Resp[];
    public static short[] rmsOnealEvent;
	
	boolean onealAtt;
	boolean trainAtt;
	boolean isXi;
	boolean isTrainXi;
    public Vector enemy;
    public Vector eNode; 
    boolean isAttactOk;    
    Enemy _enemy;
    public Oneal oneal;
    int enemyId;

    
    boolean isZhen;
    int zhenCount;//震屏时间
    Item curItem;
    public Vector bossItem; 
    
   
    public static SpannableStringBuilder  cs[];
  
    public boolean isAtt;
    
    int dis_x1;    
    
    public Npc curNpc;
    public Oneal train;
    public byte len;
    Effect _effect;
    public boolean isQi;
    public boolean isCloseDoor;
    Vector wz;
    Tips curtip;
    boolean killBoss;
    boolean isBoss;
    boolean isOut;
    public boolean trainDead;
    int trainEnemyId;
    private byte[] be_act;
    public Tip onealTip;
    public Tip trainTip;
    Vector effBatt;
    Vector effBuff;
    Vector effCount;
        
    public Resource loader;
    public int pictureId;
    byte effId;
    public byte fuType;

	public void effectSound(Effect effect) {
		if(effect.xml_id==39) {
			effect.isViewArea = true;
		}else if(count[11]<=0&&Info.effectSound[effect.cur_act*Info.effectSoundLen]!=-1&&effect.t_count==Info.effectSound[effect.cur_act*Info.effectSoundLen]) {
			media.playSound(Info.effectSound[effect.cur_act*Info.effectSoundLen+1], Info.effectSound[effect.cur_act*Info.effectSoundLen+2]);
		}
	}

	private void runAttack() {
		// Hits resolve only while count[1] is at most 0 and count[11] is 0, with weapons first,
		// then effects, then items.
		if(count[1]<=0&&count[11]==0) {
			runWeaponAttact();
			runEffectAttact();
			runItemAttact();
		}
	}

	private void runDead() {
		// A death is handled in two ticks. The first tick, when HP drops, sets isDead and starts
		// act 2. A later tick, once the animation reports Over, raises handler 13, with fuType 0
		// for oneal and 1 for train.
		if(oneal.HP<=0&&oneal.isDead==false) {
			onealTip = null;
			oneal.isDead = true;
			oneal.act_change(2);
		}else if(oneal.isDead==true&&oneal.Over){
			fuType = 0;
			doHandler(13);
		}
		
		if(train!=null) {
			if(train.HP<=0&&train.isDead==false&&trainDead==false) {
				trainTip = null;
				train.isDead = true;
				train.act_change(2);
			}else if(train.isDead==true&&train.Over&&trainDead==false){
				fuType = 1;
				doHandler(13);
			}
		}
		
		if(curNpc!=null&&curNpc.HP<=0&&curNpc.isDead==false) {
			curNpc.isDead = true;
			doHandler(17);
		}
		
		Person p;
		
		boolean isClean = false;
		int len = enemy.size();
	
		// isCloseDoor stays true while any enemy remains.
		if(len==0){
			isCloseDoor = false;
		}else{
			isCloseDoor = true;
		}
		// enemy and eNode are parallel vectors and are always removed at the same index so they
		// stay aligned. len is re-read after each removal.
		for (int i = 0; i < len; i++) {
			p = (Person) enemy.elementAt(i);
			if(p.isDead ){
				if(p.Over){
					Info.achievementCount[1]++;
					// A boss kill resets enemyId to -1 and empties bossItem before buildDrop runs
					// for it. isClean then zeroes every remaining enemy after the loop.
					if(p.isBoss){
						if(p.xml_id==11){
							killBoss = true;
						}
						enemyId = -1;
						isClean = true;
						isBoss = true;
						bossItem.removeAllElements();
					}
					if(p.chao!=null){
						p.chao.enable = false;
						p.chao = null;
						p.chaoCount = 0;
					}
					// Style 31 enemies give neither drops nor points.
					if(p.style!=31) {
						buildDrop(p._id,p.x,p.y,p.isBoss);
						addXp(p);
					}
					if(train!=null&&trainDead&&train.atkPerson!=null&&train.atkPerson.markId==p.markId) {
						train.atkPerson = null;
					}
					enemy.removeElementAt(i);
					eNode.removeElementAt(i);
					len = enemy.size();
					
					// Event 5000 plus nameID fires for each removed enemy, and event 3000 fires
					// once the list is empty.
					createEvent(5000+p.nameID, 0);
					// trainEnemyId is compared against the loop index. When it matches, it is
					// reset to -1 and dis_x1 is pushed to 100000.
					if(i==trainEnemyId) {
						trainEnemyId = -1;
						dis_x1 = 100000;
					}
					
					if(enemy.isEmpty()) {
						isOut = true;
						// Layer progress and the boss reward happen only when count[3] equals
						// column 4 of the fValue row for map count[2].
						if(count[3]==Info.fValue[count[2]*Info.fValueLen+4]) {
							// The check for 2 comes before the check for 1, so a layer at 1 moves
							// only to 2 on this clear and does not jump to 3. The next layer is
							// unlocked from 0 to 1 only when it exists. Map 22 always ends at 3.
							if(Info.mapLevel<=Info.rmsLayer[count[2]].length-1) {
								if(Info.rmsLayer[count[2]][Info.mapLevel]==2) {
									Info.rmsLayer[count[2]][Info.mapLevel] = 3;
								}
								if(Info.rmsLayer[count[2]][Info.mapLevel]==1) {
									Info.rmsLayer[count[2]][Info.mapLevel] = 2;
								}
								
								if(Info.mapLevel<Info.rmsLayer[count[2]].length-1&&Info.rmsLayer[count[2]][Info.mapLevel+1]==0) {
									Info.rmsLayer[count[2]][Info.mapLevel+1] = 1;
								}
								if(count[2]==22) {
									Info.rmsLayer[count[2]][Info.mapLevel] = 3;
									
								}
							}
							
								if(isBoss) {
									effBuff.removeAllElements();
									effCount.removeAllElements();
									bossItem();
								}
						}
						
						
						createEvent(3000,0);
						
					}
				}
				
			}else if(p.HP<=0&&p.isDead==false){
				p.isDead = true;
				if(p.isBoss){
					scr_free_init(24);
					count[32] = 24;
				}
				
				// effBuff and effCount are parallel. effCount holds the enemy markId as an
				// Integer, and only the first match is removed.
				if(p.buffType!=-1){
					int len1 = effCount.size();
					int temp = 0;
					for (int n = 0; n < len1; n++) {
						temp = ((Integer)effCount.elementAt(n)).intValue();
						if(p.markId==temp){
							effBuff.removeElementAt(n);
							effCount.removeElementAt(n);
							break;
						}
					}
					p.buffCount = -1;
					p.buffType = -1;
					p.isShow = true;
				}
				// xml_id 4 and above are treated as Enemy with death act 8. Lower ids are Oneal
				// with act 2.
				if(p.xml_id>=4){
					_enemy = (Enemy)enemy.elementAt(i);
			          _enemy.act = 8;
			          _enemy.Over = false;
			          _enemy.act_change(_enemy.act);
				}else{
					Oneal o = (Oneal)enemy.elementAt(i);
					o.act = 2;
			          o.Over = false;
			          o.act_change(2);
				}
			}
		}
		// The remaining enemies get HP 0 and deadType 1, so they pass through the HP<=0 branch on
		// the next call.
		if(isClean){
			len = enemy.size();
			for (int i = 0; i < len; i++) {
				p = (Person) enemy.elementAt(i);
				p.HP = 0;
				p.deadType = 1;
			}
		}
	}
	

	/**
	 * cs gets one entry per item in bossItem order. Type 3 adds coins, type 5 adds diamonds, and
	 * type 4 sets pictureId, so the last picture wins.
	 */
	private void bossItem() {
		if(bossItem.size()==0){return;}
		int len;
		short[] shuX = null;
		
		len = bossItem.size();
		cs = new SpannableStringBuilder[len];
		pictureId = -1;
		
		SpannableStringBuilder  text = null;
		
		for (int n = 0; n < len; n++) {
			curItem = (Item)bossItem.elementAt(n);
			StringBuffer buffer = new StringBuffer();
			buffer.append("");
			
			int id = curItem.id;
			int type = curItem.type;
			int part = 0;
			if(type==0){
				 part = curItem.part;
			}
			if(shuX!=null){
				short s = (short)(shuX.length/2);
			}
			Prop pop = null;
			int end ;
			switch (type) {
				case 2:
					buffer.append(Info.normalName[id]);
					end = buffer.length();  
					text = new SpannableStringBuilder(buffer);
					
					Tool.setTextColor(text, 0,end, MainThread.getInstance().getResources().getColor(R.color.Prize0));
					pop = new Prop(id,type);
					pop.num  = curItem.count;
					break;
				case 3:
					buffer.append(Tool.getString(MainThread.getContextInstance(),R.string.金币));
					end = buffer.length();  
					text = new SpannableStringBuilder(buffer);
					
					Tool.setTextColor(text, 0,end, MainThread.getInstance().getResources().getColor(R.color.Prize0));
					Info.rmsOnealValue[48] += curItem.count;
					Info.totalMoney+=curItem.count;
					
					break;
				case 4:
					Info.achievementCount[2]++;
					pictureId = id;
					buffer.append(Info.pictureName[id]);
					end = buffer.length();  
					text = new SpannableStringBuilder(buffer);
					
					Tool.setTextColor(text, 0,end, MainThread.getInstance().getResources().getColor(R.color.Prize0));
					break;
				case 5:
					buffer.append(Tool.getString(MainThread.getContextInstance(),R.string.钻石));
					end = buffer.length();  
					text = new SpannableStringBuilder(buffer);
					
					Tool.setTextColor(text, 0,end, MainThread.getInstance().getResources().getColor(R.color.Prize0));
					Info.zuanCount+=curItem.count;
					Info.totalZuan+=curItem.count;
					
					break;
				default:
					break;
				}
				
				if(pop!=null) {
					addProp(pop);
				}
				cs[n] = text;
		}
		
		//最终奖励显示
		doHandler(10);
	}

	/**
	 * The fValue row is count[2], except that map 12 uses row 23 once rmsOnealEvent[2] reaches 5.
	 */
	private void addXp(Person p) {
		int subTollId = count[2];
		if(rmsOnealEvent[2]>=5&&count[2]==12) {
			subTollId = 23;
		}
		// Points are given only while the character's slot 0 is at most the enemy level plus 5.
		// For example, a level 10 enemy pays nothing to a level 16 character. A boss pays column 1
		// flat. Others pay column 0 minus column 2 plus the enemy level, for example 20 - 5 + 10 =
		// 25.
		if(p.isBoss) {
			if(p.level+5>=Info.rmsOnealValue[oneal.style*Info.onealValueLen+0]) {
				Info.rmsOnealValue[oneal.style*Info.onealValueLen+1] += Info.fValue[Info.fValueLen*subTollId+1];
			}
			if(train!=null&&!trainDead&&!isQi) {
				if(p.level+5>=Info.rmsOnealValue[train.style*Info.onealValueLen+0]) {
					Info.rmsOnealValue[train.style*Info.onealValueLen+1] += Info.fValue[Info.fValueLen*subTollId+1];
				}
				
			}
		}else {
			
			if(p.level+5>=Info.rmsOnealValue[oneal.style*Info.onealValueLen+0])
				Info.rmsOnealValue[oneal.style*Info.onealValueLen+1] += Info.fValue[Info.fValueLen*subTollId]-Info.fValue[Info.fValueLen*subTollId+2]+p.level;
			if(train!=null&&!trainDead&&!isQi) {
				if(p.level+5>=Info.rmsOnealValue[train.style*Info.onealValueLen+0]) {
					Info.rmsOnealValue[train.style*Info.onealValueLen+1] += Info.fValue[Info.fValueLen*subTollId]-Info.fValue[Info.fValueLen*subTollId+2]+p.level;
				}
				
			}
		}
		// At most one level is gained per kill, and it is capped at 50. The threshold for level L
		// is Info.level[2+2*L], so level 3 compares against Info.level[8]. UpdataValue gets the
		// new level and then the old one.
		if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+0]<50&&Info.rmsOnealValue[oneal.style*Info.onealValueLen+1]>=Info.level[2+2*Info.rmsOnealValue[oneal.style*Info.onealValueLen+0]]) {
			Info.rmsOnealValue[oneal.style*Info.onealValueLen+0]++;
			Info.giftCount[oneal.style]++;
			oneal.UpdataValue(Info.rmsOnealValue[oneal.style*Info.onealValueLen+0], Info.rmsOnealValue[oneal.style*Info.onealValueLen+0]-1);
			
			_effect = new Effect();
			_effect.NewEff(20,oneal.x,oneal.y,oneal.face, 0,(byte)0, 0, 1);
			effBatt.addElement(_effect);
		}
		// train gains points and levels only while present, alive and not isQi.
		if(train!=null&&!trainDead&&!isQi&&Info.rmsOnealValue[train.style*Info.onealValueLen+0]<50&&Info.rmsOnealValue[train.style*Info.onealValueLen+1]>=Info.level[2+2*Info.rmsOnealValue[train.style*Info.onealValueLen+0]]) {
			Info.rmsOnealValue[train.style*Info.onealValueLen+0]++;
			Info.giftCount[train.style]++;
			train.UpdataValue(Info.rmsOnealValue[train.style*Info.onealValueLen+0], Info.rmsOnealValue[train.style*Info.onealValueLen+0]-1);
			_effect = new Effect();
			_effect.attPerson = 1;
			_effect.NewEff(20,train.x,train.y,train.face, 0,(byte)0, 0, 1);
			effBatt.addElement(_effect);
		}
	}
	

/**
 * Each visible enemy is checked in turn for oneal hitting it, train hitting it, it hitting oneal,
 * it hitting train, and it hitting curNpc. Any continue skips the rest of these checks for that
 * enemy.
 */
private void runWeaponAttact() {
		
		isAttactOk = false;
		onealAtt = false;
		trainAtt = false;
		
		Person _per;
		int respAct;
		int len;
		len = enemy.size();
		boolean isBoss;
		isXi = false;
		isTrainXi = false;
		for (int i = 0; i < len; i++) {
			_per = (Person) enemy.elementAt(i);
			if(_per.isBoss){
				enemyId  = i;
			}
			// Enemies with these xml_ids still take part in the checks after isDead is set.
			if(_per.isViewArea&& (!_per.isDead||_per.xml_id==7||_per.xml_id==9||_per.xml_id==14||_per.xml_id==22||_per.xml_id==41||_per.xml_id==40)){
				if(isAttackArea(oneal, _per)&&Info.rmsOnealValue[oneal.style*Info.onealValueLen+8]+101>loader.nextRandom(0, 100)) {
					isAttactOk = true;
					oneal.attNum++;
					effId = (byte) oneal.beEff;
					// An act below 6 still counts the hit in attNum and isAttactOk but deals no
					// damage.
					if(oneal.curr_act<6){
						continue;
					}
					// Resp holds 9 reaction entries per style, indexed by act minus 6, covering
					// attack acts 6 to 14. For example, style 2 in act 8 reads Resp[20].
					respAct = Resp[oneal.style*9+oneal.curr_act-6];
					isBoss = _per.isBoss;
					// Armoured enemies with baType 0 in act 9 or above, or with baType 1, take
					// damage but get no speed reduction or reaction.
					if(_per.isBa){	
						if(_per.baType==0&&_per.curr_act>=9){
							onealAtt = true;
							lianCountAdd();
							isXi = true;
							personDamage(oneal, _per);
							oneal.attType  = 0;
							addBattleEffect(_per);
							continue;
						}else if(_per.baType==1) {
							onealAtt = true;
							lianCountAdd();
							isXi = true;
							personDamage(oneal, _per);
							oneal.attType  = 0;
							addBattleEffect(_per);
							continue;
						}
					}
					
					reduceSpeed(oneal, _per);
					// Act 8 is the Enemy death act set in runDead, so such an enemy takes no
					// further hits.
					if(_per.curr_act!=8) {
						if(_per.curr_act==6){
							onealAtt = true;
							_per.buffCount = -1;
							personDamage(oneal, _per);
							oneal.attType  = 0;
							isXi = true;
							lianCountAdd();
							_per.face = (byte)((oneal.face+1)%2);
							addBattleEffect(_per);
							
						} else {
							lianCountAdd();
							isXi = true;
							if(_per.xml_id!=17&&_per.xml_id!=30&&_per.xml_id!=32) {
								_per.face = (byte)((oneal.face+1)%2);
								if(attBuffOperate(oneal, _per)) {
									if(_per.baType==3){
										if(oneal.xml_id==1) {
											_per.ai_model = respAct;
										}
										
									}else {
										// A boss in ai_model 36 or 37 keeps that model and its
										// counter in ai_model1 and ai_count1 before the reaction
										// replaces them.
										if(isBoss==true) {
											if(_per.ai_model==36||_per.ai_model==37) {
												_per.ai_model1 = _per.ai_model;
												_per.ai_count1 = _per.ai_count;
											}
										}
										_per.ai_model = respAct;
									}
								}
							}
							_per.inAtt = false;
							if(oneal.curr_act>=6&&oneal.curr_act<=14){
								// Slot 11 is the critical chance, but only acts 6 to 10 mark
								// isBaoJi.
								if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+11]>loader.nextRandom(0, 100)){
									if(oneal.curr_act>=6&&oneal.curr_act<=10){
										oneal.isBaoJi = true;
									}
								}
								personDamage(oneal, _per);
								oneal.attType  = 0;
								addBattleEffect(_per);
							}
							onealAtt = true;
						}
					}
				}
				
				if(train!=null&&!trainDead&&isAttackArea(train, _per)&&Info.rmsOnealValue[train.style*Info.onealValueLen+8]+101>Tool.nextRandom(0, 100)) {
					isAttactOk = true;
					train.attNum++;
					
					if(_per.baType==3){
						if(train.xml_id==1) {
							_per.face = (byte)((train.face+1)%2);
						}
					}else {
						_per.face = (byte)((train.face+1)%2);
					}
					effId = (byte) train.beEff;
					if(train.curr_act<6){
						continue;
					}
					respAct = Resp[train.curr_act-6];
					if(_per.isBa){	
						if(_per.baType==0&&_per.curr_act>=9){
							isTrainXi = true;
							personDamage(train, _per);
							lianCountAdd();
							train.attType  = 0;
							addBattleEffect(_per);
							continue;
						}else if(_per.baType==1) {
							isTrainXi = true;
							personDamage(train, _per);
							lianCountAdd();
							train.attType  = 0;
							addBattleEffect(_per);
							continue;
						}
					}
					
					
					reduceSpeed(train, _per);
					if(_per.curr_act!=8) {
						if(_per.curr_act==6){
							isTrainXi = true;
							_per.buffCount = -1;
							personDamage(oneal, _per);
							lianCountAdd();
							train.attType  = 0;
							addBattleEffect(_per);
							
						} else {
							isTrainXi = true;
							if(attBuffOperate(train, _per)) {
								if(_per.baType==3){
									if(train.xml_id==1) {
										_per.ai_model = respAct;
									}
									
								}else {
									_per.ai_model = respAct;
								}
							}	
							_per.inAtt = false;
							if(train.curr_act>=6&&train.curr_act<=14){
								if(Info.rmsOnealValue[train.style*Info.onealValueLen+11]>loader.nextRandom(0, 100)){
									train.isBaoJi = true;
								}
								
								personDamage(train, _per);
								lianCountAdd();
								train.attType  = 0;
								addBattleEffect(_per);
							}
							trainAtt = true;
						}
					}
				}				
				
				if(isAttackArea(_per,oneal) && !oneal.wuDi) {
					// Slot 9 is the dodge chance. A dodge shows tip 7 and skips the rest of the
					// checks for this enemy.
					if (Info.rmsOnealValue[oneal.style*Info.onealValueLen+9]>Tool.nextRandom(0, 100)) {
						curtip = new Tips(7, oneal.x ,oneal.y-Info.pSize[oneal.style*2],0);
						curtip.style =2; 
						wz.addElement(curtip);
						continue;
					}else if(oneal.curr_act<=10){
						isAttactOk = true;
						_per.attNum++;
						oneal.inAtt = false;
						if(oneal.xml_id!=35&&oneal.isGang==false) {
							oneal.face = (byte)((_per.face+1)%2);
						}	
						
						isZhen = true;
						personDamage(_per, oneal);
						AddBattleEffect(3,oneal.x,oneal.y-Info.pSize[oneal.xml_id*2]/2+90,oneal.face);
						if(oneal.isGang==false) {
							if(_per.curr_act==8){
								oneal.act = 4;
								oneal.act_change(oneal.act);
								oneal.bang = 0;
							}else if(_per.curr_act>=9){
								// be_act holds 9 entries per style, indexed by the enemy act minus
								// 9.
								oneal.act = be_act[_per.style*9+_per.curr_act-9];
								oneal.act_change(oneal.act);
								oneal.bang = 0;
							}else{
								continue;
							}
						}
						if((_per.xml_id==25||_per.xml_id==29)&&_per.curr_act==11){
							isAtt = true;
						}
						
					}else {
						isZhen = true;
						personDamage(_per, oneal);
						AddBattleEffect(3,oneal.x,oneal.y-Info.pSize[oneal.xml_id*2]/2+90,oneal.face);
					}	
				}
				// Only hits on oneal shake the screen, for 6 ticks. It vibrates for 200 ms only
				// when zhenMode is 0.
				if(isZhen) {
					isZhen = false;
					zhenCount = 6;
					if(zhenMode==0) {
						AndroidUtil.Vibrate(MainThread.getInstance(), 200L);
					}
					
				}
			
				if(train!=null&&!trainDead&&isAttackArea(_per, train)&&  !train.wuDi) { 
					if (Info.rmsOnealValue[train.style*Info.onealValueLen+9]>Tool.nextRandom(0, 100)) {
						curtip = new Tips(7, train.x ,train.y-Info.pSize[train.style*2],0);
						curtip.style =2; 
						wz.addElement(curtip);
						continue;
					}else if(oneal.curr_act<=10){
						isAttactOk = true;
						_per.attNum++;
						train.inAtt = false;
						train.face = (byte)((_per.face+1)%2);
						train.bang = 0;
						personDamage(_per, train);
						AddBattleEffect(3,train.x,train.y-Info.pSize[train.xml_id*2]/2+90,train.face);
						if(train.isGang==false) {
							if(_per.curr_act==8){
								train.act = 4;
								train.act_change(train.act);
							}else{
								train.act = be_act[_per.style*9+_per.curr_act-9];
							}
							train.act_change(train.act);
						}
						if((_per.xml_id==25||_per.xml_id==29)&&_per.curr_act==11){
							isAtt = true;
						}	
					}
				}
				
				if(curNpc!=null&&isAttackArea(_per, curNpc)) {
					_per.attNum++;
					
					personDamage(_per, curNpc);
					AddBattleEffect(3,curNpc.x,curNpc.y-Info.pSize[curNpc.xml_id*2]/2+90,curNpc.face);
				}
				
			}
		}
		
		// The hit sound plays once per pass, not once per hit. isQi switches it to sound 32.
		if(onealAtt) {
			onealAtt = false;
			if(isQi) {
				media.playSound(32, 0);
			}else {
				media.playSound(1, 0);
			}
			
		}
		// xiXue runs once per pass when any hit landed and the character itself has isXi set.
		if(isXi&&oneal.isXi) {
			xiXue(oneal);
		}
		isXi = false;
		
		if(trainAtt) {
			trainAtt = false;
			media.playSound(1, 0);
		}
		if(isTrainXi&&train.isXi) {
			xiXue(train);
		}
		isTrainXi = false;
	}


}
