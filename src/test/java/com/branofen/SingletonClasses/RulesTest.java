/*
 * Checks single rules of the game through GameTest. It covers the two-way map between symbol index
 * and episode number, which needs no launch. It reads texts by key from the language file, checks
 * the first data of a new database and its reopening, and plays effect sounds through
 * Robolectric's SoundPool shadow.
 */
package com.branofen.SingletonClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.branofen.Database.DataControl;
import com.branofen.RoomBreak_EscapeNow.GameTest;
import com.branofen.RoomBreak_EscapeNow.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

// The rules the game rests on.
public class RulesTest extends GameTest {
	@Test
	public void symbolsAndEpisodesMapBothWays() {
		// Index is the symbol and value the episode, so symbol 2 gives episode 6 and
		// reChangeEpisode(6) gives 2 back.
		int[] episodes = { 0, 1, 6, 3, 2, 4, 5 };
		for (int symbol = 0; symbol < episodes.length; symbol++) {
			assertEquals(episodes[symbol], GameInfo.shared().changeEpisode(symbol));
			assertEquals(symbol, GameInfo.shared().reChangeEpisode(episodes[symbol]));
		}
	}

	@Test
	public void textsComeFromTheLanguagesFileByKey() {
		launch();
		// Language 4 selects the file with the Chinese texts and 2 the one with the English texts,
		// and getOtherTextFileName follows it; keys are looked up with a leading slash.
		GameInfo.shared().g_System.language = 4;
		assertEquals("通关上一章节后开启。", LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/CLEAR_EPISODE"));
		GameInfo.shared().g_System.language = 2;
		String file = GameInfo.shared().getOtherTextFileName();
		assertEquals("This episode comes with the next update.", LabelManager.shared().makeStringFromFile(file, "/WILL_UPDATE"));
		// An unknown key and a file that does not exist both give an empty string rather than null
		// or an exception.
		assertEquals("", LabelManager.shared().makeStringFromFile(file, "/NO_SUCH_KEY"));
		assertEquals("", LabelManager.shared().makeStringFromFile("Text/missing.txt", "/WILL_UPDATE"));
	}

	@Test
	public void firstDataOfANewDatabase() {
		launch();
		DataControl data = DataControl.shared();
		assertTrue(data.isOnConfig(0) && data.isOnConfig(1) && data.isOnConfig(2));
		assertTrue(data.isOpenedEpisode(0) && data.isOpenedEpisode(1) && data.isOpenedEpisode(2));
		assertFalse(data.isOpenedEpisode(3) || data.isOpenedEpisode(6));
		// Only stage 1 of episode 6 is open at first.
		assertTrue(data.isOpenedStage(6, 1));
		assertFalse(data.isOpenedStage(6, 2));
		assertFalse(data.isOpenedIntro(3) || data.isOpenedEnding(3) || data.isGetGoldKey1(3, 1));
		assertNull(data.getStageRank(3, 1));
		assertFalse(data.isWriteReview());
		assertEquals(0, GameInfo.shared().g_Ability.abilityHands);
		// Closed, it opens again with what it held.
		data.updateOpenEpisode(3);
		// getOpenDb being false shows the read below has to reopen the database itself.
		data._closeDatabase();
		assertFalse(data.getOpenDb());
		assertTrue(data.isOpenedEpisode(3));
	}

	@Test
	public void effectSoundsPlayOnlyWhenOn() {
		launch();
		ShadowSoundPool pool = shadowOf(SoundPlayer.sharedSound()._soundPool);
		// Drops the sounds the launch played, so the check sees only the next call.
		pool.clearPlayed();
		SoundPlayer.sharedSound().playSoundWithFile("snd_f20");
		assertTrue(pool.wasResourcePlayed(R.raw.snd_f20));
		pool.clearPlayed();
		// With effect sounds off, the same call must not reach the pool, and getSoundE(1) answers
		// -1.
		GameInfo.shared().g_System.isOnEffectSound = false;
		SoundPlayer.sharedSound().playSoundWithFile("snd_f20");
		assertFalse(pool.wasResourcePlayed(R.raw.snd_f20));
		assertEquals(-1, SoundPlayer.sharedSound().getSoundE(1));
	}
}
