/*
 * One daemon thread does all the work, so the maps need no locks: run waits up to 100 ms for a
 * datagram, receive unpacks its commands and acknowledges the reliable ones, message and operation
 * handle whole messages, and clients silent for longer than timeout are dropped between waits.
 */
package de.telbelix.api.loadbalancing;

import de.telbelix.client.photon.OperationRequest;
import de.telbelix.client.photon.Protocol;
import de.telbelix.client.photon.TypedHashMap;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the game server (the master server, which here also hosts the rooms), for the
 * tests and the start runner; the real one is not rebuilt. It listens on 127.0.0.1 over UDP and
 * speaks the framing the project's EnetPeer implies (a 12-byte packet header, then commands:
 * connect, verify-connect, ack, ping, disconnect, reliable, unreliable and fragments), with
 * payloads serialised by the project's Protocol. Clients authenticate, join the lobby, create,
 * join or randomly join rooms (filtered by the properties listed in the lobby), and raise events,
 * which go to the other actors of the room; joins and leaves are reported to the room. Commands
 * it sends are not repeated: on this machine no datagram is lost.
 */
public class GameServer implements Runnable
{
	private static final int MTU = 1200;

	/** Milliseconds without a datagram after which a client counts as lost. */
	public int timeout = 10000;

	private final DatagramSocket socket;
	private final Thread thread;
	private final long startTime = System.currentTimeMillis();
	private final Map<SocketAddress, Client> clients = new HashMap<SocketAddress, Client>();
	private final Map<String, Room> rooms = new LinkedHashMap<String, Room>();
	private short lastPeerId = 0;

	private static class Client
	{
		SocketAddress address;
		short peerId;
		int challenge;
		long lastReceive;
		boolean authenticated;
		boolean inLobby;
		Room room;
		int[] reliableIn = new int[256];
		int reliableOut;
		byte[] fragments;
		int fragmentsMissing;
	}

	private static class Room
	{
		String name;
		boolean visible;
		boolean open;
		int maxPlayers;
		HashMap<Object, Object> properties = new HashMap<Object, Object>();
		HashMap<Object, Object> lobbyProperties = new HashMap<Object, Object>();
		List<Client> actors = new ArrayList<Client>();
	}

	private GameServer(int port) throws SocketException
	{
		socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
		socket.setSoTimeout(100);
		thread = new Thread(this, "GameServer");
		thread.setDaemon(true);
	}

	/** Starts a server on 127.0.0.1 at the given port (0: any free port). */
	public static GameServer start(int port) throws SocketException
	{
		GameServer server = new GameServer(port);
		server.thread.start();
		return server;
	}

	/** Runs a server at the port given, or at the port of the master server's address setting. */
	public static void main(String[] args) throws Exception
	{
		String address = LoadBalancingClient.masterServerAddress;
		start(Integer.parseInt(args.length > 0 ? args[0] : address.substring(address.lastIndexOf(':') + 1))).thread.join();
	}

	public int getPort()
	{
		return socket.getLocalPort();
	}

	public void stop()
	{
		socket.close();
	}

