/*
 * Checks how the song and the game timer react to the activity stopping and restarting, to screen
 * broadcasts, to the phone's call state and to the ringer mode. Broadcasts are sent through the
 * activity and delivered by advancing the main looper. The test reads the song player from
 * GameHost, and the song list is traced by letting each two-minute song run out.
 */
package com.belrivan.alphabottemhdfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 8: leaving and coming back, the lock screen, phone calls and the song list. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {

	private static void assertTimeRuns(GameHost host, boolean runs) {
		int seconds = GameScreen.timerScore.getTimeSeconds();
		// 2.1 seconds make sure a running timer counts at least one more second.
		host.advance(2.1);
		assertEquals(runs, GameScreen.timerScore.getTimeSeconds() > seconds);
	}

	private static void broadcast(GameHost host, String action) {
		host.activity.sendBroadcast(new Intent(action));
		// Advancing by zero runs the main looper so the receiver gets the broadcast before the
		// next assertion.
		host.advance(0);
	}

	@Test
	public void gamePausesWhileAwayLockedOrOnTheCallAndSongsFollowEachOther() {
		GameHost host = new GameHost();
		host.openGame();
		MediaPlayer song = host.music;
		assertTrue(song.isPlaying());
		assertTimeRuns(host, true);

		host.controller.pause().stop();
		assertFalse(song.isPlaying());
		assertTimeRuns(host, false);
		host.controller.restart().resume();
		assertTrue(song.isPlaying());
		assertTimeRuns(host, true);

		broadcast(host, Intent.ACTION_SCREEN_OFF);
		host.controller.pause();
		assertTimeRuns(host, false);
		host.controller.resume();
		// Coming back after the screen went off does not restart the song by itself; the song
		// waits for the unlock broadcast.
		assertFalse(song.isPlaying());
		broadcast(host, Intent.ACTION_USER_PRESENT);
		assertTrue(song.isPlaying());
		assertTimeRuns(host, true);

		broadcast(host, Intent.ACTION_SCREEN_OFF);
		host.controller.pause();
		host.controller.resume();
		assertFalse(song.isPlaying());
		broadcast(host, Intent.ACTION_SCREEN_ON);
		assertTrue(song.isPlaying());

		TelephonyManager phone = (TelephonyManager) host.activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing call and an answered call both stop the song and the timer; only the idle
		// state brings both back.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(song.isPlaying());
		assertTimeRuns(host, false);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(song.isPlaying());
		assertTimeRuns(host, false);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(song.isPlaying());
		assertTimeRuns(host, true);

		assertEquals(R.raw.silly, shadowOf(song).getSourceResId());
		// Each song lasts 120 seconds, after which its player ends, a new one starts, and the list
		// wraps back to its first song.
		for (int next : new int[] { R.raw.mylaststop, R.raw.dreamy, R.raw.dusty, R.raw.silly }) {
			host.advance(120);
			assertTrue(host.music != song && host.music.isPlaying());
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
			song = host.music;
			assertEquals(next, shadowOf(song).getSourceResId());
		}
	}

	@Test
	public void noSongComesBackWithTheRingerOffOrTheMusicOff() {
		GameHost host = new GameHost();
		MediaPlayer song = host.music;
		host.controller.pause().stop();
		AudioManager audio = (AudioManager) host.activity.getSystemService(Context.AUDIO_SERVICE);
		// With the ringer silent, neither restarting the activity nor turning the screen back on
		// resumes the song.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		host.controller.restart().resume();
		assertFalse(song.isPlaying());
		broadcast(host, Intent.ACTION_SCREEN_OFF);
		broadcast(host, Intent.ACTION_SCREEN_ON);
		assertFalse(song.isPlaying());
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		GameHost.settings().edit()
				.putBoolean("Music", false).commit();
		host = new GameHost();
		host.openGame();
		host.controller.pause().stop();
		host.controller.restart().resume();
		broadcast(host, Intent.ACTION_SCREEN_OFF);
		broadcast(host, Intent.ACTION_USER_PRESENT);
		// With the music setting off, no song player is ever made, yet the timer still runs after
		// the same events.
		assertNull(host.music);
		assertTimeRuns(host, true);
	}
}
