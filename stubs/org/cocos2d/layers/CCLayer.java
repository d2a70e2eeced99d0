// Stand-in for the cocos2d-android engine (see README): a node that may take touches.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean isTouchEnabled;

	public void setIsTouchEnabled(boolean enabled) {
		// Only the flag is kept; the engine also registers touches here.
		isTouchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return isTouchEnabled;
	}
}
