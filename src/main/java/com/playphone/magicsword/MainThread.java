/*
 * Runs the game as an Android activity. onCreate fixes a landscape size, reads a device id, resets
 * shared static flags, installs file-backed J2ME record storage and builds the GameView on the
 * layout's surface. onResume starts one loop thread that calls updata and then buildGraphics about
 * every 80 ms, and onPause clears the loop field and joins that thread, so nothing ticks while the
 * activity is paused. Clearing isRun ends the loop for good, after which the activity finishes on
 * the UI thread. The static instance always points at the newest activity, and a newer one stops
 * an older loop.
 */
package com.playphone.magicsword;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameLib.Info;
import com.galvelor.GameTool.TradeChange;
import com.galvelor.extra.Util;
import com.galvelor.logic.GameView;
import com.wild.blood.R;

import org.microemu.MIDletContext;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.util.FileRecordStoreManager;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

/**
 * The game activity: one content view (R.layout.main) holds the game surface and the main-menu
 * layer; GameView is built here and driven by the loop thread (run()) while the activity is
 * resumed and isRun holds.
 */
public class MainThread extends Activity implements Runnable {
	/**
	 * Set in onCreate and never cleared in this class, so it can still point at a finished
	 * activity.
	 */
	private static MainThread instance;
	/** 本机串号，存档时写入；never null */
	public static String imei = "";
	/** 存档里的串号 (Master_1_me) */
	public static String imeiRms;
	/** 计费是否可用 */
	public static boolean isSupported;
	/** 每日广告开关（存于 Master_1_Mod） */
	public static byte everyADControl;
	/** 一帧的毫秒数，约每秒 12 帧 */
	private static final int FRAME = 80;

	/**
	 * width is always the longer screen side and height the shorter, whatever the current
	 * orientation.
	 */
	public int width, height;
	public GameView gameView;
	/** false ends the loop and the activity */
	public volatile boolean isRun;
	/** QQ 渠道版 */
	public boolean QQ;
	/** 评价提示 (Google Play 版) */
	public boolean PING_JIA = true;
	/** 每日广告 */
	public HttpLogic httpLogic;
	private View menu;
	/**
	 * The only thread allowed to run the loop; it is volatile so the loop thread sees onPause
	 * clear it.
	 */
	private volatile Thread loop;

	public static MainThread getInstance() {
		return instance;
	}

	public static Context getContextInstance() {
		return instance;
	}

