/*
 * Collects the game's shared constants in an interface, so every field is implicitly public static
 * final and any class implementing Const can use the names unqualified. The groups cover anchor
 * flags, key codes (both as small indices and as bit masks), screen-state codes, colours,
 * image-transform codes and many Chinese-named byte and int IDs. Numbers repeat across groups, so
 * compare a value only with constants from its own group.
 */
package com.galvelor.GameTool;

import com.wild.blood.R;

public interface Const {
	boolean DUBUG=false;
	/**
	 * Each anchor ORs one horizontal bit (4 left, 8 right, 1 centre) with one vertical bit (16
	 * top, 32 bottom, 2 centre): LT = 16+4 = 20, RB = 32+8 = 40, and LV, HV and RV add the centre
	 * bit 2 to 4, 1 and 8.
	 */
	int LT = 20;//左上
	int LB = 36;//左下
	int RT = 24;//右上
	int RB = 40;//右下
	int LV=6;
	int HT = 17;//上
	int HB = 33;//下
	int HV=3;
	int RV=10;
	int KEY_NO = -1;
	
	/**
	 * Row 0 pairs anchor LT with -1 and row 1 pairs RT with 1; column 0 holds 0 and 2.
	 */
	short[][] DIR = new short[][] {
			{ 0, LT, -1 },{ 2, RT, 1 }
	};

	
	/**
	 * Each row is an ordering of 0–7, and row 1 is row 0 with its halves swapped: row 0's last
	 * four values, 2 4 1 7, come first.
	 */
	int[][] F_flag = new int[][] {
			{ 0,  5,  3,  6,  2,  4,  1,  7 },
			{ 2,  4,  1,  7,  0,  5,  3,  6 }
	};
	
	//攻击相关
	byte SCREEN_DELAY=5;//屏幕震动的时间
	byte KILL_COUNT=1;//杀死数
	
	//颜色相关
	int cWord=4674619;//字符颜色
	int cGreen=1489920;//绿色
	int cBlue=0x0000ff;//蓝色
	int cPurple=12222372;//紫色
	int cBlack=0x0;//黑色
	int cWhite=0xffffff;
	int cYellow=16773458;
	int cRed=0xff0000;
	
	/**
	 * Screen-state codes run 0–19 across this block and the one starting at GAME_MENU_HELP;
	 * GMAE_MENU_MUSIC and GAME_TIME are both 4, so one switch can't carry case labels for both.
	 */
	byte GAME_RUN=8;//游戏运行
	byte GAME_LOAD_START = 16;//游戏开始加载
	byte GAME_LOADING=7;//游戏加载
	byte GAME_LOGO=0;//游戏Logo
	byte GAME_OPENMUSIC=2;//显示有声无声界面
	byte GAME_MENU_MAIN=3;//显示游戏主菜单
	byte GMAE_MENU_MUSIC=4;//显示有声无声界面
	byte GAME_TIME=4;
	byte GAME_BLOADING=1;//Base界面
	int COMMAND_OK = 1;//确定
	int COMMAND_BACK = 2;//返回主界面
	int COMMAND_CONTINUE=3;//继续游戏
	
