// Stand-in for the 2D engine (cocos2d for Android): a point.
package org.cocos2d.types;

public class CGPoint {
	public float x, y;

	public static CGPoint ccp(float x, float y) {
		CGPoint p = new CGPoint();
		p.x = x;
		p.y = y;
		return p;
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
