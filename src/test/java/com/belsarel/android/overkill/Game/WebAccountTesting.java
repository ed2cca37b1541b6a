package com.belsarel.android.overkill.Game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.belsarel.android.overkill.GCMIntentService;
import com.belsarel.android.overkill.OverkillActivity;

import example.webservice.WebService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The web service stand-in, started where the build points the code's URLs, the shared account
 * logged in to it as a new device, and other players of the service.
 */
public class WebAccountTesting {
	public static WebService service;
	public static Delegate delegate;

	public static void startService() throws IOException {
		service = WebService.start(URI.create(MultiplayerWebAccount.MULTIPLAYER_WEB_ACCOUNT_SERVER_URL).getPort());
	}

	public static void stopService() {
		service.stop();
	}

	/** The game's activity, which alerts and the lobby start from. */
	public static OverkillActivity startGame() {
		return Robolectric.buildActivity(OverkillActivity.class).setup().get();
	}

	/** Logs the shared account in as a new device, with a delegate that records its calls. */
	public static MultiplayerWebAccount logIn() {
		final MultiplayerWebAccount account = MultiplayerWebAccount.sharedMultiplayerWebAccount();
		account.setDelegate(delegate = new Delegate());
		account.logout();
		account.addLoginInformationUDID(UUID.randomUUID().toString());
		await(() -> account.isLoggedIn);
		return account;
	}

	/** The logged-in player of the shared account, as other() gives one. */
	public static String[] me() {
		MultiplayerWebAccount account = MultiplayerWebAccount.sharedMultiplayerWebAccount();
		return new String[] { String.valueOf(account.playerID), account.sessionToken };
	}

	/** Another player, logged in with the nickname and push id: its id and session token. */
	public static String[] other(String nickname, String gcmid) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("udid", UUID.randomUUID().toString());
		form.put("id_platform", "1");
		String[] lines = service.answer("login", form).split("\n");
		String[] player = { lines[1].substring(4), lines[3].substring(15) };
		call(player, "change_local_player_alias", "nickname", nickname);
		call(player, "register_gcmid", "gcmid", gcmid);
		return player;
	}

	/** An operation of the service for the player, with the other form fields as name, value, ... */
	public static String call(String[] player, String operation, String... fields) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("id", player[0]);
		form.put("session_token", player[1]);
		for (int i = 0; i < fields.length; i += 2)
			form.put(fields[i], fields[i + 1]);
		return service.answer(operation, form);
	}

	/** Hands a push to the app as the push service does. */
	public static void deliver(Map<String, String> push) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (Map.Entry<String, String> extra : push.entrySet())
			intent.putExtra(extra.getKey(), extra.getValue());
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	/** Runs the main looper until the condition holds, for at most five seconds. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the alert with the title. */
	public static AlertDialog alert(final String title) {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static class Delegate implements MultiplayerWebAccount.MultiplayerWebAccountDelegate {
		public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

		public void loginError() {
			calls.add("loginError");
		}

		public void loggedIn() {
			calls.add("loggedIn");
		}

		public void loggedOut() {
			calls.add("loggedOut");
		}

		public void playRandom() {
			calls.add("playRandom");
		}

		public void playWithPlayerWithId(int playerId) {
			calls.add("playWithPlayerWithId " + playerId);
		}

		public void invitationReceivedWithMatchId(int matchId) {
			calls.add("invitationReceivedWithMatchId " + matchId);
		}
	}
}
