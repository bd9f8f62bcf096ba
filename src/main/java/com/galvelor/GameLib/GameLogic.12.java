package com.galvelor.GameLib;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import com.galvelor.GameCore.Npc;
import com.galvelor.GameCore.Oneal;
import com.galvelor.GameCore.Person;
import com.galvelor.GameTool.Const;
import com.galvelor.GameTool.Tool;
import java.util.Vector;

/**
 * Per-frame AI for the companion train and for enemies. Each actor's aiData[0] holds pairs
 * (counter threshold, AI model). Models 20..28 index a data row by model % 20.
 */
public class GameLogic implements Const,MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,Runnable {


    public static final byte ai_纵先远离=37;

 /////////////////
    public Npc curNpc;//NPC人物
    public Oneal oneal;
    public Oneal train;//火车
    public boolean trainDead;
    public boolean trainSuo;

    public static int[] count;

    public Vector enemy;//敌人列表
    public byte len;
    public static short rmsOnealEvent[];
    Person _person;
    byte[] ai_count;
    int[] data;
    public Bitmap lan;
    public int y;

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
            p.ai_model=2;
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
                p.setAIPoint(_person.x+200, _person.y);
            }
            if(!(p.isBound==-1)){

              if(p.x>_person.x){
                  p.face=1;
              }else{
                  p.face=0;
              }
              p.setAIPoint(p.x, p.y);
              p.ai_model=2;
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
              p.ai_model=32;
              p.ai_count=40;
              return 1;
          }
          if(p.isBound==1){
              p.left=0;
              p.setAIPoint(oneal.x-distance[p.xml_id], oneal.y);
              p.ai_model=32;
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
              p.ai_model=32;
              p.ai_count=40;
              return 1;
          }
          if(p.isBound==1){
              p.left=0;
              p.setAIPoint(train.x-distance[p.xml_id], train.y);
              p.ai_model=32;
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
             p.ai_model=32;
             p.ai_count=40;
             return 1;
         }
         if(p.isBound==1){
             p.left=0;
             p.setAIPoint(curNpc.x-distance[p.xml_id], curNpc.y);
             p.ai_model=32;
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
            p.ai_model=2;
            train.ai_count=4;
        }
        int hs=Math.abs(p.x-oneal.x);
        int zs=Math.abs(p.y-oneal.y);
        if(((p.xml_id==2)||(p.xml_id==3))&&(hs<=180)&&(zs<=20)){
            p.act=0;
            train.act_change(p.act);
            train.Over=false;
            p.ai_model=2;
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

    public int[][][] aiData;
    public int[] cdCount;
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

    int[] tempAi;
    /***通用随机数****/
    int rate;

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
                    train.ai_model = 19;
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
                        train.ai_model = 20;
                        train.ai_count = train.aiData[dataRow[a]][0];
                        trainSelect = dataRow[a];
                    }
                    train.aiStep+=2;
                    // After the last pair, the list restarts from step 0 with a fresh counter.
                    if(train.aiStep>=train.aiData[0].length){
                        train.aiStep=0;
                        train.aiCounter=0;
                    }
                }else{//没有触发AI,默认采用普通攻击
                    train.ai_model = 20;
                    int a = train.ai_model%20;
                    train.ai_count = train.aiData[dataRow[a]][0];
                    trainSelect = dataRow[a];
                }
            }break;
            case 19:{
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
            case 20:
            case 25:
            case 26:
            case 27:
            case 28:{
                attactProcess(train);
            }break;
            case 21:
            case 22:
            case 23:{
                // Skill models map to act = model - 14: 21 gives 7, 22 gives 8, 23 gives 9. A
                // nonzero actDelay cancels the act for this round.
                train.act=(byte) (train.ai_model-20+6);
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

    int moveL;
    int moveR;
    short[] distance;
    int trainSelect;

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
                    p.act=(byte) (p.ai_model+6-20);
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
                p.ai_count=p.aiData[tempAi[a]][0];
                p.aiStep+=2;
                if(p.aiStep>=p.aiData[0].length){
                    p.aiStep=0;
                    p.aiCounter=0;
                }
                break;
            }
            // aiData[1]: data[0..3] are stacked percentages for attack, idle, wait and retreat,
            // data[4..8] split the attack among models 20, 25, 26, 27 and 28, and data[9] picks
            // horizontal over vertical. Example: data[0]=40 and data[1]=20 mean a roll of 0..39
            // attacks and 40..59 idles.
            data=p.aiData[1];
            getRate();
            if(rate<data[0]){//采用随机AI
                getRate();
                if(rate<data[4]){
                    p.ai_model=20;
                }else if(rate<data[4]+data[5]){
                    p.ai_model=25;
                }else if(rate<data[4]+data[5]+data[6]){
                    p.ai_model=26;
                }else if(rate<data[4]+data[5]+data[6]+data[7]){
                    p.ai_model=27;
                }else if(rate<data[4]+data[5]+data[6]+data[7]+data[8]){
                    p.ai_model=28;
                }
                int a=p.ai_model%20;
                p.ai_count=p.aiData[tempAi[a]][0];
                break;
            }else if(rate<data[0]+data[1]){
                p.ai_model=2;
                p.ai_count=30;
                break;
            }else if(rate<data[0]+data[1]+data[2]){
                 getRate();
                 if(rate<data[9]){//横向等待
                     p.ai_model=34;
                 }else{//纵向等待
                     p.ai_model=35;
                 }
                 p.ai_count=30;
                 break;
            }else if(rate<data[0]+data[1]+data[2]+data[3]){
                 getRate();
                 if(rate<data[9]){//横向远离
                     p.ai_model=36;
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
        case 20:
        case 25:
        case 26:
        case 27:
        case 28:{
            attactProcess(p);
        }break;
        case 21:
        case 22:
        case 23:{
            p.act=(byte) (20-p.ai_model+6);
            initAI(p);
            break;
        }
        // Idles until ai_count reaches 0.
        case 2:{
            p.act=0;
            if(p.ai_count==0){
                initAI(p);
            }
        }break;
        // Horizontal-first approach, using aiData[7]. Case 35 is the vertical-first mirror, using
        // aiData[8].
        case 34:{
             data=p.aiData[7];
             if(p.ai_count>0){

                 if(Math.abs(p.x-p.atkPerson.x)>data[1]){//x靠近
                     closeToPlayerH(p);
                 }else if(Math.abs(p.y-p.atkPerson.y)>data[2]){//y靠近
                     closeToPlayerV(p);
                 }else{//停止等待
                     p.act=0;
                     initAI(p);
                 }
             }else{
                 initAI(p);
             }
        }break;
        case 35:{
            data=p.aiData[8];
            if(p.ai_count>0){
                if(Math.abs(p.y-p.atkPerson.y)>data[2]){//y靠近
                    closeToPlayerV(p);
                }else if(Math.abs(p.x-p.atkPerson.x)>data[1]){//x靠近
                    closeToPlayerH(p);
                }else{//停止等待
                    p.act=0;
                    initAI(p);
                }
            }else{
                initAI(p);
            }
       }break;
       case 36:{
           ai_横向远离(p);
       }break;
       case ai_纵先远离:{
           ai_纵先远离(p);
       }break;
       }
        if(p.ai_count>0){
            p.ai_count--;
        }
        data=null;
    }






}
