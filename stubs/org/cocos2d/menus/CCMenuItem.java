// Stand-in for the cocos2d-android engine (see README): a touchable item that calls its target's selector.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMenuItem extends CCNode {
	private final Object target;
	private final String selector;
	private boolean isEnabled = true, isTouchEnabled = true;

	protected CCMenuItem(Object target, String selector) {
		this.target = target;
		this.selector = selector;
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
	}

	public void setIsEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setIsTouchEnabled(boolean enabled) {
		isTouchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled;
	}

	/** Whether the item's box holds the point of the window (pixels, y up). */
	public boolean contains(float x, float y) {
		CGPoint p = convertToNodeSpace(x, y);
		return p.x >= 0 && p.y >= 0 && p.x < getContentSize().width && p.y < getContentSize().height;
	}

	/** Called by the menu when a touch ends on the item, just before it is activated. */
	public void onTouchUp() {
	}

	public void activate() {
		if (isEnabled)
			perform(target, selector, this);
	}

	@Override
	public String toString() {
		return super.toString() + (isEnabled ? "" : " disabled");
	}
}