	//用户按键对应键
	int GAME_KEY_UP = 1 << 12;
	int GAME_KEY_DOWN = 1 << 13;
	int GAME_KEY_LEFT = 1 << 14;
	int GAME_KEY_RIGHT = 1 << 15;
	/**
	 * Each GAME_KEY_* is a single bit (digits 0–9, # 10, * 11, arrows 12–15, A–C 16–18, SEND 19),
	 * so held keys OR into one int and are tested with &: UP|LEFT = 4096|16384 = 20480.
	 */
	int GAME_KEY_0 = 1;
	int GAME_KEY_1 = 1 << 1;
	int GAME_KEY_2 = 1 << 2;
	int GAME_KEY_3 = 1 << 3;
	int GAME_KEY_4 = 1 << 4;
	int GAME_KEY_5 = 1 << 5;
	int GAME_KEY_6 = 1 << 6;
	int GAME_KEY_7 = 1 << 7;
	int GAME_KEY_8 = 1 << 8;
	int GAME_KEY_9 = 1 << 9;
	int GAME_KEY_A = 1 << 16;
	int GAME_KEY_B = 1 << 17;
	int GAME_KEY_C = 1 << 18;
	int GAME_KEY_SEND = 1 << 19;
	/**
	 * SHARP and POUND share bit 10, so a test for either also matches the other.
	 */
	int GAME_KEY_SHARP = 1 << 10;// #
	int GAME_KEY_POUND = 1 << 10;// #
	int GAME_KEY_STAR = 1 << 11;// *
	
	byte GAME_MENU_HELP=5;
	byte GAME_MENU_ABOUT=6;
	byte GAME_PAUSE=9;//游戏暂停画面
	byte GAME_PROPERTY=10;
	byte GAME_EQUIP=11;
	byte GAME_ITEM=12;
	byte GAME_GIFT=13;
	byte GAME_MISSION=14;
	byte GAME_END=15;
	byte GAME_TEMP=17;
	byte GAME_CHANGE=18;//换地图画面
	byte GAME_FM=19;
	
	int KEY_UP = 0;	// 向上
	int KEY_DOWN = 1;	// 向下
	int KEY_LEFT = 2;	// 向左
	int KEY_RIGHT = 3;	// 向右
	int KEY_OK = 4;		// 确认
	int KEY_LD = 18;	//左下
	int KEY_LU = 17;	//左上
	int KEY_RD = 16;	//右下
	int KEY_RU = 15;	//右上

	
	int KEY_SOFT1 = 5;	  // 功能键1
	int KEY_SOFT2 = 6;	  // 功能键2
	int KEY_SOFT3 = 7;	  // 3
	int KEY_NUM1 = 8;	  // 数字键1
	int KEY_NUM3 = 9;	  // 数字键3
	int KEY_NUM7 = 10;	  // 数字键7
	int KEY_NUM9 = 11;	  // 数字键9
	int KEY_NUM0 = 12;	  // 数字键0
	int KEY_STAR = 13;	  // 数字*
	
	int KEY_SHARP = 14;	  // 数字#
	int KEY_SEND = -5;    // 发送
	int KEY_SOFTKEY3 = -10;    // 功能键3
	int KEY_SOFTKEY1 = -6;	  // 左功能键
	int KEY_SOFTKEY2 = -7;	  // 右功能键
	
	int KEY_UP_ARROW = -1;    // 向上
	int KEY_DOWN_ARROW = -2;  // 向下
	int KEY_LEFT_ARROW = -3;  // 向左
	int KEY_RIGHT_ARROW = -4; // 向右
	
	
	byte MAP_LEVEL1=0;
	byte MAP_LEVEL2=1;
	byte MAP_LEVEL2_ENTER_COUNT=5;//进入第二关卡的点击次数
	byte MAP_LEVEL3=2;
	byte MAP_LEVEL3_ENTER_COUNT=6;//进入第三关卡的点击次数
	byte MAP_LEVEL4=3;
	byte MAP_LEVEL4_ENTER_COUNT=7;//进入第四关卡的点击数
	
	byte SKILL_USE_COUNT = 0;//技能使用次数
	
	
	//人物类型
    byte PERSON_KAI=1;
    byte PEROSN_GUAN=0;
    byte PERSON_LEN=4;
    
	//世界事件大小
	int eventLen=36;
	
	byte NPC=3;
	
	byte NPC__XML=38;
	
	byte EQUIP_COUNT=3;
	byte ATK_COUNT=8;

	byte TRANS_NONE = 0;

	byte TRANS_ROT90 = 5;

	byte TRANS_ROT180 = 3;

	byte TRANS_ROT270 = 6;