	public void run()
	{
		byte[] buffer = new byte[2048];
		while (!socket.isClosed())
		{
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try
			{
				try
				{
					socket.receive(packet);
					receive(packet.getSocketAddress(), ByteBuffer.wrap(buffer, 0, packet.getLength()));
				}
				catch (SocketTimeoutException e)
				{
				}
				for (Client client : new ArrayList<Client>(clients.values()))
				{
					if (System.currentTimeMillis() - client.lastReceive > timeout)
					{
						drop(client);
					}
				}
			}
			catch (IOException e)
			{
				if (!socket.isClosed())
				{
					e.printStackTrace();
				}
			}
			catch (RuntimeException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void receive(SocketAddress address, ByteBuffer in) throws IOException
	{
		in.getShort();
		in.get();
		int count = in.get() & 0xFF;
		int sentTime = in.getInt();
		int challenge = in.getInt();
		Client client = clients.get(address);
		for (int i = 0; i < count; i++)
		{
			int start = in.position();
			byte type = in.get();
			byte channel = in.get();
			byte flags = in.get();
			in.get();
			int size = in.getInt();
			int sequence = in.getInt();
			int headerSize = type == 7 ? 16 : type == 8 ? 32 : 12;
			if (type == 2 && client == null)
			{
				client = new Client();
				client.address = address;
				client.peerId = ++lastPeerId;
				client.challenge = challenge;
				clients.put(address, client);
			}
			if (client == null)
			{
				return;
			}
			client.lastReceive = System.currentTimeMillis();
			if ((flags & 1) != 0)
			{
				ByteBuffer ack = command(1, channel, 0, 0, 8);
				ack.putInt(sequence);
				ack.putInt(sentTime);
				send(client, ack);
			}
			// Unreliable commands always count as new; a reliable one counts as new only when its
			// sequence is above the last one seen on its channel, so a repeat is acknowledged
			// again but handled once.
			boolean isNew = (flags & 1) == 0 || sequence > client.reliableIn[channel & 0xFF];
			if ((flags & 1) != 0 && isNew)
			{
				client.reliableIn[channel & 0xFF] = sequence;
			}
			if (type == 2)
			{
				ByteBuffer verify = command(3, channel, 1, 1, 32);
				verify.putShort(client.peerId);
				send(client, verify);
			}
			else if (type == 4)
			{
				drop(client);
				return;
			}
			else if ((type == 6 || type == 7) && isNew)
			{
				byte[] payload = new byte[size - headerSize];
				in.position(start + headerSize);
				in.get(payload);
				message(client, channel, payload);
			}
			else if (type == 8 && isNew)
			{
				in.position(start + 12);
				int startSequence = in.getInt();
				int fragmentCount = in.getInt();
				in.getInt();
				int totalLength = in.getInt();
				int offset = in.getInt();
				if (sequence == startSequence)
				{
					client.fragments = new byte[totalLength];
					client.fragmentsMissing = fragmentCount;
				}
				in.get(client.fragments, offset, size - headerSize);
				if (--client.fragmentsMissing == 0)
				{
					message(client, channel, client.fragments);
				}
			}
			in.position(start + size);
		}
	}

	/** A command with its header, ready for its fields after the common 12 bytes. */
	private static ByteBuffer command(int type, byte channel, int flags, int sequence, int extraSize)
	{
		ByteBuffer command = ByteBuffer.allocate(12 + extraSize);
		command.put((byte) type);
		command.put(channel);
		command.put((byte) flags);
		command.put((byte) 4);
		command.putInt(12 + extraSize);
		command.putInt(sequence);
		return command;
	}

	private void send(Client client, ByteBuffer command) throws IOException
	{
		ByteBuffer packet = ByteBuffer.allocate(12 + command.capacity());
		packet.putShort(client.peerId);
		packet.put((byte) 0);
		packet.put((byte) 1);
		packet.putInt((int) (System.currentTimeMillis() - startTime));
		packet.putInt(client.challenge);
		packet.put(command.array());
		socket.send(new DatagramPacket(packet.array(), packet.capacity(), client.address));
	}

	/** Sends a message reliably on channel 0, in fragments when it does not fit one datagram. */
	private void sendMessage(Client client, byte[] message) throws IOException
	{
		// MTU - 24 leaves room for the 12-byte packet header and the 12-byte command header, and
		// fragments give up 20 more bytes for their fields, so each fragment holds at most 1156
		// bytes; a 3000-byte message goes out as 3 fragments.
		if (message.length <= MTU - 24)
		{
			ByteBuffer command = command(6, (byte) 0, 1, ++client.reliableOut, message.length);
			command.put(message);
			send(client, command);
			return;
		}
		int maxSize = MTU - 44;
		int fragmentCount = (message.length + maxSize - 1) / maxSize;
		int startSequence = client.reliableOut + 1;
		for (int number = 0; number < fragmentCount; number++)
		{
			int offset = number * maxSize;
			int size = Math.min(maxSize, message.length - offset);
			ByteBuffer command = command(8, (byte) 0, 1, ++client.reliableOut, 20 + size);
			command.putInt(startSequence);
			command.putInt(fragmentCount);
			command.putInt(number);
			command.putInt(message.length);
			command.putInt(offset);
			command.put(message, offset, size);
			send(client, command);
		}
	}

	private void respond(Client client, byte operationCode, int returnCode, String debugMessage, TypedHashMap<Byte, Object> parameters) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0xF3);
		out.writeByte(3);
		out.writeByte(operationCode);
		out.writeShort(returnCode);
		if (debugMessage == null)
		{
			out.writeByte('*');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(debugMessage);
		}
		byte[] serialized = Protocol.serializeParameters(parameters, operationCode);
		out.write(serialized, 1, serialized.length - 1);
		sendMessage(client, bytes.toByteArray());
	}

	private void sendEvent(Client client, byte code, TypedHashMap<Byte, Object> parameters) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bytes.write(0xF3);
		bytes.write(4);
		bytes.write(Protocol.serializeParameters(parameters, code));
		sendMessage(client, bytes.toByteArray());
	}

