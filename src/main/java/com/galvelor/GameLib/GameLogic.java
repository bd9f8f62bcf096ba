package com.galvelor.GameLib;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Huo;
import com.galvelor.GameCore.Item;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Prop;
import com.galvelor.GameCore.Snow;
import com.galvelor.GameCore.Tips;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Media;
import com.galvelor.GameTool.Resource;
import com.galvelor.GameTool.Teach;
import com.galvelor.extra.EveryAD;
import com.galvelor.logic.AboutView;
import com.galvelor.logic.Achieve;
import com.galvelor.logic.BossDialog;
import com.galvelor.logic.BossDialog0;
import com.galvelor.logic.DialogView;
import com.galvelor.logic.EquipUpView;
import com.galvelor.logic.GameView;
import com.galvelor.logic.GiftView;
import com.galvelor.logic.LandNewView;
import com.galvelor.logic.LandView;
import com.galvelor.logic.LoadView;
import com.galvelor.logic.MapView;
import com.galvelor.logic.OptionView;
import com.galvelor.logic.PersonView;
import com.galvelor.logic.PictureJie;
import com.galvelor.logic.PictureView;
import com.galvelor.logic.ShopView;
import com.galvelor.logic.SmallMapView;
import com.galvelor.logic.SmsQQView;
import com.galvelor.logic.SmsView;
import com.galvelor.logic.SystemView;
import com.galvelor.logic.TeamLogo;
import com.galvelor.logic.Tip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * 游戏运行逻辑类.用于游戏的运行和帧动画
 * */
public class GameLogic implements Const, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, Runnable {
	public static int OrgMod;
	/** 引擎 */
	public GameView gameView;
	public Resource loader;
	public static Media media;
	public byte townTipState;
	/**
	 * A byte counter holds -128 to 127; one step past 127 wraps to -128.
	 */
	public byte townTipDelay;
	/**
	 * Static, so one value is shared by every GameLogic instance rather than kept per object.
	 */
	public static byte state;
	LinearLayout layout;

	public static SpannableStringBuilder[] cs;

	public static final byte RUN_MOVIE = 1, RUN_DIALOG = 2, RUN_BATTLE = 0;

	public static int mode = 3;

	public static final byte DAY = 0, MONTH = 1, HALLWEEN_SMS = 2;

	/**
	 * Screen states and event codes share this declaration but are separate numberings that reuse
	 * values: TIPS and EDialog are both 3, LOAD and EMovie both 4, GIFT and EcreateWeapon both 22,
	 * ADVIEW_SHOW and EClearEnemy both 31. A value only has meaning within the family it came
	 * from, so never compare a state against an event constant. ELen is 43, one past the largest
	 * event code (EBuildWeaponSms, 42); an event code above 42 needs ELen raised with it.
	 */
	public static final byte TIPS = 3, EDialog = 3, EMovie = 4, LOAD = 4,
			EMoveOneal = 5, MAP = 5, HIDE = 6, EMoveEnemy = 6, SKILL = 7,
			ESetOneal = 7, CHANGE = 8, ESetEnemy = 8, MAIN_MENU = 9,
			ESetNpc = 9, ITEM = 10, ECompare = 1, EMoveCamero = 10,
			NOTICE = 11, ECompareNum = 2, EReturnCamero = 11, TEACH = 12,
			ELoeckCamero = 12, ENormalCamero = 13, FUHUO = 13, EFixCamero = 14,
			ACHIEVE = 14, MENU_TIP = 15, JIAN = 16, ECreateEnemy = 15,
			HU = 17, ESetEnemyValue = 16, JIE = 18, EStopPerson = 18,
			PINGJIA = 32, PRIZE = 23, ECreateNpc = 32, EClearEnemy = 31,
			ECreateItem = 21, EcreateWeapon = 22, GIFT = 22, ZHENGBAN = 19,
			ESetEvent = 19, ENotice = 27, CENEAL = 24, ESetTips = 20, EQUIP = 20,
			SHOP = 25, LOGO = 26, ESetAction = 26, EExitNpc = 25, HIDE1 = 27,
			ESetShk = 28, ESetFaceTo = 29,
			SYSTEM = 30, MAPCHOOSE = 21, ADVIEW_SHOW = 31,
			ESetNpcValue = 33, ESetBoss = 34, ELinkRoom = 35, ELinkTool = 36,
			ETeach = 37, EmoveNpc = 38, EClearNpc = 39, EBuildWeaponSms = 42,
			ELen = 43,
			EChangeEnemyXml = 17;

