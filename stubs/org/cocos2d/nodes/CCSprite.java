// Stand-in for the cocos2d-android engine (see README): a node showing an image of the app's assets,
// as large as the image.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;

public class CCSprite extends CCNode {
	private final CCTexture2D texture;

	protected CCSprite(CCTexture2D texture) {
		this.texture = texture;
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		setContentSize(texture.width, texture.height);
	}

	public static CCSprite sprite(String path) {
		return sprite(CCTextureCache.sharedTextureCache().addImage(path));
	}

	public static CCSprite sprite(CCTexture2D texture) {
		return new CCSprite(texture);
	}

	public CCTexture2D getTexture() {
		return texture;
	}

	@Override
	protected String content() {
		return texture.path;
	}
}
