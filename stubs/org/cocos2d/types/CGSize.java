// Stand-in for the 2D engine (cocos2d for Android): a size.
package org.cocos2d.types;

public class CGSize {
	public float width, height;

	public static CGSize make(float w, float h) {
		CGSize s = new CGSize();
		s.width = w;
		s.height = h;
		return s;
	}

	public static CGSize zero() {
		return make(0, 0);
	}
}
