/*
 * Holds the game's shared static state: fixed tuning values, tables read from data files,
 * per-sprite tables indexed by xml id, the current map and room, saved progress, purchase
 * statistics and cached Bitmaps. Flat tables are read with a stride from the matching ...Len
 * value, as in id * armLen + column or style * onealValueLen + offset; pSize stores height at xml
 * * 2 and width at xml * 2 + 1, so xml 4 reads 96 and 64. Arrays sized from a Len field keep their
 * length if that field changes later, and a Len field must stay declared above any initializer
 * that names it, just as sinew copies sinewMax at load. taskTip holds two values per mission, so
 * its 46 values cover the 23 of taskLen. Stamina climbs from 0 to sinewMax in 100 / stepHF = 20
 * steps of stepM minutes, 120 minutes in all.
 */
package com.galvelor.GameLib;

import java.util.Vector;

import android.graphics.Bitmap;

import com.galvelor.GameCore.Prop;

/**
 * Static game data shared by the logic and the dialogs: the tables Resource reads from /data, the
 * tables of the current map and of each sprite, the saved progress, and the fixed values below,
 * which no data file holds. Strides ("...Len") are the values a line of the matching data file.
 */
public class Info {
	// ---- initial values that no data file holds ----
	/**
	 * Sprite ids 0..41: heroes 0..3, enemies 4..34, mount 35, drops 36, effects 37, npcs 38, signs
	 * 39, summons 40 and 41.
	 */
	public static int xmlLen = 42;
	/** talents of each hero (lines of gift0..3.data) */
	public static int[] recordLen = { 16, 16, 16, 16 };
	/** values of a hero in rmsOnealValue (GameLogic.vleLEN) */
	public static int onealValueLen = 49;
	/** 5 slots of each of the 4 heroes */
	public static int equipLen = 20;
	/** maps 0..22; the last stage is open from the start */
	public static int guanKaLen = 23;
	/** missions (lines of taskStr.utf) */
	public static int taskLen = 23;
	/** lines of achieve.data */
	public static int achievementTotalCount = 13;
	/** achievement counters */
	public static int achievementCountLen = 10;
	/** values a line in achieve.data */
	public static int achievementLen = 8;
	/** values a line in armInfo.data (9 values, then five attribute pairs) */
	public static int armLen = 19;
	/** values a line in armorInfo.data */
	public static int armorLen = 19;
	/** values a line in picture_arm.data: (id, icon) of 4 heroes */
	public static int picture_armLen = 8;
	/** values a line in picture_armor.data */
	public static int picture_armorLen = 8;
	/** values a line in pictureInfo.data */
	public static int pictureInfoLen = 3;
	/** values a line in normalInfo.data */
	public static int normalLen = 3;
	/** values a line in fValue.data */
	public static int fValueLen = 5;
	/** 16 hero acts of 9 values in oActEffect.data */
	public static int oActEffectLen = 144;
	/** 18 enemy acts of 9 values in eActEffect.data */
	public static int eActEffectLen = 162;
	/** values a line in sound.data */
	public static int soundInfoLen = 3;
	/** values a line in sfx.data */
	public static int effectSoundLen = 3;
	/** values a line in gift0..3.data */
	public static int giftLen = 13;
	/** values a tutorial step in teachInfo.data */
	public static int teachLen = 6;
	/** values a line in enemyFenBu.data: 5 layers of 4 */
	public static int enemyFenBuLen = 20;
	/** values a line in bossDropInfo.data */
	public static int bossDropInfoLen = 2;
	/** values a line in goldDropInfo.data */
	public static int goldDropInfoLen = 2;
	/** values a line in landArea.data */
	public static int landAreaLen = 4;
	/** height and width of each xml id */
	public static int[] pSize = {
			100, 64, 100, 64, 100, 64, 100, 64, 96, 64, 96, 64, 96, 64, 96, 64, 96, 64, 96, 64, 96,
			64, 96, 64, 96, 64, 96, 64, 96, 64, 96, 64, 96, 64, 160, 128, 96, 64, 96, 64, 96, 64,
			96, 64, 96, 64, 96, 64, 96, 64, 96, 64, 96, 64, 96, 64, 96, 64, 96, 64, 160, 128, 96,
			64, 160, 128, 96, 64, 96, 64, 100, 128, 32, 32, 96, 96, 100, 64, 48, 64, 48, 48, 48, 48 };
	/** resources of each hero: sprite, sheet, weapon sheet */
	public static int[][] onealImg = { { 200, 4, 135 }, { 201, 5, 136 }, { 202, 6, 137 },
			{ 203, 7, 138 } };
	/** weapon sheet of each hero, /pic/<armId>_<weapId>.png */
	public static int[] armId = { 135, 136, 137, 138 };
	/** weapon tier shown by each hero */
	public static byte[] weapId = new byte[4];
	/** riding maps */
	public static int[] qi = { 22 };
	/** skill cooldowns while riding */
	public static int[] qiCD = { 60, 90, 120, 150 };
	/** skill strength while riding, in hundredths */
	public static int[] qiJi = { 100, 120, 150, 200 };
	/** skill cooldowns in ticks by hero */
	public static int[][] cdTotal = { { 60, 90, 120, 150 }, { 60, 90, 120, 150 },
			{ 60, 90, 120, 150 }, { 60, 90, 120, 150 } };
	/** skill mana in percent of MAXSP by hero */
	public static byte[][] haoLan = { { 10, 15, 20, 25 }, { 10, 15, 20, 25 }, { 10, 15, 20, 25 },
			{ 10, 15, 20, 25 } };
	/** hit pause of each hero skill (none) */
	public static int[] freeTime = new int[16];
	/** boss attack sign by level band */
	public static int[] atkSign = { 0, 1, 2, 3, 4 };
	/** system menu entries open: status, equip, talents, missions, codex, system */
	public static int[] sign = { 1, 0, 0, 0, 0, 1 };
	public static int[] skillOpen = { 1, 1, 1, 1 };
	/** world map region (1..5) and stage - 1 of each mission */
	public static int[] taskTip = {
			1, 0, 3, 1, 2, 2, 3, 3, 1, 4, 2, 5, 4, 6, 1, 7, 3, 8, 2, 9, 5, 10, 4, 11, 3, 12, 1, 13,
			2, 14, 4, 15, 2, 16, 1, 17, 5, 18, 3, 19, 5, 20, 3, 21, 4, 11 };
	/** diamonds a riding-map boss gives, and the rare amount */
	public static int[] zuan_given = { 1, 5 };
	public static int[] choosedId = { -1, -1 };
	public static byte[] personChoose = { 0, 1, 2, 3 };
	public static byte[] personUse = new byte[4];
	/** text colour of each grade */
	public static int[] propLevelColor = { 0xffffffff, 0xff00ff36, 0xff00c6ff, 0xffa200ff,
			0xffff8400, 0xffff00ff, 0xff00ffff };
	/** purchase statistics of the 8 offers */
	public static int[] eachGoldCount = new int[8];
	/**
	 * Parallel to eachGoldCount, one float per offer, so index i of each array refers to the same
	 * offer.
	 */
	public static float[] eachGoldDollar = new float[8];
	/**
	 * The count and float pair for the eight diamond offers, indexed like the gold arrays.
	 */
	public static int[] eachZuanCount = new int[8];
	public static float[] eachZuanDollar = new float[8];
	public static int[] eachSpendZuan = new int[8];
	/** display density; MainThread sets the device value */
	public static float density = 1.5f;
	/** stamina of each hero */
	public static byte sinewMax = 100;
	/** stamina regained a step */
	public static int stepHF = 5;
	/** minutes a step */
	public static int stepM = 6;
	/** stamina bought for sinewZuan diamonds */
	public static int sinewCount = 50;
	/**
	 * With sinewCount 50, one diamond buys 10 stamina.
	 */
	public static int sinewZuan = 5;
	/** stamina a stage costs */
	public static int useUsual = 10;
	/** stamina the last layer costs */
	public static int useBoss = 20;
	/** enemy levels added by each layer */
	public static int stepLevel = 2;
	/** tutorial pointer offset */
	public static byte teachWidth = 30;
	/**
	 * The vertical counterpart of teachWidth.
	 */
	public static byte teachHeight = 30;
	/** days of the login reward */
	public static int prizeMax = 7;
	/** rich drops of the riding map */
	public static int shuaMax = 3;

