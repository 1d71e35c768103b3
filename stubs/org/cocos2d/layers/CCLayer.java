// Stand-in for the 2D engine (cocos2d for Android): a layer that can take touches.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	/**
	 * Registers at once, unlike the engine, which waits until the layer is running.
	 */
	public void setIsTouchEnabled(boolean enabled) {
		if (enabled)
			registerWithTouchDispatcher();
		else
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
	}

	public void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}
}
