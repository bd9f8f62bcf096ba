package com.galvelor.GameLib;
import android.media.MediaPlayer;
import com.galvelor.GameCore.Effect;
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
import com.playphone.magicsword.MainThread;
import java.util.Vector;

public class GameLogic implements Const, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, Runnable {
	public static int[] count;

	public static int zhenMode;

	public static Media media;

	public Npc curNpc;

	public Resource loader;

	Vector effBatt;

	Vector item;

	public Vector enemy;
	
	Effect _effect;

	Item curItem;

	Prop curProp;
	Effect _effect1;

	public Oneal oneal;

	Tips curtip;

	Vector tips;

	public Oneal train;

	public boolean trainDead;

	int trainEnemyId;

	boolean isZhen;

	int zhenCount;

	int skillCount;

	int[] dir_atk;
	int[] dir_type;

	public boolean isQi;
	int[] PAdd;

	public byte len;

	Vector wz;

	byte _xx;

	int dis_x1;

	Vector effAdor;

	private void addBattleEffect(Person p) {
		if (p.style == 31)
		{
			AddBattleEffect(3, p.x, p.y - Info.pSize[72] / 2 + 90, p.face);
		} else {
			if (p.xml_id == 17 || p.xml_id == 30 || p.xml_id == 32) {
				// These enemies draw the hit mark 170 pixels to the left when far from oneal.
				if (Math.abs(p.x - oneal.x) > 280) {
					AddBattleEffect(3, p.x - 170, p.y - Info.pSize[p.xml_id * 2] / 2 + 90, p.face);
				} else {
					AddBattleEffect(3, p.x, p.y - Info.pSize[p.xml_id * 2] / 2 + 90, p.face);
				}
			} else {
				AddBattleEffect(3, p.x, p.y - Info.pSize[p.xml_id * 2] / 2 + 90, p.face);
			}
		}

	}

	private void xiXue(Oneal o) {
		o.HP += o.xiCount;
		// Life drain never lifts HP above MAXHP.
		if (o.HP >= o.MAXHP)
			o.HP = o.MAXHP;

	}

	private void reduceSpeed(Oneal o, Person p) {
		if (o.isReduce) {
			// reduceCount is a percent cut. Example: speedX 10 with reduceCount 30 gives 7. The
			// slowdown lasts reduceTime 120.
			int tx = p.speedX * (100 - o.reduceCount) / 100;
			int ty = p.speedY * (100 - o.reduceCount) / 100;
			p.setAIPoint(tx, ty);
			p.reduceTime = 120;
		}
	}

	private void reduceSpeed(Person p) {
		int tx = p.speedX * (100 - Info.rmsOnealValue[Info.onealValueLen * 3 + 29]) / 100;
		int ty = p.speedY * (100 - Info.rmsOnealValue[Info.onealValueLen * 3 + 29]) / 100;
		p.setAIPoint(tx, ty);
		p.reduceTime = 120;
	}

