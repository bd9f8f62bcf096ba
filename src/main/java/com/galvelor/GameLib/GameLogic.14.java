package com.galvelor.GameLib;
import android.media.MediaPlayer;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameCore.Unit;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Key;
import com.galvelor.logic.GameView;
import java.util.Vector;

public class GameLogic implements Const, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, Runnable {
    public static int OrgMod;// 上一游戏模式

    /******** 系统逻辑变量 ********/
    public static int mode = 3;
    public static boolean isTeach = true;
    /**
     * Slots in use here: [0] game mode, [3] current room, [4] door index, [5..7] door data, [8..9]
     * spawn point, [10..13] screen effect timers, [16] tick counter, [29..30] notice.
     */
    public static int[] count;// 逻辑计时器
    /**
     * [0] is the next room id, or -1 for none. [1] set to 1 sends a finished stage back to town.
     */
    public static short[] rmsOnealEvent;// 逻辑记录器

    // 设置角色类型
    public static final byte eSetOnealType = 30;
    public static final byte eSanOneal = 23;
    public static final byte eHeOneal = 24;
    byte mapControl;// 场景镜头锁定方式

    public byte[] roomCount;
    public boolean isCloseDoor;

    public Vector enemy;

    public Oneal oneal;
    public Oneal kuangZhan;
    public Oneal moJian;
    public Oneal faShi;
    public Oneal gongShou;
    public Oneal train;
    public boolean trainDead;
    public GameView gameView;
    public Camera GameCamera;
    int[][] eventList;
    int moveL;
    int moveR;
    public short sectb = 0;
    public short movet = 0;
    public short movel = 0;
    public short mover = 0;
    public short moveb = 0;
    /** 主角位置 */
    public int mapX;
    public int mapY;
    public int m;
    public int y;
    public boolean signBool2;
    public GameLogic logic;
    byte npcStop;
    public Npc curNpc;
    public Npc[] npc;
    public boolean islock;
    boolean echeck;
    public byte lockCount;
    public byte lockCount1;
    public byte lockType;
    int enemyCount;

    public byte len;

    Effect[] roomSign;

    // 各单位类型的纵向判定范围
    short[] frameZ;

