package com.galvelor.GameLib;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.VideoView;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Media;
import com.galvelor.GameTool.Resource;
import com.galvelor.GameTool.Teach;
import com.galvelor.GameTool.Tool;
import com.galvelor.logic.AboutView;
import com.galvelor.logic.BossDialog0;
import com.galvelor.logic.DialogView;
import com.galvelor.logic.EquipUpView;
import com.galvelor.logic.GameView;
import com.galvelor.logic.GiftView;
import com.galvelor.logic.LandNewView;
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
import com.galvelor.logic.TeamLogo;
import com.galvelor.logic.Tip;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

/**
 * Holds the game's runtime state and turns numbered handler messages into dialogs and screens.
 */
public class GameLogic implements Const,MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener,Runnable{
	public static boolean isdismiss;
	public static boolean isshow;
	public static int loadCount;
	public static int loadLen;
	public GameView gameView;
	public Resource loader;
	public static Media media;
	/**
	 * Holds 23 entries, the same count as map_indx.
	 */
	public byte[] room = new byte[]{1,4,3,4,4,5,4,4,5,6,5,4,5,3,4,6,4,3,4,8,5,9,4};
	short[] res = null;
	public Vector enemy,effAdor,effBatt,effBuff,effCount,snow,huo,item,itemEffect,
	eNode;
	public Oneal oneal;
	public Oneal train;
	public Camera GameCamera;
	public GameLogic logic;
	public Tip hu;
	public Tip onealTip;
	public Tip trainTip;

	public BossDialog0 bossDialog0;
	public PictureJie achieveTip;
	public PictureJie pictureJie;
	public SmsQQView smsqq;
	public PictureView pictureView;
	public GiftView gift;
	public LandNewView landNew;
	public int pictureId;
	public DialogView dialog;
	public VideoView mVideoView;
	public LoadView load;
	public AboutView about;
	public TeamLogo logo;
	public OptionView option;
	View trains;
	public Teach teach; // 新手指引状态
	public static boolean isTeach = true; // 是否新手指引过
	public boolean trainDead; //随从已死

	long t1;
	boolean transFlag = false; //地图是否在传送中
	public PersonView personView;   //头像界面
	public ShopView shop;              
	public int[] CD = new int[]{-1,-1,-1,-1,-1,-1,-1,-1};  //8个技能Cd
	public int[] cdCount = new int[]{-1,-1,-1,-1}; // 技能cd计数
	public int[] yaoCD = new int[]{-1,-1,-1,-1}; //4个药水Cd
	public int[] yaoCDCount = new int[]{-1,-1}; //2个药水Cd计数
	public byte fuType;//复活类型
	public static int saveType = -1;
	public MapView mapView;
	
	public EquipUpView equipUpView;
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
	public byte len = 7;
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
	int[] tempAi = new int[]{2,2,2,2,2,3,4,5,6};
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
	Vector t = new Vector();
	Vector ef = new Vector();
	Vector roomEf = new Vector();
	Vector roomEf2 = new Vector();
	private int t_size,l_size,r_size;
	int[] PAdd = {12,8};
	int[] mojianAi = {20,21,22,23,24};
	public byte[] eName = new byte[]{32,33,34,35,36,37,38,11,23,39,20,24,21,22,13,19,40,41,42,28,16,12,26,
			14,18,15,25,29,27,9,17};
	short[] frameZ = new short[]{80,80,50,40,45,50,50,78,50,78,74,38,125,30,78,50,125,120,45,50,50,30,
			78,74,50,80,38,125,125,80,120,50,120,85,85,200,40,40,40,40,30,30};
	short[] effectFrame = new short[0];
	private byte[] shkX = new byte[]{0,0,20,-20};
	private byte[] shkY = new byte[]{20,-20,0,0};
		public boolean isCloseDoor = false,isPushEnemy = false;
		boolean isAttactOk = false;
		int enemyCount = 5;
		
		private int[] cBtoW = new int[]{0,0xffffff};
		private int cGreen = 0x00ff36;
		private int cBlue = 0x00c6ff,cPurple = 0xa200ff,cOrange = 0xff8400,
		curtoonFrame;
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
		
	int[] raw = {R.raw.sha,R.raw.sen,R.raw.yan, 
				R.raw.bin,R.raw.city,
				R.raw.yan ,R.raw.boss};
	public ByteArrayInputStream bis = null;
	public DataInputStream dis = null; 
	public ByteArrayOutputStream bos = null; 
	public DataOutputStream dos = null;
	int lianX = 520,lianY = 120,
	achieveCount = 0;
	
	Time time = new Time();
	
	int outTime = -1,outDelay = -1;
	
	public int tabEquipSelect = -1,equipSelect = -1; //装备选择页，值选择项
	public int tabGiftSelect = -1,giftSelect = -1; //礼包选择页，值选择项
	public boolean isGift = false;//是否点击过礼包
	
	public short[] zoomByte = new short[]{120,150,120};
	
