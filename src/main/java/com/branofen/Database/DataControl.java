/*
 * Keeps the game's settings and progress in one SQLite file behind a singleton that is created on
 * first use. The first query or update opens the database through DataHelper, whose onCreate
 * builds five tables and seeds a default row for every config kind, ability slot, episode, stage
 * and story entry. Reads go through _query, which binds the int arguments, returns the first
 * column of the first row as text and closes its cursor. The boolean getters test that text for
 * "1" and the int getters parse it, so a missing row reads as false or 0. Writes go through
 * _update, and _closeDatabase drops the helper so the next call opens the file again.
 */
package com.branofen.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.branofen.RoomBreak_EscapeNow.Main;
import com.branofen.SingletonClasses.GameInfo;

// The game's saved data (settings, abilities, episodes, stages and story scenes) in SQLite.
public class DataControl {
	private static final String DB_NAME = "RoomBreak.db";
	/**
	 * With an empty onUpgrade, raising this number makes SQLiteOpenHelper call onUpgrade, which
	 * leaves the existing tables and rows unchanged.
	 */
	private static final int DB_VERSION = 1;
	
	// Rows of the config table: 0 effect sound, 1 music and 2 vibration are on/off flags.
	private static final int CONFIG_TEXT_SPEED = 3;
	private static final int CONFIG_LANGUAGE = 4;		// 0 while not chosen yet
	/**
	 * Seeded as 0; updateWriteReview sets it to 1, and nothing here sets it back.
	 */
	private static final int CONFIG_REVIEW = 5;
	
	/**
	 * Also the highest seeded slot: onCreate inserts slots 0 to 2, so there are three ability
	 * rows.
	 */
	private static final int ABILITY_HANDS = 2;
	/**
	 * Episodes 0 to 6, one row each in the episode and story tables.
	 */
	private static final int EPISODE_COUNT = 7;
	/**
	 * Stages are numbered 1 to 5, so onCreate seeds 7 × 5 = 35 stage rows.
	 */
	private static final int STAGE_COUNT = 5;
	
	private static DataControl _sharedData = null;
	
	private SQLiteOpenHelper _helper = null;
	/**
	 * Non-null only between the first _getDb and _closeDatabase.
	 */
	private SQLiteDatabase _db = null;
	
	/**
	 * Creates the object only; the database file is not opened until the first query or update.
	 */
	public static DataControl shared(){
		if(_sharedData == null)
			_sharedData = new DataControl();
		return _sharedData;
	}
	
	/**
	 * SQLiteOpenHelper runs onCreate only when the database file does not exist yet, so the
	 * seeding below happens once per install.
	 */
	private static class DataHelper extends SQLiteOpenHelper {
		DataHelper(Context context){
			super(context, DB_NAME, null, DB_VERSION);
		}
		
		@Override
		public void onCreate(SQLiteDatabase db){
			db.execSQL("CREATE TABLE config (kind INTEGER PRIMARY KEY, value INTEGER)");
			db.execSQL("CREATE TABLE ability (slot INTEGER PRIMARY KEY, amount INTEGER)");
			db.execSQL("CREATE TABLE episode (symbol INTEGER PRIMARY KEY, opened INTEGER)");
			db.execSQL("CREATE TABLE stage (episode INTEGER, stage INTEGER, opened INTEGER, stageRank TEXT, goldKey INTEGER, PRIMARY KEY (episode, stage))");
			db.execSQL("CREATE TABLE story (episode INTEGER PRIMARY KEY, intro INTEGER, ending INTEGER)");
			
			// Index is the config kind. The three flags start on, text speed starts at 1, the
			// language starts at 0 (not chosen), and review starts at 0.
			int[] config = { 1, 1, 1, 1, 0, 0 };		// effect, music, vibration, text speed, language, review
			for(int kind = 0; kind < config.length; kind++)
				db.execSQL("INSERT INTO config (kind, value) VALUES (?, ?)", new Object[]{ kind, config[kind] });
			
			for(int slot = 0; slot <= ABILITY_HANDS; slot++)
				db.execSQL("INSERT INTO ability (slot, amount) VALUES (?, 0)", new Object[]{ slot });
			
			for(int i = 0; i < EPISODE_COUNT; i++){
				// i <= 2 opens episode symbols 0, 1 and 2 and closes 3 to 6. Each episode's stage
				// 1 is open, and its intro and ending flags start at 0.
				db.execSQL("INSERT INTO episode (symbol, opened) VALUES (?, ?)", new Object[]{ i, i <= 2 ? 1 : 0 });
				db.execSQL("INSERT INTO story (episode, intro, ending) VALUES (?, 0, 0)", new Object[]{ i });
				for(int stage = 1; stage <= STAGE_COUNT; stage++)
					db.execSQL("INSERT INTO stage (episode, stage, opened, stageRank, goldKey) VALUES (?, ?, ?, NULL, 0)", new Object[]{ i, stage, stage == 1 ? 1 : 0 });
			}
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		}
	}
	
