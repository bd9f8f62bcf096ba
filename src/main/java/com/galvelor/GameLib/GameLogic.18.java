package com.galvelor.GameLib;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Prop;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Tool;
import com.playphone.magicsword.MainThread;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class GameLogic implements Const,MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener,Runnable{
	
	public Oneal oneal;
	public Bitmap lan;
	public boolean trainDead;
	public Oneal train;
	public Npc curNpc;
	public byte rmsState;
	public byte len;
	Effect _effect;
	Effect _effect1;
	Vector effBatt;
	Vector effBuff;
	Vector effCount;
	Prop curProp;
	private RecordStore rs;
	public  DataInputStream dis;
	public  ByteArrayOutputStream bos;
	public  DataOutputStream dos;
	public static short[] rmsOnealEvent;
	public boolean isQi;
	public GameLogic logic;
	
	/**
	 * <p>Description:存档 </p>
	 */
	public void saveValue() {
		try {
			// Records 1 and 6 are only replaced here, and setRecord needs them to exist already.
			// If either call throws, the catch logs it and every later write in this method is
			// skipped.
			rs = RecordStore.openRecordStore("Master_1", true);
            toolStartOutputStream();
            int len = Info.rmsOnealValue.length;
            for (int i = 0;i < len;i++) {
            	dos.writeInt(Info.rmsOnealValue[i]);
			}
            byte[] beValue = bos.toByteArray();
            rs.setRecord(1, beValue, 0, beValue.length);
            toolCloseOutputStream();
            
            toolStartOutputStream();
            // This field order must match the reads of record 6 in rsLoadGame exactly, since
            // nothing in the record marks where one field ends and the next begins.
            dos.writeInt(Info.chooseLen);
            dos.writeInt(Info.curOnealId);
            dos.writeInt(Info.curTrainId);
            dos.writeInt(Info.zuanCount);
            dos.writeInt(Info.taskId);
            dos.writeShort(Info.teachId);
            // rmsChoose, guanKa, the three rms_picture arrays and personUse are written without a
            // length. On load, the current length of the receiving array decides how much is read,
            // so resizing one of them breaks every field after it.
            len = Info.rmsChoose.length;
            for (int i = 0;i < len;i++) {
            	dos.writeInt(Info.rmsChoose[i]);
			}
            dos.write(Info.guanKa);
            len = Info.rmsLayer.length;
            dos.writeInt(len);
            for (int i = 0;i < len;i++) {
            	dos.writeInt(Info.rmsLayer[i].length);
            	dos.write(Info.rmsLayer[i]);
			}
            dos.write(Info.rms_picture);
            dos.write(Info.rms_picture_arm);
            dos.write(Info.rms_picture_armor);
            len = Info.rms_equipCount.length;
            dos.writeInt(len);
            for (int i = 0;i < len;i++) {
            	dos.writeShort(Info.rms_equipCount[i]);
			}
            dos.write(Info.personUse);
            // Unlike rmsLayer and rms_equipCount, this count is written before len is reassigned.
            // The record still holds the same value either way.
            dos.writeInt(Info.rms_land_time.length);
            len = Info.rms_land_time.length;
            for (int i = 0;i < len;i++) {
            	dos.writeInt(Info.rms_land_time[i]);
			}
            dos.writeInt(Info.landCount);
            dos.writeInt(Info.prizeCount);
            dos.writeByte(Info.JianState);
            beValue = bos.toByteArray();
            rs.setRecord(6, beValue, 0, beValue.length);
            toolCloseOutputStream();
            
            rs.closeRecordStore();
        } catch (Exception e) {
        	MainThread.postError(e);
        	e.printStackTrace();
            System.out.println("保存物品");
        }
	}
	
	/**
	 * <p>Description:保存收集到的物品</p>
	 */
	public void saveGift() {
        try {
        	rs = RecordStore.openRecordStore("Master_1", true);
        	
            toolStartOutputStream();
            //4是门徒
            int len = Info.giftRecord.length;
            for (int i = 0;i < len;i++) {
            	dos.writeInt(Info.giftRecord[i].length);
            	int len1 = Info.giftRecord[i].length;
            	for (int j = 0;j < len1;j++) {
            		dos.writeByte(Info.giftRecord[i][j]);
				}
			}
            
            byte[] beValue = bos.toByteArray();
            rs.setRecord(2, beValue, 0, beValue.length);
            toolCloseOutputStream();
            
            toolStartOutputStream();
            // This has no length prefix. Loading fills the existing giftCount array, so that array
            // must be the same size on both sides.
            dos.write(Info.giftCount);
            beValue = bos.toByteArray();
            rs.setRecord(3, beValue, 0, beValue.length);
            toolCloseOutputStream();
            
            rs.closeRecordStore();
        } catch (Exception e) {
        	MainThread.postError(e);
        	e.printStackTrace();
            System.out.println("保存物品");
        }
    }
	
	/**
	 * <p>Description: 读档</p>
	 */
	public void rsLoadGame() {
		try {
			rs = RecordStore.openRecordStore("Master_1", true);
			// Only an empty store is treated as "no save". Otherwise records 1 to 7 are all read,
			// and any one that is absent throws, which ends the load partway through.
			if (rs.getNumRecords() > 0) {
				byte[] beValue = rs.getRecord(1);
				toolStartInputStream(beValue);
				// This is set as soon as record 1 opens, so it stays 1 even if a later record
				// fails to load.
				rmsState = 1;
				int len =  Info.rmsOnealValue.length;
				for (int i = 0;i < len;i++) {
				  Info.rmsOnealValue[i] = dis.readInt();
				}
				toolCloseInputStream();
				
				beValue = rs.getRecord(2);
				toolStartInputStream(beValue);
				// This is fixed at 4 rather than read from the record. It must agree with the
				// number of rows saveGift writes.
				len = 4;//门徒
				Info.giftRecord = new byte[len][];
				for (int i = 0;i < len;i++) {
					int len1 = dis.readInt();
					Info.giftRecord[i] = new byte[len1];
					for (int j = 0;j < len1;j++) {
						Info.giftRecord[i][j] = dis.readByte();
					}
				}
				toolCloseInputStream();
				
				beValue = rs.getRecord(3);
				toolStartInputStream(beValue);
				dis.read(Info.giftCount);
				toolCloseInputStream();
				
				beValue = rs.getRecord(4);
				toolStartInputStream(beValue);
				// The preallocated length of rmsOnealEvent decides how many shorts are read. The
				// array must exist before loading.
				len = rmsOnealEvent.length;
				for (int i = 0;i < len;i++) {
					rmsOnealEvent[i] = dis.readShort();
				}
				toolCloseInputStream();
				
				beValue = rs.getRecord(5);
				toolStartInputStream(beValue);
				// Items are replaced rather than merged, so a duplicate id in the record becomes
				// two separate stacks.
				Info.normalItem.removeAllElements();
				len = dis.readInt();
				for (int i = 0;i < len;i++) {
					int id = dis.readInt();
					int type = dis.readInt();
					Prop pop = new Prop(id, type);
					pop.num = dis.readInt();
					Info.normalItem.addElement(pop);
				}
				toolCloseInputStream();
				
				
				beValue = rs.getRecord(6);
				toolStartInputStream(beValue);
				Info.chooseLen = dis.readInt();
				Info.curOnealId = dis.readInt();
				Info.curTrainId = dis.readInt();
				Info.zuanCount = dis.readInt();
				Info.taskId = dis.readInt();
				Info.teachId = dis.readShort();
				for (int i = 0;i < Info.rmsChoose.length;i++) {
					Info.rmsChoose[i] = dis.readInt();
				}
				// This runs in the middle of parsing record 6, after the ids and rmsChoose are
				// loaded. The stream position is kept for the guanKa read that follows.
				logic.personXml();
				dis.read(Info.guanKa);
		 		// If the last stage entry is still 0 after loading, it is forced to 1.
		 		if(Info.guanKa[Info.guanKaLen-1]==0){
		 			Info.guanKa[Info.guanKaLen-1] = 1;
		 		}
				len = dis.readInt();
				Info.rmsLayer = new byte[len][];
				for (int i = 0;i < len;i++) {
					Info.rmsLayer[i] = new byte[dis.readInt()];
					dis.read(Info.rmsLayer[i]);
				}
				dis.read(Info.rms_picture);
				dis.read(Info.rms_picture_arm);
				dis.read(Info.rms_picture_armor);
				len = dis.readInt();
				Info.rms_equipCount = new short[len];
				for (int i = 0;i < len;i++) {
					Info.rms_equipCount[i] = dis.readShort();
				}
				dis.read(Info.personUse);
				len = dis.readInt();
				Info.rms_land_time = new int[len];
				for (int i = 0;i < len;i++) {
					Info.rms_land_time[i] = dis.readInt();
				}
				Info.landCount = dis.readInt();
				Info.prizeCount = dis.readInt();
				Info.JianState = dis.readByte();
				
				toolCloseInputStream();
				
				beValue = rs.getRecord(7);
				toolStartInputStream(beValue);
				 // Record 7 always holds 20 slots, each starting with an id and a type. Type 0 is
				 // followed by part, level and def. Type 1 is followed by part, level, wap and
				 // map. Any other type reads nothing more and leaves the slot null.
				 Info.equip = new Prop[20];
				 for (int i = 0;i < Info.equip.length;i++) {
					 int id = dis.readInt();
					 int type = dis.readInt();
					 switch (type) {
					 	case 0://衣服
					 		int part = dis.readInt();
					 		Info.equip[i] = new Prop(id,type,part);
					 		Info.equip[i].level = dis.readInt();
					 		Info.equip[i].def = dis.readInt();
							break;
					 	case 1://武器
					 		part = dis.readInt();
					 		Info.equip[i] = new Prop(id,type,part);
					 		Info.equip[i].level = dis.readInt();
					 		Info.equip[i].wap = dis.readInt();
					 		Info.equip[i].map = dis.readInt();
							break;
						default:
							break;
					 }
				}
				toolCloseInputStream();
				// This runs only after every record has been read, so it sees the complete loaded
				// state.
				initPersonInfo1();
				
				rs.closeRecordStore();
			}else {
				rs.closeRecordStore();
			}
			
		} catch (Exception e) {
			MainThread.postError(e);
	        e.printStackTrace();
	    }
	}

	/**
	 * <p>Description: 删除存档</p>
	 */
	public void deleteRecord() {
		try {
			// All deletes share one try block. The first store that does not exist throws, and the
			// stores after it are then not deleted.
			RecordStore.deleteRecordStore("Master_1_Mod");
			RecordStore.deleteRecordStore("Master_1_me");
			RecordStore.deleteRecordStore("Master_1");
			RecordStore.deleteRecordStore("Master_2");
			RecordStore.deleteRecordStore("Master_3");
			RecordStore.deleteRecordStore("Master_1_time");
		} catch (Exception e) {
			MainThread.postError(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>Description: 使用物品</p>
	 * @param type 物品类型
	 * @param oneal 弟子
	 */
	public void useItem(int type,Person oneal) {
		switch (type) {
			case 0://气血
				// This array holds a single 0, so only the stack with item id 0 is used. The first
				// matching stack is consumed, and nothing happens if none is found.
				int[] boold = new int[1];
				for (int n = 0;n < boold.length;n++) {
					for (int i = 0;i < Info.normalItem.size();i++) {
						curProp = (Prop)Info.normalItem.elementAt(i);
						if (curProp.id == boold[n]) {
							curProp.num--;
							// The heal is a percentage of MAXHP. For example, MAXHP 300 with a
							// table value of 30 restores 90 before clamping.
							oneal.HP += oneal.MAXHP*Info.normalInfo[curProp.id*Info.normalLen+2]/100;
							if (oneal.HP >= oneal.MAXHP) {
								oneal.HP = oneal.MAXHP;
							}
							_effect = new Effect();
	    					_effect.NewEff(32, oneal.x, oneal.y-Info.pSize[oneal.style*2]/2, oneal.face, 0, (byte)0, 0, 1);
							effBatt.addElement(_effect);
							if (curProp.num == 0) {
								Info.normalItem.removeElementAt(i);
							}
							// The method returns right after removeElementAt, so the shifted
							// indices of the Vector are never read.
							return;
						}
					}
				}
				break;
		   case 1://内力
			   int[] lan = {1};
			   for (int n = 0;n < lan.length;n++) {
					for (int i = 0;i < Info.normalItem.size();i++) {
						curProp = (Prop)Info.normalItem.elementAt(i);
						if (curProp.id == lan[n]) {
							curProp.num--;
							oneal.SP += oneal.MAXSP*Info.normalInfo[curProp.id*Info.normalLen+2]/100;
							_effect = new Effect();
	    					_effect.NewEff(33, oneal.x, oneal.y-Info.pSize[oneal.style*2]/2, oneal.face, 0, (byte)0, 0, 1);
							effBatt.addElement(_effect);
							if (oneal.SP >= oneal.MAXSP) {
								oneal.SP = oneal.MAXSP;
							}
							if (curProp.num == 0) {
								Info.normalItem.removeElementAt(i);
							}
							return;
			   			}
			   		}
			   }
			   break;
		}
	}
	
	/**
	 * <p>Description: 战斗回复</p>
	 */
	public void toHuiFU() {
		if (oneal.curr_act != 2) {
			// Integer division sets the threshold. For example, MAXHP 100 triggers at HP 33 or
			// below.
			if (oneal.HP <= oneal.MAXHP/3) {
				useItem(0,oneal);
			}
			if (oneal.SP <= oneal.MAXSP/3) {
				useItem(1,oneal);
			}
		}
		if (train != null) {
			if(!trainDead) {
				if (train.curr_act != 2) {
					if (train.HP <= train.MAXHP/3) {
						useItem(0,train);
					}
					if (train.SP <= train.MAXSP/3) {
						useItem(1,train);
					}
				}
			}
		}
		// The Npc only gets the HP item, never the SP one.
		if (curNpc != null) {
			if(!curNpc.isDead) {
				if (curNpc.HP <= curNpc.MAXHP/3) {
					useItem(0,curNpc);
				}
			}
		}
	}
	
	/**
	 * <p>Description: 初始化技能是否开放</p>
	 * @param onealId
	 * @param mode 0 行走地形 1 战斗场景
	 */
	public void initSkillOpen(int onealId,int mode) {
		switch (mode) {
			case 0://行走地形
				 for (int i = 0;i < 4;i++) {
					 // Slot i opens when the gift entry is above 0 or isQi is set. This needs
					 // giftRecord[onealId] to have at least 4 entries.
					 if (Info.giftRecord[onealId][i] > 0 || isQi) {
						Info.skillOpen[i] = 1;
				  	 }else {
				  		Info.skillOpen[i] = 0;
				  	 }
		        }
				break;
			case 1://战斗场景
				 for (int i = 0;i < 4;i++) {
					Info.skillOpen[i] = 1;
				 }
				break;
			default:
				break;
		}
	}
	
	/**
	 * <p>Description: 计算CD和CD显示值</p>
	 * @param o Oneal
	 * @param attCount Att攻击招级别
	 * @return
	 */
	public int CDCount(Oneal o,int attCount) {
		// The branch is chosen by xml_id, but the tables are indexed by style. Unknown ids return
		// 0.
		int CdCount = 0;
		switch (o.xml_id) {
			case 0://墨弟
				switch (attCount) {
					case 0:
						// For example, a cdTotal of 60 minus a reduction of 10 gives 50. No floor
						// at zero is applied.
						CdCount = Info.cdTotal[o.style][attCount] - Info.rmsOnealValue[o.style*Info.onealValueLen+18];
						break;
					case 1:
					case 2:
					case 3:
						CdCount = Info.cdTotal[o.style][attCount];
						break;
					default:
						break;
				}
				break;
			case 1://荫弟
				switch (attCount) {
					case 0:
					case 3:
						CdCount = Info.cdTotal[o.style][attCount];
						break;
					case 1:
						CdCount = Info.cdTotal[o.style][attCount] - Info.rmsOnealValue[o.style*Info.onealValueLen+23];
						break;
					case 2:
						CdCount = Info.cdTotal[o.style][attCount] - Info.rmsOnealValue[o.style*Info.onealValueLen+24];
						break;
					default:
						break;
				}
				break;
			case 2://沐弟
				switch (attCount) {
					case 0:
					case 1:
					case 2:
						CdCount = Info.cdTotal[o.style][attCount];
						break;
					case 3:
						CdCount = Info.cdTotal[o.style][attCount] - Info.rmsOnealValue[o.style*Info.onealValueLen+35];
						break;
					default:
						break;
				}
				break;
			case 3://野弟
				switch (attCount) {
					case 0:
						CdCount = Info.cdTotal[o.style][attCount] - Info.rmsOnealValue[o.style*Info.onealValueLen+39];
						break;
					case 1:
					case 2:
					case 3:
						CdCount = Info.cdTotal[o.style][attCount];
						break;
					default:
						break;
				}
				break;
			case 35:
				CdCount = Info.qiCD[attCount];
				break;
			default:
				break;
		}
		return CdCount;
	}
	
	/**
	 * <p>Description: 普通攻击附加减益</p>
	 * @param o 攻击者
	 * @param enemy 敌人
	 * @return
	 */
	public boolean attBuffOperate(Oneal o,Person enemy) {
		// This returns false only when a new debuff is applied. When the roll succeeds but the
		// target already has a buff or is dead, buffCount is set to -1 and true is returned.
		boolean flag = false;
		switch (o.xml_id) {
			case 0://墨弟
				if (o.curr_act == 11) {//一招,debuff
					if (enemy.isBa) {
						return true;
					}
					// Index 19 is used without the style offset, unlike case 1, which adds
					// xml_id*onealValueLen.
					if (Info.rmsOnealValue[19] > Tool.nextRandom(0, 100)) {//an一招debuff
						if (enemy.buffType == -1 && enemy.HP > 0) {
							_effect1 = new Effect();
		            		_effect1.NewEff(12, enemy.x, enemy.y-Info.pSize[enemy.xml_id*2], enemy.face, 0, (byte)0, 0, -1);
		            		effBuff.addElement(_effect1);
		            		enemy.buffType = 0;
		            		enemy.buffCount = 48;
		            		effCount.addElement(enemy.markId);
		            		enemy.act = 6;
		            		return flag;
						}
						enemy.buffCount = -1;
						return true;
					}
				}
				break;
			case 1:
				if (o.curr_act == 11) {//缓慢
					if (Info.rmsOnealValue[o.xml_id * Info.onealValueLen + 22] > Tool.nextRandom(0, 100)) {
						if (enemy.buffType == -1 && !enemy.isBa && enemy.HP > 0) {
							_effect1 = new Effect();
		            		_effect1.NewEff(12, enemy.x, enemy.y-Info.pSize[enemy.xml_id*2], enemy.face, 0, (byte)0, 0, -1);
		            		effBuff.addElement(_effect1);
		            		enemy.buffType = 0;
		            		enemy.buffCount = 48;
		            		effCount.addElement(enemy.markId);
		            		enemy.act = 6;
		            		return flag;
						}
						enemy.buffCount = -1;
						return true;
	            	}
				}
				break;
			default:
				break;
		}
		return true;
	}
	
	/**
	 * <p>Description: 攻击调用(Effect为第一攻击)</p>
	 * @param eff 攻击效果
	 * @param enemy 敌人
	 * @return
	 */
	public boolean attBuffOperate(Effect eff,Person enemy) {
		switch (eff.attPerson) {
			case 0://弟子
				// Branching uses the xml_id of the oneal field, not anything carried by eff.
				switch (oneal.xml_id) {
					case 0:
						if (Info.rmsOnealValue[40] > Tool.nextRandom(0, 100)) {
	            			if (enemy.isBa) {
								return true;
							}
							if (enemy.buffType != -1 || enemy.HP <= 0) {
								enemy.buffCount = -1;
								return true;
							}
	            			// This returns false exactly in the branches that set enemy.act to 6.
	            			// The buffType 2 and 3 branches leave act unchanged and return true.
	            			if (eff.cur_act >= 4 && eff.cur_act <= 6) {//流血
								_effect1 = new Effect();
		            			_effect1.NewEff(14, enemy.x, enemy.y+1, enemy.face, 0, (byte)0, 0, -1);
		            			effBuff.addElement(_effect1);
		            			enemy.buffType = 1;
		            			enemy.buffCount = 48;
		            			effCount.addElement(enemy.markId);
		            			enemy.act = 6;
		            			return false;
							}
						}
						break;
					case 2:
						if (eff.cur_act >= 0 && eff.cur_act <= 2) {//气蚀
							if (enemy.isBa) {
								return true;
							}
							if (enemy.buffType != -1 || enemy.HP <= 0) {
								enemy.buffCount = -1;
								return true;
							}
							// If this roll fails, control falls to the 37 to 39 check, which
							// cannot match the same cur_act, so the method returns true.
							if (Info.rmsOnealValue[oneal.xml_id*Info.onealValueLen+30] > Tool.nextRandom(0, 100)) {
								_effect1 = new Effect();
	            				_effect1.NewEff(22, enemy.x, enemy.y+1, enemy.face, 15, (byte)0, 0, -1);
	            				effBuff.addElement(_effect1);
	            				enemy.buffType = 2;
	            				enemy.buffCount = (short) (Info.rmsOnealValue[oneal.xml_id*Info.onealValueLen+31]);
	            				effCount.addElement(enemy.markId);
	            				return true;
							}
						}
						// This bleed has no chance roll. Its duration comes from offset 34.
						if (eff.cur_act >= 37 && eff.cur_act <= 39) {//流血
							if (enemy.isBa) {
								return true;
							}
							if (enemy.buffType != -1 || enemy.HP <= 0) {
								enemy.buffCount = -1;
								return true;
							}
							_effect1 = new Effect();
			            	_effect1.NewEff(14, enemy.x, enemy.y+1, enemy.face, 0, (byte)0, 0, -1);
			            	effBuff.addElement(_effect1);
			            	enemy.buffType = 1;
			            	enemy.buffCount = (short) (Info.rmsOnealValue[oneal.xml_id*Info.onealValueLen+34]);
			            	effCount.addElement(enemy.markId);
			            	enemy.act = 6;
			            	return false;
						}
						break;
					case 3:
						if (eff.cur_act == 13) {//出血
							if (enemy.isBa) {
								return true;
							}
							if (enemy.buffType != -1 || enemy.HP <= 0) {
								enemy.buffCount = -1;
								return true;
							}
							if (Info.rmsOnealValue[oneal.xml_id*Info.onealValueLen+40] > Tool.nextRandom(0, 100)) {
								_effect1 = new Effect();
			            		_effect1.NewEff(14, enemy.x, enemy.y+1, enemy.face, 0, (byte)0, 0, -1);
			            		effBuff.addElement(_effect1);
			            		enemy.buffType = 1;
			            		enemy.buffCount = (short) (Info.rmsOnealValue[oneal.xml_id*Info.onealValueLen+41]);
			            		effCount.addElement(enemy.markId);
			            		enemy.act = 6;
			            		return false;
							}
						}
						if (eff.cur_act == 15) {//气蚀
							if (enemy.isBa) {
								return true;
							}
							if (enemy.buffType != -1 || enemy.HP <= 0) {
								enemy.buffCount = -1;
								return true;
							}
							if (Info.rmsOnealValue[oneal.xml_id*Info.onealValueLen+42] > Tool.nextRandom(0, 100)) {
								_effect1 = new Effect();
			            		_effect1.NewEff(23, enemy.x, enemy.y+1, enemy.face, 15, (byte)0, 0, -1);
			            		effBuff.addElement(_effect1);
			            		enemy.buffType = 3;
			            		enemy.buffCount = (short) (Info.rmsOnealValue[oneal.xml_id*Info.onealValueLen+43]);
			            		effCount.addElement(enemy.markId);
			            		return true;
							}
						}
						// Unlike acts 13 and 15, the buff state is checked only after the roll
						// succeeds.
						if (eff.cur_act == 49) {//对敌人
							if (enemy.isBa) {
								return true;
							}
							if (Info.rmsOnealValue[oneal.xml_id*Info.onealValueLen+19] > Tool.nextRandom(0, 100)) {//sh一招debuff
								if (enemy.buffType == -1 && enemy.HP > 0) {
									_effect1 = new Effect();
				            		_effect1.NewEff(12, enemy.x, enemy.y+1, enemy.face, 0, (byte)0, 0, -1);
				            		effBuff.addElement(_effect1);
				            		enemy.buffType = 0;
				            		enemy.buffCount = 48;
				            		effCount.addElement(enemy.markId);
				            		enemy.act = 6;
				            		return false;
								}
								enemy.buffCount = -1;
								return true;
	        				}
						}
						break;
					default:
						return true;
				}
				
				break;
			case 1://人物
				break;
			default:
				return true;
		}
		return true;
	}
	
	/**
	 * <p>Description: 计算好蓝</p>. 
	 * @param id 技能ID
	 * @param oneal
	 * @return
	 */
	public int lanUse(int id,Person oneal) {
		int lan = 0;
		switch (oneal.style) {
			case 0:
			case 1:
			case 2:
				// Styles 0 to 2 subtract the offset 21 reduction before scaling. Multiplying first
				// keeps precision: MAXSP 200 with a cost of 20 and a reduction of 5 gives
				// 200*15/100 = 30.
				lan = oneal.MAXSP* ( Info.haoLan[oneal.style][id]-Info.rmsOnealValue[oneal.style*Info.onealValueLen+21] )/100;
				break;
			case 3:
				// Style 3 gets no reduction, and any other style returns a cost of 0.
				lan = oneal.MAXSP* ( Info.haoLan[oneal.style][id] )/100;
				break;
		}
		return lan;
	}
}