	// ---- filled by Resource, GameLogic, GameView and the dialogs ----
	public static short[][] _act;
	/**
	 * _att and _bea hold 4 values per frame: a box's left, top, right and bottom. A null entry for
	 * an xml id leaves Unit with no attack box and a body box taken from the sprite size.
	 */
	public static short[][] _att;
	public static short[][] _bea;
	/**
	 * Module table for each xml id, 5 values per module, ranged by frm.
	 */
	public static short[][] _frm;
	/** sized as a new game sizes it: a save continued in a new process is read into it */
	public static int[] achievementCount = new int[achievementCountLen];
	/**
	 * Read with stride achievementLen, one line per achievement.
	 */
	public static int[] achievementInfo;
	/** sized as a new game sizes it: a save continued in a new process is read into it */
	public static byte[] achievementRms = new byte[achievementTotalCount];
	public static String[] achievementStr;
	/**
	 * Action table for each xml id, 4 values per action; a null entry makes every action of that
	 * sprite missing in Unit.
	 */
	public static short[][] act;
	public static byte[] Acteffect;
	public static byte[][] armDrop;
	/**
	 * armLen values per weapon; column 8 is the grade Prop reads.
	 */
	public static int[] armInfo;
	public static String[] armName;
	public static byte[][] armorDrop;
	/**
	 * armorLen values per armour piece, with the grade also in column 8.
	 */
	public static int[] armorInfo;
	public static String[] armorName;
	public static byte[] baInfo;
	public static int beOnealSelect;
	public static int beTrainSelect;
	/**
	 * Two values per line, read as a pair at i * 2.
	 */
	public static byte[] bossDropInfo;
	public static int[] bossInfo;
	public static String[] captionStr;
	/**
	 * Static Bitmaps stay reachable as long as the class is loaded, so each image held here stays
	 * in memory until it is replaced or nulled.
	 */
	public static Bitmap choose;
	public static int chooseLen;
	public static Bitmap[] countImg;
	public static Bitmap[] countSign;
	public static int curGuanKaId;
	public static int curOnealId;
	public static int[][] curtoonData;
	public static int curTrainId;
	public static byte[][] diffLv;
	public static Bitmap[] DigMap;
	public static String[] DigName;
	public static int[][] DlgInfo;
	public static String[][] DlgStr;
	public static short[] eActEffect;
	public static short[] effectSound;
	public static short[] effectWidth;
	public static short[] Emove_idx;
	public static byte[] enemy_idx;
	public static byte[] enemy_ned;
	/**
	 * enemyFenBuLen values per line, with layer k at offsets k * 4 to k * 4 + 3.
	 */
	public static byte[] enemyFenBu;
	public static short[] enemyInfo;
	public static byte[][] EnemyList;
	public static Prop[] equip;
	public static byte[] equipTemp = new byte[3];
	public static short[] eSound;
	public static int[][] eValue;
	public static int[][][] event;
	public static int FontHeight;
	public static int FontWidth;
	/**
	 * Two values per frame, the first and end of its modules in _frm, which Unit._draw hands on.
	 */
	public static short[][] frm;
	public static short[] fValue;
	public static byte[] giftCount;
	/**
	 * One table per hero, with giftLen values per talent line and recordLen lines.
	 */
	public static short[][] giftInfo;
	public static byte[][] giftRecord;
	public static String[] giftStr;
	public static byte[] giftTemp = new byte[3];
	public static byte[] goldDropInfo;
	/** sized as a new game sizes it: a save continued in a new process is read into it */
	public static byte[] guanKa = new byte[guanKaLen];
	public static byte[] headCount;
	public static int JianState;
	public static short[] landArea;
	public static int landCount;
	public static short[][] landInfo;
	/** days logged in a row, less one; -1 = never logged in */
	public static int landNewCount = -1;
	public static int landReceive;
	public static int landState;
	public static byte[] layer;
	public static int[] level;
	public static short[][] loadRes;
	public static String[] loadTip;
	public static int map1Level;
	public static byte[] mapCount;
	public static byte[] mapData;
	public static byte[][] mapEnemyList;
	public static byte mapLevel;
	public static short[][][] mapModule;
	public static String[] mapName;
	public static short[][][] module;
	public static Bitmap money;
	public static short[][] moveR;
	public static short[] normalInfo;
	/**
	 * A raw Vector, so each element must be cast when read.
	 */
	public static Vector normalItem;
	public static String[] normalName;
	public static short[] oActEffect;
	public static byte[] oneal_idx;
	/**
	 * Stride 10 per style: Oneal.value indexes style * 10 + stat and style * 10 + 5 + stat.
	 */
	public static short[] onealInfo;
	public static short[] oSound;
	public static byte[] personId;
	public static int personState;
	public static byte[][] PersonStyle;
	public static byte[] personType;
	/**
	 * The pair for hero h sits at offsets h * 2 and h * 2 + 1 of a line.
	 */
	public static short[] picture_arm;
	public static short[] picture_armor;
	public static byte[][] pictureDrop;
	public static Bitmap[] pictureImg;
	public static short[] pictureInfo;
	public static String[] pictureName;
	public static int pingjia_count;
	public static int pingjia_sign;
	public static int prizeCount;
	public static int QQZhengBan;
	public static short[] rMove_idx;
	public static short[] rms_equipCount;
	/** year, month, day of the last login; -1 = never logged in */
	public static int[] rms_land_time = { -1, -1, -1 };
	public static byte[] rms_picture;
	public static byte[] rms_picture_arm;
	public static byte[] rms_picture_armor;
	public static int[] rmsChoose;
	public static byte[][] rmsLayer;
	/**
	 * Per-hero stat rows, indexed by style * onealValueLen plus a GameLogic.vle offset. Oneal
	 * keeps HP, SP, attack, magic and defence here and reads MAXHP, MAXSP and DEF back.
	 */
	public static int[] rmsOnealValue;
	public static int[][] RoomDoor;
	public static int[][] RoomEffectList;
	public static short[][] RoomInfo;
	public static short[][] RoomLayer0;
	public static short[][] RoomLayer1;
	public static short[][] RoomLayer2;
	public static short[][] RoomLayer3;
	public static short[][] RoomLayer4;
	public static int[][] RoomNpcList;
	public static short[][] RoomRes;
	public static int shuaCount;
	public static int shuaTotalCount;
	public static String[] shuXName;
	/** stamina of each hero, full until a save says otherwise (a new game sets the same) */
	public static byte[] sinew = { sinewMax, sinewMax, sinewMax, sinewMax };
	/** refill timer of each hero's stamina, -1 = idle */
	public static int[] sinew_HF = { -1, -1, -1, -1 };
	public static int skillSelect;
	public static short[] soundInfo;
	public static Bitmap suo;
	public static Bitmap suo1;
	public static Bitmap suo2;
	public static int taskId;
	public static String[] taskStr;
	public static short teachId;
	public static short[][] teachInfo;
	public static String[] teachStr;
	public static int tempSign;
	public static int totalBuyGold;
	public static int totalBuyZuan;
	public static float totalGameDollar;
	public static float totalGoldDollar;
	public static int totalMoney;
	public static int totalSpendEquipGold;
	public static int totalSpendGold;
	public static int totalSpendZuan;
	public static int totalZuan;
	public static float totalZuanDollar;
	public static String[] umEventId;
	public static int[][] umEventInfo;
	public static byte[][] umRms;
	public static byte[] umValue;
	public static Bitmap yin;
	public static Bitmap zuan;
	public static int zuanCount;
}
