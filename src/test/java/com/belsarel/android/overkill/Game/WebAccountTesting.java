/*
 * Static helpers shared by the web account and match tests. startService must run before
 * startGame, because the game logs in at start. It also points the match client's master server
 * address at the local game server, and stopService restores it. await and alert run the main
 * looper, so callbacks the game posts get delivered while they wait.
 */
package com.belsarel.android.overkill.Game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import de.telbelix.api.loadbalancing.GameServer;
import de.telbelix.api.loadbalancing.LoadBalancingClient;

import example.webservice.WebService;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The web service stand-in, started where the build points the code's URLs, and the game server
 * stand-in on a free port; the game started on them (which logs in and registers its push id),
 * and other players of the service.
 */
public class WebAccountTesting {
	/**
	 * Saved at class load so stopService can restore the address.
	 */
	private static final String MASTER_SERVER = LoadBalancingClient.masterServerAddress;

	public static WebService service;
	public static GameServer gameServer;
	public static GameHost host;

	public static void startService() throws IOException {
		// one that a failed test left running ends with that test's process
		if (service != null)
			stopService();
		// Listens on the port of the URL the game uses, so the game's requests reach it.
		service = WebService.start(URI.create(MultiplayerWebAccount.MULTIPLAYER_WEB_ACCOUNT_SERVER_URL).getPort());
		// Port 0 picks a free port; the master server address is then built from it.
		gameServer = GameServer.start(0);
		LoadBalancingClient.masterServerAddress = "127.0.0.1:" + gameServer.getPort();
	}

	public static void stopService() {
		service.stop();
		gameServer.stop();
		// Cleared so that a later startService does not stop it a second time.
		service = null;
		LoadBalancingClient.masterServerAddress = MASTER_SERVER;
	}

	/**
	 * Starts the game as a new process would (logged out, with a new match client), waits until
	 * it is logged in, and runs the push service that registers its push id.
	 */
	public static MultiplayerWebAccount startGame() throws Exception {
		// The account is a singleton that outlives each game, so it is logged out and its web view
		// flag reset to start it fresh.
		final MultiplayerWebAccount account = MultiplayerWebAccount.sharedMultiplayerWebAccount();
		account.logout();
		MultiplayerWebAccount.isWebViewShowed = false;
		host = new GameHost().start();
		await(() -> account.isLoggedIn);
		// Run after the login, since it registers the push id for the logged-in player.
		GameHost.runServices();
		return account;
	}

	/** The game is closed, as the end of its process would close it. */
	public static void endGame() {
		host.end();
	}

	/** The logged-in player of the game, as other() gives one. */
	public static String[] me() {
		MultiplayerWebAccount account = MultiplayerWebAccount.sharedMultiplayerWebAccount();
		// The player's id and session token, the same shape call() takes.
		return new String[] { String.valueOf(account.playerID), account.sessionToken };
	}

	/** Another player, logged in with the nickname and push id: its id and session token. */
	public static String[] other(String nickname, String gcmid) {
		return service.player(nickname, gcmid);
	}

	/** An operation of the service for the player, with the other form fields as name, value, ... */
	public static String call(String[] player, String operation, String... fields) {
		return service.call(player, operation, fields);
	}

	/** Runs the main looper until the condition holds, for at most thirty seconds. */
	public static void await(BooleanSupplier condition) {
		// The deadline is thirty seconds of real time.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Runs 10 ms of looper time before each check, so posted work runs first.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.getAsBoolean())
				return;
			// Asserted after the check, so a condition that holds at the last moment still passes.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// Gives background threads, such as network replies, real time to progress.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the alert with the title. */
	public static AlertDialog alert(final String title) {
		// Only the latest dialog is looked at; an earlier alert with the title does not count once
		// another has replaced it.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
