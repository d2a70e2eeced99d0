// Stand-in for the cocos2d-android engine (see README): a text label; it keeps its text and reads no font.
package org.cocos2d.opengl;

import org.cocos2d.nodes.CCNode;

public class CCBitmapFontAtlas extends CCNode {
	private String text;

	protected CCBitmapFontAtlas(String text) {
		this.text = text;
	}

	public static CCBitmapFontAtlas bitmapFontAtlas(String text, String fontFile) {
		return new CCBitmapFontAtlas(text);
	}

	public void setString(String value) {
		text = value;
	}

	@Override
	protected String content() {
		return "\"" + text + "\"";
	}
}
