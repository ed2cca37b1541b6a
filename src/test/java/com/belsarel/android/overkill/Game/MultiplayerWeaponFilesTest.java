/*
 * Checks that the multiplayer shop's weapon files read back unchanged. openShopsWeapons opens the
 * shop from the main menu and turns each weapon into one string holding its stats, zoom,
 * positions, equipped upgrades and every upgrade's medals and wins needed. The test records the
 * shipped weapons, checks that a written file now exists, goes back to the menu, reopens the shop
 * and expects the same strings, so only what the strings include is compared.
 */
package com.belsarel.android.overkill.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.belsarel.android.overkill.Game.Helpers.Upgrade;
import com.belsarel.android.overkill.Game.Helpers.Weapon;
import com.belsarel.android.overkill.utils.NSUserDefaults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The multiplayer shop keeps its weapons in data files: it reads the shipped ones, writes them
 * back with saveWeapon, and reads those with loadWeapon on its next opening.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerWeaponFilesTest {
	GameHost host;

	/**
	 * Multiplayer, then the free tier, from the main menu.
	 */
	List<String> openShopsWeapons() {
		// Each tap only works once the previous screen is ready; the extra frames let the menu and
		// shop settle.
		MenuView menu = host.renderer.view_mainMenu;
		host.tapGame(606, 784);
		assertTrue(host.framesUntil(() -> menu._state == 6, 300));
		host.frames(10);
		host.tapGame(619, 512);
		assertTrue(host.framesUntilView(Types.View.kView_shopMenuMultiplayer, 600));
		host.frames(30);
		List<String> weapons = new ArrayList<String>();
		for (Weapon w : host.renderer.view_shopMenuMultiplayer._weapons) {
			String weapon = w.weaponName() + " " + w.accuracy() + " " + w.damage() + " " + w.fireRate() + " " + w.reloadSpeed() + " " + w.cadence()
					+ " " + w.price() + " zoom " + w.zoomMin() + " " + w.zoomMax() + " " + w.zoomForGunShop() + " " + w.centerOfZoom() + " "
					+ w.transForGunShop() + " at " + w.weaponPosition() + " " + w.stockPosition() + " " + w.cartPosition() + " " + w.scopePosition()
					+ " " + w.barellPosition() + " " + w.mouthPosition() + " equipped " + Arrays.toString(w.equipedUpgrades_forGame());
			// upgrades() holds one Vector per weapon part.
			for (Vector<Upgrade> part : w.upgrades())
				for (Upgrade u : part)
					weapon += " " + u + " " + u.medals() + " OM or " + u.numberOfWinsToUnlock() + " wins";
			weapons.add(weapon);
		}
		return weapons;
	}

	@Test
	public void theWeaponsSavedAreReadBackTheSame() throws Exception {
		host = new GameHost().start();
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		NSUserDefaults.standardUserDefaults().setBool(true, "killPediaShowed");
		List<String> shipped = openShopsWeapons();
		// Eighteen weapons are expected from the shipped files.
		assertEquals(18, shipped.size());
		// The first opening has written files into the app's file directory.
		assertTrue(host.activity.getFileStreamPath("iPad_multiplayerWeapons17.data").exists());
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		host.frames(10);
		// The second opening reads the files just written.
		assertEquals(shipped, openShopsWeapons());
		host.end();
	}
}
