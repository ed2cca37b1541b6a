package com.belsarel.android.overkill.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;

import com.belsarel.android.Managers.TapjoyManager;
import com.belsarel.android.overkill.Game.Ext.Texture2D;
import com.belsarel.android.overkill.Game.Helpers.Foundation;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The single-player gun shop's jobs, reached from the main menu's Single player on the host
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GunShopJobsTest {
	static final int AK47 = 2, M4 = 3, G36 = 4, SCAR = 5, MAG = 7, RPG = 11, MINIGUN = 17;

	GameHost host;
	WeaponsShopView shop;
	NSUserDefaults saved;

	@Before
	public void startAtTheMainMenu() throws Exception {
		host = new GameHost().start();
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		saved = NSUserDefaults.standardUserDefaults();
	}

	@After
	public void end() {
		host.end();
	}

	/**
	 * Single player; the intro effects are let end.
	 */
	void openShop() {
		host.tapGame(606, 64);
		assertTrue(host.framesUntilView(Types.View.kView_shopMenu, 600));
		shop = host.renderer.view_shopMenu;
		host.frames(60);
	}

	/**
	 * The player holds this money (as a round in the camp saves it) and this OM (as the OM
	 * service awards it).
	 */
	void openShopWith(int money, int om) {
		saved.setInteger(money, "money");
		TapjoyManager.getInstance().awardMedals(om);
		openShop();
	}

	void leaveShop() {
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
	}

	/**
	 * A point of the shop's layout (as its setTouchLocation gives it) on the screen.
	 */
	static PointF screen(float x, float y) {
		float stripe = WeaponsShopView.stripeSize_height / WeaponsShopView.deviceHeight * 1024f;
		float extra = (WeaponsShopView.screenHeight * 1.13f - WeaponsShopView.screenHeight) / WeaponsShopView.deviceHeight * 1024f;
		float gameY = 1024f - (y * (1024f - stripe + extra) / 1024f - extra / 2 + stripe / 2);
		return GameHost.screen(x, gameY);
	}

	void tapShop(float x, float y) {
		PointF point = screen(x, y);
		host.tap(point.x, point.y);
		host.frames(3);
	}

	/**
	 * A tap in the middle of an item of the shop, where its hit test looks for it.
	 */
	void tap(String group, int index) {
		Foundation item = shop.dShopTexValues.get(group).elementAt(index);
		tapShop((item.position().x + item.relativePosition().x - 51) * 1.13f, item.position().y + item.relativePosition().y);
	}

	String shownTexture(String group, int index) {
		Foundation item = shop.dShopTexValues.get(group).elementAt(index);
		return ((Texture2D) ((Vector<?>) item.textureDictionary().get(group)).elementAt(item.textureIndex())).getName();
	}

	void select(int weapon) {
		tap("shop_gunShop_weaponsTable", weapon);
		host.frames(40);
		assertEquals(weapon, shop.selectedWeapon);
	}

	Weapon weapon(int index) {
		return shop._weapons.elementAt(index);
	}

	String dialogTitle() {
		return host.dialog() == null ? null : String.valueOf(shadowOf(host.dialog()).getTitle());
	}

	String dialogMessage() {
		return String.valueOf(shadowOf(host.dialog()).getMessage());
	}

	@Test
	public void theGunShopScrollsSelectsAndSellsForMoneyWithAmmo() {
		openShopWith(3500 + 6 * 180 + 179, 0);
		select(AK47);
		tap("shop_gunShop_buyMenu", 13);
		assertEquals(1, shop._subGunShopState);
		tap("menu_shop_gunShop_sub_buySellGun", 1);
		assertTrue(weapon(AK47).bought());
		assertEquals(6 * 180 + 179, shop.money);

		// packs of 100 for 180 $; the last is trimmed to the 999 held at most, for its share of
		// the price rounded up; a full store sells no more
		for (int pack = 0; pack < 7; pack++)
			tap("shop_gunShop_buyMenu", 4);
		assertEquals(999, weapon(AK47).ammo1_boughtQuantity());
		assertEquals(0, shop.money);
		tap("shop_gunShop_buyMenu", 4);
		assertEquals(999, weapon(AK47).ammo1_boughtQuantity());

		// the table drawn along to its end shows the last guns
		PointF from = screen(150, 760), to = screen(550, 760);
		host.drag(from.x, from.y, to.x, to.y);
		host.frames(3);
		assertEquals(339, shop.weaponTable_lastPosition.x, 0);
		select(MINIGUN);
		leaveShop();
		assertEquals(0, saved.integerForKey("money"));
		assertTrue(saved.boolForKey("weapon2_bought"));
		assertEquals(999, saved.integerForKey("weapon2_ammo1Quantity"));
	}

	@Test
	public void gunsSellForOmOrMoneyAndOmAfterConfirming() {
		openShopWith(16320, 31);
		// 8680 $ missing: 680 $ are kept and the 8000 beyond go in OM, one for each 1000
		select(RPG);
		tap("shop_gunShop_buyMenu", 7);
		assertEquals("Are you sure you want to buy this item for 16000 money and 9 OM", dialogMessage());
		host.clickButton("Buy");
		host.frames(3);
		assertTrue(weapon(RPG).bought());
		assertEquals(320, shop.money);
		assertEquals(22, shop.medals);

		select(SCAR);
		assertTrue(weapon(SCAR).isLocked());
		tap("shop_gunShop_buyMenu", 9);
		assertEquals("Are you sure you want to buy this item for 22OM", dialogMessage());
		host.clickButton("Buy");
		host.frames(3);
		assertTrue(weapon(SCAR).bought());
		assertFalse(weapon(SCAR).isLocked());
		assertEquals(0, shop.medals);
		leaveShop();
		assertTrue(saved.boolForKey("weapon11_bought"));
		assertTrue(saved.boolForKey("weapon5_bought"));
		assertFalse(saved.boolForKey("weapon5_lock"));
		assertEquals(320, saved.integerForKey("money"));
		assertEquals(0, saved.integerForKey("okMedals"));
	}

	@Test
	public void notEnoughMoneyOrOmBuysNothing() {
		// a new player with 299 $, the 3 OM of the first visit and the first gun
		openShopWith(299, 0);
		assertEquals(3, shop.medals);
		select(G36);
		assertEquals("ipad_redTab_btn.png", shownTexture("shop_gunShop_buyMenu", 13));
		tap("shop_gunShop_buyMenu", 13);
		assertEquals(0, shop._subGunShopState);

		// 299 $ can't top the 13701 missing up to thousands: one OM more, and no money
		select(MAG);
		tap("shop_gunShop_buyMenu", 7);
		assertEquals("Are you sure you want to buy this item for 0 money and 15 OM", dialogMessage());
		host.clickButton("Buy");
		host.frames(3);
		assertEquals("Not enough OM", dialogTitle());
		host.clickButton("Cancel");
		select(SCAR);
		tap("shop_gunShop_buyMenu", 9);
		host.clickButton("Buy");
		host.frames(3);
		assertEquals("Not enough OM", dialogTitle());
		host.clickButton("Cancel");
		assertFalse(weapon(MAG).bought());
		assertFalse(weapon(SCAR).bought());

		// the first gun's stock for 300 $
		select(0);
		tap("shop_tabs", 1);
		host.frames(30);
		tap("shop_gunUpgrades_upgradeMenu", 12);
		tap("shop_gunUpgrades_upgradeMenu", 1);
		assertEquals("the not enough panel", 2, shop._subGunUpgradesState);
		tap("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", 1);
		assertFalse(weapon(0).upgStock().elementAt(1).bought());
		assertEquals(299, shop.money);

		// the DOCKYARD for 10 OM
		tap("shop_tabs", 2);
		host.frames(30);
		tapWave(1, 1);
		assertEquals("Not enough OM", dialogTitle());
		host.clickButton("Get OM");
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		host.frames(5);
		assertEquals("the medal store", 2, host.renderer.view_mainMenu._state);
		assertEquals(3, saved.integerForKey("okMedals"));
	}

	@Test
	public void theRecordsTakeEachSpendAndPlayTimeOnce() {
		// the first gun's stock for 300 $; the shop saves on entry, at the purchase and on leaving
		openShopWith(300, 0);
		select(0);
		tap("shop_tabs", 1);
		host.frames(30);
		tap("shop_gunUpgrades_upgradeMenu", 12);
		tap("shop_gunUpgrades_upgradeMenu", 1);
		tap("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", 1);
		assertTrue(weapon(0).upgStock().elementAt(1).bought());
		leaveShop();
		assertEquals(300, saved.integerForKey("moneySpent"));
		// no more play time than the frames drawn since the start, at dTime each
		assertTrue(saved.floatForKey("totalTime") <= host.frameCount * WeaponsShopView.dTime);
	}

	@Test
	public void omSpentInTheShopStaysSpentAfterAClose() throws Exception {
		// the AK-47 for 500 $ and 3 OM; the game is closed right after
		openShopWith(500, 3);
		select(AK47);
		tap("shop_gunShop_buyMenu", 7);
		host.clickButton("Buy");
		host.frames(3);
		assertTrue(weapon(AK47).bought());
		host.end();
		host.start();
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		assertEquals(0, host.renderer.view_mainMenu.okMedals);
	}

	/**
	 * One frame drawn on a GL that counts the draws of each texture.
	 */
	Map<Integer, Integer> drawsOfAFrame() {
		Map<Integer, Integer> draws = new HashMap<Integer, Integer>();
		GL10 counting = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			if (method.getName().equals("glBindTexture"))
				draws.merge((Integer) args[1], 1, Integer::sum);
			return method.getReturnType() == boolean.class ? (Object) false : method.getReturnType() == int.class ? (Object) 0 : null;
		});
		host.renderer.onDrawFrame(counting);
		return draws;
	}

	/**
	 * Rows of a colour in the stat bars: 2 green, the bonus of the equipped upgrades; 4 blue,
	 * the gain of the one on show.
	 */
	int statBarRows(int colour) {
		return drawsOfAFrame().getOrDefault(shop._texture[colour].id, 0);
	}

	@Test
	public void eachPartsUpgradeIsPreviewedBoughtAndEquipped() throws Exception {
		openShopWith(5000 + 5 * 900 + 600, 5);
		select(M4);
		tap("shop_gunShop_buyMenu", 13);
		tap("menu_shop_gunShop_sub_buySellGun", 1);
		tap("shop_tabs", 1);
		host.frames(30);
		assertEquals(1, shop._shopState);
		for (int part = 0; part < 5; part++) {
			tap("shop_gunUpgrades_upgradeMenu", 12 + part);
			host.frames(30);
			assertEquals(part, shop.selectedPart);
			int green = statBarRows(2);
			assertEquals(0, statBarRows(4));
			tap("shop_gunUpgrades_upgradeMenu", 1);
			assertFalse("the panel fades in", shop.dShopEffects.get("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip_intro").firstElement().isEnded());
			host.frames(30);
			assertEquals(1, weapon(M4).equipedUpgrades()[part]);
			assertTrue("the gain shows", statBarRows(4) > 0);
			int money = shop.money;
			tap("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", 1);
			host.frames(30);
			assertTrue(weapon(M4).upgrades().elementAt(part).elementAt(1).bought());
			assertEquals(money - 900, shop.money);
			assertEquals(1, weapon(M4).equipedUpgrades_forGame()[part]);
			assertTrue("the bonus shows", statBarRows(2) > green);
			tap("shop_gunUpgrades_upgradeMenu", 6);
			assertEquals(0, weapon(M4).equipedUpgrades_forGame()[part]);
			assertEquals(green, statBarRows(2));
			tap("shop_gunUpgrades_upgradeMenu", 6);
			assertEquals(1, weapon(M4).equipedUpgrades_forGame()[part]);
		}
		// the grenade launcher for 5 OM, and its grenades
		tap("shop_gunUpgrades_upgradeMenu", 2);
		host.frames(30);
		tap("menu_shop_gunUpgrades_sub_buyNoMoneyAndEquip", 1);
		host.frames(3);
		assertTrue(weapon(M4).upgMouth().elementAt(2).bought());
		assertEquals(0, shop.medals);
		tap("shop_tabs", 0);
		host.frames(30);
		tap("shop_gunShop_buyMenu", 5);
		assertEquals(10, weapon(M4).ammo2_boughtQuantity());
		assertEquals(0, shop.money);

		// leaving saves the rest; all of it is there after a restart
		leaveShop();
		host.end();
		host.start();
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		openShop();
		assertEquals(M4, shop.selectedWeapon);
		assertTrue(weapon(M4).bought());
		for (int part = 0; part < 5; part++)
			assertTrue(weapon(M4).upgrades().elementAt(part).elementAt(1).bought());
		assertTrue(weapon(M4).upgMouth().elementAt(2).bought());
		assertEquals(2, weapon(M4).equipedUpgrades_forGame()[4]);
		assertEquals(10, weapon(M4).ammo2_boughtQuantity());
		assertEquals(0, shop.money);
		assertEquals(0, shop.medals);
	}

	/**
	 * A tap on a wave of a level table (1 to 21, seven to a column).
	 */
	void tapWave(int table, int wave) {
		float left = 181 - shop.levelTablesScrollOffset.x - 275 * table + 50;
		int column = (wave - 1) / 7 + 1, row = (wave - 1) % 7 + 1;
		tapShop(left + (3 - column) * 80 + 40, (7 - row) * 80 + 40 + 62);
	}

	@Test
	public void levelsTakeAWaveUpToTheNextAndUnlockForOm() throws Exception {
		saved.setInteger(3, "wavesCompleted_camp1");
		openShopWith(0, 10);
		tap("shop_tabs", 2);
		host.frames(30);
		assertEquals(4, shop._shopState);
		tapWave(0, 4);
		assertEquals(4, shop.levelInfo[0].waveSelected);
		tapWave(0, 6);
		assertEquals(4, shop.levelInfo[0].waveSelected);

		tapWave(1, 1);
		assertEquals("DOCKYARD", dialogTitle());
		assertEquals("Are you sure you want to unlock this level for 10 OM", dialogMessage());
		host.clickButton("Buy");
		host.frames(3);
		assertFalse(shop.levelInfo[1].locked);
		assertEquals(2, shop.selectedCamp);
		assertEquals(0, shop.medals);

		host.end();
		host.start();
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		openShop();
		assertFalse(shop.levelInfo[1].locked);
		assertEquals(2, shop.selectedCamp);
		assertEquals(4, shop.levelInfo[0].waveSelected);
	}

	@Test
	public void levelsUnlockByPointsWithANoteOnce() {
		openShop();
		leaveShop();
		// the points of the camp's rounds reach rank 6's 10000, not rank 8's 17500
		saved.setInteger(10000, "totalScore");
		host.tapGame(606, 64);
		assertTrue(host.framesUntilView(Types.View.kView_shopMenu, 600));
		shop = host.renderer.view_shopMenu;
		assertEquals("Level DOCKYARD unlocked", dialogTitle());
		host.clickButton("Ok");
		assertFalse(shop.levelInfo[1].locked);
		assertTrue(shop.levelInfo[2].locked);
		host.frames(30);
		leaveShop();
		openShop();
		assertNull(dialogTitle());
		assertTrue(saved.boolForKey("level2_unlocked"));
	}

	@Test
	public void aLevelBoughtInTheMedalStoreGetsNoPointsNote() {
		openShop();
		leaveShop();
		new MedalStoreItem("level2", "LEVEL 2", "UNLOCK DOCKYARD ", 10, "level").buy();
		// then DOCKYARD's points are reached
		saved.setInteger(10000, "totalScore");
		openShop();
		assertNull(dialogTitle());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theCameraStoresTheGunsPictureInTheGallery() {
		openShop();
		int counter = saved.integerForKey("screenshotCounter");
		File picture = new File(Environment.getExternalStorageDirectory(), "overkill/screenshot" + counter + ".png");
		picture.delete();
		tap("shop_gunShop_buyMenu", 1);
		host.frames(12);
		assertEquals("Weapon captured!", dialogTitle());
		assertTrue(picture.length() > 0);
		assertEquals(counter + 1, saved.integerForKey("screenshotCounter"));
	}

	@Test
	public void theRatePromptComesWhenItsCountIsDown() {
		openShop();
		leaveShop();
		saved.setInteger(0, "gameRatedIteration");
		openShop();
		assertEquals("Rate Overkill, so we can continue with updates.", dialogMessage());
		host.clickButton("Later");
		assertEquals(8, saved.integerForKey("gameRatedIteration"));
		leaveShop();
		saved.setInteger(0, "gameRatedIteration");
		openShop();
		host.clickButton("Rate it!");
		assertEquals(Uri.parse("market://details?id=com.example.game"), shadowOf(host.activity).getNextStartedActivity().getData());
		assertTrue(saved.boolForKey("gameRated"));
		leaveShop();
		saved.setInteger(0, "gameRatedIteration");
		openShop();
		assertNull(dialogTitle());
	}

	@Test
	public void aLowFrameRateRestartsIntoThePlainSet() throws Exception {
		// a device whose frame rate the shop has not measured yet
		saved.setBool(false, "detectionCompleted");
		saved.synchronize();
		host.tapGame(606, 64);
		assertTrue(host.framesUntilView(Types.View.kView_shopMenu, 600));
		// a slow device: about 12 frames a second, through the five seconds the shop waits
		for (int frame = 0; frame < 120 && host.dialog() == null; frame++) {
			host.frames(1);
			Thread.sleep(60);
		}
		assertEquals(" Warning", dialogTitle());
		host.clickButton("Restart Overkill");
		host.frames(1);
		assertTrue(saved.boolForKey("lowSizeTexture"));
		assertFalse(OverkillActivity.is_iPad());
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		assertEquals("", host.renderer.deviceType);
	}

	@Test
	public void menuBackAndOmStoreLeaveForTheMainMenuAndPlayForTheCamp() {
		openShop();
		tap("menu_shop", 0);
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		assertEquals(0, host.renderer.view_mainMenu._state);
		openShop();
		leaveShop();
		openShop();
		tap("menu_shop", 3);
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		host.frames(5);
		assertEquals("the medal store", 2, host.renderer.view_mainMenu._state);
		host.clickButton("Ok");
		host.key(KeyEvent.KEYCODE_BACK);
		host.frames(10);
		openShop();
		tap("menu_shop", 1);
		assertTrue(host.framesUntilView(Types.View.kView_weaponsCamp, 600));
		assertEquals(1, saved.integerForKey("selectedCamp"));
	}
}
