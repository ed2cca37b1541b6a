/*
 * Adds convenience operations on top of PhotonPeer. Each method packs its arguments into a
 * TypedHashMap keyed by small negative byte codes and passes it, with a negative operation code,
 * to the inherited opCustom, returning that result unchanged. Join and leave use operation codes
 * -1 and -2, event raising uses -3, property setting uses -4 and property reading uses -5.
 * Optional arguments are added only when they are non-null or true, so an unused option leaves no
 * key in the map. The constructors only choose the listener and the connection protocol, with UDP
 * as the default.
 */
package de.telbelix.client.photon;

import de.telbelix.client.photon.enums.ConnectionProtocol;
import de.telbelix.client.photon.enums.DebugLevel;
import de.telbelix.client.photon.enums.EventCaching;
import de.telbelix.client.photon.enums.ReceiverGroup;

import java.util.HashMap;

/**
 * 
 * Peer offering join, leave, raise-event and property operations.
 * 
 */
public class LitePeer extends PhotonPeer
{
	/**
	 * Creates a new LitePeer.
	 * The UDP/ENET protocol type is used.
	 */
	protected LitePeer()
	{
		super(ConnectionProtocol.Udp);
	}
	
	/**
	 * Creates a new LitePeer.
	 * 
	 * @param listener
	 *            A IPhotonPeerListener implementation that handles events returned by the peer.
	 */
	public LitePeer(IPhotonPeerListener listener)
	{
		super(listener, ConnectionProtocol.Udp);
	}
	
    /// <summary>
    /// Creates a new LitePeer, with the ability to choose between UDP and TCP protocols.
    /// </summary>
    /// <param name="listener">A IPhotonPeerListener implementation that handles events returned by the peer.</param>
    /// <param name="useUdp">If set to <c>true</c>, UDP will be used, if set to <c>false</c> TCP will be used.</param>
	public LitePeer(IPhotonPeerListener listener, boolean useUdp)
	{
		// Passes the boolean straight to PhotonPeer's boolean constructor rather than mapping it
		// to a ConnectionProtocol here.
		super(listener, useUdp);
	}

    /// <summary>
    /// Creates a new LitePeer, with the ability to choose between protocol types.
    /// </summary>
    /// <param name="listener">A IPhotonPeerListener implementation that handles events returned by the peer.</param>
    /// <param name="connectionProtocol">The protocol to use.</param>
	public LitePeer(IPhotonPeerListener listener, ConnectionProtocol connectionProtocol)
	{
		super(listener, connectionProtocol);
	}

    /// <summary>
    /// Creates a new LitePeer, with the ability to choose between protocol types.
    /// </summary>
    /// <param name="connectionProtocol">The protocol to use.</param>
	protected LitePeer(ConnectionProtocol connectionProtocol)
	{
		super(connectionProtocol); 
	}
	
	//
	// Operations
	//

	/**
	 * Joins or creates a game for playing on the server.
	 * 
	 * @param gameID
	 *            The game to join.
	 * @return true if operation could be send currently.
	 */
	public boolean opJoin(String gameID)
	{
		// With no properties and createIfNotExists false, the map holds only the game ID under key
		// -1.
		return opJoin(gameID, null, null, false);
	}

	/**
	 * Joins or creates a game with given properties.
	 * @param gameID Name/ID of the game to join.
	 * @param gameProperties Initial properties to apply to the game.
	 * @param playerProperties Initial properties to apply to the player.
	 * @param createIfNotExists If this player should create the game, if it does not already exist.
	 * @return If the join / create operation will be send, it will return true.
	 */
	public boolean opJoin(String gameID, HashMap gameProperties, HashMap playerProperties, boolean createIfNotExists)
	{
		// Comparing enum values means the message string is built only when debug output is at
		// level ALL or higher.
		if (this.getDebugOut().value() >= DebugLevel.ALL.value())
		{
			getListener().debugReturn(DebugLevel.ALL, "OpJoin(" + gameID + ")");
		}

		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		// Key -1 is always present, and the other three keys appear only when used. Example:
		// opJoin("a", null, null, true) sends only keys -1 and -6.
		opParameters.put((byte)-1, gameID);
		if (playerProperties != null)
		{
			opParameters.put((byte)-7, playerProperties);
		}
		if (gameProperties != null)
		{
			opParameters.put((byte)-8, gameProperties);
		}
		// A false flag is expressed by leaving out key -6, never by sending false.
		if (createIfNotExists)
		{
			opParameters.put((byte)-6, createIfNotExists);
		}
		
		// Uses the five-argument opCustom overload with false, as the caching variant of
		// opRaiseEvent does; the other operations use the four-argument form.
		return this.opCustom((byte)-1, opParameters, true, (byte)0, false);
	}

