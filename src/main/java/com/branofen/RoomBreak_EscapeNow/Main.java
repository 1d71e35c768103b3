/*
 * Runs the whole game as one Android activity: onCreate reads network state and, through
 * DownloadFileCheck, calls GamePlay. GamePlay builds a full-screen landscape cocos2d GL view,
 * loads sounds and saved settings, starts in-app billing and shows the title scene. State is
 * shared with other classes mostly through the GameInfo, DataControl and SoundPlayer singletons,
 * and through the static instance, context, resources and vibrator fields. A raw socket client
 * runs in a fixed order: Connect opens the socket via setSocket, SetBuffer packs a little-endian
 * request chosen by GameInfo.CurrProtocol, SendPacket writes it, and Recv_Msg parses one reply. A
 * second path fetches a banner XML, compares versions against a cached copy, and saves banner
 * images and the XML under the app's files directory. The license-check and Exchanger callbacks
 * only show or hide dialogs and set flags.
 */
package com.branofen.RoomBreak_EscapeNow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.android.vending.expansion.zipfile.APKExpansionSupport;
import com.branofen.Database.DataControl;
import com.branofen.EventHandle.EventHandle;
import com.branofen.GameTitle.GameTitleScene;
import com.branofen.RoomBreak_EscapeNow.util.IabHelper;
import com.branofen.RoomBreak_EscapeNow.util.IabResult;
import com.branofen.RoomBreak_EscapeNow.util.Inventory;
import com.branofen.RoomBreak_EscapeNow.util.Purchase;
import com.branofen.SingletonClasses.AudioPlayer;
import com.branofen.SingletonClasses.GameInfo;
import com.branofen.SingletonClasses.SoundPlayer;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.metaps.Exchanger;
import com.metaps.ExchangerListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Implements ExchangerListener so the Exchanger started in GamePlay can report show, dismiss and
 * waiting events back to this activity.
 */
public class Main extends Activity implements ExchangerListener{
	
	
	/**
	 * Header of the last server reply, filled by GetHeader from the little-endian ints at byte
	 * offsets 0, 4, 8, 12 and 16.
	 */
	private int RecvACK;
	/**
	 * Set to 0 when setSocket opens a socket and to 100 when opening fails; otherwise it holds the
	 * ack code of the last reply. Connect only sends when it is 0 or 1.
	 */
	public int RecvACKSHOW;
	private int RecvPacketLen;
	private int RecvProtocol;
	private int RecvDataNum;
	private int RecvMsgLen;
	private String RecvMsg;
	public String RecvMsgShow;
	/**
	 * Allocated per protocol in setSocket and filled by SetBuffer; its backing array becomes
	 * Pakect.
	 */
	ByteBuffer SendBuffer;
	ByteBuffer RecvBuffer;
	Handler mHandlerIAB;
	ProgressDialog mPB;
	/**
	 * Request bytes from SetBuffer; SendPacket passes them to base64.encrypt with GameInfo's key
	 * and then writes this array to the socket.
	 */
	byte[] Pakect;
	private BufferedOutputStream networkWriter;
	private BufferedInputStream networkReader;
	private Socket socket;
	private Net netCon;
	private String phonenum;	
	private String version;
	private String Model;
	private String Country;
	/**
	 * True when a SIM is reported present; set by both _initGameData and ClientInit, with slightly
	 * different SIM-state tests.
	 */
	private boolean Usim;
	/**
	 * False from onCreate until GamePlay runs; onResume resumes audio only once this is true.
	 */
	private boolean Arming;
	public int SoundNumber;
	IabHelper mHelper;

	boolean mIsPremium = false;
    boolean mSubscribedToInfiniteGas = false;
    int mTank;
    
    Base64Util base64 = new Base64Util();
	   
	static final int TANK_MAX = 4;
	private Set<String> mOwnedItems = new HashSet<String>();
	static final String SKU_PREMIUM = "premium";

	static final String SKU_GAS = "gas";

	static final String SKU_INFINITE_GAS = "infinite_gas";

	
	
	Boolean bPaid = false;
	/**
	 * Id of the dialog most recently built by onCreateDialog; its OK button exits the process only
	 * when this is 0.
	 */
	int nDlgFlag;
		
	String BP_IP = null;
	int BP_Port = 0;
	/**
	 * Body text for the dialog built in onCreateDialog; Recv_Msg sets it before calling
	 * showDialog(0).
	 */
	String resMsg=null;
	
	
	/**
	 * Fixed 1024-byte receive area; Recv_Msg reads one reply into it and zeroes it afterwards.
	 */
	byte []RecvBuff = new byte[1024];
	
	boolean EqualGameNum = false;
	/**
	 * Result of the last InXmlFile or InImgFile check; InImgFile returns the previous value when
	 * it checks no entries.
	 */
	boolean oldFile = false;
	/**
	 * Cached result of isUpdate().
	 */
	boolean isUpdate = false;
	  
	/**
	 * Spinner shown while Exchanger waits; the onShow and onShowNotPossible callbacks dismiss it.
	 */
	private ProgressDialog progressDialog = null;

    /**
     * Set in GamePlay; mHandler1 passes it to launchPurchaseFlow as the activity that receives the
     * billing result.
     */
    public static Main instance = null;
    public static Context mainContext = null;
    public static Vibrator vibe = null;
    public static Resources res = null;
    public static CCGLSurfaceView mGLSurfaceView = null;
    
    /**
     * Logical screen size handed to the director, so scenes lay out against 800x480 whatever the
     * device resolution.
     */
    public static final float SUPPOSED_WIN_WIDTH = 800f;
    public static final float SUPPOSED_WIN_HEIGHT = 480f;
    
    //씬 번호
    public static int sceneIdx = 0;
    
    // Public key used for license checking and in-app billing.
    private static final String BASE64_PUBLIC_KEY1 = "YOUR_BASE64_PUBLIC_KEY";

