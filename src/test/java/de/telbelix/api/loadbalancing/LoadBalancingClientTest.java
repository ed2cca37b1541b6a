/*
 * Tests LoadBalancingClient against a local GameServer on a free port, which becomes the static
 * master address before each test. Each Player connects in its constructor and, driven by its
 * operation responses, joins a random room of its tier or creates one; events and status changes
 * are recorded for the assertions. Nothing moves unless the peers are serviced, so serviceUntil
 * pumps every given client until a condition holds or 15 seconds pass.
 */
package de.telbelix.api.loadbalancing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.telbelix.client.photon.EventData;
import de.telbelix.client.photon.OperationResponse;
import de.telbelix.client.photon.StatusCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoadBalancingClientTest
{
	private GameServer server;

	/** Joins a random room of its tier once in the lobby, and creates one when there is none. */
	private static class Player extends LoadBalancingClient
	{
		/**
		 * The tier goes into the room property "t" on both join and create, so only players of the
		 * same tier share a room.
		 */
		final int tier;
		final List<EventData> events = new ArrayList<EventData>();
		final List<StatusCode> statuses = new ArrayList<StatusCode>();

		Player(int tier)
		{
			this.tier = tier;
			// Connecting in the constructor means the responses start as soon as the test services
			// the peer.
			connectToMaster("app", "1", "player" + tier);
		}

		@Override
		public void onOperationResponse(OperationResponse response)
		{
			// The base class handles the response first, before this class acts on it.
			super.onOperationResponse(response);
			HashMap<Object, Object> properties = new HashMap<Object, Object>();
			properties.put("t", tier);
			// A response with code -27 leads to a random join filtered on "t", for rooms of at
			// most 2 players.
			if (response.OperationCode == -27)
			{
				opJoinRandomRoom(properties, (byte) 2);
			}
			else if (response.OperationCode == -31 && response.ReturnCode == 32760)
			{
				opCreateRoom("room" + System.nanoTime(), true, true, (byte) 2, properties, new String[] { "t" });
			}
		}

		@Override
		public void onEvent(EventData eventData)
		{
			events.add(eventData);
		}

		@Override
		public void onStatusChanged(StatusCode statusCode)
		{
			super.onStatusChanged(statusCode);
			statuses.add(statusCode);
		}

		/**
		 * Returns the value under key -2 of the last event with code -1, or 0 when no such event
		 * has arrived.
		 */
		int lastJoinCount()
		{
			int count = 0;
			for (EventData event : events)
			{
				if (event.Code == -1)
				{
					count = (Integer) event.get((byte) -2);
				}
			}
			return count;
		}

		boolean hasEvent(int code)
		{
			for (EventData event : events)
			{
				if (event.Code == code)
				{
					return true;
				}
			}
			return false;
		}
	}

	@Before
	public void startServer() throws Exception
	{
		server = GameServer.start(0);
		// A static field, so every client in the test connects to this server.
		LoadBalancingClient.masterServerAddress = "127.0.0.1:" + server.getPort();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	/**
	 * Calls service on each client's peer every 5 ms until the condition holds, and fails with
	 * "timed out" after 15 seconds.
	 */
	private static void serviceUntil(Callable<Boolean> condition, LoadBalancingClient... clients) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			for (LoadBalancingClient client : clients)
			{
				client.loadBalancingPeer.service();
			}
			Thread.sleep(5);
		}
	}

	/** A player of another tier does not join the room of a tier; an event as large as the wave data arrives whole. */
	@Test
	public void roomsByTierAndLargeEvents() throws Exception
	{
		final Player first = new Player(2);
		// Alone, first creates a room and sees a count of 1.
		serviceUntil(() -> first.lastJoinCount() == 1, first);
		final Player other = new Player(3);
		// A tier-3 player finds no room of its tier and creates its own.
		serviceUntil(() -> other.lastJoinCount() == 1, first, other);
		final Player second = new Player(2);
		// The second tier-2 player joins first's room, so both see 2, while other stays at 1.
		serviceUntil(() -> first.lastJoinCount() == 2 && second.lastJoinCount() == 2, first, second, other);
		assertEquals(1, other.lastJoinCount());

		// it travels in fragments both ways
		Byte[] sent = new Byte[12968];
		byte[] expected = new byte[sent.length];
		for (int i = 0; i < sent.length; i++)
		{
			sent[i] = expected[i] = (byte) i;
		}
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		data.put("d", sent);
		// Raised reliably with code 101 into the room that second shares with first.
		second.loadBalancingPeer.opRaiseEvent((byte) 101, data, true, (byte) 0);
		serviceUntil(() -> first.hasEvent(101), first, second, other);
		for (EventData event : first.events)
		{
			if (event.Code == 101)
			{
				// The received event keeps the data map under key -11, and "d" comes back as a
				// primitive byte[].
				assertArrayEquals(expected, (byte[]) ((HashMap<?, ?>) event.get((byte) -11)).get("d"));
			}
		}
		assertTrue(!other.hasEvent(101));
	}

	/** When the server is lost, the connection ends once the operations sent go unanswered. */
	@Test
	public void lostServerEndsTheConnection() throws Exception
	{
		final Player player = new Player(1);
		serviceUntil(() -> player.lastJoinCount() == 1, player);
		server.stop();
		// With the server gone, a 1000 ms timeout plus an operation left unanswered make the peer
		// report TimeoutDisconnect.
		player.loadBalancingPeer.setDisconnectTimeout(1000);
		player.loadBalancingPeer.opLeaveLobby();
		serviceUntil(() -> player.statuses.contains(StatusCode.TimeoutDisconnect), player);
	}
}
