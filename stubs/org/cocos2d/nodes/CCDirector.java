// Stand-in for the 2D engine (cocos2d for Android): the director. It draws nothing; from
// runWithScene until end it runs the frames of the running scene on the main looper, about 60 a
// second, with dt taken from SystemClock.
package org.cocos2d.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static CCDirector _sharedDirector;
	private Context activity;
	private CGSize screenSize = CGSize.zero();
	private CCScene runningScene;
	private Handler handler;
	private long lastFrame;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastFrame) / 1000f;
			lastFrame = now;
			handler.postDelayed(this, 16);
			if (runningScene == null)
				return;
			ArrayList<CCNode> nodes = new ArrayList<CCNode>();
			((CCNode) runningScene).collect(nodes);
			for (CCNode node : nodes)
				node.tick(dt);
		}
	};

	public static CCDirector sharedDirector() {
		if (_sharedDirector == null)
			_sharedDirector = new CCDirector();
		return _sharedDirector;
	}

	public void attachInView(View view) {
		activity = view.getContext();
	}

	public Context getActivity() {
		return activity;
	}

	public void setScreenSize(float width, float height) {
		screenSize = CGSize.make(width, height);
	}

	public CGSize winSize() {
		return CGSize.make(screenSize.width, screenSize.height);
	}

	// Nothing is drawn, so the orientation changes nothing here.
	public void setDeviceOrientation(int orientation) {
	}

	public void setLandscape(boolean landscape) {
	}

	public void runWithScene(CCScene scene) {
		runningScene = scene;
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = new Handler(Looper.getMainLooper());
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, 16);
	}

	public void replaceScene(CCScene scene) {
		runningScene = scene;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	// Touch points are screen pixels with y down; the engine's y points up.
	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, screenSize.height - p.y);
	}

	// Stops the frames; the director is ready for the next attachInView and runWithScene.
	public void end() {
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = null;
		runningScene = null;
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
	}
}
