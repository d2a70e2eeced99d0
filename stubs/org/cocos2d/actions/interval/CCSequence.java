// Stand-in for the cocos2d-android engine (see README): runs actions one after the other.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
	private final CCFiniteTimeAction[] actions;
	private int current;

	protected CCSequence(CCFiniteTimeAction... actions) {
		// Duration is 0 here; cocos2d gives the sum of the actions' durations.
		super(0);
		this.actions = actions;
	}

	public static CCSequence actions(CCFiniteTimeAction... actions) {
		return new CCSequence(actions);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		current = 0;
		actions[0].start(node);
	}

	@Override
	public float step(float dt) {
		while (current < actions.length) {
			dt = actions[current].step(dt);
			if (dt < 0)
				return -1;
			if (++current < actions.length)
				actions[current].start(target);
		}
		return dt;
	}
}