	private static TypedHashMap<Byte, Object> parameters(byte key, Object value)
	{
		TypedHashMap<Byte, Object> parameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		parameters.put(key, value);
		return parameters;
	}

	private void message(Client client, byte channel, byte[] message) throws IOException
	{
		if (message.length < 2 || message[0] != (byte) 0xF3)
		{
			return;
		}
		if (message[1] == 0)
		{
			sendMessage(client, new byte[] { (byte) 0xF3, 1 });
		}
		else if (message[1] == 2)
		{
			operation(client, Protocol.deserializeOperationRequest(ByteBuffer.wrap(message, 2, message.length - 2)));
		}
	}

	@SuppressWarnings("unchecked")
	private void operation(Client client, OperationRequest request) throws IOException
	{
		byte code = request.OperationCode;
		TypedHashMap<Byte, Object> in = request.Parameters;
		String name = (String) in.get(LoadBalancingPeer.P_ROOM_NAME);
		Room room = name == null ? null : rooms.get(name);
		switch (code)
		{
			case LoadBalancingPeer.OP_AUTHENTICATE:
				client.authenticated = in.get(LoadBalancingPeer.P_APP_ID) != null;
				respond(client, code, client.authenticated ? 0 : LoadBalancingPeer.RC_REFUSED, client.authenticated ? null : "no application", null);
				return;
			case LoadBalancingPeer.OP_JOIN_LOBBY:
				client.inLobby = client.authenticated;
				respond(client, code, client.inLobby ? 0 : LoadBalancingPeer.RC_REFUSED, client.inLobby ? null : "not authenticated", null);
				return;
			case LoadBalancingPeer.OP_LEAVE_LOBBY:
				client.inLobby = false;
				respond(client, code, 0, null, null);
				return;
			case LoadBalancingPeer.OP_LEAVE:
				leave(client);
				respond(client, code, 0, null, null);
				return;
			case LoadBalancingPeer.OP_RAISE_EVENT:
				if (client.room != null)
				{
					for (Client other : client.room.actors)
					{
						if (other != client)
						{
							sendEvent(other, (Byte) in.get(LoadBalancingPeer.P_CODE), parameters(LoadBalancingPeer.P_DATA, in.get(LoadBalancingPeer.P_DATA)));
						}
					}
				}
				return;
		}
		// Every operation below needs a client that is in the lobby and in no room; create, join
		// and random join then share the joining steps at the end.
		if (!client.inLobby || client.room != null)
		{
			respond(client, code, LoadBalancingPeer.RC_REFUSED, "not in the lobby", null);
			return;
		}
		if (code == LoadBalancingPeer.OP_CREATE_GAME)
		{
			if (room != null)
			{
				respond(client, code, LoadBalancingPeer.RC_REFUSED, "room exists", null);
				return;
			}
			room = new Room();
			room.name = name;
			room.visible = (Boolean) in.get(LoadBalancingPeer.P_VISIBLE);
			room.open = (Boolean) in.get(LoadBalancingPeer.P_OPEN);
			room.maxPlayers = (Byte) in.get(LoadBalancingPeer.P_MAX_PLAYERS);
			if (in.get(LoadBalancingPeer.P_GAME_PROPERTIES) != null)
			{
				room.properties.putAll((HashMap<Object, Object>) in.get(LoadBalancingPeer.P_GAME_PROPERTIES));
			}
			Object[] listed = (Object[]) in.get(LoadBalancingPeer.P_LOBBY_PROPERTIES);
			for (int i = 0; listed != null && i < listed.length; i++)
			{
				room.lobbyProperties.put(listed[i], room.properties.get(listed[i]));
			}
			rooms.put(name, room);
		}
		else if (code == LoadBalancingPeer.OP_JOIN_GAME)
		{
			if (room == null || !canJoin(room))
			{
				respond(client, code, LoadBalancingPeer.RC_REFUSED, "no such room open", null);
				return;
			}
		}
		else if (code == LoadBalancingPeer.OP_JOIN_RANDOM_GAME)
		{
			HashMap<Object, Object> expected = (HashMap<Object, Object>) in.get(LoadBalancingPeer.P_GAME_PROPERTIES);
			byte maxPlayers = (Byte) in.get(LoadBalancingPeer.P_MAX_PLAYERS);
			for (Room candidate : rooms.values())
			{
				// Because room stays set after the first match, the earliest created room wins
				// (rooms is a LinkedHashMap); a maxPlayers of 0 matches any size, and every
				// expected property must be listed in the lobby with an equal value.
				if (room == null && candidate.visible && canJoin(candidate) && (maxPlayers == 0 || maxPlayers == candidate.maxPlayers)
						&& (expected == null || candidate.lobbyProperties.entrySet().containsAll(expected.entrySet())))
				{
					room = candidate;
				}
			}
			if (room == null)
			{
				respond(client, code, LoadBalancingPeer.RC_NO_RANDOM_ROOM, "no match found", null);
				return;
			}
		}
		else
		{
			respond(client, code, LoadBalancingPeer.RC_REFUSED, "unknown operation", null);
			return;
		}
		client.inLobby = false;
		client.room = room;
		room.actors.add(client);
		TypedHashMap<Byte, Object> out = parameters(LoadBalancingPeer.P_ROOM_NAME, room.name);
		out.put(LoadBalancingPeer.P_GAME_PROPERTIES, room.properties);
		respond(client, code, 0, null, out);
		for (Client actor : room.actors)
		{
			// The join event goes to every actor, the joiner included, with the new actor count.
			sendEvent(actor, LoadBalancingPeer.EV_JOIN, parameters(LoadBalancingPeer.P_ACTOR_COUNT, room.actors.size()));
		}
	}

	private static boolean canJoin(Room room)
	{
		return room.open && (room.maxPlayers == 0 || room.actors.size() < room.maxPlayers);
	}

	private void leave(Client client) throws IOException
	{
		Room room = client.room;
		if (room == null)
		{
			return;
		}
		client.room = null;
		room.actors.remove(client);
		if (room.actors.isEmpty())
		{
			rooms.remove(room.name);
		}
		for (Client actor : room.actors)
		{
			sendEvent(actor, LoadBalancingPeer.EV_LEAVE, parameters(LoadBalancingPeer.P_ACTOR_COUNT, room.actors.size()));
		}
	}

	private void drop(Client client) throws IOException
	{
		clients.remove(client.address);
		leave(client);
	}
}
