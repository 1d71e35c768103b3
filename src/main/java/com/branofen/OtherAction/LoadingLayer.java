/*
 * Shows a full-screen loading image on demand and, when closed, removes itself and calls the
 * target method named by the selector.
 */
package com.branofen.OtherAction;

import com.branofen.SingletonClasses.GameInfo;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

// A layer over the whole screen while something loads; closing it calls the target's selector.
public class LoadingLayer extends CCLayer {
	Object _target;
	String _selector;
	
	public LoadingLayer(Object target, String selector){
		_target = target;
		_selector = selector;
		
		CCSprite bg = CCSprite.sprite("loading.png");
		addChild(bg);
		bg.setPosition(CGPoint.ccp(GameInfo.shared().g_WinSize.width/2, GameInfo.shared().g_WinSize.height/2));
		bg.setScale(1.6f);
		// Hidden until startLoading is called.
		setVisible(false);
	}
	
	public void startLoading(){
		setVisible(true);
	}
	
	public void closeLoading(){
		// Needs the layer to be attached to a parent. It detaches itself (with cleanup) before the
		// callback runs, so the callback sees the loading screen already gone.
		getParent().removeChild(this, true);
		CCCallFunc.action(_target, _selector).execute();
	}
}
