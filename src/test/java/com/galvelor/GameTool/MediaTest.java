/*
 * Checks that the music and sound volumes gate playback. The pool field of GameLogic.media is read
 * by reflection and wrapped in Robolectric's ShadowSoundPool. The game music is then started and
 * sound 23 played twice, once with both volumes at 0 and once at 50.
 */
package com.galvelor.GameTool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.galvelor.GameLib.GameLogic;
import com.playphone.magicsword.Device;
import com.playphone.magicsword.MainThread;
import com.wild.blood.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MediaTest {
	/** With both volumes at 0 the game's music does not start and no sound plays; at 50 both do. */
	@Test
	public void volumeZeroMutesMusicAndSounds() throws Exception {
		MainThread main = Device.start();
		Media media = GameLogic.media;
		Field f = Media.class.getDeclaredField("pool");
		f.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) f.get(media));
		media.initSound(23, 23);
		media.musicId = R.raw.sha;
		media.musicVolume = 0;
		media.soundVolume = 0;
		main.gameView.logic.startMusic();
		media.playSound(23, 0);
		assertFalse(media.music.isPlaying());
		assertFalse(pool.wasResourcePlayed(R.raw.sound23));
		// The shadow keeps its record of played resources, so the muted case has to be checked
		// first; in the other order the sound23 check at 0 would see the earlier play.
		media.musicVolume = 50;
		media.soundVolume = 50;
		main.gameView.logic.startMusic();
		media.playSound(23, 0);
		assertTrue(media.music.isPlaying());
		assertTrue(pool.wasResourcePlayed(R.raw.sound23));
	}
}
