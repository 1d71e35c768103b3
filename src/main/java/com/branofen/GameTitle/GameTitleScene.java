/*
 * Builds the title screen: a full-screen background sprite on a touch-enabled layer. Any finished
 * touch replaces the running scene with a new one holding a StageSelectLayer.
 */
package com.branofen.GameTitle;

import android.view.MotionEvent;

import com.branofen.SingletonClasses.GameInfo;
import com.branofen.StageSelect.StageSelectLayer;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

// The title: a touch on it opens the stage select.
public class GameTitleScene extends CCScene {
	public GameTitleScene(){
		CCLayer layer = new CCLayer(){
			@Override
			public boolean ccTouchesEnded(MotionEvent event) {
				// A new scene is built on every touch end. Returning true reports the touch as
				// handled.
				CCScene scene = new CCScene();
				scene.addChild(new StageSelectLayer(-1, false));
				CCDirector.sharedDirector().replaceScene(scene);
				return true;
			}
		};
		CCSprite bg = CCSprite.sprite("title.png");
		layer.addChild(bg);
		bg.setPosition(CGPoint.ccp(GameInfo.shared().g_WinSize.width/2, GameInfo.shared().g_WinSize.height/2));
		// 1.6 is the design-to-screen factor that DeviceCoordinate also uses.
		bg.setScale(1.6f);
		addChild(layer);
		layer.setIsTouchEnabled(true);
	}
}
