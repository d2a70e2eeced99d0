// Stand-in for the cocos2d-android engine (see README): waits.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCDelayTime extends CCFiniteTimeAction {

	protected CCDelayTime(float duration) {
		super(duration);
	}

	public static CCDelayTime action(float duration) {
		return new CCDelayTime(duration);
	}
}