	public void runEffectAttact() {
		int len = effBatt.size();
		for (int i = 0; i < len; i++) {
			_effect = (Effect) effBatt.elementAt(i);
			if (_effect.isViewArea && _effect.enable) {
				switch (_effect.be_type) {
				case 1:
				case 2:
				case 3:
					// isEffectCan marks the target here even when count[0] later stops the damage.
					if (isAttackArea1(_effect, oneal) && isEffectCan(_effect, oneal)
							&& !oneal.wuDi) {
						// This break leaves the whole switch, so the train and NPC checks are
						// skipped for this effect too.
						if (count[0] != 0) {
							break;
						}
						if(oneal.xml_id!=35){
							oneal.face = (byte) ((_effect.face + 1) % 2);
						}
						effectDamage(_effect, oneal);

						AddBattleEffect(3, oneal.x, oneal.y - Info.pSize[oneal.xml_id * 2] / 2 + 90,
								oneal.face);
						isZhen = true;
						// Actions from 11 upward are not replaced by the hit reaction.
						if (oneal.curr_act < 11) {
							oneal.act = Info.Acteffect[_effect.cur_act * 2];
							oneal.act_change(oneal.act);
						}
						// missType 0 means the effect stops after its first hit. Other effects
						// keep going and can hit each target once.
						if (_effect.missType == 0) {
							_effect.enable = false;
						}
					}
					if (isZhen) {
						isZhen = false;
						// Sets zhenCount to 6 frames. The device vibrates for 200 ms only when
						// zhenMode is 0.
						zhenCount = 6;
						if (zhenMode == 0) {
							AndroidUtil.Vibrate(MainThread.getInstance(), 200L);
						}
					}

					if (train != null && train.isEnemy == 0 && !trainDead
							&& isAttackArea1(_effect, train)
							&& isEffectCan(_effect, train) && !train.wuDi) {
						if (count[0] != 0) {
							break;
						}
						train.face = (byte) ((_effect.face + 1) % 2);
						effectDamage(_effect, train);
						AddBattleEffect(3, train.x, train.y - Info.pSize[train.xml_id * 2] / 2 + 90,
								train.face);
						follow();
						train.act = Info.Acteffect[_effect.cur_act * 2];
						train.act_change(train.act);
						if (_effect.missType == 0) {
							_effect.enable = false;
						}
					}

					if (curNpc != null && isAttackArea1(_effect, curNpc)
							&& isEffectCan(_effect, curNpc)) {
						if (count[0] == 0) {
							effectDamage(_effect, curNpc);

							AddBattleEffect(3, curNpc.x, curNpc.y - Info.pSize[curNpc.xml_id * 2] / 2 + 90,
									curNpc.face);
							if (_effect.missType == 0) {
								_effect.enable = false;
							}
						}
					}

					break;
				case 0:
					// Effects added to effBatt in this loop fall outside the cached len and are
					// not processed until the next call.
					int len1 = enemy.size();
					for (int n = 0; n < len1; n++) {
						Person p = (Person) enemy.elementAt(n);
						if (p.isViewArea
								&& (!p.isDead || p.xml_id == 7 || p.xml_id == 9 || p.xml_id == 14
										|| p.xml_id == 22 || p.xml_id == 41 || p.xml_id == 40)) {
							// The y test is signed, so any effect above the target also passes.
							// The new effect starts at the same spot and this one is disabled.
							if (_effect.cur_act == 17
									&& rect2(_effect._getBeaAera(), p._getBeaAera())
									&& _effect.y - p.y < 25) {
								_effect1 = new Effect();
								_effect1.NewEff(13, _effect.x, _effect.y, _effect.face,
										_effect.AP, _effect.be_type, 0, 1);
								effBatt.addElement(_effect1);
								_effect.enable = false;
							} else if (_effect.cur_act == 18
									&& rect2(_effect._getBeaAera(), p._getBeaAera())
									&& _effect.y - p.y < 25) {
								_effect1 = new Effect();
								_effect1.NewEff(15, _effect.x, _effect.y, _effect.face,
										_effect.AP, _effect.be_type, 0, 1);
								effBatt.addElement(_effect1);
								_effect.enable = false;
							} else if (isAttackArea1(_effect, p) && isEffectCan(_effect, p)) {
								if (count[0] == 0) {
									effectDamage(_effect, p);

									addBattleEffect(p);
									
									if(_effect.attPerson==0||_effect.attPerson==1){
										lianCountAdd();
									}
									if (_effect.missType == 0) {
										if (_effect.cur_act != 17 && _effect.cur_act != 18)
											_effect.enable = false;
									}
									
									// these targets keep their current action when hit
									if (p.isBa && (p.baType == 0 && p.curr_act >= 9 || p.baType == 1)
											|| (p.baType == 3 && (_effect.attPerson == 0 && oneal.xml_id != 1
													|| _effect.attPerson == 1
															&& train != null && train.xml_id != 1 && !trainDead))) {

									} else {
										if (_effect.cur_act == 49) {
											reduceSpeed(p);
										}
										p.inAtt = false;
										if (p.xml_id != 17 && p.xml_id != 30 && p.xml_id != 32) {
											p.face = (byte) ((_effect.face + 1) % 2);
										}
										if (attBuffOperate(_effect, p)) {
											if (p.xml_id >= 4) {
												// Enemies with xml_id 4 and up use the odd Acteffect
												// slot; the others use the even slot.
												p.act = Info.Acteffect[_effect.cur_act * 2 + 1];
											} else {
												p.act = Info.Acteffect[_effect.cur_act * 2];
											}
										}
									}

								}
							}
						}
					}
					break;
				}
			}
		}
	}

	private void follow() {
		// Once hit, the train drops its enemy target and goes back to following oneal.
		train.ai_model = 19;
		train.setfXY(oneal.x, oneal.y);
		trainEnemyId = -1;
		dis_x1 = 100000;
	}

