// Stand-in for the cocos2d-android engine (see README): a width and a height.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public static CGSize make(float width, float height) {
		CGSize s = new CGSize();
		s.width = width;
		s.height = height;
		return s;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return "<" + width + " x " + height + ">";
	}
}