	/**
	 * These take event codes 23, 24 and 30, which no E-prefixed constant uses. Their values still
	 * collide with PRIZE, CENEAL and SYSTEM.
	 */
	public static final byte eHeOneal = 24, eSanOneal = 23, eSetOnealType = 30;

	public static final byte UN_USE = 0, USED = 1;

	public boolean islock;
	public int buttonLen;

	public byte[] eType;

	public Bitmap[] head;
	public Bitmap kuang;
	Bitmap nangua;

	public Bitmap xue, miss, lv;

	public Bitmap[] beat;
	/** NPC */
	public Npc[] npc;
	Bitmap[] img;
	/** 主角 */
	public Oneal oneal, moJian, kuangZhan, faShi, zuoJi, train, gongShou;

	/** 操作 */
	public boolean isAtt, isMove, isQi, isMove1,
			isEquip, isNpc, isNpcPress, isNewGame;

	Time time;

	public Teach teach;

	public AboutView about;

	public EveryAD ead;
	int adCount;

	public static byte loadType = 1;

	public static byte logoType = 0;

	public static String version = "en";// 版本
	/** 游戏状态 */
	public static short gameState = 0;

	/**
	 * isRun starts true; isClean, isdismiss and isshow start false.
	 */
	public static boolean isClean, isRun = true,
			isdismiss, isshow;

	public PictureView pictureView;

	// 界面变量
	public PictureJie pictureJie, achieveTip;

	/**
	 * ai_len is 38, one past the highest AI code (37), and 8 and 9 have no name. A new AI code at
	 * 38 or above needs ai_len moved with it.
	 */
	public static final byte ai_null = 0, ai_find = 1, ai_stand = 2,
			ai_move_lr = 3, ai_move_ud = 4, ai_ran_lr = 5, ai_ran_ud = 6,
			ai_moive_move = 7, ai_beatt1 = 10, ai_beatt2 = 11, ai_dao = 12,
			ai_fly = 13, ai_escape = 14, ai_beknee1 = 15, ai_beknee2 = 16,
			ai_yun = 17, ai_defense = 18, ai_follow = 19, ai_attact1 = 20,
			ai_attact2 = 21, ai_attact3 = 22, ai_attact4 = 23, ai_attact5 = 24,
			ai_mAttact1 = 25, ai_mAttact2 = 26, ai_mAttact3 = 27,
			ai_mAttact4 = 28, ai_mmAttact1 = 29, ai_mmAttact2 = 30,
			ai_dead = 31, ai_len = 38, ai_npcMove = 33,

			ai_横先靠近 = 34, ai_纵先靠近 = 35,
			ai_横先远离 = 36, ai_纵先远离 = 37,
			ai_move = 32;
	
	public Tip trainTip, onealTip;

	public static final byte subRoomLoading = 1;

	/**
	 * Holds -1 until assigned, which is outside any array's index range.
	 */
	public static int achievement = -1;

	/**
	 * Holds -1 until assigned.
	 */
	public static int saveType = -1;

	public static int zhenMode;

	boolean isTrainXi;

	/** 怪物 */
	Enemy _enemy;

	byte[] ai_actor, ai_count;

	Huo _huo;
	Snow _snow;
	public static byte tempState = 0;
	
