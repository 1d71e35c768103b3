/*
 * Runs Main's network code against local servers: a GameServer on GameInfo's port and key for the
 * protocol messages, and an HttpServer on the banner port that records every path it serves in
 * fetched. The message tests read what Main leaves in GameInfo and RecvACKSHOW. The banner tests
 * save a banner.xml into the app's files directory, set a connection flag, and check what
 * xml_updateCheck downloads and keeps in GameInfo.OldInfo. stopServers shuts down whichever
 * servers a test started so the ports are free for the next test.
 */
package com.branofen.RoomBreak_EscapeNow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.branofen.SingletonClasses.GameInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

// The game server's messages and the banner update.
public class NetTest extends GameTest {
	/**
	 * Stays null in tests that need no game server, such as noServerLeavesAck100, hence the null
	 * checks in stopServers.
	 */
	GameServer gameServer;
	HttpServer bannerServer;
	List<String> fetched = new ArrayList<String>();

	@After
	public void stopServers() {
		if (gameServer != null)
			gameServer.close();
		if (bannerServer != null)
			bannerServer.stop(0);
	}

	Main connect(Main main, int protocol) {
		// The protocol is set before Connect. The tests assert right after the call, so they rely
		// on Connect finishing its exchange before it returns.
		GameInfo.shared().CurrProtocol = protocol;
		main.Connect();
		return main;
	}

	@Test
	public void messagesReachTheServerAndItsRepliesAreRead() throws IOException {
		gameServer = new GameServer(GameInfo.shared().ServerPort, GameInfo.shared().encryptKey);
		gameServer.start();
		Main main = launch();
		connect(main, 2001);
		// Each 2001 exchange adds one to GameCer: 1 after the first call, 2 after the second,
		// since GameInfo persists across calls in a test.
		assertEquals(1, GameInfo.shared().GameCer);
		assertTrue(GameInfo.shared().NetEnd);
		connect(main, 2001);
		assertEquals(2, GameInfo.shared().GameCer);
		connect(main, 2002);
		// 2002 counts in GameSms the same way.
		assertEquals(1, GameInfo.shared().GameSms);
		connect(main, 2002);
		assertEquals(2, GameInfo.shared().GameSms);
		connect(main, 2004);
		// A 2004 exchange is expected to leave RecvACKSHOW at 0.
		assertEquals(0, main.RecvACKSHOW);
	}

	@Test
	public void deviceWithoutLineNumberStillConnects() throws IOException {
		gameServer = new GameServer(GameInfo.shared().ServerPort, GameInfo.shared().encryptKey);
		gameServer.start();
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// A device with no line number must still complete the 2001 exchange.
		shadowOf(tm).setLine1Number(null);
		connect(launch(), 2001);
		assertEquals(1, GameInfo.shared().GameCer);
		assertTrue(GameInfo.shared().NetEnd);
	}

	@Test
	public void refusedAuthShowsDialogZero() throws IOException {
		// A server whose key differs after the header reads the protocol but not the fields.
		gameServer = new GameServer(GameInfo.shared().ServerPort, GameInfo.shared().encryptKey + "!");
		gameServer.start();
		Main main = connect(launch(), 2001);
		// A refused reply sets RecvACKSHOW to -1 and leaves GameCer at 0. The dialog is looked for
		// only after frames(0.1), since it appears through the main looper.
		assertEquals(-1, main.RecvACKSHOW);
		assertEquals(0, GameInfo.shared().GameCer);
		frames(0.1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("인증에 실패 하였습니다.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void noServerLeavesAck100() {
		Main main = connect(launch(), 2001);
		// With nothing listening, RecvACKSHOW keeps 100 and NetEnd stays false.
		assertEquals(100, main.RecvACKSHOW);
		assertFalse(GameInfo.shared().NetEnd);
	}

	/**
	 * Image URLs point at the banner server started by serveBanner.
	 */
	static final String IMAGE_URL = "http://127.0.0.1:18402/b";

	static String bannerXml(String version) {
		// Two banners: 401 named "self" and 402 named "Other Game", each with an image and target
		// URL; only the version varies between tests.
		return "<banner><version>" + version + "</version><bannercount>2</bannercount>"
				+ "<gamenum num=\"401\"><BannerName>self</BannerName><imageurl>" + IMAGE_URL + "/self.png</imageurl><targeturl>t0</targeturl></gamenum>"
				+ "<gamenum num=\"402\"><BannerName>Other Game</BannerName><imageurl>" + IMAGE_URL + "/other.png</imageurl><targeturl>http://127.0.0.1:18402/go</targeturl></gamenum></banner>";
	}

	void serveBanner(final String version) throws IOException {
		// Same port as GameInfo's XmlDownloadUrl, so Main's download reaches this server.
		bannerServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 18402), 0);
		bannerServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				fetched.add(path);
				// "/banner.xml" gets the XML; any other path gets a short text body naming that
				// path.
				byte[] body = (path.equals("/banner.xml") ? bannerXml(version) : "image " + path).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		bannerServer.start();
	}

	static void save(File file, String text) throws IOException {
		// Overwrites any file already there and writes the text as UTF-8.
		OutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void bannerUpdateDownloadsANewerXmlAndItsImages() throws IOException {
		Main main = launch();
		File xml = new File(main.getFilesDir(), "banner.xml");
		// The saved 1.0 is older than the served 1.5, which should trigger a full update.
		save(xml, bannerXml("1.0"));
		serveBanner("1.5");
		GameInfo.shared().isWifiConn = true;
		main.xml_updateCheck();
		assertTrue(fetched.contains("/b/other.png"));
		// Besides skipping its own banner, the update is expected to save the image under its
		// URL's last segment, take version 1.5, and keep the other game at row 0 with the space
		// removed from its name.
		assertFalse("the game's own banner is skipped", fetched.contains("/b/self.png"));
		assertTrue(new File(main.getFilesDir(), "other.png").exists());
		assertEquals("1.5", GameInfo.shared().OldInfo.GetTag(GameInfo.kVersion));
		assertEquals("OtherGame", GameInfo.shared().OldInfo.Get_info(0).get(GameInfo.kBannerName));
	}

	@Test
	public void bannerOfTheSameVersionIsNotDownloadedAgain() throws IOException {
		Main main = launch();
		save(new File(main.getFilesDir(), "banner.xml"), bannerXml("1.5"));
		serveBanner("1.5");
		// 3G instead of Wi-Fi. With equal versions, only the XML should be fetched and no image
		// saved.
		GameInfo.shared().is3GConn = true;
		main.xml_updateCheck();
		assertEquals("only the XML to compare", 1, fetched.size());
		assertFalse(new File(main.getFilesDir(), "other.png").exists());
	}

	@Test
	public void offlineTheSavedBannerIsParsed() throws IOException {
		Main main = launch();
		// With no connection, only the saved file is parsed: the first call finds none and leaves
		// the version null, and the second reads version 2.0 with the other game at row 0.
		GameInfo.shared().isWifiConn = GameInfo.shared().is3GConn = false;
		main.xml_updateCheck();
		assertNull("nothing saved yet", GameInfo.shared().OldInfo.GetTag(GameInfo.kVersion));
		save(new File(main.getFilesDir(), "banner.xml"), bannerXml("2.0"));
		main.xml_updateCheck();
		assertEquals("2.0", GameInfo.shared().OldInfo.GetTag(GameInfo.kVersion));
		assertEquals(IMAGE_URL + "/other.png", GameInfo.shared().OldInfo.Get_info(0).get(GameInfo.kImageUrl));
	}
}
