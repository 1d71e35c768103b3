package com.branofen.StageSelect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.widget.TextView;

import com.branofen.Database.DataControl;
import com.branofen.GameTitle.GameTitleScene;
import com.branofen.RoomBreak_EscapeNow.GameTest;
import com.branofen.RoomBreak_EscapeNow.Main;
import com.branofen.RoomBreak_EscapeNow.util.IabHelper;
import com.branofen.SingletonClasses.GameInfo;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StageSelectLayerTest extends GameTest {
	/**
	 * The notification text while no episode is open and no other message is shown.
	 */
	static final String SELECT_EPISODE = "Drag to choose an episode, then tap it.";

	Main main;

	/**
	 * Half a second of frames is enough for the loading layer to close, as
	 * titleTouchLoadsTheStageSelect shows.
	 */
	StageSelectLayer openStageSelect() {
		main = launch();
		tap(400, 240);
		frames(0.5);
		return (StageSelectLayer) runningLayer();
	}

	// One drag of 180 px to the left, released, and the symbols let snap into place.
	static void dragLeft() {
		// Steps of 30 px from 400 to 220 make 180 px, past the 150 px that moves the selection one
		// symbol on.
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		for (int x = 370; x >= 220; x -= 30)
			touch(MotionEvent.ACTION_MOVE, x, 240);
		touch(MotionEvent.ACTION_UP, 220, 240);
		// The 0.7 s covers the snap: the symbol is back at x 400 after 0.2 + 0.5 s.
		frames(0.7);
	}

	/**
	 * Each drag selects the next symbol, so n drags centre symbol n; past symbol 6 the selection
	 * stays at 6.
	 */
	StageSelectLayer browseTo(int symbol) {
		StageSelectLayer layer = openStageSelect();
		for (int i = 0; i < symbol; i++)
			dragLeft();
		return layer;
	}

	/**
	 * The latest dialog is kept even after it is dismissed, so tests check isShowing or compare
	 * instances.
	 */
	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The 0.1 s of frames lets the game act on the click before the test checks.
	 */
	static void clickOk(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		frames(0.1);
	}

	static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * Opens the game's own database file read-write (flags 0) and closes it again, so the game's
	 * next reads see the changed rows.
	 */
	static void execSql(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Main.getCon().getDatabasePath("RoomBreak.db").getPath(), null, 0);
		db.execSQL(sql);
		db.close();
	}

	@Test
	public void titleTouchLoadsTheStageSelect() {
		main = launch();
		tap(400, 240);
		StageSelectLayer layer = (StageSelectLayer) runningLayer();
		// 0.016 s is about one frame, and each frame advances the loading by exactly one step.
		frames(0.016);
		int step = layer._menuLoadingStep;
		frames(0.016);
		assertEquals("one step a frame", step + 1, layer._menuLoadingStep);
		frames(0.5);
		assertNull("loading layer closed", layer._loadingLayer);
		assertEquals(0, GameInfo.shared().g_System._gamePlayStart);
		assertEquals(SELECT_EPISODE, layer._notificationLabel.getString());
		// Seven symbols, as many as the entries of the symbol–episode map.
		assertEquals(7, layer._symbolList.size());
	}

	@Test
	public void draggingMovesSymbolsChainsAndGearsAndChangesTheSelection() {
		StageSelectLayer layer = openStageSelect();
		// After 1.7 s the arrow fades have run; at symbol 0 only the left arrows show.
		frames(1.7);
		assertTrue("symbol 0: left arrows run", layer._arrowLeft.get(0).getOpacity() > 0);
		assertEquals(0, layer._arrowRight.get(0).getOpacity());
		float chainX = layer._chainList.get(0).get(0).getPositionRef().x;
		float gear = layer._gearList.get(0).getRotation();
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		touch(MotionEvent.ACTION_MOVE, 370, 240);
		// The symbol follows the finger one to one: a 30 px move puts it at x 370, and chains and
		// gears move with it.
		assertEquals(370, layer._symbolList.get(0).getPositionRef().x, 0.01);
		assertTrue(layer._chainList.get(0).get(0).getPositionRef().x != chainX);
		assertTrue(layer._gearList.get(0).getRotation() != gear);
		assertEquals("not past 150 px yet", 0, layer._selectedSymbol);
		for (int x = 340; x >= 220; x -= 30)
			touch(MotionEvent.ACTION_MOVE, x, 240);
		// After 180 px, past 150, symbol 1 is selected and the title type follows it.
		assertEquals(1, layer._selectedSymbol);
		assertEquals(1, layer._nowTitleType);
		touch(MotionEvent.ACTION_UP, 220, 240);
		// Read after release, so a change shows the gears turning during the snap itself.
		gear = layer._gearList.get(0).getRotation();
		frames(0.2);
		assertTrue("the gears follow the snapping symbols", layer._gearList.get(0).getRotation() != gear);
		frames(0.5);
		assertEquals("snapped back to the centre", 400, layer._symbolList.get(1).getPositionRef().x, 0.01);
		frames(1.7);
		assertTrue("symbol 1: both arrow sets run", layer._arrowRight.get(0).getOpacity() > 0);
	}

	@Test
	public void selectionIsClampedToTheSymbols() {
		StageSelectLayer layer = openStageSelect();
		touch(MotionEvent.ACTION_DOWN, 220, 240);
		for (int x = 250; x <= 400; x += 30)
			touch(MotionEvent.ACTION_MOVE, x, 240);
		touch(MotionEvent.ACTION_UP, 400, 240);
		assertEquals(0, layer._selectedSymbol);
		for (int i = 0; i < 7; i++)
			dragLeft();
		assertEquals(6, layer._selectedSymbol);
	}

	@Test
	public void tapOpensTheCentredEpisodeWithItsStages() {
		StageSelectLayer layer = browseTo(1);
		// Stage 1 of episode 1 gets a rank and a gold key before the episode opens, so only stage
		// 1 shows them. The rank list is checked by stage number, while the lock and gold key
		// lists are checked from index 0.
		execSql("UPDATE stage SET stageRank = 'A', goldKey = 1 WHERE episode = 1 AND stage = 1");
		tap(400, 240);
		assertTrue(layer._isPlayActions);
		// 1.2 s lets the opening actions end, which clears _isPlayActions.
		frames(1.2);
		assertTrue(layer._isStageSelectMode);
		assertFalse(layer._isPlayActions);
		assertEquals(0, layer._doorList.get(1).get(0).getOpacity());
		assertEquals(1.6f, layer._stageList.get(4).getScale(), 0.001);
		assertFalse("stage 1 open", layer._stageLockList.get(0).getVisible());
		assertTrue("stage 2 locked", layer._stageLockList.get(1).getVisible());
		assertNotNull(layer._stageRankList.get(1));
		assertNull(layer._stageRankList.get(2));
		assertTrue(layer._getGoldKeyList.get(0).getVisible());
		assertFalse(layer._getGoldKeyList.get(1).getVisible());
		// The unseen-intro sprite shows because a new database has no intro opened.
		assertTrue("intro not seen", layer._introN.getVisible());
		assertFalse(layer._notificationLabel.getVisible());
	}

	@Test
	public void lockedEpisodesShakeOrAskToBuy() {
		StageSelectLayer layer = browseTo(3);
		tap(400, 240);
		frames(0.05);
		// At 0.05 s the shake has moved the locked symbol left of the centre; by 0.55 s it is back
		// at 400.
		assertTrue("shaking", layer._symbolList.get(3).getPositionRef().x < 400);
		frames(0.5);
		assertEquals(400, layer._symbolList.get(3).getPositionRef().x, 0.01);
		assertFalse(layer._isStageSelectMode);
		assertEquals("Clear the episode before this one to open it.", layer._notificationLabel.getString());
		dragLeft();
		// Symbol 4 is sold separately, so the tap sets its SKU and asks to buy instead of shaking.
		tap(400, 240);
		assertEquals("20120713011", GameInfo.shared().ItemId);
		assertEquals("This episode is sold separately. Buy it now?", message(latestDialog()));
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		frames(0.1);
		assertFalse("cancel buys nothing", latestDialog().isShowing());
		// Cancel leaves CurrProtocol at 0.
		assertEquals(0, GameInfo.shared().CurrProtocol);
	}

	@Test
	public void buyingAnEpisodeUnpaidFailsAndPaidOpensIt() {
		StageSelectLayer layer = browseTo(4);
		tap(400, 240);
		clickOk(latestDialog());
		assertEquals(-1, GameInfo.shared().netSuccess);
		assertTrue(message(latestDialog()).startsWith("Error: Error purchasing"));
		assertFalse(DataControl.shared().isOpenedEpisode(4));
		assertEquals(120, layer._symbolList.get(4).getColor().r);

		IabHelper.setPaid("20120713011");
		tap(400, 240);
		clickOk(latestDialog());
		assertTrue(DataControl.shared().isOpenedEpisode(4));
		assertEquals(255, layer._symbolList.get(4).getColor().r);
		assertEquals(255, layer._doorList.get(4).get(1).getColor().g);

		// The next launch restores it from the inventory.
		controller.pause().stop().destroy();
		main = launch();
		assertTrue(GameInfo.shared().episodeOpen4);
		tap(400, 240);
		frames(0.5);
		assertTrue(DataControl.shared().isOpenedEpisode(4));
	}

	@Test
	public void episodesNotOwnedAreClosedAgain() {
		main = launch();
		// Opened in the database only: the store does not own it, so loading the stage select
		// closes it again.
		DataControl.shared().updateOpenEpisode(5);
		tap(400, 240);
		assertFalse(DataControl.shared().isOpenedEpisode(5));
	}

	/**
	 * Centres symbol 1, taps it and waits 1.2 s for the opening actions, as
	 * tapOpensTheCentredEpisodeWithItsStages does.
	 */
	StageSelectLayer openEpisode1() {
		StageSelectLayer layer = browseTo(1);
		tap(400, 240);
		frames(1.2);
		return layer;
	}

	@Test
	public void firstEntryOfStage1PlaysTheIntroFirst() {
		StageSelectLayer layer = openEpisode1();
		CCScene stageSelect = CCDirector.sharedDirector().getRunningScene();
		// On the first entry to stage 1, the intro is marked seen, the room info is set to episode
		// 1 stage 1, and the scene changes.
		tap(layer._stageList.get(0));
		assertTrue(DataControl.shared().isOpenedIntro(1));
		assertEquals(1, GameInfo.shared().g_RoomInfo.episode);
		assertEquals(1, GameInfo.shared().g_RoomInfo.stage);
		assertTrue(CCDirector.sharedDirector().getRunningScene() != stageSelect);
	}

	@Test
	public void lockedStageIsRefused() {
		StageSelectLayer layer = openEpisode1();
		CCScene stageSelect = CCDirector.sharedDirector().getRunningScene();
		// Stage 2 is still locked, so its refusal sprite shows and the scene stays.
		tap(layer._stageList.get(1));
		assertTrue(layer._stageR.getVisible());
		assertSame(stageSelect, CCDirector.sharedDirector().getRunningScene());
	}

	@Test
	public void introButtonReplaysOnlyASeenIntro() {
		StageSelectLayer layer = openEpisode1();
		CCScene stageSelect = CCDirector.sharedDirector().getRunningScene();
		CCSprite intro = layer._introP;
		// While the intro is unseen, its button does nothing; once updateOpenIntro marks it seen,
		// it plays with stage 0.
		tap(intro);
		assertSame("unseen: refused", stageSelect, CCDirector.sharedDirector().getRunningScene());
		DataControl.shared().updateOpenIntro(1);
		tap(intro);
		assertTrue(CCDirector.sharedDirector().getRunningScene() != stageSelect);
		assertEquals(1, GameInfo.shared().g_RoomInfo.episode);
		assertEquals(0, GameInfo.shared().g_RoomInfo.stage);
	}

	@Test
	public void backClosesTheEpisodeThenReturnsToTheTitle() {
		StageSelectLayer layer = openEpisode1();
		tap(layer._backBtn);
		// The first back closes the episode in 1.5 s and restores the door's opacity to 255; only
		// the second back leaves for the title.
		frames(1.5);
		assertFalse(layer._isStageSelectMode);
		assertFalse(layer._isPlayActions);
		assertEquals(255, layer._doorList.get(1).get(0).getOpacity());
		assertTrue(layer._notificationLabel.getVisible());
		tap(layer._backBtn);
		assertTrue(CCDirector.sharedDirector().getRunningScene() instanceof GameTitleScene);
	}

	/**
	 * Sets the room info first and then builds the layer in a new scene, as on coming back from a
	 * stage; 0.5 s of frames lets the scene enter.
	 */
	static StageSelectLayer returnFromStage(int symbol, int episode, int stage) {
		GameInfo.shared().g_RoomInfo.episode = episode;
		GameInfo.shared().g_RoomInfo.stage = stage;
		CCScene scene = new CCScene();
		StageSelectLayer layer = new StageSelectLayer(symbol, false);
		scene.addChild(layer);
		CCDirector.sharedDirector().replaceScene(scene);
		frames(0.5);
		return layer;
	}

	@Test
	public void afterStage2ARatingIsAskedOnce() {
		main = launch();
		StageSelectLayer layer = returnFromStage(1, 1, 2);
		assertTrue(layer._isStageSelectMode);
		AlertDialog dialog = latestDialog();
		assertEquals("Enjoying the game? Rate it and get one more hand.", message(dialog));
		clickOk(dialog);
		// OK starts the store page of this package.
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=com.branofen.RoomBreak_EscapeNow", store.getDataString());
		assertTrue(DataControl.shared().isWriteReview());
		assertEquals(1, GameInfo.shared().g_Ability.abilityHands);
		// getAbilityCount reloads the hands, and 1 again shows the granted hand was stored.
		DataControl.shared().getAbilityCount();
		assertEquals(1, GameInfo.shared().g_Ability.abilityHands);
		returnFromStage(1, 1, 2);
		// The dialog is the same object as before, so no new question was shown.
		assertSame("not asked again", dialog, latestDialog());
	}

	@Test
	public void afterStage5TheNextLockedPaidEpisodeIsOffered() {
		main = launch();
		// Marks the review written, so the rating question cannot come first and only the purchase
		// offer can appear.
		DataControl.shared().updateWriteReview();
		returnFromStage(3, 3, 5);
		assertEquals("20120713011", GameInfo.shared().ItemId);
		assertEquals("This episode is sold separately. Buy it now?", message(latestDialog()));
		// Leaving stage 5 at symbol 3 offers symbol 4's SKU ending 011; at symbol 4 it offers the
		// next one, ending 012.
		returnFromStage(4, 2, 5);
		assertEquals("20120713012", GameInfo.shared().ItemId);
	}
}