	/**
	 * Starts true.
	 */
	public static boolean isTeach = true;

	Bitmap[] bImg, jian;
	/**
	 * The only Bitmap array created at declaration: four entries, each null until filled.
	 */
	public Bitmap[] skill = new Bitmap[4];
	public Bitmap[] headImg;

	public static int tempCount;

	public int jianCount, lian1, lian2, lianCount, lianlevel1, lianlevel2;

	int skillCount, chaoCount, tLianCount;

	boolean isLian, isYun, isZhen, isHuo, isBoss, isOut, isXi,
			isSnow, isChao, killBoss;
	Bitmap lian, pause;

	Effect lianEffect;

	Effect _effect, _effect1;
	
	Effect attEffect;
	public Effect point;
	Effect skill_effect;

	Effect[] roomSign;
	public Bitmap zoomBit;
	/**
	 * Byte counter: incrementing it past 127 wraps to -128.
	 */
	byte zoomCount;

	public int disX, disY;

	private short[][] act_range;
	byte[] map_indx;
	public byte[] room;
	short[] res;
	public int[] CD;
	public int[] cdCount;
	public int[] gird_xy;
	private int grid_width, grid_height;
	public byte grid_count;
	private int grid_addx;
	/**
	 * Slot indices 0 to 8; eveLen (9) is their count.
	 */
	public static final byte eveDoor = 0;
	public static final byte eveSkillLen = 1;
	public static final byte eveCurSection = 2;
	public static final byte eveXuSection = 3;
	public static final byte eveCurMission = 4;// 当前任务
	public static final byte eveCurTech = 5;
	public static final byte eveMainTash = 6;
	public static final byte evePushMod = 7;
	public static final byte eveTips = 8;
	public static final byte eveLen = 9;// 长度
	// --------------------
	public static final byte vleLev = 0;// 等级
	public static final byte vleXP = 1;// 经验
	public static final byte vleHP = 2;// 生命
	public static final byte vleSP = 3;
	public static final byte vleWATT = 4;// 物攻
	public static final byte vleMATT = 5;// 法攻
	public static final byte vleDEF = 6;// 防御
	public static final byte vleLUCK = 7;// 幸运
	public static final byte vleHit = 8;// 命中
	public static final byte vleMiss = 9;// 闪避
	public static final byte vleBJ1 = 10;
	public static final byte vleBJ2 = 11;
	public static final byte vleHPHuiFu = 12;// HP恢复
	public static final byte vleSPHuiFu = 13;// SP恢复
	public static final byte vleSkill1 = 14;
	public static final byte vleSkill2 = 15;
	public static final byte vleSkill3 = 16;
	public static final byte vleSkill4 = 17;
	public static final byte vleZaDiCD = 18;
	public static final byte vleZaDiYun = 19;
	public static final byte vleReduce1 = 20;
	public static final byte vleSPUse = 21;
	public static final byte vleJianTaYun = 22;
	public static final byte vleChaoCD = 23;
	public static final byte vleXuanZhuanCD = 24;
	public static final byte vleReduce2 = 25;
	public static final byte vleReBound = 26;
	public static final byte vleGang = 27;
	public static final byte vleBuQU = 28;
	public static final byte vleReduceSpeed = 29;
	public static final byte vleDu1 = 30;
	public static final byte vleDu2 = 31;
	public static final byte vleZhiLiaoCD = 32;
	public static final byte vleShunCD = 33;
	public static final byte vleTime = 34;
	public static final byte vleHaiBingCD = 35;
	public static final byte vleDun = 36;
	public static final byte vleAddEXP1 = 37;
	public static final byte vleAddEXP2 = 38;
	public static final byte vleChuanXinCD = 39;
	public static final byte vleDong1 = 40;
	public static final byte vleDong2 = 41;
	public static final byte vleRan1 = 42;
	public static final byte vleRan2 = 43;
	public static final byte vleAddDrop = 44;
	public static final byte vleAddSkill = 45;
	public static final byte vleXiXue = 46;
	public static final byte vleAddMoneyDrop1 = 47;
	public static final byte vleMoney = 48;
	public static final byte vleLEN = 49;

