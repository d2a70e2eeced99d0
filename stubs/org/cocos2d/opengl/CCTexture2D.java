// Stand-in for the cocos2d-android engine (see README): an image of the assets, by its path and size.
package org.cocos2d.opengl;

public class CCTexture2D {
	public final String path;
	public final float width, height;

	public CCTexture2D(String path, float width, float height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}
}
