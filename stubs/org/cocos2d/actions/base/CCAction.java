// Stand-in for the 2D engine (cocos2d for Android): an action that changes its target over its
// duration. The same action object may be started again once it has ended.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	protected CCNode target;
	protected float duration;
	private float elapsed;

	public void startWithTarget(CCNode node) {
		target = node;
		elapsed = 0;
	}

	// t runs from 0 to 1 over the duration.
	public abstract void update(float t);

	public abstract CCAction copy();

	// Copies of each action, for the actions that hold others.
	protected static CCAction[] copyAll(CCAction[] list) {
		CCAction[] copies = new CCAction[list.length];
		for (int i = 0; i < list.length; i++)
			copies[i] = list[i].copy();
		return copies;
	}

	public float getDuration() {
		return duration;
	}

	// One frame of a running action; true once it has ended.
	public boolean step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
		return elapsed >= duration;
	}
}