	/**
	 * Leaves the current game.
	 * 
	 * @return true if operation could be sent currently
	 */
	public boolean opLeave()
	{
		if (this.getDebugOut().value() >= DebugLevel.ALL.value())
		{
			getListener().debugReturn(DebugLevel.ALL, "OpLeave()");
		}
		// Null parameters: leave carries nothing beyond its operation code, reliably on channel 0.
		return this.opCustom((byte)-2, null, true, (byte)0);

	}

	/**
	 * Sends an event with the given code and content to the server.
	 * 
	 * @param eventCode
	 *            Code of the event to send.
	 * @param dicEventContent
	 *            Content of the event.
	 * @param sendReliable
	 *            If this event has to arrive reliably (potentially repeated if it's lost).
	 * @return false, if this operation could not be send.
	 */
	public boolean opRaiseEvent(byte eventCode, HashMap dicEventContent, boolean sendReliable)
	{
		// Defaults to channel 0, the channel join and leave use.
		return opRaiseEvent(eventCode, dicEventContent, sendReliable, (byte)0);
	}

	/**
	 * Sends an event with the given code and content to the server.
	 * 
	 * @param eventCode
	 *            Code of the event to send.
	 * @param dicEventContent
	 *            Content of the event.
	 * @param sendReliable
	 *            If this event has to arrive reliably (potentially repeated if it's lost).
	 * @param channelId
	 *            Events can be ordered per channel.
	 * @return false, if this operation could not be send.
	 */
	public boolean opRaiseEvent(byte eventCode, HashMap dicEventContent, boolean sendReliable, byte channelId)
	{
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		// Content goes under -11 and the event code under -12 in all three raise-event overloads;
		// a null content map is still put.
		opParameters.put((byte)-11, dicEventContent);
		opParameters.put((byte)-12, eventCode);

		return this.opCustom((byte)-3, opParameters, sendReliable, channelId);
	}
	
	public boolean opRaiseEvent(byte code, HashMap dicEventContent, boolean sendReliable, byte channelId, EventCaching eventCaching, ReceiverGroup receiverGroup)
	{
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		opParameters.put((byte)-11, dicEventContent);
		opParameters.put((byte)-12, code);
		
		// The defaults DoNotCache and Others are left out, so only other choices are sent, as
		// their value(). Example: DoNotCache with Others yields only keys -11 and -12. A null
		// argument passes the inequality test and then fails on value().
		if (eventCaching != EventCaching.DoNotCache)
		{
			opParameters.put((byte)-9, eventCaching.value());
		}
		if (receiverGroup != ReceiverGroup.Others)
		{
			opParameters.put((byte)-10, receiverGroup.value());
		}
		
		return this.opCustom((byte)-3, opParameters, sendReliable, channelId, false);
	}
	
	public boolean opRaiseEvent(byte code, HashMap dicEventContent, boolean sendReliable, byte channelId, int[] targetPlayers)
	{
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		opParameters.put((byte)-11, dicEventContent);
		opParameters.put((byte)-12, code);
		// A null targetPlayers leaves out key -4; any array, even an empty one, is sent as given.
		if (targetPlayers != null)
		{
			opParameters.put((byte)-4, targetPlayers);
		}
		return this.opCustom((byte)-3, opParameters, sendReliable, channelId);
	}

	/**
	 * Request the game-properties as Hashtable from server.
	 * @param customGameProperties Optional selection of game-properties to get from server
	 * @param channelId Operations can be sent on certain channels, which then are handled in isolation. Basically, each channel has it's own event ID sequence, so Op- and EventData-messages are kept separate per channelId.
	 * @return false, if this operation could not be send
	 */
	public boolean OpGetPropertiesOfGame(String[] customGameProperties, byte channelId)
	{
		// Here key -5 carries a selector, not property data. Key -8, which carries game properties
		// in opJoin, here carries the list of property names to fetch.
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		opParameters.put((byte)-5, (byte)1);	// 1 means "get properties of game"

		if (customGameProperties != null) 
			opParameters.put((byte)-8, customGameProperties);
		
		return this.opCustom((byte)-5, opParameters, true, channelId);
	}

	/**
	 * Request the game-properties as Hashtable from server.
	 * @param customGameProperties Optional selection of game-properties (as byte[]) to get from server
	 * @param channelId Operations can be sent on certain channels, which then are handled in isolation. Basically, each channel has it's own event ID sequence, so Op- and EventData-messages are kept separate per channelId.
	 * @return false, if this operation could not be send
	 */
	public boolean opGetPropertiesOfGame(byte[] customGameProperties, byte channelId)
	{
		// Differs from OpGetPropertiesOfGame only in the case of its name and the array type under
		// key -8, so the two are separate methods rather than overloads.
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		opParameters.put((byte)-5, (byte)1);	// 1 means "get properties of game"

		if (customGameProperties != null) 
			opParameters.put((byte)-8, customGameProperties);
		
		return this.opCustom((byte)-5, opParameters, true, channelId);
	}