	/**
	 * Records each target in the first free (-1) slot of beatMark so an effect damages a target at
	 * most once. Returns false if markId is already stored. When every slot is filled, nothing is
	 * recorded and the result is always true.
	 */
	public boolean isEffectCan(Effect e, Person p) {
		int len = e.beatMark.length;
		for (int i = 0; i < len; i++) {
			if (e.beatMark[i] != -1) {
				if (e.beatMark[i] == p.markId)
					return false;
			}
			if (e.beatMark[i] == -1) {
				e.beatMark[i] = (byte) p.markId;
				break;
			}
		}
		return true;
	}

	public void personDamage(Person att, Person beat) {
		if (count[0] == 0) {

			// Random attack bonus added to every base attack below.
			int temp = Tool.nextRandom(0, 50);

			beat.beatNum++;
			int damage;
			switch (att.type) {
			case 2:
				// isQi raises the target's defence by half, e.g. 40 becomes 60.
				if (isQi) {
					damage = getDamage(att.WAP + temp, beat,
							Info.rmsOnealValue[beat.style * Info.onealValueLen + 6] * 15 / 10, 0,
							beat.isBoss);
				} else {
					damage = getDamage(att.WAP + temp, beat,
							Info.rmsOnealValue[beat.style * Info.onealValueLen + 6], 0, beat.isBoss);
					if (beat.type == 3) {
						damage = getDamage(att.WAP + temp, beat, beat.DEF, 0, beat.isBoss);
					}
				}

				if (damage <= 0) {
					damage = 1;
				}
				beat.HP -= damage;

				if (beat.type == 0 || beat.type == 1) {
					if (beat.xml_id == 3) {
						if (beat.isRebound) {
							// reboundCount is the percent returned to the attacker. Example: 200
							// damage at 15 gives 30.
							int temp1 = (beat.reboundCount * damage) / 100;
							if (temp1 > 0) {
								att.HP -= temp1;
								curtip = new Tips(7, att.x, att.y - Info.pSize[att.xml_id * 2],
										temp1);
								wz.addElement(curtip);
							}
						}
					}
				}
				toHuiFU();

				break;
			case 0:
			case 1:
				if (beat.type == 0) {
					beat.DEF = Info.rmsOnealValue[beat.style * Info.onealValueLen + 6];
				}
				if (att.attType == 0) {
					if (att.curr_act >= 11) {
						if (isQi) {
							// Skill multiplier is in tenths. isQi makes it 1.5 times, so 120 and
							// 20 give 360 instead of 240.
							damage = getDamage(Info.rmsOnealValue[att.style * Info.onealValueLen + 4]
									* Info.rmsOnealValue[att.style * Info.onealValueLen + 14+ att.curr_act - 11] * 15 / 100 + temp,
									beat, beat.DEF, 0, beat.isBoss);
						} else {
							if (att.type == 0 && att.xml_id == 0) {
								int ap = Info.rmsOnealValue[att.style * Info.onealValueLen + 4]*Info.rmsOnealValue[att.style * Info.onealValueLen + 14
								        							  + att.curr_act - 11] / 10;
								// Index 17 is a percent bonus, applied only while skillCount is
								// non-zero.
								if (Info.rmsOnealValue[17] != 0 && skillCount != 0) {
									ap = (ap * (100 + Info.rmsOnealValue[17]) / 100);
								}
								if (att.isBuQu) {
									ap = ap * (100 + att.buQuCount) / 100;
								}
								damage = getDamage(ap + temp, beat, beat.DEF, 0, beat.isBoss);
							} else {
								damage = getDamage(
										Info.rmsOnealValue[att.style * Info.onealValueLen + 4]
												* Info.rmsOnealValue[att.style * Info.onealValueLen + 14
														+ att.curr_act - 11] / 10 + temp, beat,
										beat.DEF, 0, beat.isBoss);
							}
						}
					} else {

						if (isQi) {
							damage = getDamage(
									Info.rmsOnealValue[att.style * Info.onealValueLen + 4] * 15 / 10
											+ temp, beat, beat.DEF, 0, beat.isBoss);
							// The index 10 value is a percent multiplier, so 150 gives 1.5 times.
							if (att.isBaoJi) {
								damage = damage
										* Info.rmsOnealValue[att.style * Info.onealValueLen + 10] / 100;
							}
						} else {
							if (att.type == 0 && att.xml_id == 0) {
								int ap = Info.rmsOnealValue[att.style * Info.onealValueLen + 4];
								if (Info.rmsOnealValue[17] != 0 && skillCount != 0) {
									ap = (ap * (100 + Info.rmsOnealValue[17]) / 100);
								}
								if (att.isBuQu) {
									ap = ap * (100 + att.buQuCount) / 100;
								}
								damage = getDamage(ap + temp, beat, beat.DEF, 0, beat.isBoss);
							} else {
								damage = getDamage(Info.rmsOnealValue[att.style * Info.onealValueLen + 4]
										+ temp, beat, beat.DEF, 0, beat.isBoss);
							}
							if (att.isBaoJi) {
								damage = damage
										* Info.rmsOnealValue[att.style * Info.onealValueLen + 10] / 100;
							}
						}
					}
					if (beat.type == 0 || beat.type == 1) {
						if (beat.xml_id == 2) {
							// The index 36 value is a percent damage cut for xml_id 2 targets.
							if (Info.rmsOnealValue[beat.style * Info.onealValueLen + 36] != 0) {
								damage = damage
										* (100 - Info.rmsOnealValue[beat.style * Info.onealValueLen + 36])
										/ 100;
							}
						}
					}
					if (damage <= 0) {
						damage = 1;
					}
					beat.HP -= damage;

					curtip = new Tips(7, beat.x, beat.y - Info.pSize[beat.xml_id * 2], damage);
					if (att.isBaoJi) {
						curtip.style = 1;
					}
					wz.addElement(curtip);
					// The critical flag lasts for one hit only.
					att.isBaoJi = false;
				} else {
					int attType = att.attType;
				}
				toHuiFU();
				break;
			case 3:
				damage = getDamage(att.WAP + temp, beat, beat.DEF, 0, false);
				beat.HP -= damage;
				break;
			}

			if (beat.HP <= 0)
				beat.HP = 0;

		}
	}

