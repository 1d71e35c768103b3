// Stand-in for the 2D engine (cocos2d for Android): the GL view. It renders nothing and hands its
// touches to CCTouchDispatcher.
package org.cocos2d.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;

public class CCGLSurfaceView extends GLSurfaceView {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return CCTouchDispatcher.sharedDispatcher().onTouchEvent(event);
	}
}
