// Stand-in for the cocos2d-android engine (see README): a menu item shown by an image node.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCMenuItem {
	private CCNode normalImage;

	protected CCMenuItemSprite(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
		super(target, selector);
		setNormalImage(normal);
	}

	public static CCMenuItemSprite item(CCNode normal, CCNode selected, Object target, String selector) {
		return new CCMenuItemSprite(normal, selected, null, target, selector);
	}

	/** The image shown, and so the item's size. */
	public void setNormalImage(CCNode image) {
		normalImage = image;
		setContentSize(image.getContentSize().width, image.getContentSize().height);
	}

	/** The image shown while touched: nothing is drawn, so it is not kept. */
	public void setSelectedImage(CCNode image) {
	}

	@Override
	protected String content() {
		return normalImage instanceof CCSprite ? ((CCSprite) normalImage).getTexture().path : "";
	}
}
