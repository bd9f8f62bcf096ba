/*
 * Reward dialog listing the items in logic.bossItem. init loads the button image, background and
 * tab drawable, and onCreate builds a type-2 ListAdapter1 with an id, type and count for each
 * item. A click on the button dismisses the dialog and calls GameLogic.runStateDown.
 */
package com.galvelor.logic;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvelor.GameCore.Item;
import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.ListAdapter1;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class BossDialog extends BaseDialog implements View.OnClickListener{
	/**
	 * Index 3 is the background, index 1 the button image and index 0 the imageView1 background.
	 */
	public Bitmap[] useImg;
	public static byte useLen = 4;
	public static Bitmap back;
	Drawable tab;
	
	public BossDialog(MainThread context, GameLogic logic, int level) {
		super(context,logic,level);
	}
	
	public BossDialog(MainThread context, GameLogic logic) {
		super(context,logic);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialoga);
		
		AndroidUtil.setViewBackGround(this, R.id.relativeLayout, Tool.changeBitToDraw(getContext().getResources(), useImg[3]));
		
		ImageView b = (ImageView) findViewById(R.id.button1);
		b.setBackgroundDrawable(tab);
		b.setImageBitmap(useImg[1]);
		b.setOnClickListener(this);
		
		ListAdapter1 la = new ListAdapter1(GameView.main);
		la.type = 2;
		la.icon2 = logic.gameView.imgProp[118];
		
		// These are parallel arrays indexed by bossItem position and sized from its current size,
		// so an empty vector yields an empty list.
		la.count = logic.bossItem.size();
		la.itemId = new int[la.count];
		la.itemType = new int[la.count];
		la.itemCount = new int[la.count];
		for(int i=0;i<la.count;i++){
			Item curItem = (Item) logic.bossItem.elementAt(i);
			la.itemType[i] = curItem.type;
			switch(la.itemType[i]){
			case 2:
				// Type 2 takes the second field of the item's row in Info.normalInfo; for example,
				// id 3 with a normalLen of 5 reads index 16. Type 4 takes the first field of its
				// pictureInfo row. Other types keep the default id of 0.
				la.itemId[i] = Info.normalInfo[curItem.id*Info.normalLen+1];
				break;
			case 4:
				la.itemId[i] = Info.pictureInfo[curItem.id*Info.pictureInfoLen];
				break;
			}
			
			// Types 2, 3 and 5 show the stored count, and every other type shows 1.
			if(la.itemType[i] != 2&&la.itemType[i] != 3&&la.itemType[i] != 5){
				
				la.itemCount[i] = 1;
			}else{
				la.itemCount[i] = curItem.count;
			}
		}
		
		ListView lv = (ListView)findViewById(R.id.listView1);
		lv.setAdapter(la);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		View llayout = findViewById(R.id.imageView1);
		llayout.setBackgroundDrawable(Tool.changeBitToDraw(getContext().getResources(),useImg[0]));
	}
	
	@Override
	public void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		dismiss();
		GameLogic.runStateDown();
	}
	
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void clear() {
		useImg = new Bitmap[useLen];
		// back is static, so clearing it here also drops it for every other BossDialog, and the
		// next init reloads it.
		back = null;
		tab = null;
		System.gc();
	}

	@Override
	public void init() {
		useImg = new Bitmap[useLen];
		useImg[1] = AndroidUtil.readBitMap("/wz/","54");
		useImg[3] = AndroidUtil.readBitMap("/interface/prize0.png");
		if(back==null)
			back = AndroidUtil.readBitMap("/interface/back0.png");
		
		tab = getContext().getResources().getDrawable(R.drawable.tab2);
	}
}