	/**
	 * Request the player-properties as Hashtable from server.
	 * @param actorNrList Optional selection of players to get the properties of
	 * @param customActorProperties Optional selection of player-properties (as byte[]) to get from server
	 * @param channelId Operations can be sent on certain channels, which then are handled in isolation. Basically, each channel has its own event ID sequence, so Op- and EventData-messages are kept separate per channelId.
	 * @return false, if this operation could not be send
	 */
	public boolean opGetPropertiesOfActor(int[] actorNrList, byte[] customActorProperties, byte channelId)
	{
		// Both filters are optional and independent: key -7 lists property keys and key -4 lists
		// actor numbers. Because a String[] overload also exists, a bare null for
		// customActorProperties is ambiguous and does not compile; cast it to pick one.
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		opParameters.put((byte)-5, (byte)2);	// 2 means "get properties of actor"

		if (customActorProperties != null)
			opParameters.put((byte)-7, customActorProperties);

		if (actorNrList != null)
			opParameters.put((byte)-4, actorNrList);

		return this.opCustom((byte)-5, opParameters, true, channelId);
	}

	/**
	 * Request the player-properties as Hashtable from server.
	 * @param actorNrList Optional selection of players to get the properties of
	 * @param customActorProperties Optional selection of player-properties (as String[]) to get from server
	 * @param channelId Operations can be sent on certain channels, which then are handled in isolation. Basically, each channel has it's own event ID sequence, so Op- and EventData-messages are kept separate per channelId.
	 * @return false, if this operation could not be send
	 */
	public boolean opGetPropertiesOfActor(int[] actorNrList, String[] customActorProperties, byte channelId)
	{
		// Same as the byte[] overload apart from the array type stored under -7.
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		opParameters.put((byte)-5, (byte)2);	// 2 means "get properties of actor"

		if (customActorProperties != null)
			opParameters.put((byte)-7, customActorProperties);

		if (actorNrList != null)
			opParameters.put((byte)-4, actorNrList);

		return this.opCustom((byte)-5, opParameters, true, channelId);
	}

	/**
	 * Get the properties of a game from the server.
	 * @param channelId Operations can be sent on certain channels, which then are handled in isolation. Basically, each channel has it's own event ID sequence, so Op- and EventData-messages are kept separate per channelId.
	 * @return false, if this operation could not be send
	 */
	public boolean opGetProperties(byte channelId)
	{
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		// Selector 3 needs no filter keys, so the map holds only key -5.
		opParameters.put((byte)-5, (byte)3);  // 3 means get ALL game-properties and ALL player-properties
		return this.opCustom((byte)-5, opParameters, true, channelId);
	}

	/**
	 * Set game-properties (customProperties) themselves on server.
	 * @param customGameProperties Custom properties to store as game-properties.
	 * @param webForward If true, this flag is sent along with the operation.
	 * @param channelId Operations can be sent on certain channels, which then are handled in isolation. Basically, each channel has it's own event ID sequence, so Op- and EventData-messages are kept separate per channelId.
	 * @return True if the operation could be sent
	 */
	public boolean opSetPropertiesOfGame(HashMap customGameProperties, boolean webForward, byte channelId)
	{
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		// In set operations, key -5 carries the property map itself rather than a selector byte.
		// Unlike opSetPropertiesOfActor, the game variant adds no actor key.
		opParameters.put((byte)-5, customGameProperties);
		if (webForward)
			opParameters.put((byte)-6, webForward);

		return this.opCustom((byte)-4, opParameters, true, channelId);
	}

    /**
	 * Set player-properties themselves on server.
	 * @param actorNr Number of the player whose properties are set.
	 * @param customPlayerProperties Custom properties to store as player-properties.
	 * @param webForward If true, this flag is sent along with the operation.
	 * @param channelId Operations can be sent on certain channels, which then are handled in isolation. Basically, each channel has it's own event ID sequence, so Op- and EventData-messages are kept separate per channelId.
	 * @return True if the operation could be sent
	 */
	public boolean opSetPropertiesOfActor(int actorNr, HashMap customPlayerProperties, boolean webForward, byte channelId)
	{
		TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class);
		opParameters.put((byte)-5, customPlayerProperties);
		// actorNr is autoboxed to an Integer under key -2 and names whose properties change; as in
		// the game variant, webForward is sent only when true.
		opParameters.put((byte)-2, actorNr);
		if (webForward)
			opParameters.put((byte)-6, webForward);

		return this.opCustom((byte)-4, opParameters, true, channelId);
	}
}
