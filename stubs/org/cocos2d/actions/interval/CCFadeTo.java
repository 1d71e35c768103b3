// Stand-in for the 2D engine (cocos2d for Android): fades its sprite to an opacity.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCFadeTo extends CCAction {
	private int to;
	private int from;

	protected CCFadeTo(float d, int opacity) {
		duration = d;
		to = opacity;
	}

	public static CCFadeTo action(float d, int opacity) {
		return new CCFadeTo(d, opacity);
	}

	public void startWithTarget(CCNode node) {
		super.startWithTarget(node);
		from = ((CCSprite) node).getOpacity();
	}

	/**
	 * Rounds the opacity, where cocos2d for Android truncates it to an int.
	 */
	public void update(float t) {
		((CCSprite) target).setOpacity(Math.round(from + (to - from) * t));
	}

	public CCAction copy() {
		return new CCFadeTo(duration, to);
	}
}
