// Stand-in for the cocos2d-android engine (see README): runs an action a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCFiniteTimeAction {
	private final CCFiniteTimeAction action;
	private final int times;
	private int done;

	protected CCRepeat(CCFiniteTimeAction action, int times) {
		// Duration is 0 here; cocos2d gives the inner duration times the count.
		super(0);
		this.action = action;
		this.times = times;
	}

	public static CCRepeat action(CCFiniteTimeAction action, int times) {
		return new CCRepeat(action, times);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		done = 0;
		action.start(node);
	}

	@Override
	public float step(float dt) {
		float left = action.step(dt);
		if (left < 0)
			return -1;
		if (++done >= times)
			return left;
		action.start(target);
		return -1;
	}
}
