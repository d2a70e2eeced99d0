// Stand-in for the cocos2d-android engine (see README): lowers the opacity to none.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCFadeOut extends CCFiniteTimeAction {

	protected CCFadeOut(float duration) {
		super(duration);
	}

	public static CCFadeOut action(float duration) {
		return new CCFadeOut(duration);
	}

	@Override
	protected void update(float t) {
		target.setOpacity(Math.round(255 * (1 - t)));
	}
}
