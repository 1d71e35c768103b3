// Stand-in for the 2D engine (cocos2d for Android): a sprite. It draws nothing; its content size
// comes from its image in assets/, and it keeps opacity, colour and flipX.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
	protected int opacity = 255;
	protected ccColor3B color = ccColor3B.ccc3(255, 255, 255);
	protected boolean flipX;

	public static CCSprite sprite(String file) {
		CCSprite sprite = new CCSprite();
		Bitmap image = CCTextureCache.sharedTextureCache().addImage(file);
		sprite.contentSize = CGSize.make(image.getWidth(), image.getHeight());
		return sprite;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setColor(ccColor3B c) {
		color = c;
	}

	public ccColor3B getColor() {
		return color;
	}

	public void setFlipX(boolean f) {
		flipX = f;
	}

	// The touch lies in the sprite's box on screen and the sprite is visible.
	public boolean isPressed(MotionEvent event) {
		return visible && contains(event);
	}

	public boolean isReleased(MotionEvent event) {
		return visible && contains(event);
	}

	// The box alone, visible or not.
	public boolean isPressed1(MotionEvent event) {
		return contains(event);
	}

	public boolean isReleased1(MotionEvent event) {
		return contains(event);
	}

	private boolean contains(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		CGPoint a = convertToWorldSpace(0, 0);
		CGPoint b = convertToWorldSpace(contentSize.width, contentSize.height);
		return p.x >= Math.min(a.x, b.x) && p.x <= Math.max(a.x, b.x) && p.y >= Math.min(a.y, b.y) && p.y <= Math.max(a.y, b.y);
	}

	// Shows the pressed sprite over this one for a moment, then hides it again.
	public void runSpriteHandleActions(CCSprite pressed) {
		pressed.setPosition(position);
		pressed.setVisible(true);
		pressed.stopAllActions();
		pressed.runAction(new CCDelayTime(0.1f) {
			public void update(float t) {
				if (t >= 1)
					target.setVisible(false);
			}
		});
	}
}
