/*
 * Owns one music player at a time and one sound pool. initMusic releases the old player before it
 * makes a looping one at the stored music volume, and startMusic and stopMusic resume and pause
 * that player. A sound must be loaded into a slot with initSound before playSound uses that slot.
 * The volume fields are read at each play, so a change to soundVolume takes effect on the next
 * sound.
 */
package com.galvelor.GameTool;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.playphone.magicsword.MainThread;

/**
 * Background music from R.raw with a MediaPlayer, and the 34 sound effects, slot i playing
 * res/raw/sound&lt;i&gt;, with a SoundPool. Volumes run from 0 to 100, the range of the option
 * screen's SeekBars; at 0 nothing is played.
 */
public class Media {
	public MediaPlayer music;
	public int musicId;
	public boolean isBoss;
	public float musicVolume = 50;
	public float soundVolume = 50;
	public int volumeCurrent;
	/**
	 * Up to eight sounds play at once on the music stream, so the system music volume governs them
	 * too.
	 */
	private SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
	/**
	 * Holds the sound ids returned by SoundPool.load, indexed by slot; the id that playSound takes
	 * is this slot.
	 */
	private int[] sound = new int[34];

	/**
	 * Reads the system's music volume into volumeCurrent.
	 */
	public void getVolumeCurrent() {
		AudioManager am = (AudioManager) MainThread.getContextInstance().getSystemService(Context.AUDIO_SERVICE);
		volumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * The player volume, 0 to 1, of a volume setting.
	 */
	public float getCurrentVolume(float vol) {
		// E.g. 50 gives 0.5.
		return vol / 100;
	}

	/**
	 * Changes only the player; musicVolume, which startMusic checks, stays as it is.
	 */
	public void setVolume(int progress) {
		if (music != null) {
			float v = getCurrentVolume(progress);
			music.setVolume(v, v);
		}
	}

	/**
	 * Replaces the player with a looping one for rawResId. Where no player can be made
	 * (MediaPlayer.create gives null) music stays null and nothing plays.
	 */
	public void initMusic(int rawResId) {
		realeaseMusic();
		music = MediaPlayer.create(MainThread.getContextInstance(), rawResId);
		if (music != null) {
			music.setLooping(true);
			setVolume((int) musicVolume);
		}
	}

	public void startMusic() {
		// At a music volume of 0 the player is never started, so it stays silent.
		if (music != null && getCurrentVolume(musicVolume) != 0) {
			music.start();
		}
	}

	/**
	 * Pauses, so startMusic goes on with the same player.
	 */
	public void stopMusic() {
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}

	public void realeaseMusic() {
		if (music != null) {
			music.release();
			music = null;
		}
	}

	public void initSound(int slot, int id) {
		Context c = MainThread.getContextInstance();
		// The raw resource is looked up by name at run time, e.g. slot 3 with id 12 loads
		// res/raw/sound12 into sound[3].
		sound[slot] = pool.load(c, c.getResources().getIdentifier("sound" + id, "raw", c.getPackageName()), 1);
	}

	/**
	 * n is the stream priority: the hero's sounds pass their table value, the others 0.
	 */
	public void playSound(int id, int n) {
		float v = getCurrentVolume(soundVolume);
		if (v != 0) {
			// Loop 0 plays the sound once, and rate 1 is normal speed.
			pool.play(sound[id], v, v, n, 0, 1);
		}
	}
}
