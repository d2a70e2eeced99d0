// Stand-in for the cocos2d-android engine (see README): runs the scenes and, instead of a GL render
// loop, a frame loop on the main looper that advances the scheduled selectors and the actions.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGSize;

public class CCDirector {
	/** The activity that shows the game, handed over by CCGLSurfaceView. */
	public static Activity theApp;

	private static final CCDirector director = new CCDirector();
	private CCGLSurfaceView view;
	private CCScene runningScene;
	private Handler handler;
	private long interval = 16, lastFrame;
	private CCMenuItem touchedItem;
	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			handler.postDelayed(this, interval);
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			if (runningScene != null)
				step(runningScene, dt);
		}
	};

	public static CCDirector sharedDirector() {
		return director;
	}

	public Activity getActivity() {
		return theApp;
	}

	public void attachInView(CCGLSurfaceView glView) {
		view = glView;
		startAnimation();
	}

	public void setDeviceOrientation(int orientation) {
	}

	public void setDisplayFPS(boolean show) {
	}

	public void setLandscape(boolean landscape) {
	}

	public void setAnimationInterval(double seconds) {
		interval = Math.max(1, Math.round(seconds * 1000));
	}

	/** The surface's size in pixels; before its first layout, the display's. */
	public CGSize winSize() {
		if (view != null && view.getWidth() > 0)
			return CGSize.make(view.getWidth(), view.getHeight());
		DisplayMetrics metrics = theApp.getResources().getDisplayMetrics();
		return CGSize.make(metrics.widthPixels, metrics.heightPixels);
	}

	public CGSize displaySize() {
		return winSize();
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void runWithScene(CCScene scene) {
		replaceScene(scene);
	}

	/** onExit, onEnter and onEnterTransitionDidFinish as the engine calls them, a transition in between. */
	public void replaceScene(CCScene scene) {
		boolean fromTransition = runningScene instanceof CCFadeTransition;
		boolean toTransition = scene instanceof CCFadeTransition;
		if (runningScene != null && !toTransition)
			runningScene.onExit();
		runningScene = scene;
		touchedItem = null;
		if (!fromTransition) {
			scene.onEnter();
			if (!toTransition)
				scene.onEnterTransitionDidFinish();
		}
	}

	/** Stops the frame loop: no game time passes until onResume. */
	public void pause() {
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	public void onResume() {
		startAnimation();
	}

	public void end() {
		pause();
		if (runningScene != null)
			runningScene.onExit();
		runningScene = null;
	}

	private void startAnimation() {
		if (handler == null)
			handler = new Handler(Looper.getMainLooper());
		handler.removeCallbacks(frame);
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, interval);
	}

	private void step(CCNode node, float dt) {
		if (!node.isRunning())
			return;
		node.tick(dt);
		for (CCNode child : node.getChildren())
			step(child, dt);
	}

	/**
	 * A touch of the surface at (x, y) pixels, y up: it goes to the topmost menu with an item there;
	 * on touch up on that same item, the item's onTouchUp and then its selector. None during a transition.
	 */
	public void touch(int action, float x, float y) {
		if (runningScene == null || runningScene instanceof CCFadeTransition)
			return;
		if (action == MotionEvent.ACTION_DOWN) {
			touchedItem = itemAt(x, y);
		} else if (action == MotionEvent.ACTION_UP) {
			CCMenuItem item = touchedItem;
			touchedItem = null;
			if (item != null && item == itemAt(x, y)) {
				item.onTouchUp();
				item.activate();
			}
		}
	}

	private CCMenuItem itemAt(float x, float y) {
		List<CCMenu> menus = new ArrayList<CCMenu>();
		collectMenus(runningScene, menus);
		for (int i = menus.size() - 1; i >= 0; i--) {
			CCMenuItem item = menus.get(i).itemForTouch(x, y);
			if (item != null)
				return item;
		}
		return null;
	}

	/** The visible menus in the order they are drawn. */
	private void collectMenus(CCNode node, List<CCMenu> menus) {
		if (!node.getVisible())
			return;
		if (node instanceof CCMenu)
			menus.add((CCMenu) node);
		for (CCNode child : node.getChildren())
			collectMenus(child, menus);
	}
}
