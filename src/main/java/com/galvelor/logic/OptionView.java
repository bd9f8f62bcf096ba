/*
 * Presents sound options: two seek bars for the music and sound volumes on GameLogic.media, text
 * labels showing each value, and a radio pair that chooses GameLogic.zhenMode. init loads two
 * label bitmaps and the exit and background bitmaps shared on logic. onCreate binds them and seeds
 * the controls from the current settings. Changes are written straight into the static settings,
 * and closing saves them with logic.rsSaveModel before the dialog goes.
 */
package com.galvelor.logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvelor.GameLib.GameLogic;
import com.galvelor.GameTool.Tool;
import com.galvelor.androidTool.AndroidUtil;
import com.playphone.magicsword.BaseDialog;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

import java.util.List;

public class OptionView extends BaseDialog implements
		SeekBar.OnSeekBarChangeListener {
	public Bitmap soundImg;
	public Bitmap musicImg;

	public OptionView(MainThread activity, GameLogic logic) {
		super(activity, logic);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option0);
		relativeLayout = findViewById(R.id.relativeLayout);
		relativeLayout
				.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
						.getResources(), logic.backGround));
		exit = findViewById(R.id.exit);
		exit.setBackgroundDrawable(Tool.changeBitToDraw(getContext()
				.getResources(), logic.exit));
		exit.setOnTouchListener(this);
		music = (SeekBar) findViewById(R.id.music);
		sound = (SeekBar) findViewById(R.id.sound);
		music.setOnSeekBarChangeListener(this);
		sound.setOnSeekBarChangeListener(this);
		// setProgress here triggers onProgressChanged with fromUser false, which that method
		// ignores, so seeding does not write the values back.
		music.setProgress((int) (GameLogic.media.musicVolume));
		sound.setProgress((int) (GameLogic.media.soundVolume));
		ImageView soundwz = (ImageView) findViewById(R.id.imageView1);
		soundwz.setImageBitmap(soundImg);
		ImageView musicwz = (ImageView) findViewById(R.id.imageView2);
		musicwz.setImageBitmap(musicImg);
		musicCount = (TextView) findViewById(R.id.imageView4);
		soundCount = (TextView) findViewById(R.id.imageView3);
		musicCount
				.setText(AndroidUtil.getTextByHtml((byte) 0, "/count/screen/",
						(int) GameLogic.media.musicVolume, 0));
		soundCount
				.setText(AndroidUtil.getTextByHtml((byte) 0, "/count/screen/",
						(int) (GameLogic.media.soundVolume), 0));
		zhenMode = (RadioGroup) findViewById(R.id.mode1);
		// zhenMode indexes this pair, so it must be 0 or 1. Value 0 checks radio2 and 1 checks
		// radio3, matching the listener below.
		int[] Rid = { R.id.radio2, R.id.radio3 };
		RadioButton r = (RadioButton) findViewById(Rid[GameLogic.zhenMode]);
		r.setChecked(true);
		
		// The listener is attached after the initial setChecked, so seeding does not fire it.
		zhenMode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio2) {
					GameLogic.zhenMode = 0;
				} else if (checkedId == R.id.radio3) {
					GameLogic.zhenMode = 1;
				}
			}
		});
	}

	
	/**
	 * This form passes an Activity to BaseDialog as well as the game activity; onClick makes act
	 * visible again when it is non-null.
	 */
	public OptionView(Activity act, final MainThread activity,GameLogic logic) {
		super(act, activity,logic);
	}

	View relativeLayout;
	SeekBar music;
	SeekBar sound;
	TextView soundCount;
	TextView musicCount;
	RadioGroup radioMode;
	RadioGroup zhenMode;
	Spinner spinner;
	private ArrayAdapter<String> adapter;
	private List<String> data;
	View exit;
	@Override
	public void clear() {
		// Views and label bitmaps are dropped, while the shared exit and background bitmaps remain
		// on logic.
		music = null;
		sound = null;
		soundCount=null;
		musicCount= null;
		radioMode=null;
		zhenMode=null;
		musicImg=null;
		soundImg=null;
System.gc();
	}

	@Override
	public void init() {
		// Both label bitmaps load together, keyed on musicImg alone, and clear nulls both, so they
		// also reload together.
		if (musicImg==null) {
			musicImg= AndroidUtil.readBitMap("/wz/",  "63");
			soundImg=AndroidUtil.readBitMap("/wz/",  "64");
		}
		if (logic.backGround==null) {
			logic.backGround= AndroidUtil.readBitMap("/interface/background.png");
		}
		if (logic.exit==null) {
			logic.exit=AndroidUtil.readBitMap("/interface/exit.png");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
				// Settings are saved before the dialog closes, and then the shared backgrounds are
				// detached from its views.
				logic.rsSaveModel();
				dismiss();
				relativeLayout.setBackgroundDrawable(null);
				exit.setBackgroundDrawable(null);
			if (act!=null) {
				act.setVisible(true);	
			}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// exit is the only view registered here. Its release dismisses, saves, and clears
		// logic.option so that PauseView can open a fresh one.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			dismiss();
			logic.rsSaveModel();
			logic.option = null;
		}
		return super.onTouch(v, event);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			switch (seekBar.getId()) {
			case R.id.music:
				GameLogic.media.musicVolume = progress;
					// The new music volume is applied to playback only when volumeCurrent is
					// non-zero; otherwise it is just stored.
					if (GameLogic.media.volumeCurrent!=0) {
						GameLogic.media.setVolume(progress);
					}
				// The label may have been nulled by clear, in which case the text update is
				// skipped.
				if (musicCount != null) {
					musicCount.setText(AndroidUtil.getTextByHtml((byte) 0,
							"/count/screen/", (int) GameLogic.media.musicVolume, 0));
				}
				break;
			case R.id.sound:
				// The sound volume is only stored; nothing here applies it to playback.
				GameLogic.media.soundVolume = progress;
				if (soundCount != null) {
					soundCount.setText(AndroidUtil.getTextByHtml((byte) 0,
							"/count/screen/", (int) GameLogic.media.soundVolume, 0));
				}
				break;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
