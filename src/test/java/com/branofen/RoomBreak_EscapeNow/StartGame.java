package com.branofen.RoomBreak_EscapeNow;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// Starts the game with Robolectric as Android's host: launches Main, lets the frames run a few
// seconds with the app's log on the console, and prints the running scene. Not a test: the
// README's start command runs it.
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		// A device has this setting; Robolectric's does not until it is set.
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
		Robolectric.buildActivity(Main.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("Running scene: " + CCDirector.sharedDirector().getRunningScene().getClass().getName());
	}
}
