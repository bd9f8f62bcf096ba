package com.galvelor.GameLib;

import android.media.MediaPlayer;
import com.galvelor.GameCore.Prop;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Media;
import com.playphone.magicsword.MainThread;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Saves and loads game state in several RMS record stores, each opened and closed within one call.
 * Each load reads fields in the same order and with the same widths as its save writes them, so
 * both sides must change together.
 */
public class GameLogic implements Const, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		Runnable {
	public static Media media;
	public static short[] rmsOnealEvent;
	public static int zhenMode;
	Prop curProp; //当前道具
	public int d;
	public int h;
	public boolean isNewGame;
	public int m;
	public int minu;
	public byte rmsState;
	private RecordStore rs;
	public int y;
	public byte len;
	public DataInputStream dis;
	public ByteArrayOutputStream bos;
	public DataOutputStream dos;
	public byte[] Halloween;

	public void loadUm() {
		try {
			rs = RecordStore.openRecordStore("um", true);
			if (rs.getNumRecords() > 0) {
				byte[] beValue = rs.getRecord(1);
				toolStartInputStream(beValue);
				Info.totalMoney = dis.readInt();
				Info.totalZuan = dis.readInt();
				Info.totalGameDollar = dis.readFloat();
				Info.totalZuanDollar = dis.readFloat();
				Info.totalGoldDollar = dis.readFloat();
				int len = Info.eachZuanDollar.length;
				// An old "um" record holds only 6 entries per array, and they load into indexes 1
				// to 6 with index 0 left as it was. Info.tempSign comes from rsLoadModel, so that
				// must run before this method. The arrays need at least 7 slots for the old
				// layout.
				if (Info.tempSign == 0) {
					len = 6;//兼容老的存储
				}
				int i = 0;
				for (i = 0; i < len; i++) {
					if (Info.tempSign == 0) {
						Info.eachZuanDollar[i + 1] = dis.readFloat();
					} else {
						Info.eachZuanDollar[i] = dis.readFloat();
					}
				}
				len = Info.eachGoldDollar.length;
				if (Info.tempSign == 0) {
					len = 6;//兼容老的存储
				}
				for (i = 0; i < len; i++) {
					if (Info.tempSign == 0) {
						Info.eachGoldDollar[i + 1] = dis.readFloat();
					} else {
						Info.eachGoldDollar[i] = dis.readFloat();
					}
				}
				len = Info.eachZuanCount.length;
				if (Info.tempSign == 0) {
					len = 6;//兼容老的存储
				}
				for (i = 0; i < len; i++) {
					if (Info.tempSign == 0) {
						Info.eachZuanCount[i + 1] = dis.readInt();
					} else {
						Info.eachZuanCount[i] = dis.readInt();
					}
				}
				System.out.println("Info.eachZuanCount[0]:"
						+ Info.eachZuanCount[0] + "  Info.eachZuanCount[1]"
						+ Info.eachZuanCount[1] + "   Info.eachZuanCount[7]:"
						+ Info.eachZuanCount[7]);
				len = Info.eachGoldCount.length;
				if (Info.tempSign == 0) {
					len = 6;//兼容老的存储
				}
				for (i = 0; i < len; i++) {
					if (Info.tempSign == 0) {
						Info.eachGoldCount[i + 1] = dis.readInt();
					} else {
						Info.eachGoldCount[i] = dis.readInt();
					}
				}
				Info.totalSpendGold = dis.readInt();
				Info.totalSpendEquipGold = dis.readInt();
				Info.totalSpendZuan = dis.readInt();
				len = Info.eachSpendZuan.length;
				// eachSpendZuan has no length in the record and is filled to its current length in
				// both layouts.
				for (i = 0; i < len; i++) {
					System.out.println("i:" + i + "  Info.eachSpendZuan:"
							+ Info.eachSpendZuan.length);
					Info.eachSpendZuan[i] = dis.readInt();
				}
				Info.totalBuyGold = dis.readInt();
				Info.totalBuyZuan = dis.readInt();
				Info.curGuanKaId = dis.readInt();
				Info.personState = dis.readByte();
				// The row count comes from the record, not from Info.umRms. Info.umRms must have
				// at least that many rows, or this throws and the rest of the load is skipped.
				len = dis.readInt();
				for (i = 0; i < len; i++) {
					int len1 = Info.umRms[i].length;
					dis.read(Info.umRms[i]);
					if (Info.umRms[i].length < len1)//如果是老档就进行升级
					{
						Info.umRms[i] = arrayPush(Info.umRms[i], len1);
					}
				}
				toolCloseInputStream();
			} else {

				rs.closeRecordStore();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			toolCloseInputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new array of length len with result copied to the front and the rest zero.
	 * Example: {5, 6} with len 4 gives {5, 6, 0, 0}. If len is less than result.length, this
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public byte[] arrayPush(byte[] result, int len) {
		byte[] temp = new byte[len];
		for (int p = 0; p < result.length; p++) {
			temp[p] = result[p];
		}
		return temp;
	}

	/**
	 * 存储IMEI序号
	 */
	public void rsSaveImei() {
		try {
			rs = RecordStore.openRecordStore("Master_1_me", true);
			toolStartOutputStream();
			dos.writeUTF(MainThread.imei);
			dos.writeByte(Info.QQZhengBan);
			dos.write(Halloween);
			LogThread("存储手机IMEI：" + MainThread.imei);
			byte[] beValue = bos.toByteArray();
			if (rs.getNumRecords() <= 0) {
				System.out.println("qqqqqqqqqqqqqqqqqqqqqqq");
				rs.addRecord(beValue, 0, beValue.length);
			} else {
				System.out.println("wwwwwwwwwwwwwwwwwwwwwwwwwww");
				rs.setRecord(1, beValue, 0, beValue.length);
			}

			toolCloseOutputStream();
			rs.closeRecordStore();
		} catch (Exception e) {
			toolCloseOutputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	/**
	 * 读取IMEI序号
	 */
	public void rsLoadImei() {
		try {
			rs = RecordStore.openRecordStore("Master_1_me", true);
			if (rs.getNumRecords() > 0) {
				byte[] beValue = rs.getRecord(1);
				toolStartInputStream(beValue);
				MainThread.imeiRms = dis.readUTF();
				Info.QQZhengBan = dis.readByte();
				// Fills Halloween up to its current length. A record written with a different
				// length leaves the array partly filled.
				dis.read(Halloween);
				toolCloseInputStream();
			}
			LogThread("读取手机IMEI：" + MainThread.imeiRms);
			rs.closeRecordStore();
		} catch (Exception e) {
			toolCloseInputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	/**
	 * 存储模块
	 */
	public void rsSaveModel() {
		try {
			rs = RecordStore.openRecordStore("Master_1_Mod", true);
			toolStartOutputStream();
			dos.writeBoolean(isNewGame);
			dos.writeFloat(media.musicVolume);
			dos.writeFloat(media.soundVolume);
			dos.writeInt(zhenMode);
			dos.writeByte(MainThread.everyADControl);
			dos.writeByte(Info.pingjia_sign);
			//记录评价次数
			dos.writeByte(Info.pingjia_count);
			dos.writeByte(Info.tempSign);
			//记录刷新总次数
			dos.writeInt(Info.shuaTotalCount);
			//记录当前剩余的刷新次数
			dos.writeByte(Info.shuaCount);

			System.out.println("Info.landNewCount:" + Info.landNewCount
					+ " ::: Info.landReceive:" + Info.landReceive);
			dos.writeInt(Info.landNewCount);
			dos.writeByte(Info.landReceive);

			byte[] beValue = bos.toByteArray();
			if (rs.getNumRecords() <= 0) {
				rs.addRecord(beValue, 0, beValue.length);
			} else {
				rs.setRecord(1, beValue, 0, beValue.length);
			}

			toolCloseOutputStream();
			rs.closeRecordStore();
		} catch (Exception e) {
			toolCloseOutputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	/**
	 * 读取模块
	 */
	public void rsLoadModel() {
		try {
			rs = RecordStore.openRecordStore("Master_1_Mod", true);
			// With no record, only isNewGame is set. Volumes, zhenMode and the Info fields keep
			// their existing values.
			if (rs.getNumRecords() <= 0) {
				isNewGame = true;
			} else {
				byte[] beValue = rs.getRecord(1);
				toolStartInputStream(beValue);
				isNewGame = dis.readBoolean();
				media.musicVolume = dis.readFloat();
				media.soundVolume = dis.readFloat();
				zhenMode = dis.readInt();
				// The byte written from MainThread.everyADControl is read and dropped here, but it
				// must still be read to keep the later fields aligned.
				dis.readByte();
				Info.pingjia_sign = dis.readByte();
				Info.pingjia_count = dis.readByte();
				Info.tempSign = dis.readByte();

				Info.shuaTotalCount = dis.readInt();
				Info.shuaCount = dis.readByte();

				Info.landNewCount = dis.readInt();
				Info.landReceive = dis.readByte();
				toolCloseInputStream();
			}

			rs.closeRecordStore();
		} catch (Exception e) {
			toolCloseInputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	/**
	 * 成就系统
	 */
	public void saveAchieve() {
		try {
			rs = RecordStore.openRecordStore("Master_2", true);
			if (rs.getNumRecords() <= 0) {

				toolStartOutputStream();
				// These three arrays are written raw with no length. loadAchieve reads them into
				// the arrays that already exist, so their sizes must not change between save and
				// load. achievementCount is length-prefixed and can change size.
				dos.write(Info.achievementRms);//成就
				dos.write(Info.giftTemp);
				dos.write(Info.equipTemp);
				int len = Info.achievementCount.length;
				dos.writeInt(len);
				for (int i = 0; i < len; i++) {
					dos.writeInt(Info.achievementCount[i]);
				}
				byte[] beValue = bos.toByteArray();
				rs.addRecord(beValue, 0, beValue.length);
				toolCloseOutputStream();
			} else {
				toolStartOutputStream();
				dos.write(Info.achievementRms);//成就
				dos.write(Info.giftTemp);
				dos.write(Info.equipTemp);
				int len = Info.achievementCount.length;
				dos.writeInt(len);
				for (int i = 0; i < len; i++) {
					dos.writeInt(Info.achievementCount[i]);
				}
				byte[] beValue = bos.toByteArray();
				rs.setRecord(1, beValue, 0, beValue.length);
				toolCloseOutputStream();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			toolCloseOutputStream();
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	/**
	 * 读取成就系统的数据
	 */
	public void loadAchieve() {
		try {
			rs = RecordStore.openRecordStore("Master_2", true);
			if (rs.getNumRecords() > 0) {
				rmsState = 1;
				byte[] beValue = rs.getRecord(1);
				toolStartInputStream(beValue);
				dis.read(Info.achievementRms);
				dis.read(Info.giftTemp);
				dis.read(Info.equipTemp);
				int len = dis.readInt();
				// Allocates a new array sized from the stored count, so achievementCount takes
				// whatever length was saved.
				Info.achievementCount = new int[len];
				for (int i = 0; i < len; i++) {
					Info.achievementCount[i] = dis.readInt();
				}
				toolCloseInputStream();
			} else {

				rs.closeRecordStore();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	public void saveTime() {
		try {
			rs = RecordStore.openRecordStore("Master_3", true);
			if (rs.getNumRecords() <= 0) {

				toolStartOutputStream();
				dos.writeInt(y);
				dos.writeInt(m);
				dos.writeInt(d);
				dos.writeInt(h);
				dos.writeInt(minu);
				// Info.sinew is raw bytes and Info.sinew_HF has no length prefix. loadTime reads
				// both using the current array sizes.
				dos.write(Info.sinew);
				int len = Info.sinew_HF.length;
				for (int i = 0; i < len; i++) {
					dos.writeInt(Info.sinew_HF[i]);
				}
				byte[] beValue = bos.toByteArray();
				rs.addRecord(beValue, 0, beValue.length);
				toolCloseOutputStream();
			} else {
				toolStartOutputStream();
				dos.writeInt(y);
				dos.writeInt(m);
				dos.writeInt(d);
				dos.writeInt(h);
				dos.writeInt(minu);
				dos.write(Info.sinew);
				int len = Info.sinew_HF.length;
				for (int i = 0; i < len; i++) {
					dos.writeInt(Info.sinew_HF[i]);
				}
				byte[] beValue = bos.toByteArray();
				rs.setRecord(1, beValue, 0, beValue.length);
				toolCloseOutputStream();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			MainThread.postError(e);
			e.printStackTrace();
		}
	}

	public void loadTime() {
		try {
			rs = RecordStore.openRecordStore("Master_3", true);
			if (rs.getNumRecords() > 0) {
				byte[] beValue = rs.getRecord(1);
				toolStartInputStream(beValue);
				y = dis.readInt();
				m = dis.readInt();
				d = dis.readInt();
				h = dis.readInt();
				minu = dis.readInt();
				dis.read(Info.sinew);
				int len = Info.sinew_HF.length;
				for (int i = 0; i < len; i++) {
					Info.sinew_HF[i] = dis.readInt();
				}
				System.out.println("读取Info.sinew:" + Info.sinew[0]);
				toolCloseInputStream();
			} else {

				rs.closeRecordStore();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			MainThread.postError(e);
			e.printStackTrace();
		}
	}
	/**
	 * gameSave
	 */
	public void rsSaveGame() {
		// Clears the new-game flag and saves the model store first, so "Master_1_Mod" is written
		// even if saving "Master_1" fails later.
		isNewGame = false;
		rsSaveModel();
		try {
			rs = RecordStore.openRecordStore("Master_1", true);
			if (rs.getNumRecords() <= 0) {
				//数据分组存储
				toolStartOutputStream();
				int len = Info.rmsOnealValue.length;
				for (int i = 0; i < len; i++) {
					dos.writeInt(Info.rmsOnealValue[i]);
				}
				byte[] beValue = bos.toByteArray();
				rs.addRecord(beValue, 0, beValue.length);
				toolCloseOutputStream();
				//更新礼品数据
				toolStartOutputStream();
				// Each gift row is prefixed with its own length, so rows can differ in size.
				len = Info.giftRecord.length;
				for (int i = 0; i < len; i++) {
					int len1 = Info.giftRecord[i].length;
					dos.writeInt(len1);
					for (int j = 0; j < len1; j++) {
						dos.writeByte(Info.giftRecord[i][j]);
					}
				}
				beValue = bos.toByteArray();
				rs.addRecord(beValue, 0, beValue.length);
				toolCloseOutputStream();
				//记录每个礼品领取的次数
				toolStartOutputStream();
				dos.write(Info.giftCount);
				beValue = bos.toByteArray();
				rs.addRecord(beValue, 0, beValue.length);
				toolCloseOutputStream();
				//记录是否已经触发剧情
				toolStartOutputStream();
				len = rmsOnealEvent.length;
				for (int i = 0; i < len; i++) {
					dos.writeShort(rmsOnealEvent[i]);
				}
				beValue = bos.toByteArray();
				rs.addRecord(beValue, 0, beValue.length);
				toolCloseOutputStream();
				//记录普通道具
				toolStartOutputStream();
				// Item count first, then 3 ints per item (id, type, num). Example: 2 items make 4
				// + 2 * 12 = 28 bytes.
				len = Info.normalItem.size();
				dos.writeInt(len);
				for (int i = 0; i < len; i++) {
					// curProp is reused as scratch for each item and keeps the last item after the
					// loop.
					curProp = (Prop) Info.normalItem.elementAt(i);
					dos.writeInt(curProp.id);
					dos.writeInt(curProp.type);
					dos.writeInt(curProp.num);
				}
				beValue = bos.toByteArray();
				rs.addRecord(beValue, 0, beValue.length);
				toolCloseOutputStream();
				toolStartOutputStream();
				dos.writeInt(Info.chooseLen);
				dos.writeInt(Info.curOnealId);
				dos.writeInt(Info.curTrainId);
				dos.writeInt(Info.zuanCount);
				dos.writeInt(Info.taskId);
				// teachId is stored as a short, so only its low 16 bits are saved.
				dos.writeShort(Info.teachId);
				// rmsChoose has no length prefix, unlike rmsLayer, rms_equipCount and
				// rms_land_time. A reader has to know its size in advance.
				for (int i = 0; i < Info.rmsChoose.length; i++) {
					dos.writeInt(Info.rmsChoose[i]);
				}
				dos.write(Info.guanKa);
				len = Info.rmsLayer.length;
				dos.writeInt(len);//写入层数
				// Each layer is written as its byte length followed by its bytes, so layers can
				// differ in length.
				for (int i = 0; i < len; i++) {
					//每层有几个属性
					dos.writeInt(Info.rmsLayer[i].length);
					//储存每层
					dos.write(Info.rmsLayer[i]);
				}
				dos.write(Info.rms_picture);
				dos.write(Info.rms_picture_arm);
				dos.write(Info.rms_picture_armor);
				len = Info.rms_equipCount.length;
				dos.writeInt(len);
				for (int i = 0; i < len; i++) {

					dos.writeShort(Info.rms_equipCount[i]);
				}
				dos.write(Info.personUse);
				len = Info.rms_land_time.length;
				dos.writeInt(len);
				for (int i = 0; i < len; i++) {
					dos.writeInt(Info.rms_land_time[i]);
				}
				dos.writeInt(Info.landCount);
				dos.writeInt(Info.prizeCount);
				dos.writeByte(Info.JianState);
				beValue = bos.toByteArray();
				rs.addRecord(beValue, 0, beValue.length);
				toolCloseOutputStream();
				toolStartOutputStream();
				len = Info.equip.length;
				for (int i = 0; i < len; i++) { //遍历装备将对应的数据存储
					//根据类别不同写入不同类别数据
					switch (Info.equip[i].type) {
					case 0:
						dos.writeInt(Info.equip[i].id);
						dos.writeInt(Info.equip[i].type);
						dos.writeInt(Info.equip[i].part);
						dos.writeInt(Info.equip[i].level);
						dos.writeInt(Info.equip[i].def);
						break;
					case 1:
						dos.writeInt(Info.equip[i].id);
						dos.writeInt(Info.equip[i].type);
						dos.writeInt(Info.equip[i].part);
						dos.writeInt(Info.equip[i].level);
						dos.writeInt(Info.equip[i].wap);
						dos.writeInt(Info.equip[i].map);
						break;
					}
				}
				beValue = bos.toByteArray();
				rs.addRecord(beValue, 0, beValue.length);
				toolCloseOutputStream();
			} else {
				//数据分组存储
				toolStartOutputStream();
				int len = Info.rmsOnealValue.length;
				for (int i = 0; i < len; i++) {
					dos.writeInt(Info.rmsOnealValue[i]);
				}
				byte[] beValue = bos.toByteArray();
				rs.setRecord(1, beValue, 0, beValue.length);
				toolCloseOutputStream();
				//更新礼品数据
				toolStartOutputStream();
				len = Info.giftRecord.length;
				for (int i = 0; i < len; i++) {
					int len1 = Info.giftRecord[i].length;
					dos.writeInt(len1);
					for (int j = 0; j < len1; j++) {
						dos.writeByte(Info.giftRecord[i][j]);
					}
				}
				beValue = bos.toByteArray();
				rs.setRecord(2, beValue, 0, beValue.length);
				toolCloseOutputStream();
				//记录每个礼品领取的次数
				toolStartOutputStream();
				dos.write(Info.giftCount);
				beValue = bos.toByteArray();
				rs.setRecord(3, beValue, 0, beValue.length);
				toolCloseOutputStream();
				//记录是否已经触发剧情
				toolStartOutputStream();
				len = rmsOnealEvent.length;
				for (int i = 0; i < len; i++) {
					dos.writeShort(rmsOnealEvent[i]);
				}
				beValue = bos.toByteArray();
				rs.setRecord(4, beValue, 0, beValue.length);
				toolCloseOutputStream();
				//记录普通道具
				toolStartOutputStream();
				len = Info.normalItem.size();
				dos.writeInt(len);
				for (int i = 0; i < len; i++) {
					curProp = (Prop) Info.normalItem.elementAt(i);
					dos.writeInt(curProp.id);
					dos.writeInt(curProp.type);
					dos.writeInt(curProp.num);
				}
				beValue = bos.toByteArray();
				rs.setRecord(5, beValue, 0, beValue.length);
				toolCloseOutputStream();
				toolStartOutputStream();
				dos.writeInt(Info.chooseLen);
				dos.writeInt(Info.curOnealId);
				dos.writeInt(Info.curTrainId);
				dos.writeInt(Info.zuanCount);
				dos.writeInt(Info.taskId);
				dos.writeShort(Info.teachId);
				for (int i = 0; i < Info.rmsChoose.length; i++) {
					dos.writeInt(Info.rmsChoose[i]);
				}
				dos.write(Info.guanKa);
				len = Info.rmsLayer.length;
				dos.writeInt(len);//写入层数
				for (int i = 0; i < len; i++) {
					//每层有几个属性
					dos.writeInt(Info.rmsLayer[i].length);
					//储存每层
					dos.write(Info.rmsLayer[i]);
				}
				dos.write(Info.rms_picture);
				dos.write(Info.rms_picture_arm);
				dos.write(Info.rms_picture_armor);
				len = Info.rms_equipCount.length;
				dos.writeInt(len);
				for (int i = 0; i < len; i++) {
					dos.writeShort(Info.rms_equipCount[i]);
				}
				dos.write(Info.personUse);
				len = Info.rms_land_time.length;
				dos.writeInt(len);
				for (int i = 0; i < len; i++) {
					dos.writeInt(Info.rms_land_time[i]);
				}
				dos.writeInt(Info.landCount);
				dos.writeInt(Info.prizeCount);
				dos.writeByte(Info.JianState);
				beValue = bos.toByteArray();
				rs.setRecord(6, beValue, 0, beValue.length);
				toolCloseOutputStream();
				toolStartOutputStream();
				len = Info.equip.length;
				for (int i = 0; i < len; i++) { //遍历装备将对应的数据存储
					//根据类别不同写入不同类别数据
					switch (Info.equip[i].type) {
					case 0:
						dos.writeInt(Info.equip[i].id);
						dos.writeInt(Info.equip[i].type);
						dos.writeInt(Info.equip[i].part);
						dos.writeInt(Info.equip[i].level);
						dos.writeInt(Info.equip[i].def);
						break;
					case 1:
						dos.writeInt(Info.equip[i].id);
						dos.writeInt(Info.equip[i].type);
						dos.writeInt(Info.equip[i].part);
						dos.writeInt(Info.equip[i].level);
						dos.writeInt(Info.equip[i].wap);
						dos.writeInt(Info.equip[i].map);
						break;
					}
				}
				beValue = bos.toByteArray();
				rs.setRecord(7, beValue, 0, beValue.length);
				toolCloseOutputStream();
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			MainThread.postError(e);
			e.printStackTrace();
		}

	}
}
