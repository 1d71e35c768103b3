/*
 * Builds and runs the episode and stage selection screen as a cocos2d layer. The constructor syncs
 * the opened-episode flags and schedules a loader that creates the sprites one group per frame.
 * After loading, touch handlers swipe between seven episode symbols, open one to reveal its stage
 * icons and movie buttons, and start a stage, an event scene or the title scene. Chains and gears
 * animate by scheduled selectors and follow the dragged symbol through _checkSymbolPosition. The
 * fields _selectedSymbol, _isStageSelectMode and _isPlayActions carry state between handlers, and
 * _Clear runs before every scene change.
 */
package com.branofen.StageSelect;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.MotionEvent;

import com.branofen.Database.DataControl;
import com.branofen.GameTitle.GameTitleScene;
import com.branofen.OtherAction.LoadingLayer;
import com.branofen.RoomBreak_EscapeNow.Main;
import com.branofen.SingletonClasses.AudioPlayer;
import com.branofen.SingletonClasses.DeviceCoordinate;
import com.branofen.SingletonClasses.GameInfo;
import com.branofen.SingletonClasses.LabelManager;
import com.branofen.SingletonClasses.MessageBox;
import com.branofen.SingletonClasses.SoundPlayer;
import com.metaps.Exchanger;

import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.ease.CCEaseIn;
import org.cocos2d.actions.ease.CCEaseOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCFadeOut;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCRepeat;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.actions.interval.CCSpawn;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class StageSelectLayer extends CCLayer{
	/**
	 * Re-entry guard for _loadStageSelectResource: it is set while one loading step runs and
	 * cleared at the end of each case, so each scheduled call performs at most one step.
	 */
	boolean bIsLoding;
	
	public static final String FONT_TYPE = "Font/DroidSans.ttf"; 
	/**
	 * Scaled through DeviceCoordinate.MJConvertPoint, so the value follows the device's coordinate
	 * conversion rather than raw pixels.
	 */
	public static final float FONT_SIZE = DeviceCoordinate.MJConvertPoint(10.f);
	
	/**
	 * The loading layer uses the higher z-order so it draws over every screen sprite while loading
	 * runs.
	 */
	public static final int zOrder_StageSelect = 0;
	public static final int zOrder_Loading = 1;
	
	public static final int LOCK_MAIN = 0;
	public static final int LOCK_LEFT = 1;
	public static final int LOCK_RIGHT = 2;
	public static final int MAX_LOCK_TYPE = 3;
	
	public static final int MAX_CHAIN_LIST = 3;
	public static final int CHAIN_LIST_1 = 0;
	public static final int CHAIN_LIST_2 = 1;
	public static final int CHAIN_LIST_3 = 2;
	
	/**
	 * Loading steps, advanced one per frame by _loadStageSelectResource in this numeric order;
	 * _menuLoadingStep starts at 0, which is MENU_LOADING_BG.
	 */
	public static final int MENU_LOADING_BG = 0;
	public static final int MENU_LOADING_CHAIN = 1;
	public static final int MENU_LOADING_GEAR = 2;
	public static final int MENU_LOADING_STAGE = 3;
	public static final int MENU_LOADING_EPISODE = 4;
	public static final int MENU_LOADING_COMPLETE = 5;
	int _menuLoadingStep;
	
	public static final int MAX_MAIN_GEAR = 3;
	public static final int MAIN_GEAR_1 = 0;
	public static final int MAIN_GEAR_2 = 1;
	public static final int MAIN_GEAR_3 = 2;
	
	/**
	 * Distance each door slides outward while the symbol opens, and the scale the doors and symbol
	 * grow to as they fade.
	 */
	public static final float SYMBOL_MOVE_LENGTH = DeviceCoordinate.MJConvertPoint(280.f);
	public static final float SYMBOL_OPEN_SCALE = 3.f;
	/**
	 * A dragged symbol must move this far from the window centre before the selection jumps to a
	 * neighbour. With a 480-wide window, the selected symbol has to pass x < 90 or x > 390.
	 */
	public static final int MAX_SYMBOL_MOVE = 150;
	/**
	 * Clamp for the upward drag step passed to chains and gears. MAX_CHAIN reuses it as the number
	 * of links per chain, which is also the wrap distance in _checkChainPosition.
	 */
	public static final int MAX_MOVE_LENGTH = 75;
	public static final int MAX_CHAIN = MAX_MOVE_LENGTH;
	
	/**
	 * Per-gear multipliers applied in _rotateGear; the alternating signs turn neighbouring gears
	 * in opposite directions.
	 */
	public static final float GEAR_SPEED_1 = 1.f;
	public static final float GEAR_SPEED_2 = -0.8f;
	public static final float GEAR_SPEED_3 = 1.2f;
	public static final float GEAR_SPEED_4 = -1.5f;
	
	/**
	 * CHAIN_SPEED_1 is also passed as the sprite scale in _createChains, so every chain link is
	 * built at scale 1.
	 */
	public static final int CHAIN_SPEED_1 = 1;
	public static final float CHAIN_SPEED_2 = -0.5f;
	public static final float CHAIN_SPEED_3 = -1.2f;
	public static final float CHAIN_SPEED_4 = -0.25f;
	
	/**
	 * Five stage icons per episode; MAX_STAGE + 2 gives the seven episode symbols, titles and door
	 * pairs.
	 */
	public static final int MAX_STAGE = 5;
	public static final int MAX_INFO_ARROW = 4;
	
	CCColorLayer _coverBg;
	CCSprite _movieBg;
	CCSprite _introP;
	CCSprite _introN;
	CCSprite _endingP;
	CCSprite _endingN;
	CCSprite _movieR;
	CCSprite _stageP;
	CCSprite _stageR;
	
	/**
	 * _touchPressedPoint is overwritten on every move event, so _touchMovingPoint holds the change
	 * since the previous event, not since the first touch.
	 */
	CGPoint _touchPressedPoint;
	CGPoint _touchMovingPoint;
	CGPoint _symbolPosition;
	CCSprite _backBtn;
	CCSprite _backBtnP;
	CCLabel _notificationLabel;
	
	//Episode가 열리지 않았을 때 문 Position
	CGPoint _symbolDoorPos[][] = new CGPoint[7][2];
	
	//스테이지별 최대 스테이지 값
	int _episodeMaxStage[] = new int[7];
	
	float _dragMoveLength;
	/**
	 * _selectedStage is 1-based (1..5); _selectedSymbol indexes _symbolList and stays within 0..6.
	 */
	int _selectedStage;
	int _selectedSymbol;
	
	/**
	 * _isStageSelectMode is true while an episode is open and its stage icons show.
	 * _isPressedEpisodeSymbol and _isDragedEpisodeSymbol track the current browsing touch.
	 */
	boolean _isStageSelectMode;
	boolean _isPressedEpisodeSymbol;
	boolean _isDragedEpisodeSymbol;
	boolean _isCheckSymbol;
	/**
	 * Selects between two sets of symbol and title art and decides whether symbol 6 gets doors;
	 * the constructor sets it true.
	 */
	boolean UpDateEpisode;
	/**
	 * While true, ccTouchesBegan rejects touches so the open, close and buy animations cannot be
	 * interrupted.
	 */
	boolean _isPlayActions;
	String _defaultNotification;
	
	LoadingLayer _loadingLayer;
	
	/**
	 * Three lists of MAX_CHAIN link sprites; the list index matches the angleList entry used to
	 * lay out and move that chain.
	 */
	ArrayList<ArrayList<CCSprite>> _chainList;
	ArrayList<ArrayList<CCSprite>> _lockList;
	ArrayList<CCSprite> _gearList;
	ArrayList<CCSprite> _titleList;
	ArrayList<CCSprite> _symbolList;
	ArrayList<ArrayList<CCSprite>> _doorList;
	ArrayList<CCSprite> _stageList;
	ArrayList<CCSprite> _stageLockList;
	/**
	 * Keyed by 1-based stage number, so showing another episode replaces the badge for the same
	 * stage slot.
	 */
	HashMap<Integer, CCSprite> _stageRankList;
	ArrayList<CCSprite> _stageRankBgList;
	ArrayList<CCSprite> _getGoldKeyBgList;
	ArrayList<CCSprite> _getGoldKeyList;
	ArrayList<CCSprite> _arrowLeft;
	ArrayList<CCSprite> _arrowRight;
	
	/**
	 * Rotation in degrees of each of the three chains, also used as the slope along which their
	 * links slide.
	 */
	float[] angleList = { 29.0f, -20.0f, -60.0f };
	
	/**
	 * Intro and ending buttons sit at design offsets 15 and 60 inside _movieBg, converted through
	 * DeviceCoordinate.convertPosition.
	 */
	public CGPoint MOVIE_INTRO_POS() { return DeviceCoordinate.shared().convertPosition(_movieBg, CGPoint.ccp(15,0), _introP,zOrder_StageSelect); }
	public CGPoint MOVIE_ENDING_POS() { return DeviceCoordinate.shared().convertPosition(_movieBg, CGPoint.ccp(60,0), _introP,zOrder_StageSelect); }
	
	/**
	 * An episode of -1 starts in browsing mode on symbol 0. Any other value reopens that symbol
	 * directly in stage-select mode, with its doors already hidden.
	 */
	public StageSelectLayer(int episode, boolean isReview) {
		GameInfo.shared().g_System._gamePlayStart = -1;
		
		if(episode != -1){
			_selectedSymbol = episode;
			_isStageSelectMode = true;
		}
		
		// Copies the GameInfo episodeOpen flags into DataControl: a true flag opens an unopened
		// episode, and the later false-flag blocks close an opened one. Symbol numbers 4, 5 and 6
		// are checked, but the updates go through GameInfo.reChangeEpisode.
		if(GameInfo.shared().episodeOpen4){
			if(!DataControl.shared().isOpenedEpisode(4))
				DataControl.shared().updateOpenEpisode(GameInfo.shared().reChangeEpisode(2));
		}
		
		if(GameInfo.shared().episodeOpen5){
			if(!DataControl.shared().isOpenedEpisode(5))
				DataControl.shared().updateOpenEpisode(GameInfo.shared().reChangeEpisode(4));
		}
		
		if(GameInfo.shared().episodeOpen6){
			if(!DataControl.shared().isOpenedEpisode(6))
				DataControl.shared().updateOpenEpisode(GameInfo.shared().reChangeEpisode(5));
		}
		if(!GameInfo.shared().episodeOpen4){
			if(DataControl.shared().isOpenedEpisode(4))
				DataControl.shared().updateCloseEpisode(GameInfo.shared().reChangeEpisode(2));
		}
		
		if(!GameInfo.shared().episodeOpen5){
			if(DataControl.shared().isOpenedEpisode(5))
				DataControl.shared().updateCloseEpisode(GameInfo.shared().reChangeEpisode(4));
		}
		
		if(!GameInfo.shared().episodeOpen6){
			if(DataControl.shared().isOpenedEpisode(6))
				DataControl.shared().updateCloseEpisode(GameInfo.shared().reChangeEpisode(5));
		}
		
		UpDateEpisode = true;
		
		// Only capacity hints; the lists start empty and are filled by the loading steps.
		_chainList = new ArrayList<ArrayList<CCSprite>>(100);
		_lockList = new ArrayList<ArrayList<CCSprite>>(MAX_STAGE + 2);
		_gearList = new ArrayList<CCSprite>(MAX_MAIN_GEAR);
		_titleList = new ArrayList<CCSprite>(MAX_STAGE + 2);
		_symbolList = new ArrayList<CCSprite>(MAX_STAGE + 2);
		_doorList = new ArrayList<ArrayList<CCSprite>>(MAX_STAGE + 2);
		_stageList = new ArrayList<CCSprite>(MAX_STAGE);
		_stageLockList = new ArrayList<CCSprite>(MAX_STAGE);
		_stageRankList = new HashMap<Integer, CCSprite>(MAX_STAGE);
		_stageRankBgList = new ArrayList<CCSprite>(MAX_STAGE);
		_getGoldKeyBgList = new ArrayList<CCSprite>(MAX_STAGE);
		_getGoldKeyList = new ArrayList<CCSprite>(MAX_STAGE);
		_arrowLeft = new ArrayList<CCSprite>(MAX_INFO_ARROW);
		_arrowRight = new ArrayList<CCSprite>(MAX_INFO_ARROW);
		

		_setMaxStage();
		
		// Runs every frame until the MENU_LOADING_COMPLETE step unschedules it.
		schedule("_loadStageSelectResource");
	}

	/**
	 * Spreading creation over frames lets the loading layer show progress between steps. The order
	 * matters because _createEpisodeSymbol calls _sortEpisodeSymbol, and the last step closes the
	 * loading layer created in the first.
	 */
	public void _loadStageSelectResource(float dt)
	{
		if(!bIsLoding){
			bIsLoding = true;
			switch (_menuLoadingStep) {
			case MENU_LOADING_BG:
				GameInfo.shared().g_System._gamePlayStart = -1;
				// The loading layer is created before the background so it is on screen while the
				// rest is built; it was given the selector name _completeLoading.
				_startLoading();
				_createBgSprite();
				_menuLoadingStep = MENU_LOADING_CHAIN;
				bIsLoding = false;
				break;
			case MENU_LOADING_CHAIN:
				_createChains();
				_menuLoadingStep = MENU_LOADING_GEAR;
				bIsLoding = false;
				break;
			
			case MENU_LOADING_GEAR:
				_createGear();
				_menuLoadingStep = MENU_LOADING_STAGE;
				bIsLoding = false;
				break;
			case MENU_LOADING_STAGE:
				_createStageIcon();
				_menuLoadingStep = MENU_LOADING_EPISODE;
				bIsLoding = false;
				break;
			case MENU_LOADING_EPISODE:
				_createEpisodeSymbol();
				_createEpisodeTitle();
				_createArrow();
				_createNotification();
				_menuLoadingStep = MENU_LOADING_COMPLETE;
				bIsLoding = false;
				break;
			case MENU_LOADING_COMPLETE:
				// Once every group exists, the loader stops itself and starts gameExit polling,
				// with the exit flag cleared first so an earlier request is not acted on.
				_loadingLayer.closeLoading();
				GameInfo.shared().g_System.MainGamePos = true;
				unschedule("_loadStageSelectResource");
				
				GameInfo.shared().bExitGame = false;
				schedule("gameExit");
				bIsLoding = false;//중복방지
				
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Runs after loading, while g_RoomInfo still holds the stage just played. Returning from stage
	 * 2 without a review shows the rating prompt. Returning from stage 5 of the episode before a
	 * still-closed episode 4, 5 or 6 offers that episode for purchase, with Episode_Buy as the
	 * callback.
	 */
	private void _checkIsWriteReview(){
		String sTitle = "";
		if(DataControl.shared().isWriteReview() == false && GameInfo.shared().g_RoomInfo.stage == 2){
			sTitle = LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/DEMAND_RATING");
			
			MessageBox.shared().showMessageBox2(sTitle, this, "rating");
		}else{
			if(!DataControl.shared().isOpenedEpisode(4) && GameInfo.shared().g_RoomInfo.episode == GameInfo.shared().changeEpisode(3) && GameInfo.shared().g_RoomInfo.stage  == 5)
			{
				GameInfo.shared().ItemId = "20120713011";
				sTitle = LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/BUYITEM8");
				MessageBox.shared().showMessageBox5(sTitle,this,"Episode_Buy");
			}
			else if(!DataControl.shared().isOpenedEpisode(5) && GameInfo.shared().g_RoomInfo.episode == GameInfo.shared().changeEpisode(4) && GameInfo.shared().g_RoomInfo.stage  == 5)
			{
				GameInfo.shared().ItemId = "20120713012";
				sTitle = LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/BUYITEM8");
				MessageBox.shared().showMessageBox5(sTitle,this,"Episode_Buy");
			}
			else if(!DataControl.shared().isOpenedEpisode(6) && GameInfo.shared().g_RoomInfo.episode == GameInfo.shared().changeEpisode(5) && GameInfo.shared().g_RoomInfo.stage  == 5)
			{
				GameInfo.shared().ItemId = "20120713013";
				sTitle = LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/BUYITEM8");
				MessageBox.shared().showMessageBox5(sTitle,this,"Episode_Buy");
			}
		}
	}
	
	/**
	 * Opens the store page through an ACTION_VIEW intent on Main's context and records the review.
	 * It also adds one to abilityHands and saves the new count under ability index 2.
	 */
	public void rating(){
		Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.branofen.RoomBreak_EscapeNow"));
		Main.getCon().startActivity(i);
		DataControl.shared().updateWriteReview();
		
		GameInfo.shared().g_Ability.abilityHands++;
		DataControl.shared().updateAbilityCount(2, GameInfo.shared().g_Ability.abilityHands);
	}
	
	/**
	 * The loading layer is kept in _loadingLayer so the COMPLETE step can close it and
	 * _completeLoading can release it.
	 */
	private void _startLoading(){
		_loadingLayer = new LoadingLayer(this, "_completeLoading");
		addChild(_loadingLayer, zOrder_Loading);
		_loadingLayer.startLoading();
	}
	
	/**
	 * Touch is enabled only here, after every sprite exists. Arrow hints start only in browsing
	 * mode. _checkIsWriteReview must run before g_RoomInfo.stage is reset to 0, because it reads
	 * that value.
	 */
	public void _completeLoading(){
		setIsTouchEnabled(true);
		_startDefaultChainAnimation();
		_startDefaultGearAnimation();
		if(_isStageSelectMode == false)
			_checkViewArrow();
		schedule("_checkChainPosition");
		GameInfo.shared().g_System._gamePlayStart = 0;
		
		_loadingLayer.cleanup();
		_loadingLayer = null;
		
		_checkIsWriteReview();
		
		GameInfo.shared().g_RoomInfo.stage = 0;
	}
	
	/**
	 * Stage counts per symbol index: symbol 0 has one stage, every other symbol has five. Callers
	 * index this table sometimes with _selectedSymbol and sometimes with GameInfo.changeEpisode of
	 * it.
	 */
	private void _setMaxStage(){
		_episodeMaxStage[0] = 1;
		
		_episodeMaxStage[1] = 5;
		_episodeMaxStage[2] = 5;
		_episodeMaxStage[3] = 5;
		_episodeMaxStage[4] = 5;
		_episodeMaxStage[5] = 5;
		_episodeMaxStage[6] = 5;
	}
	
	private void _createBgSprite(){
		//BG
		CCSprite bgGear1 = CCSprite.sprite("main_gear_bg1.png");
		addChild(bgGear1, zOrder_StageSelect);		
		bgGear1.setPosition(DeviceCoordinate.shared().convertPosition(null, CGPoint.ccp(9,86), bgGear1,zOrder_StageSelect));
		
		//Back button
		_backBtn = CCSprite.sprite("main_back.png");
        addChild(_backBtn,zOrder_StageSelect);
		// Places the back button in the top-right corner, inset by half its size plus 10 converted
		// units on each axis.
		_backBtn.setPosition(CGPoint.ccp(GameInfo.shared().g_WinSize.width - _backBtn.getContentSizeRef().width/2 - DeviceCoordinate.MJConvertPoint(10),
				GameInfo.shared().g_WinSize.height - _backBtn.getContentSizeRef().height/2 - DeviceCoordinate.MJConvertPoint(10)));
		
		// The pressed image sits on the same spot and stays hidden; runSpriteHandleActions on
		// _backBtn swaps between the two.
		_backBtnP = CCSprite.sprite("main_back_p.png");
        addChild(_backBtnP,zOrder_StageSelect);
        _backBtnP.setPosition(_backBtn.getPositionRef());
        _backBtnP.setVisible(false);
        
        bgGear1.setScale(1.6f);
	}
	
	private void _createNotification(){

		// The default text is the first line of the SELECT_EPISODE entry in the text file;
		// _returnDefaultNotification restores it later.
		_setDefaultNotification(LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/SELECT_EPISODE"));
		
		// Releases any earlier label before a new one is made, so a repeated call does not leave
		// two labels on screen.
		if(_notificationLabel != null) {_notificationLabel._Clear(); }
		_notificationLabel = CCLabel.makeLabel(_defaultNotification, FONT_TYPE, DeviceCoordinate.MJConvertPoint(11.f));
		addChild(_notificationLabel,zOrder_StageSelect);
		_notificationLabel.setPosition(CGPoint.ccp(GameInfo.shared().g_WinSize.width/2, DeviceCoordinate.MJConvertPoint(11)));
		
		// In stage-select mode the label is hidden until _completeCloseEpisode shows it again.
		if(_isStageSelectMode)
			_notificationLabel.setVisible(false);
	}
	
	/**
	 * Keeps only the text before the first newline: "A\nB" becomes "A". A newline at index 0 fails
	 * the > 0 test, so that string is kept whole.
	 */
	private void _setDefaultNotification(String notification){
		if(notification.indexOf("\n") > 0)
			notification = notification.substring(0, notification.indexOf("\n"));
		if(_defaultNotification != null) _defaultNotification = null;
		_defaultNotification = notification;
	}
	
	/**
	 * Applies the same first-line cut as _setDefaultNotification, but only changes the label and
	 * leaves the stored default alone.
	 */
	private void _updateNotification(String notification){
		
		if(notification.indexOf("\n") > 0)
			notification = notification.substring(0, notification.indexOf("\n"));
		
		_notificationLabel.setString(notification);
	}

	public void _returnDefaultNotification()
	{
		_notificationLabel.setString(_defaultNotification);
	}
	
	/**
	 * The first entry into stage 1 of any symbol other than 0 plays the intro event scene, with
	 * isPlayGame true, and marks the intro opened. Every other case starts the stage directly.
	 */
	private void _checkIntro(){
		
		
		if(_selectedSymbol != 0 && _selectedStage == 1 && !DataControl.shared().isOpenedIntro(GameInfo.shared().changeEpisode(_selectedSymbol))){
			_playEventScene(true, 0, GameInfo.shared().changeEpisode(_selectedSymbol), _selectedStage);	
			DataControl.shared().updateOpenIntro(GameInfo.shared().changeEpisode(_selectedSymbol));	
		}else
			_playGame();
	}
	
	/**
	 * _Clear tears the layer down before GameInfo replaces the scene. _isPlayActions is set so no
	 * late touch is acted on.
	 */
	private void _playEventScene(boolean isPlayGame, int type, int episode, int stage) {
		_Clear();
		_isPlayActions = true;
		GameInfo.shared().replaceMainEventScene(isPlayGame, type, episode, stage);
	}
	
	private void _playGame(){
		_Clear();
		GameInfo.shared().replacePlayGameScene(GameInfo.shared().changeEpisode(_selectedSymbol),_selectedStage);
	}
	
	private void _replaceTitle(){
		_Clear();
		CCScene title = new GameTitleScene();
		CCDirector.sharedDirector().replaceScene(title);
		SoundPlayer.sharedSound().playSoundWithFile("snd_f19");
	}
	
	/**
	 * Four arrows per side at design positions, drawn inward to outward; the left set is mirrored.
	 * They rest at opacity 50 in browsing mode and 0 in stage mode.
	 */
	private void _createArrow(){
		CGPoint [] leftPos = { CGPoint.ccp(60, 112), CGPoint.ccp(48,112), CGPoint.ccp(24,112), CGPoint.ccp(12,112) };
		CGPoint [] rightPos = { CGPoint.ccp(300, 112), CGPoint.ccp(312,112), CGPoint.ccp(336,112), CGPoint.ccp(348,112) };
		
		for(int i = 0;i < MAX_INFO_ARROW;i++) {
			CCSprite arrowL = CCSprite.sprite("main_arrow.png");
			addChild(arrowL, zOrder_StageSelect);
			_arrowLeft.add(arrowL);
			arrowL.setPosition(DeviceCoordinate.shared().convertPosition(null, leftPos[i], arrowL, zOrder_StageSelect));
			arrowL.setFlipX(true);	
			arrowL.setScale(1.6f);
			if(_isStageSelectMode)
				arrowL.setOpacity(0);
			else arrowL.setOpacity(50);
			CCSprite arrowR = CCSprite.sprite("main_arrow.png");
			addChild(arrowR, zOrder_StageSelect);
			_arrowRight.add(arrowR);
			arrowR.setPosition(DeviceCoordinate.shared().convertPosition(null, rightPos[i],arrowR, zOrder_StageSelect));
			arrowR.setScale(1.6f);
			if(_isStageSelectMode)
				arrowR.setOpacity(0);
			else arrowR.setOpacity(50);
		}
	}
	
	/**
	 * Stops both pulse schedules and fades every arrow to invisible over 0.3 s, used when an
	 * episode opens.
	 */
	private void _hideArrowInfo(){
		_stopLeftArrowAction();
		_stopRightArrowAction();
		
		for(int i = 0;i < _arrowLeft.size(); i++)
		{
			CCSprite arrow = _arrowLeft.get(i);
			CCFadeTo action = CCFadeTo.action(0.3f,0);
			arrow.runAction(action);
		}
		
		for(int i = 0;i < _arrowRight.size(); i++)
		{
			CCSprite arrow = _arrowRight.get(i);
			CCFadeTo action = CCFadeTo.action(0.3f,0);
			arrow.runAction(action);
		}
	}
	
	/**
	 * Traced by symbol index: 1 to 5 pulse both arrow sets, 6 pulses only the right set, and 0
	 * pulses only the left set. Both stop calls run first so a set that is not restarted is faded
	 * out.
	 */
	private void _checkViewArrow(){
		_stopLeftArrowAction();
		_stopRightArrowAction();
		
		if(_selectedSymbol != 0 && _selectedSymbol < 6){
			_startLeftArrowAction();
			_startRightArrowAction();
		}else if(_selectedSymbol != 0){
			_startRightArrowAction();
			_stopLeftArrowAction();
		}else if(_selectedSymbol < 6){
			_startLeftArrowAction();
			_stopRightArrowAction();
		}else{
			_stopLeftArrowAction();
			_stopRightArrowAction();
		}
	}
	
	/**
	 * Pulses the left arrows every 1.5 s, which leaves room for the 0.9 s wave in _runArrowAction.
	 */
	private void _startLeftArrowAction(){
		schedule("_runLeftArrowAction",1.5f);
	}
	
	public void _runLeftArrowAction(float dt)
	{
		_runArrowAction(_arrowLeft);
	}

	private void _stopLeftArrowAction(){
		unschedule("_runLeftArrowAction");
		_stopArrowAction(_arrowLeft);
	}
	
	private void _startRightArrowAction(){
		schedule("_runRightArrowAction",1.5f);
	}
	
	public void _runRightArrowAction(float dt)
	{
		_runArrowAction(_arrowRight);
	}
	
	private void _stopRightArrowAction(){
		unschedule("_runRightArrowAction");
		_stopArrowAction(_arrowRight);
		
	}
	
	/**
	 * Stops running fades, then starts a wave: arrow i waits 0.1·i s, fades to 200 over 0.3 s,
	 * then back to 50 over 0.3 s. The fourth arrow starts at 0.3 s and settles at 0.9 s.
	 */
	private void _runArrowAction(ArrayList<CCSprite> aList){
		if(aList != null){
			_stopArrowAction(aList);
			
			float delay = 0;
			float increase = 0.1f;
			for(int i = 0;i < aList.size(); i++)
			{
				CCSprite arrow = aList.get(i);
				CCDelayTime action1 = CCDelayTime.action_3(delay);
				CCFadeTo action2 = CCFadeTo.action(0.3f,200);
				CCFadeTo action3 = CCFadeTo.action(0.3f,50);
				CCAction allActions = CCSequence.actions(action1, action2, action3);
				arrow.runAction(allActions);
				
				delay += increase;
			}
		}
	}
	
	/**
	 * Stops all actions on each arrow and fades it to 0 over 0.3 s, so stopped sets end hidden.
	 */
	private void _stopArrowAction(ArrayList<CCSprite> aList){
		if(aList != null){
			for(int i = 0;i < aList.size(); i++)
			{
				CCSprite arrow = aList.get(i);
				
				arrow.stopAllActions();
				CCFadeTo action3 = CCFadeTo.action(0.3f,0);
				arrow.runAction(action3);

			}
		}
	}
	
	/**
	 * Builds three chains in angleList order. The second and third start at the window's top edge,
	 * the first at design height 160.
	 */
	private void _createChains(){
		_createChain(CHAIN_SPEED_1, angleList[0],CGPoint.ccp(0,160));
		_createChain(CHAIN_SPEED_1, angleList[1],CGPoint.ccp(96,GameInfo.shared().g_WinSize.height));
		_createChain(CHAIN_SPEED_1, angleList[2],CGPoint.ccp(8,GameInfo.shared().g_WinSize.height));
	}
	
	/**
	 * Lays links along the chain's angle. Each link advances width − under = width·cos(angle) in x
	 * and width·sin(angle) in y, with 3.14 used for pi. For width 20 at 29°, each step is about
	 * 17.5 across and 9.7 up.
	 */
	private void _createChain(float chScale, float angle ,CGPoint pos){
		ArrayList<CCSprite> chList = new ArrayList<CCSprite>(MAX_CHAIN);
		
		for(int i = 0;i < MAX_CHAIN;i++)
		{
			
			CCSprite chain = CCSprite.sprite("main_chain.png");
	        addChild(chain,zOrder_StageSelect);
	        chList.add(chain);
	        chain.setScale(chScale);
	        CGSize cSize = CGSize.make(chain.getContentSizeRef().width*chScale, chain.getContentSizeRef().height*chScale);
	        
	        float under = (float) (cSize.width-((cSize.width)*Math.cos(angle*3.14/180.0)));
	        float height = (float) ((cSize.width)*Math.sin(angle*3.14/180.0));
	        chain.setPosition(DeviceCoordinate.shared().convertPosition(null, 
	        		CGPoint.ccp(pos.x+(i*cSize.width)-i*under
	        				, pos.y+(i*height))
	        				, chain,zOrder_StageSelect));
	        	        
	        chain.setRotation(angle);
		}
		
		// The list's position in _chainList must match its angleList index, because _moveChain and
		// _checkChainPosition look up the angle by that index.
		_chainList.add(chList);
	}
	
	/**
	 * Unscheduling first keeps the selector from being scheduled twice when start is called again,
	 * for example from _completeSortEpisodeSymbol.
	 */
	private void _startDefaultChainAnimation(){
		_stopDefaultChainAnimation();
		schedule("_runDefaultChainAnimation");
	}
	
	private void _stopDefaultChainAnimation(){
		unschedule("_runDefaultChainAnimation");
		
	}
	
	/**
	 * Idle drift: every frame each chain slides 0.1 units, scaled by its speed in _moveChain.
	 */
	public void _runDefaultChainAnimation(float dt){
		for(int i = 0;i < MAX_CHAIN_LIST;i++)
		{			
			_moveChain(i, 0.1f);
		}
	}
	
	/**
	 * Slides every link by dx = moveLength·speed and subtracts dx·tan(angle) from y, so links move
	 * along their own slope. Chain 1 idles at speed −0.5: dx = −0.05, tan(−20°) ≈ −0.364, so y
	 * rises by about 0.018 per frame.
	 */
	private void _moveChain(int chNum, float moveLength){
		ArrayList<CCSprite> cList = _chainList.get(chNum);
		
		switch(chNum){
		case CHAIN_LIST_1:
			moveLength *= CHAIN_SPEED_1;
			break;
		case CHAIN_LIST_2:
			moveLength *= CHAIN_SPEED_2;
			break;
		case CHAIN_LIST_3:
			moveLength *= CHAIN_SPEED_3;
			break;
		}
		
		for(int i = 0;i < cList.size();i++)
		{
			CCSprite chain = cList.get(i);
			float chX = moveLength;
			float chY = (float) (moveLength*Math.tan(angleList[chNum]*3.14/180.0));
			
			
			CGPoint cgp = chain.getPositionRef();
			cgp.x += chX;
			cgp.y -= chY;
			
			chain.setPosition(cgp);
		}
	}
	
	/**
	 * Wraps links that leave the window by one full chain length, so each chain looks endless. A
	 * link past the right edge moves back MAX_CHAIN·(width − under) and up MAX_CHAIN·height, and a
	 * link past the left edge moves the other way. under and height come from the first link's
	 * content size.
	 */
	public void _checkChainPosition(float dt)
	{	
		for(int i = 0;i < _chainList.size(); i++){
			ArrayList<CCSprite> cList = _chainList.get(i);
			
			CCSprite chainSprite = cList.get(0);
			CGSize cgs = chainSprite.getContentSizeRef();
			float under = (float) (cgs.width-(cgs.width*Math.cos(angleList[i]*3.14/180.0)));
	        float height = (float) (cgs.width*Math.sin(angleList[i]*3.14/180.0));
			
			for(int j = 0;j < cList.size();j++){
				CCSprite chain = cList.get(j);
				cgs = chain.getContentSizeRef();
				CGPoint cgp = chain.getPositionRef();

				if(cgp.x - cgs.width > GameInfo.shared().g_WinSize.width){
					
					cgp.x = cgp.x-MAX_CHAIN*cgs.width+MAX_CHAIN*under;
					cgp.y += MAX_CHAIN*height;	
					chain.setPosition(cgp);
				}else if(cgp.x + cgs.width < 0){
					cgp.x = cgp.x+MAX_CHAIN*cgs.width-MAX_CHAIN*under;
					cgp.y -= MAX_CHAIN*height;		
					chain.setPosition(cgp);
				}
			}
		}		
	}
	
	/**
	 * Values above MAX_MOVE_LENGTH are cut to 75; negative values pass through unchanged.
	 */
	private void _moveChainList(float moveLength){		
		if(moveLength > MAX_MOVE_LENGTH)
			moveLength = MAX_MOVE_LENGTH;
		
		for(int i = 0;i < _chainList.size(); i++)
		{
			_moveChain(i, moveLength);
		}
	}
	
	
	/**
	 * Three gears at design positions, each scaled 1.6 and stored in _gearList by MAIN_GEAR index
	 * for _rotateGear.
	 */
	private void _createGear(){
		String [] name = { "main_gear_1.png", "main_gear_2.png", "main_gear_3.png" };
		CGPoint [] pos = { CGPoint.ccp(32.8f,140), CGPoint.ccp(60.8f,172) ,CGPoint.ccp(27.2f,179.2f) };
		

		for(int i = 0;i < MAX_MAIN_GEAR;i++)
		{
			CCSprite gear = CCSprite.sprite(name[i]);
	        addChild(gear,zOrder_StageSelect);
	        _gearList.add(gear);
	        gear.setPosition(DeviceCoordinate.shared().convertPosition(null, pos[i], gear,zOrder_StageSelect));
	        gear.setScale(1.6f);
		}
	}
	
	private void _startDefaultGearAnimation(){
		_stopDefaultGearAnimation();
		schedule("_runDefaultGearAnimation");
	}
	
	private void _stopDefaultGearAnimation(){
		unschedule("_runDefaultGearAnimation");
		
	}
	
	/**
	 * Idle spin: every frame each gear turns 0.1 degrees times its speed.
	 */
	public void _runDefaultGearAnimation(float dt){
		for(int i = 0;i < MAX_MAIN_GEAR;i++)
		{			
			_rotateGear(i, 0.1f);
		}
	}
	
	/**
	 * An index outside the three MAIN_GEAR values keeps the angle unscaled.
	 */
	private void _rotateGear(int gearNum, float angle){
		
		switch(gearNum){
		case MAIN_GEAR_1:
			angle *= GEAR_SPEED_1;
			break;
		case MAIN_GEAR_2:
			angle *= GEAR_SPEED_2;
			break;
		case MAIN_GEAR_3:
			angle *= GEAR_SPEED_3;
			break;
		}
		
		CCSprite gear = _gearList.get(gearNum);
		gear.setRotation(gear.getRotation()+angle);
	}
	
	/**
	 * Turns every gear by the drag distance through the same 75 clamp as _moveChainList, so chains
	 * and gears stay in step.
	 */
	private void _rotateGearList(float moveLength){
		
		if(moveLength > MAX_MOVE_LENGTH)
			moveLength = MAX_MOVE_LENGTH;
		
		for(int i = 0;i < _gearList.size() ; i++)
		{
			_rotateGear(i,moveLength);
		}
	}
	
	/**
	 * Creates seven symbols one window width apart, each with two door children stacked by
	 * isOnRightDoor. In stage-select mode the selected symbol and its doors start invisible
	 * because they are shown as already open. Door offsets are stored in _symbolDoorPos for
	 * _closeEpisodeSymbol.
	 */
	private void _createEpisodeSymbol(){
		
		String [] symbolName = null;
		if(UpDateEpisode)												//새로운 에피소드
			symbolName = new String[] { "main_ep0_1.png", "main_ep1_1.png", "main_ep6_1.png", "main_ep2_1.png", "main_ep3_1.png" ,"main_ep4_1.png" ,"main_ep5_1.png"};
		else 				
			symbolName = new String[] { "main_ep0_1.png", "main_ep1_1.png", "main_ep6_1.png", "main_ep2_1.png", "main_ep3_1.png" ,"main_ep4_1.png" ,"main_ep6.png"};			
		
		String [][] doorName = new String[][] { {"main_ep0_2.png", "main_ep0_3.png"}, 
												{"main_ep1_2.png", "main_ep1_3.png"}, 
												{"main_ep6_2.png", "main_ep6_3.png"}, 
												{"main_ep2_2.png", "main_ep2_3.png"},
												{"main_ep3_2.png", "main_ep3_3.png"},
												{"main_ep4_2.png", "main_ep4_3.png"},
												{"main_ep5_2.png", "main_ep5_3.png"} };
		
		CGPoint [][] pos = new CGPoint[][] { {CGPoint.ccp(-3,9), CGPoint.ccp(45,9)}, 	
				   						 	 {CGPoint.ccp(0,8.5f), CGPoint.ccp(39.5f,10)}, 
				   						 	 {CGPoint.ccp(0,7), CGPoint.ccp(59,7)}, 
				   						 	 {CGPoint.ccp(7,13), CGPoint.ccp(55.5f,15)},
				   						 	 {CGPoint.ccp(0,0), CGPoint.ccp(46,0)},
				   						 	 {CGPoint.ccp(10.5f,9), CGPoint.ccp(47,9)},
				   						 	 {CGPoint.ccp(-5,-11.5f), CGPoint.ccp(39.5f,-12.5f)} };
		
		

		// Entry 4 is left false, so for symbol 4 the left door is drawn over the right; every
		// other symbol draws the right door on top.
		boolean [] isOnRightDoor = new boolean[MAX_STAGE + 2]; 
		isOnRightDoor[0] = 	isOnRightDoor[1] = isOnRightDoor[2] = isOnRightDoor[3] = isOnRightDoor[5] = isOnRightDoor[6] = true;
		
		for(int i = 0;i < MAX_STAGE + 2;i++)
		{		

			String fileName = symbolName[i];
			
			CCSprite symbol = CCSprite.sprite(fileName);
	        addChild(symbol,zOrder_StageSelect);
	        _symbolList.add(symbol);
	        // x = w/2 + (i − selected)·w, so the selected symbol is centred. With w = 480 and
	        // symbol 2 selected, symbol 0 is at −720 and symbol 2 at 240.
	        symbol.setPosition(CGPoint.ccp(GameInfo.shared().g_WinSize.width/2 + (i-_selectedSymbol)*GameInfo.shared().g_WinSize.width, GameInfo.shared().g_WinSize.height/2));
	        symbol.setScale(1.6f);

	        if(UpDateEpisode)
	        {
			int leftZOrder = 0, rightZOrder = 0;
			if(isOnRightDoor[i]) {
				leftZOrder = 1;
				rightZOrder = 2;
			}else{
				leftZOrder = 2;
				rightZOrder = 1;
			}
			
			CCSprite doorL = CCSprite.sprite(doorName[i][0]);
			symbol.addChild(doorL, leftZOrder);
			doorL.setPosition(DeviceCoordinate.shared().convertPosition(symbol, pos[i][0], doorL,zOrder_StageSelect));
			
			CCSprite doorR = CCSprite.sprite(doorName[i][1]);
			symbol.addChild(doorR, rightZOrder);
			doorR.setPosition(DeviceCoordinate.shared().convertPosition(symbol, pos[i][1], doorR,zOrder_StageSelect));

			ArrayList<CCSprite> arrayObject = new ArrayList<CCSprite>();
			arrayObject.add(doorL);
			arrayObject.add(doorR);
			_doorList.add(arrayObject);
			
			if(_isStageSelectMode && _selectedSymbol == i) {
				symbol.setOpacity(0);
				doorL.setOpacity(0);
				doorR.setOpacity(0);
			}
			
			// Closed episodes other than symbol 0 are tinted grey 120 on the symbol and both
			// doors; NetWorking resets the tint to white after a purchase.
			if(i != 0 && !DataControl.shared().isOpenedEpisode(i)) {

				symbol.setColor(ccColor3B.ccc3(120, 120, 120));
				doorL.setColor(ccColor3B.ccc3(120, 120, 120));	
				doorR.setColor(ccColor3B.ccc3(120, 120, 120));
				
			}
			
			_symbolDoorPos[i][0] = pos[i][0];
			_symbolDoorPos[i][1] = pos[i][1];
	        }
	        else
	        {
	        	// In this branch symbol 6 gets no doors, so _doorList then holds only six entries,
	        	// for symbols 0 to 5.
	        	if(i!= 6)
	        	{
	        		int leftZOrder = 0, rightZOrder = 0;
	    			if(isOnRightDoor[i]) {
	    				leftZOrder = 1;
	    				rightZOrder = 2;
	    			}else{
	    				leftZOrder = 2;
	    				rightZOrder = 1;
	    			}
	    			
	    			CCSprite doorL = CCSprite.sprite(doorName[i][0]);
	    			symbol.addChild(doorL, leftZOrder);
	    			doorL.setPosition(DeviceCoordinate.shared().convertPosition(symbol, pos[i][0], doorL,zOrder_StageSelect));
	    			
	    			CCSprite doorR = CCSprite.sprite(doorName[i][1]);
	    			symbol.addChild(doorR, rightZOrder);
	    			doorR.setPosition(DeviceCoordinate.shared().convertPosition(symbol, pos[i][1], doorR,zOrder_StageSelect));

	    			ArrayList<CCSprite> arrayObject = new ArrayList<CCSprite>();
	    			arrayObject.add(doorL);
	    			arrayObject.add(doorR);
	    			_doorList.add(arrayObject);
	    			
	    			if(_isStageSelectMode && _selectedSymbol == i) {
	    				symbol.setOpacity(0);
	    				doorL.setOpacity(0);
	    				doorR.setOpacity(0);
	    			}
	    			
	    			if(i != 0 && !DataControl.shared().isOpenedEpisode(i) && i < 6) {

	    				symbol.setColor(ccColor3B.ccc3(120, 120, 120));
	    				doorL.setColor(ccColor3B.ccc3(120, 120, 120));	
	    				doorR.setColor(ccColor3B.ccc3(120, 120, 120));
	    				
	    			}
	    			_symbolDoorPos[i][0] = pos[i][0];
	    			_symbolDoorPos[i][1] = pos[i][1];
	        	}
	        }
	        
	        
			
		}
		
		// Moves every symbol to its slot and starts position tracking, so chains and gears follow
		// the first arrangement.
		_sortEpisodeSymbol();
	}
	
	/**
	 * Shakes a locked symbol 2 units left and back several times and plays the locked sound.
	 */
	private void _lockEpisodeAction(int episode){
		CCSprite symbol = _symbolList.get(episode);
		CCMoveTo action1 = CCMoveTo.action(0.05f,CGPoint.ccp(symbol.getPosition().x -2,symbol.getPosition().y));
		CCMoveTo action2 = CCMoveTo.action(0.05f,symbol.getPosition());
		CCRepeat action3 = CCRepeat.action(CCSequence.actions(action1, action2),3);
		CCAction allActions = CCSequence.actions(action1, action2, action3);
		symbol.runAction(allActions);
		SoundPlayer.sharedSound().playSoundWithFile("snd_f20");
	}
	
	/**
	 * Clears the busy flag and records the current symbol as opened in DataControl.
	 */
	public void _completeDistroyEpisodeLock(){
		_isPlayActions = false;
		DataControl.shared().updateOpenEpisode(_selectedSymbol);
	}
	
	/**
	 * Shifts all symbols by the drag delta. Once the selected one passes MAX_SYMBOL_MOVE from
	 * centre, the selection steps to the neighbour, clamped to 0..6. Clearing
	 * _isPressedEpisodeSymbol makes ccTouchesMoved ignore the rest of that touch, so one drag
	 * changes the selection by at most one.
	 */
	private void _moveEpisodeSymbol(float moveLength){
		for(int i = 0;i < _symbolList.size();i++) {
			CCSprite symbol = _symbolList.get(i);
			symbol.setPosition(CGPoint.ccp(symbol.getPositionRef().x+moveLength, symbol.getPositionRef().y));
		}
		
		CCSprite select = _symbolList.get(_selectedSymbol);
		// Dragging left lowers the selected symbol's x and so advances to the next index; dragging
		// right goes back.
		if(select.getPositionRef().x < GameInfo.shared().g_WinSize.width/2-MAX_SYMBOL_MOVE) {
			if(_selectedSymbol < 6)
				_selectedSymbol++;
			
			_isPressedEpisodeSymbol = false;
			_sortEpisodeSymbol();
			_runEpisodeTitleAction(_selectedSymbol);
			_checkViewArrow();
			SoundPlayer.sharedSound().playSoundWithFile("snd_f25");
		}else if(select.getPositionRef().x > GameInfo.shared().g_WinSize.width/2 + MAX_SYMBOL_MOVE) {
			if(_selectedSymbol > 0)
				_selectedSymbol--;
			
			_isPressedEpisodeSymbol = false;
			_sortEpisodeSymbol();
			_runEpisodeTitleAction(_selectedSymbol);
			_checkViewArrow();
			SoundPlayer.sharedSound().playSoundWithFile("snd_f25");
		}
	}
	
	/**
	 * Eases each symbol over 0.5 s to centre + (i − selected)·width. All moves last the same time,
	 * so only the last symbol carries the _completeSortEpisodeSymbol callback. Position tracking
	 * starts so chains and gears follow the slide.
	 */
	private void _sortEpisodeSymbol(){
		for(int i = 0;i < _symbolList.size();i++) {
			CCSprite symbol = _symbolList.get(i);
			CGPoint pos = CGPoint.ccp(GameInfo.shared().g_WinSize.width/2 + GameInfo.shared().g_WinSize.width*(i-_selectedSymbol), symbol.getPositionRef().y);
			if(i == _symbolList.size() - 1) {			
				CCEaseIn action1 = CCEaseIn.action_3(CCMoveTo.action(0.5f, pos), 0.5f);
				CCCallFunc action2 = CCCallFunc.action(this, "_completeSortEpisodeSymbol");
				CCAction allActions = CCSequence.actions(action1, action2);
				symbol.runAction(allActions);
			}
			else {
				CCEaseIn action1 = CCEaseIn.action_3(CCMoveTo.action(0.5f, pos), 0.5f);
				symbol.runAction(action1);
			}
		}
		
		_startCheckSymbolPosition();
	}
	
	/**
	 * Called when a browsing touch begins: freezes the symbols where they are and pauses idle
	 * chain, gear and tracking schedules, so the drag starts from a still scene.
	 */
	private void _stopEpisodeSymbolAction(){
		for(int i = 0;i < _symbolList.size();i++) {
			CCSprite symbol = _symbolList.get(i);
			symbol.stopAllActions();
		}
		
		_stopDefaultChainAnimation();
		_stopDefaultGearAnimation();
		
		_stopCheckSymbolPosition();
	}
	
	/**
	 * The flag keeps the tracker from being scheduled twice. It also records the selected symbol's
	 * starting x so the first frame's delta is correct.
	 */
	private void _startCheckSymbolPosition(){
		if(!_isCheckSymbol) 
		{
			_isCheckSymbol = true;
			_symbolPosition = _symbolList.get(_selectedSymbol).getPosition(); 
			schedule("_checkSymbolPosition");
		}
	}
	
	private void _stopCheckSymbolPosition(){
		if(_isCheckSymbol) {
			_isCheckSymbol = false;
			unschedule("_checkSymbolPosition");
		}
	}
	
	/**
	 * Each frame the change in the selected symbol's x is fed to chains and gears. Moving from 240
	 * to 250 passes 10, giving the same motion as a 10-unit drag.
	 */
	public void _checkSymbolPosition(float dt)
	{
		CCSprite symbol = _symbolList.get(_selectedSymbol);
		if(symbol.getPositionRef().x != _symbolPosition.x){
			float movePosition = symbol.getPositionRef().x-_symbolPosition.x;
			_moveChainList(movePosition);
			_rotateGearList(movePosition);
			_symbolPosition = symbol.getPosition(); 
		}
	}
	
	/**
	 * After the snap animation ends, tracking stops and the idle chain and gear animations resume.
	 */
	public void _completeSortEpisodeSymbol(){
		_stopCheckSymbolPosition();
		_startDefaultChainAnimation();
		_startDefaultGearAnimation();
	}
	
	/**
	 * Blocks touches, then pushes each door 10 units outward and flies it SYMBOL_MOVE_LENGTH
	 * further while fading and scaling to 3. After 0.5 s the symbol calls _showStageSelectedMode,
	 * fades and grows, then calls _completeOpenEpisode to allow touches again.
	 */
	private void _openEpisodeSymbol(int symbolType){
		_isPlayActions = true;
		
		CCSprite doorL = _doorList.get(symbolType).get(0);
		CCSprite doorR = _doorList.get(symbolType).get(1);
		CCSprite symbol = _symbolList.get(symbolType);
			
		CCEaseIn action1 = CCEaseIn.action_3 ( CCMoveTo.action (0.5f, CGPoint.ccp (doorL.getPositionRef().x - DeviceCoordinate.MJConvertPoint(10.f), doorL.getPositionRef().y)), 0.25f);
		CCMoveTo spawn1_1 = CCMoveTo.action (0.5f, CGPoint.ccp (doorL.getPositionRef().x-SYMBOL_MOVE_LENGTH, doorL.getPositionRef().y));
		CCFadeOut spawn1_2 = CCFadeOut.action_3(0.5f);
		CCScaleTo spawn1_3 = CCScaleTo.action(0.5f,SYMBOL_OPEN_SCALE);
		CCEaseOut action2 = CCEaseOut.action_3 ( CCSpawn.actions(spawn1_1, spawn1_2, spawn1_3), 0.25f);
		CCAction allActions = CCSequence.actions ( action1, action2 );
		doorL.runAction (allActions);
		
        action1 = CCEaseIn.action_3 ( CCMoveTo.action ( 0.5f, CGPoint.ccp (doorR.getPositionRef().x + DeviceCoordinate.MJConvertPoint(10.f), doorR.getPositionRef().y)), 0.25f);
        spawn1_1 = CCMoveTo.action (0.5f, CGPoint.ccp (doorR.getPositionRef().x+SYMBOL_MOVE_LENGTH, doorR.getPositionRef().y));
		spawn1_2 = CCFadeOut.action_3(0.5f);
		spawn1_3 = CCScaleTo.action(0.5f,SYMBOL_OPEN_SCALE);
		action2 = CCEaseOut.action_3 ( CCSpawn.actions(spawn1_1, spawn1_2, spawn1_3), 0.25f);
	    allActions = CCSequence.actions ( action1, action2 );
        doorR.runAction (allActions );
		
        CCDelayTime action6 = CCDelayTime.action_3(0.50f);
        CCCallFunc actionCall1 = CCCallFunc.action(this, "_showStageSelectedMode");
		CCDelayTime action5 = CCDelayTime.action_3(0.50f);
		spawn1_2 = CCFadeOut.action_3(0.5f);
		spawn1_3 = CCScaleTo.action(0.5f,SYMBOL_OPEN_SCALE);
		action2 = CCEaseOut.action_3 ( CCSpawn.actions(spawn1_2, spawn1_3), 0.25f);
		CCCallFunc actionCall2 = CCCallFunc.action(this, "_completeOpenEpisode");
		allActions = CCSequence.actions(action6,actionCall1,action2, actionCall2);
		symbol.runAction(allActions);
		
		_hideArrowInfo();
		SoundPlayer.sharedSound().playSoundWithFile("snd_f22");
	}
	
	/**
	 * Runs as the symbol's last action in _openEpisodeSymbol, ending the touch block.
	 */
	public void _completeOpenEpisode(){
		_isPlayActions = false;
	}
	
	/**
	 * Reverses _openEpisodeSymbol. It collapses the stage row, puts the doors at their open
	 * offsets (invisible, scale 3), then flies them in with a 10-unit overshoot, a settle and two
	 * 1-unit shakes. The symbol fades back to scale 1.6, waits 0.5 s, shakes, and calls
	 * _completeCloseEpisode.
	 */
	private void _closeEpisodeSymbol(int symbolType){
		_isPlayActions = true;
		
		_hideStageSelectedMode();
		
		CCSprite doorL = _doorList.get(symbolType).get(0);
		CCSprite doorR = _doorList.get(symbolType).get(1);
		CCSprite symbol = _symbolList.get(symbolType);
		
		// Door home positions come from the offsets saved in _createEpisodeSymbol, converted
		// relative to the symbol the same way they were first placed.
		CGPoint doorLPos = DeviceCoordinate.shared().convertPosition(symbol, CGPoint.ccp(_symbolDoorPos[symbolType][0].x,_symbolDoorPos[symbolType][0].y), doorL,zOrder_StageSelect);
		CGPoint doorRPos = DeviceCoordinate.shared().convertPosition(symbol, CGPoint.ccp(_symbolDoorPos[symbolType][1].x,_symbolDoorPos[symbolType][1].y), doorR,zOrder_StageSelect);
		
		doorL.setOpacity(0);
		doorL.setPosition(CGPoint.ccp(doorLPos.x - SYMBOL_MOVE_LENGTH, doorLPos.y));
		doorL.setScale(SYMBOL_OPEN_SCALE);
		
		doorR.setOpacity(0);
		doorR.setPosition(CGPoint.ccp(doorRPos.x + SYMBOL_MOVE_LENGTH, doorRPos.y));
		doorR.setScale(SYMBOL_OPEN_SCALE);
		
		symbol.setOpacity(0);
		symbol.setScale(SYMBOL_OPEN_SCALE);
		
		CCMoveTo spawn1_1 = CCMoveTo.action (0.5f, CGPoint.ccp (doorLPos.x - DeviceCoordinate.MJConvertPoint(10.f), doorLPos.y));
		CCFadeIn spawn1_2 = CCFadeIn.action_3(0.5f);
		CCScaleTo spawn1_3 = CCScaleTo.action(0.5f,1);
		CCEaseIn action1 = CCEaseIn.action_3 ( CCSpawn.actions ( spawn1_1, spawn1_2, spawn1_3 ), 0.25f);
		CCEaseOut action2 = CCEaseOut.action_3 (CCMoveTo.action(0.5f, doorLPos),0.25f);
		CCMoveTo sequence1_1 = CCMoveTo.action (0.05f, CGPoint.ccp(doorLPos.x -1, doorLPos.y));
		CCMoveTo sequence1_2 = CCMoveTo.action (0.05f, CGPoint.ccp(doorLPos.x , doorLPos.y));
		CCRepeat action3 = CCRepeat.action(CCSequence.actions ( sequence1_1, sequence1_2 ),2);
		CCAction allActions = CCSequence.actions ( action1, action2, action3);
		doorL.runAction (allActions );
		
		spawn1_1 = CCMoveTo.action (0.5f, CGPoint.ccp (doorRPos.x + DeviceCoordinate.MJConvertPoint(10.f), doorRPos.y));
		spawn1_2 = CCFadeIn.action_3(0.5f);
		spawn1_3 = CCScaleTo.action(0.5f,1);
		action1 = CCEaseIn.action_3 ( CCSpawn.actions ( spawn1_1, spawn1_2, spawn1_3 ), 0.25f);
		action2 = CCEaseOut.action_3 (CCMoveTo.action(0.5f, doorRPos),0.25f);
		sequence1_1 = CCMoveTo.action (0.05f, CGPoint.ccp(doorRPos.x -1, doorRPos.y));
		sequence1_2 = CCMoveTo.action (0.05f, CGPoint.ccp(doorRPos.x , doorRPos.y));
		action3 = CCRepeat.action(CCSequence.actions ( sequence1_1, sequence1_2 ),2);
		allActions = CCSequence.actions ( action1, action2, action3);
		doorR.runAction (allActions );
		
		spawn1_2 = CCFadeIn.action_3(0.5f);
		spawn1_3 = CCScaleTo.action(0.5f,1.6f);
		action1 = CCEaseIn.action_3( CCSpawn.actions ( spawn1_2, spawn1_3 ), 0.25f);
		CCDelayTime action5 = CCDelayTime.action_3(0.5f);
		sequence1_1 = CCMoveTo.action (0.05f, CGPoint.ccp(symbol.getPositionRef().x -1, symbol.getPositionRef().y));
		sequence1_2 = CCMoveTo.action (0.05f, CGPoint.ccp(symbol.getPositionRef().x , symbol.getPositionRef().y));
		action3 = CCRepeat.action(CCSequence.actions ( sequence1_1, sequence1_2 ),2);
		CCCallFunc action4 = CCCallFunc.action(this, "_completeCloseEpisode");
		allActions = CCSequence.actions ( action1, action5, action3, action4);
		symbol.runAction (allActions );
		
		// Restarts the arrow pulse for the current symbol, since _openEpisodeSymbol hid it.
		_checkViewArrow();
		SoundPlayer.sharedSound().playSoundWithFile("snd_f23");
	}
		
	/**
	 * Shows the notification again and ends the touch block when the close animation finishes.
	 */
	public void _completeCloseEpisode(){
		_notificationLabel.setVisible(true);
		_isPlayActions = false;
	}
	
	/**
	 * Builds all five stage icons. In stage-select mode the icons within the episode's stage count
	 * form a row at x = w/2 − (iconWidth·1.6 + 4 converted)·(max/2 − i). With integer division 5/2
	 * = 2, icon 2 is centred and icon 0 sits two slots left. Other icons wait collapsed at the
	 * centre at scale 0.
	 */
	private void _createStageIcon(){
		String [] act = { "main_room1.png", "main_room2.png", "main_room3.png", "main_room4.png", "main_room5.png" };
		
		for(int i = 0;i < MAX_STAGE;i++) {
			String fileName = act[i];
			CCSprite stage = CCSprite.sprite(fileName);
	        addChild(stage,zOrder_StageSelect);
	        _stageList.add(stage);
	        stage.setScale(1.6f);
	        
	        if(_isStageSelectMode == true && i < _episodeMaxStage[_selectedSymbol]) {
	        	stage.setPosition(CGPoint.ccp(GameInfo.shared().g_WinSize.width/2 -(stage.getContentSizeRef().width*1.6f+DeviceCoordinate.MJConvertPoint(4.f))*(_episodeMaxStage[GameInfo.shared().changeEpisode((_selectedSymbol))]/2 - i), GameInfo.shared().g_WinSize.height/2 + 30)); //위치 조정
	        }
	        else {
	        	stage.setPosition(CGPoint.ccp(GameInfo.shared().g_WinSize.width/2, GameInfo.shared().g_WinSize.height/2));
	        	stage.setScale(0);
	        }

	        // Lock overlay copies the icon's position and scale and stays hidden until
	        // _updateStageLockInfo decides.
	        CCSprite stageN = CCSprite.sprite("main_room_n.png");
	        addChild(stageN,zOrder_StageSelect);
	        _stageLockList.add(stageN);
	        stageN.setPosition(stage.getPositionRef());
	        stageN.setScale(stage.getScale());
	        stageN.setVisible(false);

	        // Rank background and gold-key sprites are children of the icon, so they move and
	        // scale with it.
	        CCSprite rankBg = CCSprite.sprite("main_rank_bg.png");
	        stage.addChild(rankBg);
	        _stageRankBgList.add(rankBg);
	        rankBg.setPosition(DeviceCoordinate.shared().convertPosition(stage, CGPoint.ccp(6,41), rankBg,zOrder_StageSelect));
	        
	        CCSprite goldBg = CCSprite.sprite("main_get_goldkey_bg.png");
	        stage.addChild(goldBg);
	        _getGoldKeyBgList.add(goldBg);
	        goldBg.setPosition(DeviceCoordinate.shared().convertPosition(stage, CGPoint.ccp(10,-19.5f), goldBg,zOrder_StageSelect));
	        
	        CCSprite gold = CCSprite.sprite("main_get_goldkey.png");
	        stage.addChild(gold);
	        _getGoldKeyList.add(gold);
	        gold.setPosition(goldBg.getPositionRef());
	        gold.setVisible(false);
	        
		}
		
		// Pressed and refused highlights are shared by all icons; ccTouchesBegan moves one onto
		// the touched icon.
		_stageP = CCSprite.sprite("main_room_p.png");
		addChild(_stageP,zOrder_StageSelect);
		_stageP.setVisible(false);
		_stageP.setScale(1.6f);
		
		_stageR = CCSprite.sprite("main_room_r.png");
		addChild(_stageR,zOrder_StageSelect);
		_stageR.setVisible(false);
		_stageR.setScale(1.6f);
		
		//Episode Movie
		_movieBg = CCSprite.sprite("main_movie_bg.png");
		addChild(_movieBg,zOrder_StageSelect);
		_movieBg.setScale(1.6f);
		
		// In browsing mode the movie panel waits collapsed at the centre; _showStageSelectedMode
		// grows it to design position (240,191).
		if(_isStageSelectMode == false) {
			_movieBg.setScale(0);
			_movieBg.setPosition(CGPoint.ccp(GameInfo.shared().g_WinSize.width/2, GameInfo.shared().g_WinSize.height/2));
		}else
			_movieBg.setPosition(DeviceCoordinate.shared().convertPosition(null, CGPoint.ccp(240,191), _movieBg,zOrder_StageSelect));
		
		// Intro and ending buttons are children of the movie panel. The N sprites mark a locked
		// movie, and _movieR is moved onto a locked button while it is pressed.
		_introP = CCSprite.sprite("main_movie_p.png");
		_movieBg.addChild(_introP);
		_introP.setPosition(MOVIE_INTRO_POS());
		_introP.setVisible(false);
				
		_introN = CCSprite.sprite("main_movie_n.png");
		_movieBg.addChild(_introN);
		_introN.setPosition(_introP.getPositionRef());
		_introN.setVisible(false);
		
		_endingP = CCSprite.sprite("main_movie_p.png");
		_movieBg.addChild(_endingP);
		_endingP.setPosition(MOVIE_ENDING_POS());
		_endingP.setVisible(false);
		
		_endingN = CCSprite.sprite("main_movie_n.png");
		_movieBg.addChild(_endingN);
		_endingN.setPosition(_endingP.getPositionRef());
		_endingN.setVisible(false);

		_movieR = CCSprite.sprite("main_movie_r.png");
		_movieBg.addChild(_movieR);
		_movieR.setVisible(false);

		if(_isStageSelectMode == true) {
			_updateStageLockInfo();
			_updateEventSceneLockInfo();

			//골든키 보여지게 바꾸기
			for(int i = 0; i < _episodeMaxStage[GameInfo.shared().changeEpisode(_selectedSymbol)]; i++)
			{
				// Shows the gold key for each stage where DataControl reports one, asking with
				// 1-based stage numbers.
				if(!DataControl.shared().isGetGoldKey1(GameInfo.shared().changeEpisode(_selectedSymbol), i+1))
					_getGoldKeyList.get(i).setVisible(false);
	    		else
	    			_getGoldKeyList.get(i).setVisible(true);
			}
		}
	}
	
	/**
	 * For each stage of the selected episode, shows the lock overlay when DataControl reports the
	 * stage not opened, and rebuilds its rank badge.
	 */
	private void _updateStageLockInfo(){
		for(int i = 0;i < _episodeMaxStage[_selectedSymbol]; i++) {
			if(!DataControl.shared().isOpenedStage(GameInfo.shared().changeEpisode(_selectedSymbol),i+1)) {
	        	_stageLockList.get(i).setVisible(true);
	        }else{
	        	_stageLockList.get(i).setVisible(false);
	        }
			 
			//rank
	        _setStageRank(_stageRankBgList.get(i), GameInfo.shared().changeEpisode(_selectedSymbol), i+1);
		}
	}
	
	/**
	 * Marks locked intro and ending movies; symbol 0 never shows locks and hides the whole movie
	 * panel.
	 */
	private void _updateEventSceneLockInfo(){
		if(!DataControl.shared().isOpenedIntro(GameInfo.shared().changeEpisode(_selectedSymbol)) && _selectedSymbol != 0)
        	_introN.setVisible(true);
		else _introN.setVisible(false);
		
		if(!DataControl.shared().isOpenedEnding(GameInfo.shared().changeEpisode(_selectedSymbol)) && _selectedSymbol != 0)
        	_endingN.setVisible(true);
		else _endingN.setVisible(false);
		
		if(_selectedSymbol == 0)
			_movieBg.setVisible(false);
		else _movieBg.setVisible(true);
		
	}
	
	/**
	 * Called from the symbol's open sequence. It refreshes locks and hides the notification. Each
	 * stage icon eases to scale 1.1 while moving into the row, then settles at 1.6, and each other
	 * node gets a copy of that action. The movie panel grows the same way, and the mode flag is
	 * set last.
	 */
	public void _showStageSelectedMode(){
		_updateStageLockInfo();
		_updateEventSceneLockInfo();
		
		_notificationLabel.setVisible(false);
		
		CCAction allActions = null;
		for(int i = 0;i < _episodeMaxStage[GameInfo.shared().changeEpisode(_selectedSymbol)]; i++) {
			CCSprite stage = _stageList.get(i);
			CCEaseOut spawn1_1 = CCEaseOut.action_3( CCScaleTo.action(0.5f,1.1f),0.25f );
			CCEaseOut spawn1_2 = CCEaseOut.action_3( CCMoveTo.action(0.5f, CGPoint.ccp(GameInfo.shared().g_WinSize.width/2 -(stage.getContentSizeRef().width*1.6f+DeviceCoordinate.MJConvertPoint(4.f))*(_episodeMaxStage[GameInfo.shared().changeEpisode(_selectedSymbol)]/2 - i), GameInfo.shared().g_WinSize.height/2 + 30)),0.25f );
			CCSpawn spawn1 = CCSpawn.actions( spawn1_1, spawn1_2);
			CCScaleTo action2 = CCScaleTo.action(0.1f,1.6f);
			allActions = CCSequence.actions ( spawn1, action2 );
			stage.runAction(allActions);
			CCSprite stageN = _stageLockList.get(i);
			stageN.runAction(allActions.copy());
			
			// The shared highlights receive the same move once per stage, so they end at the last
			// icon's slot, hidden until pressed.
			_stageP.runAction(allActions.copy());		
			_stageR.runAction(allActions.copy());
			
			//골든키 보여지게 바꾸기
			if(!DataControl.shared().isGetGoldKey1(GameInfo.shared().changeEpisode(_selectedSymbol), i+1))
				_getGoldKeyList.get(i).setVisible(false);
			else _getGoldKeyList.get(i).setVisible(true);
		}
		
		CCEaseOut spawn1_1 = CCEaseOut.action_3( CCScaleTo.action(0.5f,1.1f),0.5f );
		CCEaseOut spawn1_2 = CCEaseOut.action_3( CCMoveTo.action(0.5f, DeviceCoordinate.shared().convertPosition(null, CGPoint.ccp(240,191), _movieBg,zOrder_StageSelect)),0.25f );
		CCSpawn spawn1 = CCSpawn.actions( spawn1_1, spawn1_2);
		CCScaleTo action2 = CCScaleTo.action(0.1f,1.6f);
		allActions = CCSequence.actions ( spawn1, action2 );
		_movieBg.runAction(allActions);
		
		_isStageSelectMode = true;
	}
	
	/**
	 * Resets the default notification text, shrinks every stage icon, overlay and the movie panel
	 * to scale 0 at the centre over 0.5 s, and leaves stage-select mode.
	 */
	private void _hideStageSelectedMode(){
		_setDefaultNotification(LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/SELECT_EPISODE"));
		
		CCAction allActions = null;
		for(int i = 0;i < _episodeMaxStage[GameInfo.shared().changeEpisode(_selectedSymbol)]; i++) {
			CCSprite stage = _stageList.get(i);
			CCEaseIn spawn1_1 = CCEaseIn.action_3( CCScaleTo.action(0.5f,0),0.25f );
			CCEaseIn spawn1_2 = CCEaseIn.action_3( CCMoveTo.action(0.5f, CGPoint.ccp(GameInfo.shared().g_WinSize.width/2, GameInfo.shared().g_WinSize.height/2)),0.25f );
			allActions = CCSpawn.actions( spawn1_1, spawn1_2);
			stage.runAction(allActions);
			
			CCSprite stageN = _stageLockList.get(i);
			stageN.runAction(allActions.copy());
			
			_stageP.runAction(allActions.copy());		
			_stageR.runAction(allActions.copy());
		}
		
		CCEaseIn spawn1_1 = CCEaseIn.action_3( CCScaleTo.action(0.5f,0),0.25f );
		CCEaseIn spawn1_2 = CCEaseIn.action_3( CCMoveTo.action(0.5f, CGPoint.ccp(GameInfo.shared().g_WinSize.width/2, GameInfo.shared().g_WinSize.height/2)),0.25f );
		allActions = CCSpawn.actions( spawn1_1, spawn1_2);
		_movieBg.runAction(allActions);
		
		_isStageSelectMode = false;
	}
	
	/**
	 * Removes the badge already shown for this stage number, then asks DataControl for the rank
	 * and builds the file name from it: rank "A" loads main_rank_A.png. A null rank leaves the
	 * slot empty.
	 */
	private void _setStageRank(CCSprite bg, int episode, int stage)
	{
		if(_stageRankList.get(stage) != null)
		{
			bg.removeChild(_stageRankList.get(stage), true);
			_stageRankList.remove(stage);
		}
		
		String rank = DataControl.shared().getStageRank(episode, stage);
		
		if(rank != null)
		{
			String fileName = "main_rank_" + rank + ".png";
			
			CCSprite sprite = CCSprite.sprite(fileName);
			bg.addChild(sprite);
			_stageRankList.put(stage, sprite);
			sprite.setPosition(DeviceCoordinate.shared().convertPosition(bg, CGPoint.ccp(0,0), sprite,zOrder_StageSelect));
		}
	}
	
	/**
	 * Titles are created invisible at one spot. _nowTitleType is set to -1 so the first
	 * _runEpisodeTitleAction shows the selected title without fading out another.
	 */
	private void _createEpisodeTitle(){
		String[] name = null;
		
		if(UpDateEpisode)
			name = new String[] { "main_tutorial.png", "main_ep1_title.png", "main_ep6_title.png", "main_ep2_title.png", "main_ep3_title.png", "main_ep4_title.png", "main_ep5_title.png" }; 
		else
			name = new String[] { "main_tutorial.png", "main_ep1_title.png", "main_ep6_title.png", "main_ep2_title.png", "main_ep3_title.png", "main_ep4_title.png", "main_ep5_title-1.png" };
		
		for(int i = 0;i < MAX_STAGE + 2;i++) {
			 
			String fileName = name[i]; 
			CCSprite title = CCSprite.sprite(fileName);
	        addChild(title,zOrder_StageSelect);
	        _titleList.add(title);
	        title.setPosition(DeviceCoordinate.shared().convertPosition(null, CGPoint.ccp(20,3.5f), title,zOrder_StageSelect));
	        
	        title.setOpacity(0);
	        	
	        title.setScale(1.6f);
		}
		
		 _nowTitleType = -1;
		 _runEpisodeTitleAction(_selectedSymbol); 
	}
	
	/**
	 * Index of the title currently shown, or -1 before any has been shown.
	 */
	int _nowTitleType;
	
	/**
	 * Acts only when the title changes. The old title slides to design x −35 while fading out, and
	 * the new one starts at x 75 with opacity 0 and eases to x 45 while fading in, both over 0.5
	 * s.
	 */
	private void _runEpisodeTitleAction(int titleType){
		
		if(titleType != _nowTitleType) {						//Episode Change
			if(_nowTitleType != -1) {
				CCSprite nowTitle = _titleList.get(_nowTitleType);	
				CCEaseIn spawn1_1 = CCEaseIn.action_3 ( CCMoveTo.action(0.5f, DeviceCoordinate.shared().convertPosition(null, CGPoint.ccp(-35,15), nowTitle,zOrder_StageSelect)), 0.25f);
				CCEaseIn spawn1_2 = CCEaseIn.action_3 ( CCFadeTo.action ( 0.5f, 0 ), 0.25f );
				CCSpawn spawn1 = CCSpawn.actions( spawn1_1, spawn1_2 );
				nowTitle.runAction ( spawn1 );
			}
						
			CCSprite selTitle = _titleList.get(titleType);
			selTitle.setPosition(DeviceCoordinate.shared().convertPosition(null, CGPoint.ccp(75,15), selTitle,zOrder_StageSelect));
			selTitle.setOpacity(0);
			
			CCEaseIn spawn1_1 = CCEaseIn.action_3 ( CCMoveTo.action(0.5f, DeviceCoordinate.shared().convertPosition(null, CGPoint.ccp(45,15), selTitle,zOrder_StageSelect)), 0.25f);
			CCEaseIn spawn1_2 = CCEaseIn.action_3 ( CCFadeTo.action ( 0.5f, 255 ), 0.25f );
			CCSpawn spawn1 = CCSpawn.actions( spawn1_1, spawn1_2 );
			selTitle.runAction ( spawn1 );
			
			_nowTitleType = titleType;
		}
	}
	
	/**
	 * With the older art set, symbol 6 only shakes and shows WILL_UPDATE. Otherwise a symbol whose
	 * changeEpisode value is 0 opens symbol 0, and an opened episode opens. A closed one shakes:
	 * symbol 3 shows CLEAR_EPISODE, and symbols 4 to 6 set ItemId and offer a purchase through
	 * Episode_Buy.
	 */
	private void _selectEpisode(int episode){
		
		if(UpDateEpisode == false && episode == 6) {		//episode 새롭게 업데이트됐을 때
			
				_lockEpisodeAction(episode);
				_updateNotification(LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/WILL_UPDATE"));
				SoundPlayer.sharedSound().playSoundWithFile("snd_f20");
		}
		else {
			if(GameInfo.shared().changeEpisode(episode) == 0)
				_openEpisodeSymbol(0);
			else if(DataControl.shared().isOpenedEpisode(episode))
				_openEpisodeSymbol(episode);
			else {
				_lockEpisodeAction(episode);
				if(episode == 3)
					_updateNotification(LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/CLEAR_EPISODE"));
				else if(episode == 4)
				{
					GameInfo.shared().ItemId = "20120713011";
					String sTitle = LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/BUYITEM8");
					MessageBox.shared().showMessageBox5(sTitle,this,"Episode_Buy");
				}
				else if(episode == 5)
				{
					GameInfo.shared().ItemId = "20120713012";
					String sTitle = LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/BUYITEM8");
					MessageBox.shared().showMessageBox5(sTitle,this,"Episode_Buy");
				}
				else if(episode == 6)
				{
					GameInfo.shared().ItemId = "20120713013";
					String sTitle = LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/BUYITEM8");
					MessageBox.shared().showMessageBox5(sTitle,this,"Episode_Buy");
				}
			}
		}
		
	}
	
	/**
	 * Message box callback: clears netSuccess, sets CurrProtocol to 2004, and starts the request,
	 * leaving NetWorking to poll for the result.
	 */
	public void Episode_Buy(){
		GameInfo.shared().netSuccess = 0;
		GameInfo.shared().CurrProtocol = 2004;
		_connectingView();
	}
	/**
	 * Called 1.8 s after a purchase made in stage mode. It moves the selection one symbol forward,
	 * as a left swipe would, then snaps symbols, title and arrows.
	 */
	public void EpisodeBuy_After()
	{
		if(_selectedSymbol < 6)
			_selectedSymbol++;
		
		_isPressedEpisodeSymbol = false;
		_sortEpisodeSymbol();
		_runEpisodeTitleAction(_selectedSymbol);
		_checkViewArrow();
	}
	/**
	 * Sends an empty Message to Main.instance.mHandler1, then checks for the result every frame
	 * through NetWorking.
	 */
	private void _connectingView(){
		Message msg1 = Main.instance.mHandler1.obtainMessage();
		Main.instance.mHandler1.sendMessage(msg1);
		schedule("NetWorking");
	}
	/**
	 * Polls netSuccess each frame. At 1, the episode matching ItemId is opened in DataControl and
	 * its symbol and doors lose the grey tint. In stage mode the current episode then closes and
	 * EpisodeBuy_After follows after 1.8 s. At −1 polling stops with no change; any other value
	 * keeps it waiting.
	 */
	public void NetWorking(float dt){
		if(GameInfo.shared().netSuccess == 1){
			if(GameInfo.shared().ItemId == "20120713011")
			{
				DataControl.shared().updateOpenEpisode(GameInfo.shared().reChangeEpisode(2));
				
				CCSprite doorL = _doorList.get(4).get(0);
				CCSprite doorR = _doorList.get(4).get(1);
				CCSprite symbol = _symbolList.get(4);
				doorL.setColor(ccColor3B.ccc3(255, 255, 255));
				doorR.setColor(ccColor3B.ccc3(255, 255, 255));
				symbol.setColor(ccColor3B.ccc3(255, 255, 255));
			}
			else if(GameInfo.shared().ItemId == "20120713012")
			{
				DataControl.shared().updateOpenEpisode(GameInfo.shared().reChangeEpisode(4));
				
				CCSprite doorL = _doorList.get(5).get(0);
				CCSprite doorR = _doorList.get(5).get(1);
				CCSprite symbol = _symbolList.get(5);
				doorL.setColor(ccColor3B.ccc3(255, 255, 255));
				doorR.setColor(ccColor3B.ccc3(255, 255, 255));
				symbol.setColor(ccColor3B.ccc3(255, 255, 255));
			}
			else if(GameInfo.shared().ItemId == "20120713013")
			{
				DataControl.shared().updateOpenEpisode(GameInfo.shared().reChangeEpisode(5));
				
				CCSprite doorL = _doorList.get(6).get(0);
				CCSprite doorR = _doorList.get(6).get(1);
				CCSprite symbol = _symbolList.get(6);
				doorL.setColor(ccColor3B.ccc3(255, 255, 255));
				doorR.setColor(ccColor3B.ccc3(255, 255, 255));
				symbol.setColor(ccColor3B.ccc3(255, 255, 255));
			}
			GameInfo.shared().netSuccess = 0;
			GameInfo.shared().CurrProtocol = 2004;
			
			if(_isStageSelectMode == true){
				_closeEpisodeSymbol(_selectedSymbol);
				CCDelayTime action1 = CCDelayTime.action_3(1.8f);
	    		CCCallFunc action2 = CCCallFunc.action(this, "EpisodeBuy_After");
				CCSequence allActions = CCSequence.actions ( action1, action2 );
				runAction(allActions);
			}
			unschedule("NetWorking");
			
		}else if(GameInfo.shared().netSuccess == -1)
		
		{
			unschedule("NetWorking");
		}
		
	}
	/**
	 * Checks the stage held in _selectedStage: an opened stage goes through _checkIntro with the
	 * accept sound, a locked one only plays the refusal sound.
	 */
	private void _selectStage(int stage){
		if(DataControl.shared().isOpenedStage(GameInfo.shared().changeEpisode(_selectedSymbol), _selectedStage)) {
			_checkIntro();
			SoundPlayer.sharedSound().playSoundWithFile("snd_f19");
		}else {
			SoundPlayer.sharedSound().playSoundWithFile("snd_f20");
		}		
	}
	
	/**
	 * True when the symbol lies within 10 converted units of the window centre, and in that case
	 * it is also snapped to the exact centre. A symbol at w/2 + 8 counts and moves to w/2.
	 */
	private boolean _isSymbolCenterPosition(int symbolNumber){
		CCSprite symbol = _symbolList.get(symbolNumber);
		if(symbol.getPositionRef().x >= GameInfo.shared().g_WinSize.width/2 - DeviceCoordinate.MJConvertPoint(10) && symbol.getPositionRef().x <= GameInfo.shared().g_WinSize.width/2 + DeviceCoordinate.MJConvertPoint(10)){
			symbol.setPosition(CGPoint.ccp(GameInfo.shared().g_WinSize.width/2, GameInfo.shared().g_WinSize.height/2));
			return true;
		}else return false;
	}
	
	/**
	 * Registers with priority 0 on the shared dispatcher; _Clear removes the same delegate.
	 */
	@Override
	public void registerWithTouchDispatcher() {
		 CCTouchDispatcher.sharedDispatcher().addDelegate(this, 0);
	}

	/**
	 * Returns false while _isPlayActions is set. Otherwise it records the press point for move
	 * deltas. In stage mode it shows press feedback: the pressed highlight for an opened stage or
	 * movie, and the refused one for a locked one. In browsing mode any touch off the back button
	 * freezes the symbols and starts a possible drag.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		if(_isPlayActions) 
			return false;		// Block here and do nothing else
		
		CGPoint location = CGPoint.ccp(event.getX(), event.getY());
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(location);

		_touchPressedPoint = convertedLocation;
		
		if(_isStageSelectMode){
			for(int i = 0;i < MAX_STAGE;i++) {
				if(_stageList.size() >= i)
				{
					CCSprite stage = _stageList.get(i);
					if(stage.isPressed(event)) {
						if(DataControl.shared().isOpenedStage(GameInfo.shared().changeEpisode(_selectedSymbol), i+1)) {
							_stageP.setVisible(true);
							_stageP.setPosition(stage.getPositionRef());
						}else {
							_stageR.setVisible(true);
							_stageR.setPosition(stage.getPositionRef());
						}
					}
				}
			}
			
			if(_introP.isPressed1(event) && _selectedSymbol != 0) {
				if(DataControl.shared().isOpenedIntro(GameInfo.shared().changeEpisode(_selectedSymbol))) {
					_introP.setVisible(true);
				}else{
					_movieR.setVisible(true);
					_movieR.setPosition(MOVIE_INTRO_POS());
				}
			}
			else if(_endingP.isPressed1(event) && _selectedSymbol != 0) {
				if(DataControl.shared().isOpenedEnding(GameInfo.shared().changeEpisode(_selectedSymbol))) {
					_endingP.setVisible(true);
				}else{
					_movieR.setVisible(true);
					_movieR.setPosition(MOVIE_ENDING_POS());
				}
			}
			
			if(_backBtn.isPressed(event))
					_backBtn.runSpriteHandleActions(_backBtnP);
					
		}else{		
			if(_backBtn.isPressed(event))
				_backBtn.runSpriteHandleActions(_backBtnP);				
			else{
				_stopEpisodeSymbolAction();
				_isPressedEpisodeSymbol = true;
			}
		}
		
		return true;
	}

	/**
	 * In stage mode the first released stage icon is selected and handling ends. Intro and ending
	 * buttons play event scene type 0 or 1 when opened, and back closes the episode. Every
	 * highlight is hidden afterwards. In browsing mode back goes to the title, a tap without drag
	 * on a centred symbol opens it, and anything else snaps the symbols back.
	 */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if(_isStageSelectMode){
			for(int i = 0;i < MAX_STAGE;i++) {
				CCSprite stage = _stageList.get(i);
				if(stage.isReleased(event)) {
					_selectedStage = i + 1;
					_selectStage(_selectedStage);
					return true;
				}	
			}
			if(_introP.isReleased1(event) && _selectedSymbol != 0) {
				if(DataControl.shared().isOpenedIntro(GameInfo.shared().changeEpisode(_selectedSymbol))) {
					_playEventScene(false, 0, GameInfo.shared().changeEpisode(_selectedSymbol), 0);
					SoundPlayer.sharedSound().playSoundWithFile("snd_f19");
					return true;
				}else{
					SoundPlayer.sharedSound().playSoundWithFile("snd_f20");
				}
			}
			else if(_endingP.isReleased1(event) && _selectedSymbol != 0) {
				if(DataControl.shared().isOpenedEnding(GameInfo.shared().changeEpisode(_selectedSymbol))) {
					_playEventScene(false, 1, GameInfo.shared().changeEpisode(_selectedSymbol), 0);
					SoundPlayer.sharedSound().playSoundWithFile("snd_f19");
					return true;
				}else{
					SoundPlayer.sharedSound().playSoundWithFile("snd_f20");
				}
					
			}
			
			if(_backBtn.isReleased(event))
					_closeEpisodeSymbol(_selectedSymbol);
					
			_stageP.setVisible(false);
			_stageR.setVisible(false);
			_introP.setVisible(false);
			_endingP.setVisible(false);	
			_movieR.setVisible(false);
		}else{
			
			if(_backBtn.isReleased(event)) {
				_replaceTitle();
				return true;
			}else{
				if(_isPressedEpisodeSymbol && !_isDragedEpisodeSymbol && _isSymbolCenterPosition(_selectedSymbol)) 
					_selectEpisode(_selectedSymbol);
				else
					_sortEpisodeSymbol();
			}
			
			// Resets the browsing gesture state so the next touch starts fresh.
			_isPressedEpisodeSymbol = false;
			_isDragedEpisodeSymbol = false;
			_dragMoveLength = 0;
		}
		
		return true;
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return false;
	}
	
	/**
	 * Uses only the horizontal change since the previous event. The scene moves only when that
	 * change exceeds 20 units in one event and a browsing press is active, so a slow drag under 20
	 * units per event moves nothing. A 25-unit step shifts the symbols and chains by 25.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint location = CGPoint.ccp(event.getX(),event.getY());
		CGPoint convertedLocation = CCDirector.sharedDirector().convertToGL(location);
		
		// A move can arrive without a stored press point, for example after a press that
		// ccTouchesBegan rejected, so the current point becomes the base.
		if(_touchPressedPoint == null)
			_touchPressedPoint = convertedLocation;
		
		_touchMovingPoint = CGPoint.ccp((convertedLocation.x - _touchPressedPoint.x),0);
		
		if((_touchMovingPoint.x > 20 ||_touchMovingPoint.x < -20) && _isPressedEpisodeSymbol ) {

			_updateNotification(LabelManager.shared().makeStringFromFile(GameInfo.shared().getOtherTextFileName(), "/SELECT_EPISODE"));
			
			_moveEpisodeSymbol(_touchMovingPoint.x);
			_moveChainList(_touchMovingPoint.x);
			_rotateGearList(_touchMovingPoint.x);
			_isDragedEpisodeSymbol = true;
		}
		
		_touchPressedPoint = convertedLocation;
		
		return true;
	}

	/**
	 * Scheduled once loading ends. When another part sets bExitGame it clears the flag and shows
	 * Exchanger's finish screen once for that request.
	 */
	public void gameExit(float dt) {
		
		if(GameInfo.shared().bExitGame == true){

			GameInfo.shared().bExitGame = false;

			Exchanger.showFinishScreen(Main.instance, Main.instance, false);

		}
	}
	
	/**
	 * Stops exit polling, unloads audio, sounds and every cached texture, then ends the process
	 * with Android's killProcess on its own pid.
	 */
	public void GameOver()
	{
		unschedule("gameExit");
		AudioPlayer.sharedAudio().unLoadAll();
		SoundPlayer.sharedSound().unLoadAll();
		CCTextureCache.sharedTextureCache().removeAllTextures();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * Runs before every scene change. The touch delegate is removed first so no touch reaches a
	 * half-removed layer. All schedules stop, children are removed, and every cached sprite is
	 * cleaned up and its list emptied, so the layer keeps no references to removed nodes.
	 */
	private void _Clear()
	{
		CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
		unschedule("_runDefaultChainAnimation");
		unschedule("_runDefaultGearAnimation");
		unschedule("_checkChainPosition");
		unschedule("gameExit");

		removeAllChildren(true);
		unscheduleAllSelectors();
		
		if(_notificationLabel != null) {_notificationLabel._Clear(); _notificationLabel = null; }
		if(_stageP != null) { _stageP.removeAllChildren(true); _stageP.cleanup(); _stageP = null;	}
		if(_stageR != null) {_stageR.removeAllChildren(true); _stageR.cleanup(); _stageR = null;}
		if(_backBtn != null) {_backBtn.removeAllChildren(true); _backBtn.cleanup(); _backBtn = null;	}
		if(_backBtnP != null) {_backBtnP.removeAllChildren(true); _backBtnP.cleanup(); _backBtnP = null; }
		if(_movieBg != null) {_movieBg.removeAllChildren(true); _movieBg.cleanup(); _movieBg = null;	}
		if(_introP != null) {_introP.removeAllChildren(true); _introP.cleanup(); _introP = null; }
		if(_introN != null) {_introN.removeAllChildren(true); _introN.cleanup(); _introN = null; }
		if(_endingP != null) {_endingP.removeAllChildren(true); _endingP.cleanup(); _endingP = null;	}
		if(_endingN != null) {_endingN.removeAllChildren(true); _endingN.cleanup(); _endingN = null; }
		if(_movieR != null) {_movieR.removeAllChildren(true); _movieR.cleanup(); _movieR = null;	}
		
		for(int i = 0; i < _chainList.size();i++) 
		{
			for(int j = 0; j < _chainList.get(i).size(); j++){
				_chainList.get(i).get(j).removeAllChildren(true);
				_chainList.get(i).get(j).cleanup();
			}
			_chainList.get(i).clear();
		}
		_chainList.clear();
		
		for(int i = 0; i < _lockList.size();i++) 
		{
			for(int j = 0; j < _lockList.get(i).size();j++){
				_lockList.get(i).get(j).removeAllChildren(true);
				_lockList.get(i).get(j).cleanup();
			}
			_lockList.get(i).clear();		
		}
		_lockList.clear();
		
		for(int i = 0; i < _gearList.size();i++) 
		{
			_gearList.get(i).removeAllChildren(true);
			_gearList.get(i).cleanup();
		}
		_gearList.clear();
		
		for(int i = 0; i < _titleList.size();i++) 
		{
			_titleList.get(i).removeAllChildren(true);
			_titleList.get(i).cleanup();
		}
		_titleList.clear();
		
		for(int i = 0; i < _symbolList.size();i++) 
		{
			_symbolList.get(i).removeAllChildren(true);
			_symbolList.get(i).cleanup();
		}
		_symbolList.clear();
		
		for(int i = 0; i < _doorList.size();i++) 
		{
			for(int j = 0; j < _doorList.get(i).size();j++){
				_doorList.get(i).get(j).removeAllChildren(true);
				_doorList.get(i).get(j).cleanup();
			}
			_doorList.get(i).clear();
		}
		_doorList.clear();
		
		for(int i = 0; i < _stageList.size();i++) 
		{
			_stageList.get(i).removeAllChildren(true);
			_stageList.get(i).cleanup();
		}
		_stageList.clear();
		
		for(int i = 0; i < _stageLockList.size();i++) 
		{
			_stageLockList.get(i).removeAllChildren(true);
			_stageLockList.get(i).cleanup();
		}
		_stageLockList.clear();
		
		for(int i = 0; i < _stageRankList.size();i++) 
		{
			if(_stageRankList.get(i) != null){
				_stageRankList.get(i).removeAllChildren(true);
				_stageRankList.get(i).cleanup();
			}
		}
		_stageRankList.clear();
		
		for(int i = 0; i < _stageRankBgList.size();i++) 
		{
			_stageRankBgList.get(i).removeAllChildren(true);
			_stageRankBgList.get(i).cleanup();
		}
		_stageRankBgList.clear();
		
		for(int i = 0; i < _getGoldKeyBgList.size();i++) 
		{
			_getGoldKeyBgList.get(i).removeAllChildren(true);
			_getGoldKeyBgList.get(i).cleanup();
		}
		_getGoldKeyBgList.clear();
		
		for(int i = 0; i < _getGoldKeyList.size();i++) 
		{
			_getGoldKeyList.get(i).removeAllChildren(true);
			_getGoldKeyList.get(i).cleanup();
		}
		_getGoldKeyList.clear();
				
		for(int i = 0; i < _arrowLeft.size();i++) 
		{
			_arrowLeft.get(i).removeAllChildren(true);
			_arrowLeft.get(i).cleanup();
		}
		_arrowLeft.clear();
		
		for(int i = 0; i < _arrowRight.size();i++) 
		{
			_arrowRight.get(i).removeAllChildren(true);
			_arrowRight.get(i).cleanup();
		}
		_arrowRight.clear();
		
	}
}
