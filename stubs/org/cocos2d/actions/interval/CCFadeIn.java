// Stand-in for the 2D engine (cocos2d for Android): fades its sprite in.
package org.cocos2d.actions.interval;

public class CCFadeIn extends CCFadeTo {
	protected CCFadeIn(float d) {
		super(d, 255);
	}

	public static CCFadeIn action_3(float d) {
		return new CCFadeIn(d);
	}
}
