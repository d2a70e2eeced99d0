// Stand-in for the cocos2d-android engine (see README): plays the app's R.raw sounds through SoundPool.
package org.cocos2d.sound;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Each R.raw id loads into SoundPool once, on preload or first play, and every effect plays at one
 * shared volume.
 */
public class SoundEngine {
	private static SoundEngine engine;
	private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(8).build();
	private final SparseIntArray soundIds = new SparseIntArray(); // R.raw id -> SoundPool id
	private float effectsVolume = 1f;

	public static synchronized SoundEngine sharedEngine() {
		if (engine == null)
			engine = new SoundEngine();
		return engine;
	}

	public synchronized void preloadEffect(Context context, int resId) {
		if (soundIds.indexOfKey(resId) < 0)
			soundIds.put(resId, soundPool.load(context, resId, 1));
	}

	public synchronized void playEffect(Context context, int resId) {
		preloadEffect(context, resId);
		soundPool.play(soundIds.get(resId), effectsVolume, effectsVolume, 1, 0, 1f);
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}
}
