// Stand-in for the 2D engine (cocos2d for Android): moves its target to a point.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCAction {
	private CGPoint to;
	private CGPoint from;

	protected CCMoveTo(float d, CGPoint p) {
		duration = d;
		to = CGPoint.ccp(p.x, p.y);
	}

	public static CCMoveTo action(float d, CGPoint p) {
		return new CCMoveTo(d, p);
	}

	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		from = node.getPosition();
	}

	public void update(float t) {
		target.setPosition(CGPoint.ccp(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t));
	}

	public CCAction copy() {
		return new CCMoveTo(duration, to);
	}
}
