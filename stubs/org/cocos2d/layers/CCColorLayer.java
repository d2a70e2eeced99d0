// Stand-in for the cocos2d-android engine (see README): a layer filled with one colour (not drawn).
package org.cocos2d.layers;

import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCLayer {
	private final ccColor4B color;

	protected CCColorLayer(ccColor4B color) {
		this.color = color;
	}

	@Override
	protected String content() {
		return "rgba(" + color.r + "," + color.g + "," + color.b + "," + color.a + ")";
	}
}
