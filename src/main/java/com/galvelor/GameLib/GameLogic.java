package com.galvelor.GameLib;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.galvelor.GameCore.Unit;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Key;
import com.galvelor.GameTool.Media;
import com.galvelor.GameTool.Node;
import com.galvelor.GameTool.Resource;
import com.galvelor.GameTool.Teach;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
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
import com.galvelor.logic.MenuTip;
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
import com.playphone.magicsword.MainThread;
import com.playphone.magicsword.PlayPhoneTool;
import com.wild.blood.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * 游戏运行逻辑类.用于游戏的运行和帧动画
 * */
public class GameLogic implements Const, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, Runnable {
	public static int OrgMod;
	/** 引擎 */
	public GameView gameView;
	public Resource loader;
	/**系统音乐*/
	public static Media media;
	public byte townTipState;
	public byte townTipDelay;
	public static byte state;
	LinearLayout layout;

	public static SpannableStringBuilder[] bossItemText;

	public static final byte RUN_MOVIE = 1, RUN_DIALOG = 2, RUN_BATTLE = 0;

	/******** 系统逻辑变量 ********/
	public static int mode = 3;

	public static final byte DAY = 0, MONTH = 1, HALLWEEN_SMS = 2;

	/**
	 * Screen states and event codes share this declaration but are separate numberings that reuse
	 * values: TIPS and EDialog are both 3, LOAD and EMovie both 4, GIFT and EcreateWeapon both 22,
	 * ADVIEW_SHOW and EClearEnemy both 31. A value only has meaning within the family it came
	 * from, so never compare a state against an event constant. ELen is 43, one past the largest
	 * event code (EBuildWeaponSms, 42); an event code above 42 needs ELen raised with it. The
	 * screen states are the messages doHandler posts to handler, which opens the matching screen.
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

	public byte[] eType;

	public Bitmap[] head;
	/**遮罩框*/
	public Bitmap kuang;
	Bitmap nangua;

	public Bitmap xue, miss, lv;

	public Bitmap[] beat;
	/** NPC */
	public Npc[] npc;
	Bitmap[] snowHuoImg;
	/** 主角 */
	public Oneal oneal, moJian, kuangZhan, faShi, zuoJi, train, gongShou;

	/** 操作 */
	public boolean isAtt, isMove, isQi, isMove1,
			isEquip, isNpc, isNpcPress, isNewGame;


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

	public static int baseLoadLen;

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
	byte zoomCount;

	public int disX, disY;

	private short[][] act_range;
	short[] mapRes;
	public int[] grid_xy;
	private int grid_width, grid_height;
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
	int[] aiRates;
	/**
	 * Static with 20 fixed entries, so all instances share one copy and indices run from 0 to 19.
	 */
	public static int[] orgGameState = new int[20];

	public Vector enemy;
	Vector effAdor, effBatt, effCount, effBuff;// 特效
	Vector item;

	Vector itemEffect;


	byte mapControl;
	int[][] eventList;

	public ByteArrayInputStream bis;
	public DataInputStream dis;

	public ByteArrayOutputStream bos;
	public DataOutputStream dos;

	/**礼物图*/
	Bitmap giftMap, equipMap;

	public SmsView sms;
	public SmsQQView smsqq;

	public Bitmap lan;

	boolean pingjiaReady;

	boolean hide;

	public MapView mapView;
	public SmallMapView smallMapView;

	public Bitmap teamLogo;
	View progressBar;

	public PersonView personView;
	/**
	 * Event code 41; in the event numbering, 40 has no name.
	 */
	public static final byte EShowSms = 41;


	public boolean newGameStarted, backFromStage;




	public byte lockType, lockCount, lockCount1;

	public static int[] buttonXY;

	public static byte jianLen = 4;

	/**
     * Slots in use here: [0] game mode, [3] current room, [4] door index, [5..7] door data, [8..9]
     * spawn point, [10..13] screen effect timers, [16] tick counter, [29..30] notice.
     */
	public static int[] count;

	private byte[] be_act;

	boolean isFind;



	int mark;



	/**资源编号*/
	public static short[] gameRes;
	public static int loadCount;
	public static int loadLen;
	/**
     * [0] is the next room id, or -1 for none. [1] set to 1 sends a finished stage back to town.
     */
	public static short[] rmsOnealEvent;
	static boolean THREAD = false;

	boolean HalloweenControl;
	Person _person;
	byte markOffset;
	public Achieve achieve;
	int bMoveb;
	int bMovel;
	int bMover;
	int bMovet;
	public Bitmap ba;
	public Bitmap backGround;
	/**对话框*/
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
	public int sinewDay;
	boolean echeck;
	byte effId;
	public EquipUpView equipUpView;
	public Bitmap exit;
	public byte fuType;
	public GiftView gift;
	private int[] grids;
	public int sinewHour;
	public Tip hu;
	boolean isZoom;
	public byte jianState;
	public LandView land;
	public LandNewView landNew;
	boolean linkRoom;
	public boolean linkToll;
	public LoadView load;
	public TeamLogo logo;
	public int sinewMonth;
	public VideoView mVideoView;
	/** 主角位置 */
	public int mapX;
	public int mapY;
	public int sinewMinute;
	int moveL;
	int moveR;
	byte npcStop;
	boolean okUse;
	boolean onealAtt;
	public OptionView option;
	public int pictureId;
	public int pointX;
	public int pointY;
	/***通用随机数****/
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
	long freeBytes;
	long t2;
	public byte tCount;
	public byte tCount1;
	public boolean tFlag;
	Thread th;
	boolean trainAtt;
	public boolean trainDead;
	/**
     * Index into enemy of the target that train is chasing; -1 means none.
     */
	int trainEnemyId;
	int trainSelect;
	public boolean trainSuo;
	public byte[] train_actor;
	public byte[] train_count;
	boolean showProgress;
	public int sinewYear;
	/**摇晃量*/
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
	boolean isAttactOk;
	private int t_size;
	private int l_size;
	private int r_size;
	public boolean isCloseDoor;
	public boolean isPushEnemy;
	private int curtoonFrame;
	int achieveCount;
	public boolean isGift;
	public byte hitLevel;
	public byte HalloweenType;
	Vector snow;
	Vector huo;
	/**血泡集合**/
	public Vector eNode;
	public Camera GameCamera;
	public GameLogic logic;

	/*
	 * Holds the game's runtime state and turns numbered handler messages into dialogs and screens.
	 */
	/**
	 * Holds 23 entries, the same count as map_indx.
	 */
	public byte[] room = new byte[]{1,4,3,4,4,5,4,4,5,6,5,4,5,3,4,6,4,3,4,8,5,9,4};