		byte[] gold_Idx = new byte[]{3,5,7};
	
		
		byte []range = new byte[]{0,5,10};
		
		short temp_dis = 250;
		
		public byte hitLevel = 0;
		public byte[] percentLevel = {100,70,70,30,30,0},
		hitArray = {8,4,2};

		
		byte npcPress[] = new byte[]{2,4,-1,-1,-1,-1,1};
		int attDelay = -1;
		public int delayCount = -1,delayType = -1;

		Thread th;
		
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
		public byte HalloweenType;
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
			case 3:
				MainThread.getInstance().showToast(Tool.getString(MainThread.getContextInstance(),
						R.string.整顿));
				break;
				
			case 4:
				int percent = 0;
				if (loadCount > 0) {
					percent = (loadCount * 100) / loadLen;
					
				}
				// A pending dismiss wins over a pending show and returns early, so
				// super.handleMessage is skipped on this path. Each flag is cleared once acted on,
				// so a repeated message 4 does nothing more.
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
			case 5:  //显示地图界面
				if (logic.mapView==null) {
					// Game state changes to 17 and NPC effects are cleared before the map view is
					// built. transFlag is cleared just before doHandler(8) so that message takes
					// its hiding branch.
					runStateUp();
					gameStateChangeTo((short) 17, 0);
					clearEffect_NPC();
					logic.mapView = new MapView(GameView.main, logic);
					transFlag = false;
					doHandler(8);
					logic.mapView.show();
					gameView.freeMemory();
				}
				break;	
			// The view is looked up fresh each time and the field is released afterwards, so
			// nothing holds the VideoView between messages.
			case 6://隐藏VideoView
				mVideoView = (VideoView) MainThread.getInstance().findViewById(R.id.videoView);
				mVideoView.setVisibility(View.INVISIBLE);
				mVideoView = null;
				break;	
				
			case 7:
				initSkillOpen(oneal.style,0);
				break;
			case 8:
				if (transFlag) {
					if (trains==null) {
						trains = MainThread.getInstance().findViewById(R.id.progressBar1);
					}
					trains.setVisibility(View.VISIBLE);
				}else {
					trains.setVisibility(View.INVISIBLE);
					}
				break;
			case 9:
				showMainMenu();
				break;
			case 10:
				if (bossDialog0==null) {
					runStateUp();
					bossDialog0=new BossDialog0(GameView.main,logic,R.style.dialog_liang);
					bossDialog0.show();
				}
				break;
			case 12:
				teach = new Teach(gameView);
				
				teach.setTeach(Info.teachId);  //编号
				gameView.setTeachXY(Info.teachId, isTeach); //位置
				teach.initTeach(GameView.main,R.id.absoluteLayout); //贴图
				break;
			case 13://复活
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
				int[] C = new int[]{Color.GREEN,Color.RED};
				// Reviving the hero costs one zuanCount. C[index] draws the held count green when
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
					Tool.setTextColor(style, lenMid, text.length(), C[index]);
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
					Tool.setTextColor(style, lenMid, text.length(), C[index]);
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
			case 14:
				if(logic.achieveTip == null){
					runStateUp();
					logic.achieveTip = new PictureJie(GameView.main, logic, R.style.dialog_liang1,-1);
					logic.achieveTip.show();
				}
				break;
			case 15://列出游戏菜单
				MenuTip menuTip=new MenuTip(MainThread.getInstance(),logic,R.style.dialog_liang);
				menuTip.show();
				break;
			case 17:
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
			case 18:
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
			case 20:
				if(equipUpView == null){
					runStateUp();
					equipUpView = new EquipUpView(MainThread.getInstance(),logic, R.style.dialog_liang);
					equipUpView.show();
				}
				break;
			case 21:   //显示人物界面
				if (logic.personView == null) {
					// Same sequence as case 5, for the person view.
					runStateUp();
					gameStateChangeTo((short) 17, 0);
					clearEffect_NPC();
					logic.personView = new PersonView(MainThread.getInstance(),logic,SmallMapView.mapTempId);
					transFlag = false;
					doHandler(8);
					logic.personView.show();
					gameView.freeMemory();
				}
				break;
			case 22:
				if(logic.gift == null){
					runStateUp();
					logic.gift = new GiftView(MainThread.getInstance(),logic, R.style.dialog_liang);
					logic.gift.show();
				}
				break;
			case 23:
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
			case 25:
				if(logic.shop == null){
					runStateUp();
					logic.shop = new ShopView(MainThread.getInstance(),logic, R.style.dialog_liang);
					logic.shop.show();
				}
				break;
			case 26:
				if(logic.logo == null){
					logo = new TeamLogo(GameView.main, logic, R.style.dialog_liang2);
					logo.show();
				}
				break;
			case 30:
				gameView.clickProcess(4);
				break;
			case 32:
				// Only acts when the PING_JIA flag is set.
				if(GameView.main.PING_JIA){
					GameView.main.googlePalyTips();
				}
				break;
			default:
				break;
			}
			// Reached by every case except the dismiss branch of case 4.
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
}
