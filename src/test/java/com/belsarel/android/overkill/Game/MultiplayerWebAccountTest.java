/*
 * Tests the game's web account against the local web service and game server. The setup starts
 * both and then the game, which logs in and registers its push id. Tests act as other players with
 * other() and call(), collect pushes with service.takePushes, hand them to the game with
 * deliver(), and watch the game through await() and alert(). Push id registration runs in the
 * background, so tests wait for a call that needs it.
 */
package com.belsarel.android.overkill.Game;

import static com.belsarel.android.overkill.Game.GameHost.deliver;
import static com.belsarel.android.overkill.Game.WebAccountTesting.alert;
import static com.belsarel.android.overkill.Game.WebAccountTesting.await;
import static com.belsarel.android.overkill.Game.WebAccountTesting.call;
import static com.belsarel.android.overkill.Game.WebAccountTesting.me;
import static com.belsarel.android.overkill.Game.WebAccountTesting.other;
import static com.belsarel.android.overkill.Game.WebAccountTesting.service;
import static com.belsarel.android.overkill.Game.WebAccountTesting.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;

import com.belsarel.android.overkill.OverkillActivity;
import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerWebAccountTest {
	private MultiplayerWebAccount account;

	@Before
	public void startServiceAndGame() throws Exception {
		WebAccountTesting.startService();
		account = startGame();
	}

	@After
	public void endGameAndService() {
		WebAccountTesting.endGame();
		WebAccountTesting.stopService();
	}

	/** The game logs in at start with the device's id and platform 2, and registers its push id: the service can push to it. */
	@Test
	public void loginAtStartRegistersThePushId() {
		final String[] inviter = other("Inviter", "reg-inviter");
		// Retried until it succeeds, since the invitation needs the game's push id to be
		// registered already.
		await(() -> call(inviter, "invite_player", "invite_id", me()[0], "match_id", "5", "make_friends", "0").equals("OK: invitation sent"));
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("5", service.takePushes(GCMRegistrar.getRegistrationId(app)).get(0).get("match_id"));
		// Platform 2 appears in the leaderboard data, so the game logged in with it.
		assertTrue(call(me(), "json_leaderboards", "leaderboard_id", "1").contains("\"id_platform\":2"));

		Map<String, String> device = new HashMap<String, String>();
		device.put("udid", Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID));
		device.put("id_platform", "2");
		// A login with the device's id and platform 2 finds the same player, so those were what
		// the game used.
		assertTrue(service.answer("login", device).startsWith("OK: player found\nid: " + me()[0] + "\n"));
	}

	/** The game takes the server time, which the daily surprise waits for, from the service's clock. */
	@Test
	public void serverTimeFromTheService() {
		await(() -> OverkillActivity.instance.timeIntervalSince1970 > 0);
		// Checked against the local clock, allowing 5 seconds.
		assertTrue(Math.abs(OverkillActivity.instance.timeIntervalSince1970 - System.currentTimeMillis() / 1000) < 5);
	}

	/** A match invitation pushed to the player asks to play; Play joins the inviter's match. */
	@Test
	public void pushedInvitationJoinsTheMatch() {
		final String[] inviter = other("Inviter", "reg-inviter");
		await(() -> call(inviter, "invite_player", "invite_id", me()[0], "match_id", "77", "make_friends", "0").equals("OK: invitation sent"));

		// The first push to the game's registration id is the invitation.
		deliver(service.takePushes(account.regId).get(0));
		AlertDialog invitation = alert("Multiplayer invitation");
		assertEquals("Inviter invites you to a match", shadowOf(invitation).getMessage().toString());
		// The negative button is the one that joins here; roomId becomes 77, the invited match_id.
		invitation.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		await(() -> MultiplayerPhotonClient.init().receiveInvitation && MultiplayerPhotonClient.init().roomId == 77);
	}

	/** An invitation pushed while the game is closed is a notification, with vibration; its tap opens the game, which offers the match. */
	@Test
	public void invitationWhileClosedOfferedFromTheNotification() {
		final String[] inviter = other("Inviter", "reg-inviter");
		await(() -> call(inviter, "invite_player", "invite_id", me()[0], "match_id", "78", "make_friends", "0").equals("OK: invitation sent"));
		// Closed before delivery, so the push arrives with no game running.
		WebAccountTesting.endGame();

		deliver(service.takePushes(account.regId).get(0));
		Context app = RuntimeEnvironment.getApplication();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Inviter invites you to a match", shadowOf(notification).getContentText().toString());
		// The vibration lasts 1000 ms.
		assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// The notification's saved intent reopens the game, which must then offer the invitation
		// without its process having been killed.
		WebAccountTesting.host.launch(shadowOf(notification.contentIntent).getSavedIntent());
		assertTrue(WebAccountTesting.host.framesUntilView(Types.View.kView_MainMenu, 600));
		assertEquals("Inviter invites you to a match", shadowOf(alert("Multiplayer invitation")).getMessage().toString());
		assertFalse("restarted, the invitation lost", ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Of two pushes while the game is closed, the notification's tap opens the game with the newest. */
	@Test
	public void theNotificationOpensTheNewestPush() {
		WebAccountTesting.endGame();
		// Both pushes are delivered with the game closed, the friend request last.
		Map<String, String> request = new HashMap<String, String>(), invitation = new HashMap<String, String>();
		invitation.put("match_id", "12");
		invitation.put("message", "Hal invites you to a match");
		request.put("friend_request_requester_id", "2");
		request.put("message", "Ivy wants to be your friend");
		deliver(invitation);
		deliver(request);
		Context app = RuntimeEnvironment.getApplication();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		WebAccountTesting.host.launch(shadowOf(notification.contentIntent).getSavedIntent());
		assertTrue(WebAccountTesting.host.framesUntilView(Types.View.kView_MainMenu, 600));
		// The game reopens with the friend request, the later push, not the invitation.
		assertEquals("Ivy wants to be your friend", shadowOf(alert("Friendship request")).getMessage().toString());
	}

	/** A friend request pushed to the player asks to accept or reject it; the answer goes to the service. */
	@Test
	public void pushedFriendRequestsAcceptedOrRejected() {
		final String[] friend = other("Friend", "reg-friend");
		String[] stranger = other("Stranger", "reg-stranger");
		// the game's push id reaches the service after the login: once an invitation can be sent
		await(() -> call(friend, "invite_player", "invite_id", me()[0], "match_id", "1", "make_friends", "0").startsWith("OK"));
		// Drains the invitation push, leaving only the two friend requests, in order.
		service.takePushes(account.regId);
		call(friend, "request_friend", "friend_id", me()[0]);
		call(stranger, "request_friend", "friend_id", me()[0]);
		List<Map<String, String>> requests = service.takePushes(account.regId);

		deliver(requests.get(0));
		final AlertDialog first = alert("Friendship request");
		assertEquals("Friend wants to be your friend", shadowOf(first).getMessage().toString());
		WebAccountTesting.host.clickButton("Accept");
		deliver(requests.get(1));
		// The second dialog has to replace the first before Reject is clicked, or the click would
		// reach the first.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
		WebAccountTesting.host.clickButton("Reject");
		// The service lists the accepted friend among friends and the rejected stranger under
		// i_rejected.
		await(() -> call(me(), "json_lobby", "leaderboard_id", "1").contains("\"friends\":[{\"id\":\"" + friend[0] + "\"")
				&& call(me(), "json_lobby", "leaderboard_id", "1").contains("\"i_rejected\":[{\"id\":\"" + stranger[0] + "\""));
	}

	/** A pushed message that is neither an invitation nor a friend request is shown with its title. */
	@Test
	public void pushedMessageIsShown() {
		// A push with neither match_id nor friend_request_requester_id is shown as a plain alert
		// titled by "title".
		Map<String, String> push = new HashMap<String, String>();
		push.put("title", "News");
		push.put("message", "Double OM today");
		deliver(push);
		assertEquals("Double OM today", shadowOf(alert("News")).getMessage().toString());
	}

	/** The tier select screen gets the mean of the times reported for each tier, 0 for a tier without reports. */
	@Test
	public void matchmakingTimesAreTheMeansReported() {
		account.reportMatchmakingTime(10f, 2);
		account.reportMatchmakingTime(5f, 2);
		// The mean of 10 and 5 is 7.5 for tier 2.
		await(() -> call(me(), "get_matchmaking_times").endsWith("2: 7.5"));

		final AtomicReference<String> times = new AtomicReference<String>();
		account.getMatchmakingTimesWithBlock((tier1, tier2, tier3) -> times.set(tier1 + " " + tier2 + " " + tier3));
		await(() -> times.get() != null);
		// Tiers 1 and 3 had no reports and come back as 0.0.
		assertEquals("0.0 7.5 0.0", times.get());
	}

	/** A win after a match goes to the tier's wins leaderboard and the victory log, and loads back; a leaderboard without a score loads -1. */
	@Test
	public void winAfterAMatchReportedToTheLeaderboard() {
		final Multiplayer multiplayer = Multiplayer.sharedMultiplayer();
		multiplayer.selectedTier = 2;
		String loser = other("Loser", "reg-loser")[0];
		multiplayer.setOtherPlayerID(loser);
		multiplayer.increaseLeaderboardWins();
		// The wins of selectedTier 2 are kept in victories[1].
		final int wins = multiplayer.victories[1];
		await(() -> call(me(), "load_score", "leaderboard_id", "1").equals("OK: score found\nscore: " + wins));
		// The win is also logged as one match naming the loser.
		await(() -> service.matches.size() == 1);
		assertEquals(loser, service.matches.get(0).get("loser"));

		// Cleared so that the reload must restore the count from the service.
		multiplayer.victories[1] = 0;
		multiplayer.loadLeaderboardWind();
		await(() -> multiplayer.victories[1] == wins);
		final AtomicReference<Integer> games = new AtomicReference<Integer>();
		account.loadScoreForLeaderboard(2, games::set);
		await(() -> games.get() != null);
		// Leaderboard 2 has no score for this player, so the loader gives -1.
		assertEquals(-1, (int) games.get());
	}

	/** After a match the opponent can be asked for friendship once, through a push to the opponent. */
	@Test
	public void opponentAddedAsFriendAfterAMatch() {
		int opponent = Integer.parseInt(other("Opponent", "reg-opponent")[0]);
		account.checkIfCanAddOpponentAsFriend(opponent);
		// Waits until the service has allowed the friend request.
		await(account::canAddOpponentAsAFriend);

		account.inviteOpponentAsAFriend(opponent);
		alert("Friend request sent");
		assertEquals(me()[0], service.takePushes("reg-opponent").get(0).get("friend_request_requester_id"));
		// Once the request is sent, the service refuses a second one.
		assertTrue(call(me(), "can_add_opponent_as_a_friend", "opponent_id", String.valueOf(opponent)).startsWith("ERROR"));
	}

	/** A word filter reply without "!+-" (the filter answering an error) refuses the nickname. */
	@Test
	public void nicknameRefusedOnAFilterReplyWithoutSeparator() throws Exception {
		// A local HTTP server on a free port always answers 200 with the five bytes "Error".
		HttpServer filter = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		filter.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 5);
			exchange.getResponseBody().write("Error".getBytes());
			exchange.close();
		});
		filter.start();
		String wordFilter = System.getProperty("overkill.wordfilter");
		// The game reads the filter's URL from this property, so it reaches the local server; the
		// finally block restores the old value and stops the server.
		System.setProperty("overkill.wordfilter", "http://127.0.0.1:" + filter.getAddress().getPort() + "/badWord.php");
		try {
			account.changeLocalPlayerName("Sniper", new TextView(OverkillActivity.instance));
			assertEquals("Nickname is unacceptable!", shadowOf(alert("NICKNAME")).getMessage().toString());
		} finally {
			System.setProperty("overkill.wordfilter", wordFilter);
			filter.stop(0);
		}
	}

	/** A friend request to a player the service does not know fails. */
	@Test
	public void friendRequestToUnknownPlayerFails() {
		// Id 999 is not a known player, so the only check is that the error alert appears.
		account.requestFriendship(999);
		alert("Friend request error");
	}
}