	/**
	 * Blank final: Java requires every constructor to assign it exactly once, and it cannot change
	 * afterwards.
	 */
	public final byte RMS_FIRST;

	public final byte RMS_OTHERS;

	int dis_x1;
	public int[][][] aiData, aiEnemyData;
	int[] tempAi;
	/**
	 * subLen (34) also counts subMapCount through subAchievementCount (27 to 33), which are
	 * declared separately below. Index 1 has no name.
	 */
	public static final byte subMod = 0, subToll = 2, subRoom = 3,
			subDoor = 4, subNextToll = 5, subNextRoom = 6, subNextDoor = 7,
			subNextX = 8, subNextY = 9, subShk = 10, subFree = 11, subSlw = 12,
			subClr = 13, subFilmNum = 14, subFilmTime = 15, subRun = 16,
			subLoadRun = 17, subIsPush = 18, subMapX = 19, subMapY = 20,
			subIsMap = 21, subDalogID = 22, subWordID = 23, subWordCount = 24,
			subChangeRoom = 25, subMissTime = 26, subLen = 34;
	public static final byte subMapCount = 27, subMovieCount = 28,
			subNotice = 29, subNoticeCount = 30, subFlickCount = 31,
			subFlickCount1 = 32, subAchievementCount = 33;

	public DialogView dialog;

	public static byte[] Resp;

	short[] distance;
	int[] data;
	/**
	 * Static with 20 fixed entries, so all instances share one copy and indices run from 0 to 19.
	 */
	public static int[] orgGameState = new int[20];

	/**
	 * Raw Vector: elements come back as Object and need a cast. Vector methods are synchronized.
	 */
	public Vector enemy;
	/**
	 * Raw Vectors: each get needs a cast to the stored type.
	 */
	Vector effAdor, effBatt, effCount, effBuff;// 特效
	Vector item;

	Vector itemEffect;
	byte[] gold_Idx;

	Vector roomEf, roomEf2;

	byte mapControl;
	int[][] eventList;

	public ByteArrayInputStream bis;
	public DataInputStream dis;

	public ByteArrayOutputStream bos;
	public DataOutputStream dos;

	Bitmap giftMap, equipMap;

	public SmsView sms;
	public SmsQQView smsqq;

	public Bitmap lan;

	boolean signBool;

	boolean hide;

	public MapView mapView;
	public SmallMapView smallMapView;

	public Bitmap teamLogo;
	View trains;

	public PersonView personView;
	/**
	 * Event code 41; in the event numbering, 40 has no name.
	 */
	public static final byte EShowSms = 41;

	public short[] zoomByte;

	public boolean signBool1, signBool2;

	private byte[] shkX;
	private byte[] shkY;

	private int[] cBtoW;
	private int cGreen, cBlue, cPurple, cOrange;

	private int[] levelColor;

	/**
	 * Byte counters wrap from 127 to -128 if stepped past the top.
	 */
	public byte lockType, lockCount, lockCount1;

	public static int[] buttonXY;

	public static byte jianLen = 4;

	public static int[] count;

	byte[] moveMin;
	private byte[] be_act;

	boolean isFind;

	int attDelay;

	int zLen;

	int mark;

	public byte[] eName;
	public byte[] eNormalGrowFactor, eBossGrowFactor;

	int[] PAdd;

	public static short[] gameRes;
	public static int loadCount;
	public static int loadLen;
	public static short[] rmsOnealEvent;
	/**
	 * Static and false until set, shared across instances.
	 */
	static boolean THREAD = false;

