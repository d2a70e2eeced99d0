// Stand-in for the cocos2d-android engine (see README): loads each image of the assets once; it keeps
// only the image's size, as nothing is drawn.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache cache = new CCTextureCache();
	private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return cache;
	}

	/** The image at path in the assets; a missing or unreadable one fails, as in the engine. */
	public synchronized CCTexture2D addImage(String path) {
		CCTexture2D texture = textures.get(path);
		if (texture != null)
			return texture;
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, bounds);
		} catch (IOException e) {
			throw new RuntimeException("Image not found: " + path, e);
		}
		if (bounds.outWidth <= 0)
			throw new RuntimeException("Not an image: " + path);
		texture = new CCTexture2D(path, bounds.outWidth, bounds.outHeight);
		textures.put(path, texture);
		return texture;
	}
}
