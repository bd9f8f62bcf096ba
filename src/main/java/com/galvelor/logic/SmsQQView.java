package com.galvelor.logic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

public class SmsQQView extends BaseDialog{
	ImageView LButton;
	ImageView RButton;
	public byte[] smsCount={0,1,0,1,0,1,0,1};
	public String[][] smsStr={
			{"英雄再次踏上征程，数十种装备等待您的锻造，与强大的恶魔战斗。马修能否顺利找回同伴？一切都在等待你的开启，请开始英雄之旅吧！需信息费2元，发送1条短信，2元/条(不含通信费)是否发送","发送中","短信发送成功，游戏激活成功,新游戏后此功能不再重新收费","短信发送失败，是否返回购买界面"},
			{"英雄岂能就此倒下？立即原地满血满蓝复活吧！额外赠您3分钟无敌时间，对敌人不再惧怕。 需信息费2元，发送1条短信，2元/条(不含通信费)是否发送","发送中","短信发送成功，人物复活","短信发送失败，是否返回购买界面"},
			{"立即获得VIP礼包，内含钻石100颗，并额外赠您50万金币。需信息费4元，发送1条短信，4元/条(不含通信费)是否发送","发送中","短信发送成功，获得钻石100颗，额外赠您50万金币","短信发送失败，是否返回购买界面"},
			{"立即获得200万金币，道具随意买，升级升到爽。需信息费2元，发送1条短信，2元/条(不含通信费)是否发送","发送中","短信发送成功，获得200万金币","短信发送失败，是否返回购买界面"},
	};
	TextView smsText;
	public final static byte ZHENGBAN=0;
	public final static byte FUHUO=1;
	public final static byte GIFT=2;
	public final static byte GOLD=3;
	public byte smsType;
	public SmsQQView(MainThread c, GameLogic logic,int style,byte smsType) {
		super(c, logic,style);
		this.smsType=smsType;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smsqq1);
		AndroidUtil.setViewBackGround(this, R.id.relativeLayout,Tool.changeBitToDraw(getContext().getResources(),src[2]));
		smsText=(TextView) this.findViewById(R.id.smsText);
		LButton=(ImageView) this.findViewById(R.id.LButton);
		RButton=(ImageView) this.findViewById(R.id.RButton);	
		smsState=界面;
		setSmsText();
		LButton.setImageBitmap(src[0]);
		RButton.setImageBitmap(src[1]);
		LButton.setOnTouchListener(this);
		RButton.setOnTouchListener(this);
	}

	public void setSmsText(){
		smsText.setText(smsStr[smsType][smsState]);
		if (smsState==发送中){ 
			RButton.setVisibility(View.INVISIBLE);
			LButton.setVisibility(View.INVISIBLE);
		}
		else if (smsState==发送成功){
			LButton.setVisibility(View.VISIBLE);
			RButton.setVisibility(View.INVISIBLE);
		}
		else {
			RButton.setVisibility(View.VISIBLE);
			LButton.setVisibility(View.VISIBLE);
		}
	}
	
	public byte smsState;
	public final byte 界面=0;
	public final byte 发送中=1;
	public final byte 发送成功=2;
	public final byte 发送失败=3;
	
	
	public final byte OK=0;
	public final byte CANCEL=1;
	
	public void keySms(byte touchType){
		switch (touchType) {
		case OK:
			switch (smsState) {
			case 界面:
				smsState=发送成功;
				setSmsText();
				sucess();
				break;
			case 发送失败:
				break;
			case 发送成功:
				miss();
			}
			break;
		case CANCEL:
			switch (smsState) {
			case 界面:
				switch(smsType){
				case FUHUO:
					if (logic.fuType==0){
						logic.initLian();
						logic.setTownTip();
						logic.backToTown();
					} else logic.trainDead=true;
					break;
				}
				miss();
				
				break;
			case 发送中:
				break;
			case 发送失败:
				miss();
				break;
			}
			break;
		}
	}
	public void miss(){
		dismiss();
		logic.smsqq=null;
		logic.addDelay();
	}
	public void smsSend(){
		switch(smsType){
		case ZHENGBAN:
			break;
		case FUHUO:
			break;
		case GIFT:
			break;
		case GOLD:
			break;
		}
	}
	
	public void sucess(){
		switch(smsType){
		case ZHENGBAN:
			Info.QQZhengBan=1;
			logic.rsSaveImei();
			break;
		case FUHUO:
			if (logic.fuType==0){
				logic.oneal.Reset();
				logic.oneal.wuDi=true;
				logic.oneal.wuDiCount=2160;
			} else {
				logic.train.Reset();
				logic.train.wuDi=true;
				logic.train.wuDiCount=2160;
			}
			break;
		case GIFT:
			Info.zuanCount+=100;
			Info.rmsOnealValue[48]+=500000;
			if (logic.equipUpView != null) {
				logic.equipUpView.onStart();
			}
			if (logic.gift != null) {
				logic.gift.onStart();
			}
			break;
		case GOLD:
			Info.rmsOnealValue[48]+=2000000;
			if (logic.equipUpView != null) {
				logic.equipUpView.onStart();
			}
			if (logic.gift != null) {
				logic.gift.onStart();
			}
			break;
			
		}
		if (smsType==GIFT||smsType==GOLD){
			 GameLogic.saveType=1;
		}
			
	}
	
	public void fail(){
		switch(smsType){
		case ZHENGBAN:
			break;
		case FUHUO:
			break;
		case GIFT:
			break;
		case GOLD:
			break;
		}
			
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch(v.getId()){
				case R.id.LButton:
					keySms(OK);
					break;
				case R.id.RButton:
					keySms(CANCEL);
					break;
			}		
		}
		return super.onTouch(v, event);
	}
	Bitmap[] src;
	@Override
	public void init() {
		src=new Bitmap[3];
		src[0]=AndroidUtil.readBitMap("/interface/gou.png");
		src[1]=AndroidUtil.readBitMap("/interface/cha.png");	
		src[2]=AndroidUtil.readBitMap("/interface/tips.png");
	}
	
	@Override
	public void clear() {
		src=new Bitmap[3];
	}
	public void NotifyWMAResult(String arg0, String arg1, String arg2,
			boolean arg3) {
		
	}
}
