// Stand-in for the 2D engine (cocos2d for Android): runs actions one after another.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private CCAction[] list;
	private int next;
	private float nextStart;
	private boolean started;

	protected CCSequence(CCAction[] actions) {
		list = actions;
		for (CCAction action : actions)
			duration += action.getDuration();
	}

	public static CCSequence actions(CCAction... actions) {
		return new CCSequence(actions);
	}

	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		next = 0;
		nextStart = 0;
		started = false;
	}

	public void update(float t) {
		float time = t * duration;
		while (next < list.length) {
			CCAction action = list[next];
			if (!started) {
				action.startWithTarget(target);
				started = true;
			}
			float d = action.getDuration();
			if (time < nextStart + d) {
				action.update((time - nextStart) / d);
				return;
			}
			action.update(1);
			nextStart += d;
			next++;
			started = false;
		}
	}

	public CCAction copy() {
		return new CCSequence(copyAll(list));
	}
}
