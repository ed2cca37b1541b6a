package com.belsarel.android.overkill;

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
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belsarel.android.overkill.Game.Multiplayer;
import com.belsarel.android.overkill.Game.MultiplayerWebAccount;
import com.belsarel.android.overkill.Game.WebAccountTesting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebViewTestActivityTest {
	private MultiplayerWebAccount account;
	private String[] friend;

	@Before
	public void startServiceAndGame() throws Exception {
		WebAccountTesting.startService();
		account = startGame();
		Multiplayer.sharedMultiplayer().selectedTier = 2;
	}

	@After
	public void endGameAndService() {
		WebAccountTesting.endGame();
		WebAccountTesting.stopService();
	}

	/** The player "Me" gets a friend, a request to accept, a request sent and a request rejected. */
	private void makeFriends() {
		call(me(), "change_local_player_alias", "nickname", "Me");
		friend = other("Friend", "reg-friend");
		call(friend, "request_friend", "friend_id", me()[0]);
		call(me(), "confirm_friend", "friend_id", friend[0]);
		call(other("Asker", "reg-asker"), "request_friend", "friend_id", me()[0]);
		call(me(), "request_friend", "friend_id", other("Asked", "reg-asked")[0]);
		String[] rejected = other("Rejected", "reg-rejected");
		call(rejected, "request_friend", "friend_id", me()[0]);
		call(me(), "reject_friend", "friend_id", rejected[0]);
	}

	/** Starts the lobby as the multiplayer shop's PLAY does. */
	private WebViewTestActivity startLobby() {
		account.showMatchmakingDialog();
		return Robolectric.buildActivity(WebViewTestActivity.class, shadowOf(OverkillActivity.instance).getNextStartedActivity()).setup().get();
	}

	/** Opens the lobby, and waits for its page. */
	private WebViewTestActivity openLobby() {
		final WebViewTestActivity lobby = startLobby();
		await(() -> lobby.findViewById(R.id.listView) != null);
		return lobby;
	}

	/** Each row of the list, built by its adapter. */
	private static List<View> rows(WebViewTestActivity lobby, int list) {
		ListView listView = (ListView) lobby.findViewById(list);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++)
			rows.add(listView.getAdapter().getView(i, null, listView));
		return rows;
	}

	/** The lobby's rows as text: a header, or each player's name, button and "X" when shown. */
	private static List<String> lobbyRows(WebViewTestActivity lobby) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(lobby, R.id.listView)) {
			if (row instanceof TextView) {
				texts.add(((TextView) row).getText().toString());
				continue;
			}
			String text = text(row, R.id.textView1) + " " + text(row, R.id.button1) + (row.findViewById(R.id.button3).getVisibility() == View.VISIBLE ? " X" : "");
			if (row.findViewById(R.id.right).getVisibility() == View.VISIBLE)
				text += " / " + text(row, R.id.textView2) + " " + text(row, R.id.button2);
			texts.add(text);
		}
		return texts;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static List<String> lobbyRowsOf(final WebViewTestActivity lobby, final List<String> expected) {
		await(() -> lobby.findViewById(R.id.listView) != null && lobbyRows(lobby).equals(expected));
		return expected;
	}

	/** The lobby: own ranks and name, friends with Play and X, requests to accept, sent ones waiting, rejected ones to cancel. */
	@Test
	public void lobbyShowsRanksAndFriends() {
		makeFriends();
		call(me(), "save_score", "leaderboard_id", "1", "score", "5");
		call(other("Best", "reg-best"), "save_score", "leaderboard_id", "1", "score", "9");

		WebViewTestActivity lobby = openLobby();
		assertEquals("2", text(lobby.getWindow().getDecorView(), R.id.textView_global));
		assertEquals("1", text(lobby.getWindow().getDecorView(), R.id.textView_friends));
		assertEquals("Me", text(lobby.getWindow().getDecorView(), R.id.editText_name));
		assertEquals(Arrays.asList("Friend Play X", "Who are waiting for your friendship confirmation:", "Asker Accept",
				"Who are you waiting for confirmation:", "Asked Wait", "Who you rejected to make friendship with:", "Rejected Cancel"), lobbyRows(lobby));
		assertFalse(rows(lobby, R.id.listView).get(4).findViewById(R.id.button1).isEnabled());
	}

	/** X asks, and YES deletes the friend on the service; the lobby reloads without it. */
	@Test
	public void deleteFriend() {
		makeFriends();
		WebViewTestActivity lobby = openLobby();
		rows(lobby, R.id.listView).get(0).findViewById(R.id.button3).performClick();
		alert("Deleting friend").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		alert("Friendship rejected");
		lobbyRowsOf(lobby, Arrays.asList("Who are waiting for your friendship confirmation:", "Asker Accept",
				"Who are you waiting for confirmation:", "Asked Wait", "Who you rejected to make friendship with:", "Rejected Cancel"));
	}

	/** Accept on a request makes the asker a friend. */
	@Test
	public void acceptFriendship() {
		makeFriends();
		WebViewTestActivity lobby = openLobby();
		rows(lobby, R.id.listView).get(2).findViewById(R.id.button1).performClick();
		alert("Friendship request").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		alert("Friendship confirmation sent");
		lobbyRowsOf(lobby, Arrays.asList("Friend Play X / Asker Play", "Who are you waiting for confirmation:", "Asked Wait",
				"Who you rejected to make friendship with:", "Rejected Cancel"));
	}

	/** Cancel on a rejected request makes it a request to accept again. */
	@Test
	public void cancelRejection() {
		makeFriends();
		WebViewTestActivity lobby = openLobby();
		rows(lobby, R.id.listView).get(6).findViewById(R.id.button1).performClick();
		alert("Friendship rejection cancelled");
		lobbyRowsOf(lobby, Arrays.asList("Friend Play X", "Who are waiting for your friendship confirmation:", "Asker Accept / Rejected Accept",
				"Who are you waiting for confirmation:", "Asked Wait"));
	}

	/** A new nickname passes the word filter and is saved on the service. */
	@Test
	public void changeNickname() {
		WebViewTestActivity lobby = openLobby();
		EditText name = (EditText) lobby.findViewById(R.id.editText_name);
		name.setText("Sniper");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Nickname changed!", shadowOf(alert("NICKNAME")).getMessage().toString());
		assertTrue(call(me(), "json_lobby", "leaderboard_id", "1").contains("\"name\":\"Sniper\""));
	}

	/** A nickname with a bad word, or one that another player has, is refused and not saved. */
	@Test
	public void badOrTakenNicknameRefused() {
		other("Taken", "reg-taken");
		WebViewTestActivity lobby = openLobby();
		EditText name = (EditText) lobby.findViewById(R.id.editText_name);
		name.setText("Shithead");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Nickname is unacceptable!", shadowOf(alert("NICKNAME")).getMessage().toString());

		alert("NICKNAME").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		name.setText("taken");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		await(() -> "Nickname already exists!".equals(shadowOf(alert("NICKNAME")).getMessage().toString()));
		assertEquals(" ", name.getText().toString());
		assertTrue(call(me(), "json_lobby", "leaderboard_id", "1").contains("\"name\":\"\""));
	}

	/** More info shows the tier's leaderboards, global and among friends, with the player's own entry in green. */
	@Test
	public void leaderboardsOfTheTier() {
		Multiplayer.sharedMultiplayer().selectedTier = 3;
		makeFriends();
		call(me(), "save_score", "leaderboard_id", "3", "score", "4");
		call(friend, "save_score", "leaderboard_id", "3", "score", "9");
		call(other("Stranger", "reg-stranger"), "save_score", "leaderboard_id", "3", "score", "7");
		call(other("Tier2", "reg-tier2"), "save_score", "leaderboard_id", "1", "score", "50");
		final WebViewTestActivity lobby = openLobby();
		lobby.findViewById(R.id.more_info).performClick();
		await(() -> lobby.findViewById(R.id.listView2) != null);

		assertEquals(Arrays.asList("1. Friend 9", "2. Stranger 7", "3. Me 4"), leaderboardRows(lobby, R.id.listView1));
		assertEquals(Arrays.asList("1. Friend 9", "2. Me 4"), leaderboardRows(lobby, R.id.listView2));
		View mine = rows(lobby, R.id.listView2).get(1);
		assertEquals(Color.GREEN, ((TextView) mine.findViewById(R.id.textView2)).getCurrentTextColor());
		assertTrue(((TextView) rows(lobby, R.id.listView2).get(0).findViewById(R.id.textView2)).getCurrentTextColor() != Color.GREEN);
	}

	private static List<String> leaderboardRows(WebViewTestActivity lobby, int list) {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(lobby, list))
			texts.add(text(row, R.id.textView1) + " " + text(row, R.id.textView2) + " " + text(row, R.id.textView3));
		return texts;
	}

	/** Invite searches players by nickname; a player found is asked for friendship, a name nobody has finds none. */
	@Test
	public void searchPlayersAndRequestFriendship() {
		String[] gunner = other("Gunner", "reg-gunner");
		final WebViewTestActivity lobby = openLobby();
		lobby.findViewById(R.id.invite).performClick();
		await(() -> lobby.findViewById(R.id.editText1) != null);
		((EditText) lobby.findViewById(R.id.editText1)).setText("nobody");
		lobby.findViewById(R.id.imageButton1).performClick();
		await(() -> lobby.findViewById(R.id.listView1) != null);
		assertEquals(0, rows(lobby, R.id.listView1).size());

		lobby.findViewById(R.id.back).performClick();
		await(() -> lobby.findViewById(R.id.editText1) != null);
		((EditText) lobby.findViewById(R.id.editText1)).setText("gun");
		lobby.findViewById(R.id.imageButton1).performClick();
		await(() -> lobby.findViewById(R.id.listView1) != null);
		View found = rows(lobby, R.id.listView1).get(0);
		assertEquals("Gunner", text(found, R.id.textView1));
		found.findViewById(R.id.button1).performClick();
		alert("Friend request sent");
		assertEquals(me()[0], service.takePushes("reg-gunner").get(0).get("friend_request_requester_id"));
		assertTrue(call(gunner, "json_lobby", "leaderboard_id", "1").contains("\"waiting_for_me\":[{\"id\":\"" + me()[0]));
	}

	/** Random logs the request for the tier, starts a random match and closes the lobby. */
	@Test
	public void randomMatch() {
		WebViewTestActivity lobby = openLobby();
		lobby.findViewById(R.id.random).performClick();
		assertTrue(account.isRandomMatch());
		assertTrue(lobby.isFinishing());
		await(() -> service.matches.size() == 1);
		assertEquals("random_request", service.matches.get(0).get("type"));
		assertEquals("2", service.matches.get(0).get("tier"));
	}

	/** Play with a friend makes a private match on the game server, and its invitation goes to that friend through the push service. */
	@Test
	public void playWithFriendSendsInvitation() {
		makeFriends();
		WebViewTestActivity lobby = openLobby();
		rows(lobby, R.id.listView).get(0).findViewById(R.id.button1).performClick();
		assertTrue(lobby.isFinishing());
		assertFalse(MultiplayerWebAccount.isWebViewShowed);
		await(() -> service.matches.size() == 1);
		assertEquals("invite_request", service.matches.get(0).get("type"));
		assertEquals(friend[0], service.matches.get(0).get("player2"));

		final List<Map<String, String>> pushes = new ArrayList<Map<String, String>>();
		await(() -> pushes.addAll(service.takePushes("reg-friend")));
		assertEquals("Me invites you to a match", pushes.get(0).get("message"));
	}

	/** Back closes the lobby. */
	@Test
	public void back() {
		WebViewTestActivity lobby = openLobby();
		lobby.findViewById(R.id.back).performClick();
		assertTrue(lobby.isFinishing());
		assertFalse(MultiplayerWebAccount.isWebViewShowed);
	}

	/** With the service unreachable the lobby's page can't load and the player is not logged in again, and the lobby closes at once. */
	@Test
	public void serviceUnreachable() throws Exception {
		WebAccountTesting.stopService();
		WebViewTestActivity lost = startLobby();
		await(lost::isFinishing);
		account.logout();
		account.addLoginInformationUDID("device");
		WebViewTestActivity lobby = startLobby();
		await(lobby::isFinishing);
		assertFalse(MultiplayerWebAccount.isWebViewShowed);
		WebAccountTesting.startService();
	}

	/** A build signed with another key ends the process when the lobby opens. */
	@Test
	public void otherSignatureEndsTheProcess() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] { new Signature("3082") };
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		openLobby();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
