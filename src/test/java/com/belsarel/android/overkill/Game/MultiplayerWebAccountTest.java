package com.belsarel.android.overkill.Game;

import static com.belsarel.android.overkill.Game.WebAccountTesting.alert;
import static com.belsarel.android.overkill.Game.WebAccountTesting.await;
import static com.belsarel.android.overkill.Game.WebAccountTesting.call;
import static com.belsarel.android.overkill.Game.WebAccountTesting.delegate;
import static com.belsarel.android.overkill.Game.WebAccountTesting.deliver;
import static com.belsarel.android.overkill.Game.WebAccountTesting.logIn;
import static com.belsarel.android.overkill.Game.WebAccountTesting.me;
import static com.belsarel.android.overkill.Game.WebAccountTesting.other;
import static com.belsarel.android.overkill.Game.WebAccountTesting.service;
import static com.belsarel.android.overkill.Game.WebAccountTesting.startGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.belsarel.android.overkill.GCMIntentService;
import com.google.android.gcm.GCMRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerWebAccountTest {
	@Before
	public void startService() throws IOException {
		WebAccountTesting.startService();
		startGame();
	}

	@After
	public void stopService() {
		WebAccountTesting.stopService();
	}

	/** The login at start, then the push id that GCMIntentService registers: the service can push to the player. */
	@Test
	public void loginAtStartRegistersThePushId() {
		logIn();
		assertTrue(delegate.calls.contains("loggedIn"));
		final String[] inviter = other("Inviter", "reg-inviter");
		assertEquals("ERROR: player cannot be invited", call(inviter, "invite_player", "invite_id", me()[0], "match_id", "5", "make_friends", "0"));

		Context app = RuntimeEnvironment.getApplication();
		GCMIntentService.init(app);
		Robolectric.buildService(GCMIntentService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
		await(() -> call(inviter, "invite_player", "invite_id", me()[0], "match_id", "5", "make_friends", "0").equals("OK: invitation sent"));
		assertEquals("5", service.takePushes(GCMRegistrar.getRegistrationId(app)).get(0).get("match_id"));
	}

	/** A match invitation pushed to the player asks to play; Play joins the inviter's match. */
	@Test
	public void pushedInvitationJoinsTheMatch() {
		logIn().registerPUSHRegID("reg-invitee");
		final String[] inviter = other("Inviter", "reg-inviter");
		await(() -> call(inviter, "invite_player", "invite_id", me()[0], "match_id", "77", "make_friends", "0").equals("OK: invitation sent"));

		deliver(service.takePushes("reg-invitee").get(0));
		AlertDialog invitation = alert("Multiplayer invitation");
		assertEquals("Inviter invites you to a match", shadowOf(invitation).getMessage().toString());
		invitation.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		await(() -> delegate.calls.contains("invitationReceivedWithMatchId 77"));
	}

	/** The tier select screen gets the mean of the times reported for each tier, 0 for a tier without reports. */
	@Test
	public void matchmakingTimesAreTheMeansReported() {
		MultiplayerWebAccount account = logIn();
		account.reportMatchmakingTime(10f, 2);
		account.reportMatchmakingTime(5f, 2);
		await(() -> call(me(), "get_matchmaking_times").endsWith("2: 7.5"));

		final AtomicReference<String> times = new AtomicReference<String>();
		account.getMatchmakingTimesWithBlock((tier1, tier2, tier3) -> times.set(tier1 + " " + tier2 + " " + tier3));
		await(() -> times.get() != null);
		assertEquals("0.0 7.5 0.0", times.get());
	}

	/** Wins after a match are saved to the leaderboard and load back; a leaderboard without a score loads -1. */
	@Test
	public void scoresAfterAMatchLoadBack() {
		MultiplayerWebAccount account = logIn();
		account.saveScoreValue(3, 1);
		final AtomicReference<Integer> wins = new AtomicReference<Integer>();
		await(() -> {
			account.loadScoreForLeaderboard(1, wins::set);
			return Integer.valueOf(3).equals(wins.get());
		});

		final AtomicReference<Integer> games = new AtomicReference<Integer>();
		account.loadScoreForLeaderboard(2, games::set);
		await(() -> games.get() != null);
		assertEquals(-1, (int) games.get());
	}

	/** After a match the opponent can be asked for friendship once, through a push to the opponent. */
	@Test
	public void opponentAddedAsFriendAfterAMatch() {
		MultiplayerWebAccount account = logIn();
		int opponent = Integer.parseInt(other("Opponent", "reg-opponent")[0]);
		account.checkIfCanAddOpponentAsFriend(opponent);
		await(account::canAddOpponentAsAFriend);

		account.inviteOpponentAsAFriend(opponent);
		alert("Friend request sent");
		Map<String, String> push = service.takePushes("reg-opponent").get(0);
		assertEquals(me()[0], push.get("friend_request_requester_id"));
		assertTrue(call(me(), "can_add_opponent_as_a_friend", "opponent_id", String.valueOf(opponent)).startsWith("ERROR"));
	}

	/** A friend request to a player the service does not know fails. */
	@Test
	public void friendRequestToUnknownPlayerFails() {
		logIn().requestFriendship(999);
		alert("Friend request error");
	}
}
