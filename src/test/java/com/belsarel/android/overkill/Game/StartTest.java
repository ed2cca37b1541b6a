/*
 * Starts the game, checks that it runs with the iPad layout and has loaded texture 3, and waits
 * for the main menu in state 0. The stored tipCounter must then be 2.
 */
package com.belsarel.android.overkill.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belsarel.android.overkill.OverkillActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void theStartShowsTheLoadingScreenWithATipThenTheMainMenu() throws Exception {
		GameHost host = new GameHost().start();
		assertTrue(OverkillActivity.is_iPad());
		assertNotNull(host.renderer._texture[3]);
		assertTrue(host.framesUntilView(Types.View.kView_MainMenu, 600));
		assertEquals(0, host.renderer.view_mainMenu._state);
		// the loading screen and the menu's loader each took a tip; the next start goes on from there
		assertEquals(2, NSUserDefaults.standardUserDefaults().integerForKey("tipCounter"));
		host.end();
	}
}