    // Salt for the license policy obfuscator; replace with your own random bytes.
	private static final byte[] SALT1 = new byte[] { 
        0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0
	};
    
   
    /**
     * Every startup step runs synchronously here: window flags, network probe, then
     * DownloadFileCheck, which goes straight to GamePlay.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
        
        // requestWindowFeature must be called before any content view is set, and GamePlay calls
        // setContentView later in this same onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        
        // _gamePlayStart of -1 marks that play has not begun; onResume skips its audio resume and
        // onKeyUp ignores Back until other code sets it to 0.
        GameInfo.shared().Armtest = false;
        GameInfo.shared().g_System._gamePlayStart = -1;
        
        // Probes airplane mode, mobile and Wi-Fi state for later use by ClientInit and
        // xml_updateCheck. Any exception is only logged, so flags not yet assigned keep their
        // earlier values.
        try {
        	GameInfo.shared().isAirPlane = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
        	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo mi = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);	// null without a mobile radio
        	// The mobile-data flag is true while connected or still connecting; the Wi-Fi flag
        	// below needs a completed connection.
        	GameInfo.shared().is3GConn = mi != null && mi.isConnectedOrConnecting();
        	NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        	GameInfo.shared().isWifiConn = ni != null && ni.isConnected();

        } catch (Exception e) {
        	e.printStackTrace();
        }
        
        Arming = false;
		
        // DownloadFileCheck sets Armtest and calls GamePlay at once, so by the time onCreate
        // returns the GL view and title scene are in place.
        DownloadFileCheck();
    }
    
    /**
     * The order matters: the director must be attached and sized before _initGameData reads
     * winSize, instance must be set before mHandler1 can launch a purchase, and the episode flags
     * are cleared before billing setup can set them.
     */
    private void GamePlay(){

		try {
			// Opens the main expansion file for version 1 with no patch; on IOException the field
			// is simply left unassigned.
			GameInfo.shared().expansionFile = APKExpansionSupport.getAPKExpansionZipFile(this, 1, 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
  		Exchanger.start(this, "YOUR_EXCHANGER_APP_ID", 2, false);
  		
  		// Episodes 4 to 6 start locked; only the inventory listener sets them to true, and it runs
  		// asynchronously after billing setup.
  		GameInfo.shared().episodeOpen4 = false;
  		GameInfo.shared().episodeOpen5 = false;
  		GameInfo.shared().episodeOpen6 = false;
  		
        // After this, onResume may resume audio once _gamePlayStart leaves -1.
        if (Arming == false)
        {
            Arming = true;
        }
        
        //공통
        mGLSurfaceView = new CCGLSurfaceView(this);        
        
        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil buffer.
        mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8,16, 0);
        
		mGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
		//화면 GLsurfaceView를 화면에 사용하기 위한 준비과정
		CCDirector director = CCDirector.sharedDirector();
		director.attachInView(mGLSurfaceView);

		// Fixes the logical resolution to 800x480 and the orientation to landscape before the view
		// is shown.
		director.setScreenSize(SUPPOSED_WIN_WIDTH, SUPPOSED_WIN_HEIGHT);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		director.setDeviceOrientation(2);
		
		// Makes the hardware volume keys adjust the music stream that the game audio plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		 
       	// 뷰를 SDK에 찍음.
		setContentView(mGLSurfaceView);

		GameInfo.shared().g_DeviceGap = CGSize.zero();
		CCDirector.sharedDirector().setLandscape(true);

		instance	= this;
		// SoundLoad also stores mainContext, which the license callbacks later use to build their
		// dialogs.
		SoundLoad(this);
		vibe		= (Vibrator)getSystemService(VIBRATOR_SERVICE);
		res			= getResources();
		
		// Reads the saved settings and phone details; this must follow setScreenSize because it
		// copies the director's winSize.
		_initGameData();
		
		netCon = new Net();
		// ClientInit fills the phone fields again when airplane mode is off, so its values replace
		// the ones _initGameData just set.
		ClientInit();
		
		// Billing setup finishes asynchronously, so the title scene below starts before the
		// inventory unlocks any episodes.
		initIPB();

		CCScene scene = new GameTitleScene();
		CCDirector.sharedDirector().runWithScene(scene);    	
    }
    
    /**
     * Creates the billing helper with the public key. When setup succeeds it queries owned items
     * through mGotInventoryListener; when it fails, complain shows an alert and nothing is
     * queried.
     */
    protected void initIPB(){
		mHelper = new IabHelper(this, BASE64_PUBLIC_KEY1);
		
		
		Log.d("TAG", "Starting setup.");
	    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {	
	        public void onIabSetupFinished(IabResult result) {
	            Log.d("TAG", "Setup finished.");

	            if (!result.isSuccess()) {
	                // Oh noes, there was a problem.
	                complain("Problem setting up in-app billing: " + result);
					
	                return;
	            }

	            // IAB is fully set up. Now, let's get an inventory of stuff we own.
	            Log.d("TAG", "Setup successful. Querying inventory.");
	            // The inventory result arrives in mGotInventoryListener.
	            mHelper.queryInventoryAsync(mGotInventoryListener);
	        }
	    });		
	}
	
	
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // On startup, purchases of the consumable SKUs ending 001 to 007 that are still owned are
        // consumed so they can be bought again. The SKUs ending 011 to 013 are kept and unlock
        // episodes 4, 5 and 6. A failed query shows an alert and leaves all three episodes locked.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d("TAG", "Query inventory finished.");

            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d("TAG", "Query inventory was successful.");	            
            /*
             * Check for items we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */
            
			//소모품일경우
            Purchase purchase = inventory.getPurchase("20120713001");
			// A purchase is acted on only when it is present and verifyDeveloperPayload accepts
			// it; consuming it fires mConsumeFinishedListener.
			if(purchase != null && verifyDeveloperPayload(purchase)){
				mHelper.consumeAsync(inventory.getPurchase("20120713001"), mConsumeFinishedListener);	
			}

            purchase = inventory.getPurchase("20120713002");
            if(purchase != null && verifyDeveloperPayload(purchase)){
                mHelper.consumeAsync(inventory.getPurchase("20120713002"), mConsumeFinishedListener);
            }
                       
            purchase = inventory.getPurchase("20120713003");
			if(purchase != null && verifyDeveloperPayload(purchase)){
				mHelper.consumeAsync(inventory.getPurchase("20120713003"), mConsumeFinishedListener);
			}
			
            purchase = inventory.getPurchase("20120713004");
			if(purchase != null && verifyDeveloperPayload(purchase)){
				mHelper.consumeAsync(inventory.getPurchase("20120713004"), mConsumeFinishedListener);
			}
			
            purchase = inventory.getPurchase("20120713005");
			if(purchase != null && verifyDeveloperPayload(purchase)){
				mHelper.consumeAsync(inventory.getPurchase("20120713005"), mConsumeFinishedListener);
			}
			
            purchase = inventory.getPurchase("20120713006");
			if(purchase != null && verifyDeveloperPayload(purchase)){
				mHelper.consumeAsync(inventory.getPurchase("20120713006"), mConsumeFinishedListener);
			}
			
            purchase = inventory.getPurchase("20120713007");
			if(purchase != null && verifyDeveloperPayload(purchase)){
				mHelper.consumeAsync(inventory.getPurchase("20120713007"), mConsumeFinishedListener);
			}
			
            // 에피소드 상품의경우
            purchase = inventory.getPurchase("20120713011");
			// Episode products are never consumed, so they appear in every later inventory query
			// and re-unlock their episode on each start.
			if(purchase != null && verifyDeveloperPayload(purchase)){
				GameInfo.shared().episodeOpen4 = true;
			}
			            
            purchase = inventory.getPurchase("20120713012");
			if(purchase != null && verifyDeveloperPayload(purchase)){
				GameInfo.shared().episodeOpen5 = true;
			}
			
            purchase = inventory.getPurchase("20120713013");
			if(purchase != null && verifyDeveloperPayload(purchase)){
				GameInfo.shared().episodeOpen6 = true;
			}
						
