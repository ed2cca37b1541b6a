/*
 * Drives the main menu and its medal store with taps given as layout rects and checks the menu's
 * state fields, the saved defaults, the dialogs, the started intents and the logs. Each test
 * starts the host at the main menu and keeps that view in menu, refreshing it after any restart.
 * Store purchases that need a new player's OM first pass through visitGunShop. The code tab and
 * the daily surprise need the web service; restartOnTheWebService starts it and sets
 * onTheWebService so the @After step stops it. daysPass ages the daily surprise's saved file to
 * simulate days going by.
 */
package com.belsarel.android.overkill.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import com.android.vending.billing.PaidPurchases;
import com.belsarel.android.Managers.StoreManager;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;
import com.tordemex.CollectorServer;
import com.tordemex.Tordemex;
import com.torvotec.utils.facebook.FBUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The jobs of the main menu and its medal store, played from the start on the host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	GameHost host;
	MenuView menu;
	/**
	 * Set once the web service has been started, so it is stopped after the test; a second restart
	 * doesn't start it again.
	 */
	boolean onTheWebService;

	@Before
	public void startAtTheMainMenu() throws Exception {
		host = new GameHost().start();
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		menu = host.renderer.view_mainMenu;
	}

	@After
	public void end() {
		host.end();
		if (onTheWebService)
			WebAccountTesting.stopService();
	}

	/**
	 * A tap in the middle of a rect of the menu's layout (y counted from the bottom).
	 */
	void tap(float x, float y, float width, float height) {
		// Taps the rect's centre with y turned from bottom-up to top-down. For (475, 286, 80, 442)
		// that is x = 515 and y = 1024 - 507 = 517.
		host.tapGame(x + width / 2, 1024 - (y + height / 2));
		host.frames(3);
	}

	/**
	 * The same for a rect the menu tests without translation, in the smaller frame of the
	 * 768x1024 layout.
	 */
	void tapUntranslated(float x, float y, float width, float height) {
		// Scales by 0.75 and shifts by 192 and 128. The first awards tab, (606, 592.5, 123, 260),
		// centres at 667.5 and 722.5, which gives x = 692.625 and y = 1024 - 669.875 = 354.125.
		host.tapGame((x + width / 2) * 0.75f + 192, 1024 - ((y + height / 2) * 0.75f + 128));
		host.frames(3);
	}

	boolean untilState(int state) {
		// The view type is checked too, so a state value left on a menu that isn't showing doesn't
		// count; the wait is at most 300 frames.
		return host.framesUntil(() -> host.renderer.viewType() == Types.View.kView_MainMenu && menu._state == state, 300);
	}

	boolean showingCredits() {
		try {
			// The credits flag is private to the options, so it is read by reflection; a missing
			// field fails the test as an AssertionError.
			Field showCredits = menu.options.getClass().getDeclaredField("showCredits");
			showCredits.setAccessible(true);
			return showCredits.getBoolean(menu.options);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void awardsShowTheirFourTabs() {
		tap(395, 286, 80, 442);
		assertTrue(untilState(1));
		// The tab ends on 0 after 1, 2 and 3, so every tap in the loop has to change it; the tabs
		// are 212.5 units apart.
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			tapUntranslated(606, 805 - tab * 212.5f, 123, 260);
			assertEquals(tab, menu._awardTab);
		}
		tapUntranslated(650, 0, 120, 158);
		assertTrue(untilState(0));
	}

	@Test
	public void statisticsOpenAndGoBack() {
		tap(475, 286, 80, 442);
		assertTrue(untilState(4));
		tap(690, 0, 70, 158);
		assertTrue(untilState(0));
	}

	@Test
	public void theRecordsShowThePlayTimeInWholeSeconds() {
		// 3725 s is 1 h, 2 min and 5 s; it is synchronized before the statistics open so they read
		// it.
		NSUserDefaults.standardUserDefaults().setFloat(3725, "totalTime");
		NSUserDefaults.standardUserDefaults().synchronize();
		tap(475, 286, 80, 442);
		assertTrue(untilState(4));
		assertEquals("01:02:05", menu.aStatsRight.elementAt(0).getName());
	}

	@Test
	public void tipsPageForwardAndBack() {
		tap(315, 286, 80, 442);
		assertTrue(untilState(3));
		host.frames(5);
		// The bottom-left rect pages forward, the top-left one pages back, and the left middle one
		// closes the tips.
		tap(0, 0, 200, 300);
		assertEquals(1, menu.tipsPage_counter);
		host.frames(5);
		tap(0, 724, 200, 300);
		assertEquals(0, menu.tipsPage_counter);
		tap(0, 362, 200, 300);
		assertTrue(untilState(0));
	}

	@Test
	public void optionsSetSoundBloodAndShowCredits() {
		tap(235, 286, 80, 442);
		assertTrue(untilState(5));
		host.frames(3);
		NSUserDefaults saved = NSUserDefaults.standardUserDefaults();
		// the sound slider's rod (at 0.9 at first), dragged down to a tenth
		float rodY = 420 - 0.9f * 400 + 60;
		host.drag(1024 - rodY, 768 - (590 + 45 + 20), 1024 - 460, 768 - (590 + 45 + 20));
		host.frames(3);
		assertEquals(0.1f, saved.floatForKey("soundVolume"), 0.02f);
		boolean blood = saved.boolForKey("optionsBlood");
		tap(350 + 20, 60, 75, 220);
		// The blood switch flips the saved value whatever it was, so the test holds for either
		// starting setting.
		assertNotEquals(blood, saved.boolForKey("optionsBlood"));
		tap(0 + 20, 740, 150, 270);
		assertTrue(showingCredits());
		tap(300, 300, 10, 10);
		assertFalse(showingCredits());
	}

	@Test
	public void theHdSwitchRestartsIntoTheOtherSet() {
		tap(235, 286, 80, 442);
		assertTrue(untilState(5));
		tap(93 + 20, 60, 75, 220);
		assertEquals("Change to standard resolution textures", String.valueOf(shadowOf(host.dialog()).getTitle()));
		host.clickButton("Restart Overkill");
		host.frames(1);
		assertFalse(OverkillActivity.is_iPad());
		assertTrue(NSUserDefaults.standardUserDefaults().boolForKey("lowSizeTexture"));
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		assertEquals("", host.renderer.deviceType);
	}

	@Test
	public void backOnTheMainMenuAsksBeforeLeaving() {
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals("Leaving Overkill?", String.valueOf(shadowOf(host.dialog()).getTitle()));
		host.clickButton("Cancel");
		// Cancel keeps the process; Leave kills it.
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		host.key(KeyEvent.KEYCODE_BACK);
		host.clickButton("Leave");
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void theKillpediaPagesThroughAndCloses() {
		tap(555, 0, 102, 480);
		assertTrue(untilState(6));
		// The killpedia may not open on its own, so a second tap opens it if the wait ran out.
		host.framesUntil(() -> menu.killpediaShowing, 30);
		if (!menu.killpediaShowing) {
			tap(700, 250, 100, 200);
			host.framesUntil(() -> menu.killpediaShowing, 30);
		}
		assertEquals(1, menu.killpedia.counter);
		tap(200, 0, 800, 300);
		assertEquals(2, menu.killpedia.counter);
		tap(200, 724, 800, 400);
		assertEquals(1, menu.killpedia.counter);
		// Pages count from 1, so kTipCount - 1 more taps reach the last page.
		for (int page = 1; page < Killpedia.kTipCount; page++)
			tap(200, 0, 800, 300);
		assertEquals(Killpedia.kTipCount, menu.killpedia.counter);
		tap(0, 0, 200, 1024);
		assertFalse(menu.killpediaShowing);
		assertTrue(NSUserDefaults.standardUserDefaults().boolForKey("killPediaShowed"));
	}

	@Test
	public void theMenusEventsReachTheCollector() throws Exception {
		// The event sender reads its URL from the system property; it is cleared in finally so
		// later tests don't send to a stopped collector.
		CollectorServer collector = new CollectorServer(0);
		System.setProperty(Tordemex.URL_PROPERTY, collector.url());
		try {
			tap(475, 286, 80, 442);
			assertTrue(untilState(4));
			// Opening the statistics sends the TO_STATS event, which the collector has to receive
			// within 30 s.
			assertEquals("/event?event=TO_STATS", collector.received().poll(30, TimeUnit.SECONDS));
		} finally {
			System.clearProperty(Tordemex.URL_PROPERTY);
			collector.stop();
		}
	}

	@Test
	public void singlePlayerOpensTheGunShop() {
		tap(555, 480, 102, 960);
		assertTrue(host.framesUntilView(Types.View.kView_shopMenu, 600));
	}

	/**
	 * A finger drawn along the store's shelf, from one x of the layout to another.
	 */
	void dragShelf(float fromX, float toX) {
		// y = 512 runs along the middle of the shelf.
		PointF from = GameHost.screen(fromX, 512), to = GameHost.screen(toX, 512);
		host.drag(from.x, from.y, to.x, to.y);
		host.frames(2);
	}

	String dialogTitle() {
		return host.dialog() == null ? null : String.valueOf(shadowOf(host.dialog()).getTitle());
	}

	int om() {
		return NSUserDefaults.standardUserDefaults().integerForKey("okMedals");
	}

	/**
	 * The gun shop saves the game on its first visit and gives a new player 3 OM.
	 */
	void visitGunShop() {
		tap(555, 480, 102, 960);
		assertTrue(host.framesUntilView(Types.View.kView_shopMenu, 600));
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		menu = host.renderer.view_mainMenu;
	}

	void openStore() {
		tap(155, 286, 80, 442);
		assertTrue(untilState(2));
	}

	void storeTab(int tab) {
		tap(0, 820 - tab * 205, 175, 204);
	}

	/**
	 * Pays a pack of the Buy OM tab (0 to 3: 30, 70, 165, 300 OM).
	 */
	void buyPaidPack(int pack) {
		// Marked paid before the tap so the purchase completes at once. pack % 2 picks the column
		// (450 or 234) and pack / 2 the row (512 or 10); pack 1, 70 OM, is tapped at x = 234, y =
		// 512.
		PaidPurchases.markPaid(OverkillActivity.CATALOG[pack].sku);
		tap(450 - pack % 2 * 216, 512 - pack / 2 * 502, 165, 480);
	}

	@Test
	public void theArmyTabSellsForOmAfterConfirming() {
		openStore();
		// Dismisses the store's help dialog, shown on the first opening only.
		host.clickButton("Ok");
		tap(570, 0, 120, 480);
		// Before the gun shop's first visit the store only points there; the tap on the lowest
		// rect then leaves the store for the visit.
		assertEquals("Visit Gun shop", dialogTitle());
		host.clickButton("Ok");
		tap(0, 0, 175, 205);

		visitGunShop();
		assertEquals(3, om());
		openStore();
		assertNull("the help is shown once", dialogTitle());
		// the second item, 1000 game money for 1 OM
		tap(570, 0, 120, 480);
		assertEquals("Are you sure you want to buy this item for 1 OM?", String.valueOf(shadowOf(host.dialog()).getMessage()));
		host.clickButton("Buy");
		host.frames(3);
		assertEquals(2, om());
		assertEquals(2, menu.okMedals);
		assertEquals(1000, NSUserDefaults.standardUserDefaults().integerForKey("money"));

		// to the end of the shelf, where the wallpapers are
		for (int i = 0; i < 6; i++)
			dragShelf(210, 690);
		host.frames(60);
		tap(449, 0, 120, 480);
		assertEquals("BASE ABAL", dialogTitle());
		host.clickButton("Buy");
		host.frames(3);
		// The wallpaper's 2 OM use the rest, and its picture is written and marked bought.
		assertEquals(0, om());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "overkill/wallpaper1.jpg").length() > 0);
		assertTrue(NSUserDefaults.standardUserDefaults().boolForKey("wallpaper1_bought"));
	}

	@Test
	public void aBoughtWallpaperIsScannedIntoTheGallery() {
		new MedalStoreItem("wallpaper1", "BASE ABAL", "WALLPAPER", 2, "wallpaper").buy();
		// The last broadcast is the media scan request for the wallpaper's file.
		List<Intent> sent = shadowOf(host.activity).getBroadcastIntents();
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
		assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "overkill/wallpaper1.jpg")), sent.get(sent.size() - 1).getData());
	}

	@Test
	public void notEnoughOmSaysSoAndTakesNothing() {
		visitGunShop();
		openStore();
		// the SCAR for 22 OM
		tap(442, 484, 120, 480);
		host.clickButton("Buy");
		assertEquals("Not enough OM", dialogTitle());
		host.clickButton("Get OM");
		host.frames(3);
		assertEquals(1, menu._storeTab);
		assertEquals(3, om());
		assertFalse(NSUserDefaults.standardUserDefaults().boolForKey("weapon5_bought"));
	}

	@Test
	public void anOmPackStaysUnpaidUnlessATestPaysIt() {
		openStore();
		host.clickButton("Ok");
		storeTab(1);
		assertEquals("Buy Overkill Medals", dialogTitle());
		host.clickButton("Ok");
		// An unpaid pack leaves buyingPack at 0 and adds no OM.
		tap(450, 512, 165, 480);
		assertEquals(0, StoreManager.getInstance().buyingPack);
		assertEquals(0, om());

		buyPaidPack(1);
		host.frames(2);
		assertEquals(0, StoreManager.getInstance().buyingPack);
		assertEquals(70, om());
		assertEquals(70, menu.okMedals);
		storeTab(0);
		// Switching away and back shows no help dialog again.
		storeTab(1);
		assertNull("the help is shown once", dialogTitle());
	}

	@Test
	public void freeOmOpensTheOffers() {
		openStore();
		host.clickButton("Ok");
		storeTab(2);
		assertEquals("FREE Overkill Medals", dialogTitle());
		host.clickButton("Ok");
		// Cleared so the first offers log entry is the one this tap writes.
		ShadowLog.clear();
		tap(234, 10, 500, 1000);
		assertTrue(ShadowLog.getLogsForTag("TapjoyConnect").get(0).msg.startsWith("Offers"));
		assertEquals(1, NSUserDefaults.standardUserDefaults().integerForKey("tjlastsource"));
	}

	@Test
	public void theCodeTabRedeemsAFriendsCodeOnce() throws Exception {
		restartOnTheWebService();
		// Dismisses the daily surprise shown after the restart.
		tap(0, 340, 280, 360);
		host.frames(30);
		HashMap<String, String> friend = new HashMap<String, String>();
		friend.put("udid", "friend's device");
		friend.put("code", "F00D");
		friend.put("mode", "1");
		// The service's answer to the code submission is set up before the store opens.
		WebAccountTesting.service.answer("submit_code", friend);
		openStore();
		host.clickButton("Ok");
		storeTab(3);
		assertEquals("YOUR CODE: " + menu.code, menu._textureStore[26].getName());
		tap(560, 220, 80, 220);
		// The dash never enters the field, and the trailing x is removed by the delete key,
		// leaving F00D in the text texture.
		host.type("F0-0Dx");
		host.key(KeyEvent.KEYCODE_DEL);
		host.frames(2);
		assertEquals("F00D", menu._textureStore[39].getName());
		tap(560, 20, 80, 220);
		// The service's alert is delivered as accepted, adding 3 OM; the second submission's Wrong
		// code adds nothing.
		WebAccountTesting.alert("Code accepted");
		host.frames(3);
		assertEquals(3, om());
		assertEquals(3, menu.okMedals);
		host.clickButton("OK");
		tap(560, 20, 80, 220);
		WebAccountTesting.alert("Wrong code");
		assertEquals(3, om());
	}

	@Test
	public void shareOnFacebookSignsInAndPostsTheOwnCode() {
		openStore();
		host.clickButton("Ok");
		storeTab(3);
		ShadowLog.clear();
		// The share button signs in first and then posts a message carrying the player's own code.
		tap(290, 800, 100, 200);
		assertTrue(FBUtils.getInstance().isLoggedIn());
		assertTrue(ShadowLog.getLogsForTag("Facebook").get(0).msg.contains("Enter this code: " + menu.code + " in MEDAL STORE!"));
	}

	@Test
	public void shareByAnyAppSendsTheTextAndTwoPictures() {
		openStore();
		host.clickButton("Ok");
		storeTab(3);
		// A single send-multiple intent carries the code text and two pictures, each a nonempty
		// file.
		tap(290, 600, 100, 200);
		Intent share = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Enter this code: " + menu.code));
		ArrayList<Uri> pictures = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, pictures.size());
		for (Uri picture : pictures)
			assertTrue(new File(picture.getPath()).length() > 0);
	}

	@Test
	public void theTrailerEarnsThreeOmOnce() {
		openStore();
		host.clickButton("Ok");
		storeTab(3);
		tap(290, 400, 100, 200);
		// Confirming adds 3 OM and opens the video; a second tap only says it was watched.
		host.clickButton("Watch Video");
		host.frames(3);
		assertEquals(3, om());
		assertEquals(3, menu.okMedals);
		assertEquals(Uri.parse("http://www.youtube.com/watch?v=utL1Qf-7EDA"), shadowOf(host.activity).getNextStartedActivity().getData());
		tap(290, 400, 100, 200);
		assertEquals("You already watched the video", dialogTitle());
	}

	/**
	 * The game started again, on the web service's stand-in, whose clock gives the server time
	 * the daily surprise waits for.
	 */
	void restartOnTheWebService() throws Exception {
		// The service is started once per test; the restart makes the game connect to it.
		if (!onTheWebService)
			WebAccountTesting.startService();
		onTheWebService = true;
		host.end();
		host.start();
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		menu = host.renderer.view_mainMenu;
		// The daily surprise waits for the server time, so the test waits until the activity holds
		// a positive one.
		WebAccountTesting.await(() -> host.activity.timeIntervalSince1970 > 0);
		host.frames(3);
	}

	/**
	 * The days pass: the saved streak (the local first day, the next day due, the server's first
	 * day, the day count, as DailySurprise saves them) is moved back by that many days, and the
	 * game is started again on the web service.
	 */
	void daysPass(int days) throws Exception {
		// The file holds three longs and an int; every time is moved back by days * 86400, so 2
		// days moves each by 172800, and the count is written back unchanged.
		File saved = host.activity.getFileStreamPath("dsdata.data");
		DataInputStream in = new DataInputStream(new FileInputStream(saved));
		long[] times = { in.readLong(), in.readLong(), in.readLong() };
		int daysInStraight = in.readInt();
		in.close();
		DataOutputStream out = new DataOutputStream(new FileOutputStream(saved));
		for (long time : times)
			out.writeLong(time - days * 86400L);
		out.writeInt(daysInStraight);
		out.close();
		restartOnTheWebService();
	}

	int money() {
		return NSUserDefaults.standardUserDefaults().integerForKey("money");
	}

	@Test
	public void theDailySurpriseGivesMoreOnConsecutiveDays() throws Exception {
		restartOnTheWebService();
		// The first day's surprise is on screen and has paid its 500 money.
		assertTrue(menu.dailySurprise.isDrawing());
		assertEquals(500, money());
		tap(0, 340, 280, 360);
		host.frames(30);
		assertFalse(menu.dailySurprise.isDrawing());
		// day 2 a flash grenade (support item 2), day 3 a stun (3), day 4 an airstrike (4)
		SupportItems items = SupportItems.sharedSupportItems();
		// Each consecutive day adds one of the support item numbered as the day: 2, then 3, then
		// 4.
		for (int day = 2; day <= 4; day++) {
			int before = items.getValue(day);
			daysPass(1);
			assertEquals(day, menu.dailySurprise.daysInStraight);
			assertEquals(before + 1, items.getValue(day));
		}
		// then two of a random item, or 1 OM
		int itemsBefore = items.getValue(2) + items.getValue(3) + items.getValue(4);
		daysPass(1);
		int gained = items.getValue(2) + items.getValue(3) + items.getValue(4) - itemsBefore;
		// On the fifth day either two items were added and no OM, or no items and 1 OM; the money
		// stays 500.
		assertTrue(gained == 2 && om() == 0 || gained == 0 && om() == 1);
		assertEquals(500, money());
	}

	@Test
	public void aMissedDayStartsTheDailySurpriseAgain() throws Exception {
		restartOnTheWebService();
		daysPass(1);
		assertEquals(2, menu.dailySurprise.daysInStraight);
		// Two days' gap breaks the streak back to 1, paying the first day's 500 again, 1000 in
		// all.
		daysPass(2);
		assertEquals(1, menu.dailySurprise.daysInStraight);
		assertEquals(1000, money());
	}
}
