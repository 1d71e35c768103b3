// Stand-in for the 2D engine (cocos2d for Android): runs an action with its time raised to the rate.
package org.cocos2d.actions.ease;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCEaseIn extends CCAction {
	protected CCAction other;
	protected float rate;

	protected CCEaseIn(CCAction action, float r) {
		other = action;
		rate = r;
		duration = action.getDuration();
	}

	public static CCEaseIn action_3(CCAction action, float r) {
		return new CCEaseIn(action, r);
	}

	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		other.startWithTarget(node);
	}

	public void update(float t) {
		other.update((float) Math.pow(t, rate));
	}

	public CCAction copy() {
		return new CCEaseIn(other.copy(), rate);
	}
}
