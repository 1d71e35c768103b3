/*
 * Holds the game's shared state in one lazily created singleton: settings, the current room,
 * ability counts, screen sizes, connection flags, purchase flags, game-server settings and banner
 * data. It also maps stage-select symbols to episodes, picks the text file for the chosen
 * language, and records the room before swapping scenes.
 */
package com.branofen.SingletonClasses;

import android.media.MediaPlayer;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.branofen.RoomBreak_EscapeNow.XMLInfo;

import java.io.File;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

// The game's shared state.
public class GameInfo {
	/**
	 * GameTest clears this field by reflection before each test, so every test starts from fresh
	 * defaults.
	 */
	private static GameInfo _sharedInfo = null;
	
	public static GameInfo shared(){
		if(_sharedInfo == null)
			_sharedInfo = new GameInfo();
		return _sharedInfo;
	}
	
	public static class SystemInfo {
		public int _gamePlayStart;
		public boolean isOnBgmSound;
		public boolean isOnEffectSound;
		public boolean isOnVibrator;
		public int textAniSpeed;
		public int language;			// 2 English, 3 Japanese, 4 Chinese
		public boolean isViewBanner;
		public boolean MainGamePos;
	}
	
	public static class RoomInfo {
		public int episode;
		public int stage;
		public MediaPlayer _nowAudioPlayer;
	}
	
	public static class AbilityInfo {
		public int abilityHands;
	}
	
	public SystemInfo g_System = new SystemInfo();
	public RoomInfo g_RoomInfo = new RoomInfo();
	public AbilityInfo g_Ability = new AbilityInfo();
	
	public CGSize g_WinSize;
	public CGSize g_DeviceGap;
	
	public boolean Armtest;
	public int isAirPlane;
	public boolean is3GConn;
	public boolean isWifiConn;
	public ZipResourceFile expansionFile;
	
	//결제
	public boolean episodeOpen4;
	public boolean episodeOpen5;
	public boolean episodeOpen6;
	public String ItemId;
	public int netSuccess;
	public boolean bExitGame;
	
	//게임 서버
	public String ServerIp = "127.0.0.1";
	public int ServerPort = 18401;
	public String encryptKey = "branofen";
	public int CurrProtocol;
	public boolean NetEnd;
	public int GameCer;
	public int GameSms;
	public int Price;
	public int Item_name;
	
	//배너
	public static final String kVersion = "version";
	public static final String kBannercnt = "bannercount";
	/**
	 * Column indices into an XMLInfo banner row; kVersion and kBannercnt are keys for its GetTag.
	 */
	public static final int kGamenum = 0;
	public static final int kBannerName = 1;
	public static final int kImageUrl = 2;
	public static final int kTargetUrl = 3;
	public final int Old = 0;
	public final int New = 1;
	public XMLInfo OldInfo = new XMLInfo();
	public XMLInfo NewInfo = new XMLInfo();
	public String XmlName = "/banner.xml";
	/**
	 * Built from XmlName when GameInfo is constructed, so changing XmlName later does not change
	 * this address.
	 */
	public String XmlDownloadUrl = "http://127.0.0.1:18402" + XmlName;
	public String imgSize = "";
	public int equalNum;
	public int BanncerCount;
	public String BannerName;
	public String mDownloadURL;
	public String mTargetUrl;
	public String fileName;
	public File file;
	
	// Symbols 0-6 on the stage select show episodes 0, 1, 6, 3, 2, 4, 5.
	static final int[] EPISODE_OF_SYMBOL = { 0, 1, 6, 3, 2, 4, 5 };
	
	public int changeEpisode(int symbol){
		// Example: symbol 2 gives episode 6. A symbol outside 0 to 6 throws
		// ArrayIndexOutOfBoundsException.
		return EPISODE_OF_SYMBOL[symbol];
	}
	
	public int reChangeEpisode(int episode){
		// Inverse of changeEpisode by linear search, e.g. episode 6 gives symbol 2; an episode not
		// in the table gives -1.
		for(int symbol = 0; symbol < EPISODE_OF_SYMBOL.length; symbol++)
			if(EPISODE_OF_SYMBOL[symbol] == episode)
				return symbol;
		return -1;
	}
	
	public String getOtherTextFileName(){
		// 3 and 4 pick the Japanese and Chinese files; every other value, including 2 and an unset
		// 0, falls back to English.
		switch(g_System.language){
		case 3:
			return "Text/text_ja.txt";
		case 4:
			return "Text/text_zh.txt";
		default:
			return "Text/text_en.txt";
		}
	}
	
	// The room and event scenes lie outside this code: a new scene stands for them.
	public void replacePlayGameScene(int episode, int stage){
		// The room is stored before the scene swap, so anything reading g_RoomInfo afterwards sees
		// the new episode and stage.
		g_RoomInfo.episode = episode;
		g_RoomInfo.stage = stage;
		CCDirector.sharedDirector().replaceScene(new CCScene());
	}
	
	public void replaceMainEventScene(boolean isPlayGame, int type, int episode, int stage){
		g_RoomInfo.episode = episode;
		g_RoomInfo.stage = stage;
		CCDirector.sharedDirector().replaceScene(new CCScene());
	}
}
