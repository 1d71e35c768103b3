// Stand-in for the 2D engine (cocos2d for Android): waits.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCDelayTime extends CCAction {
	protected CCDelayTime(float d) {
		duration = d;
	}

	public static CCDelayTime action_3(float d) {
		return new CCDelayTime(d);
	}

	public void update(float t) {
	}

	public CCAction copy() {
		return new CCDelayTime(duration);
	}
}
