// Stand-in for the cocos2d-android engine (see README): runs an action again and again.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCRepeatForever extends CCAction {
	private final CCFiniteTimeAction action;

	protected CCRepeatForever(CCFiniteTimeAction action) {
		this.action = action;
	}

	public static CCRepeatForever action(CCFiniteTimeAction action) {
		return new CCRepeatForever(action);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		action.start(node);
	}

	@Override
	public float step(float dt) {
		if (action.step(dt) >= 0)
			action.start(target);
		return -1;
	}
}
