// Stand-in for the cocos2d-android engine (see README): a text menu item in the game's font.
package org.cocos2d.menus;

public class CCMenuItemAtlasFont extends CCMenuItemLabel {

	protected CCMenuItemAtlasFont(String text, Object target, String selector) {
		super(text, target, selector);
	}

	public static CCMenuItemAtlasFont item(String text, Object target, String selector) {
		return new CCMenuItemAtlasFont(text, target, selector);
	}
}