	byte TRANS_MIRROR = 2;

	byte TRANS_MIRROR_ROT180 = 1;

	byte TRANS_MIRROR_ROT270 = 4;

	byte TRANS_MIRROR_ROT90 = 7;
	
	//图片数量
	byte PICTURE_COUNT=2;
	
	
	//各种关卡
	byte boss关=1;
	byte 非boss关=0;
	
	byte 武器总数=24;
	byte 武器间隔=6;
	byte 弓箭=13;
	
	
	byte 武器=4;
	byte 防具总数=25;
	/**
	 * 头盔 0 through 布靴 3 plus 武器 4 give five slot values, matching 装备个数 = 5.
	 */
	byte 头盔=0;
	byte 胸甲=1;
	byte 护腕=2;
	byte 布靴=3;
	byte 护具=36;
	byte 装备=1;
	byte 装备个数=5;
	
	byte 状态=0;
	byte 天赋=2;
	byte 图谱=4;
	byte 成就=4;
	
	/**
	 * These ints, together with 付费状态, 钻石各消耗量 and the two marked sections below, use each value
	 * 0–35 exactly once; eventLen is 36, one past the highest, so a new one here would take 36.
	 */
	int 人物等级分布=0;
	int 用户关卡分布=4;
	byte 金币=0;
	
	byte 钻石=1;
	int 装备强化分布=5;
	int 装备强化金币消耗比例=6;

	int 装备强化金币消耗量=7;
	int 计费点购买金币所占比例=8;
	
	int 计费点购买金币量=9;
	int 计费点购买钻石所占比例=10;
	int 计费点购买钻石量=11;
	byte 剑=14;
	byte 斧子=12;
	byte 弓箭手=3;
	byte 魔剑=0;
	byte 魔杖=15;
	
	byte 狂战=1;
	byte 被击中=1;
	

	byte 森林=0;
	byte 暗夜森林=8;
	byte 风元素=7;
	byte 风元素领主=12;
	byte 风系=8;
	byte 熔岩=0x02;
	byte 熔岩洞窟=0x0c;
	byte 火之溶洞=0x07;
	byte 火元素=0x09;
	byte 火元素领主=0x10;
	byte 火系=0x09;
	byte 冰=0x03;
	byte 冰元素=0x0e;
	byte 冰元素领主=0x1c;
	byte 冰系=0x0b;
	byte 天灾极地=0x0b;
	byte 降魔极地=0x15;
	byte 雷元素=0x16;
	byte 雷元素领主=0x1b;
	byte 雷系=0x0a;
	byte 主角=0x00;
	byte 敌人=0x02;
	byte 随从=0x01;
	byte 信使=0x02;
	byte 交易商=0x05;
	byte 任务=0x03;
	byte 情报员=0x03;
	byte 迷雾森林=0x01;
	byte 沙漠=0x01;
	/**
	 * A leading 0 makes an octal literal, as with 06 here; single digits below 8 keep their value,
	 * but 010 would mean 8 and 08 won't compile.
	 */
	byte 强化商=06;
	
	byte 寂静荒野=0x09;
	
	byte 盟军城堡=0x0a;
	
	int 付费状态=0x1e;
	byte 爱德华=0;
	byte 穿心箭=0x05;
	
	byte 无边荒漠=0x0d;
	
	byte 恶魔城堡=0x11;
	
	byte 法师=0x02;
	
	byte 世界之巅=0x13;
	
	byte 主城=0x05;
	byte 希望之光=0x03;
	byte 荣光城堡=0x06;
	
	
	/////////////不能清理////////////////
	int 消耗金币总量=1;
	int 消耗钻石总量=2;
	int 游戏总收入=3;
	int tapjoy获取金币=34;
	/////////////不能清理////////////////
	
