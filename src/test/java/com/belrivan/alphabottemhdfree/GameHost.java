package com.belrivan.alphabottemhdfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * The host's part, for Play and the tests: starts MainActivity on Robolectric from the app's initial
 * state and plays it as a player does, by touches in the 1024x768 scene space, the back key and time.
 */
class GameHost {
	final ActivityController<MainActivity> controller;
	final MainActivity activity;
	/** The song player the game made last. */
	MediaPlayer music;

	/** The game's saved settings. */
	static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("AlphaBotten", Context.MODE_PRIVATE);
	}

	/** Starts the game and waits past the splash and its fade. */
	GameHost() {
		this(true);
	}

	GameHost(boolean pastSplash) {
		// The previous host's director is ended first. The game's static flags outlive a test, so
		// each is set back to its value at app start before a new activity is built.
		CCDirector.sharedDirector().end();
		MainActivity.bOnCreate = true;
		MainActivity.homeKeyPressed = false;
		MainActivity.currentLayer = -1;
		MainActivity.currRound = 1;
		Globals.bPlaySongResume = false;
		Globals.bSoundsPlayed = false;
		Globals.fromLockScreen = false;
		Globals.SilentMode = false;
		Globals.EndTransition = true;
		Globals.bTouchFlags = true;
		Store.CurrentStore = Store.GOOGLE;
		ESMusicPlayer.destroyMusic();
		// Robolectric's media player plays only media it is told about: each song lasts two minutes
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
		// Records every player the game creates; stays null when the game never makes one, as with
		// the music setting off.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
		controller = Robolectric.buildActivity(MainActivity.class).create().start().resume().visible();
		activity = controller.get();
		ESMusicPlayer.context = activity;
		// Clears the sounds played so far, so the first sounds() call in a test reports only what
		// followed the start.
		sounds();
		if (pastSplash)
			advance(4.5);
	}

	View surface() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A touch down and up at (x, y) of the 1024x768 scene space (y up). */
	void tap(float x, float y) {
		View view = surface();
		// Scene y points up and view y points down. For example, on a 1024x768 view, (512, 80)
		// lands at pixel (512, 688).
		float px = x * view.getWidth() / BaseResolution.WIDTH;
		float py = view.getHeight() - y * view.getHeight() / BaseResolution.HEIGHT;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, px, py, 0));
		// Runs what the touch posted to the main looper, so the scene is up to date when tap
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Advances the device clock. */
	void advance(double seconds) {
		// The paused main looper runs every task that falls due in the span; 1.1 s becomes 1100
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(seconds * 1000)));
	}

	/** Advances the device clock, and lets the java.util.Timer tasks due meanwhile (1 s at most) run. */
	void wait(double seconds) {
		advance(seconds);
		try {
			// java.util.Timer runs on a real thread by the wall clock, so the test truly sleeps.
			// The cap of 1100 ms means tasks due later than about a second never run here; the
			// idle then runs what they posted.
			Thread.sleep(Math.min(Math.round(seconds * 1000), 1100));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Play on the main menu, then Continue on the options screen, each past its fade. */
	void openGame() {
		// Play is at (512, 80) and Continue at (810, 345); each 1.1 s advance outlasts the scene
		// change.
		tap(512, 80);
		advance(1.1);
		tap(810, 345);
		advance(1.1);
	}

	/** The cards of a game's card menu. */
	static List<CCMenuItemLetter> cards(CCMenu menu) {
		List<CCMenuItemLetter> cards = new ArrayList<CCMenuItemLetter>();
		// Assumes every child is a card; any other node would throw ClassCastException.
		for (CCNode node : menu.getChildren())
			cards.add((CCMenuItemLetter) node);
		return cards;
	}

	/** The other card of the same letter, or, with match false, the first card of another letter. */
	static CCMenuItemLetter other(CCMenu menu, CCMenuItemLetter card, boolean match) {
		// The card itself is skipped, so a card with no partner of the wanted kind fails the test.
		for (CCMenuItemLetter other : cards(menu))
			if (other != card && (other._def.letter == card._def.letter) == match)
				return other;
		throw new AssertionError("no such card for " + card);
	}

	void tap(CCMenuItemLetter card) {
		tap(card.getPosition().x, card.getPosition().y);
	}

	/** The running scene, one node a line, indented under its parent. */
	String scene() {
		return tree(CCDirector.sharedDirector().getRunningScene());
	}

	static String tree(CCNode node) {
		StringBuilder out = new StringBuilder();
		print(node, "", out);
		return out.toString();
	}

	private static void print(CCNode node, String indent, StringBuilder out) {
		// A missing scene prints nothing, so scene() returns an empty string once the director has
		// ended.
		if (node == null)
			return;
		out.append(indent).append(node).append('\n');
		for (CCNode child : node.getChildren())
			print(child, indent + "  ", out);
	}

	/** The names of the raw sounds played since the last call. */
	List<String> sounds() {
		ShadowSoundPool pool = shadowOf(soundPool());
		List<String> names = new ArrayList<String>();
		// Each sound is listed once however often it played, in the order of R.raw's fields, not
		// the order of play.
		for (Field field : R.raw.class.getFields()) {
			try {
				if (pool.wasResourcePlayed(field.getInt(null)))
					names.add(field.getName());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		pool.clearPlayed();
		return names;
	}

	private static SoundPool soundPool() {
		try {
			// soundPool is a private field of SoundEngine and is read by name; renaming it breaks
			// every sounds() call.
			Field field = SoundEngine.class.getDeclaredField("soundPool");
			field.setAccessible(true);
			return (SoundPool) field.get(SoundEngine.sharedEngine());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** The actions and addresses of the activities started since the last call, in order. */
	List<String> started() {
		List<String> uris = new ArrayList<String>();
		Intent intent;
		// The shadow hands back the newest start first, so inserting at the front restores the
		// order of starting. The queue is drained, so the next call sees only later starts.
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null)
			uris.add(0, intent.getAction() + " " + intent.getDataString());
		return uris;
	}
}