	public void effectDamage(Effect ect, Person beat) {
		int damage = 0;
		if (count[0] == 0) {
			switch (beat.type) {
			case 0:
			case 1:
				if (beat.type == 0 && beat.xml_id == 35) {
					damage = getDamage(ect.AP+Tool.nextRandom(0, 50), beat,
							Info.rmsOnealValue[beat.style * Info.onealValueLen + 6] * 15 / 10, ect.attType,
							beat.isBoss);
				} else {
					damage = getDamage(ect.AP+Tool.nextRandom(0, 50), beat,
							Info.rmsOnealValue[beat.style * Info.onealValueLen + 6], ect.attType,
							beat.isBoss);
				}

				if (beat.type == 0 || beat.type == 1) {
					if (beat.xml_id == 2) {
						if (Info.rmsOnealValue[beat.style * Info.onealValueLen + 36] != 0) {
							damage = damage
									* (100 - Info.rmsOnealValue[beat.style * Info.onealValueLen + 36])
									/ 100;
						}
					}
				}

				if (damage <= 0) {
					damage = 1;
				}
				beat.HP -= damage;
				break;
			case 2:

				if (ect.attType == 0) {
					damage = getDamage(ect.AP+Tool.nextRandom(0, 50), beat, beat.DEF, ect.attType, beat.isBoss);
				} else if (ect.attType == 1) {
					// Actions 8 to 10 ignore the index 20 percent of the target's DEF.
					if (ect.cur_act >= 8 && ect.cur_act <= 10) {
						// these effects ignore part of the defence
						if (Info.rmsOnealValue[20] > 0) {
							damage = getDamage(ect.AP+Tool.nextRandom(0, 50),
									beat,
									beat.DEF * (100 - Info.rmsOnealValue[20]) / 100,
									ect.attType, beat.isBoss);
						} else {
							damage = getDamage(ect.AP+Tool.nextRandom(0, 50), beat, beat.DEF,
									ect.attType, beat.isBoss);
						}

					} else {
						damage = getDamage(ect.AP+Tool.nextRandom(0, 50), beat, beat.DEF, ect.attType,
								beat.isBoss);
					}
				}

				boolean isBaoJi = false;
				if(ect.cur_act==48){
					// critical hit chance of this effect
					if(Info.rmsOnealValue[Info.onealValueLen*3+11]>loader.nextRandom(0, 100)){
						damage =getDamage((ect.AP+Tool.nextRandom(0, 50))*Info.rmsOnealValue[Info.onealValueLen*3+10]/100,
								beat, beat.DEF, ect.attType, beat.isBoss);
						isBaoJi = true;
					}
				}
				// An attType other than 0 or 1 leaves damage at 0, which is raised to 1 here.
				if (damage <= 0) {
					damage = 1;
				}
				beat.HP -= damage;
				beat.beatNum++;
				curtip = new Tips(7, beat.x, beat.y - Info.pSize[beat.xml_id * 2], damage);
				if(isBaoJi){
					curtip.style=1;
				}
				wz.addElement(curtip);
				break;
			case 3:
				damage = getDamage(ect.AP+Tool.nextRandom(0, 50), beat, beat.DEF, ect.attType, false);
				beat.HP -= damage;
				break;
			}
			if (beat.HP <= 0) {
				beat.HP = 0;
			}
		}
	}

