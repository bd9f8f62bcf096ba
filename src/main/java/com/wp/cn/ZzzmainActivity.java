/*
 * Launcher that gates entry to MainThread behind an AppConnect point balance. When online at
 * creation, it reads the "wild" config into opened and builds the activation dialog. Tapping the
 * main view starts MainThread when offline, when opened is false, or when downPoint is at least
 * 100; otherwise it shows that dialog. The balance arrives through getUpdatePoints, because this
 * activity is the UpdatePointsNotifier passed to getPoints and spendPoints. At 100 or more points
 * the game starts; below that, message 1 shows how many are left. Each resume while online and
 * opened charges 7 points per elapsed day.
 */
package com.wp.cn;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;

import com.baidu.mobstat.StatService;
import com.playphone.magicsword.MainThread;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZzzmainActivity extends Activity implements UpdatePointsNotifier{
	/**
	 * Sampled once in onCreate for the click handler; the lifecycle methods call haveInternet
	 * again each time.
	 */
	private boolean internetFlag;

	private AlertDialog jihuo;

	/**
	 * Built only when onCreate sees a connection, and getUpdatePoints depends on it to show the
	 * shortfall.
	 */
	private Handler handler;// 异步消息转发

	/**
	 * Starts at 0 and changes only when a positive total arrives.
	 */
	private int downPoint;
	
	/**
	 * Day-only pattern, so the stored LastTime marks midnight of the day it was written.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	
	private boolean opened = false;

	private void dialogInvoke() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("尊敬的用户 ,本游戏需要免费下载应用以获得100个金币才能继续游戏。");
		builder.setTitle("[请先激活游戏]");
		builder.setPositiveButton("免费激活", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AppConnect.getInstance(ZzzmainActivity.this).showAppOffers(ZzzmainActivity.this);
			}
		});
		jihuo = builder.create();
	}

	private void initBtnMusic() {
		dialogInvoke();
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// Totals of zero or less are ignored, which leaves downPoint unchanged.
		if (pointTotal > 0) {
			downPoint = pointTotal;
			if(downPoint<100){
				// Message 1 is handled by the handler created in onCreate, which builds the
				// shortfall dialog on the UI thread.
				handler.sendEmptyMessage(1);
			}else{
				Intent intent = new Intent(ZzzmainActivity.this,MainThread.class);
				startActivity(intent);
				finish();
			}
		}
	}

	@Override
	public void getUpdatePointsFailed(String error) {

	}

	/*
	 * 判断是否有网络
	 */
	public boolean haveInternet() {
		boolean result = false;
		try {
			ConnectivityManager manger = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manger.getActiveNetworkInfo();
			// No active network (null info) or a lost connection gives false, and so does any
			// exception above.
			result = ((info == null || !info.isConnected()) ? false : true);
		} catch (Exception e) {
		}
		return result;
	}
	
	/*
	 * 每日扣费
	 */
	private void spendPoints(){
		// The balance refresh is requested on every call, whether or not a charge follows.
		AppConnect.getInstance(ZzzmainActivity.this).getPoints(ZzzmainActivity.this);
		SharedPreferences sharedPreferences = getSharedPreferences("score", MODE_PRIVATE);
		Date current = new Date();
		String currentStr = format.format(current);
		String lastStr = sharedPreferences.getString("LastTime", null);
		// First run only records today, without a charge.
		if(lastStr==null){
			Editor editor = sharedPreferences.edit();
			editor.putString("LastTime", currentStr);
			editor.commit();
		}else{
			try {
				Date last = format.parse(lastStr);
				// Current time minus midnight of the stored day, floored to whole days. For
				// example, a stored date two days back read at 10:00 gives 2 days 10 hours, so day
				// is 2 and 14 points are spent.
				long day = (current.getTime()-last.getTime())/(24*60*60*1000);
				if(day>0){
					AppConnect.getInstance(ZzzmainActivity.this).spendPoints((int)(7*day), ZzzmainActivity.this);
					Editor editor = sharedPreferences.edit();
					// LastTime is rewritten only after a charge, so fractions of a day carry over
					// to later resumes.
					editor.putString("LastTime", currentStr);
					editor.commit();
				}
			} catch (Exception e) {}
		}
	}
	
	private void dialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage("您确定离开吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
				ZzzmainActivity.this.finish();
			}
		});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zzzmain);
        internetFlag = haveInternet();
        View view = findViewById(R.id.main2);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (internetFlag) {
					// The activation dialog appears only while opened is set and the balance is
					// under 100.
					if (downPoint < 100&&opened) {
						jihuo.show();
					}else{
						Intent intent = new Intent(ZzzmainActivity.this,MainThread.class);
						startActivity(intent);
						finish();
					}
				}else{
					Intent intent = new Intent(ZzzmainActivity.this,MainThread.class);
					startActivity(intent);
					finish();
				}
			}
		});
		if (internetFlag) {
			handler = new Handler(){
				public void handleMessage(Message msg){
					if(msg.what==1){
						// Despite its name this is the amount still missing: a balance of 30 gives
						// 70.
						int havePoint = 100-downPoint;
						String info ="您已经获得"+downPoint+"金币,您还需要获得"+havePoint+"金币,继续加油!";
						AlertDialog.Builder builder = new AlertDialog.Builder(ZzzmainActivity.this);
						builder.setMessage(info);
						builder.setTitle("提示");
						builder.setPositiveButton("继续", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								AppConnect.getInstance(ZzzmainActivity.this).showAppOffers(ZzzmainActivity.this);
							}
						});
						builder.create().show();
					}
				}
			};
			AppConnect.getInstance(this);
			AppConnect.getInstance(this).setCrashReport(false);
			try{
				String openOffer = AppConnect.getInstance(this).getConfig_Sync("wild");
				// Only "open", in any case, enables gating; null, another value or an exception
				// leaves opened false.
				if (openOffer != null&& "open".equalsIgnoreCase(openOffer)) {	
					opened = true;
				}
			}catch(Exception e){
				opened = false;
			}
			// Builds jihuo, which exists only on this online path; the click handler shows it only
			// when internetFlag is true.
			initBtnMusic();
		}
    }
    @Override
	public void onResume() {
		if (haveInternet()&&opened) {
			// The daily charge runs before super.onResume and only if gating is enabled.
			spendPoints();
		}
		super.onResume();
		if (haveInternet()) {
			StatService.onResume(this);
		}
	}

	@Override
	protected void onDestroy() {
		if (haveInternet()) {
			// close is skipped when the device is offline at destroy time.
			AppConnect.getInstance(this).close();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (haveInternet()) {
			StatService.onPause(this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press opens the leave confirmation; key repeats and other keys fall
		// through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog();	
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
