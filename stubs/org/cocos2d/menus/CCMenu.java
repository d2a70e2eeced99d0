// Stand-in for the cocos2d-android engine (see README): a layer of menu items that takes touches.
package org.cocos2d.menus;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;

public class CCMenu extends CCLayer {

	protected CCMenu(CCMenuItem... items) {
		setIsTouchEnabled(true);
		for (CCMenuItem item : items)
			addChild(item);
	}

	public static CCMenu menu(CCMenuItem... items) {
		return new CCMenu(items);
	}

	/** The topmost visible, enabled, touch-enabled item whose box holds the point, if the menu takes touches. */
	public CCMenuItem itemForTouch(float x, float y) {
		if (!isTouchEnabled())
			return null;
		List<CCNode> items = new ArrayList<CCNode>(getChildren());
		for (int i = items.size() - 1; i >= 0; i--) {
			CCMenuItem item = (CCMenuItem) items.get(i);
			if (item.getVisible() && item.isEnabled() && item.isTouchEnabled() && item.contains(x, y))
				return item;
		}
		return null;
	}
}
