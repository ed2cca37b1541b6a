/*
 * Each operation method puts its arguments into a byte-keyed map under the P_ codes, leaving out
 * any properties map or lobby-property list that is null, and passes it with its operation code to
 * the inherited opCustom, returning that call's result; opJoinLobby and opLeaveLobby send no map.
 */
package de.telbelix.api.loadbalancing;

import de.telbelix.client.photon.IPhotonPeerListener;
import de.telbelix.client.photon.LitePeer;
import de.telbelix.client.photon.TypedHashMap;

import java.util.HashMap;

/**
 * Replacement of the load-balancing library's peer (outside code no registry serves), written
 * from its callers: the project's LitePeer plus the lobby and room operations of the master
 * server. The codes below are the ones MultiplayerPhotonClient switches on; the stand-in server
 * (stubs/test GameServer) answers them.
 */
public class LoadBalancingPeer extends LitePeer
{
	static final byte OP_AUTHENTICATE = -26;
	static final byte OP_JOIN_LOBBY = -27;
	static final byte OP_LEAVE_LOBBY = -28;
	static final byte OP_CREATE_GAME = -29;
	static final byte OP_JOIN_GAME = -30;
	static final byte OP_JOIN_RANDOM_GAME = -31;
	static final byte OP_LEAVE = -2;
	static final byte OP_RAISE_EVENT = -3;

	static final byte EV_LEAVE = -2;
	static final byte EV_JOIN = -1;

	static final byte P_ROOM_NAME = -1;
	/** In the Join and Leave events: the number of actors in the room afterwards. */
	static final byte P_ACTOR_COUNT = -2;
	static final byte P_ACTOR_PROPERTIES = -7;
	static final byte P_GAME_PROPERTIES = -8;
	static final byte P_DATA = -11;
	static final byte P_CODE = -12;
	static final byte P_APP_ID = -13;
	static final byte P_APP_VERSION = -14;
	static final byte P_USER = -15;
	static final byte P_MAX_PLAYERS = -16;
	static final byte P_VISIBLE = -17;
	static final byte P_OPEN = -18;
	static final byte P_LOBBY_PROPERTIES = -19;

	/** Return code of a random join that found no room. */
	static final short RC_NO_RANDOM_ROOM = 32760;
	static final short RC_REFUSED = -1;

	public LoadBalancingPeer(IPhotonPeerListener listener)
	{
		super(listener);
	}

	public boolean opAuthenticate(String appId, String appVersion, String user)
	{
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		opParameters.put(P_APP_ID, appId);
		opParameters.put(P_APP_VERSION, appVersion);
		opParameters.put(P_USER, user);
		return this.opCustom(OP_AUTHENTICATE, opParameters, true);
	}

	public boolean opJoinLobby()
	{
		return this.opCustom(OP_JOIN_LOBBY, null, true);
	}

	public boolean opLeaveLobby()
	{
		return this.opCustom(OP_LEAVE_LOBBY, null, true);
	}

	public boolean opCreateRoom(String name, boolean isVisible, boolean isOpen, byte maxPlayers, HashMap<Object, Object> customRoomProperties, String[] propsListedInLobby)
	{
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		opParameters.put(P_ROOM_NAME, name);
		opParameters.put(P_VISIBLE, isVisible);
		opParameters.put(P_OPEN, isOpen);
		opParameters.put(P_MAX_PLAYERS, maxPlayers);
		if (customRoomProperties != null)
		{
			opParameters.put(P_GAME_PROPERTIES, customRoomProperties);
		}
		if (propsListedInLobby != null)
		{
			opParameters.put(P_LOBBY_PROPERTIES, propsListedInLobby);
		}
		return this.opCustom(OP_CREATE_GAME, opParameters, true);
	}

	public boolean opJoinRoom(String name, HashMap<Object, Object> actorProperties)
	{
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		opParameters.put(P_ROOM_NAME, name);
		if (actorProperties != null)
		{
			opParameters.put(P_ACTOR_PROPERTIES, actorProperties);
		}
		return this.opCustom(OP_JOIN_GAME, opParameters, true);
	}

	public boolean opJoinRandomRoom(HashMap<Object, Object> expectedCustomRoomProperties, byte expectedMaxPlayers)
	{
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		if (expectedCustomRoomProperties != null)
		{
			opParameters.put(P_GAME_PROPERTIES, expectedCustomRoomProperties);
		}
		opParameters.put(P_MAX_PLAYERS, expectedMaxPlayers);
		return this.opCustom(OP_JOIN_RANDOM_GAME, opParameters, true);
	}
}
