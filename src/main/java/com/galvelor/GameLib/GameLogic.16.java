package com.galvelor.GameLib;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Huo;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Snow;
import com.galvelor.GameCore.Tips;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Media;
import com.galvelor.GameTool.Resource;
import com.galvelor.GameTool.Tool;
import com.galvelor.logic.GameView;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public class GameLogic
	implements Const, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, Runnable {
	
	public static String version="en";

	public short movet = 0;
	public short movel = 0;
	public short mover = 0;
	public short moveb = 0;

	public int tipCount;
	public int tipCount1;

	public Resource loader;
	public static Media media;

	Snow _snow;// 下雪类
	Huo _huo;
	Item curItem;
	Tips curtip;
	public Bitmap miss;
	public GameView gameView;

	Vector snow;// 落雪向量
	Vector huo;
	Vector item;
	Vector tips;
	Vector wz;
	Vector t;

	public Vector bossItem;
	
	public Oneal oneal;
	public Oneal train;
	public boolean trainDead;

	public short sectb = 0;
	public byte len;

	public static int[] count;
	public static short[] rmsOnealEvent;

	public ByteArrayInputStream bis = null;
	public DataInputStream dis = null;
	public ByteArrayOutputStream bos = null;
	public DataOutputStream dos = null;
	Runnable r;

	public byte tCount;

	private int[] levelColor;
	Effect[] roomSign;
	private RecordStore rs;
	
	private void clearEffect_NPC(){
		int[] temp = {
		// 0.人物 1.纪念碑 2.火焰缸idx+anim 3.金 4.碟子 5.炸弹
				15, 16, 17, 18, 19, 20, 21, 22,
				// 6.开宝箱 7.燃料架 8.手柄 9.卷轴 10.操作杆 11.钥匙 12.悬空小怪 13.三个圆
				24, 25, 26, 27, 28, 29, 30, 34,
				// 14.老窑
				54,
				// 15.怪物技能
				57,
				// 16.敌人子弹
				82,
				// 17键盘图片
				84, 85, 86, 87, 88, 89, 90, 92,
				// 18.小怪卫队
				93, 94, 95,
				// 19.弹匣
				96, 98, 99, 100,
				// 20.电梯
				105,
				// 21.隐藏密道
				111, 112,
				// 22.传送门
				120,
				// 23.空接貂蝉
				123,
				// 24.空接配资
				129,
				// 25.操作游戏帮助信息
				131, 134 };
		for (int i = 0, len = temp.length; i < len; i++) {
			// Already recycled or null bitmaps are skipped. Info.module is cleared with the bitmap
			// so nothing keeps pointing at a recycled image.
			if (gameView.imgRes[temp[i]] != null
					&& !gameView.imgRes[temp[i]].isRecycled()) {
				gameView.imgRes[temp[i]].recycle();
				Info.module[temp[i]] = null;
				gameView.imgRes[temp[i]] = null;
			}
		}
		
		gameView.freeMemory();
		
		int[] npcImg = {
				//	27.狐狸公主
				103,104,
				//	28.机械鸟属性显示
				124,125,126,127,128,
				//	29.钻头二级帮助
				132
		};
		for (int i = 0, len = npcImg.length; i < len; i++) {
			if (gameView.imgRes[npcImg[i]] != null
					&& !gameView.imgRes[npcImg[i]].isRecycled()) {
				gameView.imgRes[npcImg[i]].recycle();
				Info.module[npcImg[i]] = null;
				gameView.imgRes[npcImg[i]] = null;
			}
		}
		
		gameView.freeMemory();
	}
	
	public static View changeLayout(int src, int tar){
		// Replaces all children of the src layout with a fresh inflation of tar and returns it.
		View promptView=GameView.main.getLayoutInflater().inflate( tar, null);
		RelativeLayout prompt=(RelativeLayout) GameView.main.findViewById(src);
		prompt.removeAllViews();
		prompt.addView(promptView);
		return promptView;
	}
	
	public void createSnow() {
		// 下雪程序
		_snow = new Snow();
		_snow.init(gameView.screenW, sectb, sectb - movet);
		snow.addElement(_snow);
	}

	public void createHuo() {
		_huo = new Huo();
		_huo.init(gameView.screenW, sectb);
		huo.addElement(_huo);
	}

	public void buildDrop(int _id, int x, int y,boolean isBoss) {//isboss 这个参数必须传入确保bossitem刷新
		// 掉落率计算

		int dropInfo = 0;
		int[] pos = raWeiZhi(x, y);
		int[] groupUsed = new int[2];
		boolean isCan = false;

		// Columns 44 (drop-rate bonus) and 47 (money bonus) of the character's stat row, where
		// each row is onealValueLen wide.
		int dropadd = Info.rmsOnealValue[oneal.style * Info.onealValueLen + 44];
		int moneyAdd = Info.rmsOnealValue[oneal.style * Info.onealValueLen + 47];
		if(train!=null&&!trainDead){
			dropadd+=Info.rmsOnealValue[train.style*Info.onealValueLen+44];
			moneyAdd=Info.rmsOnealValue[train.style*Info.onealValueLen+47];
		}

		int len = Info.eValue[_id].length;
		// eValue[_id] holds (chance, outStyle) pairs starting at index 2, and a negative outStyle
		// is an empty slot.
		for (int i = 2; i < len; i += 2) {
			int outStyle = Info.eValue[_id][i + 1];

			if (outStyle >= 0) {
				int rnd = loader.nextRandom(0, 100);
				int chance = Info.eValue[_id][i];
				chance += dropadd;

				// The chance is a percentage plus dropadd, so a total of 100 or more always drops.
				if (chance > rnd) {
					int group = outStyle / 100;
					// Groups 1 and 2 share one allowance: after the first of them qualifies, later
					// entries from either group are skipped.
					if (group == 1 || group == 2) {
						if (isCan)
							continue;// 有一个掉了就不掉了
						if (!isCan)
							isCan = true;
						if (groupUsed[group - 1] != 0)
							continue;// 同一种类型只刷一个
						groupUsed[group - 1] = 1;
					}
					dropInfo = popProp(pos, outStyle, 0, dropInfo,isBoss,moneyAdd);
				}
			}
		}
		if(isBoss&&rmsOnealEvent[2]==1&&rmsOnealEvent[3]==2){
			buildPictureItem(1, 0, 0, 0);
		}
		// count[2] == 22 sends boss kills on that stage through newMapAdd as well.
		if(isBoss&&count[2]==22){
			newMapAdd(dropadd);
		}
	}

	/**
	 * Keeps a drop inside the movable area. A point within 25 px of the left or right edge moves
	 * 30 px inside, and one within 15 px of the top or bottom moves to 15 px inside. Only one side
	 * is checked per axis.
	 */
	public int[] raWeiZhi(int x, int y) {
		int[] pos = new int[2];
		if (x + 25 > mover) {
			x = mover - 30;
		} else if (x - 25 < movel) {
			x = movel + 30;
		}

		if (y + 15 > moveb) {
			y = moveb - 15;
		} else if (y - 15 < movet) {
			y = movet + 15;
		}

		pos[0] = x;
		pos[1] = y;

		return pos;
	}

	/**
	 * Places one drop in a 3x3 grid around xy. Bit n of info marks cell n (0 to 8, row by row,
	 * centre is 4) as taken; the returned mask must be passed back in for the next drop from the
	 * same kill.
	 */
	public int popProp(int[] xy, int popStyle, int popValue, int info,boolean isBoss,int moneyAdd) {
		byte _id = 4;
		// The centre cell is tried first. Once it is taken, random cells are drawn until a free
		// one turns up.
		while (true) {
			if ((info & (1 << _id)) > 0) {
				_id = (byte) loader.nextRandom(0, 9);
			} else {
				break;
			}
		}
		// Cell to offset: column _id % 3 - 1 and row _id / 3 - 1 give -1..1, times 25 px across
		// and 15 px down. For example, _id = 7 gives (+0, +15) and _id = 0 gives (-25, -15).
		int xx = (short) (xy[0] + (_id % 3 - 1) * 25);
		int yy = (short) (xy[1] + (_id / 3 - 1) * 15);

		// 钱
		if (popStyle / 1000000 >= 1) {
			curItem = new Item();
			// For a boss, the money goes through bossDead instead of lying on the ground as an
			// item.
			if(!isBoss){
				curItem.creatItem(36, 2, 3, xx, yy);
			}
			
			// A popStyle of 1000000 or more is money, and its low six digits are the base amount.
			// For example, 1000050 with a random bonus of 5 and moneyAdd 20 gives (50 + 5) * 120 /
			// 100 = 66.
			int totalMoney = popStyle % 1000000
					+ Tool.nextRandom(1,10);
			
			totalMoney=totalMoney*(moneyAdd+100)/100;
			curItem.setCount(totalMoney);
			if (isBoss) {
				bossDead(totalMoney,xx,yy);
			} else {
				item.addElement(curItem);
			}
		}

		// 图纸
		else if ((popStyle / 100) >= 0 && (popStyle / 100) <= 10) {
			// Below one million, popStyle / 100 is the drop type and popStyle % 100 is its level
			// or id.
			int temp = popStyle % 100;
			int type = popStyle / 100;

			switch (type) {
			case 0:
			case 1:
				// Drawing drops stay locked while rmsOnealEvent[2] is 0. At stage 1 they need
				// rmsOnealEvent[3] above 2, and later stages always allow them.
				if (rmsOnealEvent[2] == 0) {
					// Returning 0 here also clears every cell the caller had marked in its mask.
					return 0;
				} else if (rmsOnealEvent[2] == 1) {
					if (rmsOnealEvent[3] > 2) {
						buildPictureItem(temp, type, xx, yy);
					} else {
						return 0;
					}
				} else {
					buildPictureItem(temp, type, xx, yy);
				}
				break;
			case 4:
				if (rmsOnealEvent[2] == 0) {
					return 0;
				}
				buildOtherItem(temp, 2, xx, yy, isBoss);
				break;
			}
		}

		// The cell is marked even when the type matched no case and nothing was spawned.
		info |= (1 << _id);

		return info;
	}

	public void judgePicture_armor(int id) {
		int temp = Info.pictureInfo[id * Info.pictureInfoLen + 1] % 100;
		Info.rms_picture_armor[temp] = 1;
	}

	public void buildPictureItem(int level, int type, int x, int y) {

		int id = -1;

		if (type == 0) {
			id = getPicture_amrorId(level);
		} else {
			id = getPicture_amrId(level);
		}

		// An id of -1 means the level has no unowned drawings left, so nothing spawns.
		if (id != -1) {
			// The drawing is flagged as owned before the item exists, so it cannot be rolled again
			// later.
			Info.rms_picture[id] = 1;
			curItem = new Item();
			curItem.creatItem(36, id, 4, x, y);
			// Drawings go to the front of bossItem, ahead of the other boss drops.
			bossItem.insertElementAt(curItem, 0);
		}
	}

	/**
	 * Picks uniformly among the armor drawings of this level that are not yet owned. It returns -1
	 * when the list is empty or all are owned.
	 */
	public int getPicture_amrorId(int level) {
		int i = -1;
		int len = Info.armorDrop[level].length;

		if (len == 0) {
			return i;
		}

		Vector ids = new Vector();
		for (int j = 0; j < len; j++) {
			int id = Info.armorDrop[level][j];

			if (Info.rms_picture[id] == 0) {
				ids.addElement(id);
			}
		}

		if (ids.size() != 0) {
			int tempId = Tool.nextRandom(0, ids.size());
			i = (Integer) ids.elementAt(tempId);
		}

		return i;
	}

	public int getPicture_amrId(int level) {
		int i = -1;
		int len = Info.armDrop[level].length;

		if (len == 0) {
			return i;
		}

		Vector ids = new Vector();
		for (int j = 0; j < len; j++) {
			int id = Info.armDrop[level][j];

			if (Info.rms_picture[id] == 0) {
				ids.addElement(id);
			}
		}

		if (ids.size() != 0) {
			int tempId = Tool.nextRandom(0, ids.size());
			i = (Integer) ids.elementAt(tempId);
		}

		return i;
	}

	public void buildOtherItem(int id, int type, int x, int y, boolean isBoss) {

		curItem = new Item();
		if (type == 2) {
			curItem.creatItem(36, id, 2, x, y);
		}

		if (isBoss) {
			// The boss stack size is drawn between the min and max in the bossDropInfo row for
			// stage count[2].
			int tCount = Tool.nextRandom(Info.bossDropInfo[Info.bossDropInfoLen
					* count[2]],
					Info.bossDropInfo[Info.bossDropInfoLen
							* count[2] + 1]);
			curItem.setCount(tCount);
			bossItem.addElement(curItem);
		} else {
			item.addElement(curItem);
		}
	}

	public void tipsProcess() {
		// Only the front tip ages, so tips show one at a time in queue order. Type 6 has its own
		// lifetime, tipCount1.
		if (tips.size() != 0) {
			curtip = (Tips) tips.elementAt(0);
			if(curtip.type==6){
				curtip.count++;
				if(curtip.count>tipCount1){
					tips.removeElementAt(0);
				}
			}else{
				curtip.count++;
				if(curtip.count>tipCount){
					tips.removeElementAt(0);
				}
			}
		}
	}

	public void runItemTipToPaint() {
		if (tips.size() != 0) {
			curtip = (Tips) tips.elementAt(0);
			if (curtip.type != 7) {

				int[] color = new int[2];
				color[0] = 0x000000;
				gameView.g.setColor(0xffffff);
				gameView.g.drawRect(0, 69, gameView.screenW, 60);
				gameView.g.setColor(0x44000000);
				gameView.g.fillRect(1, 70, gameView.screenW - 2, 62);
				gameView.g.setColor(0);
				int ty = 97;

				switch (curtip.type) {
				case 0:
					color[1] = levelColor[curtip.grade];
					gameView.drawBorderString(color, Info.armorName[curtip.id],
							gameView.screenW >> 1, ty, 1 | 2);
					break;
				case 1:
					color[1] = levelColor[curtip.grade];
					gameView.drawBorderString(color, Info.armName[curtip.id],
							gameView.screenW >> 1, ty, 1 | 2);
					break;
				case 2:
					color[1] = levelColor[0];
					gameView.drawBorderString(color, Info.normalName[curtip.id]
							+ " X 1", gameView.screenW >> 1,ty, 1 | 2);
					break;
				case 3:
					color[1] = levelColor[0];
					gameView.drawBorderString(color,
							Tool.getString(MainThread.getContextInstance(),R.string.金币) + " X "
									+ curtip.value, gameView.screenW >> 1, ty,
							1 | 2);
					break;
				case 6:
					color[1] = levelColor[5];
					String[] taskFinishStr=Tool.getStringArray(MainThread.getContextInstance(), R.array.task_tip_array);
					if(version.endsWith("en")){
						// The width is estimated from a CJK glyph, halved for plain "en". A line
						// that would pass 640 px is drawn wrapped.
						int fontWidth=gameView.g.getFont().charWidth('一');
						if(version.equals("en")){
							fontWidth=fontWidth/2;
						}
						if(taskFinishStr[curtip.id].length()*fontWidth>640){
							Tool.drawEnglishString(gameView.g, taskFinishStr[curtip.id], gameView.screenW>>1, 82,640, 3,levelColor[5],levelColor[5]);
						}else{
							gameView.drawBorderString(color, taskFinishStr[curtip.id], gameView.screenW>>1, ty,1|2);
						}
					} else {
						gameView.drawBorderString(color, taskFinishStr[curtip.id], gameView.screenW>>1, ty, 1 | 2);
					}
					break;
				case 7:
					color[1] = levelColor[6];
					gameView.drawBorderString(color, Tool.getString(MainThread.getContextInstance(),R.string.游戏保存) , gameView.screenW >> 1, ty, 1
							| 2);
					break;
				}
			}
		}
	}

	public void wzProcess() {
		int size = wz.size();
		for (int i = 0; i < wz.size(); i++) {
			curtip = (Tips) wz.elementAt(i);
			curtip.count++;
			if (curtip.count > tipCount) {
				wz.removeElementAt(i);
				size = wz.size();
			}
		}
	}

	// 伤害值飘字结果
	public void runWzPaint(int bx, int by) {
		int len = wz.size();
		for (int i = 0; i < len; i++) {
			curtip = (Tips) wz.elementAt(i);

			gameView.g.setColor(0xffff);
			if (curtip.style == 0) {
				// Damage numbers rise 8 px per tick of their count.
				gameView.drawCount(gameView.g, curtip.value, curtip.x + bx, curtip.y + by - curtip.count * 8, 12, 0);
			} else if (curtip.style == 1) {
				gameView.drawCount(gameView.g, curtip.value, curtip.x + bx, curtip.y + by - curtip.count * 8, 17, 1);
			} else if (curtip.style == 2) {
				gameView.g.drawImage(miss, curtip.x + bx, curtip.y + by
						- curtip.count * 8, 1 | 2);
			}

		}
	}

	public void initRoomEffect(int room) {
		int width = 60;
		int heigh = 25;

		roomSign = new Effect[4];
		int len = Info.RoomDoor[room].length;
		// RoomDoor rows are 8-value records: side (0 top, 1 bottom, 2 left, 3 right), then the
		// position along that side. Only one sign is kept per side.
		for (int i = 0; i < len; i += 8) {
			switch (Info.RoomDoor[room][i]) {
			// 上
			case 0:
				roomSign[0] = new Effect(39, 11, Info.RoomDoor[room][i + 1],
						movet + heigh);
				break;
			// 下
			case 1:
				roomSign[1] = new Effect(39, 12, Info.RoomDoor[room][i + 1],
						moveb - heigh);
				break;
			case 2:
				roomSign[2] = new Effect(39, 9, width,
						Info.RoomDoor[room][i + 1]);
				break;
			case 3:
				roomSign[3] = new Effect(39, 10, mover - width,
						Info.RoomDoor[room][i + 1]);
				break;
			}
		}
	}

	public void drawCount(int count, int bx, int by, int width, int type) {
		String s = String.valueOf(count);
		int len = s.length();
		// Each decimal digit selects a glyph. Type 1 uses glyphs 10 and up, and type 3 uses glyphs
		// 20 and up. For example, 305 at width 12 is drawn at bx, bx+12 and bx+24.
		for (int n = 0; n < len; n++) {
			char c = s.charAt(n);
			int index = Integer.parseInt(c + "");
			switch (type) {
			case 0:
				gameView.g.drawImage(Info.countImg[index], n * width + bx,
						by, 0);
				break;
			case 1:
				gameView.g.drawImage(Info.countImg[index + 10], n * width + bx,
						by, 0);
				break;
			case 3:
				gameView.g.drawImage(Info.countImg[index + 20], n * width + bx,
						by, 0);
				break;

			}
		}
	}

	// 启动音乐
	public void startMusic() {
		// The player is created lazily from media.musicId after a clearMusic release.
		if (media.music == null) {
			media.initMusic(media.musicId);
		}
		media.startMusic();
	}

	public void stopMusic() {
		media.stopMusic();

	}

	public void clearMusic() {
		media.stopMusic();
		media.realeaseMusic();
	}

	public void toolStartInputStream(byte[] buffer) {
		try {
			bis = new ByteArrayInputStream(buffer);
			dis = new DataInputStream(bis);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void toolCloseInputStream() {
		try {
			if (bis != null) {
				bis.close();
			}
			if (dis != null) {
				dis.close();
			}
			// The fields are nulled so the next start builds new streams.
			bis = null;
			dis = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void toolStartOutputStream() {
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void toolCloseOutputStream() {
		try {
			if (bos != null) {
				bos.close();
			}
			if (dos != null) {
				dos.close();
			}
			bos = null;
			dos = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 友盟保存
	public void saveUm() {
		try {
			rs = RecordStore.openRecordStore("um", true);
			int len = rs.getNumRecords();
			// An empty store gets its first record added. After that, record 1 is overwritten.
			// Both branches must write the same field order that the reader expects.
			if (len <= 0) {
				toolStartOutputStream();
				// 储存信息
				// 钱
				dos.writeInt(Info.totalMoney);
				dos.writeInt(Info.totalZuan);
				// 美元
				dos.writeFloat(Info.totalGameDollar);
				dos.writeFloat(Info.totalZuanDollar);
				dos.writeFloat(Info.totalGoldDollar);
				len = Info.eachZuanDollar.length;
				for (int i = 0; i < len; i++) {
					dos.writeFloat(Info.eachZuanDollar[i]);
				}
				len = Info.eachGoldDollar.length;
				for (int i = 0; i < len; i++) {
					dos.writeFloat(Info.eachGoldDollar[i]);
				}
				// 充值次数
				len = Info.eachZuanCount.length;
				for (int i = 0; i < len; i++) {
					dos.writeInt(Info.eachZuanCount[i]);
				}
				len=Info.eachGoldCount.length;
				for(int i=0;i<len;i++){
					dos.writeInt(Info.eachGoldCount[i]);
				}
				// 消费
				dos.writeInt(Info.totalSpendGold);// 金币
				dos.writeInt(Info.totalSpendEquipGold);
				dos.writeInt(Info.totalSpendZuan);
				len = Info.eachSpendZuan.length;
				for (int i = 0; i < len; i++) {
					dos.writeInt(Info.eachSpendZuan[i]);
				}
				// 购买
				dos.writeInt(Info.totalBuyGold);
				dos.writeInt(Info.totalBuyZuan);
				// 最高过关
				dos.writeInt(Info.curGuanKaId);
				dos.writeByte(Info.personState);
				len=Info.umRms.length;
				// umRms is prefixed with its length so a reader knows how many entries follow.
				dos.writeInt(len);
				for(int i=0;i<len;i++){
					dos.write(Info.umRms[i]);
				}
				// 存进去
				byte[] beValue = bos.toByteArray();
				rs.addRecord(beValue, 0, beValue.length);
				Info.tempSign = 1;

				toolCloseOutputStream();
			} else {
				toolStartOutputStream();

				dos.writeInt(Info.totalMoney);
				dos.writeInt(Info.totalZuan);
				// 美元
				dos.writeFloat(Info.totalGameDollar);
				dos.writeFloat(Info.totalZuanDollar);
				dos.writeFloat(Info.totalGoldDollar);
				len = Info.eachZuanDollar.length;
				for (int i = 0; i < len; i++) {
					dos.writeFloat(Info.eachZuanDollar[i]);
				}
				len = Info.eachGoldDollar.length;
				for (int i = 0; i < len; i++) {
					dos.writeFloat(Info.eachGoldDollar[i]);
				}
				// 充值次数
				len = Info.eachZuanCount.length;
				for (int i = 0; i < len; i++) {
					dos.writeInt(Info.eachZuanCount[i]);
				}
				len=Info.eachGoldCount.length;
				for(int i=0;i<len;i++){
					dos.writeInt(Info.eachGoldCount[i]);
				}
				// 消费
				dos.writeInt(Info.totalSpendGold);
				dos.writeInt(Info.totalSpendEquipGold);
				dos.writeInt(Info.totalSpendZuan);
				len = Info.eachSpendZuan.length;
				for (int i = 0; i < len; i++) {
					dos.writeInt(Info.eachSpendZuan[i]);
				}
				// 购买
				dos.writeInt(Info.totalBuyGold);
				dos.writeInt(Info.totalBuyZuan);
				// 最高过关
				dos.writeInt(Info.curGuanKaId);
				dos.writeByte(Info.personState);
				len=Info.umRms.length;
				dos.writeInt(len);
				for(int i=0;i<len;i++){
					dos.write(Info.umRms[i]);
				}
				byte[] beValue = bos.toByteArray();
				rs.setRecord(1, beValue, 0, beValue.length);
				Info.tempSign = 1;

				toolCloseOutputStream();

			}
			rs.closeRecordStore();
		} catch (Exception e) {
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

}