	/**
	 * Reopens whenever _db is null or was closed. getWritableDatabase creates the file and runs
	 * onCreate on the first open.
	 */
	private SQLiteDatabase _getDb(){
		if(!getOpenDb()){
			_helper = new DataHelper(Main.getCon());
			_db = _helper.getWritableDatabase();
		}
		return _db;
	}
	
	// The first column of the first row as text, or null when there is no row.
	private String _query(String sql, int... args){
		// Binds are passed as strings. Because the key columns have INTEGER affinity, SQLite
		// converts the bound text to a number before comparing, so "3" matches kind 3.
		String[] selectionArgs = new String[args.length];
		for(int i = 0; i < args.length; i++)
			selectionArgs[i] = String.valueOf(args[i]);
		
		Cursor cursor = _getDb().rawQuery(sql, selectionArgs);
		try{
			// getString on an INTEGER column gives its digits, e.g. "1". A NULL column such as an
			// unset stageRank gives null, the same as no row.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}finally{
			// Runs even when getString throws, so no cursor is left open.
			cursor.close();
		}
	}
	
	/**
	 * An UPDATE whose WHERE matches no row changes nothing and reports nothing.
	 */
	private void _update(String sql, Object... bindArgs){
		_getDb().execSQL(sql, bindArgs);
	}
	
	private static int _toInt(String value){
		// Maps a missing row to 0. Text that is not a number would throw NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value);
	}
	
	/**
	 * True only for a stored 1. Kinds 0 to 2 are the on/off flags, and any other value or an
	 * unknown kind reads as false.
	 */
	public boolean isOnConfig(int n){
		return "1".equals(_query("SELECT value FROM config WHERE kind = ?", n));
	}
	
	public int getTextSpeed(){
		return _toInt(_query("SELECT value FROM config WHERE kind = ?", CONFIG_TEXT_SPEED));
	}
	
	public int getLanguageInfo(){
		return _toInt(_query("SELECT value FROM config WHERE kind = ?", CONFIG_LANGUAGE));
	}
	
	public void updateLanguageInfo(int language){
		_update("UPDATE config SET value = ? WHERE kind = ?", language, CONFIG_LANGUAGE);
	}
	
	public boolean isWriteReview(){
		return "1".equals(_query("SELECT value FROM config WHERE kind = ?", CONFIG_REVIEW));
	}
	
	public void updateWriteReview(){
		_update("UPDATE config SET value = 1 WHERE kind = ?", CONFIG_REVIEW);
	}
	
	/**
	 * Returns nothing: it writes slot 2's amount into GameInfo's ability info, or 0 when the row
	 * is missing.
	 */
	public void getAbilityCount(){
		GameInfo.shared().g_Ability.abilityHands = _toInt(_query("SELECT amount FROM ability WHERE slot = ?", ABILITY_HANDS));
	}
	
	public void updateAbilityCount(int slot, int count){
		// A slot outside the seeded 0 to 2 matches no row, so the count is not stored.
		_update("UPDATE ability SET amount = ? WHERE slot = ?", count, slot);
	}
	
	public boolean isOpenedEpisode(int symbol){
		// Keyed by stage-select symbol, not episode; GameInfo.changeEpisode maps one to the other.
		return "1".equals(_query("SELECT opened FROM episode WHERE symbol = ?", symbol));
	}
	
	public void updateOpenEpisode(int symbol){
		_update("UPDATE episode SET opened = 1 WHERE symbol = ?", symbol);
	}
	
	public void updateCloseEpisode(int symbol){
		_update("UPDATE episode SET opened = 0 WHERE symbol = ?", symbol);
	}
	
	public boolean isOpenedStage(int episode, int stage){
		return "1".equals(_query("SELECT opened FROM stage WHERE episode = ? AND stage = ?", episode, stage));
	}
	
	public String getStageRank(int episode, int stage){
		// Null both for a stage that has no rank yet (seeded NULL) and for a stage outside the
		// seeded rows.
		return _query("SELECT stageRank FROM stage WHERE episode = ? AND stage = ?", episode, stage);
	}
	
	public boolean isGetGoldKey1(int episode, int stage){
		return "1".equals(_query("SELECT goldKey FROM stage WHERE episode = ? AND stage = ?", episode, stage));
	}
	
	public boolean isOpenedIntro(int episode){
		return "1".equals(_query("SELECT intro FROM story WHERE episode = ?", episode));
	}
	
	public void updateOpenIntro(int episode){
		_update("UPDATE story SET intro = 1 WHERE episode = ?", episode);
	}
	
	public boolean isOpenedEnding(int episode){
		return "1".equals(_query("SELECT ending FROM story WHERE episode = ?", episode));
	}
	
	public boolean getOpenDb(){
		// False before the first query and after _closeDatabase.
		return _db != null && _db.isOpen();
	}
	
	public void _closeDatabase(){
		// Needs _helper set, that is, a query or update since the last close. Closing the helper
		// closes its database, and nulling both fields makes the next _getDb build a new helper.
		_helper.close();
		_helper = null;
		_db = null;
	}
}
