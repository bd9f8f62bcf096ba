package com.galvelor.GameLib;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Huo;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Snow;
import com.galvelor.GameCore.Tips;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Node;
import java.util.Vector;

public class GameLogic implements Const,MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener, Runnable{

	public static int[] count;
	public static int mode = 3;

public Oneal oneal;

/**
 * 敌人
 */
public Vector enemy;

	Enemy _enemy;
	Effect _effect;
	Effect _effect1;
	Huo _huo;
	Snow _snow;
	Effect attEffect;
	public Bitmap ba;
	int chaoCount;
	Tips curtip;

	public Oneal train;
	public boolean trainDead;
	int trainEnemyId;

	public Oneal moJian;
	public Oneal gongShou;
	public Oneal kuangZhan;
	public Oneal faShi;

	public Oneal zuoJi;

	byte[] moveMin;
	public int[][] Range;

	public boolean islock;
	/**NPC当前ID**/
	public int curNpcId=-1;
	/**
	 * 锁定类型
	 */
	public byte lockType;
	public byte lockCount;

	boolean isYun;
	boolean isBoss;
	public boolean isQi;
	public boolean isMove1;
	public boolean isCloseDoor;

	public Npc curNpc;
	public Npc[] npc;

	/**血泡集合**/
	public Vector eNode;

	public int disX;
	public int disY;
	public int y;
	int dis_x1;
	boolean isOut;
	Item curItem;
	Effect lianEffect;
	int mark;
	public Effect point;
	Effect[] roomSign;
	public byte switchId;
	Vector roomEf;
	Vector roomEf2;
	int enemyCount;
	Vector wz;
	Vector effAdor;
	Vector effBatt;
	Vector effBuff;
	Vector effCount;
	Vector snow;
	Vector huo;
	Vector item;
	public Camera GameCamera;