	/**
	 * Returns raw damage, which may be zero or negative; callers that need a floor clamp it to 1.
	 * When the type/attack sum has magnitude 2 against a non-boss, the matchup scales by tenths.
	 * For type 0/1 targets, def is scaled by PAdd[1]. For others, the attack is scaled by PAdd[0].
	 * Example: PAdd[0]=15, atk 100, def 20 gives 150-20=130.
	 */
	public int getDamage(int atkCount, Person beat, int def, int atkType, boolean isBoss) {
		int damage;
		int temp = Math.abs(dir_type[Info.personType[beat.xml_id]] + dir_atk[atkType]);
		if (beat.type == 0 || beat.type == 1) {
			if (temp == 2 && !isBoss) {
				damage = atkCount - PAdd[1] * def / 10;
			} else {
				damage = atkCount - def;
			}
		} else {
			if (temp == 2 && !isBoss) {
				damage = PAdd[0] * atkCount / 10 - def;
			} else {
				damage = atkCount - def;
			}
		}

		return damage;

	}

	public void runItemAttact() {
		short grade = 0;
		int len = item.size();
		for (int i = 0; i < len; i++) {
			curItem = (Item) item.elementAt(i);
			if (curItem.isViewArea && curItem.enable && curItem.sign != 1 && curItem.itemAct != 1) {
				if (oneal.isBeattack) {
					if (rect2(oneal._getBeaAera(), curItem._getBeaAera())) {
						// Pickup needs overlapping areas and at most 20 pixels of vertical
						// distance. Disabling the item stops it from being collected again.
						if (Math.abs(oneal.y - curItem.y) <= 20) {
							media.playSound(31, 0);
							int id = curItem.id;
							int type = curItem.type;
							Prop pop = null;
							switch (type) {
							case 2:
								pop = new Prop(id, type);
								break;
							case 3:
								// Money is added both to the saved value and to the running total.
								Info.rmsOnealValue[48] += curItem.count;
								Info.totalMoney += curItem.count;
								break;
							}
							if (pop != null)
								addProp(pop);
							if (type == 3) {
								curtip = new Tips(id, type, curItem.count);
							} else {
								curtip = new Tips(id, type, grade);
							}
							tips.addElement(curtip);

							curItem.enable = false;
						}
					}

				}
			}
		}
	}

	public void addProp(Prop pop) {
		if (pop != null) {
			switch (pop.type) {
			case 2:
				int len = Info.normalItem.size();
				boolean isEquals = false;
				for (int i = 0; i < len; i++) {
					curProp = (Prop) Info.normalItem.elementAt(i);
					if (curProp.type == 2) {
						// Type 2 props stay sorted by descending id. A new prop goes before the
						// first smaller id, and an equal id only adds to num. Other types are
						// never stored.
						if (curProp.id < pop.id) {
							Info.normalItem.add(i, pop);
							isEquals = true;
							break;
						} else if (curProp.id == pop.id) {
							curProp.num += pop.num;
							isEquals = true;
							break;
						}
					}
				}
				if (!isEquals) {
					Info.normalItem.addElement(pop);
				}
				break;
			}
		}
	}

	private void AddBattleEffect(int eff, int x, int y, byte face) {
		_effect1 = new Effect();
		_xx = (byte) loader.nextRandom(30);
		// The same random offset moves x and y, so the marks scatter along a diagonal.
		_effect1.NewEff(eff, _xx + x, _xx + y, face);
		effAdor.addElement(_effect1);
	}
}
