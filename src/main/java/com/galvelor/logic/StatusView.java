/*
 * Shows a status dialog for the party members. There is one tab per entry in Info.personId, and
 * choosing a tab fills the head image, name, level, HP/SP/XP bars and a table of attack, magic,
 * defense and luck for that member. init loads the tab backgrounds, tab images and bar icons that
 * onCreate and initTab later read, so init has to run before the dialog is created. clear swaps
 * those arrays for empty ones. Tapping exit dismisses the dialog and nulls logic.system.property,
 * which lets SystemView build a new StatusView on the next tap.
 */
package com.galvelor.logic;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galvelor.GameCore.Oneal;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class StatusView extends BaseDialog{
	ImageView tabView;
	View exit;
	TextView thp,tsp,txp;
	ProgressBar hp,sp,xp;
	/**
	 * Tab position i belongs to Info.personId[i], and tabSelect indexes both arrays, so only the
	 * first Info.personId.length tabs are ever used.
	 */
	int []tabId={R.id.tab1,R.id.tab2,R.id.tab3,R.id.tab4};
	Drawable []tabBackgrounds;
	Bitmap []tabImages,icons;
	View relativeLayout;
	/**
	 * -1 means no tab is highlighted yet, so keyTab has no old tab to restore.
	 */
	int tabSelect=-1;
	public short []nameId={59,60,61,62};
	
	public StatusView(MainThread context,GameLogic logic) {
		super(context,logic);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.status);
		relativeLayout=findViewById(R.id.relativeLayout);
		relativeLayout.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), logic.backGround));
		exit=findViewById(R.id.exit);
		exit.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), logic.exit));
		exit.setOnTouchListener(this);
		hp=(ProgressBar)findViewById(R.id.hp);
		sp=(ProgressBar)findViewById(R.id.mp);
		xp=(ProgressBar)findViewById(R.id.xp);
		thp=(TextView)findViewById(R.id.thp);
		tsp=(TextView)findViewById(R.id.tmp);
		txp=(TextView)findViewById(R.id.txp);
		initTab();
		// initTab has already given tab 0 the selected background, so this call mainly sets
		// tabSelect to 0 and fills the panels for the first member.
		keyTab(R.id.tab1);
	}
	public void initTab(){
		int len=tabId.length;
		for(int i=0;i<len;i++){
			tabView=(ImageView) findViewById(tabId[i]);
			// Tabs past the member count are hidden. Shown tabs take their image by person id, not
			// by tab position, so each id must be below tabImages.length (4).
			if(i<Info.personId.length){
				if(i==0){
					tabView.setBackgroundDrawable(tabBackgrounds[1]);
				}else{
					tabView.setBackgroundDrawable(tabBackgrounds[0]);
				}
				tabView.setImageBitmap(tabImages[Info.personId[i]]);
				tabView.setOnTouchListener(this);
			}else{
				tabView.setVisibility(View.INVISIBLE);
			}
		}
		tabView=null;
		// icons[0], [1] and [2] go to the HP, MP and XP image views in that order.
		int iconId[]={R.id.hpimg,R.id.mpimg,R.id.xpimg};
		for(int i=0;i<iconId.length;i++){
			ImageView img=(ImageView) findViewById(iconId[i]);
			img.setImageBitmap(icons[i]);
		}
	}
	public void keyTab(int id){
		
		// The loop stops at the member count, so a hidden tab can never match. Tapping the tab
		// that is already selected changes nothing.
		int len=Info.personId.length;
		for(int i=0;i<len;i++){
			if(id==tabId[i]){
				if(tabSelect!=i){
					if(tabSelect!=-1){
						findViewById(tabId[tabSelect]).setBackgroundDrawable(tabBackgrounds[0]);
					}
					findViewById(tabId[i]).setBackgroundDrawable(tabBackgrounds[1]);
					tabSelect=i;
					
					// The person id picks the Oneal object. An id outside 0..3 updates the
					// highlight and tabSelect but leaves the panels showing the previous member.
					switch(Info.personId[i]){
					case 0:
						setPersonInfo(logic.moJian);
						break;
					case 1:
						setPersonInfo(logic.kuangZhan);
						break;
					case 2:
						setPersonInfo(logic.faShi);
						break;
					case 3:
						setPersonInfo(logic.gongShou);
						break;
					}
				}
				break;
			}
		}
	}
	public void setPersonInfo(Oneal o){
		// The head bitmap, name and level are all looked up by o.style, not by tab position.
		setHead(Info.DigMap[o.style]);
		setPersonName(o.style);
		setPerson(o);
	}
	public void setPerson(Oneal o){
		// Integer percentage, e.g. HP 37 of MAXHP 120 gives 3700/120 = 30. A MAXHP of 0 would
		// throw ArithmeticException.
		hp.setProgress(o.HP*100/o.MAXHP);
		thp.setText(AndroidUtil.getTextByHtml((byte) 4, "/count/usual/", o.HP, o.MAXHP));
		sp.setProgress(o.SP*100/o.MAXSP);
		tsp.setText(AndroidUtil.getTextByHtml((byte) 4, "/count/usual/", o.SP, o.MAXSP));
		// Each character has onealValueLen slots in rmsOnealValue; slot vleLev is read as the level and
		// slot vleXP as experience. Info.level[level*2] is the start of the current level, so xpNow is
		// the experience gained within that level.
		int xpNow=Info.rmsOnealValue[Info.onealValueLen*o.style+GameLogic.vleXP]-Info.level[Info.rmsOnealValue[Info.onealValueLen*o.style+GameLogic.vleLev]*2];
		// experience bar is only shown below the maximum level
		int xpShow=Info.rmsOnealValue[Info.onealValueLen*o.style+GameLogic.vleLev]<50?View.VISIBLE:View.INVISIBLE;
		xp.setVisibility(xpShow);
		txp.setVisibility(xpShow);
		if(Info.rmsOnealValue[Info.onealValueLen*o.style+GameLogic.vleLev]<50){
			// The XP needed is the gap between the next and current level starts. E.g. with
			// level[6]=200, level[8]=500 and 350 XP at level 3: xpNow 150, xpNeed 300, bar at 50.
			int xpNeed=Info.level[Info.rmsOnealValue[Info.onealValueLen*o.style+GameLogic.vleLev]*2+2]-Info.level[Info.rmsOnealValue[Info.onealValueLen*o.style+GameLogic.vleLev]*2];
			xp.setProgress(xpNow*100/xpNeed);
			txp.setText(AndroidUtil.getTextByHtml((byte) 4, "/count/usual/", xpNow, xpNeed));
		}
		// Each person has five equipment slots starting at personId[tabSelect]*5. The first four
		// add up defense, and the fifth alone supplies weapon and magic attack.
		int def=0,wap=0,map=0;
		for(int i=0;i<5;i++){
			 if(i<4){
				 def+=Info.equip[Info.personId[tabSelect]*5+i].def;
			 }else{
				 wap=Info.equip[Info.personId[tabSelect]*5+i].wap;
				 map=Info.equip[Info.personId[tabSelect]*5+i].map;
			 }
		}
		TableLayout table=(TableLayout)findViewById(R.id.tableLayout1);
		// Cleared first so rows from the previous tab do not pile up.
		table.removeAllViews();
		TableRow tab;
		TextView text1,text2;
		// Attack and magic rows appear only when the stat is positive. The second cell shows the
		// stat minus the equipment part, then the equipment part.
		if(Info.rmsOnealValue[Info.onealValueLen*o.style+GameLogic.vleWATT]>0){
			tab=new TableRow(main);
			tab.setId(0);
			text1=new TextView(main);
			text2=new TextView(main);
			text1.setText(AndroidUtil.getTextByHtml((byte) 6, "", 25, 0));
			text2.setText(AndroidUtil.getTextByHtml((byte) 5, "/count/screen/", Info.rmsOnealValue[Info.onealValueLen*o.style+GameLogic.vleWATT]-wap, wap));
			tab.addView(text1);
			tab.addView(text2);
			table.addView(tab);
		}
		
		if(Info.rmsOnealValue[Info.onealValueLen*o.style+GameLogic.vleMATT]>0){
			tab=new TableRow(main);
			tab.setId(1);
			text1=new TextView(main);
			text2=new TextView(main);
			text1.setText(AndroidUtil.getTextByHtml((byte) 6, "", 26, 0));
			text2.setText(AndroidUtil.getTextByHtml((byte) 5, "/count/screen/", Info.rmsOnealValue[Info.onealValueLen*o.style+GameLogic.vleMATT]-map, map));
			tab.addView(text1);
			tab.addView(text2);
			table.addView(tab);
		}
		
		// Defense and luck rows are always added; luck is shown with a bonus of 0.
		tab=new TableRow(main);
		text1=new TextView(main);
		text2=new TextView(main);
		text1.setText(AndroidUtil.getTextByHtml((byte) 6, "", 27, 0));
		text2.setText(AndroidUtil.getTextByHtml((byte) 5, "/count/screen/",Info.rmsOnealValue[Info.onealValueLen*o.style+GameLogic.vleDEF]-def,def));
		tab.addView(text1);
		tab.addView(text2);
		table.addView(tab);
		tab=new TableRow(main);
		text1=new TextView(main);
		text2=new TextView(main);
		text2.setGravity(Gravity.BOTTOM);
		text1.setText(AndroidUtil.getTextByHtml((byte) 6, "", 68, 0));
		text2.setText(AndroidUtil.getTextByHtml((byte) 5, "/count/screen/",Info.rmsOnealValue[Info.onealValueLen*o.style+GameLogic.vleLUCK],0));
		tab.addView(text1);
		tab.addView(text2);
		table.addView(tab);
	}
	public void setHead(Bitmap bit){
		if(bit!=null){
			View head=findViewById(R.id.head);
			// The bitmap is drawn at double size, treated as pixels at density 1.5 and converted
			// to the device's density. A null bitmap leaves the head as it was.
			int h=bit.getHeight()*2,w=bit.getWidth()*2;
			h=Tool.px2dip(h, 1.5f);
			w=Tool.px2dip(w, 1.5f);
			h=Tool.dip2px(h, Info.density);
			w=Tool.dip2px(w, Info.density);
			head.setMinimumHeight(h);
			head.setMinimumWidth(w);
			head.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(), bit));
		}
	}
	public void setPersonName(int id){
		TextView name=(TextView)findViewById(R.id.textView1);
		TextView lv=(TextView)findViewById(R.id.textView4);
		// id is the style value, so nameId needs a slot for every style used.
		name.setText(AndroidUtil.getTextByHtml((byte)1, "/wz/"+GameLogic.version+"/", nameId[id], 0));
		int level=Info.rmsOnealValue[Info.onealValueLen*id+GameLogic.vleLev];
		lv.setText(AndroidUtil.getTextByHtml((byte) 2, "/count/usual/", level, 0));
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Only ACTION_UP acts, so a single tap does not fire twice on down and up.
		if(event.getAction()==MotionEvent.ACTION_UP){
			int id=view.getId();
			switch(id){
			case R.id.tab1:
			case R.id.tab2:
			case R.id.tab3:
			case R.id.tab4:
				keyTab(id);
				break;
			case R.id.exit:
				dismiss();
				relativeLayout.setBackgroundDrawable(null);
				exit.setBackgroundDrawable(null);
				// SystemView checks its property field for null before making a new StatusView, so
				// this lets the status button open the dialog again.
				logic.system.property=null;
				break;
			}
		}
		return super.onTouch(view, event);
	}

	@Override
	public void clear() {
		// The new arrays hold nulls, so init has to run again before initTab reads them.
		tabBackgrounds=new Drawable[2];
		tabImages=new Bitmap[4];
		icons=new Bitmap[3];
	}

	@Override
	public void init() {
		tabBackgrounds=new Drawable[2];
		int len=tabBackgrounds.length;
		int [] tabDrawables={R.drawable.tab0,R.drawable.tab1};
		for(int i=0;i<len;i++){
			tabBackgrounds[i]=getContext().getResources().getDrawable(tabDrawables[i]);
		}
		tabImages=new Bitmap[4];
		len=tabImages.length;
		short[] nameId={59,60,61,62};
		for(int i=0;i<len;i++){
			// The tab images use the same numbers as the nameId field, in the folder "/wz/".
			tabImages[i]=AndroidUtil.readBitMap("/wz/",nameId[i]+"");
		}
		icons=new Bitmap[3];
		len=icons.length;
		for(int i=0;i<len;i++){
			icons[i]=AndroidUtil.readBitMap("/wz/",(22+i)+"");
		}
		// The exit and background bitmaps live on logic and are loaded only when not already
		// present.
		if(logic.exit==null)
			logic.exit=AndroidUtil.readBitMap("/interface/exit.png");
		if(logic.backGround==null)
			logic.backGround=AndroidUtil.readBitMap("/interface/background.png");
	}

}
