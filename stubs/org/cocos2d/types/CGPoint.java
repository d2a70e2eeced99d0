// Stand-in for the cocos2d-android engine (see README): a point of the scene space.
package org.cocos2d.types;

public class CGPoint {
	public float x, y;

	public static CGPoint ccp(float x, float y) {
		CGPoint p = new CGPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	public static CGPoint getZero() {
		return ccp(0, 0);
	}

	/** The middle of the 1024x768 scene space the game lays its screens out in. */
	public static CGPoint getMiddle() {
		return ccp(512, 384);
	}

	@Override
	public String toString() {
		return "(" + Math.round(x) + "," + Math.round(y) + ")";
	}
}
