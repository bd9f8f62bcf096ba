package com.galvelor.GameLib;
import android.media.MediaPlayer;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Resource;
import java.util.Vector;

// Enemy and train AI: mode switching, per-type movement and attack decisions.
// Members used here and declared in other parts of this class:
//   private int settrainAIXY(Person e)
//   private int setAIPoint(Person e)
//   private void train_follow(Person e)
//   private void ai_横向远离(Person person)
//   private void ai_纵先远离(Person person)
//   public int trainAttackAI1(Person o, Person o1, int x_dis, int y_dis, short[] range)
//   public boolean personRect(Unit o1, Unit o2, int w, int oh)
//   public byte attOneal(Oneal oneal, Oneal train, Npc npc, Person enemy)
//   public boolean personRect2(Unit o1, Unit o2, int w, int h)
//   private Person canAttactAI(Person o, Person o1, int x_dis, int y_dis, short[] range)
//   private void setOnealParams(Unit o)
//   public boolean rect2(int[] a, int[] b)
//   public boolean rect3(Person o1, Person o2)
public class GameLogic implements Const, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, Runnable {

	public static final byte ai_纵先远离 = 37;
	public static int[] count;
	Enemy _enemy;
	Person _person;
	private short[][] act_range;
	byte[] ai_actor;
	byte[] ai_count;
	byte chaoType;
	public Npc curNpc;
	boolean isChao;
	byte npcStop;
	public Oneal oneal;
	public Oneal train;
	public boolean trainDead;
	int trainEnemyId;
	public short movel = 0;
	public short mover = 0;
	int dis_x1;
	public short[][] trainRange;
	public short[][] trainRange1;
	public Resource loader;
	public Vector enemy;

