// Stand-in for the cocos2d-android engine (see README): runs the outgoing and the incoming scene side by
// side for its duration, then leaves the incoming one running, calling each as the engine does.
package org.cocos2d.transitions;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;

public class CCFadeTransition extends CCScene {
	private final float duration;
	private final CCScene inScene, outScene;

	protected CCFadeTransition(float duration, CCScene scene) {
		this.duration = duration;
		inScene = scene;
		outScene = CCDirector.sharedDirector().getRunningScene();
	}

	public static CCFadeTransition transition(float duration, CCScene scene) {
		return new CCFadeTransition(duration, scene);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		inScene.onEnter();
		schedule("finish", duration);
	}

	public void finish(float time) {
		unschedule("finish");
		CCDirector.sharedDirector().replaceScene(inScene);
	}

	@Override
	public void onExit() {
		super.onExit();
		if (outScene != null)
			outScene.onExit();
		inScene.onEnterTransitionDidFinish();
	}

	/** Both scenes, for the frame loop and for printing; they are not this node's children. */
	@Override
	public List<CCNode> getChildren() {
		List<CCNode> scenes = new ArrayList<CCNode>();
		if (outScene != null)
			scenes.add(outScene);
		scenes.add(inScene);
		return scenes;
	}
}
