/*
 * Events are ignored here, and a response with a non-zero return code changes nothing, so only
 * this client's own successful operations move it on. The library's client also tracks the room's
 * players through join and leave events.
 */
package de.telbelix.api.loadbalancing;

import de.telbelix.client.photon.EventData;
import de.telbelix.client.photon.IPhotonPeerListener;
import de.telbelix.client.photon.OperationResponse;
import de.telbelix.client.photon.StatusCode;
import de.telbelix.client.photon.enums.DebugLevel;

import java.util.HashMap;

/**
 * Replacement of the load-balancing library's client (outside code no registry serves), written
 * from MultiplayerPhotonClient, which extends it: connects to the master server, authenticates
 * when connected, joins the lobby once authenticated, and creates, joins, randomly joins and
 * leaves rooms there. The master server also hosts the rooms, so there is no hand-over to another
 * server.
 */
public class LoadBalancingClient implements IPhotonPeerListener
{
	/**
	 * The master server, "host:port": the system property overkill.masterServer, by default the
	 * stand-in server on this machine.
	 */
	public static String masterServerAddress = System.getProperty("overkill.masterServer", "127.0.0.1:5055");

	protected LoadBalancingPeer loadBalancingPeer;

	private String appId;
	private String gameVersion;
	private String playerName;
	/** Set while this client is in a room. */
	private String roomName;

	public LoadBalancingClient()
	{
		loadBalancingPeer = new LoadBalancingPeer(this);
	}

	public boolean connectToMaster(String appId, String gameVersion, String playerName)
	{
		this.appId = appId;
		this.gameVersion = gameVersion;
		this.playerName = playerName;
		return loadBalancingPeer.connect(masterServerAddress, appId);
	}

	/**
	 * Sends what is queued, then disconnects.
	 */
	public void disconnect()
	{
		loadBalancingPeer.sendOutgoingCommands();
		loadBalancingPeer.disconnect();
	}

	public boolean opCreateRoom(String name, boolean isVisible, boolean isOpen, byte maxPlayers, HashMap<Object, Object> customRoomProperties, String[] propsListedInLobby)
	{
		return loadBalancingPeer.opCreateRoom(name, isVisible, isOpen, maxPlayers, customRoomProperties, propsListedInLobby);
	}

	public boolean opJoinRoom(String name, HashMap<Object, Object> actorProperties)
	{
		return loadBalancingPeer.opJoinRoom(name, actorProperties);
	}

	public boolean opJoinRandomRoom(HashMap<Object, Object> expectedCustomRoomProperties, byte expectedMaxPlayers)
	{
		return loadBalancingPeer.opJoinRandomRoom(expectedCustomRoomProperties, expectedMaxPlayers);
	}

	public boolean opLeaveRoom()
	{
		return roomName != null && loadBalancingPeer.opLeave();
	}

	public void debugReturn(DebugLevel level, String message)
	{
		if (level.value() <= DebugLevel.WARNING.value())
		{
			System.err.println("LoadBalancingClient " + level + ": " + message);
		}
	}

	public void onEvent(EventData eventData)
	{
	}

	public void onOperationResponse(OperationResponse operationResponse)
	{
		if (operationResponse.ReturnCode != 0)
		{
			return;
		}
		switch (operationResponse.OperationCode)
		{
			case LoadBalancingPeer.OP_AUTHENTICATE:
				loadBalancingPeer.opJoinLobby();
				break;
			case LoadBalancingPeer.OP_CREATE_GAME:
			case LoadBalancingPeer.OP_JOIN_GAME:
			case LoadBalancingPeer.OP_JOIN_RANDOM_GAME:
				roomName = (String) operationResponse.get(LoadBalancingPeer.P_ROOM_NAME);
				break;
			case LoadBalancingPeer.OP_LEAVE:
				roomName = null;
				break;
		}
	}

	public void onStatusChanged(StatusCode statusCode)
	{
		if (statusCode == StatusCode.Connect)
		{
			loadBalancingPeer.opAuthenticate(appId, gameVersion, playerName);
		}
		else if (statusCode == StatusCode.Disconnect)
		{
			roomName = null;
		}
	}
}