	/**
	 * One-shot train modes 21 to 24 map to an action (23 and 24 share 9), then drop back to mode
	 * 0.
	 */
	public void runTrainMod(){
		if(train != null){
		switch(train.ai_model) {
			case 21:
				train.act = 7;
				train.ai_model = 0;
				break;
			case 22:
				train.act = 8;
				train.ai_model = 0;
				break;
			case 23:
				train.act = 9;
				train.ai_model = 0;
				break;
			case 24:
				train.act = 9;
				train.ai_model = 0;
				break;
		}}
	}
	private void runEnemyMod(){
		Oneal o = null;
		int len = enemy.size();
		for(int i=0; i<len; i++){		
			Person p = (Person)enemy.elementAt(i);
			// xml_id below 4 marks an Oneal and 4 or more marks an Enemy; the casts depend on this
			// split.
			if(p.xml_id>=4){
				_enemy = (Enemy)p;
			}else{
				o = (Oneal)p;
				
			}
			if(!p.isDead){
				switch (p.ai_model) {
				case 0:
					if(p.xml_id>=4)p.act = 0;
					break;
				case 7:
					// Mode 7 holds until the shared counter count[0] drops to zero.
					if(count[0] == 0){
						p.ai_model = 0;
					}
					break;
				case 10:
					if(p.xml_id>=4){
						_enemy.act = 2;
					}else{
						o.act = 3;
					}
					p.ai_model = 0;	
					noteMode(p);
					break;
				case 11:	
					if(p.xml_id>=4){
						_enemy.act = 3;
					}else{
						o.act = 3;
					}
					p.ai_model = 0;
					noteMode(p);
					break;
				case 12:	
					if(p.xml_id>=4){
						p.act = 5;
					}else{
						p.act = 4;
					}
					p.ai_model = 0;
					noteMode(p);
					break;
				case 13:	
					if(p.xml_id>=4){
						p.act = 4;
					}else{
						p.act = 4;
					}
					p.ai_model = 0;
					noteMode(p);
					break;
				case 18:	
					if(p.xml_id>=4){
						_enemy.act = 7;
					}
					p.ai_model = 0;
					break;
				case 21:
					if(p.xml_id>=4){
						p.act = 11;
						if(p.xml_id == 25 || p.xml_id == 29){
							byte face = p.face;
						}
						p.ai_model = 0;
					}
					break;
				case 25:
					switch(p.type){
					case 1:
						p.act = 11;
						break;
					case 2:
						break;
					}
					break;
				case 26:
					switch(p.type){
					case 1:
						p.act = 12;
						break;
					case 2:
						break;
					}
					break;
				case 27:
					switch(p.type){
					case 1:
						p.act = 13;
						break;
					case 2:
						break;
					}
					break;
				case 29:
					switch(p.type){
					case 1:
						p.act = 14;
						break;
					case 2:
						break;
					}
					break;
				// Mode 31 never resets ai_model, so this action is set again every tick.
				case 31:
					if(p.xml_id>=4){
							p.act = 8;
					}else{
						p.act = 2;
					}
				}
					
					// A stunned person is forced into mode 17 after the switch, overriding any
					// reset made above.
					if(p.yun)p.ai_model = 17;
					int dis_x = 0, dis_y = 1000;
					if(train != null && !trainDead){
						dis_x = Math.abs(p.x - train.x);
						dis_y = Math.abs(p.y - train.y);
					}
					// Retargets only while the train is idle. The first live enemy is taken when
					// there is no target; after that, only one closer in x and within 30 in y.
					// dis_y defaults to 1000 so this test fails without a live train.
					if(train != null && !trainDead && train.act == 0 && (trainEnemyId == -1 || (dis_x < dis_x1 && dis_y < 30))){
						dis_x1 = dis_x;
						if(train.xml_id == 0 || train.xml_id == 1){
							trainEnemyId = i;
						}else if(train.xml_id == 2 || train.xml_id == 3){
							if(personRect(p, train,800,30)){
							trainEnemyId = i;}
						}
					}
				}	
			}	
	}
	/**
	 * Restores a queued mode and count once the one-shot action has been applied, and clears the
	 * queue so it runs only once.
	 */
	private void noteMode(Person p){
		if(p.ai_model1 != 0){
			p.ai_model = p.ai_model1;
			p.ai_count = p.ai_count1;
			p.ai_model1 = 0;
			p.ai_count1 = 0;
		}
	}
	private void ai_move_process(Person e) {
		switch(e.type) {
		case 1:
			// Type 1 chooses a new mode only when idle with no active model; otherwise the running
			// model below continues.
			if (e.curr_act == 0 && e.ai_model == 0) {
				if (e.isEnemy == 0) {// 对怪物	
					// Trains with xml_id 2 or 3 that stray too far from oneal switch to follow
					// mode and drop their target.
					if(personRect2(e,oneal,220,150)&&(e.xml_id == 2 || e.xml_id == 3)){
						e.ai_model = 19;
						e.setfXY(oneal.x,oneal.y);
						trainEnemyId = -1;
						// 100000 acts as "no distance yet", so any enemy found later counts as
						// closer.
						dis_x1 = 100000;
						break;
					}
					if(trainEnemyId != -1){
						// The enemy vector can shrink between ticks, so a stored index may be past
						// the end; clear the target and reset dis_x1 so the next candidate is
						// always closer.
						if(trainEnemyId >= enemy.size()){
							trainEnemyId = -1;
							dis_x1 = 100000;
							return;
						}
						_person =  (Person)enemy.elementAt(trainEnemyId);
						setOnealParams(_person);
						if(_person.isViewArea){				
							switch(trainAttackAI1(e,_person,loader.math_abs(e.x - _person.x), loader.math_abs(e.y - _person.y),trainRange[e.xml_id])){
							case 1:
								e.ai_model =  2;
								e.ai_count =  4;
								break;
							case 2:
								e.ai_model = 0;
								break;
							case 3:
								if(e.xml_id == 3 || e.xml_id == 2){	
									if(e.l > _person.x){
										e.face =  1;
									}else if(e.r < _person.x){
										e.face =  0;
									}
									break;	
								}
								settrainAIXY(e);
								e.ai_model = 1;
								e.ai_count = 10;
								break;
							case 4:
								break;
							case 5:
								break;
							case 6:
								break;
							}
						}else{
							trainEnemyId = -1;
							dis_x1 = 100000;
							return;
						}
					}else{
						e.ai_model = 2;
						e.ai_count = 4;
					}
					
				} else if (e.isEnemy == 1) {
					// Picks slot 1 to 10 of the style's 11-wide ai_actor row, assuming
					// nextRandom() is non-negative; style 2 reads indices 23 to 32. ai_count rows
					// are 5 wide, so the chosen model must be below 5 to stay in its own row.
					e.ai_model = ai_actor[e.style * 11 + loader.nextRandom() % 10 + 1];
					e.ai_count = ai_count[e.style * 5 + e.ai_model];
					e.attAim = 0;			
					if(setAIPoint(e) == 1)
						return;
				}
			}
			break;
		case 2:
			if (e.ai_model == 0 && e.xml_id != 40 && e.xml_id != 41) {
				e.ai_model = ai_actor[e.style * 11 + loader.nextRandom() % 10 + 1];
				e.ai_count = ai_count[e.style * 5 + e.ai_model];
				// attAim 0 targets oneal, 1 the train, 2 curNpc. While isChao is set, chaoType
				// overrides the random choice.
				if(isChao){
					if(chaoType == 0){
						e.attAim = 0;
					}else{
						e.attAim = 1;
					}
				}
				if (e.ai_model == 1) {
					e.attAim = attOneal(oneal, train, curNpc, e);
					// A train on the enemy side cannot be attacked by enemies, so aim at oneal
					// instead.
					if(e.attAim == 1 && train.isEnemy == 1){
						e.attAim = 0;
					}
					if(isChao){
						if(chaoType == 0){
							e.attAim = 0;
						}else{
							e.attAim = 1;
						}
					}
					if(setAIPoint(e) == 1)
						return;
				}
			}
			break;
		case 3:
			// npcStop 0 restarts walking every tick. 1 restarts only after isBound returns to -1.
			// 2 has no case here, so the npc stays stopped.
			switch(npcStop){
			case 0:
				e.ai_model = 33;
				e.ai_count = 30;
				break;
			case 1:
				if(e.isBound == -1){
					npcStop = 0;
					e.ai_model = 33;
					e.ai_count = 30;
				}
				break;
			}
			break;
		}
		switch (e.ai_model) {
		case 1:
			switch(e.type){
			case 1:
				if(settrainAIXY(e) == 1)break;
				int turn1 = 0;
				// Direction bits: 4 left, 2 right, 8 up, 16 down; diagonals add two bits. It moves
				// while more than half of pSize off horizontally or more than 15 off vertically;
				// with pSize 40 it stops within 20.
				if (e._l > e.ai_px + Info.pSize[e.xml_id *2+ 1] / 2) {
					turn1 += 4;
				} else if (e._r < e.ai_px - Info.pSize[e.xml_id*2 + 1] / 2) {
					turn1 += 2;
				}
				if (e._t > e.ai_py + 15) {
					turn1 += 8;
				} else if (e._b < e.ai_py - 15) {
					turn1 += 16;
				}
				if (turn1 != 0) {
					e.setMove(turn1,1);
				}
				// _person still holds the target chosen during the decision step of an earlier
				// tick.
				if(e.isEnemy == 0){
					trainAttackAI1(e,_person,loader.math_abs(e.x - _person.x), loader.math_abs(e.y - _person.y),trainRange[e.xml_id]);
				}else{
					trainAttackAI1(e,oneal,loader.math_abs(e.x - oneal.x), loader.math_abs(e.y - oneal.y),trainRange[e.xml_id]);
				}
				if(e.ai_count <= 0){
					e.ai_model = 0;
				}
				
				break;
			case 2:
				if(setAIPoint(e) == 1)break;
				int turn = 0;
				// xml_id 17, 30 and 32 never move sideways in this model, only vertically.
				if(e.xml_id != 17 && e.xml_id != 30 && e.xml_id != 32){
					if (e.l > e.ai_px + Info.pSize[e.xml_id *2+ 1] / 2) {
						// Facing changes only in idle or move actions, so an attack animation is
						// not flipped mid-swing.
						if(e.curr_act <=  1)e.face =  1;
						turn += 4;
					} else if (e.r < e.ai_px - Info.pSize[e.xml_id *2+ 1] / 2) {
						if(e.curr_act <=  1)e.face =  0;
						turn += 2;
					}
				}
				if (e.y > e.ai_py + 15) {
					turn += 8;
				} else if (e.y < e.ai_py - 15) {
					turn += 16;
				}
				if (turn != 0) {
					e.setMove(turn, 0);
				}
				// Touching oneal re-rolls the model; style 31 skips both this and the attack
				// check.
				if(e.style != 31 && rect2(e._getBeaAera(),oneal._getBeaAera())){
					e.ai_model = ai_actor[e.style * 11 + loader.nextRandom() % 10 + 1];
					e.ai_count = ai_count[e.style * 5 + e.ai_model];
				}
				if(e.style != 31){
					if(e.xml_id >= 4){
						switch(e.attAim){
						case 0:
							canAttactAI(e,oneal,loader.math_abs(e.x - oneal.x), loader.math_abs(e.y - oneal.y),act_range[e.style]);
							break;
						case 1:
							canAttactAI(e,train,loader.math_abs(e.x - train.x), loader.math_abs(e.y - train.y),act_range[e.style]);
							break;
						case 2:
							if(curNpc != null){
								canAttactAI(e,curNpc,loader.math_abs(e.x - curNpc.x), loader.math_abs(e.y - curNpc.y),act_range[e.style]);
							}
							break;
						}
					}else{
						if(e.attAim == 0){
							trainAttackAI1(e,oneal,loader.math_abs(e.x - oneal.x), loader.math_abs(e.y - oneal.y), trainRange1[e.xml_id]);
						}
						else
						{
							if(train != null)
							trainAttackAI1(e,train,loader.math_abs(e.x - train.x), loader.math_abs(e.y - train.y), trainRange1[e.xml_id]);
						}
					}
				}
				if(e.xml_id != 40 && e.xml_id != 41){
					if(e.ai_count <= 0){
						e.ai_model = 0;
					}
				}else{
					// xml_id 40 and 41 die on touching oneal
					if(rect3(e, oneal)){
						e.isDead = true;
						e.HP = 0;
						_enemy = (Enemy)e;
						_enemy.act_change(8);
						_enemy.Over = false;
					}
					// Keeps the count above zero so xml_id 40 and 41 never leave this model on
					// their own.
					e.ai_count = 3;
				}
				break;
			}
			break;
		case 2:
			switch(e.type){
			case 1:
				if(e.isEnemy == 1){
					trainAttackAI1(e,oneal,loader.math_abs(e.x - oneal.x), loader.math_abs(e.y - oneal.y),trainRange[e.xml_id]);
				}
				e.act = 0;
				if(e.ai_count <= 0){
					e.ai_model = 0;
				}
				break;
			case 2:
				e.act = 0;
				if(e.xml_id >= 4){
					switch(e.attAim){
					case 0:
						canAttactAI(e,oneal,loader.math_abs(e.x - oneal.x), loader.math_abs(e.y - oneal.y),act_range[e.style]);
						break;
					case 1:
						canAttactAI(e,train,loader.math_abs(e.x - train.x), loader.math_abs(e.y - train.y),act_range[e.style]);
						break;
					case 2:
						if(curNpc != null){
						canAttactAI(e,curNpc,loader.math_abs(e.x - curNpc.x), loader.math_abs(e.y - curNpc.y),act_range[e.style]);
						}
						break;
					}
				}else{
					if(e.attAim == 0){
						trainAttackAI1(e,oneal,loader.math_abs(e.x - oneal.x), loader.math_abs(e.y - oneal.y), trainRange1[e.xml_id]);
					}
					else
					{
						if(train != null)
						trainAttackAI1(e,train,loader.math_abs(e.x - train.x), loader.math_abs(e.y - train.y), trainRange1[e.xml_id]);
					}
				}

				if(e.ai_count <= 0){
					e.ai_model = 0;
				}
				break;
			case 3:
				e.act = 0;
				if(e.ai_count <= 0){
					e.ai_model = 0;
				}
				break;
				
				
			}
			break;
		case 3:
			switch(e.type){
			case 2:
				if (setAIPoint(e) == 1)
					return;
				e.act = 1;
				if (e.x - e.ai_px > Info.pSize[e.xml_id *2+ 1] / 2) {
					if(e.curr_act <=  1)e.face =  1;
					e.dir =  4;
				} else if (e.x - e.ai_px < -Info.pSize[e.xml_id *2+ 1] / 2) {
					if(e.curr_act <=  1)e.face =  0;
					e.dir =  2;
				} else {
					// Once aligned horizontally, switch to the vertical approach (model 4); model
					// 4 switches back to 3 when aligned vertically.
					e.ai_model = 4;
				}
				if(rect2(e._getBeaAera(),oneal._getBeaAera())){
					e.ai_model = ai_actor[e.style * 11 + loader.nextRandom() % 10 + 1];
					e.ai_count = ai_count[e.style * 5 + e.ai_model];
				}
				if(e.xml_id >= 4){
					switch(e.attAim){
					case 0:
						canAttactAI(e,oneal,loader.math_abs(e.x - oneal.x), loader.math_abs(e.y - oneal.y),act_range[e.style]);
						break;
					case 1:
						canAttactAI(e,train,loader.math_abs(e.x - train.x), loader.math_abs(e.y - train.y),act_range[e.style]);
						break;
					case 2:
						if(curNpc != null){
							canAttactAI(e,curNpc,loader.math_abs(e.x - curNpc.x), loader.math_abs(e.y - curNpc.y),act_range[e.style]);
							}
						break;
					}
				}else{
				if(e.attAim == 0){
					trainAttackAI1(e,oneal,loader.math_abs(e.x - oneal.x), loader.math_abs(e.y - oneal.y), trainRange1[e.xml_id]);
				}
				else
				{
					if(train != null)
					trainAttackAI1(e,train,loader.math_abs(e.x - train.x), loader.math_abs(e.y - train.y), trainRange1[e.xml_id]);
				}}
				if (e.ai_count <= 0) {
					e.ai_model = 0;
				}
				break;
			}
			break;
		case 4:
			switch(e.type){
			case 2:
				if (setAIPoint(e) == 1)
					return;
				e.act = 1;
				if (e.y - e.ai_py > 15) {
					e.dir = 8;
				} else if (e.y - e.ai_py < -15) {
					e.dir = 16;
				} else {
					e.ai_model = 3;
				}
				if(rect2(e._getBeaAera(),oneal._getBeaAera())){
					e.ai_model = ai_actor[e.style * 11 + loader.nextRandom() % 10 + 1];
					e.ai_count = ai_count[e.style * 5 + e.ai_model];
				}
				if(e.xml_id >= 4){
					switch(e.attAim){
					case 0:
						canAttactAI(e,oneal,loader.math_abs(e.x - oneal.x), loader.math_abs(e.y - oneal.y),act_range[e.style]);
						break;
					case 1:
						canAttactAI(e,train,loader.math_abs(e.x - train.x), loader.math_abs(e.y - train.y),act_range[e.style]);
						break;
					case 2:
						if(curNpc != null){
							canAttactAI(e,curNpc,loader.math_abs(e.x - curNpc.x), loader.math_abs(e.y - curNpc.y),act_range[e.style]);
							}
						break;
					}
				}else{
				if(e.attAim == 0){
					trainAttackAI1(e,oneal,loader.math_abs(e.x - oneal.x), loader.math_abs(e.y - oneal.y), trainRange1[e.xml_id]);
				}
				else
				{
					if(train != null)
					trainAttackAI1(e,train,loader.math_abs(e.x - train.x), loader.math_abs(e.y - train.y), trainRange1[e.xml_id]);
				}}
				if (e.ai_count <= 0) {
					e.ai_model = 0;
				}
				break;
			}
			break;
		case 19:
			train_follow(e);
			break;
		case 36:
			// The target and the side to flee from are fixed on first entry and kept until
			// atkPerson is cleared elsewhere.
			if(e.atkPerson == null){
				e.atkPerson = oneal;
				if(e.x < e.atkPerson.x){
					e.aiLeft = true;
				}else{
					e.aiLeft = false;
				}
			}
			ai_横向远离(e);
			break;
		case 37:
			if(e.atkPerson == null){
				e.atkPerson = oneal;
				if(e.y < e.atkPerson.y){
					e.aiLeft = true;
				}else{
					e.aiLeft = false;
				}
			}
			ai_纵先远离(e);
			break;
		case 32:
			e.act = 1;
			int turn = 0;
			if (e._l > e.ai_px) {
				if(e.curr_act <=  1)e.face =  1;
				turn += 4;
			} else if (e._r < e.ai_px) {
				if(e.curr_act <=  1)e.face =  0;				
				turn += 2;
			}
			if (turn != 0) {
				e.setMove(turn, 0);
			}		
			if (e.xml_id >= 4) {
				switch (e.attAim) {
				case 0:
					canAttactAI(e, oneal, loader.math_abs(e.x - oneal.x), loader.math_abs(e.y - oneal.y),
							act_range[e.style]);
					break;
				case 1:
					canAttactAI(e, train, loader.math_abs(e.x - train.x), loader.math_abs(e.y - train.y),
							act_range[e.style]);
					break;
				case 2:
						if (curNpc != null) {
							canAttactAI(e, curNpc, loader.math_abs(e.x - curNpc.x), loader.math_abs(e.y - curNpc.y),
									act_range[e.style]);
						}
						break;
				}
			} else {
				if (e.attAim == 0) {
					trainAttackAI1(e, oneal, loader.math_abs(e.x - oneal.x), loader.math_abs(e.y - oneal.y),
							trainRange1[e.xml_id]);
				} else {
					if (train != null)
						trainAttackAI1(e, train, loader.math_abs(e.x - train.x), loader.math_abs(e.y - train.y),
								trainRange1[e.xml_id]);
				}
			}
			if (e.ai_count <= 0) {
				e.ai_model = 0;
			}
			break;
		case 33:
			e.act = 1;
			int turn1 = 0;			
			// The npc walks in the direction it faces: face 1 moves left, face 0 moves right.
			if(e.face == 1){
				turn1 += 4;
			}else{
				turn1 += 2;
			}
			if (turn1 != 0) {
				e.setMove(turn1, 1);
			}
			// Reaching a bound stops the npc and waits for isBound to reset; coming within 100 of
			// movel or mover stops it with no restart from this method.
			if(e.isBound == 0 || e.isBound == 1){
				npcStop = 1;
				e.ai_model = 0;
				e.act = 0;
				e.ai_count = 0;
			}
			if((e.x <= movel +100 && e.face == 1) || (e.x >= mover - 100 && e.face == 0)){
				npcStop = 2;
				e.ai_model = 0;
				e.act = 0;
				e.ai_count = 0;				
			}
			
			break;
		}
	}
}