    boolean linkRoom;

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
            int X = unit.x + GameCamera.getX();
            int Y = unit.y + GameCamera.getY();
            unit.isViewArea1 = pointerInRect(X, Y, -200, -200, gameView.screenW
                    + 200, gameView.screenH + 160);

        }

    }

    /**
     * Any negative result, including -2 for a door handled in place, clears the pending room id,
     * so runCheckEvent does not change rooms.
     */
    public void runPosition() {
        int id = isDoor(count[3]);// 进行传送门判断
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

    public boolean pointerInRect1(int px, int py, int[] rect) {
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
    public boolean rect2(int[] r1, int[] r2) {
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

    public boolean rect3(Person first, Person second) {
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
            if (attacker.isAttack && target.isBeattack && rect2(attacker._getAttAera(), target._getBeaAera())) {
                return true;
            }
        } else {
            if (Math.abs(attacker.y - target.y) >= frameZ[attacker.xml_id] / 2) {
                return false;
            }
            if (attacker.isAttack && target.isBeattack && rect2(attacker._getAttAera(), target._getBeaAera())) {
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
        if (attacker.isAttack && target.isBeattack && rect2(attacker._getAttAera(), target._getBeaAera())) {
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
    private int isDoor(int id) {
        if (isCloseDoor) {
            return  -1;
        }
        int door;
        int len = Info.RoomDoor[id].length;
        for (int i = 0; i < len; i += 8) {
            // count[4] is set on every pass, so after a return it holds the index of the door that
            // fired. runPosition uses it as an event offset.
            count[4] = i / 8;
            int state = Info.RoomDoor[id][i];
            switch (state) {
                case 0:
                    // The condition reduces to two cases, because isGo can be true only in mode 2.
                    // The door fires when the hero stands on the sign, or when the matching key is
                    // held inside the zone. The zone is exclusive, so centre 400 with half-width
                    // 60 accepts x from 341 to 459. isGo is indexed by side, not by door number.
                    if (Key.key != 0 && !isGo(state) || !(oneal.x > Info.RoomDoor[id][i + 1]
                                        - Info.RoomDoor[id][i + 2]
                                        && oneal.x < Info.RoomDoor[id][i + 1]
                                        + Info.RoomDoor[id][i + 2]
                                        && oneal.y <= movet)
                                        && (mode != 2 || !isGo(state))) {
                        break;
                    }
                    if (count[3] != Info.RoomDoor[id][i + 3]) {
                        door = Info.RoomDoor[id][i + 3];
                        // The spawn x is the target door's centre. The spawn y is offset 80 from
                        // the current bottom bound.
                        count[8] = Info.RoomDoor[door][Info.RoomDoor[id][i + 4] * 8 + 1];
                        count[9] = moveb - 80;
                        return door;
                    } else {
                        count[5] = Info.RoomDoor[id][i + 5];
                        count[6] = Info.RoomDoor[id][i + 6];
                        count[7] = Info.RoomDoor[id][i + 7];
                        return -2;
                    }
                case 1:
                    if (Key.key != 1 && !isGo(state) || !(oneal.x > Info.RoomDoor[id][i + 1]
                                        - Info.RoomDoor[id][i + 2]
                                        && oneal.x < Info.RoomDoor[id][i + 1]
                                        + Info.RoomDoor[id][i + 2]
                                        && oneal.y >= moveb)
                                        && (mode != 2 || !isGo(state))) {
                        break;
                    }
                    if (count[3] != Info.RoomDoor[id][i + 3]) {
                        door = Info.RoomDoor[id][i + 3];
                        count[8] = Info.RoomDoor[door][Info.RoomDoor[id][i + 4] * 8 + 1];
                        count[9] = movet + 80;
                        return door;
                    } else {
                        count[5] = Info.RoomDoor[id][i + 5];
                        count[6] = Info.RoomDoor[id][i + 6];
                        count[7] = Info.RoomDoor[id][i + 7];
                        return -2;
                    }
                case 2:
                    if (Key.key != 2 && !isGo(state) || !(oneal.x <= movel
                                    && oneal.y > Info.RoomDoor[id][i + 1]
                                    - Info.RoomDoor[id][i + 2] && oneal.y < Info.RoomDoor[id][i + 1]
                                    + Info.RoomDoor[id][i + 2])
                                    && (mode != 2 || !isGo(state))) {
                        break;
                    }
                    if (count[3] != Info.RoomDoor[id][i + 3]) {
                        door = Info.RoomDoor[id][i + 3];
                        count[8] = Info.RoomInfo[door][5] + Unit.DIR[oneal.face] * 70;
                        count[9] = Info.RoomDoor[door][Info.RoomDoor[id][i + 4] * 8 + 1];
                        // Entering the room given by fValue for the current count[2] through a
                        // left door is turned into -1, so no transition happens.
                        int newId = Info.fValue[count[2] * Info.fValueLen + 4];
                        if (count[3] == newId) {
                            door = -1;
                        }
                        return door;
                    } else {
                        count[5] = Info.RoomDoor[id][i + 5];
                        count[6] = Info.RoomDoor[id][i + 6];
                        count[7] = Info.RoomDoor[id][i + 7];
                        return -2;
                    }
                case 3:
                    if (Key.key != 3 && !isGo(state) || !(oneal.x >= mover
                                    && oneal.y > Info.RoomDoor[id][i + 1]
                                    - Info.RoomDoor[id][i + 2] && oneal.y < Info.RoomDoor[id][i + 1]
                                    + Info.RoomDoor[id][i + 2])
                                    && (mode != 2 || !isGo(state))) {
                        break;
                    }
                    if (count[3] != Info.RoomDoor[id][i + 3]) {
                        door = Info.RoomDoor[id][i + 3];
                        count[8] = movel + Unit.DIR[oneal.face] * 70;
                        count[9] = Info.RoomDoor[door][Info.RoomDoor[id][i + 4] * 8 + 1];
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
                            signBool2 = true;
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

    public boolean isGo(int doorId) {
        if (mode == 2 && roomSign != null && roomSign[doorId] != null) {
            return pointerInRect1(oneal.x, oneal.y, roomSign[doorId]._getBeaAera());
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
            case 1:
                backValue = eCompare(arg1, arg2, arg3, arg4);
                break;
            case 2:
                backValue = eCompareNum(arg1, arg2, arg3);
                break;
            case 3:
                eDialog(arg1);
                break;
            case 4:
                eMovie(arg1);
                break;
            case 5:
                eMoveOneal(arg1, arg2);
                break;
            case 6:
                eMoveEnemy(arg1, arg2, arg3);
                break;
            case 7:
                eSetOneal(arg1, arg2, arg3, arg4);
                break;
            case 8:
                eSetEnemy(arg1, arg2, arg3, arg4);
                break;
            case 9:
                eSetNpc(arg1, arg2, arg3, arg4);
                break;
            case 10:
                eMoveCamero(arg1);
                break;
            case 18:
                eStopPerson(arg1, arg2);
                break;
            case 12:
                eLoeckCamero(arg1, arg2);
                break;
            case 13:
                eNormalCamero();
                break;
            case 15:
                eCreateEnemy(arg1, arg2, arg3, arg4);
                break;
            case 16:
                eSetEnemyValue(arg1, arg2, arg3, arg4);
                break;
            case 19:
                eSetEvent(arg1, arg2, arg3);
                break;
            case 20:
                eSetTips(arg1, arg2);
                break;
            case eHeOneal:
                eHeOneal();
                break;
            case eSanOneal:
                eSanOneal();
                break;
            case 25:
                eExitNpc(arg1, arg2);
                break;
            case 26:
                eSetAction(arg1, arg2, arg3);
                break;
            case 27:
                eSetNotice(arg1);
                break;
            case 28:
                eSetShk(arg1);
                break;
            case 29:
                eSetFaceTo(arg1, arg2, arg3);
                break;
            case eSetOnealType:
                eSetOnealType(arg1);
                break;
            case 31:
                eClearEnemy();
                break;
            case 32:
                eCreateNpc(arg1, arg2, arg3, arg4);
                break;
            case 33:
                eSetNpcValue(arg1, arg2, arg3, arg4);
                break;
            case 34:
                eSetBoss(arg1);
                break;
            case 35:
                eLinkRoom(arg1, arg2);
                break;
            case 36:
                eLinkToll(arg1, arg2, arg3);
                break;
            case 37:
                eSetTeach(arg1, arg2);
                break;
            case 38:
                eMoveNpc(arg1, arg2, arg3);
                break;
            case 39:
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
                Enemy _Enemy = (Enemy) enemyUnit;
                _Enemy.act_change(action);
            } else {
                Oneal one = (Oneal) enemyUnit;
                one.act_change(action);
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

    private void eSetBoss(int type) {
        Person enemy = (Person) (this.enemy.elementAt(type));
        enemy.isBoss = true;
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

                if (oneal.face == 1) {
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

}
