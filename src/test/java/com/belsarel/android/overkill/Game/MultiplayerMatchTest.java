/*
 * Plays whole multiplayer matches through the game's screens against a Rival client connected to
 * the local game server. The setup starts the services and the game, then walks from the main menu
 * to the multiplayer shop. meetTheRivalInTheCamp joins the game and the rival through the lobby
 * and exchanges the opening messages. The tests then push typed binary messages with Rival.send
 * and read what the game sent with Rival.last. The rival's network traffic only moves while the
 * game runs frames, because its service() is hooked to host.afterFrame, so every wait is counted
 * in frames.
 */
package com.belsarel.android.overkill.Game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.view.KeyEvent;

import com.belsarel.android.overkill.R;
import com.belsarel.android.overkill.WebViewTestActivity;
import com.belsarel.android.overkill.utils.NSUserDefaults;

import de.telbelix.api.loadbalancing.LoadBalancingClient;
import de.telbelix.client.photon.EventData;
import de.telbelix.client.photon.OperationResponse;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Matches of the game, started from its main menu, against another player on the game server
 * stand-in: the other player is a client of that server that speaks the match messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerMatchTest {
	/**
	 * The running game from WebAccountTesting, driven and observed frame by frame.
	 */
	private GameHost host;
	private Multiplayer multiplayer;
	/**
	 * Created in meetTheRivalInTheCamp; end() checks it for null in case a test fails before that.
	 */
	private Rival rival;

	/** The other player: it waits in a room of its tier and is the side that runs the round. */
	private static class Rival extends LoadBalancingClient {
		/**
		 * Payloads of every event with code 101, in arrival order; last() scans them from the end.
		 */
		final List<byte[]> received = new ArrayList<byte[]>();
		/**
		 * The whole data map of the latest event with code 102; the tests read the game's name
		 * bytes from its "d" entry.
		 */
		HashMap<?, ?> name;
		/**
		 * Set by the first event with code -1; meetTheRivalInTheCamp waits for it before the game
		 * searches for a match.
		 */
		boolean inRoom;

		private final int tier;

		/**
		 * Connecting starts here, but the room is only created once onOperationResponse sees code
		 * -27, which happens inside a later service() call.
		 */
		Rival(int tier) {
			this.tier = tier;
			connectToMaster("app", "1", "Rival");
		}

		@Override
		public void onOperationResponse(OperationResponse response) {
			// The base handler runs first so the client's own state is updated before the room is
			// created from it.
			super.onOperationResponse(response);
			if (response.OperationCode == -27) {
				HashMap<Object, Object> properties = new HashMap<Object, Object>();
				properties.put("t", tier);
				// The tier goes into the room's properties under "t", and "t" is also named in the
				// array passed with them.
				opCreateRoom("rival", true, true, (byte) 2, properties, new String[] { "t" });
			}
		}

		@Override
		public void onEvent(EventData event) {
			// The map under key -11 is cast for every event; when an event carries none, null
			// passes through the cast, and only the 101 and 102 branches use it.
			HashMap<?, ?> data = (HashMap<?, ?>) event.get((byte) -11);
			if (event.Code == -1)
				inRoom = true;
			else if (event.Code == 101)
				received.add((byte[]) data.get("d"));
			else if (event.Code == 102)
				name = data;
		}

		/** The last message of the type received, read from its first field on. */
		ByteBuffer last(int type) {
			// Scans newest first, so a repeated type yields its latest message.
			for (int i = received.size() - 1; i >= 0; i--) {
				// Little-endian, the same order send() writes.
				ByteBuffer message = ByteBuffer.wrap(received.get(i)).order(ByteOrder.LITTLE_ENDIAN);
				// getInt consumes the four-byte type, so a match is returned positioned at its
				// first field; for example, last(1).getInt() reads the first value of the game's
				// type 1 message.
				if (message.getInt() == type)
					return message;
			}
			// Null when no message of the type has arrived yet; callers poll for non-null inside
			// framesUntil.
			return null;
		}

		/** A message: its type, then each value as the game lays it out (int, double, byte, bytes, text). */
		void send(int type, Object... values) {
			// The buffer is 64 + 280 = 344 bytes; longer content throws BufferOverflowException.
			// Only the part written up to position() is sent.
			ByteBuffer message = ByteBuffer.allocate(64 + 28 * 10).order(ByteOrder.LITTLE_ENDIAN).putInt(type);
			// Each value's box type picks how it is written; anything that is not Double, Byte,
			// byte[] or String is cast to Integer. For example, send(14, 3, 4) writes three
			// four-byte ints, 12 bytes in all. Strings are written bare, with neither a length nor
			// a terminator.
			for (Object value : values) {
				if (value instanceof Double)
					message.putDouble((Double) value);
				else if (value instanceof Byte)
					message.put((Byte) value);
				else if (value instanceof byte[])
					message.put((byte[]) value);
				else if (value instanceof String)
					message.put(((String) value).getBytes());
				else
					message.putInt((Integer) value);
			}
			raise(101, "d", bytes(message.array(), message.position()));
		}

		void sendName(String name, int id) {
			// Raises event 102 with the name bytes under "d", the id under "i" and a four-byte
			// array under "p". name.length() counts chars, which equals the byte count for an
			// ASCII name such as "Rival".
			raise(102, "d", bytes(name.getBytes(), name.length()), "i", id, "p", bytes(new byte[] { 1, 0, 0, 0 }, 4));
		}

		/**
		 * Entries alternate key and value; an odd count throws ArrayIndexOutOfBoundsException at
		 * the last key.
		 */
		private void raise(int code, Object... entries) {
			HashMap<Object, Object> data = new HashMap<Object, Object>();
			for (int i = 0; i < entries.length; i += 2)
				data.put(entries[i], entries[i + 1]);
			loadBalancingPeer.opRaiseEvent((byte) code, data, true, (byte) 0);
		}

		/**
		 * Boxes the first length bytes; a length beyond the array throws.
		 */
		private static Byte[] bytes(byte[] array, int length) {
			Byte[] bytes = new Byte[length];
			for (int i = 0; i < length; i++)
				bytes[i] = array[i];
			return bytes;
		}

		/**
		 * Installed as host.afterFrame, so the rival's responses and events are handled in step
		 * with the game's frames.
		 */
		void service() {
			loadBalancingPeer.service();
		}

		/**
		 * Stops the peer's thread without disconnecting, so the game server only notices the rival
		 * is gone once its timeout runs out.
		 */
		void lose() {
			loadBalancingPeer.stopThread();
		}
	}

	@Before
	public void startAtTheMultiplayerShop() throws Exception {
		WebAccountTesting.startService();
		MultiplayerWebAccount account = WebAccountTesting.startGame();
		host = WebAccountTesting.host;
		multiplayer = Multiplayer.sharedMultiplayer();
		account.registerPlayerAlias("Me");
		NSUserDefaults.standardUserDefaults().setBool(true, "killPediaShowed");
		// Waits until the alias has been applied and the main menu is showing.
		assertTrue(host.framesUntil(() -> "Me".equals(account.playerAlias) && host.renderer.viewType() == Types.View.kView_MainMenu, 600));
		MenuView menu = host.renderer.view_mainMenu;
		// The daily surprise appears only sometimes, so there is no assertion; when it is drawn
		// within 30 frames, a tap dismisses it and the setup waits for it to close.
		if (host.framesUntil(() -> menu.dailySurprise != null && menu.dailySurprise.isDrawing(), 30)) {
			host.tap(504, 628);
			host.framesUntil(() -> !menu.dailySurprise.isDrawing(), 300);
		}
		host.tap(784, 162);
		// The first tap is only effective once the menu reaches _state 6; the second tap then
		// leads to the shop.
		assertTrue(host.framesUntil(() -> menu._state == 6, 100));
		host.tap(512, 148);
		assertTrue(host.framesUntilView(Types.View.kView_shopMenuMultiplayer, 600));
	}

	@After
	public void end() {
		if (multiplayer.isMultiplayer)
			multiplayer.matchEndedGoTo(0);
		if (rival != null)
			rival.disconnect();
		WebAccountTesting.endGame();
		WebAccountTesting.stopService();
	}

	/**
	 * PLAY and Random in the lobby find the rival waiting in a room of the tier; the two meet,
	 * the rival runs the round, and the game shows the camp once both can start.
	 */
	private void meetTheRivalInTheCamp() {
		rival = new Rival(1);
		host.afterFrame = rival::service;
		assertTrue(host.framesUntil(() -> rival.inRoom, 100));
		host.tap(910, 64);
		// The tap makes the game start an activity; Robolectric builds that lobby from the intent
		// the game started.
		final WebViewTestActivity lobby = Robolectric.buildActivity(WebViewTestActivity.class, shadowOf(host.activity).getNextStartedActivity()).setup().get();
		assertTrue(host.framesUntil(() -> lobby.findViewById(R.id.random) != null, 100));
		lobby.findViewById(R.id.random).performClick();

		// The game's type 2 message and its name event both arrive before the rival answers.
		assertTrue(host.framesUntil(() -> rival.last(2) != null && rival.name != null, 300));
		// The first field of type 1 is the selected tier, as MessagesTest lays it out, and it
		// matches the rival's room tier.
		assertEquals(1, rival.last(1).getInt());
		rival.sendName("Rival", 31);
		// Type 14 carries the rival's wins and losses, 3 and 4, which the match test reads back.
		rival.send(14, 3, 4);
		// The rival answers the game's number with one larger; afterwards the game is asserted not
		// to be the server.
		rival.send(2, rival.last(2).getInt() + 1);
		assertTrue(host.framesUntilView(Types.View.kView_weaponsCamp, 600));
		// Both sides send type 5 before play starts; the game's must arrive before the rival
		// answers with its own.
		assertTrue(host.framesUntil(() -> rival.last(5) != null, 300));
		rival.send(5);
		assertTrue(host.framesUntil(multiplayer::isPlaying, 100));
		assertFalse(multiplayer.isServer);
	}

	/**
	 * Reads the private String[] field "text" by reflection and returns its first row; renaming
	 * the field makes this throw NoSuchFieldException.
	 */
	private static String chatRow(Chat chat) throws Exception {
		Field text = Chat.class.getDeclaredField("text");
		text.setAccessible(true);
		return ((String[]) text.get(chat))[0];
	}

	/**
	 * The match by tier: both names and records, a round with the rival's units, shots, score,
	 * supplies, support item and chat, and the game's own score, shots and chat going out; game
	 * over with the rival winning; the rival's rematch request accepted starts the next round.
	 */
	@Test
	public void matchByTierToTheWinnerAndARematch() throws Exception {
		// Read before the match, because the loss is checked as this value plus one.
		int losses = multiplayer.getLosesInSelectedTier();
		meetTheRivalInTheCamp();
		assertEquals("Me", new String((byte[]) rival.name.get("d")));
		assertEquals("Rival", multiplayer.otherPlayerName);
		assertEquals(3, multiplayer.getOtherPlayerWinsInSelectedTier());
		assertEquals(4, multiplayer.getOtherPlayerLosesInSelectedTier());
		WeaponsCampView camp = WeaponsCampView.instance;

		// The last constructor value, 77, is the unit id looked up among camp.targets and shot
		// below.
		rival.send(4, new Multiplayer_microWave(0, 1, 2, 0.5f, false, true, 0, 0, 77).getDataBytes());
		// The byte fields follow MessageSupply's order in MessagesTest: place 2, generate 1,
		// showTime 8, quantity 30, type health, collectedByServer 0.
		rival.send(11, (byte) 2, (byte) 1, (byte) 8, (byte) 30, (byte) Types.supplyType_health, (byte) 0);
		rival.send(12, (byte) Types.supplyType_stunScreen);
		rival.send(6, 42);
		rival.send(17, "good luck");
		rival.send(18, (byte) 1);
		// One wait covers the supply, the stun from the one-time supply and the score of 42, since
		// messages may take several frames to apply.
		assertTrue(host.framesUntil(() -> camp.stunnedTime > 0 && camp.supplies.size() == 1 && multiplayer.getOtherPlayerScore() == 42, 100));
		assertEquals("good luck", chatRow(camp.chat));
		assertTrue(camp.opponentTyping > 0);
		Target unit = null;
		for (Target t : camp.targets)
			if (t.getUnitId() == 77)
				unit = t;
		// When no target has id 77, unit stays null and this line throws.
		assertTrue(unit.alive());
		MultiplayerData_shot shot = new MultiplayerData_shot(0, new PointF(0.5f, 0.5f), 1, 1, false, 2, 1, 0, 0, 77, 1, 0, 0);
		// The four bytes 1, 0, 0, 0 read as a little-endian int 1, the shot count, followed by the
		// shot's own bytes.
		rival.send(9, (byte) 1, (byte) 0, (byte) 0, (byte) 0, shot.getDataBytes());
		// An effectively final copy, which the lambda requires.
		final Target shotUnit = unit;
		assertTrue(host.framesUntil(() -> !shotUnit.alive(), 100));

		// The stun blocks the game's own shooting, so the test waits for it to wear off without
		// asserting.
		host.framesUntil(() -> camp.stunnedTime <= 0, 200);
		// Taps the screen up to 20 times, 10 frames apart, until the game sends a type 9 shots
		// message.
		for (int i = 0; i < 20 && rival.last(9) == null; i++) {
			host.tap(512, 384);
			host.frames(10);
		}
		assertTrue(rival.last(9) != null);
		// Firing also sends the score (type 6) and the target coordinates (type 10).
		assertTrue(host.framesUntil(() -> rival.last(6) != null && rival.last(10) != null, 100));
		host.tap(184, 48);
		host.frames(5);
		host.type("hello");
		host.key(KeyEvent.KEYCODE_ENTER);
		assertTrue(host.framesUntil(() -> rival.last(17) != null, 100));
		// The text starts at offset 4, right after the type, and is 5 bytes long.
		assertEquals("hello", new String(rival.last(17).array(), 4, 5));

		// Game over with reason 0, serverWon 1, the rival's score 42 and the game's own score; the
		// rival is the server, so the game loses.
		rival.send(7, 0, 1, 42, camp.score);
		assertTrue(host.framesUntil(multiplayer::shouldShowMultiplayerEndMenu, 100));
		assertFalse(multiplayer.victory());
		assertEquals(losses + 1, multiplayer.getLosesInSelectedTier());

		// The rival's rematch request, type 13, puts the game in wait for an accept; the tap
		// accepts, and the game answers with 13 and 5.
		rival.send(13);
		assertTrue(host.framesUntil(multiplayer::isWaitingforRematchAccept, 100));
		host.tap(512, 303);
		assertTrue(host.framesUntil(() -> rival.last(13) != null && rival.last(5) != null, 100));
		rival.send(5);
		assertTrue(host.framesUntil(multiplayer::isPlaying, 100));
		// A new round starts with 180 of time left, allowing a difference of 1.
		assertEquals(180, camp.getMultiplayerTimeToEnd(), 1);
	}

	/** The rival leaving half a minute into the round gives the game the win; SHOP goes back to the shop. */
	@Test
	public void rivalLeavingMidRoundGivesTheWin() {
		int wins = multiplayer.getWinsInSelectedTier();
		meetTheRivalInTheCamp();
		// Time synchronization, type 16, as a double; the time dropping below 141 shows it was
		// applied.
		rival.send(16, 140.0);
		assertTrue(host.framesUntil(() -> WeaponsCampView.instance.getMultiplayerTimeToEnd() < 141, 100));
		// Game over with reason 2 and zero scores, sent just before the rival disconnects.
		rival.send(7, 2, 0, 0, 0);
		rival.disconnect();
		assertTrue(host.framesUntil(multiplayer::isOpponentLeftAndWin, 100));
		assertEquals(wins + 1, multiplayer.getWinsInSelectedTier());
		host.tap(512, 423);
		assertTrue(host.framesUntilView(Types.View.kView_shopMenuMultiplayer, 300));
	}

	/** The rival's connection lost without a word ends the match for the game, with no win. */
	@Test
	public void lostRivalEndsTheMatchWithoutAWin() {
		int wins = multiplayer.getWinsInSelectedTier();
		// Set before the match so the rival's connection is held to this timeout once lose()
		// silences it.
		WebAccountTesting.gameServer.timeout = 1500;
		meetTheRivalInTheCamp();
		rival.lose();
		assertTrue(host.framesUntil(multiplayer::isOpponentLeft, 300));
		// A silent drop ends the match without the win that an announced leave gives.
		assertFalse(multiplayer.isOpponentLeftAndWin());
		assertEquals(wins, multiplayer.getWinsInSelectedTier());
	}
}
