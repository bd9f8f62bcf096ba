/*
 * Base for the game's full-screen dialogs. The constructor keeps the game in gm, calls the
 * subclass's init and then GameLogic.runStateUp, and onStop and cancel both run clear.
 */
package com.galvelor.extra;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvelor.GameLib.GameLogic;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

/** 游戏中的基础对话框 **/
public abstract class MyDialog extends Dialog implements View.OnTouchListener,View.OnClickListener{
	protected MainThread gm;
	public abstract void init();
	public abstract void clear();
	boolean clickFlag;
	/**
	 * init runs before subclass field initializers and constructor bodies, so it cannot use values
	 * that are passed to subclass constructors.
	 */
	public MyDialog(MainThread context) {
		super(context,R.style.dialog_liang);
		gm = context;
		init();
		GameLogic.runStateUp();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to come before setContentView; subclasses call super.onCreate first, which
		// keeps that order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	protected void onStop() {
		super.onStop();
		leaveDialog();
	}

	/** 清理、离开对话框 **/
	private void leaveDialog() {
		clear();
		System.gc();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void cancel() {
		// cancel goes on to dismiss the dialog, which triggers onStop and so a second clear, so
		// clear implementations must tolerate repeat calls.
		leaveDialog();
		super.cancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return Util.onKeyDown(gm, keyCode, event);
	}

	@Override
	public void onClick(View view) {
		
	}
	
	/**@param mode 操作类型
	 * 通知线程处理操作
	 */
	protected void doHandler(int mode){
		Message msg = new Message();
		msg.what = mode;
		handler.sendMessage(msg);
	}
	
	/** 消息的处理者对象 **/
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			handlerAction(msg.what);
			super.handleMessage(msg);
		}
	};
	
	/**线程处理事件，供子类重写*/
	protected synchronized void handlerAction(int mode){
		
	}
}
