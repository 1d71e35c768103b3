// Stand-in for the 2D engine (cocos2d for Android): fades its sprite out.
package org.cocos2d.actions.interval;

public class CCFadeOut extends CCFadeTo {
	protected CCFadeOut(float d) {
		super(d, 0);
	}

	public static CCFadeOut action_3(float d) {
		return new CCFadeOut(d);
	}
}
