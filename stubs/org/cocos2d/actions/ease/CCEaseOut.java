// Stand-in for the 2D engine (cocos2d for Android): runs an action with its time raised to 1/rate.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCAction;

public class CCEaseOut extends CCEaseIn {
	protected CCEaseOut(CCAction action, float r) {
		super(action, r);
	}

	public static CCEaseOut action_3(CCAction action, float r) {
		return new CCEaseOut(action, r);
	}

	public void update(float t) {
		other.update((float) Math.pow(t, 1 / rate));
	}

	public CCAction copy() {
		return new CCEaseOut(other.copy(), rate);
	}
}
