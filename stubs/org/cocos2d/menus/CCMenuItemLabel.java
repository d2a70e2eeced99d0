// Stand-in for the cocos2d-android engine (see README): a menu item shown by a text; with no font read,
// its box is a nominal 16 by 32 units a character.
package org.cocos2d.menus;

import org.cocos2d.types.ccColor3B;

public class CCMenuItemLabel extends CCMenuItem {
	private String text;

	protected CCMenuItemLabel(String text, Object target, String selector) {
		super(target, selector);
		setString(text);
	}

	public void setString(String value) {
		text = value;
		setContentSize(16 * value.length(), 32);
	}

	/** Nothing is drawn, so the colour is not kept. */
	public void setColor(ccColor3B value) {
	}

	@Override
	protected String content() {
		return "\"" + text + "\"";
	}
}
