/*
 * Shared setup for Robolectric tests. Before each test it resets the GameInfo singleton and the
 * store helper and gives the emulated phone airplane mode off, a line number and a country. launch
 * builds Main through the full activity lifecycle and keeps its controller so closeApp can tear it
 * down. frames advances the main looper clock, and the touch helpers send screen-pixel events to
 * Main's GL view.
 */
package com.branofen.RoomBreak_EscapeNow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.branofen.RoomBreak_EscapeNow.util.IabHelper;
import com.branofen.SingletonClasses.GameInfo;

import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// The host's part for the tests: a device with a phone number, Main launched as Android would,
// frames run by the main looper, touches through the GL view.
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	/**
	 * Kept so closeApp can finish an activity the test left running.
	 */
	protected ActivityController<Main> controller;

	@Before
	public void newDevice() throws Exception {
		// Clearing the private singleton makes GameInfo.shared() build fresh defaults for this
		// test.
		Field shared = GameInfo.class.getDeclaredField("_sharedInfo");
		shared.setAccessible(true);
		shared.set(null, null);
		IabHelper.resetStore();
		Application app = RuntimeEnvironment.getApplication();
		Settings.System.putInt(app.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number("01012345678");
		shadowOf(tm).setNetworkCountryIso("kr");
	}

	@After
	public void closeApp() {
		// Tests that destroy the activity themselves are skipped here, so destroy never runs
		// twice.
		if (controller != null && !controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	protected Main launch() {
		// setup drives create, start, resume and visible, as Android would on a launch.
		controller = Robolectric.buildActivity(Main.class).setup();
		return controller.get();
	}

	protected static void frames(double seconds) {
		// Advances the looper clock and runs every task due within that time; frames(0.5) covers
		// 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	// x, y are screen pixels, y down.
	protected static void touch(int action, float x, float y) {
		// Down time and event time are 0, with no modifier keys.
		Main.mGLSurfaceView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	protected static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	protected static void tap(CCNode node) {
		// The node's centre in world space, where cocos y points up. Example: on a 480-pixel-high
		// screen, world y 100 becomes touch y 380.
		CGPoint p = node.convertToWorldSpace(node.getContentSizeRef().width / 2, node.getContentSizeRef().height / 2);
		tap(p.x, CCDirector.sharedDirector().winSize().height - p.y);
	}

	protected static CCNode runningLayer() {
		// The first child of the running scene, e.g. the layer GameTitleScene adds.
		return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
	}
}