	public int[] CD = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};  //8个技能Cd
	public int[] cdCount = new int[]{-1,-1,-1,-1}; // 技能cd计数
	public int[] yaoCD = new int[]{-1,-1,-1,-1}; //4个药水Cd
	public int[] yaoCDCount = new int[]{-1,-1}; //2个药水Cd计数
	
	private int menuId[] = { R.id.newGame, R.id.option,R.id.about };
	/**
	 * The index passed to clickView matches the position in menuId: 0 new game, 1 option, 2 about.
	 * Reorder both arrays together.
	 */
	private View.OnClickListener[] menuItemListener = new View.OnClickListener[]{
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("onClick \u5f00\u59cb\u6e38\u620f");
					clickView(0);
				}
			},
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("onClick \u8bbe\u7f6e");
					clickView(1);
				}
			},
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("onClick \u5173\u4e8e");
					clickView(2);
				}
			}};
	public byte bossWTLen = 7;
	byte[] map_indx = new byte[] { 5,1,0,4,0,1,4,2,
			1,0,4,3,2,0,1,4,2,4,1,3,0,3,0 };
	byte[] moveMin = new byte[]{100,80,0,0};
	public byte grid_count = 3;
	private int grid_addx = 30;
	boolean[] beAtt = new boolean[3];
	short[][] beEffact = new short[][]{{0,0,3},{1,2,3}};
	int zLen = 6;
	int enemyId = -1;
	int dis_x1 = 100000;
	//四套AI
		public int[][][] aiData = new int[][][]{ //AI决策
			{
				{50,25,100,26,150,27,200,25},
				{90,10,0,0,100,0,0,0,0,50,50},
				{30,2,210,25,0},
				{30,70,210,30,0},
				{30,100,300,30,0},
				{30,20,350,20,0},
				{},
				{30,50,10},
				{30,50,10},
				{30},
				{30},
				{150,100,100,50}
			},
			{
				{50,26,100,28,150,27,200,25},
				{90,10,0,0,100,0,0,0,0,50,50},
				{30,50,230,30,0},
				{30,80,260,30,0},
				{30,0,600,400,0},
				{30,0,180,30,0},
				{30,0,600,400,0},
				{30,50,10},
				{30,50,10},
				{30},
				{30},
				{150,100,100,50}
			},
			{
				{50,25,100,28,150,25,200,28},
				{80,20,0,0,100,0,0,0,0,50,50},
				{50,200,800,20,10},
				{30,100,800,30,0},
				{30,0,800,480,0},
				{30,0,800,480,0},
				{30,250,380,30,0},
				{30,50,10},
				{30,50,10},
				{30},
				{30},
				{150,100,100,50}
			},
			{
				{50,25,100,28,150,25,200,28},
				{85,15,0,0,100,0,0,0,0,50,50},
				{30,200,800,20,0},
				{30,200,800,20,0},
				{30,0,380,30,0},
				{30,0,380,30,0},
				{30,200,350,30,0},
				{30,50,10},
				{30,50,10},
				{30},
				{30},
				{200,80,80,40}
			}};
		/**
		 * Same shape as aiData: four sets of 12 rows with differing lengths, and the seventh row
		 * of the first set is empty.
		 */
		public int[][][] aiEnemyData = new int[][][]{ //敌人AI
			{
				{50,25,100,26,150,27,200,25},
				{100,0,0,0,100,0,0,0,0,50,50},
				{30,0,240,30,0},
				{30,70,240,30,0},
				{30,300,400,30,0},
				{30,20,350,20,0},
				{},
				{30,50,10},
				{30,50,10},
				{30},
				{30},
				{150,100,100,50}
			},
			{
				{50,25,100,27,150,25,200,27},
				{80,8,6,6,100,0,0,0,0,50,50},
				{30,50,230,30,0},
				{30,80,260,30,0},
				{30,0,600,400,0},
				{30,0,180,30,0},
				{30,0,600,400,0},
				{30,50,10},
				{30,50,10},
				{30},
				{30},
				{150,100,100,50}
			},
			{
				{50,25,100,28,150,20,200,28},
				{50,12,19,19,100,0,0,0,0,50,50},
				{30,200,800,30,0},
				{30,200,800,30,0},
				{30,0,800,480,0},
				{30,0,800,480,0},
				{30,220,320,30,0},
				{30,220,20},
				{30,220,20},
				{30},
				{30},
				{150,100,100,50}
			},
			{
				{50,25,100,20,150,25,200,28},
				{70,4,13,13,100,0,0,0,0,50,50},
				{30,200,800,20,0},
				{30,200,800,20,0},
				{30,0,380,30,0},
				{30,0,380,30,0},
				{30,200,350,30,0},
				{30,210,20},
				{30,210,20},
				{30},
				{30},
				{200,80,80,40}
			}};
	int[] aiDataRow = new int[]{2,2,2,2,2,3,4,5,6};
	public short[][] trainRange = new short[][]{{220,40,100,20},{190,40,100,20},{800,20,40,25,150,20,40,20},
			{800,20,60,20,400,20,10,25}};
	public short[][] trainRange1 = new short[][]{{160,15,100,20},{150,15,100,20},{600,20,40,25,150,20,40,20},
			{600,20,40,20,600,20,20,25}};
	public int[][] Range = new int[][]{{220,35,-70,0},{190,40,30,0},{800,20,30,10},{800,20,30,0},{230,60,-30,0}};
	/**
	 * dir_atk and dir_type hold the same two signs in opposite order.
	 */
	int[] dir_atk = {1,-1};
	int[] dir_type = {-1,1};
	Vector drawList = new Vector();
	Vector ef = new Vector();
	Vector roomEf = new Vector();
	Vector roomEf2 = new Vector();
	int[] PAdd = {12,8};
	int[] mojianAi = {20,21,22,23,24};
	public byte[] eName = new byte[]{32,33,34,35,36,37,38,11,23,39,20,24,21,22,13,19,40,41,42,28,16,12,26,
			14,18,15,25,29,27,9,17};
	short[] frameZ = new short[]{80,80,50,40,45,50,50,78,50,78,74,38,125,30,78,50,125,120,45,50,50,30,
			78,74,50,80,38,125,125,80,120,50,120,85,85,200,40,40,40,40,30,30};
	short[] effectFrame = new short[0];
	private byte[] shkX = new byte[]{0,0,20,-20};
	private byte[] shkY = new byte[]{20,-20,0,0};
		int enemyCount = 5;
		
		private int[] cBtoW = new int[]{0,0xffffff};
		private int cGreen = 0x00ff36;
		private int cBlue = 0x00c6ff, cPurple = 0xa200ff, cOrange = 0xff8400;
		/**
		 * The first five entries equal cBtoW[1], cGreen, cBlue, cPurple and cOrange, in that
		 * order.
		 */
		private int[] levelColor = new int[]{0xffffff,0x00ff36,0x00c6ff,0xa200ff,0xff8400,0xff00ff,0x00ffff};
		public byte[] eNormalGrowFactor = new byte[]{50,13,12,15,14};
		public byte[] eBossGrowFactor = new byte[]{62,13,9,15,13};
	

		public byte screenDelay=-1;
		
		int[] delayList = new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
		public int buttonLen = 11;
	
		Vector wz = new Vector();
	
		public int wzCount = 10;
		
	int[] mapMusic = {R.raw.sha,R.raw.sen,R.raw.yan, 
				R.raw.bin,R.raw.city,
				R.raw.yan ,R.raw.boss};
	int lianX = 520, lianY = 120;
	
	Time time = new Time();
	
	int outTime = -1,outDelay = -1;
	
	public int tabEquipSelect = -1,equipSelect = -1; //装备选择页，值选择项
	public int tabGiftSelect = -1,giftSelect = -1; //礼包选择页，值选择项
	
	public short[] zoomByte = new short[]{120,150,120};
	
		byte[] gold_Idx = new byte[]{3,5,7};
	
		
		byte []range = new byte[]{0,5,10};
		
		short temp_dis = 250;
		
		public byte[] percentLevel = {100,70,70,30,30,0},
		hitArray = {8,4,2};

		
		byte npcPress[] = new byte[]{2,4,-1,-1,-1,-1,1};
		int attDelay = -1;
		public int delayCount = -1,delayType = -1;

		
		/**
		 * th is cleared only after cleanGameRes returns, so it stays non-null for the whole
		 * cleanup.
		 */
		Runnable clearRun = new Runnable() {
			
			@Override
			public void run() {
				LogThread("gameLogic run1");
				cleanGameRes();
				th = null;
			}
		};
		
		public final byte RMS_FIRST = 0;
		public final byte RMS_OTHERS = 1;
		
		public byte[] Halloween = {10,31,0,11,1,0,11,2,0,11,3,0,11,4,0,11,5,0,11,6,0};
		public int HalloweenCount = -1;

	public GameLogic(GameView GV,Resource loader){
		gameView = GV;
		this.loader = loader;
		enemy = new Vector();
		effAdor = new Vector();
		effBatt = new Vector();
		effBuff = new Vector();
		effCount = new Vector();
		snow = new Vector();
		huo = new Vector();
		item = new Vector();
		itemEffect = new Vector();
		eNode = new Vector();
		// These static fields are replaced on every construction, so building a second GameLogic
		// discards the previous Info lists, DigMap array and media.
		Info.normalItem = new Vector();
		media = new Media();
		media.getVolumeCurrent();
		Info.DigMap = new Bitmap[18];
		GameCamera = new Camera();
		// InitLogic runs before logic is assigned, so anything it reaches through the logic field
		// still sees null. The handler cases all go through logic and rely on construction having
		// finished.
		InitLogic();
		logic = this;
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this object, so
	 * GameLogic must be constructed on a thread that has one. Every case below then runs on that
	 * thread, which is where the dialogs are created and shown.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Like the other dialog cases, the null check keeps at most one instance open at a
				// time. The handlers that close a dialog null its field again, so a later message
				// can reopen it.
				if(logic.dialog == null){
					logic.dialog = new DialogView(GameView.main, logic);
					Window win = logic.dialog.getWindow();
					win.getAttributes().gravity = Gravity.BOTTOM;
					logic.dialog.show();
				}
				break;
			case TIPS:
				MainThread.getInstance().showToast(Tool.getString(MainThread.getContextInstance(),
						R.string.整顿));
				break;
				
			case LOAD:
				int percent = 0;
				if (loadCount > 0) {
					percent = (loadCount * 100) / loadLen;
					
				}
				// A pending dismiss wins over a pending show and returns early, so
				// super.handleMessage is skipped on this path. Each flag is cleared once acted on,
				// so a repeated LOAD message does nothing more.
				if (isdismiss) {
					isdismiss = false;
					logic.load.dismiss();
					return;
				} else {
					if (isshow) {
						logic.setLoadTip();
						logic.load.show();
						isshow = false;
					}
				}
				break;
			case MAP:  //显示地图界面
				if (logic.mapView==null) {
					// Game state changes to 17 and NPC effects are cleared before the map view is
					// built. showProgress is cleared just before doHandler(CHANGE) so that message takes
					// its hiding branch.
					runStateUp();
					gameStateChangeTo((short) 17, 0);
					clearEffect_NPC();
					logic.mapView = new MapView(GameView.main, logic);
					showProgress = false;
					doHandler(CHANGE);
					logic.mapView.show();
					gameView.freeMemory();
				}
				break;	
			// The view is looked up fresh each time and the field is released afterwards, so
			// nothing holds the VideoView between messages.
			case HIDE://隐藏VideoView
				mVideoView = (VideoView) MainThread.getInstance().findViewById(R.id.videoView);
				mVideoView.setVisibility(View.INVISIBLE);
				mVideoView = null;
				break;	
				
			case SKILL:
				initSkillOpen(oneal.style,0);
				break;
			case CHANGE:
				if (showProgress) {
					if (progressBar==null) {
						progressBar = MainThread.getInstance().findViewById(R.id.progressBar1);
					}
					progressBar.setVisibility(View.VISIBLE);
				}else {
					progressBar.setVisibility(View.INVISIBLE);
					}
				break;
			case MAIN_MENU:
				showMainMenu();
				break;
			case ITEM:
				if (bossDialog0==null) {
					runStateUp();
					bossDialog0=new BossDialog0(GameView.main,logic,R.style.dialog_liang);
					bossDialog0.show();
				}
				break;
			case TEACH:
				teach = new Teach(gameView);
				
				teach.setTeach(Info.teachId);  //编号
				gameView.setTeachXY(Info.teachId, isTeach); //位置
				teach.initTeach(GameView.main,R.id.absoluteLayout); //贴图
				break;
			case FUHUO://复活
				// On the QQ build with QQZhengBan at 0 no revive prompt is shown, and the player
				// goes straight back to town.
				if(GameView.main.QQ){
					if(Info.QQZhengBan == 0){
						logic.initLian();
						logic.setTownTip();
						logic.backToTown();
					}else{
						if(logic.smsqq == null){
							runStateUp();
							logic.smsqq = new SmsQQView(MainThread.getInstance(),
									logic, R.style.dialog_liang,(byte) 1);
							logic.smsqq.show();
						}
					}
					
				}else{
				int[] heldColor = new int[]{Color.GREEN,Color.RED};
				// Reviving the hero costs one zuanCount. heldColor[index] draws the held count green when
				// at least one is held and red at zero. The icon is set on the character at
				// lenPre, the first one after the newline. For example, with 3 held the text ends
				// "1 / 3" and only the "3" is green.
				if(fuType == 0){
					if(null == logic.onealTip){
					runStateUp();
					logic.onealTip = new Tip(GameView.main, logic);
					logic.onealTip.show();
					String text = Tool.getString(MainThread.getContextInstance(),R.string.复活主角)+"\n";
					int lenPre = text.length();
					text += "  1 / ";
					int lenMid = text.length();
					text +=Info.zuanCount;
					int index = Info.zuanCount>0?0:1;
					SpannableStringBuilder style = new SpannableStringBuilder(text);
					Tool.setTextColor(style, lenMid, text.length(), heldColor[index]);
					Tool.setImgStyle(style, lenPre, lenPre+1, R.drawable.zuan1);
					logic.onealTip.setContent(style);
					logic.onealTip.setButtonL(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface v, int arg1) {
							logic.onealTip.dismiss();
							logic.onealTip = null;
							runStateDown();
							initLian();
							// initLian has already run whether or not the revive is affordable.
							// With zero held the player is sent to smsView(1) and nothing is
							// reset.
							if(Info.zuanCount >= 1){
								Info.zuanCount--;
								saveType = 3;
								logic.oneal.Reset();
								logic.oneal.setWuDi(180);
							}else{
								smsView(1);
							}
						}
					});
					logic.onealTip.setButtonR(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface v, int arg1) {
								initLian();
								logic.onealTip.dismiss();
								logic.onealTip = null;
								setTownTip();
								logic.backToTown();
						}
					});
				}
				}
				else if(fuType == 1&&logic.trainTip == null){
					runStateUp();
					logic.trainTip = new Tip(GameView.main, logic);
					logic.trainTip.show();
					String text = Tool.getString(MainThread.getContextInstance(),R.string.复活随从)+"\n";
					int lenPre = text.length();
					text += " :1 / ";
					int lenMid = text.length();
					text +=Info.zuanCount;
					int index = Info.zuanCount>0?0:1;
					SpannableStringBuilder style = new SpannableStringBuilder(text);
					Tool.setTextColor(style, lenMid, text.length(), heldColor[index]);
					Tool.setImgStyle(style, lenPre, lenPre+1, R.drawable.zuan1);
					logic.trainTip.setContent(style);
					logic.trainTip.setButtonL(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface v, int arg1) {
							logic.trainTip.dismiss();
							logic.trainTip = null;
							runStateDown();
							// Same price as the hero revive: one zuanCount, otherwise smsView(1).
							if(Info.zuanCount >= 1){
								Info.zuanCount--;
								saveType = 3;
								logic.train.Reset();
								logic.train.setWuDi(180);
							}else{
								smsView(1);
							}
						}
					});
					logic.trainTip.setButtonR(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface v, int arg1) {
							logic.trainTip.dismiss();
							runStateDown();
							trainDead = true;
						}
					});
				}
				}
				break;
			case ACHIEVE:
				if(logic.achieveTip == null){
					runStateUp();
					logic.achieveTip = new PictureJie(GameView.main, logic, R.style.dialog_liang1,-1);
					logic.achieveTip.show();
				}
				break;
			case MENU_TIP://列出游戏菜单
				MenuTip menuTip=new MenuTip(MainThread.getInstance(),logic,R.style.dialog_liang);
				menuTip.show();
				break;
			case HU:
				if(logic.hu == null){
					runStateUp();
					logic.hu = new Tip(GameView.main, logic);
					logic.hu.show();
					logic.hu.setContent(Tool.getString(MainThread.getContextInstance(),R.string.任务失败));
					logic.hu.setButtonR(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface v, int arg1) {
							logic.hu.dismiss();
							logic.hu = null;
							setTownTip();
							logic.backToTown();
						}
					});
				}
				break;
			case JIE:
				if(logic.pictureJie == null){
					runStateUp();
					logic.pictureJie = new PictureJie(GameView.main, logic, R.style.dialog_liang1,pictureId);
					logic.pictureJie.show();
				}
				break;
			case 19:
				if(logic.smsqq == null){
					runStateUp();
					logic.smsqq = new SmsQQView(MainThread.getInstance(),
							logic, R.style.dialog_liang,(byte) 0);
					logic.smsqq.show();
				}
				break;
			case EQUIP:
				if(equipUpView == null){
					runStateUp();
					equipUpView = new EquipUpView(MainThread.getInstance(),logic, R.style.dialog_liang);
					equipUpView.show();
				}
				break;
			case MAPCHOOSE:   //显示人物界面
				if (logic.personView == null) {
					// Same sequence as case MAP, for the person view.
					runStateUp();
					gameStateChangeTo((short) 17, 0);
					clearEffect_NPC();
					logic.personView = new PersonView(MainThread.getInstance(),logic,SmallMapView.mapTempId);
					showProgress = false;
					doHandler(CHANGE);
					logic.personView.show();
					gameView.freeMemory();
				}
				break;
			case GIFT:
				if(logic.gift == null){
					runStateUp();
					logic.gift = new GiftView(MainThread.getInstance(),logic, R.style.dialog_liang);
					logic.gift.show();
				}
				break;
			case PRIZE:
				if(logic.landNew == null){
					runStateUp();
					logic.landNew = new LandNewView(MainThread.getInstance(),logic, R.style.dialog_liang);
					logic.landNew.show();
				}
				break;
			case 24:
				if(logic.pictureView == null){
					runStateUp();
					logic.pictureView = new PictureView(MainThread.getInstance(),logic, R.style.dialog_liang);
					logic.pictureView.show();
				}
				break;
			case SHOP:
				if(logic.shop == null){
					runStateUp();
					logic.shop = new ShopView(MainThread.getInstance(),logic, R.style.dialog_liang);
					logic.shop.show();
				}
				break;
			case LOGO:
				if(logic.logo == null){
					logo = new TeamLogo(GameView.main, logic, R.style.dialog_liang2);
					logo.show();
				}
				break;
			case 30:
				gameView.clickProcess(4);
				break;
			case ADVIEW_SHOW:
				// The daily ad shows only when the ad client holds one; otherwise play goes on.
				if(logic.ead == null && GameView.main.httpLogic.returnBitmap != null){
					logic.ead = new EveryAD(GameView.main);
					logic.ead.show();
				}
				break;
			case PINGJIA:
				// Only acts when the PING_JIA flag is set.
				if(GameView.main.PING_JIA){
					GameView.main.googlePalyTips();
				}
				break;
			default:
				break;
			}
			// Reached by every case except the dismiss branch of case LOAD.
			super.handleMessage(msg);
		};
	};

	Runnable r = new Runnable() {
		
		@Override
		public void run() {
		}
	};
	
	//boss相关
		public Vector bossItem = new Vector();
	
	public int  tipCount = 10,tipCount1 = 24;
	Vector tips = new Vector();

	// ---- setup: data tables, equipment, heroes and rooms ----
	private void InitLogic() {
		int row = Info.xmlLen;
		Info._act = new short[row][];
		Info.act = new short[row][];
		Info._att = new short[row][];
		Info._bea = new short[row][];
		Info._frm = new short[row][];
		Info.frm = new short[row][];
		Info.giftRecord = new byte[4][];
		for (int i = 0; i < Info.giftRecord.length; i++) {
			Info.giftRecord[i] = new byte[Info.recordLen[i]];
		}
		Info.rmsOnealValue = new int[196];
		Info.rms_picture = new byte[7*7];
		Info.rms_picture[0] = 1;
		Info.rms_picture[5* 5] = 1;
		Info.rms_picture[5* 6 + 1] = 1;
		Info.rms_picture[6*6 + 1] = 1;
		Info.rms_picture[7*6 + 1] = 1;
		Info.rms_picture_arm = new byte[24];
		// Flags 0, 6, 12 and 18 match the starting weapons given in initEquip.
		Info.rms_picture_arm[0] = 1;
		Info.rms_picture_arm[6] = 1;
		Info.rms_picture_arm[12] = 1;
		Info.rms_picture_arm[18] = 1;
		Info.rms_picture_armor =new byte[25];
		Info.rms_picture_armor[0] = 1;

		Info.rms_equipCount = new short[20];
		count = new int[34];
		gameView.setCountArray(count);
		initTime();
		rmsOnealEvent = new short[9];
		int[] eventDims = { 10, 2 };
		// This gives an int[10][2].
		eventList = (int[][]) Array.newInstance(int.class, eventDims);
		rmsOnealEvent[0] = -1;
		
		Info.countImg = new Bitmap[60];
		
		int len = Info.countImg.length;
		for (int i = 0; i < len; i++) {
			// i/10 picks the folder and i%10 the file, so the 60 slots are six folders of ten
			// digit images; i = 23 loads "/count/lian/3.png".
			switch (	i/10) {
			case 0:
				Info.countImg[i] = AndroidUtil.readBitMap("/count/ji/" + i%10 + ".png");
				break;
			case 1:
				Info.countImg[i] = AndroidUtil.readBitMap("/count/bao/" + i%10 + ".png");
				break;
			case 2:
				Info.countImg[i] = AndroidUtil.readBitMap("/count/lian/" + i%10 + ".png");
				break;
			case 3:
				Info.countImg[i] = AndroidUtil.readBitMap("/count/usual/" + i%10 + ".png");
				break;
			case 4:
				Info.countImg[i] = AndroidUtil.readBitMap("/count/lian1/" + i%10 + ".png");
				break;
			case 5:
				Info.countImg[i] = AndroidUtil.readBitMap("/count/screen/" + i%10 + ".png");
				break;
			default:
				break;
			}
		}
		Info.countSign = new Bitmap[4];
		len = Info.countSign.length;
		for (int i = 0; i < len; i++) {
			Info.countSign[i] = AndroidUtil.readBitMap("/interface/sign" +i + ".png");
		}
		Info.money = AndroidUtil.readBitMap("/interface/money.png");
		Info.zuan = AndroidUtil.readBitMap("/interface/zuan.png");
	}















	/** 设置人物初始装备 */
	public void initEquip() {
		short armId[][] = new short[][] { { 0, 1, 2, 3, 0 },
				{ 0, 1, 2, 3, 6 },
				{ 0, 1, 2, 3, 12 },
				{ 0, 1, 2, 3, 18 }
		};
		for (int i = 0; i < armId.length; i++) {
			setPersonEquip(i, armId[i], null);
		}

	}

	public void setPersonEquip(int style, short[] value, byte[] valueI) {
		int len = value.length;
		for (int i = 0; i < len; i++) {
			Prop pop;
			// The last entry of value is always built as the weapon (type 1, attack from armInfo
			// fields 6 and 7); the others are armor, with slot i and defence from armorInfo field
			// 5.
			if (i == len - 1) {
				pop = new Prop(value[i], 1,0);
				pop.setAp(Info.armInfo[pop.id * Info.armLen + 6],
						Info.armInfo[pop.id * Info.armLen + 7]);
				// The weapon variant is the id modulo 6; id 17 gives 5 and loads
				// "/pic/<armId>_5.png". The image is reread only when the variant changes, and
				// only when value has exactly five entries.
				byte weapId = (byte) (pop.id % 6);
				if (i == 4&&weapId!=Info.weapId[style]) {
					Info.weapId[style] = weapId;
					gameView.imgRes[Info.armId[style]] = AndroidUtil
							.readBitMap("/pic/" + Info.armId[style] + "_"
									+ Info.weapId[style] + ".png");
				}
			} else {
				pop = new Prop(value[i], 0, i);
				pop.setDef(Info.armorInfo[pop.id * Info.armorLen + 5]);
			}
			// Each person owns five equip slots starting at style * 5, so value must not have more
			// than five entries.
			Info.equip[style * 5 + i] = pop;
			switch (style) {
			case 0:
				moJian.replaceProp(null, pop);
				break;
			case 1:
				kuangZhan.replaceProp(null, pop);
				break;
			case 2:
				faShi.replaceProp(null, pop);
				break;
			case 3:
				gongShou.replaceProp(null, pop);
				break;

			default:
				break;
			}
		}
		
		if (rmsOnealEvent[2] == 0) {
			Info.giftRecord[style][0] = 3;
			Info.giftRecord[style][1] = 3;
			Info.giftRecord[style][2] = 3;
			Info.giftRecord[style][3] = 3;
		}
		// This must stay after the block above, so that style 0 ends with 1 in slot 3 even when
		// all four were just set to 3.
		if (style==0) {
			Info.giftRecord[style][3]=1;
		}
		
		if (valueI != null) {
			len = valueI.length;
			for (int i = 0; i < len; i++) {
				// The bytes of valueI go to this person's value fields starting at offset 14.
				Info.rmsOnealValue[Info.onealValueLen * style + 14+i] = valueI[i];
			}
		}

	}

	public void initEquip0() {

		Info.mapLevel = 12;

		short[] mData = { 84, 85, 86, 87, 5 };
		setPersonEquip(moJian.style, mData, new byte[] { 18, 19, 20, 60 });
		short[] fData = { 92, 93, 94, 95, 17 };
		setPersonEquip(faShi.style, fData, new byte[] { 16, 50, 100, 20 });
	}

	/**
	 * 当上新人物角色，初始技能图片
	 * */
	public void initSkill(Oneal oneal) {
		if (skill == null) {
			skill = new Bitmap[4];
		}
		switch (oneal.style) {
		case 0:
			if (isQi) {
				skill[0] = AndroidUtil.readBitMap("/interface/7.png");
				skill[1] = AndroidUtil.readBitMap("/interface/13.png");
				skill[2] = AndroidUtil.readBitMap("/interface/2.png");
				skill[3] = AndroidUtil.readBitMap("/interface/10.png");
			} else {
				skill[0] = AndroidUtil.readBitMap("/interface/0.png");
				skill[1] = AndroidUtil.readBitMap("/interface/1.png");
				skill[2] = AndroidUtil.readBitMap("/interface/2.png");
				// The fourth icon depends on the selected skill, starting from image 15.
				skill[3] = AndroidUtil.readBitMap("/interface/"
						+ (15 + Info.skillSelect) + ".png");

			}
			break;

		case 1:
			skill[0] = AndroidUtil.readBitMap("/interface/3.png");
			skill[1] = AndroidUtil.readBitMap("/interface/4.png");
			skill[2] = AndroidUtil.readBitMap("/interface/5.png");
			skill[3] = AndroidUtil.readBitMap("/interface/6.png");
			break;
		case 2:
			skill[0] = AndroidUtil.readBitMap("/interface/7.png");
			skill[1] = AndroidUtil.readBitMap("/interface/8.png");
			skill[2] = AndroidUtil.readBitMap("/interface/9.png");
			skill[3] = AndroidUtil.readBitMap("/interface/10.png");
			break;
		case 3:
			skill[0] = AndroidUtil.readBitMap("/interface/11.png");
			skill[1] = AndroidUtil.readBitMap("/interface/12.png");
			skill[2] = AndroidUtil.readBitMap("/interface/13.png");
			skill[3] = AndroidUtil.readBitMap("/interface/14.png");
			break;

		default:
			break;
		}
	}

	public void initOneal() {
		moJian = new Oneal(0, 0);
		// Each person's first constructor argument also indexes aiData and matches the style order
		// used in setPersonEquip.
		moJian.aiData = aiData[0];
		faShi = new Oneal(2, 2);
		faShi.aiData = aiData[2];
		kuangZhan = new Oneal(1, 1);
		kuangZhan.aiData = aiData[1];
		gongShou = new Oneal(3, 3);
		gongShou.aiData = aiData[3];
		// This must come after all four persons exist, because it sets their levels and equipment.
		initPersonInfo();
	}

	public void setOnealInfo(Oneal oneal, int type) {
		if (type == 0) {
			// Type 0 refills HP and SP to the new maximum; any other type raises only the caps and
			// keeps the current values.
			oneal.MAXHP = oneal.HP = Info.rmsOnealValue[oneal.style * Info.onealValueLen + 2];
			oneal.MAXSP = oneal.SP = Info.rmsOnealValue[oneal.style * Info.onealValueLen + 3];
		} else {
			oneal.MAXHP = Info.rmsOnealValue[oneal.style * Info.onealValueLen + 2];
			oneal.MAXSP = Info.rmsOnealValue[oneal.style * Info.onealValueLen + 3];
		}

	}

	public void initPersonInfo1() {
		setOnealInfo(moJian, 0); // 0是重生的意思
		setOnealInfo(kuangZhan, 0);
		setOnealInfo(faShi, 0);
		setOnealInfo(gongShou, 0);
		int len = 5;
		for (int i = 0; i < Info.equip.length; i++) {
			// pId is the person and the remainder is the slot. The image is read at slot 4, after
			// the weapon variant of that person has been taken from the weapon slot.
			int pId = i / len, slot = i % len;
			if (Info.equip[i] != null) {
				if (Info.equip[i].type == 1) {
					Info.weapId[pId] = (byte) (Info.equip[i].id % 6);
				}
			}
			if (slot == 4) {
				gameView.imgRes[Info.armId[pId]] = AndroidUtil.readBitMap("/pic/"
						+ Info.armId[pId] + "_" + Info.weapId[pId] + ".png");
			}
		}
	}

	/** 记录移动边界 */
	public void recordMapData() {
		bMovel = movel;
		bMover = mover;
		bMovet = movet;
		bMoveb = moveb;

	}




	/** 房间数据初始化 */
	private void InitRoom() {
		cleanEvent();
		enemy.removeAllElements();
		eNode.removeAllElements();
		effAdor.removeAllElements();
		effBatt.removeAllElements();
		item.removeAllElements();
		itemEffect.removeAllElements();
		drawList.removeAllElements();

		roomEf.removeAllElements();
		roomEf2.removeAllElements();
		effBuff.removeAllElements();
		effCount.removeAllElements();
		wz.removeAllElements();

		enemyId = -1;
		lianCount = 0;
		cleanCount = 0;
		lianEffect = null;
		attEffect = null;
		_effect = null;
		_effect1 = null;
		_enemy = null;
		_huo = null;
		_snow = null;
		_person = null;
		roomSign = null;
		point = null;

		if (train != null) {
			train.atkPerson = null;
		}

		isOut = false;
		isBoss = false;
		isChao = false;
		chaoCount = 0;

		trainEnemyId = -1;
		dis_x1 = 100000;

		rmsOnealEvent[7] = 1;
		count[18] = 1;
		isSnow = false;
		isHuo = false;
		count[1] = 3;
		count[33] = 6;

		npc = new Npc[7];

		islock = false;
		outTime = -1;
		outDelay = -1;
		isOut = false;
		// On entering a room, these event steps are moved back by one: 2 to 1 and 6 to 5 when
		// event 2 is 2, and 9 to 8 when it is 4.
		if (rmsOnealEvent[2] == 2 && rmsOnealEvent[3] == 2) {
			rmsOnealEvent[3] = 1;
		}

		if (rmsOnealEvent[2] == 2 && rmsOnealEvent[3] == 6) {
			rmsOnealEvent[3] = 5;
		}
		if (rmsOnealEvent[2] == 4 && rmsOnealEvent[3] == 9) {
			rmsOnealEvent[3] = 8;
		}
		if (rmsOnealEvent[2] == 0) {
			if (count[3] == 3) {
				initSkillOpen(0, 1);
			}
		}

		
		
		// This must run before the bounds below are overwritten, so the bMove fields keep the
		// previous room's limits.
		recordMapData();

		sectt = 0;
		sectl = 0;
		sectr = Info.RoomInfo[count[3]][2];
		sectb = Info.RoomInfo[count[3]][3];
		
		movel = Info.RoomInfo[count[3]][4];
		mover = Info.RoomInfo[count[3]][5];
		movet = Info.RoomInfo[count[3]][6];
		moveb = Info.RoomInfo[count[3]][7];

		if (count[2] == 0) {
			isCloseDoor = false;
		} else {
			isCloseDoor = true;
		}

		initRoomEffect(count[3]);

		if (map_indx[count[2]] == 3 || map_indx[count[2]] == 5) {// 天气
			createSnow();
			isSnow = true;
		}

		// The snow list is kept only when this room has snow, and emptied otherwise; huo below
		// follows the same rule.
		if (!isSnow) {
			snow.removeAllElements();
		}

		if (map_indx[count[2]] == 2) {// 天气
			createHuo();
			isHuo = true;
		}

		if (!isHuo) {
			huo.removeAllElements();
		}

		// Each room effect record holds seven values; field 3 equal to 3 marks an effect of type
		// 39 built from fields 4, 1 and 2.
		for (int i = 0; i < Info.RoomEffectList[count[3]].length / 7; i++) {
			if (Info.RoomEffectList[count[3]][i * 7 + 3] == 3) {
					Effect _effect = new Effect(39, Info.RoomEffectList[count[3]][i
							* 7 + 4], Info.RoomEffectList[count[3]][i
							* 7 + 1],
							Info.RoomEffectList[count[3]][i * 7 + 2]);
					roomEf.add(_effect);
			}
		}

		// NPC records also hold seven values. Field 5 chooses the kind, and for kind 2 field 6 is
		// the index into npc, so it must lie in 0..6.
		for (int i = 0; i < Info.RoomNpcList[count[3]].length / 7; i++) {
			switch (Info.RoomNpcList[count[3]][i * 7 + 5]) {
			case 2:
				npc[Info.RoomNpcList[count[3]][i * 7 + 6]] = new Npc();
				npc[Info.RoomNpcList[count[3]][i * 7 + 6]].addNpc(
						Info.RoomNpcList[count[3]][i * 7 + 6],
						Info.RoomNpcList[count[3]][i * 7 + 1],
						Info.RoomNpcList[count[3]][i * 7 + 2],
						Info.RoomNpcList[count[3]][i * 7 + 3]);
				npc[Info.RoomNpcList[count[3]][i * 7 + 6]].nameID = Info.RoomNpcList[count[3]][i
						* 7 + 4];
				npc[Info.RoomNpcList[count[3]][i * 7 + 6]].act = 3;
				npc[Info.RoomNpcList[count[3]][i * 7 + 6]]
						.act_change(3);
				break;
			case 3:
				Effect _effect = new Effect(39, Info.RoomNpcList[count[3]][i
						* 7 + 6], Info.RoomNpcList[count[3]][i * 7 + 1],
						Info.RoomNpcList[count[3]][i * 7 + 2]);
				roomEf2.add(_effect);
				break;
			}
		}
		createEvent(0, 0);
		
		if (count[3] == Info.fValue[count[2] * Info.fValueLen+ 4]) {
			media.musicId = mapMusic[6];
			// roomSign is set to null earlier in this method, so this line needs createEvent to
			// have assigned it an array of at least three entries.
			roomSign[2] = null;
			float vol = media.getCurrentVolume(media.musicVolume);
			// At zero volume the boss track is not started and media.isBoss stays false, so
			// leaving this room will not call backGround_music.
			if (vol != 0) {
				media.initMusic(mapMusic[6]);
				media.isBoss = true;
				media.startMusic();
			}

		} else {
			if (media.isBoss) {
				media.isBoss = false;
				backGround_music();
			}
		}

		initPersonAction();

		// The camera covers one screen inside the room size sectr by sectb, and it is focused on
		// oneal, so oneal must already be set.
		GameCamera.setCamera(0, 0, gameView.screenW, gameView.screenH, sectr,
				sectb, 0);
		GameCamera.initFcous(oneal);
		GameCamera.initCamera();
	}

	private void initPersonAction() {
		// Input state is cleared so that a key or touch held in the previous room does not carry
		// over.
		Key.clearKeyCode(Key.key, gameState);
		gameView.reX = 0;
		gameView.reY = 0;
		GameView.dir = -1;
		gameView.isDown = false;
		gameView.isMove = false;
		gameView.isMoved = false;
		gameView.isPress = false;
		gameView.isDrag = false;
		oneal.act = 0;
		oneal.curr_act = 0;
		oneal.act_change(0);

		if (train != null) {
			train.act = 0;
			train.curr_act = 0;
			train.act_change(0);

		}

	}

	private void initPersonInfo() {
		gameView.hpCount = 0;
		gameView.spCount = 0;
		Info.equip = new Prop[Info.equipLen];
		Info.rmsOnealValue = new int[196];
		Info.map1Level = 1;
		Info.curOnealId = 0;
		Info.curTrainId = -1;
		Info.personId = new byte[1];
		Info.chooseLen = 1;
		int[] choose = new int[4];
		choose[0] = 1;
		Info.rmsChoose = choose;

		Info.zuanCount = 0;
		Info.rmsOnealValue[48] = 0;
		// 按等级
		byte[] level = new byte[] { 1, 20, 10, 15 };
		Info.giftCount = level;
		int len = level.length;
		for (int i = 0; i < len; i++) {
			switch (i) {
			case 0:
				setPersonInfoByLevel(moJian, level[i]);
				break;
			case 1:
				setPersonInfoByLevel(kuangZhan, level[i]);
				break;
			case 2:
				setPersonInfoByLevel(faShi, level[i]);
				break;
			case 3:
				setPersonInfoByLevel(gongShou, level[i]);
				break;
			default:
				break;
			}
		}
		initEquip();

		Info.giftRecord = new byte[4][];
		for (int i = 0; i < Info.giftRecord.length; i++) {
			Info.giftRecord[i] = new byte[Info.recordLen[i]];
		}
		oneal = moJian;
		oneal.isTrain = false;
		if (train != null) {
			train.isTrain = false;
			train = null;
		}
	}

	public void setPersonInfoByLevel(Oneal oneal, int level) {

		Info.rmsOnealValue[oneal.style * Info.onealValueLen + 0] = level;
		Info.rmsOnealValue[oneal.style * Info.onealValueLen + 10] = 150;
		// The level table holds two values per level; level 20 reads Info.level[40].
		Info.rmsOnealValue[oneal.style * Info.onealValueLen + 1] = Info.level[2 * level];
		oneal.UpdataValue(level, 0);

	}

	public void setLoadTip() {
		// One random index is used for both tables, so loadTip must have at least as many entries
		// as headCount.
		int index = Tool.nextRandom(0, Info.headCount.length);
		load.setTip(Info.loadTip[index]);
		load.setHead(Info.DigMap[Info.headCount[index]]);
	}

	// ---- state changes, start of loading, release of images ----
	
	
	
	
	
	
	
	
	/**
	 * The view is looked up only once. Listeners are attached before start() so completion and
	 * errors reach this object.
	 */
	public void setVideo(){
		if(mVideoView == null){
			mVideoView = (VideoView)MainThread.getInstance().findViewById(R.id.videoView);
		}
		Uri mUri =  Uri.parse("android.resource://" + MainThread.getInstance().getPackageName() + "/2131099651");
	    mVideoView.setOnCompletionListener(this); //设置视频播放监听器
	    mVideoView.setOnErrorListener(this); //设置视频播放过程中的错误处理
	    mVideoView.setVideoURI(mUri); //设置需要播放的视频文件
	    mVideoView.requestFocus();
	    mVideoView.start(); //开始播放视频
	}
	
    /**
     * Recycles the bitmap but leaves the caller's reference set. Null it afterwards so nothing
     * draws a recycled bitmap.
     */
    public void clearBitmap(Bitmap bit){
   		if (bit != null){
   			bit.recycle();
   		}
   	}
    
    public void clearDrawable (Drawable bit){
    }
    
    public void clearBitmap(Bitmap[] bit){
      	if (bit != null){
      		for (int i = 0; i < bit.length; i++) {
      			clearBitmap(bit[i]);
      			bit[i] = null;
      		}
      	}
    }

	/**
	 * gameState is assigned only at the end, so every case below still sees the state being left.
	 * The caller passes recordFlag < 0 to leave the recorded previous state untouched.
	 */
	public void gameStateChangeTo(short state,int recordFlag) {
		if (recordFlag >= 0) {
			// Indexed by the target state, so when recordFlag >= 0 the state must be below 20, the size
			// of orgGameState.
			if (orgGameState[state] != gameState) {
				orgGameState[state] = gameState;
			}
		}
		switch (state) {
		case 0:
		    if(logoType == 0){
		    	logic.loadTime();
		    	logic.sinewHFProcess();
		    	setVideo();
		    }else if (logoType == 1){
		    	doHandler(LOGO);
		    }
		    teamLogo = AndroidUtil.readBitMap("/logo.png");
			runStateUp();
			break;
		case 1:
			loadCount = 0;
			load = new LoadView(GameView.main,logic);
			load.show();
			doHandler(LOAD);
			freeBytes = Runtime.getRuntime().freeMemory();
			break;
		case 3:
			doHandler(MAIN_MENU);
			break;
		case 7:
			clearMusic();
			isshow = true;
	        loadCount = 0;
	        baseLoadLen = 0;
	        // Passing -1 keeps count[3] from the previous run. Any other value resets it to 0.
	        if(recordFlag != -1){
	        	count[3] = 0;
	        }
			cleanOneal = true;
			mapRes = Info.loadRes[count[5]];
			doHandler(LOAD);
			// These lists are emptied in place rather than replaced, so anything else holding them
			// sees them empty.
			enemy.removeAllElements();
			effAdor.removeAllElements();
			effBatt.removeAllElements();
			item.removeAllElements();
			itemEffect.removeAllElements();
			drawList.removeAllElements();
			huo.removeAllElements();
			snow.removeAllElements();
			_effect = null;_enemy = null;_huo = null;_snow = null;curItem = null;curtip = null;curProp = null;
			logic.addDelay();
			freeBytes = Runtime.getRuntime().freeMemory();
			System.out.println(Runtime.getRuntime().totalMemory()+"空余内存" +"freeBytes:"+freeBytes);
			break;
		// The trainee is faShi, set by initOneal() below, so initOneal() must run before train is
		// assigned.
		case 16:
			// reset all saved progress for a new game
			clearMusic();
			runStateDown();
			Info.guanKa = new byte[Info.guanKaLen]; 
			// Only the last stage starts unlocked.
			Info.guanKa[Info.guanKaLen - 1] = 1;
			Info.zuanCount = 0;
			Info.taskId = 0;
			Info.teachId = 0;
			Info.rmsChoose = new int[]{1,0,1,0,};
			Info.personId = new byte[]{0,2};
			Info.giftTemp = new byte[3];
			Info.equipTemp = new byte[3];
			Info.achievementCount = new int[Info.achievementCountLen];
			achievement = -1;
			Info.giftRecord = new byte[4][];
			for(byte i = 0; i < 4; i++){
				Info.giftRecord[i] = new byte[Info.recordLen[i]];
			}
			rmsOnealEvent = new short[9];
			rmsOnealEvent[4] = 1;
			Info.normalItem.removeAllElements();
			Info.achievementRms = new byte[Info.achievementTotalCount];
			achieveCount = 0;
			Info.giftTemp = new byte[3];
			Info.equipTemp = new byte[3];
			Info.achievementCount = new int[Info.achievementCountLen];
			Info.rms_equipCount = new short[20];
			trainDead = false;
			Info.rms_picture = new byte[49];  Info.rms_picture[0] = 1;
			Info.rms_picture[25] = 1;
			Info.rms_picture[31] = 1;
			Info.rms_picture[37] = 1;
			Info.rms_picture[43] = 1;
			Info.rms_picture_arm = new byte[24];   
			Info.rms_picture_arm[0] = 1; 
			Info.rms_picture_arm[6] = 1; 
			Info.rms_picture_arm[12] = 1; 
			Info.rms_picture_arm[18] = 1; 
			Info.rms_picture_armor = new byte[25];   
			Info.rms_picture_armor[0] = 1; 
			Info.sinew = new byte[]{Info.sinewMax,Info.sinewMax,Info.sinewMax,Info.sinewMax};
			Info.sinew_HF = new int[]{-1, -1, -1, -1};
			gameView.hpCount = 0;
			gameView.spCount = 0;
			// Each layer gets its own array, sized from Info.layer, with its first entry unlocked.
			Info.rmsLayer = new byte[Info.layer.length][];
			for(int i = 0; i < Info.layer.length; i++){
				Info.rmsLayer[i] = new byte[Info.layer[i]];
				Info.rmsLayer[i][0] = 1;
			}
			initOneal();
			train = faShi;
			train.isTrain = true;
			train.setType(1);
			Info.curTrainId = 2;
			Info.curOnealId = 0;
			Info.chooseLen = 2;
			rmsOnealEvent[2] = 0;
			rmsOnealEvent[3] = 0;
			// count[5] and count[3] are set before doHandler(LOAD) so the loading that follows uses
			// them.
			count[5] = 7;
			count[3] = 2;
			Info.skillSelect = 0;
			baseLoadLen = 0;
            loadCount = 0;
            isshow = true;
            doHandler(LOAD);
            break;
		case 19:
			runStateUp();
			doHandler(MENU_TIP);
			break;
		case 17:
			if(!GameView.main.QQ){
				doHandler(ADVIEW_SHOW);
			}
			break;
		case 18:
			showProgress = true;
			doHandler(CHANGE);
			isClean = true;
			// Schedules this object's run() on the handler's thread instead of running it here.
			handler.post(this);
			break;
		default:
			break;
		}
		gameState = state;
	}
	

	
	
	

	/**
	 * Loads one resource per call, so the loading screen can redraw between calls. The call after
	 * the last resource finishes setup and resets loadCount to 0 for the next loader.
	 */
	public void runBloading() {
		int[] resIds = {3, 118, 119, 200, 201, 202, 203, 236, 238, 402, 404, 300, 301, 302, 303, 304, 316, 317, 405};
		loadLen = resIds.length;
		if (loadCount < loadLen) {
			// one resource per call, so the progress bar can advance
			loadRes(resIds[loadCount]);
			doHandler(LOAD);
			loadCount++;
		} else {
			isdismiss = true;
			initOneal();
			initButton();
			rsLoadModel();
			rsLoadImei();
			backGround_music();
			doHandler(LOAD);
			// The state change happens before teamLogo is recycled.
			gameStateChangeTo((short) 19, 0);
			if (teamLogo != null) {
				teamLogo.recycle();
				teamLogo = null;
				mVideoView = null;
			}
			doHandler(HIDE);
			loadCount = 0;
		}
	}


	
	/**
	 * Runs as a step machine over three ranges of loadCount. With 25 common ids, a player list of
	 * 3 and a trainee list of 4, calls 0–24 load common resources, 25–27 the player's images,
	 * 28–31 the trainee's, and call 32 finishes. loadLen is recomputed on every call.
	 */
	public void runLoadStart() {
		if (gameRes == null) {
			gameRes = new short[] {400, 401, 403, 38, 39, 77, 0,
			31, 32, 33, 7, 61, 9, 40, 96, 
			208, 209, 213, 216, 239, 237, 233, 133, 130, 121};
		}
		loadLen = gameRes.length;
		// Runs on every step. The images it frees are rebuilt only in the final branch.
		clearSomeImg();
		int len1 = Info.onealImg[Info.curOnealId].length;
		// A curTrainId of -1 means there is no trainee, so that range is empty.
		int len2 = (Info.curTrainId == -1) ? 0:Info.onealImg[Info.curTrainId].length;
		baseLoadLen = loadLen;
		loadLen = loadLen + len1 + len2;
			// common resources first, then the player's images, then the trainee's
			if (loadCount < baseLoadLen) {
				loadRes(gameRes[loadCount]);
				doHandler(LOAD);
				loadCount++;
		    }else if(loadCount >= baseLoadLen && loadCount < (baseLoadLen + len1)){
		    	int id = loadCount - baseLoadLen;
		    	loadRes(Info.onealImg[Info.curOnealId][id]);
		    	doHandler(LOAD);
		        loadCount++;
		    }else if(loadCount >= (baseLoadLen + len1) && loadCount < (baseLoadLen + len1 + len2)){
		    	 int id = loadCount - baseLoadLen -len1;
		         loadRes(Info.onealImg[Info.curTrainId][id]);
		         doHandler(LOAD);
		         loadCount++;
		     }else{
			    count[2] = count[5];
			    isdismiss = true;
				doHandler(LOAD);
				Info.rmsOnealValue[0] = 50;
				moJian.UpdataValue(50, 0);
				Info.rmsOnealValue[(faShi.style) * Info.onealValueLen + 0] = 50;
				faShi.UpdataValue(50, 0);
				Info.giftCount = new byte[]{50,18,12,16};
				initEquip0();
				loadCount = 0;
				// The trainee and the npc are placed on the player's position and facing.
				oneal.x = 50;
				oneal.y = 520;
				if (train != null){
					train.face = oneal.face;
					train.x = oneal.x;
					train.y = oneal.y;
				}
				if(curNpc != null){
					curNpc.face = oneal.face;
			        curNpc.x = oneal.x;
			        curNpc.y = oneal.y;
				}
				rmsOnealEvent[0] = -1;
				backGround_music();
				initSkill(oneal);
				if (beat == null) {
					beat = new Bitmap[2];
					for (int i = 0; i < beat.length; i++) {
						beat[i] = AndroidUtil.readBitMap("/interface/beat" + i + ".png");
					}
				}
				gameView.cha = new Bitmap[3];
				for (int i = 0; i < gameView.cha.length; i++) {
					gameView.cha[i] = AndroidUtil.readBitMap("/interface/cha" + i + ".png");
				}
				initSanImg();
				InitRoom();
				// InitRoom() must run first, since room[count[5]] sizes roomCount.
				roomCount = new byte[room[count[5]]];
				everyLandTime();
				rmsOnealEvent[6] = 0;
				gameStateChangeTo((short) 8, 0);
				recordMapData();
				return;
	}
	}
	/**
	 * Recycles each image set and nulls the field, so any later drawing needs a reload first.
	 * gameView.freeMemory() runs last.
	 */
	private void clearSomeImg() {
		if (beat != null){
			for(int i = 0; i < beat.length;i++){
				// Elements are not null-checked here, so every entry of beat must be loaded.
				beat[i].recycle();
			}
		}
			beat = null;
		if (skill != null){
			for(int i = 0; i < skill.length;i++){
				if (skill[i] != null){
					skill[i].recycle();
				}
			}
		}
			skill = null;
		if (jian != null){
			// Loops to jianLen, not jian.length, so jian must hold at least jianLen entries.
			for(int i = 0; i < jianLen;i++){
				if (jian[i] != null){
					jian[i].recycle();
				}
			}
		}
			jian = null;
		if (gameView.trainHead != null){
			gameView.trainHead.recycle();
			gameView.trainHead = null;
		}
		if (gameView.circle != null){
			for(int i = 0; i < gameView.circle.length;i++){
				if (gameView.circle[i] != null && !gameView.circle[i].isRecycled()){
					gameView.circle[i].recycle();
					gameView.circle[i] = null;
				}
			}
		}
			gameView.circle = null;
		if (gameView.go != null){
			for(int i = 0; i < gameView.go.length;i++){
				if (gameView.go[i] != null && !gameView.go[i].isRecycled()){
					gameView.go[i].recycle();
					gameView.go[i] = null;
				}
			}
		}
			gameView.go = null;
		if (bImg != null){
			for(int i = 0; i < bImg.length;i++){
				if (bImg[i] != null && !bImg[i].isRecycled()){
					bImg[i].recycle();
					bImg[i] = null;
				}
			}
		}
			bImg = null;
		if (head != null){
			for(int i = 0; i < head.length;i++){
				if (head[i] != null && !head[i].isRecycled()){
					head[i].recycle();
					head[i] = null;
				}
			}
		}
			head = null;
		if (headImg != null){
			for(int i = 0; i < headImg.length;i++){
				if (headImg[i] != null && !headImg[i].isRecycled()){
					headImg[i].recycle();
					headImg[i] = null;
				}
			}
		}
			headImg = null;
		if (equipMap != null){
			equipMap.recycle();
		}
		equipMap = null;
		if (giftMap != null){
			giftMap.recycle();
		}
		giftMap = null;
		if (lv != null){
			lv.recycle();
		}
		lv = null;
		if (pause != null){
			pause.recycle();
		}
		pause = null;
		if (lian != null){
			lian.recycle();
		}
		lian = null;
		if (miss != null){
			miss.recycle();
		}
		miss = null;
		if (ba != null){
			ba.recycle();
		}
		ba = null;
		if (nangua != null){
			nangua.recycle();
		}
		nangua = null;
		if (xue != null){
			xue.recycle();
		}
		xue = null;
		if (lan != null){
			lan.recycle();
		}
		lan = null;
		gameView.freeMemory();
	}


	/**
	 * Fills the arrays and images that clearSomeImg frees. Both lists must change together.
	 */
	private void initSanImg() {
		bImg = new Bitmap[3];
		for (int i = 0; i < bImg.length; i++) {
			bImg[i] = AndroidUtil.readBitMap("/interface/bimg"+i+".png");
		}
		head = new Bitmap[4];
		for (int i = 0; i < head.length; i++) {
			head[i] = AndroidUtil.readBitMap("/head/" + i + ".png");
		}
		headImg = new Bitmap[3];
		for (int i = 0; i < headImg.length; i++) {
			if (headImg[i] == null) {
				headImg[i] = AndroidUtil.readBitMap("/interface/p" + i + ".png");
			}
		}
		equipMap = AndroidUtil.readBitMap("/interface/equip.png");
		giftMap = AndroidUtil.readBitMap("/interface/gift.png");
		lv = AndroidUtil.readBitMap("/interface/lv.png");
		pause = AndroidUtil.readBitMap("/interface/pause.png");
		lian = AndroidUtil.readBitMap("/interface/lian.png");
		miss = AndroidUtil.readBitMap("/wz/","57");
		ba = AndroidUtil.readBitMap("/interface/ba.png");
		xue = AndroidUtil.readBitMap("/xue.png");
		lan = AndroidUtil.readBitMap("/lan.png");
		nangua = AndroidUtil.readBitMap("/interface/nangua.png");
	}

	// ---- resource loading, the frame update and keys ----
	
	public void runLoad() {
		if (mapRes == null)
			return;
		long s = Runtime.getRuntime().totalMemory();
		Long ls = Runtime.getRuntime().freeMemory();
		int len1 = 0, len2 = 0;
		clearSomeImg();
		// 初始化人物记录的贴图长度
		if (!isQi(count[5]))
			len1 = Info.onealImg[Info.curOnealId].length;
		// Companion images are loaded only when a companion exists, the map is not a riding map
		// and the target map is not 0.
		if (Info.curTrainId != -1
				&& !isQi(count[5]) && count[5] != 0)
			len2 = Info.onealImg[Info.curTrainId].length;
		if (rmsOnealEvent[2] == 0) {
			short subStep = rmsOnealEvent[3];
		}

		loadLen = mapRes.length;
		// 初始化当前地图需要释放贴图数据的长度
		int len = 0;
		if (gameRes != null)
			len = gameRes.length;
		loadLen += len;

		// 设置临时加载图片的个数
		baseLoadLen = loadLen;
		loadLen += len1 + len2;
		// When cleanOneal is set, every character image is released on this call and the flag is
		// cleared, so it happens once per load.
		if (cleanOneal) {

			for (int i = 0; i < Info.onealImg.length; i++)
				for (int j = 0; j < Info.onealImg[i].length; j++)
					unLoadRes(Info.onealImg[i][j]);
			clearEffect_NPC();
			cleanOneal = false;
		}
		// Each call does one step of a combined sequence indexed by loadCount: first the len
		// entries of gameRes are unloaded, then mapRes is loaded, then the len1 main character
		// images, then the len2 companion images, and one final call finishes the map. Example:
		// gameRes 3, mapRes 5, len1 4, len2 0 gives baseLoadLen 8; steps 0-2 unload, 3-7 load
		// mapRes[0..4], 8-11 load character images, and call 12 finishes.
		if (loadCount < baseLoadLen) {
			// 清除原来的贴图
			if (loadCount < len)
				unLoadRes(gameRes[loadCount]);
			else {
				int id = loadCount - len;
				loadRes(mapRes[id]);
			}
			doHandler(LOAD);
			loadCount++;

		} else if (loadCount >= baseLoadLen && loadCount < baseLoadLen + len1) {
			int id = loadCount - baseLoadLen;
			loadRes(Info.onealImg[Info.curOnealId][id]);
			doHandler(LOAD);
			loadCount++;
		} else if (loadCount >= baseLoadLen + len1
				&& loadCount < baseLoadLen + len1 + len2) {
			int id = loadCount - baseLoadLen - len1;
			loadRes(Info.onealImg[Info.curTrainId][id]);
			doHandler(LOAD);
			loadCount++;
		} else {

			// count[2] takes the new map id only here. Earlier unload steps still read count[2],
			// so they release the previous map's tiles.
			count[2] = count[5];
			isdismiss = true;
			doHandler(LOAD);

			// 初始化道具
			if (rmsOnealEvent[2] == 1 && rmsOnealEvent[3] == 1) {
				Info.normalItem.removeAllElements();
				initOneal();
				Info.zuanCount = 5;
				
				Info.rmsOnealValue[48] = 40000;
				Info.totalMoney = 40000;
				Info.totalZuan = 5;
			}

			if (isQi(count[5])) {
				zuoJi = new Oneal(35, 0);
				// The mount gets 1.5 times the first character's HP and SP. Multiplying before
				// dividing keeps the fraction, so 201 * 15 / 10 gives 301.
				zuoJi.MAXHP = moJian.MAXHP * 15 / 10;
				zuoJi.HP = zuoJi.MAXHP;
				zuoJi.MAXSP = moJian.MAXSP * 15 / 10;
				zuoJi.SP = zuoJi.MAXSP;
				zuoJi.speed = 30;
				oneal = zuoJi;
				isQi = true;
			} else {
				zuoJi = null;
				isQi = false;
				switch (Info.curOnealId) {
				case 0:
					oneal = moJian;
					break;
				case 1:
					oneal = kuangZhan;
					break;
				case 2:
					oneal = faShi;
					break;
				case 3:
					oneal = gongShou;
					break;
				}
			}

			// Map 0 places the character at x 600, other maps at x 50, with the same y, and the
			// camera starts on the character.
			if (count[5] == 0) {
				oneal.x = 600;
				oneal.y = 520;
				mapX = oneal.x;
				mapY = oneal.y;
			} else {
				oneal.x = 50;
				oneal.y = 520;
				mapX = oneal.x;
				mapY = oneal.y;
			}
			oneal.face = 0;
			oneal.Reset();
			oneal.removeWuDi();
			// The companion and NPC copy the character's position and facing, so this must run
			// after oneal is chosen and placed.
			if (train != null) {
				train.face = oneal.face;
				train.x = oneal.x;
				train.y = oneal.y;
				train.Reset();
				train.removeWuDi();
			}
			if (Info.taskId == 2 && count[2] == 3) {
				if (curNpc == null) {
					curNpc = new Npc();
					curNpc.addNpc(3, 0, 0, 3);
					curNpc.nameID = 7;
					setNpcInfo();
				}

			} else {

				curNpc = null;
			}
			if (Info.taskId == 7 && count[2] == 8) {
				if (curNpc == null) {
					curNpc = new Npc();
					curNpc.addNpc(1, 0, 0, 1);
					curNpc.nameID = 5;
					setNpcInfo();
				}
			}

			npcStop = 0;

			if (curNpc != null) {
				curNpc.face = oneal.face;
				curNpc.x = oneal.x;
				curNpc.y = oneal.y;
				curNpc.act = 0;
				curNpc.act_change(0);
			}
			rmsOnealEvent[0] = -1;
			backGround_music();
			initSkill(oneal);
			gather_enter_mapCount();
			doHandler(SKILL);
			InitRoom();

			// room must already be filled in by InitRoom, because it gives the room count for the
			// new map.
			roomCount = new byte[room[count[5]]];

			rmsOnealEvent[6] = 0;
			recordMapData();
			checkSign();
			if(count[5] == 0){
				logic.saveUm();
		      
					rsSaveGame();
					initTime();
					
					saveTime();
					everyLandTime();
					
					if(Info.prizeCount >= 1){
						Info.JianState = 1;
						jianState = 0;
					}else{
						Info.JianState = 1;
					}
					if(Info.JianState == 0){
						jian = new Bitmap[jianLen];
						for(int i=0;i<jianLen;i++){	
			            	jian[i]= AndroidUtil.readBitMap("/interface/jian"+(i+1)+".png");
			            }
					}
					if(rmsOnealEvent[2] == 2 && rmsOnealEvent[3] >= 3||rmsOnealEvent[2] >2){
						if(newGameStarted){
							pingjiaReady = true;
						}else if(backFromStage){
							pingjiaReady = true;
						}
					}

				
			}else{
				if(beat==null){
					beat= new Bitmap[2];
					for ( int i =0; i < beat.length; i++) {
						beat[i] = AndroidUtil.readBitMap("/interface/beat" + i + ".png");
					}
				}
			}	
			initSanImg();
			// The new resource list becomes gameRes so the next map load unloads it first. mapRes is
			// set to null, so later runLoad calls return at the top until a new list is supplied.
			gameRes = null;
			gameRes = mapRes;
			loadCount = 0;
			mapRes = null;
			initGrid();
			
			gameStateChangeTo((short) 8, 0);
			count[0] = 0;
			if (!GameView.main.QQ)
				doHandler(ADVIEW_SHOW);
			
		}
	}
	private void backGround_music() {
		media.musicId=mapMusic[map_indx[count[2]]];
		if (media.getCurrentVolume(media.musicVolume) != 0){
			
			media.initMusic(mapMusic[map_indx[count[2]]]);
			media.startMusic();
		}	
	}
	/**
	 * Counted only from event stage 1 on and never for map 0. Map levels 1-3 go to achievement
	 * slots 5-7, and other levels count nowhere.
	 */
	private void gather_enter_mapCount() {
		if (rmsOnealEvent[2] >= 1 && count[2] != 0) {
			if (Info.mapLevel == 1) {
				Info.achievementCount[5]++;
			} else if (Info.mapLevel == 2) {
				Info.achievementCount[6]++;
			} else if (Info.mapLevel == 3) {
				Info.achievementCount[7]++;
			}
		}
	}
	/**
	 * Linear membership test of the map id against Info.qi.
	 */
	public boolean isQi(int mapId) {
		int len = Info.qi.length;
		for (int i = 0; i < len; i++) {
			if (mapId == Info.qi[i]){
				return true;

				
			}
		}
			
		return false;
	}

	public void unLoadRes(int id) {
		// Id ranges: below 200 are character images, 200-299 action data, 400 map data, 401 map
		// tile images. Ids 300-399 release nothing here, and memory is freed in every case.
		if (id < 200) { // //////////////////清理角色/////////////////

			if (gameView.imgRes[id] != null
					&& !gameView.imgRes[id].isRecycled()) {
				gameView.imgRes[id].recycle();
			}
			if (gameView.imgProp[id] != null) {
				int len = gameView.imgProp[id].length;
				for (int i = 0; i < len; i++) {
					gameView.imgProp[id][i].recycle();
				}
			}
			gameView.imgProp[id] = null;
			gameView.imgRes[id] = null;
			Info.module[id] = null;
		} else if (id >= 200 && id < 300)// ///////////////清理人物action
		{
			int _id = id - 200;

			Info._att[_id] = null;
			Info._bea[_id] = null;
			Info._frm[_id] = null;
			Info.frm[_id] = null;
			Info._act[_id] = null;
			Info.act[_id] = null;
		} else if (id < 300 || id >= 400) {
			// /////////////////清理地图////////////////////
				if (id == 400) {

					Info.RoomRes = null;
					Info.RoomInfo = null;
					Info.RoomDoor = null;
					Info.RoomLayer0 = null;
					Info.RoomLayer1 = null;
					Info.RoomLayer2 = null;
					Info.RoomLayer3 = null;
					Info.RoomLayer4 = null;
					Info.RoomEffectList = null;
					Info.RoomNpcList = null;
					Info.DlgInfo = null;
					Info.DlgStr = null;
					Info.event = null;
					Info.curtoonData=null;
					
				}else  if (id == 401) {

					if (gameView.imgLib != null
							&& gameView.imgLib[map_indx[count[2]]] != null) {

						for ( int i =0; i < gameView.imgLib[map_indx[count[2]]].length; i++) {
							if (gameView.imgLib[map_indx[count[2]]][i] != null
									&& !gameView.imgLib[map_indx[count[2]]][i]
											.isRecycled())
								gameView.imgLib[map_indx[count[2]]][i]
										.recycle();
						}
					}
					// Indexed by count[2], the current map, while loadRes uses count[5], the map
					// being entered.
					gameView.imgLib[map_indx[count[2]]] = null;
				}
			}

		gameView.freeMemory();

	}

	public void loadRes(int id) {

		
		if (id < 200) { // //////////////////加载角色/////////////////
			gameView.ToolImageCreateOf(id, 0, 0);
			
		} else {

			if (id >= 200 && id < 300)// ///////////////加载人物action
			{
				int _id = id - 200;
				loader.toolReadPersonXml(_id);
			} else if (id >= 300 && id < 400)// ///////////////加载挖掘图片
			{
				int _id = id - 300;
				Info.DigMap[_id] = AndroidUtil.loadImg1("/face/" + _id + ".png", 2);
			} else {
				// /////////////////加载地图////////////////////
				if (id == 400) {
					// 加载地图数据
					loader.toolLoadMap(count[5]);
				} else if (id == 401) {
					
					// Maps with index 2, 3 or 5 share three extra bitmaps, which stay loaded
					// across such maps. Any other map recycles them.
					if (map_indx[count[5]] == 2|| map_indx[count[5]] == 3|| map_indx[count[5]] == 5) {
						if(snowHuoImg==null){
							snowHuoImg= new Bitmap[3];
							for (int j = 0; j < snowHuoImg.length; j++) {
								if (snowHuoImg[j] == null)
									snowHuoImg[j] = AndroidUtil.readBitMap("/map/" + j + ".png");
							}	
						}
					}else {
						if (snowHuoImg != null) {

							for ( int i =0; i < snowHuoImg.length; i++) {

								if (snowHuoImg[i] != null)
									snowHuoImg[i].recycle();
							}
						}
						snowHuoImg = null;
						
					}
					// 地图加载数据处理
					
					if (loadType == 1) {
						Info.mapCount = loader
								.readXLSbyte("/data/imagecount.data");
						Info.mapData = loader
								.readXLSbyte("/data/map"
										+ map_indx[count[5]]
										+ ".data");
						// mapCount is indexed by map index and gives the number of tile images,
						// which sizes both the module table and the image slot.
						int len = Info.mapCount[map_indx[count[5]]];
						Info.mapModule = new short[len][][];
						gameView.imgLib[map_indx[count[5]]] = new Bitmap[len];
						for (int i = 0; i < len; i++) {
							gameView.ToolMapImageCreateOf(i,
									map_indx[count[5]], 0);
						}
					} else
						gameView
								.ToolImageCreateOf(map_indx[count[5]]);
				} else if (id == 402) {
					Info.oneal_idx = loader.readXLSbyte("/data/oneal_act.data");
					Info.enemy_idx = loader.readXLSbyte("/data/enemy_act.data");
					Info.enemy_ned = loader.readXLSbyte("/data/enemy_ned.data");
					Info.moveR = loader.readXLSshort2("/data/moveR.data");
					Info.rMove_idx = loader.readXLSshort("/data/rMove.data");
					Info.Emove_idx = loader.readXLSshort("/data/eMove.data");
					Info.PersonStyle = loader
							.readXLSbyte2("/data/enemy_syl.data");
					act_range = loader.readXLSshort2("/data/act_range.data");
					ai_actor = loader.readXLSbyte("/data/ai_actor.data");
					ai_count = loader.readXLSbyte("/data/ai_count.data");

					be_act = loader.readXLSbyte("/data/be_act.data");
					Info.landArea = loader.readXLSshort("/data/landArea.data");
					Info.landInfo = loader.readXLSshort2("/data/landInfo.data");
					Info.onealInfo = loader.readXLSshort("/data/oValue.data");

					Info.level = loader.readXLSint("/data/levelup.data");

					Resp = loader.readXLSbyte("/data/oneal_resp.data");

					Info.oActEffect = loader
							.readXLSshort("/data/oActEffect.data");
					Info.eActEffect = loader
							.readXLSshort("/data/eActEffect.data");
					Info.Acteffect = loader.readXLSbyte("/data/Acteffect.data");
					Info.effectWidth = loader
							.readXLSshort("/data/effectWidth.data");
					Info.mapEnemyList = loader
							.readXLSbyte2("/data/mapEnemyList.data");

					Info.layer = loader.readXLSbyte("/data/layer.data");
					// Each layer's state array is sized from the layer table, and its first entry
					// starts at 1.
					Info.rmsLayer = new byte[Info.layer.length][];
					for (int i = 0; i < Info.layer.length; i++) {
						Info.rmsLayer[i] = new byte[Info.layer[i]];
						Info.rmsLayer[i][0] = 1;

					}
					Info.picture_armor = loader
							.readXLSshort("/data/picture_armor.data");
					Info.picture_arm = loader
							.readXLSshort("/data/picture_arm.data");
					Info.pictureInfo = loader
							.readXLSshort("/data/pictureInfo.data");
					Info.personType = loader.readXLSbyte("/data/personType.data");
					Info.armorDrop = loader.readXLSbyte2("/data/armorDrop.data");
					Info.armDrop = loader.readXLSbyte2("/data/armDrop.data");
					Info.pictureDrop = loader
							.readXLSbyte2("/data/pictureDrop.data");
					eType = loader.readXLSbyte("/data/eType.data");
					Info.goldDropInfo = loader
							.readXLSbyte("/data/goldDropInfo.data");

					Info.headCount = loader.readXLSbyte("/data/headCount.data");

					Info.taskStr = loader.getTextByUTF("/data/" + version
							+ "/taskStr.utf");
					Info.armName = loader.getTextByUTF("/data/" + version
							+ "/armName.utf");
					Info.armorName = loader.getTextByUTF("/data/" + version
							+ "/armorName.utf");
					Info.pictureName = loader.getTextByUTF("/data/" + version
							+ "/pictureName.utf");
					Info.mapName = loader.getTextByUTF("/data/" + version
							+ "/mapName.utf");
					Info.achievementStr = loader
							.getTextByUTF("/data/" + version + "/achieve.utf");
					Info.teachStr = loader.getTextByUTF("/data/" + version
							+ "/teachStr.utf");
					Info.giftStr = loader.getTextByUTF("/data/" + version
							+ "/giftStr.utf");
					Info.captionStr = loader.getTextByUTF("/data/" + version
							+ "/caption.utf");
					Info.DigName = loader.getTextByUTF("/data/" + version + "/digName.utf");
					Info.shuXName = loader.getTextByUTF("/data/" + version
							+ "/shuXName.utf");
					Info.normalName = loader.getTextByUTF("/data/" + version
							+ "/normalName.utf");
					Info.loadTip = loader.getTextByUTF("/data/" + version
							+ "/loadTip.utf");

					Info.umEventId = loader.getTextByUTF1("/data/umEventId.utf");
					Info.umEventInfo = loader
							.readXLSint2("/data/umEventInfo.data");
					Info.umValue = loader.readXLSbyte("/data/umValue.data");
					int len = Info.umEventInfo.length;
					Info.umRms = new byte[len][];
					// umValue holds a (mode, multiplier) pair per event. Mode 0 allocates half the
					// event's info length, mode 1 that half times the multiplier (info length 8
					// with multiplier 3 gives 12), mode -1 a single byte. Any other mode leaves
					// the entry null.
					for (int i = 0; i < len; i++) {
						if (Info.umValue[i * 2] == 0) {
							Info.umRms[i] = new byte[Info.umEventInfo[i].length / 2];
						} else if (Info.umValue[i * 2] == 1) {
							Info.umRms[i] = new byte[Info.umEventInfo[i].length / 2
									* Info.umValue[i * 2 + 1]];
						} else if (Info.umValue[i * 2] == -1) {
							Info.umRms[i] = new byte[1];
						}

					}

				} else if (id == 403) {
					// The difficulty table file is chosen by the event stage in rmsOnealEvent[2].
					Info.diffLv = loader.readXLSbyte2("/data/lv"
							+ rmsOnealEvent[2] + ".data");

				} else if (id == 404) {
					
					Info.armorInfo = loader.readXLSint("/data/armorInfo.data");
					Info.armInfo = loader.readXLSint("/data/armInfo.data");

					Info.normalInfo = loader.readXLSshort("/data/normalInfo.data");
					Info.fValue = loader.readXLSshort("/data/fValue.data");
					Info.eValue = loader.readXLSint2("/data/eValue.data");
					Info.enemyInfo = loader.readXLSshort("/data/enemyInfo.data");
					Info.bossInfo = loader.readXLSint("/data/bossInfo.data");
					Info.bossDropInfo = loader.readXLSbyte("/data/bossDropInfo.data");
					Info.EnemyList = loader.readXLSbyte2("/data/EnemyList.data");
					Info.enemyFenBu = loader.readXLSbyte("/data/enemyFenBu.data");
					Info.loadRes = loader.readXLSshort2("/data/res.data");
					train_actor = loader.readXLSbyte("/data/trainActor.data");
					train_count = loader.readXLSbyte("/data/trainCount.data");
					Info.soundInfo = loader.readXLSshort("/data/sound.data");
					Info.oSound = loader.readXLSshort("/data/oSound.data");
					Info.eSound = loader.readXLSshort("/data/eSound.data");
					Info.effectSound = loader.readXLSshort("/data/sfx.data");
					distance = loader.readXLSshort("/data/distance.data");
					boss_WT = loader.readXLSbyte("/data/bossAtkWT.data");
					Info.teachInfo = loader.readXLSshort2("/data/teachInfo.data");
					Info.achievementInfo = loader.readXLSint("/data/achieve.data");
					Info.baInfo = loader.readXLSbyte("/data/superarmor.data");
					// Gift tables are read only once. Later loads keep the existing ones.
					if (Info.giftInfo == null) {
						Info.giftInfo = new short[4][];

						for ( int i =0; i < 4; i++) {
							Info.giftInfo[i] = loader
									.readXLSshort("/data/gift" + i + ".data");
						}
					}

				} else if (id == 405) {
					int len = 34;
					// Sound slots 0-33 are each initialised with the sound of the same number.
					for(int i=0;i<len;i++){
						media.initSound(i, i);
					}
				}
			}
		}
		gameView.freeMemory();
	}

	public void updata() {
		if (Key.isKeyRepeat)
			keyProcess();
		buildCount();
		count[16]++;
		// The frame counter goes back to 0 after passing 10000, so it stays bounded.
		if (count[16] > 10000) {
			count[16] = 0;

		}
		
		sinewProcess();
		if (gameView.deCount > 0) {
			gameView.deCount--;

			// -1 marks the countdown as finished, so the key clear runs once and not again until
			// deCount is set positive.
			if (gameView.deCount == 0) {
				gameView.deCount = -1;
				Key.clearKeyCode(4,gameState);

				okUse = false;
			}
		}

		// Drag handling is skipped in state 8. A key is cleared when the pointer moved on a
		// previous frame but not on this one.
		if (gameState != 8) {
			if (gameView.isDown
					&& Key.key != 4) {
				if (gameView.isMoved && !gameView.isMove) {
					Key.clearKeyCode(Key.key,gameState);
					gameView.isMoved = false;
				}

				if (gameView.isMove)
					gameView.isMoved = true;
				gameView.isMove = false;
			}
		}
		
	}

	public void keyProcess() {

		switch (gameState) {
		default:
			break;
		}
	}
	public void clear(Dialog dg) {
		if (dg != null)
			if (!dg.isShowing())
				;

	}

	// ---- frame tick, drawing, touch keys and enemy AI dispatch ----
	
	

	
	
	/**
	 * Per-frame logic tick: it releases finished UI resources first, then advances the current
	 * game state.
	 */
	public void buildCount(){

		delayPrecess();
		if(isRun){
			// Each bitmap is recycled and then set to null, so a later frame never draws a
			// recycled bitmap.
			if(kuang!=null){
				LogThread("kuang:"+kuang.toString());
				kuang.recycle();
				kuang=null;
			}
			if(exit!=null){
				LogThread("exit:"+exit.toString());
				exit.recycle();
				exit=null;
			}

			if(backGround!=null){
				LogThread("backGround:"+backGround.toString());
				backGround.recycle();
				backGround=null;
			}
			// When the boss dialog closes while a picture is pending, handler JIE is posted once,
			// because the dialog reference is dropped here.
			if(bossDialog!=null&&!bossDialog.isShowing()){
				bossDialog=null;
				if(pictureId!=-1){
					doHandler(JIE);
				}
			}
			if(pictureJie!=null&&!pictureJie.isShowing()){
				pictureJie=null;
			}
			saveControl();
		}
		switch(gameState){
			case 1:
				if(isRun){
					runBloading();
				}
			break;
			case 7:
				if(isRun){
	
					// Frees the previous stage's images before loading. It acts only while isClean
					// is set and clears the flag, so it runs once per request.
					cleanGameRes();
					runLoad();
				}
			break;
			case 16:
				if(isRun){
					cleanGameRes();
					runLoadStart();
				}
			break;
			case 8:
				if(isRun){

					// Input is read only in sub-states 0 and 12, and only while the camera is
					// still. Sub-state 12 also holds enemies and the train still.
					if(GameLogic.count[0]==0 || GameLogic.count[0]==12){
						if(!GameCamera.cameraMove){
							runKey();
							if(GameLogic.count[0]!=12){
								runEnemyAI();
								trainAI();
							}
						}
					}else if(GameLogic.count[0]==1){
						runPlayCurtoon();
					}
					runAttack();
					runTrainMod();
					runEnemyMod();
					runMove();
					runDead();
					runPosition();
					runCheckEvent();
					runScrCount();
				}
				// Runs even when isRun is false.
				runTaxis();
			break;
			}
		gameView.setCountArray(GameLogic.count);
		tipsProcess();
		wzProcess();
		isMusic();
	}
	private void cleanGameRes()
	{
		if(isClean)
		{
			int len=Info.onealImg.length;
			for(int k=0;k<len;k++)
			{
				int resLen=Info.onealImg[k].length;
				for(int m=0;m<resLen;m++)
				unLoadRes(Info.onealImg[k][m]);
			}
			
			clearEffect_NPC();
			
			if(gameRes!=null)
			{
				len=gameRes.length;
				for(int k=0;k<len;k++)
				{
					logic.unLoadRes(gameRes[k]);
				}
				gameRes=null;
			}

			gameView.freeMemory();
			isClean=false;
		}
	}

	/**
	 * State 18 shares the case with 8 but draws nothing.
	 */
	public void buildGraphics(){
		switch(gameState){
			case 1:
				gameView.cleanScreen(0,0, gameView.screenW, gameView.screenH, 0);
			break;
			case 7:
				gameView.cleanScreen(0,0, gameView.screenW, gameView.screenH, 0);
			break;
			case 8:
			case 18:
				if (gameState != 18) {
					gameView.cleanScreen(0, 0, gameView.screenW,
							gameView.screenH, 0);
					if (GameLogic.count[0] == 11) {
						if (isRun) {
							gameView.drawCurtain(Info.captionStr[GameLogic.count[29]]);
						}
					} else {
						// With both of these event flags at zero, only the cleared screen is
						// shown.
						if (rmsOnealEvent[3] == 0) {
							if (rmsOnealEvent[2] == 0) {
								return;
							}
						}
						// While count[1] is positive the frame is skipped and the delay is spent
						// here. runKey and runEnemyAI stay idle until it reaches 0.
						if (GameLogic.count[1] > 0) {
							GameLogic.count[1]--;
							return;
						} else {
							if (GameLogic.count[32] > 0) {
								// Flashes red on even ticks of count[32]. The map layers are not
								// painted while count[32] is nonzero.
								if (GameLogic.count[32]%2==0) {
									gameView.g.setColor(0x00ff0000);
									gameView.g.fillRect(0,0,gameView.screenW,gameView.screenH);
								}
							}
							if (mapControl == 0 && GameLogic.count[32] == 0) {
								gameView.runPaint(GameCamera, roomEf);
							}
							int len = drawList.size();
							for (int i = 0; i < len; i++) {
								gameView.drawOneal((Unit) drawList.elementAt(i), GameCamera
										.getX(), GameCamera.getY(), gameView.g);
							}
							drawJian(GameCamera.getX(), GameCamera.getY());
							if (zhenCount > 0) {
								gameView.drawBeat();
							}
							gameView.drawHead();

							if (mapControl == 0 && GameLogic.count[32] == 0) {
								gameView.runPaint1(GameCamera);
							}
							len = snow.size();
							for (int i = 0; i < len; i++) {
								_snow = (Snow) snow.elementAt(i);
								gameView.g.drawImage(snowHuoImg[0], _snow.x, _snow.y + GameCamera.getY(), 0);

							}
							len = huo.size();
							for (int i = 0; i < len; i++) {
								_huo = (Huo) huo.elementAt(i);
								gameView.g.drawImage(snowHuoImg[_huo.mode + 1], _huo.x, _huo.y + GameCamera.getY(), 0);

							}
							// enemy can shrink, so the index is checked against the current size.
							if (enemyId != -1 && enemyId < enemy.size()) {
								gameView.drawBlood((Unit) enemy.elementAt(enemyId), gameView.g, 20,
										gameView.screenH - 80);
							}
							gameView.drawFlick();

							drawButton();
							
							lian();
							runItemTipToPaint();
							runWzPaint(GameCamera.getX(), GameCamera.getY());
							gameView.drawTouchCircle();
							gameView.drawGuankaTip();
							townTipProcess();
						}
					}
				}
				break;
			case 17:
				gameView.cleanScreen(0, 0, gameView.screenW, gameView.screenH, 0);
			break;
			}
	}
	public void drawButton(){
		for(int i=0;i<buttonLen;i++){
			if(i==4){//暂停按钮
				gameView.g.setColor(0xff000000);
				if (tFlag == false) {
					gameView.g.drawImage(pause, buttonXY[i * 4], buttonXY[i * 4 + 1], 0);
				}
			}else if(i==5){
				if (rmsOnealEvent[2] != 0) {
					gameView.g.drawImage(bImg[0], buttonXY[i * 4], buttonXY[i * 4 + 1], 0);
					// Negative counts are clamped to 0 before they are drawn.
					if (Info.rmsOnealValue[48] < 0) {
						Info.rmsOnealValue[48] = 0;
					}
					gameView.drawCount(gameView.g, Info.rmsOnealValue[48], buttonXY[i * 4] + 35, buttonXY[i * 4 + 1] + 10, 10, 3);
				}

			}else if(i==6){
				if (rmsOnealEvent[2] != 0) {
					gameView.g.drawImage(bImg[1], buttonXY[i * 4], buttonXY[i * 4 + 1], 0);
					if (Info.zuanCount < 0) {
						Info.zuanCount = 0;
					}
					gameView.drawCount(gameView.g, Info.zuanCount, buttonXY[i * 4] + 35, buttonXY[i * 4 + 1] + 10, 10, 3);
				}

			}
			else if(i==7){//成就
				if (rmsOnealEvent[2] != 0) {
					gameView.g.drawImage(bImg[2], buttonXY[i * 4], buttonXY[i * 4 + 1], 0);
					gameView.drawCount(gameView.g, achieveCount, buttonXY[i * 4] + 35, buttonXY[i * 4 + 1] + 10,
							10, 3);
				}
			}
			else if(i==8 || i==9){//装备按钮
				if(isEquip && isGift){
					if(i==8){
						gameView.g.drawImage(equipMap,buttonXY[i*4],buttonXY[i*4+1],0);
					}
					if(i==9){
						gameView.g.drawImage(giftMap,buttonXY[i*4],buttonXY[i*4+1],0);
					}
				}else{
					// only one of the two is available: it takes the first slot
					if(i==8){
						if(isEquip)gameView.g.drawImage(equipMap,buttonXY[i*4],buttonXY[i*4+1],0);
						if(isGift)gameView.g.drawImage(giftMap,buttonXY[i*4],buttonXY[i*4+1],0);
					}
				}
			}
			else if (i == 10) {// 南瓜会活动入口
				if (rmsOnealEvent[2] != 0) {
					if (!GameView.main.QQ) {
						if (HalloweenType == 0 && HalloweenControl) {
							gameView.g.drawImage(nangua, buttonXY[i * 4], buttonXY[i * 4 + 1], 0);
						}
					}
				}
			}
			else if(Info.skillOpen[i]==1){//技能图标
				gameView.g.setColor(0x66000000);
				gameView.g.drawImage(skill[i],buttonXY[i*4],buttonXY[i*4+1],0);
				if(CD[i*2]!=-1)//正在CD中
				{
					// Only a cooldown that records this same slot index is drawn over this icon.
					if(CD[i*2]==i)
					{
						// The sweep starts at 270 and steps by 360/CD[i*2+1] per tick, using
						// integer division. With a length of 6 and cdCount 2, the step is 60, the
						// start is (270+120)%360 = 30 and the progress is 240. CD[i*2+1] must be
						// nonzero.
						int startAngle=(270+360/CD[i*2+1]*cdCount[i])%360;
						int progress=360-360/CD[i*2+1]*cdCount[i];
						gameView.drawCD(buttonXY[i*4]+16, buttonXY[i*4+1]+16, 66, 66, startAngle, progress);
					}
				}
			}
		}
	}
	public void drawJian(int bx,int by){
		if(Info.JianState==0){
			if(GameLogic.count[2] == 0){
				gameView.g.drawImage(jian[jianCount], npc[2].x+bx-20, npc[2].y+by-290, 0);
			}
		}
	}
	private void jianCount(){
		// The arrow frame advances only on every third tick of count[16] and wraps after jianLen
		// frames.
		if(GameLogic.count[16]%3==0){
			jianCount++;
			if(jianCount>=jianLen)jianCount=0;
		}
	}
	public void drawSmallMap(int x,int y,int bx,int by){
		int width=250;
		int height=80;
		gameView.g.setColor(0x000000ff);
		gameView.g.drawRect(x,y,width,height);
		if(islock){
			if(lockType==0){
				if(moveR!=mover){
					gameView.g.setColor(0x00ff0000);
					// Scales world x into the 250-pixel-wide box. With mover 1000, a moveR of 400
					// lands at x+100. mover must be nonzero, and moveb must differ from movet.
					gameView.g.drawLine(moveR*width/mover+x,y,moveR*width/mover+x,y+height);
				}
			}else{
				if(moveL!=0){
					gameView.g.setColor(0x00ff0000);
					gameView.g.drawLine(moveL*width/mover+x,y,moveL*width/mover+x,y+height);
				}
			}
		}
		gameView.g.setColor(0x00ffff00);
		// Each door takes 8 entries. The first entry is the side (0 to 3) and the second is its
		// position along that side.
		for(int i=0;i<Info.RoomDoor[GameLogic.count[3]].length;i+=8){
			switch(Info.RoomDoor[GameLogic.count[3]][i]){
				case 0://上
					gameView.g.fillRect(Info.RoomDoor[GameLogic.count[3]][i+1]*width/mover+x-10,y-2,20,4);
				break;
				case 1://下
					gameView.g.fillRect(Info.RoomDoor[GameLogic.count[3]][i+1]*width/mover+x-10,y+height+2,20,4);
				break;
				case 2://左
					gameView.g.fillRect(x-2,(Info.RoomDoor[GameLogic.count[3]][i+1]-movet)*height/(moveb-movet)-10+y,4,20);
				break;
				case 3://右
					gameView.g.fillRect(x+width-2,(Info.RoomDoor[GameLogic.count[3]][i+1]-movet)*height/(moveb-movet)-10+y,4,20);
				break;
			}
		}
		
		int len;
		gameView.g.setColor(0x00ff0000);
		len=eNode.size();
		for(int i=0;i<len;i++){
			Node node=(Node)eNode.elementAt(i);
			int tempx=node.x*width/mover;
			int tempy=(node.y-movet)*height/(moveb-movet);
			gameView.g.fillRect(x+tempx-2,y+tempy-2,4,4);
		}
	}
	/**
	 * 方向控制
	 */
	private void runKey(){
		if(GameLogic.count[1]<=0){
			int turn=0;
			if(mode==0){
				oneal.inAtt=false;
			}
			if(Key.key==-1){
				oneal.act=0;
			}
			// Actions 11 to 14 ignore all input.
			if(oneal.curr_act<11 || oneal.curr_act>14){
				if(Key.key==4&&!okUse)//攻击
				{
					int len=npc.length;
					isNpc=false;
					for(int i=0;i<len;i++){
						// A tap reaches an NPC only when both move flags are set and count[2] is
						// 0. Clearing the flags keeps the same tap from also starting a walk, and
						// the first NPC hit ends the search.
						if(isMove1&&isMove){
							if(npc[i]!=null&&pointerInRect(mapX, mapY, npc[i]._getBeaAera())&&GameLogic.count[2]==0){
								if(npcDrawState(npc[i])){
									isNpc=true;
									isMove1=false;
									isMove=false;
									switch(i){
										case 0:
											media.playSound(点击,0);	
											doHandler(GIFT);break;
										case 1:
											media.playSound(点击,0);	
											doHandler(24);break;
										case 2:
											media.playSound(点击,0);	
											doHandler(PRIZE);break;
										case 5:
											media.playSound(点击,0);	
											doHandler(SHOP);break;
										case 6:
											media.playSound(点击,0);	
											doHandler(EQUIP);break;
									}
									break;
								}
							}
						}
					}
					// The NPC currently stood at opens its mode with a random count[22], whether
					// or not a tap hit an NPC.
					if(curNpcId!=-1){
						switch(curNpcId){
							case 0:
								changeGameMod(2);
								GameLogic.count[22]=loader.nextRandom(11,2);
								doHandler(GameLogic.count[0]);
								isNpc=true;
							break;
							case 5:
								changeGameMod(2);
								GameLogic.count[22]=loader.nextRandom(15, 3);
								doHandler(GameLogic.count[0]);
								isNpc=true;
							break;
							case 6:
								isNpc=true;
								changeGameMod(2);
								GameLogic.count[22]=loader.nextRandom(13,2);
								doHandler(GameLogic.count[0]);
							break;
						}
					}else{
						isNpc=false;
						if(mode==0){
							oneal.inAtt=true;
						}
					}
				}
				if(mode==2){
					// Actions 2, 3 and 4, and any action above 9, do not accept tap-to-move.
					if(isMove1&&oneal.curr_act<=9 && oneal.curr_act!=2&&oneal.curr_act!=3&&oneal.curr_act!=4){
							if(isMove){
								   if(point==null){
									point = new Effect(39, 7, 0, 0, -1);
								   }
								disX=mapX-oneal.x;
								disY=mapY-oneal.y;
								point.x = mapX;
								point.y = mapY;
								int tempX=Math.abs(disX);
								int tempY=Math.abs(disY);
								// Splits the path into steps of about 20 pixels, and the +1 keeps
								// the divisor at least 1. For disX 60 and disY 80 the distance is
								// 100, giving 6 steps, speedX 10 and speedY 13, with the remainder
								// dropped.
								int count=(int) (Math.sqrt(tempX*tempX+tempY*tempY)/20+1);
								oneal.speedX=disX/count;
								oneal.speedY=disY/count;		
								isMove=false;
							}
							
							// Arrival is tested on x alone. Passing mapX in the facing direction
							// snaps both x and y to the target and stops the walk.
							if(oneal.x!=mapX){
								oneal.inAtt=false;
								oneal.act=1;
								if (disX >= 0) {
									oneal.face = 0;
									oneal.faceTo = 0;
									if(oneal.x>=mapX){
										oneal.x=mapX;
										oneal.y=mapY;
										oneal.act=0;
										oneal.act_change(oneal.act);
										isMove1=false;
									}
								}else{
									oneal.face = 1;
									oneal.faceTo = 1;
									if(oneal.x<=mapX){
										oneal.x=mapX;
										oneal.y=mapY;
										oneal.act=0;
										oneal.act_change(oneal.act);
										isMove1=false;
									}
								}
							}else{
								isMove1=false;
								isMove=false;
							}
					}
				}else{
					// The horizontal keys add 4 or 2 and the vertical keys add 8 or 16, so one
					// horizontal and one vertical key combine, for example 4+8=12.
					if(Key.key==2){
						turn+=4;
					}else if(Key.key==3){
						turn+=2;
					}
					if(Key.key==0){
						turn+=8;
					}else if(Key.key==1){
						turn+=16;
					}
				}
				if(turn!=0){
					oneal.inAtt=false;
					oneal.setMove(turn,0);
				}
			}
		}
	}
	/**怪物AI**/
	private void runEnemyAI(){
		Person p;
		if(GameLogic.count[1]<=0){
			int len=enemy.size();
			for(int i=0;i<len;i++){
				p=(Person)enemy.elementAt(i);
				// Enemies with xml_id below 4 are processed even when outside the view. buffType 0
				// and 1 suspend all AI for that tick.
				if(!p.isDead&&(p.isViewArea||p.xml_id<4)){	
					if(p.buffType==-1||p.buffType>1){
					if(p.curr_act<=1 && p.xml_id>=4){
						setPersonFace(p);
					}
					if (p.debuff > 0) {
						if (p.debuffCount > 0) {
							p.HP = p.HP - p.debuff;
							p.debuffCount--;
						}
					}
					loader.math_abs(p.x-oneal.x);
					p.y_dis=loader.math_abs(p.y-oneal.y);
					loader.nextRandom(0,100);
					if(p.xml_id>=4){
						if(Info.teachId!=0||GameLogic.count[3]!=2){
									ai_move_process(p);
								if(p.ai_count>0){
									p.ai_count--;
								}
							}
					}else{
						enemyAI(p);
					}
					// While the player is in inKnee, every enemy processed this tick is switched
					// to ai_stand.
					if(oneal.inKnee)
					{
						p.ai_model=ai_stand;						
					}
					}
				}
			}
			// isChao is cleared on the tick the countdown reaches 0.
			if(chaoCount>0){
				chaoCount--;
				if(chaoCount==0){
					isChao=false;
				}
			}
		}
	}

	private void setPersonFace(Person p){
		switch(p.attAim){
			case 0:
				// Facing changes only when the target lies outside the [_l, _r] span, so a target
				// inside it keeps the current face.
				if(p._l>oneal.x){
					p.face=1;
				}else if(p._r<oneal.x){
					p.face=0;
				}
			break;

			case 1:
				// With no train, or a dead one, the face is left unchanged.
				if(train==null || (train!=null && trainDead)){
				}else{
					if(p._l>train.x){
						p.face=1;
					}else if(p._r<train.x){
						p.face=0;
					}
				}
			break;
			case 2:
				if(curNpc!=null){
					if(p._l>curNpc.x){
						p.face=1;
					}else if(p._r<curNpc.x){
						p.face=0;
					}
				}
			break;
		}
	}
	private void runCheckPersonHP(Person o){
		if(!o.isBloodEvent){
			// Fires once per person, because isBloodEvent stays set afterwards. HP 99 of MAXHP 200
			// gives 49, which is below 50, so event 4000+nameID is raised. MAXHP must be nonzero.
			if((o.HP*100/o.MAXHP)<50){
				o.isBloodEvent=true;
				createEvent(4000+o.nameID,0);
			}
		}
	}

	// ---- movement of the party, the companion and enemies ----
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
				byte[] lockCounts=new byte[4];
				lockCounts[1]=3;
				lockCounts[2]=2;
				lockCounts[3]=1;
				// lockType is chosen only while three full groups remain, by which side of x 1000
				// oneal stands on.
				if(len==3*enemyCount){
					if(oneal.x<=1000){
						lockType=0;
						}else
					lockType=1;
				}

				// Indexes lockCounts by how many whole groups of enemyCount remain, so len must be 1, 2
				// or 3 times enemyCount, and enemyCount must be non-zero. For example, with
				// enemyCount 5 and len 10 the index is 2, so lockCount becomes 2. lockCounts[0] is never
				// read.
				lockCount = lockCounts[len/enemyCount];
			} else if(len==0){
				// An empty enemy list resets lockCount to 3.
				lockCount=3;
				}
		}
		oneal.inAtt=false;
		boolean targetAhead=false;
		boolean targetBehind=false;
		int aheadDis=-1;
		int behindDis=-1;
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
								// (targetAhead). Otherwise the target is behind (targetBehind), which turns oneal
								// around at 412.
								if(disX1>Range[4][2]){
									targetAhead=true;
									if(aheadDis==-1||aheadDis>disX)
									aheadDis=disX;
								}else{
									targetBehind=true;
									if(behindDis==-1||behindDis>disX)
										behindDis=disX;
								}
							}
						}else{
						// Each Range row holds groups of four values: max x, max y, min x, attack
						// delay. Only the first group's delay is used at 404.
						for (int n = 0, len1 = Range[oneal.style].length; n < len1; n+=4) {
							if (Range[oneal.style][n + 2] < disX && disX < Range[oneal.style][n] && disY <= Range[oneal.style][n + 1] && !GameCamera.cameraMove && !_enemy.isDead) {
								if(disX1>Range[oneal.style][n+2]){
									targetAhead=true;
									if(aheadDis==-1||aheadDis>disX)
										aheadDis=disX;
								}else{
									targetBehind=true;
									if(behindDis==-1||behindDis>disX)
										behindDis=disX;
								}
							}
							if(_enemy.xml_id==17 || _enemy.xml_id==30 || _enemy.xml_id==32){
								// Extra reach for ids 17, 30 and 32, indexed by style*2. Styles 0
								// and 1 gain 250 x and 30 y; styles 2 and 3 gain 20 y only. style
								// must be 0 to 3.
								int[] extraReach=new int[8];
								extraReach[0]=250;
								extraReach[1]=30;
								extraReach[2]=250;
								extraReach[3]=30;
								extraReach[5]=20;
								extraReach[7]=20;
								if (Range[oneal.style][n + 2] < disX && disX < Range[oneal.style][n] + extraReach[oneal.style*2] && disY <= Range[oneal.style][n + 1] + extraReach[oneal.style*2+1] && !GameCamera.cameraMove && !_enemy.isDead) {
									if(disX1>Range[oneal.style][n+2]){
										targetAhead=true;
									}else{
										targetBehind=true;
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
							int ownerMark = (Integer) effCount.elementAt(n);
							if (_enemy.markId == ownerMark) {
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
					if(rectsOverlap(oneal._getBeaAera(),  _enemy._getBeaAera())){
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
								targetAhead=true;
								if(aheadDis==-1||aheadDis>disX)
									aheadDis=disX;
							}else{
								targetBehind=true;
								if(behindDis==-1||behindDis>disX)
									behindDis=disX;
							}
						}
					}
				}
				setOnealParams(o);
				ToolRange(o);
				runAction(o);
				if(oneal.xml_id==0){
					if(rectsOverlap(oneal._getBeaAera(),  o._getBeaAera())){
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
			if(targetAhead==true){
				if(aheadDis<moveMin[oneal.style] && !isQi)
					oneal.moveSign=1;
					else
					oneal.moveSign=0;
				oneal.inAtt=true;
				oneal.actDelay[0]=Range[oneal.style][3];
			}else if(targetBehind==true && oneal.curr_act==0){
				if(behindDis<moveMin[oneal.style] && !isQi)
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
					if(beatAreasOverlap(oneal, npc[i])) curNpcId=i;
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

	/*
	 * Per-frame combat logic: when a character reaches a given frame of an action it fires that
	 * action's side effects, spawns attack effects from the Info tables into effBatt, and plays the
	 * action's sound.
	 */
    private void runAction(Person person) {
        switch (person.xml_id) {
            case 13:
            case 21:
                if (person.curr_act == 16 && person.t_count == 2) {
                    person.x = oneal.x;
                    person.y = oneal.y;
                }
                break;
            case 25:
            case 29:
                // The enemy switches to act 15 near a screen edge, within 100 of it, while facing
                // the matching way, or whenever isAtt is set. Clearing isAtt lets a single enemy
                // consume the flag.
                if (person.curr_act == 11
                        && (person.x + GameCamera.getX() <= 100
                        && person.face == 1
                        || person.x + GameCamera.getX()
                        >= GameCamera.CameraW - 100
                        && person.face == 0 || isAtt)) {
                    _enemy = (Enemy) person;
                    _enemy.act = 15;
                    person.t_count = 0;
                    _enemy.act_change(15);
                    isAtt = false;
                }

                if (person.curr_act == 15 && person.t_count == 23) {
                    _enemy = (Enemy) person;
                    _enemy.act = 16;
                    _enemy.act_change(16);
                }

                if (person.curr_act == 16 && person.t_count == 3) {
                    // This local variable shadows the enemy list, so the list is written as
                    // this.enemy below.
                    Enemy enemy;
                    // Spawns enemy 40 or 41 40 units ahead of the caster. It copies the caster's
                    // attack and target, then adds a Node at the same spot, so eNode and enemy
                    // grow together.
                    if (person.xml_id == 25)
                        enemy = new Enemy(
                                40,
                                0,
                                person.x + Person.DIR[person.face] * 40,
                                person.y);
                    else
                        enemy = new Enemy(
                                41,
                                0,
                                person.x + Person.DIR[person.face] * 40,
                                person.y);
                    enemy.WAP = person.WAP;
                    enemy.attAim = person.attAim;
                    enemy.HP = 100;
                    enemy.ai_model = 1;
                    enemy.ai_count = 3;

                    Node node = new Node();
                    node.x = person.x + Person.DIR[person.face] * 40;
                    node.y = person.y;
                    eNode.addElement(node);
                    this.enemy.addElement(enemy);
                    _enemy = (Enemy) person;
                    // The spawner returns to idle after one spawn.
                    _enemy.act = 0;
                    _enemy.act_change(0);
                }
                break;
            case 1:
                if (person.curr_act == 12 && person.t_count == 6) {
                    isChao = true;
                    chaoType = (byte) person.type;
                    // The stat row for a style begins at style * onealValueLen. If onealValueLen
                    // were 40, style 2 would read index 95 here.
                    chaoCount = Info.rmsOnealValue[person.style
                            * Info.onealValueLen + 15];
                }
                if (person.curr_act == 14 && person.t_count == 6) {
                    isYun = true;
                }
                break;
            case 2:
                if (person.curr_act == 13 && person.t_count == 4) {
                    // The dash distance grows by 100 per gift level: level 1 moves 300 and level 3
                    // moves 500.
                    person.x += Person.DIR[person.face]
                            * (300 + 100 * (Info.giftRecord[person.xml_id][2] - 1));
                    if (person.x > moveR) // 控制是否超出屏幕
                        person.x = moveR;
                    if (person.x < moveL)
                        person.x = moveL;
                }
                if (person.curr_act == 12 && person.t_count == 4) {
                    // Once gift 6 is unlocked, the heal uses slot 32 and also heals train if it is
                    // present and alive. Otherwise it uses slot 15 and heals only the caster.
                    if (Info.giftRecord[person.style][6] >= 1) {
                        int healFactor = Info.rmsOnealValue[person.style
                                * Info.onealValueLen + 32];
                        // The heal adds MAXHP times the slot value, not a percentage, and is then
                        // capped at MAXHP.
                        person.HP += person.MAXHP * healFactor;
                        if (person.HP >= person.MAXHP) {
                            person.HP = person.MAXHP;
                        }
                        if (train != null && !trainDead) {
                            train.HP += train.MAXHP * healFactor;
                            if (train.HP >= train.MAXHP) {
                                train.HP = train.MAXHP;
                            }
                        }
                    } else {
                        person.HP += person.MAXHP
                                * Info.rmsOnealValue[person.style
                                * Info.onealValueLen + 15];

                        if (person.HP >= person.MAXHP) {
                            person.HP = person.MAXHP;
                        }
                    }
                }
                break;
            case 0:
                if (person.isTrain && person.curr_act >= 6
                        && person.curr_act <= 8) {
                    // trainEnemyId must index the enemy list, with -1 meaning no target.
                    if (trainEnemyId >= enemy.size() || trainEnemyId == -1) {
                        // target lost: reset and skip this frame's effect and sound
                        trainEnemyId = -1;
                        // A large sentinel distance means no target is in range.
                        dis_x1 = 100000;
                        return;
                    } else {
                        Person p = (Person) enemy.elementAt(trainEnemyId);
                        if (personRect(p, train, 200, 25)) {
                            // Attack acts 6-8 choose AI entries 1-3 from mojianAi once the target
                            // is within the 200 by 25 box around train.
                            person.ai_model = mojianAi[person.curr_act - 6
                                    + 1];
                        }
                    }
                }
                break;
            case 33:
            case 34:
                if (person.curr_act == 15 && !person.Over) {

                    // This leaves act 15 for idle when within 130 of a screen edge while facing
                    // the matching way.
                    if ((person.x + GameCamera.getX() <= 130 && person.face == 1 || person.x
                            + GameCamera.getX() >= GameCamera.CameraW - 130
                            && person.face == 0)) {
                        _enemy = (Enemy) person;
                        _enemy.act = 0;
                        _enemy.act_change(0);
                    }
                }
                break;
        }
        // These run for every character whose update did not return early above.
        personEffect(person); // 动画效果
        personActSound(person); // 音效
    }

    /**
     * Damage for oneal's current action. Normal attacks (acts 6-9) use stat slot 4, or slot 5 for
     * style 2. Skills (acts 11-14) scale slot 5 by the per-skill slot 14 + act - 11, in tenths.
     * Every other action deals 0.
     */
    public int onealAtk(Oneal person) {
        int att = 0;
        if (person.curr_act >= 6 && person.curr_act <= 9) {
            att = Info.rmsOnealValue[person.style * Info.onealValueLen + 4];
            if (person.style == 2)
                att = Info.rmsOnealValue[person.style * Info.onealValueLen
                        + 5];
        } else if (person.curr_act >= 11 && person.curr_act <= 14) {
            // For example, slot 5 = 50 and slot 15 = 12 on act 12 gives 50 * 12 / 10 = 60. The
            // multiplication comes before the division, so no precision is lost to truncation
            // first.
            att = Info.rmsOnealValue[person.style * Info.onealValueLen + 5]
                    * Info.rmsOnealValue[person.style * Info.onealValueLen + 14
                    + person.curr_act - 11] / 10;
            if (person.xml_id == 0 && person.curr_act == 11) {
                att = Info.rmsOnealValue[person.style * Info.onealValueLen + 4]
                        * Info.rmsOnealValue[person.style * Info.onealValueLen
                        + 14 + person.curr_act - 11] / 10;
            } else if (person.xml_id == 3) {
                att = Info.rmsOnealValue[person.style * Info.onealValueLen + 4]
                        * Info.rmsOnealValue[person.style * Info.onealValueLen
                        + 14 + person.curr_act - 11] / 10;
            } else if (person.xml_id == 35) {
                // xml_id 35 uses the qiJi factor in hundredths times 15 instead of the stat slot.
                att = Info.rmsOnealValue[person.style * Info.onealValueLen + 5]
                        * Info.qiJi[person.curr_act - 11] * 15 / 100;
            } else if (person.xml_id == 0 && skillCount != 0
                    && Info.rmsOnealValue[17] != 0) {
                // The skill bonus is read from absolute index 17 and applies only to acts 12-14 of
                // xml_id 0, because act 11 is handled above. For example, a bonus of 20 on att 60
                // gives 72.
                att = (Info.rmsOnealValue[17] + 100) * att / 100;
            }
        }

        return att;
    }

    /**
     * Shifts a base effect id by the gift level of the skill, so the tiered effects must have
     * consecutive ids. For xml_id 0, act 11 at level 3 gives base + 2.
     */
    public int giftEffectId(int effect, Oneal person) {
        switch (person.xml_id) {
            case 0:
                if (person.curr_act == 11)
                    effect = Info.giftRecord[person.xml_id][0] + effect - 1;
                // Tiers: level 1 keeps the base, levels 2-3 add 1, and level 4 or more adds 2.
                if (person.curr_act == 13) {
                    if (Info.giftRecord[person.xml_id][2] > 1
                            && Info.giftRecord[person.xml_id][2] <= 3)
                        effect += 1;
                    else if (Info.giftRecord[person.xml_id][2] > 3)
                        effect += 2;
                }
                if (person.curr_act == 12)
                    effect = Info.giftRecord[person.xml_id][1] + effect - 1;
                break;

            case 2:
                if (person.curr_act == 11) {
                    if (Info.giftRecord[person.xml_id][0] > 1
                            && Info.giftRecord[person.xml_id][0] <= 3)
                        effect += 1;
                    else if (Info.giftRecord[person.xml_id][0] > 3)
                        effect += 2;
                }
                if (person.curr_act == 14) {
                    if (Info.giftRecord[person.xml_id][3] > 1
                            && Info.giftRecord[person.xml_id][3] <= 3)
                        effect += 1;
                    else if (Info.giftRecord[person.xml_id][3] > 3)
                        effect += 2;
                }
                break;
        }

        return effect;
    }

    public void personEffect(Person person) {
        if (person.style == 31 || person.act_effect)
            return;
        int style;
        // each entry: trigger frame, effect id, x, y, type, speed, count, attack type, miss type
        int len = 9;
        int effectId, _spx, _spy;
        int type;
        int speed, count, att_type, missType;
        switch (person.type) {
            case 0:
                style = person.style;
                // While isQi is set, the effect row for style 4 replaces the character's own row.
                if (isQi)
                    style = 4;
                // Each style has a row of oActEffectLen ints in the table, and each action has 9
                // ints inside that row; a trigger frame of -1 means the action has no effect. For
                // example, style 1 with act 11 starts at oActEffectLen + 99.
                if (Info.oActEffect[Info.oActEffectLen * style + person.curr_act
                        * len] != -1
                        && person.t_count == Info.oActEffect[Info.oActEffectLen
                        * style + person.curr_act * len]) {
                    // Setting the flag first makes the effect spawn only once per action while it
                    // stays set, even if t_count holds the trigger frame for several ticks.
                    person.act_effect = true;
                    effectId = Info.oActEffect[Info.oActEffectLen * style
                            + person.curr_act * len + 1];
                    _spx = Info.oActEffect[Info.oActEffectLen * style
                            + person.curr_act * len + 2];
                    _spy = Info.oActEffect[Info.oActEffectLen * style
                            + person.curr_act * len + 3];
                    type = Info.oActEffect[Info.oActEffectLen * style
                            + person.curr_act * len + 4];
                    speed = Info.oActEffect[Info.oActEffectLen * style
                            + person.curr_act * len + 5];
                    count = Info.oActEffect[Info.oActEffectLen * style
                            + person.curr_act * len + 6];
                    att_type = Info.oActEffect[Info.oActEffectLen * style
                            + person.curr_act * len + 7];
                    missType = Info.oActEffect[Info.oActEffectLen * style
                            + person.curr_act * len + 8];

                    // Damage and effect id come from oneal, not from person.
                    int atk = onealAtk(oneal);

                    effectId = giftEffectId(effectId, oneal);

                    // The reach is shortened to the nearest enemy in front of oneal, so the effect
                    // lands on that enemy instead of at its full offset.
                    int tempX = setEffectXY(effectId, _spx, _spy);
                    // In qi mode, several effects are scattered and the method returns before the
                    // single effect below. Effect 44 places 3 effects relative to person.x in
                    // vertical lanes, and any other effect places 9 across the grid.
                    if (isQi) {
                        int grid_ = 0;
                        if (effectId == 44) {
                            grid_ = 1;
                            sget_qi_effectXY(3, grid_);
                        } else {
                            sget_qi_effectXY(9, grid_);
                        }
                        int gridLen = this.grid_xy.length / 2;
                        for (int i = 0; i < gridLen; i++) {
                            _effect = new Effect();
                            if (grid_ == 0) {
                                // A random start delay keeps the scattered effects from appearing
                                // together.
                                _effect.delayCount = grids[i];
                                _effect
                                        .NewEff(effectId, grid_xy[i * 2],
                                                grid_xy[i * 2 + 1], person.face,
                                                atk, (byte) 0, speed, count);
                            } else {
                                _effect.NewEff(effectId, person.x
                                        + grid_xy[i * 2], grid_xy[i * 2 + 1],
                                        person.face, atk, (byte) 0, speed,
                                        count);
                            }
                            _effect.attPerson = 0;
                            _effect.attType = att_type;
                            _effect.missType = missType;
                            effBatt.addElement(_effect);
                        }
                        return;
                    }
                    // 增加特效
                    _effect = new Effect();
                    if (att_type == 0)
                        _effect.NewEff(effectId, person.x
                                + Person.DIR[person.face] * tempX, person.y
                                + _spy, person.face, atk, (byte) 0, speed, count);
                    else if (type == 0) {
                        if (isQi)
                            _effect.NewEff(effectId, person.x
                                    + Person.DIR[person.face] * tempX, person.y
                                    + _spy, person.face, atk, (byte) 0, speed,
                                    count);
                        else
                            _effect.NewEff(effectId, person.x
                                    + Person.DIR[person.face] * tempX, person.y
                                    + _spy, person.face, atk, (byte) 0, speed,
                                    count);
                    }
                    _effect.attPerson = 0;
                    _effect.attType = att_type;
                    _effect.missType = missType;
                    effBatt.addElement(_effect);
                }
                break;
            case 1:
                if (Info.oActEffect[person.style * Info.oActEffectLen
                        + person.curr_act * len] != -1
                        && person.t_count == Info.oActEffect[person.style
                        * Info.oActEffectLen + person.curr_act * len]) {
                    person.act_effect = true;
                    effectId = Info.oActEffect[person.style
                            * Info.oActEffectLen + person.curr_act * len + 1];
                    _spx = Info.oActEffect[person.style * Info.oActEffectLen
                            + person.curr_act * len + 2];
                    _spy = Info.oActEffect[person.style * Info.oActEffectLen
                            + person.curr_act * len + 3];
                    type = Info.oActEffect[person.style * Info.oActEffectLen
                            + person.curr_act * len + 4];
                    speed = Info.oActEffect[person.style * Info.oActEffectLen
                            + person.curr_act * len + 5];
                    count = Info.oActEffect[person.style * Info.oActEffectLen
                            + person.curr_act * len + 6];
                    att_type = Info.oActEffect[person.style * Info.oActEffectLen
                            + person.curr_act * len + 7];
                    missType = Info.oActEffect[person.style * Info.oActEffectLen
                            + person.curr_act * len + 8];

                    _effect = new Effect();

                    // Train effects take their damage and tier from train. isEnemy picks the
                    // target byte passed to NewEff, 0 or 1.
                    int atk = onealAtk(train);

                    effectId = giftEffectId(effectId, train);

                    if (person.isEnemy == 0) {
                        if (att_type == 0)
                            _effect
                                    .NewEff(effectId, person.x
                                            + Person.DIR[person.face] * _spx,
                                            person.y + _spy, person.face, atk,
                                            (byte) 0, speed, count);
                        else if (type == 0)
                            _effect
                                    .NewEff(effectId, person.x
                                            + Person.DIR[person.face] * _spx,
                                            person.y + _spy, person.face, atk,
                                            (byte) 0, speed, count);

                    } else if (person.isEnemy == 1) {
                        if (att_type == 0)
                            _effect
                                    .NewEff(effectId, person.x
                                            + Person.DIR[person.face] * _spx,
                                            person.y + _spy, person.face, atk,
                                            (byte) 1, speed, count);
                        else if (type == 0)
                            _effect
                                    .NewEff(effectId, person.x
                                            + Person.DIR[person.face] * _spx,
                                            person.y + _spy, person.face, atk,
                                            (byte) 1, speed, count);

                    }

                    _effect.attPerson = 1;
                    _effect.attType = att_type;
                    _effect.missType = missType;

                    effBatt.addElement(_effect);
                }
                break;
            case 2:
                // Characters with xml_id below 4 use the player effect table; all others use the
                // enemy table.
                if (person.xml_id < 4) {
                    if (Info.oActEffect[person.style * Info.oActEffectLen
                            + person.curr_act * len] != -1
                            && person.t_count == Info.oActEffect[person.style
                            * Info.oActEffectLen + person.curr_act * len]) {
                        person.act_effect = true;

                        effectId = Info.oActEffect[person.style
                                * Info.oActEffectLen + person.curr_act * len
                                + 1];
                        _spx = Info.oActEffect[person.style
                                * Info.oActEffectLen + person.curr_act * len
                                + 2];
                        _spy = Info.oActEffect[person.style
                                * Info.oActEffectLen + person.curr_act * len
                                + 3];
                        type = Info.oActEffect[person.style
                                * Info.oActEffectLen + person.curr_act * len
                                + 4];
                        speed = Info.oActEffect[person.style
                                * Info.oActEffectLen + person.curr_act * len
                                + 5];
                        count = Info.oActEffect[person.style
                                * Info.oActEffectLen + person.curr_act * len
                                + 6];
                        att_type = Info.oActEffect[person.style
                                * Info.oActEffectLen + person.curr_act * len
                                + 7];
                        missType = Info.oActEffect[person.style
                                * Info.oActEffectLen + person.curr_act * len
                                + 8];

                        _effect = new Effect();

                        // att_type 0 deals WAP and any other value deals MAP. The target byte is
                        // attAim + 1, and markId records which enemy spawned the effect.
                        if (att_type == 0)
                            _effect
                                    .NewEff(effectId, person.x
                                            + Person.DIR[person.face] * _spx,
                                            person.y + _spy, person.face,
                                            person.WAP,
                                            (byte) (person.attAim + 1),
                                            speed, count);
                        else
                            _effect
                                    .NewEff(effectId, person.x
                                            + Person.DIR[person.face] * _spx,
                                            person.y + _spy, person.face,
                                            person.MAP,
                                            (byte) (person.attAim + 1),
                                            speed, count);
                        _effect.attPerson = 2;
                        _effect.attType = att_type;
                        _effect.missType = missType;
                        _effect.personId = person.markId;
                        effBatt.addElement(_effect);
                    }
                } else {
                    if (Info.eActEffect[person.style * Info.eActEffectLen
                            + person.curr_act * len] != -1
                            && person.t_count == Info.eActEffect[person.style
                            * Info.eActEffectLen + person.curr_act * len]) {
                        person.act_effect = true;

                        effectId = Info.eActEffect[person.style
                                * Info.eActEffectLen + person.curr_act * len
                                + 1];
                        _spx = Info.eActEffect[person.style
                                * Info.eActEffectLen + person.curr_act * len
                                + 2];
                        _spy = Info.eActEffect[person.style
                                * Info.eActEffectLen + person.curr_act * len
                                + 3];
                        type = Info.eActEffect[person.style
                                * Info.eActEffectLen + person.curr_act * len
                                + 4];
                        speed = Info.eActEffect[person.style
                                * Info.eActEffectLen + person.curr_act * len
                                + 5];
                        count = Info.eActEffect[person.style
                                * Info.eActEffectLen + person.curr_act * len
                                + 6];
                        att_type = Info.eActEffect[person.style
                                * Info.eActEffectLen + person.curr_act * len
                                + 7];
                        missType = Info.eActEffect[person.style
                                * Info.eActEffectLen + person.curr_act * len
                                + 8];

                        _effect = new Effect();
                        // Effects of type 0 start at an offset from the caster. Any other type
                        // starts on the target that attAim selects: 0 is oneal, 1 is train and 2
                        // is curNpc.
                        if (type == 0) {
                            if (att_type == 0)
                                _effect.NewEff(effectId, person.x
                                        + Person.DIR[person.face] * _spx,
                                        person.y + _spy, person.face,
                                        person.WAP, (byte) (person.attAim + 1),
                                        speed, count);
                            else
                                _effect.NewEff(effectId, person.x
                                        + Person.DIR[person.face] * _spx,
                                        person.y + _spy, person.face,
                                        person.MAP, (byte) (person.attAim + 1),
                                        speed, count);
                        } else {
                            switch (person.attAim) {
                                case 0:
                                    if (att_type == 0)
                                        _effect.NewEff(effectId, oneal.x,
                                                oneal.y, person.face, person.WAP,
                                                (byte) (person.attAim + 1),
                                                speed, count);
                                    else
                                        _effect.NewEff(effectId, oneal.x,
                                                oneal.y, person.face, person.MAP,
                                                (byte) (person.attAim + 1),
                                                speed, count);
                                    break;
                                case 1:
                                    // act_effect is already true at this point, so returning here
                                    // drops this effect for the rest of the action rather than
                                    // retrying it on a later frame.
                                    if (train == null || trainDead)
                                        return;
                                    if (att_type == 0)
                                        _effect.NewEff(effectId, train.x,
                                                train.y, person.face,
                                                person.WAP,
                                                (byte) (person.attAim + 1),
                                                speed, count);
                                    else
                                        _effect.NewEff(effectId, train.x,
                                                train.y, person.face,
                                                person.MAP,
                                                (byte) (person.attAim + 1),
                                                speed, count);
                                    break;
                                case 2:
                                    // Same as the train case: without a current NPC the effect is
                                    // dropped, because the flag has already been set.
                                    if (this.curNpc == null)
                                        return;
                                    if (att_type == 0)
                                        _effect.NewEff(effectId, curNpc.x,
                                                curNpc.y, person.face, person.WAP,
                                                (byte) (person.attAim + 1),
                                                speed, count);
                                    else
                                        _effect.NewEff(effectId, curNpc.x,
                                                curNpc.y, person.face, person.MAP,
                                                (byte) (person.attAim + 1),
                                                speed, count);
                                    break;
                            }
                        }
                        _effect.attPerson = 2;
                        _effect.attType = att_type;
                        _effect.missType = missType;
                        _effect.personId = person.markId;
                        effBatt.addElement(_effect);
                    }
                }
                break;
        }
    }

    /**
     * This must run before sget_qi_effectXY so that the cell sizes are set. A grid_count of 0
     * throws ArithmeticException. For example, screenW 480 with grid_count 3 gives cells 160 wide.
     */
    private void initGrid() {
        grid_width = gameView.screenW / grid_count;
        grid_height = (moveb - movet) / grid_count;
    }

    public void sget_qi_effectXY(int len, int grid) {
        // Both arrays are replaced on every call. Callers read grid_xy.length / 2 as the point
        // count, and grids[i] as the delay for point i.
        grid_xy = new int[len * 2];
        grids = new int[len];
        int dir[] = {-1, 1};
        for (int i = 0; i < len; i++) {
            grids[i] = Tool.nextRandom(0, 8);
            int tx = Tool.nextRandom(20, 60), dirX = dir[Tool.nextRandom(0, 2)], i1 = dir[Tool
                    .nextRandom(0, 2)];
            // In mode 1, x is a signed offset of 20 to 60 that the caller adds to person.x, and
            // point i sits in row i. Rows stay inside movet..moveb only while len is no larger
            // than grid_count.
            if (grid == 1) {
                grid_xy[i * 2] = tx * dirX;
                grid_xy[i * 2 + 1] = grid_height * i + movet + grid_height / 2;
            } else {
                // In mode 0, point i is placed in column i % grid_count and row i / grid_count,
                // centered in its cell, jittered on x, and shifted by the camera. With grid_count
                // 3, i = 4 falls in column 1, row 1.
                grid_xy[i * 2] = i % grid_count * grid_width + grid_addx + tx
                        * dirX + grid_width / 2 - GameCamera.getX();
                grid_xy[i * 2 + 1] = i / grid_count * grid_height + movet
                        + grid_height / 2;
            }
        }
    }

    /**
     * Returns how far ahead of oneal an effect should reach. If the effect width is 0, it returns
     * max. Otherwise it returns the distance to the nearest visible, living enemy that is ahead of
     * oneal, no farther than max, and within half the width vertically. For example, with max 120
     * and enemies 80 and 150 ahead, it returns 80.
     */
    public int setEffectXY(int effectId, int max, int y) {
        int width = Info.effectWidth[effectId], effectX = 10000;
        if (width == 0) {
            return max;
        }
        int len = enemy.size();
        for (int i = 0; i < len; i++) {
            Person person = (Person) enemy.elementAt(i);
            if (!person.isViewArea || person.isDead) {
                continue;
            }
            int dis = (person.x - oneal.x) * Person.DIR[oneal.face];
            int disY = Math.abs(oneal.y - person.y);
            if (dis < 0 || dis > max || disY > width / 2) {
                continue;
            }
            if (effectX > dis) {
                effectX = dis;
            }
        }
        int tempX;
        // effectX is still 10000 when no enemy qualified, so it falls back to max.
        if (effectX > max) {
            tempX = max;
        } else {
            tempX = effectX;
        }
        return tempX;
    }

    private void personActSound(Person person) {
        // Sound is skipped for style 31, for xml_id 35, and while count[11] is positive.
        if (person.style == 31 || person.xml_id == 35 || count[11] > 0)
            return;

        int curSound = -1;

        switch (person.type) {
            case 0:
            case 1:
                // Sound tables have 16 actions per style for oneal and train and 18 per style for
                // enemies. Each soundInfo entry holds the trigger frame, the sound id and a second
                // argument, and enemies always pass 0 for that argument.
                curSound = Info.oSound[person.style * 16 + person.curr_act];
                if (curSound != -1
                        && person.t_count == Info.soundInfo[Info.soundInfoLen
                        * curSound])
                    media.playSound(
                            Info.soundInfo[Info.soundInfoLen * curSound + 1],
                            Info.soundInfo[Info.soundInfoLen * curSound + 2]);
                break;
            case 2:
                if (person.style != 31)
                    curSound = Info.eSound[person.style * 18 + person.curr_act];
                if (curSound != -1
                        && person.t_count == Info.soundInfo[Info.soundInfoLen
                        * curSound])
                    media.playSound(
                            Info.soundInfo[Info.soundInfoLen * curSound + 1], 0);
                break;

        }
    }

	// ---- attacks, deaths, boss drops and experience ----
    
	

    
    
   
  
    
    
        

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
		// act 2. A later tick, once the animation reports Over, raises handler FUHUO, with fuType 0
		// for oneal and 1 for train.
		if(oneal.HP<=0&&oneal.isDead==false) {
			onealTip = null;
			oneal.isDead = true;
			oneal.act_change(2);
		}else if(oneal.isDead==true&&oneal.Over){
			fuType = 0;
			doHandler(FUHUO);
		}
		
		if(train!=null) {
			if(train.HP<=0&&train.isDead==false&&trainDead==false) {
				trainTip = null;
				train.isDead = true;
				train.act_change(2);
			}else if(train.isDead==true&&train.Over&&trainDead==false){
				fuType = 1;
				doHandler(FUHUO);
			}
		}
		
		if(curNpc!=null&&curNpc.HP<=0&&curNpc.isDead==false) {
			curNpc.isDead = true;
			doHandler(HU);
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
					if(train!=null&&train.atkPerson!=null&&train.atkPerson.markId==p.markId) {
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
					int ownerMark = 0;
					for (int n = 0; n < len1; n++) {
						ownerMark = ((Integer)effCount.elementAt(n)).intValue();
						if(p.markId==ownerMark){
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
	 * bossItemText gets one entry per item in bossItem order. Type 3 adds coins, type 5 adds diamonds, and
	 * type 4 sets pictureId, so the last picture wins.
	 */
	private void bossItem() {
		if(bossItem.size()==0){return;}
		int len;
		short[] shuX = null;
		
		len = bossItem.size();
		bossItemText = new SpannableStringBuilder[len];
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
				bossItemText[n] = text;
		}
		
		//最终奖励显示
		doHandler(ITEM);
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
										// A boss in ai_横先远离 or ai_纵先远离 keeps that model and its
										// counter in ai_model1 and ai_count1 before the reaction
										// replaces them.
										if(isBoss==true) {
											if(_per.ai_model==ai_横先远离||_per.ai_model==ai_纵先远离) {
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
					respAct = Resp[train.style*9+train.curr_act-6];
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
							personDamage(train, _per);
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
					}else if(train.curr_act<=10){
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
							}else if(_per.curr_act>=9){
								train.act = be_act[_per.style*9+_per.curr_act-9];
								train.act_change(train.act);
							}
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

	// ---- damage, hit effects and item pick-up ----
	



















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
									&& rectsOverlap(_effect._getBeaAera(), p._getBeaAera())
									&& _effect.y - p.y < 25) {
								_effect1 = new Effect();
								_effect1.NewEff(13, _effect.x, _effect.y, _effect.face,
										_effect.AP, _effect.be_type, 0, 1);
								effBatt.addElement(_effect1);
								_effect.enable = false;
							} else if (_effect.cur_act == 18
									&& rectsOverlap(_effect._getBeaAera(), p._getBeaAera())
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
		train.ai_model = ai_follow;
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
			int atkBonus = Tool.nextRandom(0, 50);

			beat.beatNum++;
			int damage;
			switch (att.type) {
			case 2:
				// isQi raises the target's defence by half, e.g. 40 becomes 60.
				if (isQi) {
					damage = getDamage(att.WAP + atkBonus, beat,
							Info.rmsOnealValue[beat.style * Info.onealValueLen + 6] * 15 / 10, 0,
							beat.isBoss);
				} else {
					damage = getDamage(att.WAP + atkBonus, beat,
							Info.rmsOnealValue[beat.style * Info.onealValueLen + 6], 0, beat.isBoss);
					if (beat.type == 3) {
						damage = getDamage(att.WAP + atkBonus, beat, beat.DEF, 0, beat.isBoss);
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
							int rebound = (beat.reboundCount * damage) / 100;
							if (rebound > 0) {
								att.HP -= rebound;
								curtip = new Tips(7, att.x, att.y - Info.pSize[att.xml_id * 2],
										rebound);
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
									* Info.rmsOnealValue[att.style * Info.onealValueLen + 14+ att.curr_act - 11] * 15 / 100 + atkBonus,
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
								damage = getDamage(ap + atkBonus, beat, beat.DEF, 0, beat.isBoss);
							} else {
								damage = getDamage(
										Info.rmsOnealValue[att.style * Info.onealValueLen + 4]
												* Info.rmsOnealValue[att.style * Info.onealValueLen + 14
														+ att.curr_act - 11] / 10 + atkBonus, beat,
										beat.DEF, 0, beat.isBoss);
							}
						}
					} else {

						if (isQi) {
							damage = getDamage(
									Info.rmsOnealValue[att.style * Info.onealValueLen + 4] * 15 / 10
											+ atkBonus, beat, beat.DEF, 0, beat.isBoss);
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
								damage = getDamage(ap + atkBonus, beat, beat.DEF, 0, beat.isBoss);
							} else {
								damage = getDamage(Info.rmsOnealValue[att.style * Info.onealValueLen + 4]
										+ atkBonus, beat, beat.DEF, 0, beat.isBoss);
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
				damage = getDamage(att.WAP + atkBonus, beat, beat.DEF, 0, false);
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
		int matchup = Math.abs(dir_type[Info.personType[beat.xml_id]] + dir_atk[atkType]);
		if (beat.type == 0 || beat.type == 1) {
			if (matchup == 2 && !isBoss) {
				damage = atkCount - PAdd[1] * def / 10;
			} else {
				damage = atkCount - def;
			}
		} else {
			if (matchup == 2 && !isBoss) {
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
					if (rectsOverlap(oneal._getBeaAera(), curItem._getBeaAera())) {
						// Pickup needs overlapping areas and at most 20 pixels of vertical
						// distance. Disabling the item stops it from being collected again.
						if (Math.abs(oneal.y - curItem.y) <= 20) {
							media.playSound(拾起, 0);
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
		markOffset = (byte) loader.nextRandom(30);
		// The same random offset moves x and y, so the marks scatter along a diagonal.
		_effect1.NewEff(eff, markOffset + x, markOffset + y, face);
		effAdor.addElement(_effect1);
	}

	// ---- AI modes and AI movement ----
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
					
					// A stunned person is forced into ai_yun after the switch, overriding any
					// reset made above.
					if(p.yun)p.ai_model = ai_yun;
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
					if(personOutsideRect(e,oneal,220,150)&&(e.xml_id == 2 || e.xml_id == 3)){
						e.ai_model = ai_follow;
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
								e.ai_model =  ai_stand;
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
						e.ai_model = ai_stand;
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
				e.ai_model = ai_npcMove;
				e.ai_count = 30;
				break;
			case 1:
				if(e.isBound == -1){
					npcStop = 0;
					e.ai_model = ai_npcMove;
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
				if(e.style != 31 && rectsOverlap(e._getBeaAera(),oneal._getBeaAera())){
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
					if(beatAreasOverlap(e, oneal)){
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
		case ai_stand:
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
		case ai_move_lr:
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
					// Once aligned horizontally, switch to the vertical approach (ai_move_ud); it
					// switches back to ai_move_lr when aligned vertically.
					e.ai_model = ai_move_ud;
				}
				if(rectsOverlap(e._getBeaAera(),oneal._getBeaAera())){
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
		case ai_move_ud:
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
					e.ai_model = ai_move_lr;
				}
				if(rectsOverlap(e._getBeaAera(),oneal._getBeaAera())){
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
		case ai_follow:
			train_follow(e);
			break;
		case ai_横先远离:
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
		case ai_纵先远离:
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
		case ai_move:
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
		case ai_npcMove:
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

	/*
	 * Per-frame AI for the companion train and for enemies. Each actor's aiData[0] holds pairs
	 * (counter threshold, AI model). Models 20..28 index a data row by model % 20.
	 */
    /**
     * Picks a hold point around _person by xml_id. It returns 1 only when it has put p into model
     * 2 for 12 frames, otherwise 0.
     */
    private int settrainAIXY(Person p){
        switch(p.xml_id){
        case 0:{
            // Keeps the target x within ±100 of _person. Example: _person at 500 and p at 650
            // gives a target of 600.
            if(p.x>_person.x+100){
                p.setAIPoint(_person.x+100, _person.y);
            }else if(p.x<_person.x-100){
                p.setAIPoint(_person.x-100, _person.y);
            }else{
                p.setAIPoint(p.x, _person.y);
            }
        }break;
        case 1:{
            if(p.faceTo==2){
                p.setAIPoint(_person.x+100, _person.y);
            }else{
                p.setAIPoint(_person.x-100, _person.y);
            }
        }break;
        case 2:{
            if(p.isEnemy!=0)break;
            if(p.l>_person.x){
                p.face=1;
            }else{
                p.face=0;
            }
            p.setAIPoint(p.x, p.y);
            p.ai_model=ai_stand;
            p.ai_count=12;
            return 1;
        }
        case 3:{
            if(p.isEnemy!=0)break;
            if(p.x>_person.x){
                 p.left=1;
                p.setAIPoint(_person.x+200, _person.y);
            }else{
                 p.left=0;
                p.setAIPoint(_person.x-200, _person.y);
            }
            if(!(p.isBound==-1)){

              if(p.x>_person.x){
                  p.face=1;
              }else{
                  p.face=0;
              }
              p.setAIPoint(p.x, p.y);
              p.ai_model=ai_stand;
              p.ai_count=12;
              return 1;
            }
        }break;
        }
        return 0;
    }
    /**
     * Sends p to stand distance[xml_id] from its attAim target, on the side p is already on.
     * Returns 1 when a bind forces model 32 for 40 frames.
     */
    private int setAIPoint(Person p){
      switch(p.attAim){
      case 0:{//主角
          if(p.x>oneal.x){
              p.left=1;
              p.setAIPoint(oneal.x+distance[p.xml_id], oneal.y);
          }else{
              p.left=0;
              p.setAIPoint(oneal.x-distance[p.xml_id], oneal.y);
          }
          //缠住和拉住
          if(p.isBound==0){
              p.left=1;
              p.setAIPoint(oneal.x+distance[p.xml_id], oneal.y);
              p.ai_model=ai_move;
              p.ai_count=40;
              return 1;
          }
          if(p.isBound==1){
              p.left=0;
              p.setAIPoint(oneal.x-distance[p.xml_id], oneal.y);
              p.ai_model=ai_move;
              p.ai_count=40;
              return 1;
          }
      }break;
      //==================================//
      //火车
      //==================================//
      case 1:{//火车
          // A missing or dead train leaves the point unchanged and returns 0.
          if ((train==null)||trainDead)break;
          if(p.x>train.x){
              p.left=1;
              p.setAIPoint(train.x+distance[p.xml_id], train.y);
          }else{
              p.left=0;
              p.setAIPoint(train.x-distance[p.xml_id], train.y);
          }
          //缠住和拉住
          if(p.isBound==0){
              p.left=1;
              p.setAIPoint(train.x+distance[p.xml_id], train.y);
              p.ai_model=ai_move;
              p.ai_count=40;
              return 1;
          }
          if(p.isBound==1){
              p.left=0;
              p.setAIPoint(train.x-distance[p.xml_id], train.y);
              p.ai_model=ai_move;
              p.ai_count=40;
              return 1;
          }
      }break;
      //==================================//
      //NPC
      //==================================//
      case 2:{//NPC
         if(curNpc ==null)break;
         if(p.x>curNpc.x){
             p.left=1;
             p.setAIPoint(curNpc.x+distance[p.xml_id], curNpc.y);
         }else{
             p.left=0;
             p.setAIPoint(curNpc.x-distance[p.xml_id], curNpc.y);
         }
         //缠住和拉住
         if(p.isBound==0){
             p.left=1;
             p.setAIPoint(curNpc.x+distance[p.xml_id], curNpc.y);
             p.ai_model=ai_move;
             p.ai_count=40;
             return 1;
         }
         if(p.isBound==1){
             p.left=0;
             p.setAIPoint(curNpc.x-distance[p.xml_id], curNpc.y);
             p.ai_model=ai_move;
             p.ai_count=40;
             return 1;
         }
      }break;
      }
      return 0;
    }
    /**
     * Dead zone of ±40 in x and ±10 in y, so a follower already close does not jitter.
     */
    private void train_follow(Person p){
        int f=0;
        p.setfXY(oneal.x, oneal.y);
        if(p.x>=p.fx+40){
            f+=4;
        }else if(p.x<p.fx-40){
            f+=2;
        }
        if(p.y>=p.fy+10){
            f+=8;
        }else if(p.y<p.fy-10){
            f+=16;
        }
        if(f!=0){
            p.setMove(f,1);
        }
        //判断是否靠近了..
        if(personRect(p,oneal,60,60)&&((p.xml_id==0)||(p.xml_id==1))){
            p.act=0;
            train.act_change(p.act);
            train.Over=false;
            p.ai_model=ai_stand;
            train.ai_count=4;
        }
        int hs=Math.abs(p.x-oneal.x);
        int zs=Math.abs(p.y-oneal.y);
        if(((p.xml_id==2)||(p.xml_id==3))&&(hs<=180)&&(zs<=20)){
            p.act=0;
            train.act_change(p.act);
            train.Over=false;
            p.ai_model=ai_stand;
            train.ai_count=4;
        }
    }

    /**
     * Only xml_id 4 and above drop their target, so lower ids keep it across resets.
     */
    public void initAI(Person p){
        if(p.xml_id>=4)
           p.atkPerson=null;
        p.ai_model=0;
        p.ai_count=0;
    }

    /**
     * Leaves atkPerson null for any type other than 1 or 2, and for type 1 when no enemy is
     * visible.
     */
    public void searchEnemy(Person p){
        int l=enemy.size();
        p.atkPerson=null;
        double now=0;
        int ia=-1;
        switch(p.type){
        // Compares squared distances. A later enemy must be strictly closer to replace an earlier
        // one, so ties keep the first.
        case 1:{//优先攻击最近的可见敌人
            Person en;
            for(int i=0;i<l;i++){
                en=(Person)enemy.elementAt(i);
                if(!en.isViewArea)continue;
                int hs=Math.abs(p.x-en.x);
                int zs=Math.abs(p.y-en.y);
                if(ia==-1){
                    ia=0;
                    now=Math.pow(hs, 2)+Math.pow(zs, 2);
                    p.atkPerson=en;
                }else{
                    double now2=Math.pow(hs, 2)+Math.pow(zs, 2);
                    if(now>now2){
                        now=now2;
                        p.atkPerson=en;
                    }
                }
            }
        }break;
        // Uses x+y distance. The train is chosen only when strictly closer, so ties go to oneal.
        case 2:{
            //主角
            now =Math.abs(p.x-oneal.x)+Math.abs(p.y-oneal.y);
            p.atkPerson=oneal;
            if(train!=null&&!trainDead){//火车
                double a=Math.abs(p.x-train.x)+Math.abs(p.y-train.y);
                if(now>a){
                    p.atkPerson=train;
                }
            }
        }break;
        }
    }
    ///////////////
    public void closeToPlayerV(Person mvP) {
        int f = 0;
        mvP.act = 1;
        // Direction flags add up: an x flag (2 or 4) plus a y flag (8 or 16) makes a diagonal
        // step. Exact alignment sets act 0.
        if(mvP.y < mvP.atkPerson.y){
            f += 16;
        }else if(mvP.y > mvP.atkPerson.y){
            f += 8;
        }else{
            mvP.act = 0;
        }
        if(f != 0){
            mvP.setMove(f, 1);
        }
    }
    public void closeToPlayerH(Person mvP) {
        int f = 0;
        mvP.act = 1;
        if(mvP.x < mvP.atkPerson.x){
            f += 2;
        }else if(mvP.x > mvP.atkPerson.x){
            f += 4;
        }else{
            mvP.act = 0;
        }
        if(f != 0){
            mvP.setMove(f, 1);
        }
    }
    /**
     * Backs away in x, except near the moveL/moveR edges, where it heads toward the open side so
     * it is not pinned against a bound.
     */
    public void farToPlayerH( Person mvP , int[] data){
        int f = 0;
        mvP.act = 1;
        if(mvP.atkPerson.x < moveL+ data[1]){
            f += 2;
        }else if(mvP.atkPerson.x > moveR - data[2]){
            f += 4;
        }else{
            if(mvP.x < mvP.atkPerson.x){
                f += 4;
            }else if(mvP.x > mvP.atkPerson.x){
                f += 2;
            }else{
                mvP.act = 0;
            }
        }
         if(f != 0){
             mvP.setMove(f, 1);
         }
    }
    public void farToPlayerV( int[] data ){
        train.act = 1;
    }
    //==================================//
    //主体面向敌体目标
    //==================================//
    private void facetoRole(Person role , Person torole){
        // Equal x counts as "not to the right" and gives face 1.
        role.face = torole.x-role.x>0?(byte)0:(byte)1;
    }
    //==================================//
    //火车跟随
    //==================================//
    public void trainFollow(){
        train.act = 1 ;
        train.setAIPoint(oneal.x, oneal.y);
        int f = 0 ;
        if(train.x >= train.ai_px+10){
            f += 4;
        }else if(train.x < train.ai_px-10){
            f += 2;
        }
        if(train.y >= train.ai_py+10){
            f += 8;
        }else if(train.y < train.ai_py-10){
            f += 16;
        }
        if(f != 0){
            train.setMove(f, 1);
        }
    }

    /**
     * Models 20..24 are always allowed. Model 25 and up need giftRecord[style][model-25] to be
     * nonzero, so model 25 maps to index 0.
     */
    public boolean checkTrainAttack(int aiType){
        int a = aiType - 20;
        if(a <= 4){
           return true;
        }
        return Info.giftRecord[train.style][a-5]!=0;
    }
    /**
     * Only models 25..28 cost SP. When SP falls short, one useItem(1,t) is tried, and SP is
     * deducted only if it then covers the cost.
     */
    public boolean checkTrainLan(Person t){
        boolean result = true;
        int a = t.ai_model - 20;
        if( a <= 4 || a > 8){
           return true;
        }
        byte need = Info.haoLan[t.style][a-5];
        int v = lanUse(a-5,oneal);
        if(t.SP < v){
            useItem(1,t);
            if(t.SP < v){
                result = false;
            }else{
                t.SP -= v;
            }
        }else{
            t.SP -= v;
        }
        return result;
    }
    /**
     * Models 20..24 have no cooldown slot. 25 and up read cdCount[model-25].
     */
    public boolean checkTrainCD(int aiType){
        int a = aiType - 20;
        if(a <= 4){
           return true;
        }
        return train.cdCount[a-5]==0;
    }


    public void getRate(){
        rate = Tool.nextRandom(0, 100);
    }
    //==================================//
    //火车AI
    //==================================//
    public void trainAI(){
        // While count[1] is positive, both the NPC and the train are frozen for the frame.
        if (count[1]>0){
            return;
        }else{
            // 每帧更新 当前NPC的当前状态
            if(curNpc!=null){
                ai_move_process(curNpc);
                if(curNpc.ai_count>0){
                    curNpc.ai_count--;
                }
            }
        }
        if(rmsOnealEvent[2]==0&&count[2]==7&&count[3]==2){
            trainSuo = true ;
        }else{
            trainSuo = false ;
        }
        if(train != null){
            if ((train == null)||trainDead){
                return;
            }
            if(trainSuo){
                return;
            }
            // Cooldowns tick before the curr_act check below, so they keep counting down during
            // non-movable animations.
            int l = train.cdCount.length;
            for(int i = 0 ; i < l ;i++){
                if(train.cdCount[i] > 0){
                    train.cdCount[i]--;
                }
            }
            if(train.ai_model == 0){
                train.act=0;
            }
            train.aiCounter++;
            // Clamping the counter at the current threshold holds the trigger until the model
            // returns to 0 and a target exists, so a step is not skipped.
            if(train.aiStep < train.aiData[0].length&&train.aiCounter > train.aiData[0][train.aiStep]){
                train.aiCounter = train.aiData[0][train.aiStep];
            }
            if(!(train.curr_act==0||train.curr_act==1||train.curr_act==3||train.curr_act==4)){
                return;
            }
            switch(train.ai_model){
            case 0:{
                // Beyond 800 in x or 300 in y the train jumps onto oneal and resets its AI.
                if((Math.abs(train.x-oneal.x)>800)||
                   (Math.abs(train.y-oneal.y)>300)){//相隔太远则直接移到主角身边
                    train.x = oneal.x;
                    train.y = oneal.y;
                    train.faceTo = oneal.faceTo;
                    initAI(train);
                    break;
                }
                // aiData[11][0..1] start following, and aiData[11][2..3] under case 19 stop it.
                if(Math.abs(train.x-oneal.x)>train.aiData[11][0]||
                   Math.abs(train.y-oneal.y)>train.aiData[11][1]){//离主角太远则转跟随
                    train.ai_model = ai_follow;
                    break;
                }
                searchEnemy(train);
                if(train.atkPerson== null){
                    //保持原AI模式
                    break;
                }
                // AI模式对应的aiData行号
                int[] dataRow = {2,2,2,2,2,3,4,5,6};
                if(train.aiStep < train.aiData[0].length&&train.aiCounter == train.aiData[0][train.aiStep]){//触发火车AI
                    train.ai_model = train.aiData[0][train.aiStep+1];
                    int a = train.ai_model%20;
                    train.ai_count = train.aiData[dataRow[a]][0];
                    trainSelect = dataRow[a];
                    // A gated skill falls back to a plain attack. The step still advances, so that
                    // skill is not retried until the list wraps.
                    if(checkTrainAttack(train.ai_model)==false||!checkTrainCD(train.ai_model)
                            ||!checkTrainLan(train)){
                        train.ai_model = ai_attact1;
                        train.ai_count = train.aiData[dataRow[0]][0];
                        trainSelect = dataRow[0];
                    }
                    train.aiStep+=2;
                    // After the last pair, the list restarts from step 0 with a fresh counter.
                    if(train.aiStep>=train.aiData[0].length){
                        train.aiStep=0;
                        train.aiCounter=0;
                    }
                }else{//没有触发AI,默认采用普通攻击
                    train.ai_model = ai_attact1;
                    int a = train.ai_model%20;
                    train.ai_count = train.aiData[dataRow[a]][0];
                    trainSelect = dataRow[a];
                }
            }break;
            case ai_follow:{
                if((Math.abs(train.x-oneal.x)>800)||
                   (Math.abs(train.y-oneal.y)>300)){//相隔太远则直接移到主角身边
                    train.x = oneal.x;
                    train.y = oneal.y;
                    train.faceTo = oneal.faceTo;
                    initAI(train);
                    train.act=0;
                    // Curr_act 3 and 4 are left to finish rather than being forced to act 0.
                    if(!(train.curr_act==3||train.curr_act==4)){
                        train.act_change(0);
                        break;
                    }
                    break;
                }
                if(Math.abs(train.x-oneal.x)<train.aiData[11][2]&&
                   Math.abs(train.y-oneal.y)<train.aiData[11][3]){//进入站立距离则站立,否则跟随
                    initAI(train);
                    train.act=0;
                    if(!(train.curr_act==3||train.curr_act==4)){
                        train.act_change(0);
                    }
                }else{
                    trainFollow();
                }
            }break;
            case ai_attact1:
            case ai_mAttact1:
            case ai_mAttact2:
            case ai_mAttact3:
            case ai_mAttact4:{
                attactProcess(train);
            }break;
            case ai_attact2:
            case ai_attact3:
            case ai_attact4:{
                // Skill models map to act = model - 14: 21 gives 7, 22 gives 8, 23 gives 9. A
                // nonzero actDelay cancels the act for this round.
                train.act=train.ai_model-20+6;
                if(train.actDelay[train.ai_model-20]!=0){//如果技能没冷却好则暂停
                    train.act=0;
                }else{
                    train.actDelay[train.ai_model-20]=train.aiData[trainSelect][4];
                }
                initAI(train);
                break;
            }
            }
            // ai_count counts down once per frame only after the model has run. Early returns
            // above skip it.
            if (train.ai_count>0){
                train.ai_count--;
            }
        }
    }


    /**
     * Closes vertical distance first, then horizontal. It fires once p stands between data[1] and
     * data[2] away in x and within data[3] in y.
     */
    private void attactProcess(Person p){
        if(p.atkPerson==null||p.atkPerson.isDead){
            initAI(p);
            return;
        }
        int a = p.ai_model%20;
        // Same model-to-row table as in trainAI. Row data[0] is the move budget set into ai_count.
        int[] data = p.aiData[new int[]{2,2,2,2,2,3,4,5,6}[a]];
        if(p.ai_count>0){//移动
            if(Math.abs(p.y-p.atkPerson.y)>data[3]){
                closeToPlayerV(p);
                facetoRole(p,p.atkPerson);
            }else if(Math.abs(p.x-p.atkPerson.x)>data[2]){
                closeToPlayerH(p);
                facetoRole(p,p.atkPerson);
            }else{
                if(Math.abs(p.x-p.atkPerson.x)<data[1]){//x远离
                    farToPlayerH(p,data);
                    facetoRole(p,p.atkPerson);
                }else{//停止
                    facetoRole(p,p.atkPerson);
                    // Only type 1 actors arm a cooldown, and only for models 25..28.
                    if((a>=5)&&(p.type==1)){//冷却
                        p.cdCount[a-5]=Info.cdTotal[p.style][a-5];
                    }
                    // Attack act is model - 14: 20 gives 6 and 28 gives 14. This is why xml_id 0
                    // with act 14 triggers the skill-4 effect.
                    p.act=p.ai_model+6-20;
                    if(p.actDelay[p.ai_model-20]!=0){//如果技能没冷却好则暂停
                        p.act=0;
                    }else if(p.aiData!=null&&p.aiData[trainSelect]!=null){
                        p.actDelay[p.ai_model-20]=p.aiData[trainSelect][4];
                    }
                    if(p.xml_id==0&&p.act==14){
                        this.initSkill4Effect();
                    }
                    initAI(p);
                }
            }
        }else{
            initAI(p);
        }
    }


    public void enemyAI(Person p){
        if(p.ai_model == 0){
            p.act=0;
        }
        p.aiCounter++;
        // Same hold-at-threshold rule as the train, so a scripted step fires as soon as the model
        // is back at 0.
        if(p.aiStep<p.aiData[0].length&&p.aiCounter>p.aiData[0][p.aiStep]){
            p.aiCounter = p.aiData[0][p.aiStep];
        }
        if(p.curr_act==0||p.curr_act==1||p.curr_act==3||p.curr_act==4){
        }else{
            return;
        }


        //////////////////////
        switch(p.ai_model){
        case 0:{
            searchEnemy(p);//搜索敌对目标

            if(p.atkPerson==null)break;
            if(p.aiStep<p.aiData[0].length&&p.aiCounter==p.aiData[0][p.aiStep]){//触发AI
                //写入AI
                p.ai_model=p.aiData[0][p.aiStep+1];
                int a=p.ai_model%20;
                p.ai_count=p.aiData[aiDataRow[a]][0];
                p.aiStep+=2;
                if(p.aiStep>=p.aiData[0].length){
                    p.aiStep=0;
                    p.aiCounter=0;
                }
                break;
            }
            // aiData[1]: aiRates[0..3] are stacked percentages for attack, idle, wait and retreat,
            // aiRates[4..8] split the attack among models 20, 25, 26, 27 and 28, and aiRates[9] picks
            // horizontal over vertical. Example: aiRates[0]=40 and aiRates[1]=20 mean a roll of 0..39
            // attacks and 40..59 idles.
            aiRates=p.aiData[1];
            getRate();
            if(rate<aiRates[0]){//采用随机AI
                getRate();
                if(rate<aiRates[4]){
                    p.ai_model=ai_attact1;
                }else if(rate<aiRates[4]+aiRates[5]){
                    p.ai_model=ai_mAttact1;
                }else if(rate<aiRates[4]+aiRates[5]+aiRates[6]){
                    p.ai_model=ai_mAttact2;
                }else if(rate<aiRates[4]+aiRates[5]+aiRates[6]+aiRates[7]){
                    p.ai_model=ai_mAttact3;
                }else if(rate<aiRates[4]+aiRates[5]+aiRates[6]+aiRates[7]+aiRates[8]){
                    p.ai_model=ai_mAttact4;
                }
                int a=p.ai_model%20;
                p.ai_count=p.aiData[aiDataRow[a]][0];
                break;
            }else if(rate<aiRates[0]+aiRates[1]){
                p.ai_model=ai_stand;
                p.ai_count=30;
                break;
            }else if(rate<aiRates[0]+aiRates[1]+aiRates[2]){
                 getRate();
                 if(rate<aiRates[9]){//横向等待
                     p.ai_model=ai_横先靠近;
                 }else{//纵向等待
                     p.ai_model=ai_纵先靠近;
                 }
                 p.ai_count=30;
                 break;
            }else if(rate<aiRates[0]+aiRates[1]+aiRates[2]+aiRates[3]){
                 getRate();
                 if(rate<aiRates[9]){//横向远离
                     p.ai_model=ai_横先远离;
                     // aiLeft records which side of the target p started on, for the retreat
                     // routines.
                     if(p.x<p.atkPerson.x){
                         p.aiLeft=true;
                     }else{
                         p.aiLeft=false;
                     }
                 }else{//纵向远离
                     p.ai_model=ai_纵先远离;
                     if(p.y<p.atkPerson.y){
                         p.aiLeft=true;
                     }else{
                         p.aiLeft=false;
                     }
                 }
                 p.ai_count=30;
                 break;
            }
        }break;
        case ai_attact1:
        case ai_mAttact1:
        case ai_mAttact2:
        case ai_mAttact3:
        case ai_mAttact4:{
            attactProcess(p);
        }break;
        case ai_attact2:
        case ai_attact3:
        case ai_attact4:{
            p.act=p.ai_model-20+6;
            initAI(p);
            break;
        }
        // Idles until ai_count reaches 0.
        case ai_stand:{
            p.act=0;
            if(p.ai_count==0){
                initAI(p);
            }
        }break;
        // Horizontal-first approach, using aiData[7]. Case 35 is the vertical-first mirror, using
        // aiData[8].
        case ai_横先靠近:{
             aiRates=p.aiData[7];
             if(p.ai_count>0){

                 if(Math.abs(p.x-p.atkPerson.x)>aiRates[1]){//x靠近
                     closeToPlayerH(p);
                 }else if(Math.abs(p.y-p.atkPerson.y)>aiRates[2]){//y靠近
                     closeToPlayerV(p);
                 }else{//停止等待
                     p.act=0;
                     initAI(p);
                 }
             }else{
                 initAI(p);
             }
        }break;
        case ai_纵先靠近:{
            aiRates=p.aiData[8];
            if(p.ai_count>0){
                if(Math.abs(p.y-p.atkPerson.y)>aiRates[2]){//y靠近
                    closeToPlayerV(p);
                }else if(Math.abs(p.x-p.atkPerson.x)>aiRates[1]){//x靠近
                    closeToPlayerH(p);
                }else{//停止等待
                    p.act=0;
                    initAI(p);
                }
            }else{
                initAI(p);
            }
       }break;
       case ai_横先远离:{
           ai_横向远离(p);
       }break;
       case ai_纵先远离:{
           ai_纵先远离(p);
       }break;
       }
        if(p.ai_count>0){
            p.ai_count--;
        }
        aiRates=null;
    }

	// ---- AI moves and attack checks, cooldowns, draw order and enemy spawning ----
	private void ai_横向远离(Person p){
		if(p.ai_count>0){
			int direction = 0;
			if (p.aiLeft) {
				direction = 4;
				p.face = 1;
				if (p.x == moveL) {
					p.ai_model = ai_纵先远离;

					// aiLeft now picks the vertical leg: false pairs with 16 and stops at moveb,
					// true pairs with 8 and stops at movet.
					if (p.y < p.atkPerson.y) {
						p.aiLeft = false;
						direction += 16;
					} else {
						p.aiLeft = true;
						direction += 8;
					}
				}
			} else {
				direction = 2;
				p.face = 0;
				if (p.x == moveR) {
					p.ai_model = ai_纵先远离;
					if (p.y < p.atkPerson.y) {
						p.aiLeft = false;
						direction += 16;
					} else {
						p.aiLeft = true;
						direction += 8;
					}
				}
			}
			if (direction != 1) {
				// Units with xml_id below 4 are the ones buildEnemy creates as Oneal.
				if (p.xml_id >= 4) {
					p.setMove(direction, 0);
				} else {
					p.setMove(direction, 1);
				}
			}
		}else{
			initAI(p);
		}
	}

	private void ai_纵先远离(Person p){
		if (p.ai_count > 0) {
			int direction = 0;
			if (p.aiLeft) {
				direction = 8;
				if(p.y==movet){
					// On reaching the vertical bound, switch to model 36 and face away from
					// atkPerson horizontally.
					p.ai_model=ai_横先远离;
					if(p.x < p.atkPerson.x){
						p.aiLeft=false;
						direction += 2;
						p.face=0;
					}else{
						p.aiLeft=true;
						direction += 4;
						p.face=1;
					}
				}
			} else {
				direction = 16;
				if(p.y==moveb){
					p.ai_model=ai_横先远离;
					if(p.x < p.atkPerson.x){
						p.aiLeft=false;
						direction += 2;
						p.face=0;
					}else{
						p.aiLeft=true;
						direction += 4;
						p.face=1;
					}
				}
			}
			if (direction != 1) {
				if (p.xml_id >= 4) {
					p.setMove(direction, 0);
				} else {
					p.setMove(direction, 1);
				}
			}
		} else {
			initAI(p);
		}
	}

	public void trainAttackAI(Enemy p, int ex_dis, int ey_dis, short[] ai) {
		if (!p.isAttacter) {
			int len = ai.length;
			for (int i = 0; i < len; i += 4) {
				// Rows of 4: dx bound, dy bound, percent, model. The first row in range ends the
				// scan even if the roll fails.
				if (ex_dis < ai[i] && ey_dis < ai[i + 1]) {
					if(count[16] % 3 == 0){
						if (loader.nextRandom(0, 100) < ai[i + 2]) {
							if(train.x<p.x){
								train.face=0;
							}else if(train.x>p.x){
								train.face=1;
							}
							train.ai_model = ai[i + 3];
						}
						break;		
					}
				}
			}
		}
	}

	/**
	 * Returns 2 when p1 is attacking or has xml_id 40 or 41, 3 when no row is in range, 1 when a
	 * row is in range but no model was set, and 0 when ai_model was set.
	 */
	public int trainAttackAI1(Person p1, Person p2, int dx, int dy, short[] array) {
		if (!p1.isAttacter && p1.xml_id != 41 && p1.xml_id != 40) {
			int len = array.length;
			for (int i = 0; i < len; i += 4) {
				if (dx < array[i] && dy < array[i + 1]) {
					if (loader.nextRandom(0, 100) <= array[i + 2]) {
						if (p1.x < p2.x)
							p1.face = 0;
						else if (p1.x > p2.x)
							p1.face = 1;
						// For xml_id 2 the first row only fires when timeCount is 0, then waits 40
						// for type 2 and 20 otherwise.
						if (p1.xml_id==2&&i==0) {
							if (p1.timeCount == 0) {
								p1.ai_model = array[i + 3];
								if (p1.type == 2) {
									p1.timeCount = 40;
								} else {
									p1.timeCount = 20;
								}
								return 0;
							}
						} else {
							p1.ai_model = array[i + 3];
							return 0;
						}
					}
					return 1;
				}
			}
			return 3;
		}
		return 2;
	}

	public boolean personRect(Unit p1, Unit p2, int dx, int dy) {
		int rect_1_Left = p2.x - dx;
		int rect_1_Top = p2.y - dy;
		int rect_1_Right = p2.x + dx;
		int rect_1_Bottom = p2.y + dy;
		return pointerInRect(p1.x, p1.y, rect_1_Left, rect_1_Top, rect_1_Right, rect_1_Bottom);
	}
	public boolean personRect1(Unit p1, Unit p2, int dx) {
		return  Math.abs(p1.y-p2.y)<dx&&Math.abs(p1.x-p2.x)<dx;
	}
	

	/**
	 * Compares squared distances. A null npc, or a null or dead train, keeps the 0x00FFFFFF
	 * default. Ties go to oneal first, then to train over npc.
	 */
	public byte attOneal(Oneal oneal,Oneal train,Npc npc,Person enemy) {
		int onealMinLength = 0x00FFFFFF;
		int trainMinLength = 0x00FFFFFF;
		int npcMinLength = 0x00FFFFFF;
		onealMinLength = Math.abs(oneal.x - enemy.x) * Math.abs(oneal.x - enemy.x)+ Math.abs(oneal.y - enemy.y) * Math.abs(oneal.y - enemy.y);
		if (train != null&&!trainDead) {
			trainMinLength = Math.abs(train.x - enemy.x) * Math.abs(train.x - enemy.x) + Math.abs(train.y - enemy.y) * Math.abs(train.y - enemy.y);
		}
		if (npc != null) {
			npcMinLength = Math.abs(npc.x - enemy.x) * Math.abs(npc.x - enemy.x)
					+ Math.abs(npc.y - enemy.y) * Math.abs(npc.y - enemy.y);
		}
		if (onealMinLength <= trainMinLength && onealMinLength <= npcMinLength) {
			return 0; //"原"无名
		} else if (trainMinLength < onealMinLength&&trainMinLength <= npcMinLength) {
			return 1;//"后援"无名 
		}else if (npcMinLength < onealMinLength&&npcMinLength <trainMinLength) {
			return 2; //"NPC"无名
		}else{
			return -1;
		}
	}

	public boolean personOutsideRect(Unit p1, Unit p2, int dx, int dy) {
		// Strict comparison: a distance exactly equal to dx or dy counts as inside.
		return Math.abs(p1.y-p2.y)>dy||Math.abs(p1.x-p2.x)>dx;
	}
	
	/**
	 * CD holds two entries per skill, so it needs at least twice cdCount's length. Once the count
	 * reaches the duration, all three values go back to -1.
	 */
	public void count_scr_cd(){
		for (int i = 0; i < cdCount.length; i++) {
			if (CD[i * 2] != -1) {
				cdCount[i] += 1;
				if (CD[(i * 2 )+ 1] <= cdCount[i]) {
					CD[i * 2] = -1;
					CD[(i * 2 )+ 1] = -1;
					cdCount[i] = -1;
				}
			}
		}
	}
	
	public void runScrCount() {
		count_scr_free();
		count_scr_shk();
		count_scr_slw();
		count_scr_clr();
		count_scr_cd();
		if (rmsOnealEvent[2] >= 1 && count[0] == 0) {
			outCount();
		}else if (rmsOnealEvent[2] == 0) {
			outTime = -1;
			outDelay = -1;
			isOut = false;
		}
		reSetHPSP();
		checkEquipUp();
		checkGift();
		if (rmsOnealEvent[2] == 0||Info.teachId<5) {
			isGift = false;
		}
		if (rmsOnealEvent[2] == 0||Info.teachId<10) {
			isEquip = false;
		}
		if (zhenCount > 0) {
			zhenCount -= 1;
		}
		
		if (isMiao()&&count[2]!=0) {
			Info.achievementCount[4] += 1;
		}
		personHuiFu(oneal);
		if (train!=null&&!trainDead) {
			personHuiFu(train);
		}
		// Achievement 8 keeps the highest lianCount reached.
		if(Info.achievementCount[8] < lianCount&&rmsOnealEvent[2] >0)
			Info.achievementCount[8] = lianCount; 
		jianCount();
		cleanLian();
		achievementJudge();
		
		if (count[31] > 0) {
			count[31]--;
			LogThread("动画logic*******************"+count[31]);
		}
		
		if (count[32] > 0) {
			count[32]--;
		}

		// delayCount is checked before it is decremented, so a value N restores OrgMod on the
		// (N+1)th call.
		if (delayCount == 0 && delayType != -1) {
			switch (delayType) {
			case 0:
				delayCount = -1;
				delayType = -1;
				changeGameMod(OrgMod);
				break;
			}
		}
		if (delayCount > 0) {
			delayCount--;
		}

		if (attDelay > 0) {
			attDelay--;

			// Setting -1 makes scr_free_init(2) run once, not on every later tick.
			if (attDelay == 0) {
				attDelay = -1;
				scr_free_init(2);
			}
		}

		if (isTime()) {
			if (isSnow) {
				createSnow();
			} else if (isHuo) {
				createHuo();
			}
		}
		toHuiFU();
		boolean pingjiaShown = false;
		if(count[33]==0&&Info.pingjia_sign==1&&!GameView.main.QQ&&pingjiaReady&&Info.pingjia_count<=10&&!pingjiaShown){
			Info.pingjia_sign=0;
			Info.pingjia_count+=1;
			doHandler(32);
			// pingjiaShown keeps handler 23 from firing in the same tick as handler 32.
			pingjiaShown=true;
		}
		if (count[2] == 0 && count[33]==0&&Info.landReceive==0&&(Info.landState==1||(Info.landState==0&&backFromStage))&&!pingjiaShown) {
			doHandler(23);
		}
	}
 
	/**
	 * Regeneration runs only on isMiao ticks and is clamped to the maximum.
	 */
	private void personHuiFu(Oneal p){
		if (isMiao()&&!p.isDead) {
			if (p.hpAdd > 0) {
				p.HP += p.hpAdd;
				if (p.HP >= p.MAXHP)
					p.HP = p.MAXHP;
			}
			if (p.spAdd > 0) {
				p.SP += p.spAdd;
				if (p.SP >= p.MAXSP)
					p.SP = p.MAXSP;
			}
		}
	}

	/**
	 * ai rows hold 6 entries: dx lower and upper bound (both exclusive), dy bound, percent,
	 * attStyle, and a flag where 0 means act only when face equals left. A failed roll tries the
	 * next row. p1 is returned either way, so inAtt shows whether an attack was chosen.
	 */
	private Person canAttactAI(Person p1, Person p2, int dx, int dy, short[] ai) {
		if (!p1.isAttacter) {
			int len = ai.length;
			for (int i = 0; i < len; i += 6) {
				if (dx > ai[i] && dx < ai[i + 1] && dy < ai[i + 2] && !p1.inAtt) {
					if(count[16] % 3 == 0){ 
						if (ai[i + 5] == 0) {
							if (p1.face == p1.left) {
								if(p1.isBoss){
									// Chance is the row's percent plus 2 per full 10 levels, e.g.
									// 30 at level 25 gives 34. Bosses also add boss_WT[style*bossWTLen +
									// row].
									if (loader.nextRandom(0, 100) < (ai[i + 3] + (p1.level/10)*2+boss_WT[p1.style*this.bossWTLen+i/6])) {
										if (p1.x < p2.x)
											p1.face = 0;
										else if (p1.x > p2.x)
											p1.face = 1;
										p1.attStyle = (byte) ai[i + 4];
										p1.bang = 0;
										p1.inAtt = true;
										return p1;
									}
								}else{
									if (loader.nextRandom(0, 100) < (ai[i + 3] + (p1.level/10)*2)) {
										if (p1.x < p2.x)
											p1.face = 0;
										else if (p1.x > p2.x)
											p1.face = 1;
										p1.attStyle = (byte) ai[i + 4];
										p1.bang = 0;
										p1.inAtt = true;
										return p1;
									}
								}
							}
						} else {
							if(p1.isBoss){
								if (loader.nextRandom(0, 100) < (ai[i + 3] + (p1.level/10)*2+boss_WT[p1.style*this.bossWTLen+i/6])) {
									if (p1.x < p2.x)
										p1.face = 0;
									else if (p1.x > p2.x)
										p1.face = 1;
									p1.attStyle = (byte) ai[i + 4];
									p1.bang = 0;
									p1.inAtt = true;
									return p1;
								}
							}else{
								if (loader.nextRandom(0, 100) < (ai[i + 3] + (p1.level/10)*2)) {
									if (p1.x < p2.x)
										p1.face = 0;
									else if (p1.x > p2.x)
										p1.face = 1;
									p1.attStyle = (byte) ai[i + 4];
									p1.bang = 0;
									p1.inAtt = true;
									return p1;
								}
							}
						}
					}
				}
			}
		}
		return p1;
	}


	/**
	 * Keeps drawList sorted by ascending y from index l_size onward; entries before l_size are never
	 * moved. An empty tail or a y no smaller than the last entry's appends, otherwise unit goes
	 * before the first entry whose y is equal or greater.
	 */
	public void t_add(Unit unit) {
		t_size = drawList.size();
		if (t_size == l_size) {
			drawList.addElement(unit);
			return;
		}
		if (((Unit) drawList.elementAt(t_size - 1)).y > unit.y) {

		} else {
			drawList.addElement(unit);
			return;
		}
		for (int i = l_size; i < t_size; i++) {
			int otherY = ((Unit) drawList.elementAt(i)).y;
			if (otherY >= unit.y) {
				drawList.insertElementAt(unit, i);
				break;
			}
		}
	}

	/**
	 * Rebuilds the y-sorted list drawList each call. Each reset of l_size starts a new sorted run, so
	 * later groups never mix into earlier ones.
	 */
	private void runTaxis() {
		drawList.removeAllElements();
		l_size = 0;
		for (int i = 0, len = roomEf2.size(); i < len; i++) {
			_effect = (Effect) roomEf2.elementAt(i);
			if (_effect.isViewArea) {
				t_add(_effect);
			}
		}

		if (skill_effect != null) {
			t_add(skill_effect);
		}

		if (((count[0] == 2 && switchId==1) || count[0] == 1)) {
			if (moJian.isEnable) {
				t_add(moJian);
			}
			if (kuangZhan.isEnable) {
				t_add(kuangZhan);
			}
			if (faShi.isEnable) {
				t_add(faShi);
			}
			if (gongShou.isEnable) {
				t_add(gongShou);
			}
			if (zuoJi!=null) {
				t_add(zuoJi);
			}
		}else{
			if (oneal.isVisible) {
				t_add(oneal);
			}
			if (train!=null&&!trainDead&&train.isViewArea) {
				t_add(train);
			}
			if (curNpc!=null&&curNpc.isViewArea) {
				t_add(curNpc);
			}
		}

		for (int i=0,len=enemy.size();i<len;i++){
			Person p = (Person)enemy.elementAt(i);
			if(p.isViewArea){
				t_add(p);
			}
		}
		
		for (int i=0,len=npc.length;i<len;i++){
			if(npc[i]!=null&&npc[i].enable)
				if (npc[i].isViewArea&&npcDrawState(npc[i])) {
					t_add(npc[i]);
				}
		}

		for (int i=0,len=effBatt.size();i<len;i++) {
			_effect = (Effect) effBatt.elementAt(i);
			if (_effect.isViewArea&&_effect.delayCount==0) {
				t_add(_effect);
			}
		}

		for (int i=0,len=effBuff.size();i<len;i++) {
			_effect = (Effect) effBuff.elementAt(i);
			if (_effect.cur_act==12) {
				// Buffs after the one with cur_act 12 are sorted only among themselves, after
				// everything already in drawList.
				l_size = drawList.size();
			}
			if (_effect.isViewArea&&(count[0] == 0||count[0] ==12)) {
				t_add(_effect);
			}
		}

		l_size = 0;
		for (int i=0,len=effAdor.size();i<len;i++) {
			_effect = (Effect) effAdor.elementAt(i);
			// Setting l_size to the current size makes every decoration a plain append, in vector
			// order.
			l_size = drawList.size();
			t_add(_effect);
		}
		
		l_size = 0;
		for(int i=0,len=item.size();i<len;i++){
			curItem = (Item)item.elementAt(i);
			if(curItem.isViewArea){
				t_add(curItem);
			}
		}

		for (int i=0,len=roomSign.length;i<len;i++){
			if(roomSign[i]!=null&&!isCloseDoor){
				if(roomSign[i].isViewArea){
					t_add(roomSign[i]);
				}
			}
		}

		if (lianEffect!=null) {
			l_size = drawList.size();
			t_add(lianEffect);
		}
		l_size = 0;
		if (attEffect!=null) {
			t_add(attEffect);
		}
		if(point!=null&&isMove1){
			t_add(point);
		}
	}
	
	public void PushEnemy(int type,int ct){
		if(Info.EnemyList[count[2]].length!=0){
			for(int i=0;i<ct;i++){
				if(type==0){
					int pushX=0,pushY=0;//推怪的XY坐标
					if(mover==2700){
						int[] nums = new int[3];
						nums[1]=1;
						nums[2]=2;
						// Picks band 0, 900 or 1800 past movel+250 by i/enemyCount, so enemyCount
						// must be nonzero and ct at most 3*enemyCount. With enemyCount 2, spawns
						// 0-1 use the first band and 2-3 the second.
						pushX=loader.nextRandom(movel + 250+nums[i/enemyCount] * 900, 450);
						pushY=loader.nextRandom(movet, moveb - movet);
					}else{
						pushX=loader.nextRandom(movel+250, mover-movel-250);
						pushY=loader.nextRandom(movet,moveb-movet);
					}
					int level=0;
					// mapLevel 15 uses the level-4 group.
					if(Info.mapLevel==15)
						level=4;
					else
						level=Info.mapLevel;
					// Each level group has 4 entries: slot 0 is the count and the following slots
					// are ids, picked by tNum from 1 to eNum.
					int eNum = Info.enemyFenBu[count[2]*(Info.enemyFenBuLen)+(level)*4];
					//推进去怪的表中该难度等级数量
					int tNum = loader.nextRandom(1, eNum);
					//去该等级取得随机值
					int id=Info.enemyFenBu[count[2]*(Info.enemyFenBuLen)+(level)*4+tNum];
					buildEnemy(Info.EnemyList[count[2]][id], pushX,pushY, 1,Info.diffLv[count[2]][id]);
				}
				
			}
			count[18] = 0;
		}
	}
	
	public void buildEnemy(int xml, int x, int y, int face, int att) {
		Node node = new Node();
		node.x = x;
		node.y = y;
		if (xml >= 4) {
			Enemy e = new Enemy(xml, 0, x, y);
			e.nameID=eName[xml-4];
			e._id = att;
			e.face = (byte) face;
			initEnemyInfo(e);
			// markId is taken before the add, so ids start at 4. eNode and enemy get one entry
			// each so they stay parallel.
			e.markId = enemy.size() + 4;
			// left = 1 changes the facing check used by canAttactAI.
			if(e.xml_id == 17||e.xml_id == 30||e.xml_id == 32){
				e.left = 1;
			}
			eNode.addElement(node);
			enemy.addElement(e);
		}
		else {
			Oneal o = new Oneal(xml, xml);
			o.nameID = xml;
			o.x = x;
			o.y = y;
			o._id = att;
			o.speedX=12;
			o.speedY=10;
			o.face = (byte) face;
			o.type=2;
			o.markId = enemy.size() + 4;
			o.aiData=aiEnemyData[o.xml_id];
			initEnemyInfo(o);
			eNode.addElement(node);
			enemy.addElement(o);
		}
	}

	public void initEnemyInfo(Person e) {
		int lv = Info.eValue[e._id][0] + Info.mapLevel * 2;
		e.SHX=Info.eValue[e._id][1];
		float hp,wap,map,wdef;
		int len=4;
		if (e.isBoss) {
			// The integer product is formed before the float divide. Boss base scaling uses
			// integer lv/10, while normal enemies use lv/20.0f. Example normal: lv 10, factor 5,
			// base 100 gives 200 + 150 = 350.
			hp = ((lv * 600*lv*eBossGrowFactor[0]) / 1000.0f) + (Info.bossInfo[e.xml_id * len] * (1 + lv / 10));
			if(eType[e.xml_id]==1)
				wap = ((lv * 260*lv*(eBossGrowFactor[1]+4) ) / 1000.0f) + Info.bossInfo[e.xml_id * len + 1];
			else
				wap = ((lv * 260*lv*eBossGrowFactor[1] ) / 1000.0f) + Info.bossInfo[e.xml_id * len + 1];
			map = ((lv * 260*lv*eBossGrowFactor[3] ) / 1000.0f) + Info.bossInfo[e.xml_id * len + 3];
			wdef = ((lv * 120 *lv*eBossGrowFactor[4]) / 1000.0f) + Info.bossInfo[e.xml_id * len + 2];
		} else {
			hp = ((lv * 400*lv*eNormalGrowFactor[0]) / 1000.0f) + (Info.enemyInfo[e.xml_id * len] * (1 + lv / 20.0f));
			if(eType[e.xml_id]==1)
				wap = ((lv * 210*lv*(eNormalGrowFactor[1]+2)) / 1000.0f) + (Info.enemyInfo[e.xml_id * len + 1] * (1 +lv / 20.0f));
			else
				wap = ((lv * 210*lv*eNormalGrowFactor[1]) / 1000.0f) + (Info.enemyInfo[e.xml_id * len + 1] * (1 +lv / 20.0f));
			map = ((lv * 210*lv*eNormalGrowFactor[3]) / 1000.0f) + (Info.enemyInfo[e.xml_id * len + 3] * (1 +lv / 20.0f));
			wdef = ((lv * 70*lv* eNormalGrowFactor[4])/ 1000.0f) + (Info.enemyInfo[e.xml_id * len + 2] * (1 + lv / 20.0f));
		}
		e.MAXHP = (int) (hp);
		e.WAP = (int) (wap);
		e.DEF = (int) (wdef);
		e.MAP = (int) (map);
		e.HP = e.MAXHP;
		e.level = lv;
		// Must follow the level assignment, since atkSign is chosen from e.level. A boss below
		// level 1 gets no atkSign.
		setBossBackData(e);
		setOnealParams(e);
	}

	public void setBossBackData(Person boss) {
		if (boss.isBoss) {
			if (boss.level >= 1 && boss.level < 20) {
				boss.atkSign = Info.atkSign[0];
			} else if (boss.level >= 20 && boss.level < 30) {
				boss.atkSign = Info.atkSign[1];
			} else if (boss.level >= 30 && boss.level < 40) {
				boss.atkSign = Info.atkSign[2];
			} else if (boss.level >= 40 && boss.level < 50) {
				boss.atkSign = Info.atkSign[3];
			} else if (boss.level >= 50 ) {
				boss.atkSign = Info.atkSign[4];
			}
		}
	}

	private void setOnealParams(Unit p) {
		if(p.setParams()){
			// The view test allows 40 extra on the left, top and right, and 160 below.
			p.isViewArea = pointerInRect(p.x + GameCamera.getX(), p.y + GameCamera.getY(), -40, -40, gameView.screenW + 40,gameView.screenH + 160);
		}
	}

	// ---- timers, screen effects, hit areas, doors and the event script ----
    /**
     * count[16] is the tick counter. This is true on every second tick, and isMiao on every
     * twelfth.
     */
    public boolean isTime() {
        return count[16] % 2 == 0;

    }

    public boolean isMiao() {
        return count[16] % 12 == 0;
    }

    /**
     * 场景效果动作初始化变量
     */
    public void scr_clr_init(int _mx) {
        count[13] = _mx;
    }

    public void count_scr_clr() {
        if (count[13] > 0) {
            count[13]--;
        }
    }

    public void scr_slw_init(int _mx) {
        count[12] = _mx;
    }

    private void count_scr_slw() {
        if (count[12] > 0) {
            count[12]--;
        }
    }

    public void scr_free_init(int _mx) {
        count[11] = _mx;
    }

    private void count_scr_free() {
        if (count[11] > 0) {
            count[11]--;
        }
        // Once the timer is 0, mapControl is reset on every call, not just when the timer expires.
        if (count[11] == 0) {
            mapControl = 0;
        }
    }

    public void scr_shk_init(int _mx) {
        count[10] = _mx;
    }

    /**
     * The shake also runs at 0 and stops once the counter reaches -1, so an init of n shakes for n
     * + 1 ticks.
     */
    private void count_scr_shk() {
        if (count[10] < 0) {
            return;
        } else {
            GameCamera.shakeCamera(count[10]);
        }
        count[10]--;
    }

    /**
     * The view test extends 200 past the left, top and right screen edges and 160 past the bottom,
     * so units just off screen still count as in view.
     */
    private void setOnealParams1(Unit unit) {
        if (unit.setParams()) {
            int screenX = unit.x + GameCamera.getX();
            int screenY = unit.y + GameCamera.getY();
            unit.isViewArea1 = pointerInRect(screenX, screenY, -200, -200, gameView.screenW
                    + 200, gameView.screenH + 160);

        }

    }

    /**
     * Any negative result, including -2 for a door handled in place, clears the pending room id,
     * so runCheckEvent does not change rooms.
     */
    public void runPosition() {
        int id = checkDoors(count[3]);// 进行传送门判断
        if (id >= 0) {
            rmsOnealEvent[0] = (short) id;// 下一场景Id
            createEvent(6000 + count[4], 0);
        } else {
            rmsOnealEvent[0] = -1;
        }
    }

    public boolean pointerInRect(int px, int py, int left, int top, int right,
            int bottom) {
        if (px < left) {
            return false;
        }
        if (px > right) {
            return false;
        }
        if (py < top) {
            return false;
        }
        if (py > bottom) {
            return false;
        }
        return true;
    }

    public boolean pointerInRect(int px, int py, int[] rect) {
        if (px < rect[0]) {
            return false;
        }
        if (px > rect[2]) {
            return false;
        }
        if (py < rect[1]) {
            return false;
        }
        if (py > rect[3]) {
            return false;
        }
        return true;
    }

    /**
     * Arrays are [left, top, right, bottom]. Touching edges do not count as overlap, and an r2 of
     * zero width never hits.
     */
    public boolean rectsOverlap(int[] r1, int[] r2) {
        if (r2[0] == r2[2]) {
            return false;
        }
        if (r1[0] >= r2[2]) {
            return false;
        }
        if (r1[2] <= r2[0]) {
            return false;
        }
        if (r1[1] >= r2[3]) {
            return false;
        }
        if (r1[3] <= r2[1]) {
            return false;
        }
        return true;
    }

    public boolean beatAreasOverlap(Person first, Person second) {
        int[] r1 = first._getBeaAera();
        int[] r2 = second._getBeaAera();
        if (r2[0] == r2[2]) {
            return false;
        }
        if (r1[0] >= r2[2]) {
            return false;
        }
        if (r1[2] <= r2[0]) {
            return false;
        }
        if (r1[1] >= r2[3]) {
            return false;
        }
        if (r1[3] <= r2[1]) {
            return false;
        }
        // Boxes also have to be within the first unit's frameZ in depth. With frameZ 40, a y gap
        // of 40 already misses.
        if (Math.abs(first.y - second.y) >= frameZ[first.xml_id]) {
            return false;
        }
        return true;
    }

    private boolean isAttackArea(Unit attacker, Unit target) {
        if (target.xml_id == 17 | target.xml_id == 30 | target.xml_id == 32) {
            // The depth tolerance is half of frameZ, so frameZ 40 allows a y gap of at most 19.
            if (Math.abs(attacker.y - target.y) >= frameZ[attacker.xml_id] / 2) {
                return false;
            }
            if (attacker.isAttack && target.isBeattack && rectsOverlap(attacker._getAttAera(), target._getBeaAera())) {
                return true;
            }
        } else {
            if (Math.abs(attacker.y - target.y) >= frameZ[attacker.xml_id] / 2) {
                return false;
            }
            if (attacker.isAttack && target.isBeattack && rectsOverlap(attacker._getAttAera(), target._getBeaAera())) {
                return true;
            }
        }
        return false;
    }

    private boolean isAttackArea1(Unit attacker, Unit target) {
        int[] r1 = attacker._getAttAera();
        // Here the depth tolerance is half the attack box height rather than frameZ.
        if (Math.abs(attacker.y - target.y) < (r1[3] - r1[1]) / 2) {
        }
        if (Math.abs(attacker.y - target.y) >= (r1[3] - r1[1]) / 2) {
            return false;
        }
        if (attacker.isAttack && target.isBeattack && rectsOverlap(attacker._getAttAera(), target._getBeaAera())) {
            return true;
        }
        return false;
    }

    /**
     * Clamps the unit to the walkable area and records the bounds used in moveL and moveR. Under
     * lock the width opens in thirds of mover. With mover 2700 and lockType 0, lockCount 1 gives a
     * right edge of 2700/3 - 40 = 860, lockCount 2 gives 1760, and lockCount 3 gives 2700.
     * lockType 1 opens from the right, so lockCount 1 gives a left edge of 2*2700/3 + 40 = 1840.
     */
    private void ToolRange(Unit unit) {
        unit.isBound = -1;
        int rightX = 0;
        int leftX = 0;
        if (islock) {
            if (lockType == 0) {
                leftX = movel;
                if (lockCount == 3) {
                    rightX = mover;
                } else {
                    rightX = ((lockCount * mover / 3)) - 40;
                }
            } else if (lockType == 1) {
                rightX = mover;
                if (lockCount == 3) {
                    leftX = movel;
                } else {
                    leftX = (((3 - lockCount) * mover / 3)) + 40;
                }
            }
            // The camera is reset only when lockCount changes to a value of 1 or more. lockCount1
            // remembers the last applied step.
            if (lockCount >= 1 && lockCount != lockCount1) {
                lockCount1 = lockCount;
                initPersonAction();
                GameCamera.setCamera(0, 0, gameView.screenW, gameView.screenH, rightX, sectb, leftX);
                GameCamera.setRecord_map_x();
            }
        } else {
            rightX = mover;
            leftX = movel;
        }
        if (unit.x < leftX) {
            unit.x = leftX;
            // isBound is raised only on every sixth tick, so a unit pressed against an edge
            // reports it at intervals rather than every frame.
            if (count[16] % 6 == 0) {
                unit.isBound = 0;
            }
        } else if (unit.x > rightX) {
            unit.x = rightX;
            if (count[16] % 6 == 0) {
                unit.isBound = 1;
            }
        }
        moveL = leftX;
        moveR = rightX;
        if (unit.y < movet) {
            unit.y = movet;
        } else if (unit.y > moveb) {
            unit.y = moveb;
        }
    }

    /**
     * Returns a room id to move to, -1 when no door fires, or -2 when the door was handled inside
     * the current room. Each door takes 8 ints: [0] side (0 top, 1 bottom, 2 left, 3 right), [1]
     * centre, [2] half-width, [3] target room, [4] door index in the target, and [5..7], which are
     * copied to count[5..7] when the target is this room.
     */
    private int checkDoors(int roomId) {
        if (isCloseDoor) {
            return  -1;
        }
        int door;
        int len = Info.RoomDoor[roomId].length;
        for (int i = 0; i < len; i += 8) {
            // count[4] is set on every pass, so after a return it holds the index of the door that
            // fired. runPosition uses it as an event offset.
            count[4] = i / 8;
            int side = Info.RoomDoor[roomId][i];
            switch (side) {
                case 0:
                    // The condition reduces to two cases, because isGo can be true only in mode 2.
                    // The door fires when the hero stands on the sign, or when the matching key is
                    // held inside the zone. The zone is exclusive, so centre 400 with half-width
                    // 60 accepts x from 341 to 459. isGo is indexed by side, not by door number.
                    if (Key.key != 0 && !isGo(side) || !(oneal.x > Info.RoomDoor[roomId][i + 1]
                                        - Info.RoomDoor[roomId][i + 2]
                                        && oneal.x < Info.RoomDoor[roomId][i + 1]
                                        + Info.RoomDoor[roomId][i + 2]
                                        && oneal.y <= movet)
                                        && (mode != 2 || !isGo(side))) {
                        break;
                    }
                    if (count[3] != Info.RoomDoor[roomId][i + 3]) {
                        door = Info.RoomDoor[roomId][i + 3];
                        // The spawn x is the target door's centre. The spawn y is offset 80 from
                        // the current bottom bound.
                        count[8] = Info.RoomDoor[door][Info.RoomDoor[roomId][i + 4] * 8 + 1];
                        count[9] = moveb - 80;
                        return door;
                    } else {
                        count[5] = Info.RoomDoor[roomId][i + 5];
                        count[6] = Info.RoomDoor[roomId][i + 6];
                        count[7] = Info.RoomDoor[roomId][i + 7];
                        return -2;
                    }
                case 1:
                    if (Key.key != 1 && !isGo(side) || !(oneal.x > Info.RoomDoor[roomId][i + 1]
                                        - Info.RoomDoor[roomId][i + 2]
                                        && oneal.x < Info.RoomDoor[roomId][i + 1]
                                        + Info.RoomDoor[roomId][i + 2]
                                        && oneal.y >= moveb)
                                        && (mode != 2 || !isGo(side))) {
                        break;
                    }
                    if (count[3] != Info.RoomDoor[roomId][i + 3]) {
                        door = Info.RoomDoor[roomId][i + 3];
                        count[8] = Info.RoomDoor[door][Info.RoomDoor[roomId][i + 4] * 8 + 1];
                        count[9] = movet + 80;
                        return door;
                    } else {
                        count[5] = Info.RoomDoor[roomId][i + 5];
                        count[6] = Info.RoomDoor[roomId][i + 6];
                        count[7] = Info.RoomDoor[roomId][i + 7];
                        return -2;
                    }
                case 2:
                    if (Key.key != 2 && !isGo(side) || !(oneal.x <= movel
                                    && oneal.y > Info.RoomDoor[roomId][i + 1]
                                    - Info.RoomDoor[roomId][i + 2] && oneal.y < Info.RoomDoor[roomId][i + 1]
                                    + Info.RoomDoor[roomId][i + 2])
                                    && (mode != 2 || !isGo(side))) {
                        break;
                    }
                    if (count[3] != Info.RoomDoor[roomId][i + 3]) {
                        door = Info.RoomDoor[roomId][i + 3];
                        count[8] = Info.RoomInfo[door][5] + Unit.DIR[oneal.face] * 70;
                        count[9] = Info.RoomDoor[door][Info.RoomDoor[roomId][i + 4] * 8 + 1];
                        // Entering the room given by fValue for the current count[2] through a
                        // left door is turned into -1, so no transition happens.
                        int newId = Info.fValue[count[2] * Info.fValueLen + 4];
                        if (count[3] == newId) {
                            door = -1;
                        }
                        return door;
                    } else {
                        count[5] = Info.RoomDoor[roomId][i + 5];
                        count[6] = Info.RoomDoor[roomId][i + 6];
                        count[7] = Info.RoomDoor[roomId][i + 7];
                        return -2;
                    }
                case 3:
                    if (Key.key != 3 && !isGo(side) || !(oneal.x >= mover
                                    && oneal.y > Info.RoomDoor[roomId][i + 1]
                                    - Info.RoomDoor[roomId][i + 2] && oneal.y < Info.RoomDoor[roomId][i + 1]
                                    + Info.RoomDoor[roomId][i + 2])
                                    && (mode != 2 || !isGo(side))) {
                        break;
                    }
                    if (count[3] != Info.RoomDoor[roomId][i + 3]) {
                        door = Info.RoomDoor[roomId][i + 3];
                        count[8] = movel + Unit.DIR[oneal.face] * 70;
                        count[9] = Info.RoomDoor[door][Info.RoomDoor[roomId][i + 4] * 8 + 1];
                        return door;
                    } else {
                        // When this condition holds, handler 19 takes over and the scan goes on to
                        // the remaining doors instead of returning.
                        if (GameView.main.QQ && Info.chooseLen == 2 && rmsOnealEvent[2] >= 1
                                && Info.QQZhengBan == 0) {
                            doHandler(19);
                            break;
                        }
                        oneal.Reset();
                        if (train != null) {
                            train.Reset();
                        }
                        trainDead = false;
                        if (count[2] != 0) {
                            backFromStage = true;
                        }
                        if (rmsOnealEvent[1] == 1) {
                            // 返回城镇
                            backToTown();
                        } else {
                            if (Info.mapLevel == Info.rmsLayer[count[2]].length - 1) {
                                if (Info.rmsLayer[count[2]][Info.mapLevel] == 2
                                        && count[2] != 0) {
                                    // 返回城镇
                                    backToTown();
                                } else {
                                    if (count[2] == 0) {
                                        gameStateChangeTo((short) 18, -1);
                                        doHandler(5);
                                    } else {
                                        gameStateChangeTo((short) 18, -1);
                                        doHandler(21);
                                    }
                                }
                            } else {
                                if (count[2] == 0) {
                                    gameStateChangeTo((short) 18, -1);
                                    doHandler(5);
                                } else {
                                    gameStateChangeTo((short) 18, -1);
                                    doHandler(21);
                                }
                            }
                            // The flag is cleared and progress is saved only on the path that does
                            // not return to town.
                            rmsOnealEvent[1] = 0;
                            logic.saveUm();
                            rsSaveGame();
                            initTime();
                            saveTime();
                        }
                        return -2;
                    }

                default:
                    break;
            }
        }
        return -1;
    }

    public boolean isGo(int side) {
        if (mode == 2 && roomSign != null && roomSign[side] != null) {
            return pointerInRect(oneal.x, oneal.y, roomSign[side]._getBeaAera());
        }
        return false;
    }

    // 事件槽: [0] 事件ID, -1 为空闲; [1] 延迟计数, 为 0 时执行, 大于 0 时每次递减
    public void createEvent(int event, int delay) {
        int len = eventList.length;
        for (int i = 0; i < len; i++) {
            if (eventList[i][0] == -1) {
                eventList[i][0] = event;
                eventList[i][1] = delay;
                break;
            }
        }
    }

    private void deleteEvent(int id) {
        eventList[id][0] = -1;
    }

    private void cleanEvent() {
        int len = eventList.length;
        for (int i = 0; i < len; i++) {
            eventList[i][0] = -1;
        }
    }

    /**
     * The previous mode is kept in OrgMod so a temporary mode can return to it.
     */
    public void changeGameMod(int mod) {
        OrgMod = count[0];
        count[0] = mod;
    }

    /**
     * Event slots are scanned once per call. A slot with delay 0 runs its script and is then
     * freed, even when no script in the current room has its id. A slot with a positive delay only
     * counts down. Room change and first-entry enemy spawning are handled after all slots, so
     * events queued this tick see the old room.
     */
    private void runCheckEvent() {
        echeck = false;
        int len = eventList.length;
        for (int i = 0; i < len; i++) {
            if (eventList[i][0] >= 0) {
                if (eventList[i][1] == 0) {
                    int s = Info.event[count[3]].length;
                    for (int j = 0; j < s; j++) {
                        if (eventList[i][0] == Info.event[count[3]][j][0]) {
                            // Each script is read in records of 6 ints, and record 0 holds the
                            // event id at index 0, so commands start at k = 1. For example, a
                            // script of length 18 gives len2 = 3, so k runs over 1 and 2.
                            int k = 1;
                            int len2 = Info.event[count[3]][j].length / 6;
                            while (k < len2) {
                                // echeck is cleared before every command, so only the command just
                                // run decides the branch. If it sets echeck, the next record
                                // follows; otherwise field 5 gives the record index to jump to.
                                // Jumping to len2 or beyond ends the script.
                                echeck = false;
                                eOperate(Info.event[count[3]][j][k * 6 + 0],
                                        Info.event[count[3]][j][k * 6 + 1],
                                        Info.event[count[3]][j][k * 6 + 2],
                                        Info.event[count[3]][j][k * 6 + 3],
                                        Info.event[count[3]][j][k * 6 + 4]);
                                if (echeck) {
                                    k++;
                                } else {
                                    k = Info.event[count[3]][j][k * 6 + 5];
                                }
                            }
                            deleteEvent(i);
                        }
                    }
                    deleteEvent(i);
                } else if (eventList[i][1] > 0) {
                    eventList[i][1]--;
                }
            }
        }
        // 通过传送门进入下一场景 count[8],count[9]以作为新地图的出生点选择
        if (rmsOnealEvent[0] >= 0) {
            count[3] = rmsOnealEvent[0];
            oneal.x = count[8];
            oneal.y = count[9];
            mapX = oneal.x;
            mapY = oneal.y;
            if (train != null && !trainDead) {
                train.face = oneal.face;
                train.x = oneal.x;
                train.y = oneal.y;
            }
            if (curNpc != null) {
                curNpc.face = oneal.face;
                curNpc.x = oneal.x;
                curNpc.y = oneal.y;
                npcStop = 0;
            }
            InitRoom();
        } else if (linkRoom) {
            InitRoom();
            linkRoom = false;
        } else if (rmsOnealEvent[7] == 1 && count[18] == 1 && roomCount[count[3]] == 0) {
            lockCount = 0;
            lockCount1 = 0;
            int newId = Info.fValue[count[2] * Info.fValueLen + 4];
            if (count[3] == newId && rmsOnealEvent[6] == 0) {
                rmsOnealEvent[6] = 1;
            }
            // Only a room whose right bound is exactly 2700 turns on the lock and pushes three
            // times enemyCount.
            if (mover == 2700) {
                islock = true;
                PushEnemy(0, enemyCount * 3);
            } else {
                PushEnemy(0, enemyCount);
                islock = false;
            }
            roomCount[count[3]] = 1;
        }
    }

    /**
     * Only the two compare commands return a result. Every other kind returns -1, and kinds not
     * listed do nothing.
     */
    private int eOperate(int kind, int arg1, int arg2, int arg3, int arg4) {
        int backValue = -1;

        switch (kind) {
            case ECompare:
                backValue = eCompare(arg1, arg2, arg3, arg4);
                break;
            case ECompareNum:
                backValue = eCompareNum(arg1, arg2, arg3);
                break;
            case EDialog:
                eDialog(arg1);
                break;
            case EMovie:
                eMovie(arg1);
                break;
            case EMoveOneal:
                eMoveOneal(arg1, arg2);
                break;
            case EMoveEnemy:
                eMoveEnemy(arg1, arg2, arg3);
                break;
            case ESetOneal:
                eSetOneal(arg1, arg2, arg3, arg4);
                break;
            case ESetEnemy:
                eSetEnemy(arg1, arg2, arg3, arg4);
                break;
            case ESetNpc:
                eSetNpc(arg1, arg2, arg3, arg4);
                break;
            case EMoveCamero:
                eMoveCamero(arg1);
                break;
            case EStopPerson:
                eStopPerson(arg1, arg2);
                break;
            case ELoeckCamero:
                eLoeckCamero(arg1, arg2);
                break;
            case ENormalCamero:
                eNormalCamero();
                break;
            case ECreateEnemy:
                eCreateEnemy(arg1, arg2, arg3, arg4);
                break;
            case ESetEnemyValue:
                eSetEnemyValue(arg1, arg2, arg3, arg4);
                break;
            case ESetEvent:
                eSetEvent(arg1, arg2, arg3);
                break;
            case ESetTips:
                eSetTips(arg1, arg2);
                break;
            case eHeOneal:
                eHeOneal();
                break;
            case eSanOneal:
                eSanOneal();
                break;
            case EExitNpc:
                eExitNpc(arg1, arg2);
                break;
            case ESetAction:
                eSetAction(arg1, arg2, arg3);
                break;
            case ENotice:
                eSetNotice(arg1);
                break;
            case ESetShk:
                eSetShk(arg1);
                break;
            case ESetFaceTo:
                eSetFaceTo(arg1, arg2, arg3);
                break;
            case eSetOnealType:
                eSetOnealType(arg1);
                break;
            case EClearEnemy:
                eClearEnemy();
                break;
            case ECreateNpc:
                eCreateNpc(arg1, arg2, arg3, arg4);
                break;
            case ESetNpcValue:
                eSetNpcValue(arg1, arg2, arg3, arg4);
                break;
            case ESetBoss:
                eSetBoss(arg1);
                break;
            case ELinkRoom:
                eLinkRoom(arg1, arg2);
                break;
            case ELinkTool:
                eLinkToll(arg1, arg2, arg3);
                break;
            case ETeach:
                eSetTeach(arg1, arg2);
                break;
            case EmoveNpc:
                eMoveNpc(arg1, arg2, arg3);
                break;
            case EClearNpc:
                eClearNpc();
                break;
            default:
                break;
        }

        return backValue;
    }

    private void eSetTeach(int arg1, int arg2) {
        // Only arg1 0 starts a lesson. Lesson 12 is skipped once teachId has passed 12.
        if (arg1 != 0 || (arg2 == 12 && Info.teachId > 12)) {
            return;
        }
        Info.teachId = (short) arg2;
        isTeach = true;
        changeGameMod(12);
        doHandler(12);
    }

    private void eClearEnemy() {
        enemy.removeAllElements();
    }

    private void eSetShk(int arg1) {
        scr_shk_init(arg1);
    }

    /**
     * For type 0, object 5 is the hero and 0 to 3 pick moJian, kuangZhan, faShi and gongShou. For
     * type 1, object is an enemy index: units with xml_id 4 or more are handled as Enemy, and
     * lower ids as Oneal. For any other type, only npc 2 is changed.
     */
    private void eSetAction(int type, int object, int action) {
        if (type == 0) {
            switch (object) {
                case 5:
                    oneal.act = (byte) action;
                    oneal.act_change(action);
                    break;
                case 0:
                    moJian.act = (byte) action;
                    moJian.act_change(action);
                    break;
                case 1:
                    kuangZhan.act = (byte) action;
                    kuangZhan.act_change(action);
                    break;
                case 2:
                    faShi.act = (byte) action;
                    faShi.act_change(action);
                    break;
                case 3:
                    gongShou.act = (byte) action;
                    gongShou.act_change(action);
                    break;
            }
        } else if (type == 1) {
            Person enemyUnit = (Person) enemy.elementAt(object);
            if (enemyUnit.xml_id >= 4) {
                ((Enemy) enemyUnit).act_change(action);
            } else {
                ((Oneal) enemyUnit).act_change(action);
            }
        } else {
            if (object == 2) {
                npc[object].act_change(action);
            }
        }
    }

    public void eSetNotice(int txtid) {
        count[29] = txtid;
        count[30] = 0;
        changeGameMod(11);
    }

    private void eSetBoss(int enemyIndex) {
        Person boss = (Person) (this.enemy.elementAt(enemyIndex));
        boss.isBoss = true;
    }

    private void eSetOnealType(int type) {
        this.oneal.isEnable = true;
        if (train != null && !trainDead) {
            train.isEnable = true;
        }

    }

    private void copyOnealData(Oneal target, Oneal source) {
        target.x = source.x;
        target.y = source.y;
        target.face = source.face;
    }

    /**
     * The hero's style decides which three companions are copied onto the hero's spot. The first
     * move's facing and direction follow the hero's face, so that companion steps out on the side
     * the hero is facing.
     */
    private void eSanOneal() {
        // 其余角色先移到主角位置，再分别移出
        switch (this.oneal.style) {
            case 0:
                copyOnealData(kuangZhan, oneal);
                copyOnealData(faShi, oneal);
                copyOnealData(gongShou, oneal);

                if (oneal.face == 0) {
                    eSetFaceTo(0, 1, 0);
                    eMoveOneal(1, 1);
                } else {
                    eSetFaceTo(0, 1, 1);
                    eMoveOneal(2, 1);
                }
                eMoveOneal(3, 2);
                eMoveOneal(4, 3);
                break;
            case 1:
                copyOnealData(moJian, oneal);
                copyOnealData(faShi, oneal);
                copyOnealData(gongShou, oneal);

                if (oneal.face == 1) {
                    eSetFaceTo(0, 0, 1);
                    eMoveOneal(2, 0);
                } else {
                    eSetFaceTo(0, 0, 0);
                    eMoveOneal(1, 0);
                }
                eMoveOneal(4, 2);
                eMoveOneal(3, 3);
                break;
            case 2:
                copyOnealData(kuangZhan, oneal);
                copyOnealData(moJian, oneal);
                copyOnealData(gongShou, oneal);

                if (oneal.face == 1) {
                    eSetFaceTo(0, 0, 1);
                    eMoveOneal(2, 0);
                } else {
                    eSetFaceTo(0, 0, 0);
                    eMoveOneal(1, 0);
                }
                eMoveOneal(4, 1);
                eMoveOneal(3, 3);
                break;
            case 3:
                copyOnealData(kuangZhan, oneal);
                copyOnealData(faShi, oneal);
                copyOnealData(moJian, oneal);

                if (oneal.face == 1) {
                    eSetFaceTo(0, 0, 1);
                    eMoveOneal(2, 0);
                } else {
                    eSetFaceTo(0, 0, 0);
                    eMoveOneal(1, 0);
                }
                eMoveOneal(3, 1);
                eMoveOneal(4, 2);
                break;
        }
    }

	// ---- event script actions, cutscenes and the state stack ----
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
		int doorIndex = doorId * 8;
		int linkDoor = 0;
		int linkId;
		// Kinds 0 and 1 take x from entry 1 of the linked door and y from RoomInfo slot 6 or 7.
		// Kinds 2 and 3 take y from the linked door and x from slot 4 or 5. Any other kind leaves
		// count[8] and count[9] as they were.
		switch (Info.RoomDoor[roomId][doorIndex]) {
			case 0:
				linkId = Info.RoomDoor[roomId][doorIndex + 3];
				linkDoor = Info.RoomDoor[roomId][doorIndex + 4];
				count[8] = Info.RoomDoor[linkId][linkDoor * 8 + 1];
				count[9] = Info.RoomInfo[roomId][6];
				break;
			case 1:
				linkId = Info.RoomDoor[roomId][doorIndex + 3];
				linkDoor = Info.RoomDoor[roomId][doorIndex + 4];
				count[8] = Info.RoomDoor[linkId][linkDoor * 8 + 1];
				count[9] = Info.RoomInfo[roomId][7];
				break;
			case 2:
				linkId = Info.RoomDoor[roomId][doorIndex + 3];
				linkDoor = Info.RoomDoor[roomId][doorIndex + 4];
				count[8] = Info.RoomInfo[roomId][4];
				count[9] = Info.RoomDoor[linkId][linkDoor * 8 + 1];
				break;
			case 3:
				linkId = Info.RoomDoor[roomId][doorIndex + 3];
				linkDoor = Info.RoomDoor[roomId][doorIndex + 4];
				count[8] = Info.RoomInfo[roomId][5];
				count[9] = Info.RoomDoor[linkId][linkDoor * 8 + 1];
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
	 * change nothing. dir is the one-bit mask 1 << face, so face 2 gives 4.
	 */
	private void eSetFaceTo(int nType, int nValue, int face) {
		if (nType == 0) {
			int dir = 0;
			switch (nValue) {

				case 0:
					moJian.faceTo = (byte) face;
					moJian.face = (byte) face;
					dir += 1 << face;
					moJian.dir = dir;
					GameCamera.initCamera();
					break;
				case 1:
					kuangZhan.faceTo = (byte) face;
					kuangZhan.face = (byte) face;
					dir += 1 << face;
					kuangZhan.dir = dir;
					GameCamera.initCamera();
					break;
				case 2:
					faShi.faceTo = (byte) face;
					faShi.face = (byte) face;
					dir += 1 << face;
					faShi.dir = dir;
					GameCamera.initCamera();
					break;
				case 3:
					gongShou.faceTo = (byte) face;
					gongShou.face = (byte) face;
					dir += 1 << face;
					gongShou.dir = dir;
					GameCamera.initCamera();
					break;
			}
		} else if (nType == 1) {
			// This local npc is an element of the enemy vector and hides the npc array.
			Enemy npc = (Enemy) enemy.elementAt(nValue);
			npc.face = (byte) face;
			npc.faceTo = (byte) face;
			npc.dir = 1 << face;
		} else if (nType == 2) {
			npc[nValue].face = (byte) face;
			npc[nValue].faceTo = (byte) face;
			npc[nValue].dir = 1 << face;
		}
	}

	private void eSetNpcValue(int nindex, int nvalue, int face, int ai_act) {
		npc[nindex].function = (byte) nvalue;
		npc[nindex].face = (byte) face;
	}

	private void eCreateNpc(int mNIndex, int name, int x, int y) {
		npc[mNIndex] = new Npc();
		npc[mNIndex].addNpc(mNIndex, x, y, mNIndex);
		npc[mNIndex].nameID = name;
	}


	private void eExitNpc(int npcIndex, int enable) {
		if (enable == 0) {
			npc[npcIndex].enable = false;
			// In these two story states the exiting NPC is the one held in curNpc, so the
			// reference is dropped.
			if ((count[2] == 3 && rmsOnealEvent[2] == 1 && rmsOnealEvent[3] == 6)
					|| (count[2] == 8 && rmsOnealEvent[2] == 3 && rmsOnealEvent[3] == 3)) {
				curNpc = null;
			}
		} else {
			npc[npcIndex].enable = true;
		}
	}

	private void eSetNpc(int npcindex, int x, int y, int face) {
		// In the same two story states the slot is filled with curNpc before it is placed.
		// Otherwise the slot must already hold an NPC.
		if ((count[2] == 3 && rmsOnealEvent[2] == 1 && rmsOnealEvent[3] == 6)
				|| (count[2] == 8 && rmsOnealEvent[2] == 3 && rmsOnealEvent[3] == 3)) {
			npc[npcindex] = curNpc;
		}
		npc[npcindex].x = x;
		npc[npcindex].y = y;
		npc[npcindex].face = (byte) face;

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
	private void eSetEvent(int eventIndex, int opMode, int value) {
		if (opMode == 5 || opMode == 0) {
			rmsOnealEvent[eventIndex] = (short) value;
			if (eventIndex == 5) {
				saveType = 0;
			}
		} else if (opMode == 6) {
			rmsOnealEvent[eventIndex] += value;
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
	private void eSetEnemyValue(int enemyID, int nameId, int infoId, int face) {
		Person p = (Person) enemy.elementAt(enemyID);
		p.nameID = nameId;
		p._id = infoId;
		p.face = (byte) face;
		initEnemyInfo(p);
	}

	private void eCreateEnemy(int xml,int fType, int x, int y) {
		buildEnemy(xml, x, y, 1, 0);
	}

	private void eLoeckCamero(int ntype, int index) {
		if (ntype == 0) {
			switch (index) {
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
			Enemy enemyt = (Enemy) enemy.elementAt(index);
			GameCamera.setFocus(enemyt);
		} else if (ntype == 2) {
			GameCamera.setFocus(npc[index]);
		}
	}

	private void eNormalCamero() {
		GameCamera.CameraMod = 0;
	}

	private void eMoveCamero(int muploeck) {
		GameCamera.CameraMod = 1;
	}

	private void eMoveNpc(int npcIndex, int value, int face) {
		npc[npcIndex].face = (byte) face;
		npc[npcIndex].faceTo = (byte) face;
		npc[npcIndex].dir = 1 << value;
		npc[npcIndex].act  =1;
		npc[npcIndex].act_change(1);
	}

	/**
	 * Elements with xml_id 4 or more are Enemy objects, and the rest are Oneal. The wrong cast
	 * throws, so stop and movie resets use the same test.
	 */
	private void eMoveEnemy(int enemyID, int value, int face) {
		int dir;
		Person unit = (Person) enemy.elementAt(enemyID);
		if (unit.xml_id >= 4) {
			Enemy t = (Enemy) enemy.elementAt(enemyID);
			dir = 0;
			dir += 1 << value;
			if (dir != 0) {
				t.setMove(dir, 1);
				t.act_change(1);
			}
			t.faceTo = (byte) face;
			t.face = (byte) face;
			t.ai_model = ai_moive_move;
		} else {
			Oneal t = (Oneal) enemy.elementAt(enemyID);

			dir = 0;
			dir += 1 << value;
			if (dir != 0) {
				t.setMove(dir, 1);
				t.act_change(1);
			}
			t.faceTo = (byte) face;
			t.face = (byte) face;
			t.ai_model = ai_moive_move;
		}
	}

	private void eSetEnemy(int enemyID, int x, int y, int face) {
		Person unit = (Person) enemy.elementAt(enemyID);
		unit.x = x;
		unit.y = y;
		unit.face = (byte) face;


	}

	private void eStopPerson(int ntype, int index) {
		if (ntype == 0) {
			switch (index) {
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
			Person unit = (Person) enemy.elementAt(index);
			if (unit.xml_id >= 4) {
				Enemy t = (Enemy) enemy.elementAt(index);
				t.act = 0;
				t.act_change(t.act);
			} else {
				Oneal t = (Oneal) enemy.elementAt(index);
				t.act = 0;
				t.act_change(t.act);
			}
		} else if (ntype == 2) {
			npc[index].act = 0;
			npc[index].act_change(npc[index].act);
		}
	}


	/**
	 * member: 0 to 3 are the party and 5 is oneal. value 0 only sets the walking
	 * act. Other values are a direction bit index, passed as the mask 1 << value.
	 */
	private void eMoveOneal(int value, int member) {
		int dir;

		switch (member) {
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
	private void eSetOneal(int x, int y, int face, int member) {

		switch (member) { // moJian:0 kuangZhan:1 faShi:2 gongShou:3
			case 0:
				moJian.x = x;
				moJian.y = y;
				moJian.face = (byte) face;
				moJian.faceTo = (byte) face;
				GameCamera.initCamera();
				break;
			case 1:
				kuangZhan.x = x;
				kuangZhan.y = y;
				kuangZhan.face = (byte) face;
				kuangZhan.faceTo = (byte) face;
				GameCamera.initCamera();
				break;
			case 2:
				faShi.x = x;
				faShi.y = y;
				faShi.face = (byte) face;
				faShi.faceTo = (byte) face;
				GameCamera.initCamera();
				break;
			case 3:
				gongShou.x = x;
				gongShou.y = y;
				gongShou.face = (byte) face;
				gongShou.faceTo = (byte) face;
				GameCamera.initCamera();
				break;
			case 5:
				moJian.x = x;
				moJian.y = y;
				moJian.face = (byte) face;
				moJian.faceTo = (byte) face;
				kuangZhan.x = x;
				kuangZhan.y = y;
				kuangZhan.face = (byte) face;
				kuangZhan.faceTo = (byte) face;
				faShi.x = x;
				faShi.y = y;
				faShi.face = (byte) face;
				faShi.faceTo = (byte) face;
				gongShou.x = x;
				gongShou.y = y;
				gongShou.face = (byte) face;
				gongShou.faceTo = (byte) face;
				oneal.x = x;
				oneal.y = y;
				oneal.face = (byte) face;
				oneal.faceTo = (byte) face;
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
			Person unit = (Person) enemy.elementAt(i);
			if (unit.xml_id >= 4) {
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
	private int eCompare(int kind, int arg1, int arg2, int arg3) {
		int eno = eOperate(kind, arg1, arg2, arg3, 0);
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
		int scriptId = count[14];
		if (scriptId >= 0) {
			//此处执行事件
			int curExitFrame = Info.curtoonData[scriptId].length;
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
					if (Info.curtoonData[scriptId][curtoonFrame * 6] == count[15])
					{
						// With count[1] at 0, an operation 7 record meeting count[31] == 0 sets
						// count[31] to 15 and stops without running. Records also wait while
						// count[31] is 1 to 6 or above 8. They run when count[31] is 7 or 8, or 0
						// for other operations.
						if (count[1] == 0) {
							if (Info.curtoonData[scriptId][curtoonFrame * 6 + 1] ==ESetOneal &&count[31] == 0) {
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
						eOperate(Info.curtoonData[scriptId][curtoonFrame * 6 + 1],
								Info.curtoonData[scriptId][curtoonFrame * 6 + 2],
								Info.curtoonData[scriptId][curtoonFrame * 6 + 3],
								Info.curtoonData[scriptId][curtoonFrame * 6 + 4],
								Info.curtoonData[scriptId][curtoonFrame * 6 + 5]);
						curtoonFrame++;
					} else {
						break;
					}
				}

				// The tick advances by one only while the next record belongs to a later tick. For
				// example, triggers 0, 0, 3 run two records at tick 0, then wait through ticks 1
				// and 2. A record held back above keeps the tick unchanged.
				if (curtoonFrame * 6 < Info.curtoonData[scriptId].length) {
					if (Info.curtoonData[scriptId][curtoonFrame * 6] != count[15]) {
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

	// ---- drops, tips, music and data streams ----
	






	





	
	private void clearEffect_NPC(){
		int[] effectImg = {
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
		for (int i = 0, len = effectImg.length; i < len; i++) {
			// Already recycled or null bitmaps are skipped. Info.module is cleared with the bitmap
			// so nothing keeps pointing at a recycled image.
			if (gameView.imgRes[effectImg[i]] != null
					&& !gameView.imgRes[effectImg[i]].isRecycled()) {
				gameView.imgRes[effectImg[i]].recycle();
				Info.module[effectImg[i]] = null;
				gameView.imgRes[effectImg[i]] = null;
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
		boolean groupDropped = false;

		// Columns 44 (drop-rate bonus) and 47 (money bonus) of the character's stat row, where
		// each row is onealValueLen wide.
		int dropadd = Info.rmsOnealValue[oneal.style * Info.onealValueLen + 44];
		int moneyAdd = Info.rmsOnealValue[oneal.style * Info.onealValueLen + 47];
		if(train!=null&&!trainDead){
			dropadd+=Info.rmsOnealValue[train.style*Info.onealValueLen+44];
			moneyAdd+=Info.rmsOnealValue[train.style*Info.onealValueLen+47];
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
						if (groupDropped)
							continue;// 有一个掉了就不掉了
						if (!groupDropped)
							groupDropped = true;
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
		byte cell = 4;
		// The centre cell is tried first. Once it is taken, random cells are drawn until a free
		// one turns up.
		while (true) {
			if ((info & (1 << cell)) > 0) {
				cell = (byte) loader.nextRandom(0, 9);
			} else {
				break;
			}
		}
		// Cell to offset: column cell % 3 - 1 and row cell / 3 - 1 give -1..1, times 25 px across
		// and 15 px down. For example, cell = 7 gives (+0, +15) and cell = 0 gives (-25, -15).
		int xx = (short) (xy[0] + (cell % 3 - 1) * 25);
		int yy = (short) (xy[1] + (cell / 3 - 1) * 15);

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
			int levelOrId = popStyle % 100;
			int type = popStyle / 100;

			switch (type) {
			case 0:
			case 1:
				// Drawing drops stay locked while rmsOnealEvent[2] is 0. At stage 1 they need
				// rmsOnealEvent[3] above 2, and later stages always allow them.
				if (rmsOnealEvent[2] == 0) {
					// A locked drop takes no cell: the caller's mask comes back unchanged.
					return info;
				} else if (rmsOnealEvent[2] == 1) {
					if (rmsOnealEvent[3] > 2) {
						buildPictureItem(levelOrId, type, xx, yy);
					} else {
						return info;
					}
				} else {
					buildPictureItem(levelOrId, type, xx, yy);
				}
				break;
			case 4:
				if (rmsOnealEvent[2] == 0) {
					return info;
				}
				buildOtherItem(levelOrId, 2, xx, yy, isBoss);
				break;
			}
		}

		// The cell is marked even when the type matched no case and nothing was spawned.
		info |= (1 << cell);

		return info;
	}

	public void judgePicture_armor(int id) {
		int armorIndex = Info.pictureInfo[id * Info.pictureInfoLen + 1] % 100;
		Info.rms_picture_armor[armorIndex] = 1;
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
			int pick = Tool.nextRandom(0, ids.size());
			i = (Integer) ids.elementAt(pick);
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
			int pick = Tool.nextRandom(0, ids.size());
			i = (Integer) ids.elementAt(pick);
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
		for (int i = 0; i < wz.size(); i++) {
			curtip = (Tips) wz.elementAt(i);
			curtip.count++;
			if (curtip.count > tipCount) {
				wz.removeElementAt(i);
				i--;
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

	/*
	 * Saves and loads game state in several RMS record stores, each opened and closed within one call.
	 * Each load reads fields in the same order and with the same widths as its save writes them, so
	 * both sides must change together.
	 */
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
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			toolCloseInputStream();
			try {
				rs.closeRecordStore();
			} catch (Exception e1) {
			}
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
		byte[] grown = new byte[len];
		for (int p = 0; p < result.length; p++) {
			grown[p] = result[p];
		}
		return grown;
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
				dos.writeInt(sinewYear);
				dos.writeInt(sinewMonth);
				dos.writeInt(sinewDay);
				dos.writeInt(sinewHour);
				dos.writeInt(sinewMinute);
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
				dos.writeInt(sinewYear);
				dos.writeInt(sinewMonth);
				dos.writeInt(sinewDay);
				dos.writeInt(sinewHour);
				dos.writeInt(sinewMinute);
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
				sinewYear = dis.readInt();
				sinewMonth = dis.readInt();
				sinewDay = dis.readInt();
				sinewHour = dis.readInt();
				sinewMinute = dis.readInt();
				dis.read(Info.sinew);
				int len = Info.sinew_HF.length;
				for (int i = 0; i < len; i++) {
					Info.sinew_HF[i] = dis.readInt();
				}
				System.out.println("读取Info.sinew:" + Info.sinew[0]);
				toolCloseInputStream();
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

	// ---- saves and loads (continued), items, skill cooldowns and buffs ----
	
	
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
					Prop prop = new Prop(id, type);
					prop.num = dis.readInt();
					Info.normalItem.addElement(prop);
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
			// A store that was never created is passed over, so the stores after it are still
			// deleted.
			try {
				RecordStore.deleteRecordStore("Master_1_Mod");
			} catch (RecordStoreNotFoundException e) {
			}
			try {
				RecordStore.deleteRecordStore("Master_1_me");
			} catch (RecordStoreNotFoundException e) {
			}
			try {
				RecordStore.deleteRecordStore("Master_1");
			} catch (RecordStoreNotFoundException e) {
			}
			try {
				RecordStore.deleteRecordStore("Master_2");
			} catch (RecordStoreNotFoundException e) {
			}
			try {
				RecordStore.deleteRecordStore("Master_3");
			} catch (RecordStoreNotFoundException e) {
			}
			try {
				RecordStore.deleteRecordStore("Master_1_time");
			} catch (RecordStoreNotFoundException e) {
			}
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
		int cd = 0;
		switch (o.xml_id) {
			case 0://墨弟
				switch (attCount) {
					case 0:
						// For example, a cdTotal of 60 minus a reduction of 10 gives 50. No floor
						// at zero is applied.
						cd = Info.cdTotal[o.style][attCount] - Info.rmsOnealValue[o.style*Info.onealValueLen+18];
						break;
					case 1:
					case 2:
					case 3:
						cd = Info.cdTotal[o.style][attCount];
						break;
					default:
						break;
				}
				break;
			case 1://荫弟
				switch (attCount) {
					case 0:
					case 3:
						cd = Info.cdTotal[o.style][attCount];
						break;
					case 1:
						cd = Info.cdTotal[o.style][attCount] - Info.rmsOnealValue[o.style*Info.onealValueLen+23];
						break;
					case 2:
						cd = Info.cdTotal[o.style][attCount] - Info.rmsOnealValue[o.style*Info.onealValueLen+24];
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
						cd = Info.cdTotal[o.style][attCount];
						break;
					case 3:
						cd = Info.cdTotal[o.style][attCount] - Info.rmsOnealValue[o.style*Info.onealValueLen+35];
						break;
					default:
						break;
				}
				break;
			case 3://野弟
				switch (attCount) {
					case 0:
						cd = Info.cdTotal[o.style][attCount] - Info.rmsOnealValue[o.style*Info.onealValueLen+39];
						break;
					case 1:
					case 2:
					case 3:
						cd = Info.cdTotal[o.style][attCount];
						break;
					default:
						break;
				}
				break;
			case 35:
				cd = Info.qiCD[attCount];
				break;
			default:
				break;
		}
		return cd;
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

	// ---- talents, combos, achievements, buttons and stamina ----
	public void teJi(Oneal oneal) {
		if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+12] > 0){//生命恢复
			oneal.hpAdd = Info.rmsOnealValue[oneal.style*Info.onealValueLen+12];
		}
		if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+13] > 0){//怒气恢复
			oneal.spAdd = Info.rmsOnealValue[oneal.style*Info.onealValueLen+13];
		}
		if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+46] > 0){//吸血
			oneal.isXi = true;
			oneal.xiCount = Info.rmsOnealValue[oneal.style*Info.onealValueLen+46];
		}
		switch(oneal.style){
		case 0:
			// Applies only while HP is at least 30% of MAXHP; with MAXHP 1000 that is 300.
			if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+28] != 0 && oneal.HP >= oneal.MAXHP*3/10){//死不屈服
				oneal.isBuQu = true;
				oneal.buQuCount = Info.rmsOnealValue[oneal.style*Info.onealValueLen+28];
			}
			break;
		case 1:
			if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+27] != 0){//钢铁铁拳
				oneal.isGang = true;		
			}
			break;
		case 2:
			break;
		case 3:
			if(Info.rmsOnealValue[oneal.style*Info.onealValueLen+26] != 0){//远程反弹
				oneal.isRebound = true;
				oneal.reboundCount = Info.rmsOnealValue[oneal.style*Info.onealValueLen+26];
			}
			break;
		}
	}
	
	/**
	 * Fires a multiplier effect when the combo crosses 20, 50 or 100 since the last call
	 * (lianlevel2 holds the previous count). From 200 up it fires again at each new multiple of
	 * 200.
	 */
	public void cleanLian() {
		if(lianCount != 0){
			lianlevel1 = lianCount;
			if(lianlevel2 < 20 && lianlevel1 >= 20){//2x
				lianEffect = new Effect(39, 13, lianX, lianY+40, 1);
			}
			else if(lianlevel2 < 50 && lianlevel1 >= 50){//3x
				lianEffect = new Effect(39, 14, lianX, lianY+40, 1);
			}
			else if(lianlevel2 < 100 && lianlevel1 >= 100){//4x
				lianEffect = new Effect(39, 15, lianX, lianY+40, 1);
			}
			else if(lianCount >= 200){//5x
				lian1 = lianCount/200;
				if(lian1 != lian2){
					lianEffect = new Effect(39, 16, lianX, lianY+40, 1);
					lian2 = lian1;
				}
			}
			// lianCountAdd sets cleanCount to 10, so the combo resets after ten isMiao ticks with
			// no new hit.
			if(isMiao() && cleanCount > 0){
				cleanCount--;
				if(cleanCount == 0){
					lianCount = 0;
					lianlevel1 = 0;
					lianlevel2 = 0;
					lian2 = 0;
					lian1 = 0;
				}
			}
			lianlevel2 = lianCount;
		}
	}

	public void initLian(){
		cleanCount = 0;
		lianCount = 0;
		lianlevel1 = 0;
		lianlevel2 = 0;
		lian2 = 0;
		lian1 = 0;
	}
	
	public void lian(){
		if(lianCount > 0){
			gameView.drawImageA1(gameView.g, 130, 12, lianX, lianY, 0, 0);
			// After a new hit: ticks 1-2 draw the number enlarged, ticks 3-4 draw the lian bitmap,
			// then the normal count resumes.
			if(isLian){
				tLianCount++;
				if(tLianCount <= 2){
					gameView.drawCount(gameView.g, lianCount, lianX+115, lianY-4, 42, 4);
				}
				else gameView.g.drawImage(lian, lianX+120, lianY, 0);
				if(tLianCount >= 4){
					isLian = false;
					tLianCount = 0;
				}
			}
			else gameView.drawCount(gameView.g, lianCount, lianX+125, lianY+5, 35, 2);
		}
	}

	public void lianCountAdd() {
		lianCount++;
		cleanCount = 10;
		isLian = true;
	}

	public void setPersonMode() {
		moJian.setPersonMode();
		kuangZhan.setPersonMode();
		faShi.setPersonMode();
		gongShou.setPersonMode();
		mapX = oneal.x;
		mapY = oneal.y;
		point = null;
	}	
	
	/**
	 * count[33] delays each check. Only one achievement tip can be pending or showing, and checks
	 * run only after rmsOnealEvent[2] > 0 with count[0] at 0 or 12.
	 */
	public void achievementJudge() {
		if(count[33] > 0){
			count[33]--;
		}
		else{
			if(achieveTip != null){
				if(!achieveTip.isShowing()){
					achieveTip = null;
				}
			}
			if(achievement != -1 || achieveTip != null){
				return;
			}	
			if(rmsOnealEvent[2] > 0){
				if(count[0] != 0 && count[0] != 12){
					return;
				}
			}
			else return;
			// Once the last achievement is unlocked, achieveCount is pinned to 50 and nothing more
			// is scanned.
			if(Info.achievementRms[Info.achievementTotalCount-1] == 1){
				achieveCount = 50;
				return;
			}
			boolean isClear = false;
			int unlockedBefore;
			achieveCount = 0;
			for(int n = 0 ; n < Info.achievementTotalCount ; n++){
				if(Info.achievementRms[n] == 1){
					achieveCount++;
				}
			}
			unlockedBefore = 0;
			// unlockedBefore counts unlocked achievements before n, so case 16 clears only when every
			// earlier one is done. The first clearable entry is reported per call.
			for(int n = 0 ; n < Info.achievementTotalCount ; n++){
				if(Info.achievementRms[n] == 1){
					unlockedBefore++;
				}
				else{
					switch(Info.achievementInfo[n*Info.achievementLen+2]){
					case 0:
						if(Info.achievementInfo[n*Info.achievementLen+4] == -1){
							if(Info.giftTemp[Info.achievementInfo[n*Info.achievementLen+5]] >= Info.achievementInfo[n*Info.achievementLen+3]){
								isClear = true;
							}
							break;
						}
						if(Info.achievementCount[Info.achievementInfo[n*Info.achievementLen+4]] >= Info.achievementInfo[n*Info.achievementLen+3]){
							isClear = true;
						}
						break;
					case 1:
						if(Info.guanKa[Info.achievementInfo[n*Info.achievementLen+3]] == 1){
							isClear = true;
						}
						break;
					case 2:
						if(killBoss && Info.rms_picture_armor[1] == 1 && bossDialog == null){
							killBoss = false;
							isClear = true;
						}
						break;
					case 3:
					case 4:
					case 5:
					case 10:
					case 11:
					case 12:
					case 13:
					case 15:
						if(Info.achievementCount[Info.achievementInfo[n*Info.achievementLen+4]] >= Info.achievementInfo[n*Info.achievementLen+3]){
							isClear = true;
						}
						break;
					case 6:
						if(Info.equipTemp[Info.achievementInfo[n*Info.achievementLen+5]] >= Info.achievementInfo[n*Info.achievementLen+3]){
							isClear = true;
						}
						break;
					case 7:
						if(count[2] == 7 && rmsOnealEvent[2] == 1){
							// This return, and the one in case 14, abandon the whole scan, not
							// just this entry.
							return;
						}
						if(Info.totalMoney >= Info.achievementInfo[n*Info.achievementLen+3]){
							isClear = true;
						}
						break;
					case 8:
						if(Info.totalZuan >= Info.achievementInfo[n*Info.achievementLen+3]){
							isClear = true;
						}
						break;
					case 9:
						// Entry 34 requires entries 31, 32 and 33.
						if(n == 34){
							if(Info.achievementRms[n-3] == 1 
								&& Info.achievementRms[n-2] == 1
								&& Info.achievementRms[n-1] == 1){
								isClear = true;
							}
							break;
						}
						if(Info.personUse[Info.achievementInfo[n*Info.achievementLen+3]] == 1){
							isClear = true;
						}
						break;
					case 14:
						if(rmsOnealEvent[2] > 1){
							if(Info.rmsOnealValue[0] >= Info.achievementInfo[n*Info.achievementLen+3]){
								isClear = true;
							}
							if(Info.rmsOnealValue[1*Info.onealValueLen+0] >= Info.achievementInfo[n*Info.achievementLen+3]){
								isClear = true;
							}
							if(Info.rmsOnealValue[2*Info.onealValueLen+0] >= Info.achievementInfo[n*Info.achievementLen+3]){
								isClear = true;
							}
							if(Info.rmsOnealValue[3*Info.onealValueLen+0] >= Info.achievementInfo[n*Info.achievementLen+3]){
								isClear = true;
							}
						}
						else return;
						break;
					case 16:
						if(unlockedBefore == Info.achievementTotalCount-1){
							isClear = true;
						}
						break;
					default:
						break;
					}
					if(isClear)	{
						achievement = n;
						doHandler(14);
						return;
					}
				}
			}
		}
	}

	public void personXml() {
		// Selected characters are stored in the order 0, 2, 3, 1. Selected ids outside this list
		// leave trailing zero slots in personId.
		byte[] order = {0, 2, 3, 1};
		int count = 0;
		Vector v = new Vector();
		for(int i = 0 ; i < Info.rmsChoose.length ; i++){
			if(Info.rmsChoose[i] == 1){
				v.addElement(i);
			}
		}
		Info.personId = new byte[v.size()];
		for(int i = 0; i < order.length ; i++){
			for(int n = 0 ; n < v.size() ; n++){
				int t = (Integer)v.elementAt(n);
				if(order[i] == t){
					Info.personId[count] = (byte)t;
					count++;
				}
			}
		}
	}
	
	public void ba(Person p){		
		if(p.isBoss){
			// baInfo holds three values per stage count[2]: boss xml_id, mode, HP percent. With
			// MAXHP 1000 and 30, mode 1 triggers at HP 300 or less.
			if(p.xml_id == Info.baInfo[count[2]*3]){
				if(Info.baInfo[count[2]*3+1] == 1){//特定血量
					p.baType = 0;
					if(p.HP <= (p.MAXHP*Info.baInfo[count[2]*3+2]/100)){
						p.isBa = true;
					}
				}
				if(Info.baInfo[count[2]*3+1] == 2){//无等待语句
					p.baType = 1;
					p.isBa = true;
				}
			}
		}
	}
	
	public void initButton() {
		// Each button is x, y, w, h at i*4, so buttonLen must be at least 11.
		buttonXY = new int[buttonLen*4];
		buttonXY[12] = gameView.screenW-100;
		buttonXY[13] = 150+75;
		buttonXY[14] = 100;
		buttonXY[15] = 100;
		
		buttonXY[8] = gameView.screenW-158;
		buttonXY[9] = 250+62;
		buttonXY[10] = 100;
		buttonXY[11] = 100;
		
		buttonXY[4] = gameView.screenW-247;
		buttonXY[5] = 370;
		buttonXY[6] = 100;
		buttonXY[7] = 100;
		
		buttonXY[0] = gameView.screenW-347;
		buttonXY[1] = 388;
		buttonXY[2] = 100;
		buttonXY[3] = 100;
		
		buttonXY[16] = gameView.screenW-60;
		buttonXY[17] = 0;
		buttonXY[18] = 60;
		buttonXY[19] = 62;
		
		buttonXY[28] = gameView.screenW-62-50-20;
		buttonXY[29] = 0;
		buttonXY[30] = 50;
		buttonXY[31] = 50;
		
		buttonXY[24] = gameView.screenW-62-50-10-110-20;
		buttonXY[25] = 0;
		buttonXY[26] = 60;
		buttonXY[27] = 60;
		
		buttonXY[20] = gameView.screenW-62-50-10-110-160-20;
		buttonXY[21] = 0;
		buttonXY[22] = 50;
		buttonXY[23] = 50;
		
		//三个并排按键，均分剩余宽度
		int width = 148 ;
		// 444 is three buttons of width 148, and the rest is split into four gaps. With screenW
		// 1280, gap = 135, giving x = 368, 651 and 934. These overwrite the earlier values in slots
		// 20-31.
		int gap = gameView.screenW-233-60-444;
		gap /= 4;
		buttonXY[20] = gap + 233;
		buttonXY[21] = 10;
		buttonXY[22] = width;
		buttonXY[23] = 50;
		
		buttonXY[24] = gap + 233 + width + gap;
		buttonXY[25] = 10;
		buttonXY[26] = width;
		buttonXY[27] = 50;
		
		buttonXY[28] = gap + 233 + width + gap + width + gap;
		buttonXY[29] = 10;
		buttonXY[30] = width;
		buttonXY[31] = 50;
		
		buttonXY[32] = gameView.screenW-60;
		buttonXY[33] = 80;
		buttonXY[34] = 60;
		buttonXY[35] = 62;
		
		buttonXY[36] = gameView.screenW-60;
		buttonXY[37] = 150;
		buttonXY[38] = 60;
		buttonXY[39] = 62;
		
		buttonXY[40] = 10;
		buttonXY[41] = gameView.screenH-90;
		buttonXY[42] = 80;
		buttonXY[43] = 80;
	}
	
	/**
	* 检测按键操作，看用户是否点击按键
	*/
	public byte isDownKey(int px, int py) {
		byte controlA = -1;
		// The first rectangle hit wins. Buttons 5, 6, 7 and 10 are ignored while rmsOnealEvent[2]
		// is 0, and 10 also under QQ, HalloweenType 1 or with HalloweenControl off.
		for(byte i = 0 ; i < buttonLen ; i++){
			if(pointerInRect(px, py, buttonXY[i*4], buttonXY[i*4+1], buttonXY[i*4]+buttonXY[i*4+2], buttonXY[i*4+1]+buttonXY[i*4+3])){
				controlA = i;
				if((controlA == 5 || controlA == 6|| controlA == 7 || controlA == 10) && rmsOnealEvent[2] == 0){
					controlA = -1;
				}else if(controlA == 10 && (GameView.main.QQ || HalloweenType==1 || !HalloweenControl)){
					controlA = -1;
				}
				break;
			}			
		}
		return controlA;
	}
	
	/**
	* 根据关卡切换Boss音乐或地图音乐
	*/
	public void isMusic(){
		if(gameState == 0 || gameState == 1 || gameState == 16 || gameState == 7){
			return;
		}
		if(media.getCurrentVolume(media.musicVolume) == 0){
			return;
		}
		if(media.music == null){
			// Setting isBoss here makes the else branch restart map music whenever no track is
			// loaded and the boss condition fails.
			media.isBoss = true;
			// Indexed by stage count[2]. Boss music plays when count[3] equals the stage's entry.
			byte bossM[] = {-1, 3, 2, 3, 3, 3, 3, 3, 4, 3, 4, 3, 4, 2, 3, 5, 3, 2, 3, 5, 4, 6, 3};
			if(count[3] == bossM[count[2]]){
				media.musicId = mapMusic[6];
				media.initMusic(mapMusic[6]);
				media.isBoss = true;
				media.startMusic();
			}
			else{
				if(media.isBoss == true){
					media.isBoss = false;
					media.musicId = mapMusic[map_indx[count[2]]];
					media.initMusic(mapMusic[map_indx[count[2]]]);
					media.startMusic();
				}
			}
		}
	}
	
	public void addOnealMatkEffect(Oneal oneal) {
		if(oneal.xml_id <= 3){
			// freeTime has four entries per xml_id, indexed by curr_act-11.
			scr_free_init(Info.freeTime[oneal.xml_id*4+oneal.curr_act-11]);
			if(Info.freeTime[oneal.xml_id*4+oneal.curr_act-11] > 0){
				attEffect = new Effect();
				attEffect.NewEff(oneal.xml_id+55, this.oneal.x, this.oneal.y-1, this.oneal.face, 0, (byte)0, 0, 1);
				mapControl = 1;
			}
		}
	}

	public void saveControl(){
		switch(saveType){
		case 0:
			logic.saveUm();
			rsSaveGame();
			logic.saveAchieve();
			initTime();
			saveTime();
			break;
		case 1:
			logic.saveValue();
			logic.saveAchieve();
			logic.saveUm();
			break;
		case 2:
			logic.saveValue();
			logic.saveUm();
			break;
		case 3:
			logic.saveValue();
			logic.saveUm();
			break;
		case 4:
			saveTime();
			break;
		}
		// Reset so each requested save runs once.
		saveType = -1;
	}
	
	/**
	* 体力消耗
	 */
	public boolean sinewDown(int id, int type){
		// Returns false without deducting when stamina is short. Any other type costs nothing and
		// returns true.
		if(type == 0){
			if(Info.sinew[id] < Info.useUsual) {
				return false;
			}
			Info.sinew[id] -= Info.useUsual;
		}else if(type == 1){
			if(Info.sinew[id] < Info.useBoss) {
				return false;
			}
			Info.sinew[id] -= Info.useBoss;
		}
		return true;
	}
	
	/**
	* 初始化当前时间
	 */
	public void initTime() {
		time.setToNow();
		sinewYear=time.year;
		sinewMonth=time.month;
		sinewDay =time.monthDay;
		sinewHour = time.hour;
		sinewMinute= time.minute;
		System.out.println(sinewYear+"年"+sinewMonth + "月"+sinewDay +"日"+sinewHour+"时"+sinewMinute+"分");
	}
	
	/**
	* 体力恢复处理
	 */
	public void sinewHFProcess(){
		// Works out minutes elapsed since the saved sinewYear..sinewMinute and refills stamina. A change of
		// year or month, or two or more days, refills every slot outright.
		time.setToNow();
		int year=time.year;
		int month=time.month;
		int date=time.monthDay;
		int hour=time.hour;
		int minute=time.minute;
		if(year==sinewYear && month==sinewMonth){
			if(date-sinewDay >= 2){
				Info.sinew =new byte[]{Info.sinewMax,Info.sinewMax,Info.sinewMax,Info.sinewMax};
			}else if(date-sinewDay == 1){
				if(hour>=sinewHour){
					Info.sinew =new byte[]{Info.sinewMax,Info.sinewMax,Info.sinewMax,Info.sinewMax};
				}else{
					// Minutes across midnight. Saved 22:50, now 01:10 gives ((23-22)+1)*60+10+10 =
					// 140.
					int totalM = ((23-sinewHour)+hour)*60+(60-sinewMinute)+minute;
					// Integer division: if sinewMax were 100, stepHF 5 and stepM 6, then 120
					// minutes or more means a full refill.
					if(totalM >= Info.sinewMax/Info.stepHF*Info.stepM){
						Info.sinew =new byte[]{Info.sinewMax,Info.sinewMax,Info.sinewMax,Info.sinewMax};
					}else{
						if(sinewHF(totalM)){
							sinewYear=year;
							sinewMonth=month;
							sinewDay=date;
							sinewHour=hour;
							sinewMinute=minute;
						}
					}
				}
			}else if(date==sinewDay ){
				System.out.println("(hour-h):"+(hour-sinewHour)+"  ");
				int totalM = 0;
				if(hour-sinewHour > 1){
					// Saved 10:50, now 13:10 gives (13-10-1)*60+10+10 = 140.
					totalM=(hour-sinewHour-1)*60+(60-sinewMinute)+minute;
				}else if(hour-sinewHour == 1){
					if(minute>sinewMinute){
						totalM = (hour-sinewHour)*60+minute-sinewMinute;
					}else{
						totalM = 60+minute-sinewMinute;
					}
				}else{
					totalM=minute-sinewMinute;
				}
				if(totalM >= Info.sinewMax/Info.stepHF*Info.stepM){
					Info.sinew =new byte[]{Info.sinewMax,Info.sinewMax,Info.sinewMax,Info.sinewMax};
				}else{
					if(sinewHF(totalM)){
						sinewYear=year;
						sinewMonth=month;
						sinewDay=date;
						sinewHour=hour;
						sinewMinute=minute;
					}
				}				
			}
		}else{
			Info.sinew =new byte[]{Info.sinewMax,Info.sinewMax,Info.sinewMax,Info.sinewMax};
		}
		// The stamp is always moved to now, so the same interval is never credited twice.
		sinewYear=year;
		sinewMonth=month;
		sinewDay=date;
		sinewHour=hour;
		sinewMinute=minute;
	}
	
	/**
	 * Spends offline minutes: whole stepM blocks each add stepHF, and the leftover minutes come
	 * off the running timer as restMinutes*60 ticks. If stepM were 10 and totalM 25, points gain 2*stepHF
	 * and the timer loses 300 ticks.
	 */
	private boolean sinewHF(int totalM){
		int steps = totalM/Info.stepM;
		int restMinutes = totalM%Info.stepM;
		for(int i=0 ; i<Info.sinew.length ; i++){
			Info.sinew[i] += Info.stepHF*steps;
			// sinew is a byte, so a large addition can wrap below zero; both overflow and reaching
			// the cap clamp to sinewMax and stop the timer.
			if(Info.sinew[i] >= Info.sinewMax || Info.sinew[i]<0){
				Info.sinew[i] = Info.sinewMax;
				Info.sinew_HF[i] = -1;
			}else{
				Info.sinew_HF[i] -= restMinutes*60;
				if(Info.sinew_HF[i] <= 0){
					Info.sinew_HF[i] = -1;
					Info.sinew[i] += Info.stepHF;
					if(Info.sinew[i]>=Info.sinewMax){
						Info.sinew[i] = Info.sinewMax;
					}
				}
			}
		}
		return true;
	}
	
	/**
	* 体力处理
	 */
	public void sinewProcess(){
		// A timer value of -1 means idle. A slot below the cap with an idle timer starts a fresh
		// stepM*60-tick countdown, and a slot at or above the cap is clamped and its timer
		// stopped.
		int len = Info.sinew_HF.length;
		for(int i=0 ; i<len ; i++){
			if(Info.sinew[i] < Info.sinewMax && Info.sinew_HF[i] == -1){
				Info.sinew_HF[i] = Info.stepM*60;
			}
			if(Info.sinew[i] >= Info.sinewMax){
				Info.sinew[i] = Info.sinewMax;
				Info.sinew_HF[i] = -1;
			}			
			if(Info.sinew_HF[i]!=-1){
				sinewCount(i);
			}
		}
	}
	
	/**
	 * 体力自动恢复
	 * @param id 人物
	 */
	public void sinewCount(int id){
		// Counts down only on ticks where isMiao() is true. At zero it adds stepHF and either
		// stops at the cap or starts the next countdown.
		if(isMiao()){
			Info.sinew_HF[id]--;
			if(Info.sinew_HF[id] == 0){
				Info.sinew[id] += Info.stepHF;
				if(Info.sinew[id] >= Info.sinewMax){
					Info.sinew[id] = Info.sinewMax;
					Info.sinew_HF[id] = -1;
				}else{
					Info.sinew_HF[id] = Info.stepM*60;
				}
			}
		}
	}
	
	/**
	* 装备表_数量计算公式
	 */
	public int getEquipArmCount(int level){
		// Level 50 gives 40000 + 500*25 + 80 = 52580.
		double m = 40000.0 * Math.pow(level/50.0, 3.0)+500.0*Math.pow(level/10.0, 2.0)+80.0 ;
		return (int)m;
	}
	
	/**
	* 装备表_数量计算公式
	 */
	public int getEquipArmorCount(int level){
		// Level 20 gives 25000*0.064 + 500*1 + 20 = 2120.
		double m =  25000.0 * Math.pow(level/50.0, 3.0)+500.0*Math.pow(level/20.0, 2.0)+20.0 ;
		return (int)m;
	}
	
	public void smsView(int m){
		if(GameView.main.QQ){
			// Opens a dialog only when none is already held, pausing via runStateUp first.
			if(Info.QQZhengBan == 1 && logic.smsqq == null){
				runStateUp();	
				if(m == 0)
					logic.smsqq = new SmsQQView(MainThread.getInstance(), this, R.style.dialog_liang, (byte)3);
				else logic.smsqq = new SmsQQView(MainThread.getInstance(), this, R.style.dialog_liang, (byte)2);
				logic.smsqq.show();
			}				
		}else 
			if(logic.sms == null){
				runStateUp();
				logic.sms = new SmsView(MainThread.getInstance(), logic, m);
				logic.sms.show();
			}
	}

	// ---- equipment hints, gifts, login rewards, boss deaths and other helpers ----
	


	
	/**
	 * Called once per tick. The outDelay ticks run down first and then park at -2, and only then
	 * does outTime drop, once per second. Setting both to -1 stops the countdown from running
	 * again.
	 */
	public void outCount(){
		if(outTime>0){
			if(isMiao() && outDelay == -2){
				outTime --;
				if(outTime == 0){
					outTime = -1;
					outDelay = -1;
					oneal.Reset();
					if(train!=null){
						train.Reset();
					}
					trainDead = false;
					// A pending flag in rmsOnealEvent[1] sends play to state 7 and is cleared.
					// Otherwise the game goes to state 18 and the save is written.
					if(rmsOnealEvent[1] == 1){
						GameLogic.count[5] = 0;
						gameStateChangeTo((short)7, 0);
						rmsOnealEvent[1] = 0;
					}else{
						gameStateChangeTo((short)18, -1);
						doHandler(5);
						rsSaveGame();
					}
				}
			}
			if(outDelay > 0){
				outDelay -- ;
				if(outDelay == 0){
					outDelay = -2;
				}
			}
		}
	}
	
	// Looks for the first equipment slot that can be upgraded now
	public void checkEquipUp(){
		int len = Info.personId.length;
		tabEquipSelect = -1;
		equipSelect = -1;
		int need = 0;
		if(Info.sign[1] != 1){
			return;
		}
		// Slots are stored as personId*5 + slot. Slot 4 is the weapon and 0 to 3 are armor. On
		// success, tabEquipSelect and equipSelect are left pointing at the slot that was found;
		// otherwise both end at -1.
		for(int i=0;i<len;i++){
			tabEquipSelect = i;
			for(int j=0;j<5;j++){
				boolean isKai = true;
				equipSelect = j;
				int propId = Info.equip[Info.personId[tabEquipSelect]*5 + equipSelect].id;
				if(equipSelect == 4){//武器
					need = getEquipArmCount(Info.rms_equipCount[Info.personId[tabEquipSelect]*5 + equipSelect]+1);
					if(Info.equip[Info.personId[tabEquipSelect]*5 + equipSelect].level >= Info.armInfo[propId*Info.armLen+2]-1){
						int row = propId % 6;
						int pictureIndex = Info.picture_arm[(row+1)*8+Info.personId[tabEquipSelect]*2];
						// At the level cap the upgrade needs the next picture unlocked; a 0 entry
						// in the rms table means it is locked.
						if(Info.rms_picture_arm[pictureIndex] == 0){
							isKai = false;
						}
					}
				}else{//防具
					need = getEquipArmorCount(Info.rms_equipCount[Info.personId[tabEquipSelect]*5 + equipSelect]+1);
					if(Info.equip[Info.personId[tabEquipSelect]*5 + equipSelect].level >= Info.armorInfo[propId*Info.armorLen+2]-1){
						int row = getArmorTemp(propId,tabEquipSelect);
						int pictureIndex = Info.picture_armor[(row+1)*8+Info.personId[tabEquipSelect]*2]*4+propId%4;
						if(Info.rms_picture_armor[pictureIndex/4] == 0){
							isKai = false;
						}
					}
				}
				if(need <= Info.rmsOnealValue[48] && isKai){
					isEquip = true;
					return;
				}
			}
		}
		tabEquipSelect = -1;
		equipSelect = -1;
		isEquip = false;
	}
	
	/**
	 * Walks picture_armor rows from this person's column and counts rows until the group id/4
	 * matches, so id 9 looks for group 2. If nothing matches, the number of rows scanned is
	 * returned.
	 */
	public int getArmorTemp(int id,int tabSelect){
		int len = Info.picture_armor.length;
		int i = Info.personId[tabSelect]*2;
		int rows = 0;
		int group = id/4;
		for(;i<len;i=i+Info.picture_armorLen){
			if(group == Info.picture_armor[i]){
				break;
			}
			rows++;
		}
		return rows;
	}
	
	// Looks for the first gift that can be claimed now
	public void checkGift(){
		int len = Info.personId.length;
		for(int i=0;i<len;i++){
			tabGiftSelect = i;
			int xml = Info.personId[tabGiftSelect];
			int giftLen = Info.giftInfo[xml].length/Info.giftLen;
			for(int j=0;j<giftLen;j++){
				giftSelect = j;
				int giftType = Info.giftInfo[xml][giftSelect*Info.giftLen+7];
				int need = 0;//需钻石
				int curNeed = Info.giftInfo[xml][giftSelect*Info.giftLen+11];//第一阶段需
				int aftNeed = Info.giftInfo[xml][giftSelect*Info.giftLen+12];//后 阶段需
				int value = Info.giftRecord[xml][giftSelect];
				boolean isCof = true;
				// Gifts already taken the maximum number of times are skipped.
				if(value >= Info.giftInfo[xml][giftSelect*Info.giftLen+6]){
					continue;
				}
				switch (giftType) {
				case 0:
				case 2:
					// Types 0 and 2 are gated by the level in field 8. The first claim costs
					// nothing, and claim n+1 costs curNeed + (n-1)*aftNeed. With curNeed 10,
					// aftNeed 5 and 3 claims made, the next costs 20.
					if(iscan(xml,Info.giftInfo[xml][Info.giftLen*j+8])){
						if(value >= 1){
	                       value =  value - 1;
	                       need = curNeed + value*aftNeed;
					    }
					}else{
						isCof = false;
					}
					break;
				case 1:
				case 3:
					// Types 1 and 3 need enough claims of gift field 8. Their first claim already
					// costs curNeed.
					if(iscan1(xml, Info.giftInfo[xml][giftSelect*Info.giftLen+8], Info.giftInfo[xml][giftSelect*Info.giftLen+9])){
						need = curNeed + value*aftNeed;
					}else{
						isCof = false;
					}
					break;
				default:
					break;
				}
				if(isCof && Info.giftCount[xml]>=1 && isEnough(need)){
					isGift = true;
					return;
				}
			}
		}
		tabGiftSelect=-1;
		giftSelect=-1;
		isGift = false;
	}
	
	public boolean iscan(int curTab,int level){
		if(Info.rmsOnealValue[Info.onealValueLen*curTab+0]>=level){
			return true;
		}else{
			return false;
		}
	}
	public boolean iscan1(int curTab,int id,int count){
		if(Info.giftRecord[curTab][id]>=count){
			return true;
		}else{
			return false;
		}
	} 
	public boolean isEnough(int coin){
		if(Info.zuanCount>=coin){
			return true;
		}else{
			return false;
		}
	}
	
	public void everyLandTime(){
		int year;
		int month;
		int day;
		Calendar cd0 = Calendar.getInstance();
		// -1 in the year marks a save that has never logged in.
		if(Info.rms_land_time[0] == -1){//第一次登陆
			year = cd0.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0.
			month = cd0.get(Calendar.MONTH)+1;
			day = cd0.get(Calendar.DATE);
			Info.landCount = 1;
			Info.prizeCount = 1;
			jianState = 1;
			if(HalloweenControl){
			   halloweenDecide((byte)month, (byte)day);
			}
			if(Info.pingjia_sign != 3){
				Info.pingjia_sign = 1;
			}
			Info.landNewCount++;//连续天数累计
			Info.landReceive = 0;
		}else{
			year = cd0.get(Calendar.YEAR);
			month = cd0.get(Calendar.MONTH)+1;
			day = cd0.get(Calendar.DATE);
			if(HalloweenControl){
			   halloweenDecide((byte)month,(byte)day);
			}
			
			// Yesterday's day of the month, used below to tell a streak from a gap.
			cd0.add(Calendar.DATE, -1);
			int lastDay = cd0.get(Calendar.DATE);
			System.out.println("y0:"+year+" month0: "+month+"  day0:"+day+" day1:"+lastDay);
			// Same day as the last login, or earlier: nothing is updated
			if(year<Info.rms_land_time[0] || (year==Info.rms_land_time[0]&&month<Info.rms_land_time[1]) || (year==Info.rms_land_time[0]&&month==Info.rms_land_time[1]&&day<=Info.rms_land_time[2])){
				jianState = 0;
				return;
			}else{
				if(Info.pingjia_sign != 3){
				   Info.pingjia_sign = 1;
				}
				
				Info.landCount++;
				Info.prizeCount = Info.landCount;
				
				if(Info.landCount >= Info.prizeMax){
					Info.prizeCount = Info.prizeMax;
				}
				// The last login was yesterday: the streak goes on
				if(Info.rms_land_time[0]==cd0.get(Calendar.YEAR)&&Info.rms_land_time[1]==cd0.get(Calendar.MONTH)+1&&Info.rms_land_time[2]==lastDay){
					Info.landNewCount++;//连续天数累计
					Info.landReceive = 0;
				}else{
					Info.landNewCount = 0;
					Info.landReceive = 0;
				}
				jianState = 1;
			}
		}
		// Only reached when the day moved forward, so a repeated same-day call leaves the stored
		// date alone.
		Info.rms_land_time[0] = year;
		Info.rms_land_time[1] = month;
		Info.rms_land_time[2] = day;
	}
	
	public Bitmap zoomImgLogic(Bitmap bit){
		if(isZoom){
			// Steps to the next size every 4 ticks of count[16]. Width and height use the same
			// zoomByte value.
			if(zoomBit != null && count[16] % 4 == 0){
				zoomCount ++;
				if(zoomCount >= zoomByte.length){
					isZoom = false;
					zoomCount = 0;
					zoomBit.recycle();
					zoomBit = null;
					return null;
				}
				zoomBit.recycle();
				zoomBit = Tool.zoomImage(bit, zoomByte[zoomCount], zoomByte[zoomCount]);
			}
			if(zoomBit == null){
				zoomBit = Tool.zoomImage(bit, zoomByte[zoomCount], zoomByte[zoomCount]);
			}
		}
		return zoomBit;
	}
	
	
	public void bossDead(int money,int xx,int yy){
		int tCount = Info.goldDropInfo[GameLogic.count[2]*Info.goldDropInfoLen];
		int goldType = Info.goldDropInfo[GameLogic.count[2]*Info.goldDropInfoLen+1];
		// Integer division drops the remainder: 100 split over 3 coins gives 33 each.
		int perMoney = money/tCount;
		
		byte[] type = new byte[7+1];
		type[1] = 1;
		type[2] = 2;
		type[3] = 3;
		type[4] = 4;
		type[5] = 5;
		type[6] = 6;
		type[7] = 7;
		// Each coin takes a different move type, drawn at random
		byte[] moveType = new byte[tCount];
		int typeLen = type.length;
		for(int i=0;i<tCount;i++){
			int index = Tool.nextRandom(0, typeLen-i);//0-7
			moveType[i] = type[index];
			for(int j=index;j<type.length-i-1;j++){//移动记录
				type[j]=type[j+1];
			}
		}
		for(int i=0;i<tCount;i++){
			curItem = new Item();
			curItem.moveType = moveType[i];
			curItem.itemAct = 1;
			
			curItem.creatItem(36, gold_Idx[goldType], 3, 540,600);
			curItem.setCount(perMoney);
			item.addElement(curItem);
		}
	}	
	
	public void initSkill4Effect(){
		skill_effect = new Effect(37, 25, 0, 0, -1);
		// 120 ticks.
		skillCount = 60*2;
	}
	
	public void mojianSkill4Process(Person o){
		if(skill_effect != null && o.xml_id ==0){
			skill_effect.x = o.x;
			skill_effect.y = o.y;
			skill_effect.action(GameLogic.count[11]);
			// The timer only runs while the person is not enabled. The effect ends when it runs
			// out or when curr_act becomes 2.
			if(skillCount >0 && !o.isEnable){
				skillCount --;
			}
			if(skillCount == 0 || o.curr_act == 2){
				skill_effect = null;
				skillCount = 0;
			}
		}
	}
	
	public void setHitLevel(Person o){
		int len = percentLevel.length;
		int i = 0;
		for(; i<len; i+=2){
			if(o.HP*100>percentLevel[i+1]*o.MAXHP && o.HP*100<=percentLevel[i]*o.MAXHP){
				hitLevel = (byte)(i/2);
			}
		}
	}
	public void hitBack(Person o){
		int threshold = hitArray[hitLevel];
		// Once the hits reach the threshold for the current hitLevel, a knockback is flagged and
		// the counter starts over.
		if(o.beatNum >= threshold){
			o.isDefBeat = true;
			o.beatNum = 0;
		}
	}
	public void checkSign(){
		// Tutorial steps 13 and 24 never unlock these signs.
		if((Info.teachId>=8)&(Info.teachId!=13) && Info.teachId!=24){
			Info.sign[1] = 1;
		}
		if(Info.teachId>=14 && Info.teachId!=24){
			Info.sign[4] = 1;
		}
		if(rmsOnealEvent[2] >= 1){
	       Info.sign[3] = 1;
	       Info.sign[2] = 1;
		}
	}
	public boolean npcDrawState(Npc n){
		// An NPC is always shown once count[2] is above 0, or when it has no unlock sign (-1), or
		// when its sign is set.
		if(GameLogic.count[2]>0 || npcPress[n.function] == -1 || Info.sign[npcPress[n.function]] == 1){
			return true;
		}else{
			return false;
		}
	}
	
	public void setTownTip(){
		// 12 ticks before handler 3 runs.
		townTipDelay = 12;
		townTipState = 1;
	}
	public void townTipProcess(){
		if(townTipState == 1){
			townTipDelay --;
			if(townTipDelay == 0){
				townTipState = 0;
				doHandler(3);
			}
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		System.out.println("视频播放报错了");
		LogThread("视频播放ic what："+what+"   extra:"+extra);
		// Returning false makes MediaPlayer call onCompletion as well, so an error also leads to
		// handler 26.
		return false;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		doHandler(26);
	}
	
	public void reSetHPSP(){
		// Only raises HP and SP to their maximums and never lowers them. Nothing happens unless
		// both characters exist and rmsOnealEvent[2] is 0.
		if(train != null && oneal != null && rmsOnealEvent[2] == 0){//恢复HP SP
			if(oneal.HP < oneal.MAXHP){
				oneal.HP = oneal.MAXHP;
			}
			if(oneal.SP < oneal.MAXSP){
				oneal.SP = oneal.MAXSP;
			}
			if(train.HP < train.MAXHP){
				train.HP = train.MAXHP;
			}
			if(train.SP < train.MAXSP){
				train.SP = train.MAXSP;
			}
		}
	}
	
	@Override
	public void run() {
		LogThread("gameLogic run0");
		cleanGameRes();
	}

	public static void LogThread(String name){
		// THREAD starts false, so nothing is logged unless it is switched on.
		if(THREAD){
		  Log.i("Thread", name+Thread.currentThread().getName()+"::"+Thread.currentThread().getId());
		}
	}
	
	public boolean isRmsDamage(){
		// A save with no stored IMEI counts as this device's own.
		if(MainThread.imeiRms != null && !MainThread.imeiRms.equals(MainThread.imei)){
			return true;
		}
		return false;
	}
	
	public void halloweenDecide(byte nowMonth,byte nowDay){
		// The length must be a multiple of 3. HalloweenCount ends as the offset of the matching
		// entry, or -1 when there is none, and a flag of 0 gives type 0.
		int len = Halloween.length;
		HalloweenType = 1;
		HalloweenCount = -1;
		// Entries of three bytes: month, day, flag
		for(int i=0;i<len;){
			if(Halloween[i+0]==nowMonth && Halloween[i+1]==nowDay){
				if(Halloween[i+2]==0){
					HalloweenType = 0;
				}
				HalloweenCount = i;
				break;
			}else{
				i += 3;
			}
		}
	}
	
	public void newMapAdd(int dropAdd){
		
		// The bonus is capped at 10 percent.
		if(dropAdd>10) dropAdd = 10;
		byte[] percent = new byte[]{2,50};
		int perCount = 2;
		Info.shuaTotalCount++;
		// The first drop is certain. After that, until shuaCount reaches shuaMax, the chance is
		// either 2 or 50 at random, and each 50 is counted. With 50 and a bonus of 10, the chance
		// is 60.
		if((Info.shuaTotalCount >1) && (Info.shuaCount<Info.shuaMax)){
			perCount = percent[Tool.nextRandom(0, percent.length)];//0-1
		}
		
		if(perCount == percent[1]){
			Info.shuaCount++;
		}
		if(Info.shuaTotalCount == 1){
			perCount = 100;
		}
		
		perCount += dropAdd;
		if(Tool.nextRandom(0, 100)<=perCount){
			curItem = new Item();
			curItem.creatItem(36, 0, 5, 0,0);
			// There is a rare chance of the larger amount, never on the first drop.
			if(Tool.nextRandom(0, 100)==1 && Info.shuaTotalCount != 1){
				curItem.setCount(Info.zuan_given[1]);
			}else{
				curItem.setCount(Info.zuan_given[0]);
			}
			
			bossItem.insertElementAt(curItem, 0);
		}
	}
	
	private void showMainMenu(){
		// Views are touched, so this must run on the UI thread.
		MainThread.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MainThread.getInstance().setMainMenu();
				PlayPhoneTool.getInstence().showMNDirectButton(true);
				AndroidUtil.readBitMap("/interface/menu.png");
				Bitmap backGround = AndroidUtil.readBitMap("/interface/", "fm1");
				Bitmap[] menuWz = new Bitmap[3];
				// menuWz, menuId and menuItemListener are indexed together and must have the same
				// length.
				for(int i=0;i<menuWz.length;i++){
					if(i==2){
						menuWz[i] = AndroidUtil.readBitMap("/wz/", 1+"");
					}else{
						menuWz[i] = AndroidUtil.readBitMap("/wz/", (4-i)+"");
					}
				}
				
				BitmapDrawable draw = new BitmapDrawable(backGround);
				MainThread.getInstance().findViewById(R.id.relativeLayout).setBackgroundDrawable(draw);
				int len = menuId.length;
				for(int i=0;i<len;i++){
					ImageView img = (ImageView)MainThread.getInstance().findViewById(menuId[i]);
					img.setImageBitmap(menuWz[i]);
					img.setOnClickListener(menuItemListener[i]);
				}
			}
		});
	}
	
	
	
	private void clickView(int i){
		switch (i) {
		case 0:
			backFromStage = false;
			System.out.println("isNewGame= "+logic.isNewGame);
			if(!isNewGame){
					 rsLoadGame();
					 loadAchieve();
					 // A save from another device shows a tip and does not enter the game.
					 if(isRmsDamage()){
			        	  String sr = Tool.getString(MainThread.getInstance(), R.string.存档);
			        	  byte[] b=new byte[3];
			    		  b[0]=1;
			    		  Tool.tipView(sr, b);
			         }else{
			        	 MainThread.getInstance().mainMenuToRun();
						 loadUm();
					
						newGameStarted = false;
						 Info.landState = 1;
						 backToTown();
						 PlayPhoneTool.getInstence().hideMNDirectButton();
			         }
				}else{
					MainThread.getInstance().mainMenuToRun();
					isNewGame = true;
					train = null;
					// The old record is deleted before the IMEI is saved, so the new save is tied
					// to this device.
					deleteRecord();
					rsSaveImei();
					
					newGameStarted = true;
					Info.landState = 0;
					gameStateChangeTo((short)16, -1);
					PlayPhoneTool.getInstence().hideMNDirectButton();
				}
         
			break;
		case 1:
			// Only one options or about view is opened while the last one is still set.
			if (option == null) {
				option = new OptionView(MainThread.getInstance(), this);
				option.show();
			}
			break;
		case 2:
			if (about == null) {
				about = new AboutView(MainThread.getInstance(), this);
				about.show();
			}
			break;
		default:
			break;
		}
	}
}