	/////////////月清理////////////////
	int 金币各计费点收入=0xc;
	int 金币各计费点收入比=0xd;
	int 金币各计费点次数=0xe;
	int 金币各计费点次数比=0xf;
	int 金币总产量=0x10;
	int 金币消耗率=0x11;
	int 金币计费点总收入=0x12;
	int 金币计费点收入所占比例=0x13;
	
	int 钻石各消耗量比=0x15;
	int 钻石各计费点收入=0x16;
	int 钻石各计费点收入比=0x17;
	int 钻石各计费点次数=0x18;
	int 钻石各计费点次数比=0x19;
	int 钻石总产量=0x1a;
	int 钻石消耗率=0x1b;
	int 钻石计费点总收入=0x1c;
	int 钻石计费点收入所占比例=0x1d;
	
	int 付费玩家=0x21;
	int giftbox点击次数=31;
	int 广告点击次数=0x20;
	byte 撕咬=32;
	byte 拾起=31;
	
	int tapjoy点击次数=35;
	
	byte 装备解锁=30;
	/////////////月清理////////////////
	
	

	
	byte 系统=0x05;
	
	byte 静谧之森=0x0e;
	
	byte 暗城=0x04;
	
	byte 研究员=04;
	
	byte 暴风城堡=0x0f;
	
	byte 亡灵法师=06;
	
	byte 点击=0x17;
	byte 强化=0x18;
	byte 升级=0x19;
	byte 场景特效=0x27;
	byte 拾起1=0x1a;
	
	byte 翡翠城堡=0x0;
	byte 亡灵荒野=02;
	
	byte 邪灵大法师=0x18;
	byte 邪灵法师=0x14;
	
	int dialog_liang=R.style.dialog_liang;
	int dialog_liang1=R.style.dialog_liang1;
	
	byte 哥布林机械师=0x19;
	byte 哥布林武器专家=0x1d;
	byte 死灵骑士=0x21;
	byte 死灵骑士强化=0x22;
	
	byte 女主角死亡=0x16;
	byte 男主角死亡=0x15;
	byte 女怪死亡=0x07;
	byte 男怪死亡=0x06;
	byte 小机器人1=0x28;
	byte 小机器人2=0x29;
	
	byte 重甲战士=10;
	byte 黑暗牧师=11;
	byte 刺客=13;
	byte 骑龙=35;
	
	
	byte 俊男挨打=0x10;
	byte 熟女挨打=0x12;
	byte 壮汉挨打=0x13;
	byte 萝莉挨打=0x11;
	
	byte 精英刺客=0x15;
	byte 精英重甲战士=0x17;
	
	byte 合成音效=0x14;
	
	byte 特效=0x25;
	
	////////////老玩家回归////////////
	int 钻石各消耗量=0x14;
	
	byte 雷曼=1;
	////////////老玩家回归////////////
	byte 治疗=0x21;
	
	int WORD_COLOR[] = new int[] {-16777216,-8470043,-131094,-10102675,-12733205,-5087239,-417489,-1429173};
	
	byte 亡灵大法师=15;
	
	byte 爆炸声=03;
	
	byte 诅咒荒野=22;
	byte 绿龙=17;
	byte 诅咒弓箭手=19;
	
	/**
	 * Byte constants must fit -128 to 127; a literal such as 200 would need a cast or an int
	 * field.
	 */
	byte 配方总数=49;
	byte 自爆=02;
	
	byte 星落荒谷=4;
	byte 地精山谷=5;
	byte 恶灵剑士=18;
	byte 死亡森林=18;
	byte 堕落洞窟=16;
	byte 荒芜之地=20;
	
	byte 地精弓箭手=5;
	byte 死灵法师=8;
	
	byte 瞬闪=27;
	byte 骷髅剑士=4;
	
	byte 暴击=0;
	byte 战神之吼=0x1d;
	byte 旋风斩=0x1c;
	
	byte 黑暗术士=26;
	byte 红龙=30;
	byte 黑暗魅魔=31;
	byte 黑龙=32;
}
