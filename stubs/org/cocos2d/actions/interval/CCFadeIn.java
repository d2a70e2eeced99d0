// Stand-in for the cocos2d-android engine (see README): raises the opacity to full.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCFadeIn extends CCFiniteTimeAction {

	protected CCFadeIn(float duration) {
		super(duration);
	}

	public static CCFadeIn action(float duration) {
		return new CCFadeIn(duration);
	}

	@Override
	protected void update(float t) {
		target.setOpacity(Math.round(255 * t));
	}
}
