package com.galvelor.GameLib;
import android.media.MediaPlayer;

import com.galvelor.GameCore.Camera;
import com.galvelor.GameCore.Effect;
import com.galvelor.GameCore.Enemy;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Media;
import com.galvelor.GameTool.Node;
import com.galvelor.GameTool.Tool;
import com.galvelor.logic.GameView;
import java.io.DataInputStream;
import java.util.Vector;

/**
 * Per-frame combat logic: when a character reaches a given frame of an action it fires that
 * action's side effects, spawns attack effects from the Info tables into effBatt, and plays the
 * action's sound.
 */
public class GameLogic implements Const, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, Runnable {

    public Oneal oneal;
    public Oneal train;
    public boolean trainDead;
    /**
     * Index into enemy of the target that train is chasing; -1 means none.
     */
    int trainEnemyId;
    int[] mojianAi;
    int dis_x1;
    public short moveb = 0, movet = 0;
    int moveL;
    int moveR;

    boolean isChao;
    byte chaoType;
    int chaoCount;
    boolean isYun;
    int skillCount;

    public GameView gameView;


    public int disY = 0;
    public Vector eNode, enemy;
    Vector effBatt;
    public Camera GameCamera;

    public byte len;
    public DataInputStream dis;
    public static int count[];
    public static Media media;

    public byte grid_count;
    private int grid_width, grid_height, grid_addx;
    public int gird_xy[];
    public boolean isAtt, isQi;

    private int[] grids;

    public Npc curNpc;
    Enemy _enemy;
    Effect _effect;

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
                        int addTemp = Info.rmsOnealValue[person.style
                                * Info.onealValueLen + 32];
                        // The heal adds MAXHP times the slot value, not a percentage, and is then
                        // capped at MAXHP.
                        person.HP += person.MAXHP * addTemp;
                        if (person.HP >= person.MAXHP) {
                            person.HP = person.MAXHP;
                        }
                        if (train != null && !trainDead) {
                            train.HP += train.MAXHP * addTemp;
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
    public int effect(int effect, Oneal person) {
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

                    effectId = effect(effectId, oneal);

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
                        int gridLen = this.gird_xy.length / 2;
                        for (int i = 0; i < gridLen; i++) {
                            _effect = new Effect();
                            if (grid_ == 0) {
                                // A random start delay keeps the scattered effects from appearing
                                // together.
                                _effect.delayCount = grids[i];
                                _effect
                                        .NewEff(effectId, gird_xy[i * 2],
                                                gird_xy[i * 2 + 1], person.face,
                                                atk, (byte) 0, speed, count);
                            } else {
                                _effect.NewEff(effectId, person.x
                                        + gird_xy[i * 2], gird_xy[i * 2 + 1],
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

                    effectId = effect(effectId, train);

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
        // Both arrays are replaced on every call. Callers read gird_xy.length / 2 as the point
        // count, and grids[i] as the delay for point i.
        gird_xy = new int[len * 2];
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
                gird_xy[i * 2] = tx * dirX;
                gird_xy[i * 2 + 1] = grid_height * i + movet + grid_height / 2;
            } else {
                // In mode 0, point i is placed in column i % grid_count and row i / grid_count,
                // centered in its cell, jittered on x, and shifted by the camera. With grid_count
                // 3, i = 4 falls in column 1, row 1.
                gird_xy[i * 2] = i % grid_count * grid_width + grid_addx + tx
                        * dirX + grid_width / 2 - GameCamera.getX();
                gird_xy[i * 2 + 1] = i / grid_count * grid_height + movet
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
}
