/*
 * Exercises Main from launch to destroy: the title scene and settings it sets up, restored
 * purchases, language detection and storage, music and data through pause and resume, the back
 * key, and the licence dialog. Each test checks the state it leaves in GameInfo, DataControl, the
 * store helper and the director. Store contents are prepared before launch with own and read back
 * with storeInventory.
 */
package com.branofen.RoomBreak_EscapeNow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.branofen.Database.DataControl;
import com.branofen.EventHandle.EventHandle;
import com.branofen.GameTitle.GameTitleScene;
import com.branofen.RoomBreak_EscapeNow.util.IabHelper;
import com.branofen.RoomBreak_EscapeNow.util.IabResult;
import com.branofen.RoomBreak_EscapeNow.util.Inventory;
import com.branofen.RoomBreak_EscapeNow.util.Purchase;
import com.branofen.SingletonClasses.GameInfo;

import org.cocos2d.nodes.CCDirector;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class MainTest extends GameTest {
	// What the store holds for this device, as if bought before.
	static void own(String sku) {
		// Marks the SKU as paid, then runs a purchase flow whose result is ignored; the null
		// arguments and request code 1001 are passed as they stand.
		IabHelper.setPaid(sku);
		new IabHelper(null, null).launchPurchaseFlow(null, sku, 1001, new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
			}
		});
	}

	static Inventory storeInventory() {
		// A one-element array lets the anonymous listener hand back its result. The value stays
		// null unless the listener runs before queryInventoryAsync returns.
		final Inventory[] inventory = new Inventory[1];
		new IabHelper(null, null).queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				inventory[0] = inv;
			}
		});
		return inventory[0];
	}

	@Test
	public void launchSetsUpSettingsBillingAndTitle() {
		// Two owned SKUs: the assertions below expect this one to stay in the store and
		// 20120713001 to be consumed.
		own("20120713012");
		own("20120713001");
		launch();
		GameInfo info = GameInfo.shared();
		assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof GameTitleScene);
		// 800 is the 500-point design width × 1.6.
		assertEquals(800, info.g_WinSize.width, 0);
		assertNull("no expansion file on this device", info.expansionFile);
		assertTrue(info.g_System.isOnBgmSound && info.g_System.isOnEffectSound && info.g_System.isOnVibrator);
		// With the default locale, launch is expected to detect English (2) and also store it.
		assertEquals(2, info.g_System.language);
		assertEquals(2, DataControl.shared().getLanguageInfo());
		// The owned episode is restored, the episodes not owned stay off, the consumable is consumed.
		assertTrue(info.episodeOpen5);
		assertFalse(info.episodeOpen4 || info.episodeOpen6);
		assertNull(storeInventory().getPurchase("20120713001"));
		assertNotNull(storeInventory().getPurchase("20120713012"));
	}

	@Test
	@Config(qualifiers = "ja")
	public void languageIsDetectedOnceAndKept() {
		// With the Japanese qualifier, the first launch should pick 3 and the Japanese text file.
		launch();
		assertEquals(3, GameInfo.shared().g_System.language);
		assertEquals("Text/text_ja.txt", GameInfo.shared().getOtherTextFileName());
		controller.pause().stop().destroy();
		// Runs after destroy: _getDb reopens the closed database, and the stored 4 must then win
		// over the Japanese locale on the next launch.
		DataControl.shared().updateLanguageInfo(4);
		launch();
		assertEquals(4, GameInfo.shared().g_System.language);
	}

	@Test
	public void pauseResumeAndDestroy() throws Exception {
		launch();
		// Registers a 60-second clip under "music" so the shadow player can prepare it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("music"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaPlayer music = new MediaPlayer();
		music.setDataSource("music");
		music.prepare();
		music.start();
		GameInfo.shared().g_RoomInfo._nowAudioPlayer = music;
		GameInfo.shared().g_System._gamePlayStart = 0;
		controller.pause();
		// Pausing the activity is expected to pause the room's player.
		assertFalse(music.isPlaying());
		// Written while paused; resume is expected to read slot 2 back into abilityHands.
		DataControl.shared().updateAbilityCount(2, 5);
		controller.resume();
		assertTrue(music.isPlaying());
		assertEquals(5, GameInfo.shared().g_Ability.abilityHands);
		controller.pause().stop().destroy();
		// Destroy is expected to close the database and leave the director with no running scene.
		assertFalse(DataControl.shared().getOpenDb());
		assertNull(CCDirector.sharedDirector().getRunningScene());
	}

	@Test
	public void backKeyShowsFinishScreenOnlyWhenLoadedAndIdle() {
		Main main = launch();
		// Taps the centre of the 800×480 screen on the title, which starts the stage select and
		// its loading.
		tap(400, 240);
		pressBack(main);
		frames(0.5);
		assertFalse("ignored while loading", main.isFinishing());
		// Back is expected to do nothing while the event flag is set, and to finish the activity
		// once it is cleared.
		EventHandle.shared()._isRunEvent = true;
		pressBack(main);
		frames(0.2);
		assertFalse("ignored while an event runs", main.isFinishing());
		EventHandle.shared()._isRunEvent = false;
		pressBack(main);
		frames(0.2);
		assertTrue(main.isFinishing());
	}

	static void pressBack(Main main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void licenceCheckAlwaysRefuses() {
		Main main = launch();
		// The test expects a showing dialog with the given title.
		main.runLVL();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("인증 오류", shadowOf(dialog).getTitle().toString());
	}
}
