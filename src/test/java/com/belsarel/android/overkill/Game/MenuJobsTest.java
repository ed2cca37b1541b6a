package com.belsarel.android.overkill.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

/**
 * The jobs of the main menu, played from the start on the host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	GameHost host;
	MenuView menu;

	@Before
	public void startAtTheMainMenu() throws Exception {
		host = new GameHost().start();
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		menu = host.renderer.view_mainMenu;
	}

	@After
	public void end() {
		host.end();
	}

	/**
	 * A tap in the middle of a rect of the menu's layout (y counted from the bottom).
	 */
	void tap(float x, float y, float width, float height) {
		host.tapGame(x + width / 2, 1024 - (y + height / 2));
		host.frames(3);
	}

	/**
	 * The same for a rect the menu tests without translation, in the smaller frame of the
	 * 768x1024 layout.
	 */
	void tapUntranslated(float x, float y, float width, float height) {
		host.tapGame((x + width / 2) * 0.75f + 192, 1024 - ((y + height / 2) * 0.75f + 128));
		host.frames(3);
	}

	boolean untilState(int state) {
		return host.framesUntil(() -> host.renderer.viewType() == Types.View.kView_MainMenu && menu._state == state, 300);
	}

	boolean showingCredits() {
		try {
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
	public void tipsPageForwardAndBack() {
		tap(315, 286, 80, 442);
		assertTrue(untilState(3));
		host.frames(5);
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
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		host.key(KeyEvent.KEYCODE_BACK);
		host.clickButton("Leave");
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void theKillpediaPagesThroughAndCloses() {
		tap(555, 0, 102, 480);
		assertTrue(untilState(6));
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
		for (int page = 1; page < Killpedia.kTipCount; page++)
			tap(200, 0, 800, 300);
		assertEquals(Killpedia.kTipCount, menu.killpedia.counter);
		tap(0, 0, 200, 1024);
		assertFalse(menu.killpediaShowing);
		assertTrue(NSUserDefaults.standardUserDefaults().boolForKey("killPediaShowed"));
	}

	@Test
	public void singlePlayerOpensTheGunShop() {
		tap(555, 480, 102, 960);
		assertTrue(host.framesUntilView(Types.View.kView_shopMenu, 600));
	}
}