	boolean HalloweenControl;
	Person _person;
	byte _xx;
	public Achieve achieve;
	int bMoveb;
	int bMovel;
	int bMover;
	int bMovet;
	public Bitmap ba;
	public Bitmap backGround;
	public BossDialog bossDialog;
	public BossDialog0 bossDialog0;
	public byte[] boss_WT;
	byte chaoType;
	public int cleanCount;
	boolean cleanOneal;
	Item curItem;
	public int curKeyX;
	public int curKeyY;
	public Npc curNpc;
	Prop curProp;
	Tips curtip;
	public int d;
	boolean echeck;
	byte effId;
	public EquipUpView equipUpView;
	public Bitmap exit;
	public byte fuType;
	public GiftView gift;
	private int[] grids;
	public int h;
	public Tip hu;
	boolean isZoom;
	public byte jianState;
	public LandView land;
	public LandNewView landNew;
	boolean linkRoom;
	public boolean linkToll;
	public LoadView load;
	public TeamLogo logo;
	public int m;
	public VideoView mVideoView;
	public int mapX;
	public int mapY;
	public int minu;
	int moveL;
	int moveR;
	byte npcStop;
	boolean okUse;
	boolean onealAtt;
	public OptionView option;
	public int pictureId;
	public int pointX;
	public int pointY;
	int rate;
	public byte rmsState;
	public byte[] roomCount;
	/**
	 * RecordStore keeps each record as a byte array, so values are written to and read from bytes.
	 */
	private RecordStore rs;
	public ShopView shop;
	public byte switchId;
	public SystemView system;
	long t1;
	long t2;
	public byte tCount;
	public byte tCount1;
	public boolean tFlag;
	Thread th;
	boolean trainAtt;
	public boolean trainDead;
	int trainEnemyId;
	int trainSelect;
	public boolean trainSuo;
	public byte[] train_actor;
	public byte[] train_count;
	boolean transFlag;
	public int y;
	int zhenCount;
	/**
	 * Starts at -1, which is not a valid array index, so test it before indexing with it.
	 */
	public int curNpcId = -1;
	public short sectt = 0;
	public short sectl = 0;
	public short sectr = 0;
	public short sectb = 0;
	public short movet = 0;
	public short movel = 0;
	public short mover = 0;
	public short moveb = 0;
	/**
	 * Starts true.
	 */
	public boolean isJian = true;
	public int[] yaoCD;
	public int[] yaoCDCount;
	int[] mojianAi;
	boolean isAttactOk;
	boolean[] beAtt;
	short[][] beEffact;
	int enemyId;
	int[] dir_atk;
	int[] dir_type;
	public short[][] trainRange;
	public short[][] trainRange1;
	public int[][] Range;
	public int delayCount;
	public int delayType;
	public byte len;
	Vector t;
	Vector ef;
	private int t_size;
	private int l_size;
	private int r_size;
	short[] frameZ;
	short[] effectFrame;
	public boolean isCloseDoor;
	public boolean isPushEnemy;
	int enemyCount;
	private int curtoonFrame;
	public byte screenDelay;
	public Handler handler;
	int[] delayList;
	Runnable r;
	public Vector bossItem;
	Vector tips;
	public int tipCount;
	public int tipCount1;
	Vector wz;
	public int wzCount;
	int[] raw;
	int lianX;
	int lianY;
	int achieveCount;
	int outTime;
	int outDelay;
	public int tabEquipSelect;
	public int equipSelect;
	public int tabGiftSelect;
	public int giftSelect;
	public boolean isGift;
	byte[] range;
	short temp_dis;
	public byte hitLevel;
	public byte[] percentLevel;
	public byte[] hitArray;
	byte[] npcPress;
	Runnable clearRun;
	public byte[] Halloween;
	public byte HalloweenType;
	public int HalloweenCount;
	private int[] menuId;
	private View.OnClickListener[] menuItemListener;
	Vector snow;
	Vector huo;
	public Vector eNode;
	public Camera GameCamera;
	public GameLogic logic;

}
