// Stand-in for the 2D engine (cocos2d for Android): hands the GL view's touches to the layers
// registered with it that are in the running scene.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;

public class CCTouchDispatcher {
	private static CCTouchDispatcher _sharedDispatcher;
	private ArrayList<CCLayer> delegates = new ArrayList<CCLayer>();

	public static CCTouchDispatcher sharedDispatcher() {
		if (_sharedDispatcher == null)
			_sharedDispatcher = new CCTouchDispatcher();
		return _sharedDispatcher;
	}

	/**
	 * The priority is ignored: layers get touches in the order added, unlike the engine, which
	 * orders delegates by priority.
	 */
	public void addDelegate(CCLayer delegate, int priority) {
		if (!delegates.contains(delegate))
			delegates.add(delegate);
	}

	public void removeDelegate(CCLayer delegate) {
		delegates.remove(delegate);
	}

	public void removeAllDelegates() {
		delegates.clear();
	}

	public boolean onTouchEvent(MotionEvent event) {
		for (CCLayer layer : new ArrayList<CCLayer>(delegates)) {
			if (!delegates.contains(layer) || !layer.isRunning())
				continue;
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				layer.ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				layer.ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
				layer.ccTouchesEnded(event);
				break;
			case MotionEvent.ACTION_CANCEL:
				layer.ccTouchesCancelled(event);
				break;
			}
		}
		return true;
	}
}
