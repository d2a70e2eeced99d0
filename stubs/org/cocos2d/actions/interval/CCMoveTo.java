// Stand-in for the cocos2d-android engine (see README): moves the node to a given position.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCFiniteTimeAction {
	private final CGPoint end;
	private CGPoint begin;

	protected CCMoveTo(float duration, CGPoint position) {
		super(duration);
		end = position;
	}

	public static CCMoveTo action(float duration, CGPoint position) {
		return new CCMoveTo(duration, position);
	}

	@Override
	public void start(CCNode node) {
		super.start(node);
		begin = node.getPosition();
	}

	@Override
	protected void update(float t) {
		target.setPosition(begin.x + (end.x - begin.x) * t, begin.y + (end.y - begin.y) * t);
	}
}
