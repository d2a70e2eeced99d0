// Stand-in for the cocos2d-android engine (see README): an action that lasts a given time (none: instant).
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public class CCFiniteTimeAction extends CCAction {
	protected final float duration;
	private float elapsed;

	protected CCFiniteTimeAction(float duration) {
		this.duration = duration;
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		elapsed = 0;
	}

	@Override
	public float step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
		return elapsed >= duration ? elapsed - duration : -1;
	}

	/** Sets the target as it is at t, from 0 to 1 of the duration. */
	protected void update(float t) {
	}
}
