// Stand-in for the 2D engine (cocos2d for Android): a text label. It loads its font from assets/
// and keeps its text; it draws nothing.
package org.cocos2d.nodes;

import android.graphics.Typeface;

public class CCLabel extends CCSprite {
	private String string;
	private Typeface font;
	private float fontSize;

	public static CCLabel makeLabel(String text, String fontName, float size) {
		CCLabel label = new CCLabel();
		label.font = Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontName);
		label.fontSize = size;
		label.setString(text);
		return label;
	}

	public void setString(String text) {
		string = text;
	}

	public String getString() {
		return string;
	}

	// Takes the label off its parent and cleans it up.
	public void _Clear() {
		if (parent != null)
			parent.removeChild(this, true);
		else
			cleanup();
	}
}
