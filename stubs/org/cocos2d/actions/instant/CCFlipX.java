// Stand-in for the cocos2d-android engine (see README): mirrors a sprite; with nothing drawn, no effect.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;

public class CCFlipX extends CCFiniteTimeAction {

	protected CCFlipX() {
		super(0);
	}

	public static CCFlipX action(boolean flipX) {
		return new CCFlipX();
	}
}
