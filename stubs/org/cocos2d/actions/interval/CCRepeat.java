// Stand-in for the 2D engine (cocos2d for Android): runs an action a number of times.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCRepeat extends CCAction {
	private CCAction other;
	private int times;
	private int done;

	protected CCRepeat(CCAction action, int n) {
		other = action;
		times = n;
		duration = action.getDuration() * n;
	}

	public static CCRepeat action(CCAction action, int n) {
		return new CCRepeat(action, n);
	}

	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		done = 0;
		other.startWithTarget(node);
	}

	public void update(float t) {
		float time = t * duration;
		float d = other.getDuration();
		while (done < times && time >= (done + 1) * d) {
			other.update(1);
			done++;
			if (done < times)
				other.startWithTarget(target);
		}
		if (done < times)
			other.update((time - done * d) / d);
	}

	public CCAction copy() {
		return new CCRepeat(other.copy(), times);
	}
}
