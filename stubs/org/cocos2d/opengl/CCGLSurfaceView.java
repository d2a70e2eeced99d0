// Stand-in for the cocos2d-android engine (see README): a plain View in place of the GL surface. It hands
// its Activity to the director and turns its touches into scene touches (y up).
package org.cocos2d.opengl;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;

public class CCGLSurfaceView extends View {

	public CCGLSurfaceView(Context context) {
		super(context);
		CCDirector.theApp = (Activity) context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CCDirector.sharedDirector().touch(event.getActionMasked(), event.getX(), getHeight() - event.getY());
		return true;
	}
}
