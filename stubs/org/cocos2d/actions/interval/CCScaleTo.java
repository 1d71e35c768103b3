// Stand-in for the 2D engine (cocos2d for Android): scales its target to a scale.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleTo extends CCAction {
	private float to;
	private float from;

	protected CCScaleTo(float d, float s) {
		duration = d;
		to = s;
	}

	public static CCScaleTo action(float d, float s) {
		return new CCScaleTo(d, s);
	}

	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		from = node.getScale();
	}

	public void update(float t) {
		target.setScale(from + (to - from) * t);
	}

	public CCAction copy() {
		return new CCScaleTo(duration, to);
	}
}
