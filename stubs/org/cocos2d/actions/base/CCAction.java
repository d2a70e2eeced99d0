// Stand-in for the cocos2d-android engine (see README): an action run on one node, frame by frame.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;

	public void start(CCNode node) {
		target = node;
	}

	/** Advances the action by dt seconds: the time left over once it is done, or below zero while it runs. */
	public abstract float step(float dt);
}
