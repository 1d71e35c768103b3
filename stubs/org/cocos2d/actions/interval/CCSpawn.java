// Stand-in for the 2D engine (cocos2d for Android): runs actions together.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSpawn extends CCAction {
	private CCAction[] list;

	protected CCSpawn(CCAction[] actions) {
		list = actions;
		for (CCAction action : actions)
			duration = Math.max(duration, action.getDuration());
	}

	public static CCSpawn actions(CCAction... actions) {
		return new CCSpawn(actions);
	}

	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		for (CCAction action : list)
			action.startWithTarget(node);
	}

	public void update(float t) {
		for (CCAction action : list)
			action.update(action.getDuration() <= 0 ? 1 : Math.min(1, t * duration / action.getDuration()));
	}

	public CCAction copy() {
		return new CCSpawn(copyAll(list));
	}
}
