// Stand-in for the cocos2d-android engine (see README): calls the named method of its target with the node.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCFiniteTimeAction {
	private final Object callTarget;
	private final String selector;

	protected CCCallFuncN(Object target, String selector) {
		super(0);
		callTarget = target;
		this.selector = selector;
	}

	public static CCCallFuncN action(Object target, String selector) {
		return new CCCallFuncN(target, selector);
	}

	@Override
	protected void update(float t) {
		CCNode.perform(callTarget, selector, target);
	}
}
