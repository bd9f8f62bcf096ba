package com.galvelor.GameLib;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Tips;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Key;
import java.util.Vector;

// Scripted event handling: moving, facing and stopping characters, NPC and enemy setup,
// camera focus, dialogue, comparisons and cutscene playback.
public class GameLogic implements Runnable, Const, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

	public GameLogic logic;

	public static int[] count;

	public static final byte eHeOneal = 24;

	public static byte state = 0;

	public static boolean isRun = true;

	public Camera GameCamera;

	boolean echeck;

	private int curtoonFrame;
	Vector tips;
	Tips curtip;
	public static short[] rmsOnealEvent;
	public Handler handler;
	public static int saveType = -1;

	public Npc curNpc;
	public Npc[] npc;
	public Oneal train;
	public boolean trainDead;
	public byte len;
	public Vector enemy;

	/**
	 * Only function 1 and 3 NPCs get fixed stats, with HP refilled to the new maximum.
	 */
	private void setNpcInfo() {
		if (curNpc.function == 1) {
			curNpc.MAXHP = 15000;
			curNpc.HP = curNpc.MAXHP;
			curNpc.DEF = 1700;

		}
		if (curNpc.function == 3) {
			curNpc.MAXHP = 10000;
			curNpc.HP = curNpc.MAXHP;
			curNpc.DEF = 900;

		}

	}

	boolean linkRoom;

	public Oneal oneal, moJian, kuangZhan, faShi, gongShou;

	// Moves the party members out according to oneal's style and facing.
	private void eHeOneal() {
		switch (oneal.style) {
			case 0:
				if (oneal.face == 1) {
					eSetFaceTo(0, 1, 1);
					eMoveOneal(2, 1);
				} else {
					eSetFaceTo(0, 1, 0);
					eMoveOneal(1, 1);
				}
				eMoveOneal(3, 2);
				eMoveOneal(4, 3);
				break;
			case 1:
				if (oneal.face == 1) {
					eSetFaceTo(0, 0, 0);
					eMoveOneal(1, 0);
				} else {
					eSetFaceTo(0, 0, 1);
					eMoveOneal(2, 0);
				}
				eMoveOneal(3, 2);
				eMoveOneal(4, 3);
				break;
			case 2:
				if (oneal.face == 1) {
					eSetFaceTo(0, 0, 0);
					eMoveOneal(1, 0);
				} else {
					eSetFaceTo(0, 0, 1);
					eMoveOneal(2, 0);
				}
				eMoveOneal(3, 1);
				eMoveOneal(4, 3);
				break;
			case 3:
				if (oneal.face == 1) {
					eSetFaceTo(0, 0, 0);
					eMoveOneal(1, 0);
				} else {
					eSetFaceTo(0, 0, 1);
					eMoveOneal(2, 0);
				}
				eMoveOneal(4, 1);
				eMoveOneal(3, 2);
				break;
			default:
				break;
		}
	}

	/**
	 * Each door takes 8 entries in Info.RoomDoor[roomId]. For example, doorId 2 reads entries 16
	 * to 23. Entry 0 is the door kind, and entries 3 and 4 are the linked room and the linked door
	 * index.
	 */
	public void eLinkRoom(int roomId, int doorId) {
		count[6] = roomId;
		count[3] = roomId;
		int doorIndex = (int) doorId * 8;
		int j = 0;
		int linkId;
		// Kinds 0 and 1 take x from entry 1 of the linked door and y from RoomInfo slot 6 or 7.
		// Kinds 2 and 3 take y from the linked door and x from slot 4 or 5. Any other kind leaves
		// count[8] and count[9] as they were.
		switch (Info.RoomDoor[roomId][doorIndex]) {
			case 0:
				linkId = Info.RoomDoor[roomId][doorIndex + 3];
				j = Info.RoomDoor[roomId][doorIndex + 4];
				count[8] = Info.RoomDoor[linkId][j * 8 + 1];
				count[9] = Info.RoomInfo[roomId][6];
				break;
			case 1:
				linkId = Info.RoomDoor[roomId][doorIndex + 3];
				j = Info.RoomDoor[roomId][doorIndex + 4];
				count[8] = Info.RoomDoor[linkId][j * 8 + 1];
				count[9] = Info.RoomInfo[roomId][7];
				break;
			case 2:
				linkId = Info.RoomDoor[roomId][doorIndex + 3];
				j = Info.RoomDoor[roomId][doorIndex + 4];
				count[8] = Info.RoomInfo[roomId][4];
				count[9] = Info.RoomDoor[linkId][j * 8 + 1];
				break;
			case 3:
				linkId = Info.RoomDoor[roomId][doorIndex + 3];
				j = Info.RoomDoor[roomId][doorIndex + 4];
				count[8] = Info.RoomInfo[roomId][5];
				count[9] = Info.RoomDoor[linkId][j * 8 + 1];
				break;
			default:
				break;
		}
		rmsOnealEvent[0] = -1;
		oneal.x = count[8];
		oneal.y = count[9];
		// A living train follows oneal into the new room at the same spot and facing.
		if (train != null && !trainDead) {
			train.face = oneal.face;
			train.x = oneal.x;
			train.y = oneal.y;
		}
		linkRoom = true;
	}

	/**
	 * rmsOnealEvent[1] at 0 means save and show state 18. Otherwise the flag is cleared, the room
	 * change is recorded, the helpers are disabled, and the train and curNpc are moved onto oneal
	 * before state 7.
	 */
	private void eLinkToll(int fromRoom, int roomId, int doorId) {
		if (rmsOnealEvent[1] == 0) {
			gameStateChangeTo((short) 18, -1);
			doHandler(5);
			logic.saveUm();
			rsSaveGame();
			initTime();
			saveTime();
		} else {
			rmsOnealEvent[1] = 0;
			count[5] = fromRoom;
			count[6] = roomId;
			count[3] = roomId;
			count[7] = doorId;
			count[25] = 0;
			moJian.isEnable = false;
			kuangZhan.isEnable = false;
			faShi.isEnable = false;
			gongShou.isEnable = false;
			if (train != null && !trainDead) {
				train.act = 0;
				train.face = oneal.face;
				train.x = oneal.x;
				train.y = oneal.y;
			}
			if (curNpc != null) {
				curNpc.act = 0;
				curNpc.face = 0;
				curNpc.x = oneal.x;
				curNpc.y = oneal.y;
			}
			gameStateChangeTo((short) 7, -1);
		}
	}

	/**
	 * Disables NPCs but keeps them in their slots.
	 */
	private void eClearNpc() {
		for (int i = 0; i < npc.length; i++) {
			if (npc[i] != null) {
				npc[i].enable = false;
			}
		}
	}

	/**
	 * For the party, nValue 0 to 3 selects moJian, kuangZhan, faShi or gongShou, and other values
	 * change nothing. dir is the one-bit mask 1 << day, so day 2 gives 4.
	 */
	private void eSetFaceTo(int nType, int nValue, int day) {
		if (nType == 0) {
			int dir = 0;
			switch (nValue) {

				case 0:
					moJian.faceTo = (byte) day;
					moJian.face = (byte) day;
					dir += 1 << day;
					moJian.dir = dir;
					GameCamera.initCamera();
					break;
				case 1:
					kuangZhan.faceTo = (byte) day;
					kuangZhan.face = (byte) day;
					dir += 1 << day;
					kuangZhan.dir = dir;
					GameCamera.initCamera();
					break;
				case 2:
					faShi.faceTo = (byte) day;
					faShi.face = (byte) day;
					dir += 1 << day;
					faShi.dir = dir;
					GameCamera.initCamera();
					break;
				case 3:
					gongShou.faceTo = (byte) day;
					gongShou.face = (byte) day;
					dir += 1 << day;
					gongShou.dir = dir;
					GameCamera.initCamera();
					break;
			}
		} else if (nType == 1) {
			// This local npc is an element of the enemy vector and hides the npc array.
			Enemy npc = (Enemy) enemy.elementAt(nValue);
			npc.face = (byte) day;
			npc.faceTo = (byte) day;
			npc.dir = 1 << day;
		} else if (nType == 2) {
			npc[nValue].face = (byte) day;
			npc[nValue].faceTo = (byte) day;
			npc[nValue].dir = 1 << day;
		}
	}

	private void eSetNpcValue(int nindex, int nvalue, int action, int ai_act) {
		npc[nindex].function = (byte) nvalue;
		npc[nindex].face = (byte) action;
	}

	private void eCreateNpc(int mNIndex, int name, int x, int y) {
		npc[mNIndex] = new Npc();
		npc[mNIndex].addNpc(mNIndex, x, y, mNIndex);
		npc[mNIndex].nameID = name;
	}

	public byte switchId;

	private void eExitNpc(int stype, int day) {
		if (day == 0) {
			npc[stype].enable = false;
			// In these two story states the exiting NPC is the one held in curNpc, so the
			// reference is dropped.
			if ((count[2] == 3 && rmsOnealEvent[2] == 1 && rmsOnealEvent[3] == 6)
					|| (count[2] == 8 && rmsOnealEvent[2] == 3 && rmsOnealEvent[3] == 3)) {
				curNpc = null;
			}
		} else {
			npc[stype].enable = true;
		}
	}

	private void eSetNpc(int npcindex, int x, int y, int act) {
		// In the same two story states the slot is filled with curNpc before it is placed.
		// Otherwise the slot must already hold an NPC.
		if ((count[2] == 3 && rmsOnealEvent[2] == 1 && rmsOnealEvent[3] == 6)
				|| (count[2] == 8 && rmsOnealEvent[2] == 3 && rmsOnealEvent[3] == 3)) {
			npc[npcindex] = curNpc;
		}
		npc[npcindex].x = x;
		npc[npcindex].y = y;
		npc[npcindex].face = (byte) act;

	}

	/**
	 * Tip id 6 adds no tip. Type 6 gives the rewards and saves. Tip id 3 both creates event 3000
	 * and counts as a finished task, because it also passes the <= 3 test.
	 */
	private void eSetTips(int tipsValue, int type) {
		if (tipsValue != 6) {
			curtip = new Tips(tipsValue, type, 0);
			tips.addElement(curtip);
		}
		if (type == 6) {
			if (tipsValue == 3) {
				createEvent(3000, 0);
			}
			if (tipsValue == 4) {
				Info.rmsOnealValue[48] += 40000;
				Info.zuanCount += 5;
				Info.totalMoney = 40000;
				Info.totalZuan = 5;
			}
			if (tipsValue <= 3) {
				Info.taskId++;
				Info.zuanCount++;
			}
			logic.saveUm();
			rsSaveGame();
			initTime();
			saveTime();
		}
	}

	// Mode 0 or 5 sets the event value, mode 6 adds to it.
	private void eSetEvent(int sNIndex, int day, int count) {
		if (day == 5 || day == 0) {
			rmsOnealEvent[sNIndex] = (short) count;
			if (sNIndex == 5) {
				saveType = 0;
			}
		} else if (day == 6) {
			rmsOnealEvent[sNIndex] += count;
		}
		if (rmsOnealEvent[3] == 1 && rmsOnealEvent[2] == 0) {
			createEvent(0, 0);
		}
		if (rmsOnealEvent[3] == 6 && rmsOnealEvent[2] == 1) {
			Info.chooseLen = 2;
			Info.rmsChoose[2] = 1;
			rmsOnealEvent[5] = 6;
			personXml();
		}
		if (rmsOnealEvent[3] == 3 && rmsOnealEvent[2] == 2) {
			Info.chooseLen = 3;
			Info.rmsChoose[3] = 1;
			personXml();
		}
		if (rmsOnealEvent[3] == 1 && rmsOnealEvent[2] == 3) {
			Info.chooseLen = 4;
			Info.rmsChoose[1] = 1;
			personXml();
		}
	}

	/**
	 * The third argument is stored as _id and the fourth as the facing.
	 */
	private void eSetEnemyValue(int enemyID, int eXmlId, int pX, int pY) {
		Person p = (Person) enemy.elementAt(enemyID);
		p.nameID = eXmlId;
		p._id = pX;
		p.face = (byte) pY;
		initEnemyInfo(p);
	}

	private void eCreateEnemy(int nIndex,int fType, int x, int y) {
		buildEnemy(nIndex, x, y, 1, 0);
	}

	private void eLoeckCamero(int ntype, int day) {
		if (ntype == 0) {
			switch (day) {
				case 0:
					GameCamera.setFocus(moJian);
					break;
				case 1:
					GameCamera.setFocus(kuangZhan);
					break;
				case 2:
					GameCamera.setFocus(faShi);
					break;
				case 3:
					GameCamera.setFocus(gongShou);
					break;
				case 5:
					GameCamera.setFocus(oneal);
					break;
			}
		}
		else if (ntype == 1) {
			Enemy enemyt = (Enemy) enemy.elementAt(day);
			GameCamera.setFocus(enemyt);
		} else if (ntype == 2) {
			GameCamera.setFocus(npc[day]);
		}
	}

	private void eNormalCamero() {
		GameCamera.CameraMod = 0;
	}

	private void eMoveCamero(int muploeck) {
		GameCamera.CameraMod = 1;
	}

	private void eMoveNpc(int day, int value, int act) {
		npc[day].face = (byte) act;
		npc[day].faceTo = (byte) act;
		npc[day].dir = 1 << value;
		npc[day].act  =1;
		npc[day].act_change(1);
	}

	/**
	 * Elements with xml_id 4 or more are Enemy objects, and the rest are Oneal. The wrong cast
	 * throws, so stop and movie resets use the same test.
	 */
	private void eMoveEnemy(int enemyID, int value, int speed) {
		int dir;
		Person temp = (Person) enemy.elementAt(enemyID);
		if (temp.xml_id >= 4) {
			Enemy t = (Enemy) enemy.elementAt(enemyID);
			dir = 0;
			dir += 1 << value;
			if (dir != 0) {
				t.setMove(dir, 1);
				t.act_change(1);
			}
			t.faceTo = (byte) speed;
			t.face = (byte) speed;
			t.ai_model = 7;
		} else {
			Oneal t = (Oneal) enemy.elementAt(enemyID);

			dir = 0;
			dir += 1 << value;
			if (dir != 0) {
				t.setMove(dir, 1);
				t.act_change(1);
			}
			t.faceTo = (byte) speed;
			t.face = (byte) speed;
			t.ai_model = 7;
		}
	}

	private void eSetEnemy(int enemyID, int x, int y, int speed) {
		Person temp = (Person) enemy.elementAt(enemyID);
		temp.x = x;
		temp.y = y;
		temp.face = (byte) speed;


	}

	private void eStopPerson(int ntype, int day) {
		if (ntype == 0) {
			switch (day) {
				case 0:
					moJian.act = 0;
					moJian.act_change(moJian.act);
					break;
				case 1:
					kuangZhan.act = 0;
					kuangZhan.act_change(kuangZhan.act);
					break;
				case 2:
					faShi.act = 0;
					faShi.act_change(faShi.act);
					break;
				case 3:
					gongShou.act = 0;
					gongShou.act_change(gongShou.act);
					break;
				case 5:
					oneal.act = 0;
					oneal.act_change(oneal.act);
					break;
			}
		} else if (ntype == 1) {
			Person temp = (Person) enemy.elementAt(day);
			if (temp.xml_id >= 4) {
				Enemy t = (Enemy) enemy.elementAt(day);
				t.act = 0;
				t.act_change(t.act);
			} else {
				Oneal t = (Oneal) enemy.elementAt(day);
				t.act = 0;
				t.act_change(t.act);
			}
		} else if (ntype == 2) {
			npc[day].act = 0;
			npc[day].act_change(npc[day].act);
		}
	}


	/**
	 * day selects the member: 0 to 3 are the party and 5 is oneal. value 0 only sets the walking
	 * act. Other values are a direction bit index, passed as the mask 1 << value.
	 */
	private void eMoveOneal(int value, int day) {
		int dir;

		switch (day) {
			case 0:
				if (value == 0) {
					moJian.act = 1;
					break;
				}
				dir = 0;
				dir += 1 << value;
				if (dir != 0) {
					moJian.setMove(dir, 1);
				}
				break;
			case 1:
				if (value == 0) {
					kuangZhan.act = 1;
					break;
				}
				dir = 0;
				dir += 1 << value;
				if (dir != 0) {
					kuangZhan.setMove(dir, 1);
				}
				break;
			case 2:
				if (value == 0) {
					faShi.act = 1;
					break;
				}
				dir = 0;
				dir += 1 << value;
				if (dir != 0) {
					faShi.setMove(dir, 1);
				}
				break;
			case 3:
				if (value == 0) {
					gongShou.act = 1;
					break;
				}
				dir = 0;
				dir += 1 << value;
				if (dir != 0) {
					gongShou.setMove(dir, 1);
				}
				break;
			case 5:
				if (value == 0) {
					oneal.act = 1;
					break;
				}
				dir = 0;
				dir += 1 << value;
				if (dir != 0) {
					oneal.setMove(dir, 1);
				}
				break;
		}
	}

	/**
	 * Case 5 stacks all four party members and oneal on the same point and facing.
	 */
	private void eSetOneal(int x, int y, int speed, int day) {

		switch (day) { // moJian:0 kuangZhan:1 faShi:2 gongShou:3
			case 0:
				moJian.x = x;
				moJian.y = y;
				moJian.face = (byte) speed;
				moJian.faceTo = (byte) speed;
				GameCamera.initCamera();
				break;
			case 1:
				kuangZhan.x = x;
				kuangZhan.y = y;
				kuangZhan.face = (byte) speed;
				kuangZhan.faceTo = (byte) speed;
				GameCamera.initCamera();
				break;
			case 2:
				faShi.x = x;
				faShi.y = y;
				faShi.face = (byte) speed;
				faShi.faceTo = (byte) speed;
				GameCamera.initCamera();
				break;
			case 3:
				gongShou.x = x;
				gongShou.y = y;
				gongShou.face = (byte) speed;
				gongShou.faceTo = (byte) speed;
				GameCamera.initCamera();
				break;
			case 5:
				moJian.x = x;
				moJian.y = y;
				moJian.face = (byte) speed;
				moJian.faceTo = (byte) speed;
				kuangZhan.x = x;
				kuangZhan.y = y;
				kuangZhan.face = (byte) speed;
				kuangZhan.faceTo = (byte) speed;
				faShi.x = x;
				faShi.y = y;
				faShi.face = (byte) speed;
				faShi.faceTo = (byte) speed;
				gongShou.x = x;
				gongShou.y = y;
				gongShou.face = (byte) speed;
				gongShou.faceTo = (byte) speed;
				oneal.x = x;
				oneal.y = y;
				oneal.face = (byte) speed;
				oneal.faceTo = (byte) speed;
				GameCamera.initCamera();
				break;
		}
	}

	/**
	 * Stops oneal, the train, curNpc and every enemy, then restarts cutscene value from tick 0
	 * with a cleared rmsOnealEvent[7].
	 */
	private void eMovie(int value) {
		changeGameMod(1);
		Key.key = -1;
		oneal.inAtt = false;
		oneal.inBand = false;
		oneal.inKnee = false;
		oneal.act = 0;
		oneal.act_change(oneal.act);
		oneal.isEnable = true;
		if (train != null && !trainDead) {
			train.inAtt = false;
			train.bang =0;
			train.act = 0;
			train.act_change(train.act);
			train.isEnable = true;
		}
		if (curNpc != null) {
			curNpc.act = 0;
			curNpc.act_change(curNpc.act);
		}
		switchId = 1;
		count[14] = value;
		curtoonFrame = 0;
		count[15] = 0;
		rmsOnealEvent[7] = 0;
		int l = enemy.size();
		for (int i = 0; i < l; i++) {
			Person temp = (Person) enemy.elementAt(i);
			if (temp.xml_id >= 4) {
				Enemy t = (Enemy) enemy.elementAt(i);
				t.act = 0;
				t.act_change(t.act);
			} else {
				Oneal t = (Oneal) enemy.elementAt(i);
				t.act = 0;
				t.act_change(t.act);
			}
		}
	}

	private void eDialog(int value) {
		changeGameMod(2);
		count[22] = value;
		doHandler(count[0]);
	}

	/**
	 * echeck records whether the last comparison succeeded, meaning eOperate returned a positive
	 * value.
	 */
	private int eCompare(int ntype, int nindex, int nType, int nValue) {
		int eno = eOperate(ntype, nindex, nType, nValue, 0);
		if (eno > 0) {
			echeck = true;
		} else {
			echeck = false;
		}
		return eno;
	}

	/**
	 * operate 0 to 4 means ==, >=, <=, >, <. Any other value returns 0.
	 */
	private int eCompareNum(int eventIndex, int operate, int eventValue) {
		int eValue = 0;
		switch (operate) {
			case 0:
				if (rmsOnealEvent[eventIndex] == eventValue) {
					eValue = 1;
				}
				break;
			case 1:
				if (rmsOnealEvent[eventIndex] >= eventValue) {
					eValue = 1;
				}
				break;
			case 2:
				if (rmsOnealEvent[eventIndex] <= eventValue) {
					eValue = 1;
				}
				break;
			case 3:
				if (rmsOnealEvent[eventIndex] > eventValue) {
					eValue = 1;
				}
				break;
			case 4:
				if (rmsOnealEvent[eventIndex] < eventValue) {
					eValue = 1;
				}
				break;
		}
		return eValue;
	}

	/**
	 * Plays cutscene count[14] from Info.curtoonData, read as records of six ints: trigger tick,
	 * operation, then four arguments for eOperate. count[15] is the current tick and curtoonFrame
	 * is the next record. A negative script id does nothing.
	 */
	private void runPlayCurtoon() {
		int eventIDY = count[14];
		if (eventIDY >= 0) {
			//此处执行事件
			int curExitFrame = Info.curtoonData[eventIDY].length;
			// When every record has run (length equals curtoonFrame * 6), the party members are
			// disabled, count[0] is reset and switchId returns to 0.
			if (curExitFrame == (curtoonFrame * 6)) {
				moJian.isEnable = false;
				kuangZhan.isEnable = false;
				faShi.isEnable = false;
				gongShou.isEnable = false;
				count[0] = 0;
				switchId = 0;
			} else {
				// Playback pauses while the camera is in move mode (CameraMod 1) and resumes only
				// once it is set back to 0.
				if (GameCamera.CameraMod == 1) {
					return;
				}
				// 脚本被一个个读进来的
				while (true) {
					if (curtoonFrame * 6 >= curExitFrame) {
						break;
					}
					if (Info.curtoonData[eventIDY][curtoonFrame * 6] == count[15])
					{
						// With count[1] at 0, an operation 7 record meeting count[31] == 0 sets
						// count[31] to 15 and stops without running. Records also wait while
						// count[31] is 1 to 6 or above 8. They run when count[31] is 7 or 8, or 0
						// for other operations.
						if (count[1] == 0) {
							if (Info.curtoonData[eventIDY][curtoonFrame * 6 + 1] ==7 &&count[31] == 0) {
								count[31] = 15;
								LogThread("动画logic=0" + count[31]);
								break;
							} else if (count[31] < 7 && count[31] > 0) {
								LogThread("动画logic<7" + count[31]);
								break;

							} else if (count[31] > 8) {
								LogThread("动画logic>8" + count[31]);
								break;
							}
						}
						eOperate(Info.curtoonData[eventIDY][curtoonFrame * 6 + 1],
								Info.curtoonData[eventIDY][curtoonFrame * 6 + 2],
								Info.curtoonData[eventIDY][curtoonFrame * 6 + 3],
								Info.curtoonData[eventIDY][curtoonFrame * 6 + 4],
								Info.curtoonData[eventIDY][curtoonFrame * 6 + 5]);
						curtoonFrame++;
					} else {
						break;
					}
				}

				// The tick advances by one only while the next record belongs to a later tick. For
				// example, triggers 0, 0, 3 run two records at tick 0, then wait through ticks 1
				// and 2. A record held back above keeps the tick unchanged.
				if (curtoonFrame * 6 < Info.curtoonData[eventIDY].length) {
					if (Info.curtoonData[eventIDY][curtoonFrame * 6] != count[15]) {
						++count[15];
					}
				}
			}
		}
	}

	public void doHandler(int eventId) {
		Message mge = new Message();
		mge.what = eventId;
		handler.sendMessage(mge);
	}

	/**
	 * Drops the train and resets room tracking to 0 before state 7.
	 */
	public void backToTown() {

		trainDead = false;
		train = null;
		rmsOnealEvent[1] = 0;
		count[5] = 0;
		count[3] = 0;
		count[6] = 0;
		logic.gameStateChangeTo((short) 7, 2);

	}


	/**
	 * state counts active holds. isRun stays false until runStateDown has brought the count back
	 * to 0, and the count never goes below 0.
	 */
	public static void runStateUp() {
		state++;
		if (state > 0) {
			isRun = false;
		}
	}

	public static void runStateDown() {
		state--;
		if (state <= 0) {
			state = 0;
			isRun = true;
		}
	}

	int[] delayList;

	/**
	 * Takes the first free slot (-1) and gives it 5 ticks. If every slot is busy, no delay is
	 * added.
	 */
	public void addDelay() {
		int l = delayList.length;
		for (int i = 0; i < l; i++) {
			if (delayList[i] == -1) {
				delayList[i] = 5;
				break;
			}
		}

	}

	/**
	 * Each slot reaching 0 is freed and releases one hold through runStateDown.
	 */
	public void delayPrecess() {
		int l = delayList.length;
		for (int i = 0; i < l; i++) {
			if (delayList[i] > 0) {
				delayList[i]--;
				if (delayList[i] == 0) {
					delayList[i] = -1;
					runStateDown();
				}
			}
		}
	}

}