            Log.d("TAG", "Initial inventory query finished; enabling main UI.");
        }
    };
	
    /**
     * Posting any message here starts the billing purchase for GameInfo.ItemId with request code
     * 1001. The result comes back through onActivityResult and then mPurchaseFinishedListener.
     */
    public Handler mHandler1 = new Handler()
	{
		public void handleMessage(Message msg)
		{
			mHelper.launchPurchaseFlow(instance, GameInfo.shared().ItemId, 1001, mPurchaseFinishedListener);
		}	    	
	};

    /**
     * Accepts messages and ignores them.
     */
    public Handler SendHandle = new Handler()
	{
		public void handleMessage(Message msg)
		{
		}
	};

    /**
     * Forwards every message to ChangePage, which has an empty body.
     */
    public Handler ChangeHandle = new Handler()
	{
		public void handleMessage(Message msg)
		{
			ChangePage();
		}
	};
	
	//구글 결제 완료 후 리스너
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Reports the outcome in GameInfo.netSuccess: -1 when the purchase fails or its payload
        // check fails, 1 on success. Consumable SKUs 001 to 007 are consumed at once. This
        // listener does not set any episodeOpen flag; in this activity those flags are set only by
        // the inventory query.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("TAG", "Purchase finished: " + result + ", purchase: " + purchase);
			
            // Failure returns before netSuccess is set to 1, so a caller polling netSuccess sees
            // -1 and no consumption is started.
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
            	GameInfo.shared().netSuccess = -1;                            
                return;
            }
            
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
            	GameInfo.shared().netSuccess = -1;            	
                return;
            }            
            
            Log.d("TAG", "Purchase successful.");
            GameInfo.shared().netSuccess = 1;
            
            // Each of the seven consumable SKUs takes the same path; any other SKU reaches the end
            // of the chain with no consumption.
            if (purchase.getSku().equals("20120713001")) {
                Log.d("TAG", "Purchase is gas. Starting gas consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }         
            else  if (purchase.getSku().equals("20120713002")) {
                Log.d("TAG", "Purchase is gas. Starting gas consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }    
            else  if (purchase.getSku().equals("20120713003")) {
                Log.d("TAG", "Purchase is gas. Starting gas consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else  if (purchase.getSku().equals("20120713004")) {
                Log.d("TAG", "Purchase is gas. Starting gas consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else  if (purchase.getSku().equals("20120713005")) {
                Log.d("TAG", "Purchase is gas. Starting gas consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else  if (purchase.getSku().equals("20120713006")) {
                Log.d("TAG", "Purchase is gas. Starting gas consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else  if (purchase.getSku().equals("20120713007")) {
                Log.d("TAG", "Purchase is gas. Starting gas consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Logs the result of a consumption; a failure only shows an alert, and nothing is granted
        // here on success.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("TAG", "Consumption finished. Purchase: " + purchase + ", result: " + result);
            	            
            if (result.isSuccess()) {
                Log.d("TAG", "Consumption successful. Provisioning.");                
            }
            else {
                complain("Error while consuming: " + result);
            }
            
            Log.d("TAG", "End consumption flow.");
        }
    };	
	
    //  Verifies the developer payload of a purchase.
    
    boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        return true;
    }
    
    // 아래 함수로 activity result 처리 꼭 호출 하시길
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mHelper is always set before this runs, because initIPB runs during onCreate. Results
        // the helper does not claim are passed on to the default handling.
        Log.d("TAG", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
		}
        else {
            Log.d("TAG", "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Logs the message as an error and also shows it to the player in an alert.
     */
    void complain(String message) {
        Log.e("TAG", "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    /**
     * The OK button has no listener, so pressing it only dismisses the dialog.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("TAG", "Showing alert dialog: " + message);
        bld.create().show();
    }
	
	
     
	
	/**
	 * Runs only when airplane mode is off (isAirPlane 0). A SIM that is absent or in an unknown
	 * state clears Usim and leaves the phone fields as _initGameData set them.
	 */
	private void ClientInit()
	{
		if(GameInfo.shared().isAirPlane == 0)
		{
			TelephonyManager phoneInfo = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			// Unlike _initGameData, an unknown SIM state is treated here the same as no SIM.
			if(phoneInfo.getSimState()  == TelephonyManager.SIM_STATE_ABSENT || phoneInfo.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) 
			{
				Usim = false;
			}
			else{	
				phonenum = phoneInfo.getLine1Number();
				if(phonenum == null)		// no line number on this device
					phonenum = "";
				Country = phoneInfo.getNetworkCountryIso();
				Model = Build.MODEL;
				version = Build.VERSION.RELEASE ;
				Usim = true;
			}		
		}	
	}
	
	/**
	 * Copies saved settings into GameInfo and records the phone details that the socket packets
	 * send.
	 */
	private void _initGameData(){
		
		DataControl.shared().getAbilityCount();
		
		GameInfo.shared().g_RoomInfo.stage = 0;
		// Config slot 1 is background music, slot 0 effects and slot 2 vibration.
		GameInfo.shared().g_System.isOnBgmSound		= DataControl.shared().isOnConfig(1);
		GameInfo.shared().g_System.isOnEffectSound	= DataControl.shared().isOnConfig(0) ;
		GameInfo.shared().g_System.isOnVibrator		= DataControl.shared().isOnConfig(2);
		GameInfo.shared().g_System.textAniSpeed		= DataControl.shared().getTextSpeed();	
			
		// A stored language of 0 means none has been saved yet; the locale then picks one and it
		// is saved, so later starts use the stored value.
		int lang = DataControl.shared().getLanguageInfo();
		if(lang == 0){
			GameInfo.shared().g_System.language = _getLanguageCode();
			DataControl.shared().updateLanguageInfo(GameInfo.shared().g_System.language);
		}else{
			GameInfo.shared().g_System.language = lang;
		}	
		
		GameInfo.shared().g_WinSize = CCDirector.sharedDirector().winSize();
		
		GameInfo.shared().g_System.isViewBanner = true;
		
		EventHandle.shared()._isRunEvent	= false;		// 이벤트 미실행
		
		// These phone fields must be non-null before SetBuffer runs, because every packet measures
		// and copies them.
		TelephonyManager phoneInfo = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		phonenum = phoneInfo.getLine1Number();
		if(phonenum == null)		// no line number on this device
			phonenum = "";
		Model = Build.MODEL;
		Country = phoneInfo.getNetworkCountryIso();
		version = Build.VERSION.RELEASE;
		
		// Here only an absent SIM clears Usim; any other state, including unknown, counts as
		// present.
		if(phoneInfo.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
			Usim = false;
		else
			Usim = true;	
		
		// Stays false until Recv_Msg finishes a full reply without an IOException.
		GameInfo.shared().NetEnd = false;
	}
	
	/**
	 * Maps the device language to the game's codes: "ja" gives 3, "zh" gives 4 (so a zh_TW locale
	 * also gives 4), and anything else gives 2.
	 */
	private int _getLanguageCode(){
		
		int retLang = 2;
		Locale locale	= getResources().getConfiguration().locale;
		String lang		= locale.getLanguage();
		if(lang.equals("ja"))
			retLang = 3;
		else if(lang.equals("zh"))
			retLang = 4;
		else
			retLang = 2;
		
		return retLang;
	}
	
	public static Resources getRes(){
        return res;
    }
   
    public static Context getCon(){
        return mainContext;
    }
	
    public static Vibrator getVibe(){
        return vibe;
    }
    
    /**
     * Walks three sound banks with 1-based indexes: 150 from getSoundE, 48 from getSoundF and 42
     * from getSoundP. An id of -1 means the slot has no sound and is skipped. SoundNumber ends up
     * holding the last id looked up.
     */
    public void SoundLoad(Context con){
        
        mainContext = con;
        
        for(int i = 0; i < 150; i++){
        	SoundNumber = SoundPlayer.sharedSound().getSoundE(i+1);
        	if(SoundNumber!=-1)
        		SoundPlayer.sharedSound().createAudioWithFileName(SoundNumber);
        }
        for(int i = 0; i < 48; i++){
        	SoundNumber = SoundPlayer.sharedSound().getSoundF(i+1);
        	if(SoundNumber!=-1)
        		SoundPlayer.sharedSound().createAudioWithFileName(SoundNumber);
        }
        for(int i = 0; i < 42; i++){
        	SoundNumber = SoundPlayer.sharedSound().getSoundP(i+1);
        	if(SoundNumber!=-1)
        		SoundPlayer.sharedSound().createAudioWithFileName(SoundNumber);
        }
        
    }
    
    /**
     * Back only sets bExitGame, and only once play has started (_gamePlayStart 0) with no event
     * running. Returning true without calling super stops the default Back handling, so Back never
     * closes the activity directly.
     */
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				if(GameInfo.shared().g_System._gamePlayStart == 0 && !EventHandle.shared().isRunEvent()) // 시작되고 이벤트가 실행하고 있지 않다면
				{
					GameInfo.shared().bExitGame = true;
				}
				break;
		}
		return true;
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
    
    /**
     * Pauses the current room's audio player, if any, when the activity leaves the foreground.
     */
    @Override
    public void onPause(){
        super.onPause();
		
        if (GameInfo.shared().g_RoomInfo._nowAudioPlayer != null) 
        {
            AudioPlayer.sharedAudio().pause(GameInfo.shared().g_RoomInfo._nowAudioPlayer);
        }
    }
    
    /**
     * onResume also runs right after the first onCreate; the -1 set there keeps this branch from
     * running until play has started.
     */
    @Override
    public void onResume(){
        super.onResume();
		
		if (Arming && GameInfo.shared().g_System._gamePlayStart != -1) 
		{
			AudioPlayer.sharedAudio().resumeAudio();
			DataControl.shared().getAbilityCount();
		}
    }
	  
	/**
	 * Closes the database only if it is open, then ends the cocos2d director.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		if(DataControl.shared().getOpenDb())
			DataControl.shared()._closeDatabase();
		
		CCDirector.sharedDirector().end();
	}
	
	@Override
	protected void onStop(){
		super.onStop();
	}
    
    /**
     * Uses blocking socket calls on the calling thread. setSocket leaves RecvACKSHOW at 0 on
     * success or 100 on failure, so the send and receive happen only when a socket opened. For a
     * CurrProtocol outside 2001 to 2004 nothing is sent, but Recv_Msg still waits for a reply.
     */
    public void Connect() {
		try {
			setSocket(netCon.getIp(), netCon.getPort());
			if(RecvACKSHOW == 0 || RecvACKSHOW == 1){
				Log.i("서버 접속", "   " + socket.isConnected() + " 완료");
				switch(GameInfo.shared().CurrProtocol) {
				  case 2001:
				     SendPacket();
				     break;
				  case 2002:
					  SendPacket();
					  break;
				  case 2003:
					  SendPacket();
					  break;
				  case 2004:
					  SendPacket();
					  break;
				}
				Recv_Msg();
			}
		} 
		catch (IOException e1) {
			e1.printStackTrace();
		}
		
	}
    
	/**
	 * A write failure closes the socket and is only logged, so the following Recv_Msg read then
	 * fails and lands in its own catch.
	 */
	public void SendPacket(){
		try {
			base64.encrypt(Pakect, GameInfo.shared().encryptKey);
			networkWriter.write(Pakect);
			networkWriter.flush();
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}

	}
    /**
     * Opens the socket, wraps its streams, sizes SendBuffer for the current protocol and fills it
     * through SetBuffer. For protocol 2002 with an 11-character phone number, the allocation is 20
     * + 4 + 11 = 35 bytes: five ints, the 11 number bytes and the trailing 401 int.
     */
    public void setSocket(String ip, int port) throws IOException {
		try {	
			socket = new Socket(ip, port);
			RecvACKSHOW = 0;
			Log.i("Socket Open", "Socket" + socket.isConnected());
			networkWriter = new BufferedOutputStream(socket.getOutputStream());
			networkReader = new BufferedInputStream(socket.getInputStream());
			switch(GameInfo.shared().CurrProtocol){
			case 2001:		
				// Lengths come from String.length(), which equals the byte count only while
				// getBytes() yields one byte per character.
				SendBuffer = ByteBuffer.allocate(20 + 4+ 4+ 4 + phonenum.length()+4+version.length()+4+Model.length()+4+Country.length()+4);
				break;
			case 2002:
				SendBuffer = ByteBuffer.allocate(20 + 4 + phonenum.length());
				break;
			case 2003:
				SendBuffer = ByteBuffer.allocate(20 + 4 + phonenum.length()+Country.length());
				break;
            case 2004:
				SendBuffer = ByteBuffer.allocate(20 + 4 + 4+4+4+4+phonenum.length()+Country.length());
                break;
			}
	    	// The byte order must be set before SetBuffer's first put, or every int would be
	    	// written big-endian.
	    	SendBuffer.order(ByteOrder.LITTLE_ENDIAN);
			SetBuffer();
		}		
		catch(IOException e)
		{
			RecvACKSHOW = 100;
			e.printStackTrace();
		}	
		
	}
	
	/**
	 * Each case writes the total length, the protocol and a count, then type/length/value fields.
	 * The put calls copy length() bytes of each getBytes() result. flip does not shrink array(),
	 * so Pakect is the whole buffer allocated in setSocket.
	 */
	private void SetBuffer(){
		switch(GameInfo.shared().CurrProtocol){   
		case 2001:
			//PacktLength
			SendBuffer.putInt(20 + 4+4+4+phonenum.length()+4+version.length()+4+Model.length()+4+Country.length());
			//Protocol
			SendBuffer.putInt(GameInfo.shared().CurrProtocol);
			//DataNum
			SendBuffer.putInt(7);
			//DataType  전화번호
			SendBuffer.putInt(1);
			//DataLength
			SendBuffer.putInt(phonenum.length());
			SendBuffer.put(phonenum.getBytes(),0,phonenum.length());
			//GameNumber
			SendBuffer.putInt(401);
			//DataType 핸드폰 버전
			SendBuffer.putInt(2);
			//DataLength
			SendBuffer.putInt(version.length());
			SendBuffer.put(version.getBytes(),0,version.length());
			
			//DataLength
			SendBuffer.putInt(Model.length());
			SendBuffer.put(Model.getBytes(),0,Model.length());
			
			//DataLength
			SendBuffer.putInt(Country.length());
			SendBuffer.put(Country.getBytes(),0,Country.length());
			
            SendBuffer.flip();
            // array() returns the whole backing array regardless of position or limit, so clear()
            // afterwards leaves Pakect intact.
            Pakect = SendBuffer.array();
			SendBuffer.clear();
			
			break;
		case 2002:					
			SendBuffer.putInt(20 + 4 + phonenum.length());			
			SendBuffer.putInt(GameInfo.shared().CurrProtocol);	
			SendBuffer.putInt(2);			
			SendBuffer.putInt(1);		
			SendBuffer.putInt(phonenum.length());
			SendBuffer.put(phonenum.getBytes(),0,phonenum.length());
			SendBuffer.putInt(401);					
			SendBuffer.flip();
			Pakect = SendBuffer.array();
			SendBuffer.clear();
			break;
		case 2003:
			SendBuffer.putInt(20 + 4 + phonenum.length()+Country.length());			
			SendBuffer.putInt(GameInfo.shared().CurrProtocol);
			SendBuffer.putInt(3);			
			SendBuffer.putInt(phonenum.length());
			SendBuffer.put(phonenum.getBytes(),0,phonenum.length());
			SendBuffer.putInt(Country.length());
			SendBuffer.put(Country.getBytes(),0,Country.length());
			SendBuffer.flip();
			Pakect = SendBuffer.array();
			SendBuffer.clear();
			break;
		case 2004:
			//PacktLength
			SendBuffer.putInt(20 + 4+4+4+4+4+phonenum.length()+Country.length());
			//Protocol
			SendBuffer.putInt(GameInfo.shared().CurrProtocol);
			//DataNum
			SendBuffer.putInt(8);
			//DataType  전화번호
			SendBuffer.putInt(1);
			//DataLength
			SendBuffer.putInt(phonenum.length());
			SendBuffer.put(phonenum.getBytes(),0,phonenum.length());
			//GameNumber
			SendBuffer.putInt(401);
			//DataType 아이템 구매시
			SendBuffer.putInt(1);
			//Price
			SendBuffer.putInt(GameInfo.shared().Price);
			//Item name
			SendBuffer.putInt(GameInfo.shared().Item_name);
			
			//DataLength
			SendBuffer.putInt(Country.length());
			SendBuffer.put(Country.getBytes(),0,Country.length());
			
            SendBuffer.flip();
            Pakect = SendBuffer.array();
			SendBuffer.clear();
			
			break;		
		}
	}
	
	/**
	 * Reads the five header ints by absolute index, so the buffer position left by put does not
	 * matter. The message is the RecvMsgLen bytes that start at offset 20. For example, a length
	 * of 6 reads bytes 20 to 25 and decodes them with the default charset. The message must fit in
	 * the 1004 bytes after the header.
	 */
	private void GetHeader(){			
		RecvPacketLen = RecvBuffer.getInt(0);
		RecvProtocol = RecvBuffer.getInt(4);
		RecvDataNum = RecvBuffer.getInt(8);
		RecvACK = RecvBuffer.getInt(12);  
		RecvACKSHOW = RecvACK;
		RecvMsgLen = RecvBuffer.getInt(16);   
		
		//Recv Message Load    
		byte []Str = new byte[RecvMsgLen];
		// get(byte[]) is relative, so the position has to be moved past the 20-byte header first.
		RecvBuffer.position(20);
		RecvBuffer.get(Str);
		RecvMsg = new String(Str);
		RecvMsgShow = RecvMsg;    
	}
	
	private void GetMsg(){
		Log.i("Recv Message", "패킷 길이 : " + RecvPacketLen + " 프로토콜 : " + RecvProtocol +
				" 데이터 개수 : " + RecvDataNum +" 처리결과 : " + RecvACK + " 메시지 길이 : " +
				RecvMsgLen + " MSG : " + RecvMsg);
	}
		
	/**
	 * Takes one read of up to 1024 bytes as the complete reply. Protocol 1001 maps ack 0, -1 and 1
	 * to GameCer 1, 0 and 2; protocol 1002 does the same for GameSms; protocol 1004 only logs. The
	 * socket is then closed and NetEnd set, but only on this success path.
	 */
	private void Recv_Msg(){
		try {
				// The number of bytes actually read is not checked; whatever was not filled stays
				// zero from the previous clear.
				networkReader.read(RecvBuff, 0, RecvBuff.length);
				RecvBuffer = ByteBuffer.allocate(RecvBuff.length);
				RecvBuffer.order(ByteOrder.LITTLE_ENDIAN);
				RecvBuffer.put(RecvBuff);
				GetHeader();
				GetMsg();
  		  
				switch(RecvProtocol){
					case 1001:
					if(RecvACK == 0){
						Log.i("인증 완료","인증 되었습니다 : " + RecvProtocol);
						GameInfo.shared().GameCer = 1;
					}
					else if(RecvACK == -1){
						Log.i("인증 실패","인증 실패되었습니다 : " + RecvProtocol);
						resMsg = "인증에 실패 하였습니다.";
						GameInfo.shared().GameCer = 0;
						
						// Dialog 0 gets an OK button that exits the process, because
						// onCreateDialog records id 0 in nDlgFlag.
						showDialog(0);
					}	
					else if(RecvACK == 1){
						Log.i("이미 인증","이미 인증 되었습니다: " + RecvProtocol);
						GameInfo.shared().GameCer = 2;
					}
					break;
				
					case 1002:
					if(RecvACK == 0){
						Log.i("Sms수신 완료","수신 되었습니다 : " + RecvProtocol);
						GameInfo.shared().GameSms = 1;
					}
					else if(RecvACK == -1){
						Log.i("Sms수신 실패","수신 실패되었습니다 : " + RecvProtocol);					
						GameInfo.shared().GameSms = 0;
					}	
					else if(RecvACK == 1){
						Log.i("이미 수신 SMS","이미 인증 되었습니다: " + RecvProtocol);
						GameInfo.shared().GameSms = 2;
					}				
					break;
				
					case 1004:
					if(RecvACK == 0){
							Log.i("과금 로그 완료","과금 로그 되었습니다 : " + RecvProtocol);
					}
					else if(RecvACK == -1){
							Log.i("과금 로그 실패","과금 로그 실패 되었습니다 : " + RecvProtocol);					
					}
					
					break;			
				}
				
				// The reader is dropped and the buffer zeroed, so the next Connect must open fresh
				// streams through setSocket.
				networkReader = null;
				RecvBuffer.clear();
				for(int i = 0; i < RecvBuff.length;i++)
				{
					RecvBuff[i] = 0;
				}
				socket.close();
				// Signals completion to code polling NetEnd; after an IOException it stays false.
				GameInfo.shared().NetEnd = true;
		}
		catch(IOException e){
			try {
				socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
	}
	
	/**
	 * Back or Search pressed while the dialog is showing ends the process at once through
	 * System.exit.
	 */
	DialogInterface.OnKeyListener onKey = new DialogInterface.OnKeyListener(){
		   public boolean onKey(DialogInterface dialog,
		                         int keyCode, KeyEvent event) {
		                 switch (keyCode) {
				 // back key 를 누를경우 종료한다.
				   case android.view.KeyEvent.KEYCODE_SEARCH:
				   case android.view.KeyEvent.KEYCODE_BACK:		                 
				   System.exit(0);
				   		return false;
				   }
		               return false;
			}
	};
		
  	/**
  	 * The activity's managed dialogs build each id only once, so the message is the resMsg value
  	 * at the first showDialog for that id. Both key presses and the OK button can exit, the button
  	 * only for id 0.
  	 */
  	@Override
  	protected Dialog onCreateDialog(int id) {
  		nDlgFlag = id;
  		return new AlertDialog.Builder(this)
  		.setIcon(R.drawable.alert_dialog_icon)
  		.setTitle("알 림")
  		.setMessage(resMsg)
  		.setOnKeyListener(onKey)
  		.setPositiveButton("확인", new DialogInterface.OnClickListener() {		       
  			public void onClick(DialogInterface dialog, int whichButton) {		            
  				if(nDlgFlag == 0)
  					System.exit(0);
  			}
  		})
  		.create();
  	}
  		
    public void ChangePage(){
    }
	
    /**
     * Starts from a plain VIEW intent but replaces it with the launch intent of the hard-coded
     * package. When that package is not installed, the method returns null. For product "123" the
     * URI extra holds the bytes of "PRODUCT_VIEW/123/0".
     */
    private static Intent requestCollaboration(Context context, String strProductID)
    {
    	PackageManager pm = context.getPackageManager();
    	Intent intent = new Intent(Intent.ACTION_VIEW);
    	if(pm != null)
    	{
    		intent = pm.getLaunchIntentForPackage("com.skt.skaf.A000Z00040");
    		if(intent != null)
    		{
    			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    			intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
    			intent.setAction("COLLAB_ACTION");
    			intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/"+strProductID+"/0").getBytes());
    			intent.putExtra("com.skt.skaf.COL>REQUESTER", "A000Z00040");
    		}
    	}
    	return intent;    	
    }
        
    /**
     * Describes one expected expansion file: whether it is the main file, the app version it
     * belongs to and its exact size in bytes.
     */
    private static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
    
    private static final String LOG_TAG = "LVLDownloader";

    /**
     * A single main file, version 1, with an expected length of 28664375 bytes.
     */
    private static final XAPKFile[] xAPKS = {
            new XAPKFile(
                    true, // true signifies a main file
                    1, // the version of the APK that the file was uploaded against
                    28664375L // the length of the file in bytes
            )
    };
    
    /**
     * Sets Armtest to true and goes straight to GamePlay without checking any file.
     */
    private void DownloadFileCheck(){
        GameInfo.shared().Armtest = true;
        GamePlay();
    }
    
    /**
     * Builds a LicenseChecker with a ServerManagedPolicy keyed by the salt, the package name and
     * the device id. The answer arrives asynchronously on MyLicenseCheckerCallback.
     */
    protected void runLVL() {
    
    	TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        
        // Construct the LicenseCheckerCallback. The library calls this when done.
        mLicenseCheckerCallback = new MyLicenseCheckerCallback();

        // Construct the LicenseChecker with a policy.
        mChecker = new LicenseChecker(
            this, new ServerManagedPolicy(this,new AESObfuscator(SALT1, getPackageName(), deviceId)),
            BASE64_PUBLIC_KEY1);
        mChecker.checkAccess(mLicenseCheckerCallback);
    } 
	
    private LicenseChecker mChecker;
    
    private LicenseCheckerCallback mLicenseCheckerCallback;

    
    private void NetCheck() {
    	
    }
	
    private void NetCheck1(int v) {
    	
    }

    /**
     * Assigns mState only when the new value differs.
     */
    private void setState(int newState) {
        if (mState != newState) {
            mState = newState;
        }
    }
    
    /**
     * When online, CrossBanner may refresh the banner data; when offline, only the cached XML file
     * is parsed into OldInfo.
     */
    public void xml_updateCheck(){
		if(GameInfo.shared().isWifiConn || GameInfo.shared().is3GConn) {
			CrossBanner();
		}
		else {
			UrlXmlPaserFuntion(GameInfo.shared().OldInfo,GameInfo.shared().Old);
		}
	}
	
    private int mState;
    
	/**
	 * With no cached XML, the download runs unconditionally. Otherwise the cached copy goes into
	 * OldInfo and the remote copy into NewInfo, and the download runs when the remote parse
	 * succeeded and either the cached one failed or the remote version is higher, for example 1.1
	 * over 1.0.
	 */
	public void CrossBanner()
	{ 
		if(InXmlFile()) //OLD XML Check
		{
			boolean oldRead = UrlXmlPaserFuntion(GameInfo.shared().OldInfo,GameInfo.shared().Old);
			// The check is short-circuited, so isUpdate runs only after both parses succeed and
			// never parses a version string from a failed read.
			if(UrlXmlPaserFuntion(GameInfo.shared().NewInfo,GameInfo.shared().New) && (!oldRead || isUpdate() == true)) //New XML Version, or the old one unreadable
			{
				XMLDownLoadTree();// XML트리 DownLoad
			}
		}
		else { 
			XMLDownLoadTree();
		}
	}
	
	/**
	 * Checks that each banner image other than game 401 exists locally, and returns false at the
	 * first missing file. The path is the files directory plus the image URL with its first 24
	 * characters removed, the same path HttpDownloaderFuntion writes to.
	 */
	boolean InImgFile() {
		int count;
		String FilePath;
		// Entries counted = bannercount minus equalNum; for example, a count of 5 with this game
		// listed (equalNum 1) checks 4 entries.
		for(count = 0; count < Integer.parseInt(GameInfo.shared().OldInfo.GetTag(GameInfo.shared().kBannercnt))-GameInfo.shared().equalNum ; count++) {
			if(!GameInfo.shared().OldInfo.Get_info(count).get(GameInfo.shared().kGamenum).equals(String.valueOf(401)))
			{
				FilePath = getFilesDir().getAbsolutePath() +
							  		GameInfo.shared().OldInfo.Get_info(count).get(GameInfo.shared().kImageUrl).substring(24);
				File files = new File(FilePath);
				if ( files.exists()){
					oldFile = true;
				}
				else {
					oldFile =false;
					return oldFile;
				}
			}
		}	
		return oldFile;
	}
	
	/**
	 * The files directory path is joined to XmlName without a separator, so XmlName has to begin
	 * with one for the file to sit inside that directory.
	 */
	boolean InXmlFile() {
		String FilePath = getFilesDir().getAbsolutePath() + GameInfo.shared().XmlName;
		File files = new File(FilePath);
		if ( files.exists())
		{
			oldFile = true;
		}else{
			oldFile = false;
		}
		return oldFile;
	}
	
	/**
	 * Pull-parses banner XML into XMLinfo: version and bannercount texts become tags, and each
	 * banner whose gamenum is not 401 becomes a row. A row holds the gamenum followed by the name,
	 * image and target texts, in document order. Any exception (I/O, parse, number format) returns
	 * false, and the stream is always closed. BannerName, imageurl and targeturl must come after a
	 * gamenum tag, because XmlGamenum starts out null.
	 */
	boolean UrlXmlPaserFuntion(XMLInfo XMLinfo,int Version)
	{	
	    InputStream inputStream = null;
	    String Xmltag;
	    String XmlGamenum = null;
	    XmlPullParserFactory parserCreator;
	    boolean bShowVer = false;             //버전이 출력되어야함.
	    boolean bShowCount = false;           //배너 몇개인지 출력되야함
	    boolean bsShowName = false;          //배너 이름 출력되어야함
	    boolean bShowImageurl = false;        //이미지 파일 출력되어야함
	    boolean bShowTargeturl = false;       //url코드 출력되야함
	    int count = 0;
	    
	    ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
	    
		try
		{
			parserCreator = XmlPullParserFactory.newInstance();
	
			XmlPullParser parser = parserCreator.newPullParser();
			
			// Old reads the cached file from the files directory; any other value fetches
			// GameInfo.XmlDownloadUrl over the network.
			if(Version == GameInfo.shared().Old) {
				File file = new File(getFilesDir().getAbsolutePath() + GameInfo.shared().XmlName);
				inputStream = new FileInputStream(file);
				parser.setInput(inputStream,null);
			}
			else {
				URL text = new URL(GameInfo.shared().XmlDownloadUrl);
				inputStream = text.openStream();
				parser.setInput(inputStream, null);
			}
			
			int parserEvent = parser.getEventType();
			
			// Tags switch a flag on at START_TAG, the TEXT event stores the text for whichever
			// flag is set, and END_TAG switches it off again.
			while (parserEvent != XmlPullParser.END_DOCUMENT)
			{
				switch(parserEvent){
					case XmlPullParser.START_TAG:
						Xmltag = parser.getName();	
						if(Xmltag.compareTo("banner") == 0);
						else if(Xmltag.compareTo("version") == 0) 
							bShowVer = true;
						else if(Xmltag.compareTo("bannercount") == 0) 
							bShowCount = true;
						else if(Xmltag.compareTo("gamenum") == 0) {
							// The game number is read from the tag's first attribute; a banner for
							// game 401 gets no row and sets equalNum to 1, a value this method
							// never resets.
							XmlGamenum = parser.getAttributeValue(0);	
							if(!XmlGamenum.equals(String.valueOf(401))) {
								list.add(new ArrayList<String>());
								list.get(count).add(XmlGamenum);
							}
							else
								GameInfo.shared().equalNum = 1;
						}
						
						else if(Xmltag.compareTo("BannerName") == 0){
							if(!XmlGamenum.equals(String.valueOf(401))) {
								bsShowName = true;
							}
						}
						else if(Xmltag.compareTo("imageurl") == 0) {
							if(!XmlGamenum.equals(String.valueOf(401))) {
								bShowImageurl = true;
							}
						}
						else if(Xmltag.compareTo("targeturl") == 0){
							if(!XmlGamenum.equals(String.valueOf(401))) {
								bShowTargeturl = true;
							}
						}
						break;
					
					// Whitespace-only text between tags is ignored, because no flag is set at that
					// point.
					case XmlPullParser.TEXT:
						Xmltag = parser.getName();	
						if(bShowVer){
							XMLinfo.SetTag(GameInfo.shared().kVersion,parser.getText());
						}
						else if(bShowCount){
							GameInfo.shared().BanncerCount = Integer.parseInt(parser.getText()); 
							XMLinfo.SetTag(GameInfo.shared().kBannercnt,parser.getText());
						}		
						else if(bsShowName){
							GameInfo.shared().BannerName = parser.getText();
							// Removes every space, newline and tab, not just at the ends; for
							// example "a b\n" becomes "ab".
							GameInfo.shared().BannerName = GameInfo.shared().BannerName.replaceAll(" ","").replaceAll("\n","").replaceAll("\t","");
							list.get(count).add(GameInfo.shared().BannerName);
						}
						else if(bShowImageurl){
							GameInfo.shared().mDownloadURL = parser.getText();
							GameInfo.shared().mDownloadURL = GameInfo.shared().mDownloadURL.replaceAll(" ","").replaceAll("\n","").replaceAll("\t","");
							list.get(count).add(GameInfo.shared().mDownloadURL);
						}
						else if(bShowTargeturl){
							GameInfo.shared().mTargetUrl = parser.getText();
							GameInfo.shared().mTargetUrl = GameInfo.shared().mTargetUrl.replaceAll(" ","").replaceAll("\n","").replaceAll("\t","");
							list.get(count).add(GameInfo.shared().mTargetUrl);
						}
					break;
				
					case XmlPullParser.END_TAG:
						Xmltag = parser.getName();	
						if(Xmltag.compareTo("banner") == 0);
						else if(Xmltag.compareTo("version") == 0) 
							bShowVer = false;
						else if(Xmltag.compareTo("bannercount") == 0) 
							bShowCount = false;
						else if(Xmltag.compareTo("gamenum") == 0) {
							if(!XmlGamenum.equals(String.valueOf(401))) {
								// The row is stored under index count when its gamenum tag closes,
								// and count then advances to the next row.
								XMLinfo.SetURLInfo(count,list.get(count));
								count++;
							}
						}
						else if(Xmltag.compareTo("BannerName") == 0){
							if(!XmlGamenum.equals(String.valueOf(401)))
								bsShowName = false;
						}
						else if(Xmltag.compareTo("imageurl") == 0) {
							if(!XmlGamenum.equals(String.valueOf(401)))
								bShowImageurl = false;
						}
						else if(Xmltag.compareTo("targeturl") == 0){
							if(!XmlGamenum.equals(String.valueOf(401)))
								bShowTargeturl = false;
						}
					break;
					
					default:
					break;		
				}
				parserEvent = parser.next();
			}
			// Logs each stored row; this loop uses the same bannercount-minus-equalNum bound as
			// the download loops.
			for(int cnt = 0;cnt < Integer.parseInt(XMLinfo.GetTag(GameInfo.shared().kBannercnt))-GameInfo.shared().equalNum;cnt++) {
				Log.d("게임번호 ",XMLinfo.Get_info(cnt).get(GameInfo.shared().kGamenum)+"배너");
				Log.d("배너이름 ",XMLinfo.Get_info(cnt).get(GameInfo.shared().kBannerName)+"배너");
				Log.d("이미지주소 ",XMLinfo.Get_info(cnt).get(GameInfo.shared().kImageUrl)+"배너");
				Log.d("프론트페이지 ",XMLinfo.Get_info(cnt).get(GameInfo.shared().kTargetUrl)+"배너");
			}
			
			Log.d("?" , "Version : " + XMLinfo.GetTag(GameInfo.shared().kVersion) +
			"\n 배너갯수 : " + XMLinfo.GetTag(GameInfo.shared().kBannercnt) + "배너");
			
		} 
		catch (Exception e) {
			// Returning false lets CrossBanner and XMLDownLoadTree skip the version compare and
			// the downloads.
			Log.e("dd", "Error in network call", e);
			return false;
		}
		finally {
			closeStreams(inputStream);
		}
		return true;
	}
	
	/**
	 * Compares the version tags as floats, so "1.10" (1.1) is not newer than "1.9" (1.9). A
	 * non-numeric tag throws NumberFormatException.
	 */
	boolean isUpdate() {
		if(Float.parseFloat(GameInfo.shared().NewInfo.GetTag(GameInfo.shared().kVersion))
				> Float.parseFloat(GameInfo.shared().OldInfo.GetTag(GameInfo.shared().kVersion)))
			{
				isUpdate = true;
			}else{
				isUpdate = false;
			}
		return isUpdate;
	}
	
	void XMLDownLoadTree(){
		// Parses the remote XML (Version New) into OldInfo, so OldInfo then holds the server's
		// banner list, and the image downloads use that list.
		if(!UrlXmlPaserFuntion(GameInfo.shared().OldInfo,GameInfo.shared().New)) //Old XML NEW XML Version copy	
			return;
		// Images are fetched before the XML is saved, so a cached XML file is only written after
		// its images have been attempted.
		imgDownload();
		ServerXmlDownload();
	}
	
	/**
	 * Downloads the image of every stored banner entry whose game number is not 401.
	 */
	void imgDownload() {
		for(int count = 0; count < Integer.parseInt(GameInfo.shared().OldInfo.GetTag(GameInfo.shared().kBannercnt))-GameInfo.shared().equalNum; count++) {
			if(!GameInfo.shared().OldInfo.Get_info(count).get(GameInfo.shared().kGamenum).equals(String.valueOf(401))) {
				HttpDownloaderFuntion(count);
			}
		}
	}
	
	/**
	 * Saves the remote XML under the files directory so that InXmlFile and the Old parse find it
	 * on later runs. A failure is only logged.
	 */
	void ServerXmlDownload() {
		InputStream inputStream = null;
		OutputStream out = null;
		try {  
			// The file name is the last XmlName.length() characters of the URL; it matches the
			// path InXmlFile checks only when the URL ends with XmlName.
			String fileName = GameInfo.shared().XmlDownloadUrl.substring((GameInfo.shared().XmlDownloadUrl.length() - GameInfo.shared().XmlName.length()));
			File files = new File(getFilesDir().getAbsolutePath() + fileName);
           inputStream = new URL(GameInfo.shared().XmlDownloadUrl).openStream();
           out = new FileOutputStream(files);
           saveRemoteFile(inputStream, out);
           Log.d("FILE_DOWN", "Xml File Write SUCCESS"+"배너");
		}
		catch(Exception e){
			Log.d("FILE_DOWN", "xml File Write Failed!"+"배너");
			e.printStackTrace();
		}
		finally {
			closeStreams(inputStream, out);
		}
	}
	
	/**
	 * Fetches one banner image (the URL with imgSize appended) into the files directory, under the
	 * name InImgFile looks for. Any exception is logged and both streams are still closed.
	 */
	void HttpDownloaderFuntion(int i) {
		
		InputStream inputStream = null;
		OutputStream out = null;
		try {  
        	Log.d("다운로딩", "Downloading...."+"배너");
        	String DImageUrl = GameInfo.shared().OldInfo.Get_info(i).get(GameInfo.shared().kImageUrl) + GameInfo.shared().imgSize;            	
      		        	 
        	// Drops the first 24 characters of the image URL to form the local name; a shorter URL
        	// throws, and the catch below only logs it.
        	GameInfo.shared().fileName = GameInfo.shared().OldInfo.Get_info(i).get(GameInfo.shared().kImageUrl).substring(24);
         GameInfo.shared().file = new File(getFilesDir().getAbsolutePath() + GameInfo.shared().fileName);

           inputStream = new URL(DImageUrl).openStream();
           out = new FileOutputStream(GameInfo.shared().file);
           
         saveRemoteFile(inputStream, out);
         
           Log.d("FILE_DOWN", GameInfo.shared().fileName + "File Write SUCCESS"+"배너");
		}
		catch(Exception e){
			Log.d("FILE_DOWN", GameInfo.shared().fileName + "File Write Failed!"+"배너");
			e.printStackTrace();
		}
		finally {
			closeStreams(inputStream, out);
		}
	}
	
	/**
	 * Skips null entries and closes each of the others; a failing close is logged and the
	 * remaining streams are still closed.
	 */
	void closeStreams(Closeable... streams) {
		for(Closeable stream : streams) {
			try {
				if(stream != null)
					stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
    /**
     * Copies one byte per read call until end of stream and then flushes; closing both streams is
     * left to the caller.
     */
    public void saveRemoteFile(InputStream is, OutputStream os) throws IOException {
        int c;
        while((c = is.read()) != -1) {
            os.write(c);
        }
        os.flush();
    }
    
    public void _Clear(){
    	
    }

    /**
     * Receives the license check result from runLVL. A denial or an error shows a non-cancelable
     * dialog whose OK button frees audio, sounds and textures and then kills the process.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
        
        /**
         * Sets Armtest to true unless the activity is already finishing.
         */
        public void allow(int reason) {
            
        	// Should allow user access.
            if (!isFinishing()) {
            	GameInfo.shared().Armtest = true;
            }
        }
        
        /**
         * Returns without showing anything while the activity is finishing.
         */
        public void dontAllow(int reason) {
            
        	if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
        	
        	String Title = "인증 오류";
        	String Msg = "인증에 실패 하였습니다.";
        	
        	// Builds the dialog from mainContext, which SoundLoad sets during GamePlay, before any
        	// license check can run.
        	AlertDialog.Builder alt_bld = new AlertDialog.Builder(mainContext);
		     
			alt_bld.setTitle(Title).setMessage(Msg).setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
				
				// Releases audio, sound and texture memory before the process is killed.
				AudioPlayer.sharedAudio().unLoadAll();
				SoundPlayer.sharedSound().unLoadAll();
				CCTextureCache.sharedTextureCache().removeAllTextures();
		        
		        android.os.Process.killProcess(android.os.Process.myPid()); 

			 	return;        
			}
			});
			
			//Showing Dialog 
			AlertDialog alert = alt_bld.create();	
			alert.show();
            
        }
        
        /**
         * Same dialog and shutdown as dontAllow, but without the isFinishing check.
         */
        public void applicationError(int errorCode) {
        	
        	String Title = "인증 오류";
        	String Msg = "인증에 실패 하였습니다.";
        	
        	AlertDialog.Builder alt_bld = new AlertDialog.Builder(mainContext);
		     
			alt_bld.setTitle(Title).setMessage(Msg).setCancelable(false)
			.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();
				
				AudioPlayer.sharedAudio().unLoadAll();
				SoundPlayer.sharedSound().unLoadAll();
				CCTextureCache.sharedTextureCache().removeAllTextures();
		        
		        android.os.Process.killProcess(android.os.Process.myPid()); 

			 	return;        
			}
			});	
			
			//Showing Dialog 
			AlertDialog alert = alt_bld.create();	
			alert.show();
        }
        
    }

	/**
	 * Every dismiss type falls into the empty default case, so closing the exchange view does
	 * nothing here.
	 */
	@Override
	public void onDismiss(Activity exchangeView, int dismissType) {
		switch (dismissType) {
		default:
			break;
		}
	}

	/**
	 * The exchange view is up, so the waiting spinner is dismissed.
	 */
	@Override
	public void onShow(Activity activity) {
		Log.e("tag","onShow");
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Dismisses the spinner and returns false for every cause.
	 */
	@Override
	public boolean onShowNotPossible(Activity activity, int cause) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		return false;
	}

	/**
	 * Creates a new non-cancelable spinner only when none is showing, so repeated waiting
	 * callbacks do not stack dialogs.
	 */
	@Override
	public void onStartWaiting(Activity activity) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
}
