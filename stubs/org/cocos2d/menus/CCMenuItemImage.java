// Stand-in for the cocos2d-android engine (see README): a menu item made from image paths.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItemSprite {

	protected CCMenuItemImage(String normal, String selected, Object target, String selector) {
		super(CCSprite.sprite(normal), CCSprite.sprite(selected), null, target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, target, selector);
	}
}