	public static void postError(Exception e) {
		Log.e("MainThread", "game error", e);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		BaseView.main = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// A 480 x 800 portrait report still gives width 800 and height 480.
		width = Math.max(dm.widthPixels, dm.heightPixels);
		height = Math.min(dm.widthPixels, dm.heightPixels);
		Info.density = dm.density;
		imei = readImei();
		// Static fields live as long as the process, so they are reset here rather than left
		// holding an earlier game's values.
		imeiRms = null;
		everyADControl = 0;
		isSupported = false;
		// A process kept after the last game still counts that game's open dialogs.
		GameLogic.state = 0;
		GameLogic.isRun = true;
		httpLogic = new HttpLogic();
		setContentView(R.layout.main);
		menu = findViewById(R.id.relativeLayout);
		// Installs the emulator that supplies the record store manager, so it has to run before
		// any RecordStore use.
		initRecordStore();
		gameView = new GameView();
		SurfaceView sv = (SurfaceView) findViewById(R.id.surfaceView1);
		gameView.surfaceHoler = sv.getHolder();
		gameView.surfaceHoler.addCallback(gameView);
		sv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				gameView.onTouch(v, event);
				// Returning true consumes ACTION_DOWN, so the surface receives the whole gesture,
				// including the moves and ACTION_UP.
				return true;
			}
		});
		// onResume starts the loop only while this flag holds.
		isRun = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// loop is null after onPause, so each resume starts exactly one thread, and once isRun is
		// false no new thread starts.
		if (loop == null && isRun) {
			loop = new Thread(this);
			loop.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Thread t = loop;
		// Clearing the field first breaks the loop condition, and join waits for the frame in
		// progress, so no drawing goes on after the pause; an interrupt while waiting just gives
		// up the wait.
		loop = null;
		if (t != null) {
			try {
				t.join();
			} catch (InterruptedException e) {
			}
		}
	}

	/** 游戏主循环；a newer MainThread (instance) ends this one's loop */
	public void run() {
		// The loop ends when the game is quit, when onPause clears or replaces loop, or when
		// another MainThread becomes instance.
		while (isRun && loop == Thread.currentThread() && instance == this) {
			long start = System.currentTimeMillis();
			try {
				gameView.updata();
				// Updating before drawing means each frame shows the state after this tick.
				gameView.buildGraphics();
			} catch (Exception e) {
				// A failing tick is only logged, and the loop goes on with the next frame.
				postError(e);
			}
			long use = System.currentTimeMillis() - start;
			// Sleeps away the rest of the 80 ms frame: a 30 ms tick sleeps 50 ms, and a tick of 80
			// ms or more starts the next one at once, so slow ticks lower the frame rate rather
			// than queueing up.
			if (use < FRAME) {
				try {
					Thread.sleep(FRAME - use);
				} catch (InterruptedException e) {
				}
			}
		}
		// Only a quit finishes the activity; a loop ended by a pause or by a newer instance leaves
		// it open.
		if (!isRun) {
			// This runs on the loop thread, so finish is posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					finish();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return Util.onKeyDown(this, keyCode, event);
	}

	/** 显示主菜单层 */
	public void setMainMenu() {
		// Both menu methods change a View, so they have to be called on the UI thread.
		menu.setVisibility(View.VISIBLE);
	}

	/** 离开主菜单，回到游戏画面 */
	public void mainMenuToRun() {
		menu.setVisibility(View.GONE);
	}

	public void showToast(final String text) {
		// Posted to the UI thread, so the loop thread can call it too.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(MainThread.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 请玩家去 Google Play 评价 */
	public void googlePalyTips() {
		new AlertDialog.Builder(this).setIcon(R.drawable.icon)
				.setMessage("Enjoying the game? Please rate it on Google Play.")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Without an app to open the market: link the start fails, and the error
						// is only logged.
						try {
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + getPackageName())));
						} catch (Exception e) {
							postError(e);
						}
					}
				}).setNegativeButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/** 计费：选中的商品 (type 0 金币 / 1 钻石, index)；SmsView 自己向 PlayPhoneTool 付款，这里无事可做 */
	public void setItemSelected(int type, int index) {
	}

	/** 计费：购买结果要刷新的界面，null 为无；付款的回调直接回到 SmsView，这里无事可做 */
	public void setTradeChange(TradeChange tradeChange) {
	}

	/** 网页会改掉语言，关闭后改回游戏的语言 (GameLogic.version "en") */
	public void changeLanguageType() {
		Configuration config = getResources().getConfiguration();
		// Forces English on this activity's resources; updateConfiguration applies it to later
		// lookups at once.
		config.locale = Locale.ENGLISH;
		getResources().updateConfiguration(config, getResources().getDisplayMetrics());
	}

	private String readImei() {
		String id = null;
		try {
			// getDeviceId may throw without the phone permission or may return null; both cases
			// fall back to ANDROID_ID, and if that is null too the id is empty.
			id = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		if (id == null) {
			id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/** J2ME 存档 (RecordStore) 存在本应用的 files/rms 目录 */
	private void initRecordStore() {
		// Each record store is kept as files under files/rms, because the manager's suite folder
		// is overridden to point there.
		final File dir = new File(getFilesDir(), "rms");
		final FileRecordStoreManager manager = new FileRecordStoreManager() {
			protected File getSuiteFolder() {
				return dir;
			}
		};
		// A minimal emulator in which only the record store manager does any work; the other hooks
		// return null, 1 or false, or do nothing.
		MicroEmulator emulator = new MicroEmulator() {
			public RecordStoreManager getRecordStoreManager() {
				return manager;
			}

			public Launcher getLauncher() {
				return null;
			}

			public String getAppProperty(String key) {
				return null;
			}

			public InputStream getResourceAsStream(String name) {
				return null;
			}

			public void notifyDestroyed(MIDletContext context) {
			}

			public void destroyMIDletContext(MIDletContext context) {
			}

			public int checkPermission(String permission) {
				return 1;
			}

			public boolean platformRequest(String url) {
				return false;
			}
		};
		// The manager gets the emulator before MIDletBridge publishes it, so RecordStore calls
		// find it ready.
		manager.init(emulator);
		MIDletBridge.setMicroEmulator(emulator);
	}
}