	/**移动**/
	private void runMove() {
		// In count[0] state 1, or state 2 with switchId 1, all four party members and the mount
		// act. Otherwise only oneal, train and curNpc act.
		if((count[0]==2 &&switchId==1) || count[0]==1)
		{
			if(moJian.isEnable){
				setOnealParams(moJian);
				moJian.action(count[11]);
				runAction(moJian);
			}
			if(kuangZhan.isEnable){
				setOnealParams(kuangZhan);
				kuangZhan.action(count[11]);
				runAction(kuangZhan);
			}
			if(faShi.isEnable){
				setOnealParams(faShi);
				faShi.action(count[11]);
				runAction(faShi);
			}
			if(gongShou.isEnable){
				setOnealParams(gongShou);
				gongShou.action(count[11]);
				runAction(gongShou);
			}

			if(zuoJi!=null){
				setOnealParams(zuoJi);
				zuoJi.action(count[11]);
			}

		}else{
			oneal.action(count[11]);
			wuDi(oneal);
			teJi(oneal);
			setOnealParams(oneal);
			runAction(oneal);
			mojianSkill4Process(oneal);
			if(train!=null && !trainDead){
				train.action(count[11]);
				wuDi(train);
				teJi(train);
				if(train.timeCount>0){
					train.timeCount--;
				}
				setOnealParams(train);
				runAction(train);
				mojianSkill4Process(train);
			}
			if(curNpc!=null){
				curNpc.action(count[11]);
				setOnealParams(curNpc);
				runAction(curNpc);
			}
		}
		int len = enemy.size();
		//锁定的一些基本操作
		if (islock) {
			if (len != 0 && len%enemyCount == 0) {
				byte[] temp=new byte[4];
				temp[1]=3;
				temp[2]=2;
				temp[3]=1;
				// lockType is chosen only while three full groups remain, by which side of x 1000
				// oneal stands on.
				if(len==3*enemyCount){
					if(oneal.x<=1000){
						lockType=0;
						}else
					lockType=1;
				}

				// Indexes temp by how many whole groups of enemyCount remain, so len must be 1, 2
				// or 3 times enemyCount, and enemyCount must be non-zero. For example, with
				// enemyCount 5 and len 10 the index is 2, so lockCount becomes 2. temp[0] is never
				// read.
				lockCount = temp[len/enemyCount];
			} else if(len==0){
				// An empty enemy list resets lockCount to 3.
				lockCount=3;
				}
		}
		oneal.inAtt=false;
		boolean is0=false;
		boolean is1=false;
		int dis0=-1;
		int dis1=-1;
		for (int i = 0; i < len; i++) {
			Person p = (Person) enemy.elementAt(i);
			// eNode runs parallel to enemy by index, so it needs at least as many elements; each
			// node copies its enemy's position every frame.
			Node node = (Node) eNode.elementAt(i);
			node.x=p.x;
			node.y=p.y;

			// -1 means no slowdown. When the count runs out, the AI point is reset to 0, 0.
			if(p.reduceTime!=-1){
				if(p.reduceTime>=0){
				p.reduceTime--;
				if(p.reduceTime==-1)
					p.setAIPoint(0, 0);
				}
			}

			ba(p);
			if(p.timeCount>0){
				p.timeCount--;
			}

			if(p.isBoss){
				setHitLevel(p);
				hitBack(p);
			}
					if(p.chaoCount>0){
						p.chao.x=p.x;
						p.chao.y=p.y-Info.pSize[p.xml_id*2];
					}
			// Attaches effect 63 once per enemy. chaoCount 3 marks the enemy as having it, so no
			// duplicate is created on later frames.
			if(chaoCount>0 && p.chaoCount==0){
				p.chaoCount=3;
				p.chao=new Effect();
				p.chao.NewEff(63, p.x, p.y-Info.pSize[p.xml_id*2], p.face, 0, (byte) 0, 0, -1);
				effBatt.addElement(p.chao);
				}
			// Detaches the marker once the global chaoCount reaches zero.
			if(chaoCount==0 && p.chao!=null && p.chao.enable){
				p.chao.enable=false;
				p.chao=null;
				p.chaoCount=0;
			}


			if (p.xml_id >= 4) {
				_enemy = (Enemy) enemy.elementAt(i);
				setOnealParams(_enemy);
				if(_enemy.xml_id==17 || _enemy.xml_id==30 || _enemy.xml_id==32)
					_enemy.isViewArea=true;
				// Drops the train's target when it leaves view. 100000 resets the nearest-distance
				// search.
				if(i==trainEnemyId && !_enemy.isViewArea){
					trainEnemyId=-1;
					dis_x1=100000;
				}
				if (_enemy.isViewArea || _enemy.isBoss || _enemy.isDead) {
					if (isYun) {
						 if(_enemy.buffType!=-1 || _enemy.isBoss || _enemy.isDead){
                             _enemy.buffCount = -1;
                             // Skips the rest of this enemy's update for the frame (action, range,
                             // runAction, HP check), not just the stun.
                             continue;
                         }

						_effect1 = new Effect();
						_effect1.NewEff(12, _enemy.x, _enemy.y-Info.pSize[_enemy.xml_id*2], _enemy.face, 0, (byte) 0, 0,-1);
						effBuff.addElement(_effect1);
						_enemy.buffType=0;
						_enemy.buffCount=(short) Info.rmsOnealValue[Info.onealValueLen*1+17];
						effCount.addElement(_enemy.markId);
						mark=_enemy.markId;
						_enemy.act = 6;
					}
					if(_enemy.isBoss && _enemy.isDefBeat && p.HP>0 && !p.isDead){
						System.out.println("boss反击**********************");
						_enemy.buffCount=-1;
						_enemy.isDefBeat=false;
						_enemy.act=17;
						_enemy.act_change(_enemy.act);
					}

					_enemy.action(count[11]);
					if((mode == 1 || mode == 2 || mode == 3 ) && (mode == 1 || mode == 2 || mode == 3 ) && count[0]==0){
						int disX1=(_enemy.x-oneal.x)*Oneal.DIR[oneal.face];
						int disX=Math.abs(disX1);
						int disY = Math.abs(_enemy.y - oneal.y);
						if(isQi){
							if (Range[4][2] < disX && disX < Range[4][0] && disY <= Range[4][1] && !GameCamera.cameraMove && !_enemy.isDead) {
								// A signed distance past the minimum means the target is in front
								// (is0). Otherwise the target is behind (is1), which turns oneal
								// around at 412.
								if(disX1>Range[4][2]){
									is0=true;
									if(dis0==-1||dis0>disX)
									dis0=disX;
								}else{
									is1=true;
									if(dis1==-1||dis1>disX)
										dis1=disX;
								}
							}
						}else{
						// Each Range row holds groups of four values: max x, max y, min x, attack
						// delay. Only the first group's delay is used at 404.
						for (int n = 0, len1 = Range[oneal.style].length; n < len1; n+=4) {
							if (Range[oneal.style][n + 2] < disX && disX < Range[oneal.style][n] && disY <= Range[oneal.style][n + 1] && !GameCamera.cameraMove && !_enemy.isDead) {
								if(disX1>Range[oneal.style][n+2]){
									is0=true;
									if(dis0==-1||dis0>disX)
										dis0=disX;
								}else{
									is1=true;
									if(dis1==-1||dis1>disX)
										dis1=disX;
								}
							}
							if(_enemy.xml_id==17 || _enemy.xml_id==30 || _enemy.xml_id==32){
								// Extra reach for ids 17, 30 and 32, indexed by style*2. Styles 0
								// and 1 gain 250 x and 30 y; styles 2 and 3 gain 20 y only. style
								// must be 0 to 3.
								int[] temp=new int[8];
								temp[0]=250;
								temp[1]=30;
								temp[2]=250;
								temp[3]=30;
								temp[5]=20;
								temp[7]=20;
								if (Range[oneal.style][n + 2] < disX && disX < Range[oneal.style][n] + temp[oneal.style*2] && disY <= Range[oneal.style][n + 1] + temp[oneal.style*2+1] && !GameCamera.cameraMove && !_enemy.isDead) {
									if(disX1>Range[oneal.style][n+2]){
										is0=true;
									}else{
										is1=true;
									}
								}
							}
						}
						}
					}
					// effBuff and effCount are parallel lists: slot n holds a buff effect and its
					// owner's markId, so both are always added and removed together.
					if (_enemy.buffType!=-1) {
						int count = 0;
						int len1 = effCount.size();
						for (int n = 0; n < len1; n++) {
							int temp = (Integer) effCount.elementAt(n);
							if (_enemy.markId == temp) {
								count = n;
								_effect = (Effect) effBuff.elementAt(n);
								break;
							}
						}
						if (_enemy.isShow) {
							_effect.isViewArea = true;
						} else
							_effect.isViewArea = false;
						if(_enemy.buffType==0){
							_effect.x = _enemy.x;
							_effect.y=_enemy.y-Info.pSize[_enemy.xml_id*2];
						}
						if(_enemy.buffType==3 ||
								_enemy.buffType==1 ||
								_enemy.buffType==2){
							_effect.x = _enemy.x;
							_effect.y =_enemy.y+1;
						}
						// Damage ticks once every 20 counts of buffCount. With AP 5, counts 40, 20
						// and 0 each take 5 HP.
						if (_enemy.buffCount!=-1 && _enemy.buffCount % 20 == 0 && _effect.AP>0 ) {
							_enemy.HP -= _effect.AP;
							curtip = new Tips(7, _enemy.x, _enemy.y-Info.pSize[_enemy.xml_id*2], _effect.AP);
							wz.addElement(curtip);
						}
						if(_enemy.buffCount ==-1){
							effBuff.removeElementAt(count);
							effCount.removeElementAt(count);
							_enemy.buffType=-1;
							_enemy.isShow = true;
						}
					}
					ToolRange(_enemy);

					if(_enemy.curr_act==17){
						switch (_enemy.attAim) {
						case 0:
							setface(_enemy,oneal);
							break;
						case 1:
							if(train!=null && !trainDead)
							setface(_enemy,train);
							break;
						}
					}
					runAction(_enemy);
					runCheckPersonHP(_enemy);
					if(oneal.xml_id==0){
					if(rect2(oneal._getBeaAera(),  _enemy._getBeaAera())){
						if(oneal.curr_act==12 || oneal.curr_act==10){
							oneal.isDash=true;
						}
					}}

				}

			}else{
				Oneal o=(Oneal) enemy.elementAt(i);
				o.action(count[11]);
				if((mode == 1 || mode == 2 || mode == 3 ) &&(count[0]==0 || count[0]==12)){
					if(!oneal.inAtt && oneal.curr_act==0){
						int disX1=(o.x-oneal.x)*Oneal.DIR[oneal.face];
						int disX=Math.abs(disX1);
						int disY = Math.abs(o.y - oneal.y);
						if (Range[oneal.style][2] < disX && disX < Range[oneal.style][0] && disY <= Range[oneal.style][1] && !GameCamera.cameraMove && !o.isDead) {
							if(disX1>Range[oneal.style][2]){
								is0=true;
								if(dis0==-1||dis0>disX)
									dis0=disX;
							}else{
								is1=true;
								if(dis1==-1||dis1>disX)
									dis1=disX;
							}
						}
					}
				}
				setOnealParams(o);
				ToolRange(o);
				runAction(o);
				if(oneal.xml_id==0){
					if(rect2(oneal._getBeaAera(),  o._getBeaAera())){
						if(oneal.curr_act==12 || oneal.curr_act==10){
							oneal.isDash=true;
						}
					}
				}

			}
		}
		// Triggers only when oneal is not attacking and its cooldown is zero. A target in front
		// wins over one behind. moveSign 1 means the nearest target is closer than moveMin, so the
		// attack steps back first.
		if(!oneal.inAtt && oneal.actDelay[0]==0){
			if(is0==true){
				if(dis0<moveMin[oneal.style] && !isQi)
					oneal.moveSign=1;
					else
					oneal.moveSign=0;
				oneal.inAtt=true;
				oneal.actDelay[0]=Range[oneal.style][3];
			}else if(is1==true && oneal.curr_act==0){
				if(dis1<moveMin[oneal.style] && !isQi)
					oneal.moveSign=1;
				else
					oneal.moveSign=0;
				oneal.inAtt=true;
				oneal.actDelay[0]=Range[oneal.style][3];
				oneal.face=Person.DIR1[oneal.face];
			}
		}

		// Cleared after the enemy pass, so a stun request reaches the enemies in view only during
		// the frame it was set.
		isYun = false;
		len = effBatt.size();
		for (int i = 0; i < len; i++) {
			_effect = (Effect) effBatt.elementAt(i);
			_effect.action(count[11]);
			setOnealParams(_effect);
			setOnealParams1(_effect);
			effectSound(_effect);

			if(_effect.cur_act==20 && !_effect.enable){
				if(_effect.attPerson==0){
					_effect.x=oneal.x;
					_effect.y=oneal.y;
				}else if(_effect.attPerson==1){
					_effect.x=train.x;
					_effect.y=train.y;
				}
			}
			// Only acts 63, 17 and 18, or effects in view, survive. All others are disabled here
			// and removed below.
			if(_effect.cur_act==63 || _effect.cur_act==17 || _effect.cur_act==18 || _effect.isViewArea1){

			}else
			_effect.enable = false;

			if (!_effect.enable) {
				// After a removal, i still advances. The element that shifts into slot i waits
				// until the next frame.
				effBatt.removeElementAt(i);
				len = effBatt.size();
			}
		}
		len = effBuff.size();
		for (int i = 0; i < len; i++) {
			_effect = (Effect) effBuff.elementAt(i);
			_effect.action(count[11]);
		}
		len = effAdor.size();
		for (int i = 0; i < len; i++) {
			_effect = (Effect) effAdor.elementAt(i);
			_effect.action(0);
			if (!_effect.enable) {
				effAdor.removeElementAt(i);
				len = effAdor.size();
			}
		}
		len = roomEf.size();
		for (int i = 0; i < len; i++) {
			_effect = (Effect) roomEf.elementAt(i);
			_effect.action(count[11]);
			setOnealParams(_effect);
			if (!_effect.enable) {
				roomEf.removeElementAt(i);
				len = roomEf.size();
			}
		}
		len = roomEf2.size();
		for (int i = 0; i < len; i++) {
			_effect = (Effect) roomEf2.elementAt(i);
			_effect.action(count[11]);
			setOnealParams(_effect);
			if (!_effect.enable) {
				roomEf2.removeElementAt(i);
				len = roomEf2.size();
			}
		}

		// Reset before the NPC pass every frame.
		curNpcId=-1;
		len=npc.length;
		for (int i = 0; i < len; i++) {
			if(npc[i]!=null){
				if(npc[i].enable && npcDrawState(npc[i])){
					setOnealParams(npc[i]);
					npc[i].action(count[11]);
				}
			}
		}
		if (lianEffect!=null) {
			lianEffect.action(count[11]);
			if(!lianEffect.enable){
				lianEffect=null;
			}
		}
		if (attEffect!=null) {
			attEffect.action(0);
			if(!attEffect.enable){
				attEffect=null;
			}
		}
		if (point!=null && isMove1) {
			point.action(0);
		}


		len=snow.size();
		for (int i = 0; i < len; i++) {
		   _snow=(Snow)snow.elementAt(i);
			_snow.luo();
			if(_snow.isArrived()){
				snow.removeElementAt(i);
				len=snow.size();
			}
		}
		len=huo.size();
		for (int i = 0; i < len; i++) {
		    _huo=(Huo) huo.elementAt(i);
		    _huo.move();
		    if(_huo.isOut()){
		    	huo.removeElementAt(i);
		    	len=huo.size();
		    }
		}

		len=item.size();
		for (int i = 0; i < len; i++) {

			curItem=(Item) item.elementAt(i);
			curItem.action(count[11]);
			ToolRange(curItem);
			int dis_x=Math.abs(curItem.x-oneal.x);
			int dis_y=Math.abs(curItem.y-oneal.y);
			// Items within 200 x and 100 y of oneal start homing on it.
			if(dis_x<=200 && dis_y<=100 && curItem.itemAct==0){
				curItem.isHunt=true;
			}
			if(curItem.isHunt){
				curItem.px=oneal.x;
				curItem.py=oneal.y;
			}
			setOnealParams(curItem);
			if(!curItem.enable){
				item.removeElementAt(i);
				len=item.size();
			}
		}

len=roomSign.length;
for (int i = 0; i < len; i++) {
	if(roomSign[i]!=null && !isCloseDoor){
		roomSign[i].action(0);
	setOnealParams(roomSign[i]);
	}
}

		ToolRange(oneal);
		if(train!=null)
			ToolRange(train);
		if(curNpc!=null){
			ToolRange(curNpc);
		}

//屏幕偏移
		GameCamera.cameraProcess();

	}

	/**
	 * Faces o toward o1. Equal x counts as facing 1.
	 */
	private void setface(Person o,Person o1) {
		if(o.x<o1.x)
			o.face=0;
		else
			o.face=1;
	}
 /**
  * Counts invincibility frames and removes it once wuDiMax is reached.
  */
 private void wuDi(Oneal o) {
		if(o.wuDi){
			o.wuDiCount++;
			if(o.wuDiCount>=o.wuDiMax)
				o.removeWuDi();
		}

	}

}
