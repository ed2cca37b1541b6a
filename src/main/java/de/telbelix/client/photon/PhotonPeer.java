package de.telbelix.client.photon;

import de.telbelix.client.photon.enums.ConnectionProtocol;
import de.telbelix.client.photon.enums.ConnectionStateValue;
import de.telbelix.client.photon.enums.DebugLevel;
import de.telbelix.client.photon.enums.PeerStateValue;

import java.lang.reflect.Method;

/**
 * The PhotonPeer class is the central class of Photon.
 * One PhotonPeer handles one connection to a Photon server,
 * so you can have multiple peers in the same application.
 */
public abstract class PhotonPeer {

    static short peerCount = 0;

    /**
     * Guards sending. When connect, disconnect or stopThread also take DispatchLockObject, they
     * always take it first, then this one; keeping that order stops two threads from deadlocking.
     */
    private Object SendOutgoingLockObject = new Object();

    /**
     * Guards dispatching. Connect, disconnect and stopThread take it before
     * SendOutgoingLockObject, so dispatch and send cannot run while the connection is changing.
     */
    private Object DispatchLockObject = new Object();

    /**
     * Only the opCustom overloads take this lock, so queueing an operation never waits on a
     * running dispatch or send.
     */
    private Object EnqueueLock = new Object();

    /**
     * Chosen once by the protocol constructor; every accessor below reads from it, so it must be
     * set before any other call.
     */
    PeerBase peerBase;

    /**
     * PhotonPeer constructor. You have to set a valid IPhotonPeerListener.
     * Uses UDP as default protocol.
     *
     * @param listener IPhotonPeerlistener implementation that handles events and responses.
     */
    public PhotonPeer(IPhotonPeerListener listener)
    {
        this(listener, ConnectionProtocol.Udp);
    }


    /**
     * PhotonPeer constructor. You have to set a valid IPhotonPeerListener.
     * @param listener IPhotonPeerlistener implementation that handles events and responses.
     * @param protocol The protocol to use.
     */
    public PhotonPeer(IPhotonPeerListener listener, ConnectionProtocol protocol)
    {
        // this(protocol) must run first, so peerBase exists before setListener uses it; the null
        // check therefore runs after the peer is built.
        this(protocol);
        if (listener == null)
        {
            throw new RuntimeException("listener cannot be null");
        }
        this.setListener(listener);
    }

    /**
     * PhotonPeer constructor. You have to set a valid IPhotonPeerListener.
     * @param listener IPhotonPeerlistener implementation that handles events and responses.
     * @param useTcp True to use TCP, otherwise UDP.
     */
    public PhotonPeer(IPhotonPeerListener listener, boolean useTcp)
    {
        this(listener, useTcp ? ConnectionProtocol.Tcp : ConnectionProtocol.Udp);
    }

    /**
     * Creates the peer implementation for the given protocol.
     *
     * @param usedProtocol The protocol to use.
     */
    protected PhotonPeer(ConnectionProtocol usedProtocol) {
        // Only Tcp and Udp create a peer implementation; any other protocol leaves peerBase null,
        // and every later call that uses it throws NullPointerException.
        if (usedProtocol == ConnectionProtocol.Tcp)
        {
            peerBase = new TPeer();
            peerBase.usedProtocol = usedProtocol;
        }
        else if (usedProtocol == ConnectionProtocol.Udp)
        {
           peerBase = new EnetPeer();
           peerBase.usedProtocol = usedProtocol;
        }
    }

    /**
     * Registers custom type performing conversion logic to and from bytes (for serialization) and the type described by typeCode.
     *
     * @param customType Type that is described by customTypeCode.
     * @param customTypeCode Type code used to (de)serialize the custom type.
     * @param serMethod Method that converts customType to byte[].
     * @param deSerMethod Method that converts byte[] to customType.
     */
    public static boolean registerType(Class<?> customType, byte customTypeCode, Method serMethod, Method deSerMethod)
    {
        // Static, so the type is registered through Protocol and not tied to this peer. The result
        // tells whether registration succeeded.
        return Protocol.tryRegisterType(customType, customTypeCode, serMethod, deSerMethod);
    }

    /**
     * Read-only value for number of milliseconds that the traffic stats have been running.
     */
    public long TrafficStatsElapsedMs()
    {
        return this.peerBase.TrafficStatsEnabledTime();
    }

    /**
     * Collection of stats for all incoming and outgoing "operations" (commands in the lower level protocol).
     */
    public TrafficStatsGameLevel TrafficStatsGameLevel()
    {
        return this.peerBase.TrafficStatsGameLevel;
    }

    /**
     * Collection of stats on incoming lower level messages.
     */
    public TrafficStats TrafficStatsIncoming()
    {
        return this.peerBase.TrafficStatsIncoming;
    }

    /**
     * Collection of stats on outgoing lower level messages.
     */
    public TrafficStats TrafficStatsOutgoing()
    {
        return this.peerBase.TrafficStatsOutgoing;
    }

    /**
     * Reinitializes the traffic stats and enables them.
     */
    public void TrafficStatsReset()
    {
        // Reinitialized first, then enabled, so collection resumes on the new stats objects.
        this.peerBase.InitializeTrafficStats();
        this.peerBase.setTrafficStatsEnabled(true);
    }

    /**
     * Can be called to print Photon-internal stats for debugging only. Don't create strings in production builds of your product.
     */
    public String VitalStatsToString(Boolean all)
    {
        // Game-level stats can be null until traffic stats are enabled, and then no other numbers
        // are printed.
        if (this.TrafficStatsGameLevel() == null)
        {
            return "Stats not available. Use PhotonPeer.TrafficStatsEnabled.";
        }
        else
        {
            if (!all)
            {
                // Elapsed time uses integer division, e.g. 2500 ms shows as 2 sec.
                return "Rtt(variance): " + this.getRoundTripTime() + "(" + this.getRoundTripTimeVariance() + ").\n Ms since last receive: " + (this.peerBase.getLocalMsTimestamp() - getTimestampOfLastSocketReceive()) + ".\n Stats elapsed: " + (this.TrafficStatsElapsedMs() / 1000) + "sec.\n" + TrafficStatsGameLevel().ToStringVitalStats();
            }
            else
            {
                return "Rtt(variance): " + this.getRoundTripTime() + "(" + this.getRoundTripTimeVariance() + ").\nMs since last receive:" + (this.peerBase.getLocalMsTimestamp() - getTimestampOfLastSocketReceive()) + ".\nStats elapsed:\n" + this.TrafficStatsGameLevel().ToStringVitalStats() + "\n" + this.TrafficStatsIncoming().ToString() + "\n" + this.TrafficStatsOutgoing().ToString() + "\nTrafficStats active: " + (this.TrafficStatsElapsedMs() / 1000) + "sec. ";
            }
        }
    }

    /**
     * Connects this peer to a Photon server.
     * This uses the AppID to identify the client application.
     */
    public boolean connect(String address, String appID)
    {
        // Holds both locks so no dispatch or send runs against a half-changed connection.
        synchronized (DispatchLockObject)
        {
            synchronized (SendOutgoingLockObject)
            {
                // Passes 0 as the interface id when none is given.
                return peerBase.connect(address, appID, (byte) 0);
            }
        }
    }

    /**
     * Connects this peer to a Photon server.
     * This uses the AppID to identify the client application.
     */
    public boolean connect(String address, String appID, byte optionalInterfaceId)
    {
        synchronized (DispatchLockObject)
        {
            synchronized (SendOutgoingLockObject)
            {
                return peerBase.connect(address, appID, optionalInterfaceId);
            }
        }
    }

    /**
     * Disconnects this client from a connected server.
     */
    public void disconnect()
    {
        synchronized (DispatchLockObject)
        {
            synchronized (SendOutgoingLockObject)
            {
                peerBase.disconnect();
            }
        }
    }

    /**
     * Dispatches incoming commands (events and operation-responses) to the registered listener's callbacks.
     *
     * To be called regularly. Only needed if you do not use service().
     */
    public boolean dispatchIncomingCommands()
    {
        // The byte count is reset before the dispatch lock is taken, so it can be reset while
        // another dispatch is still counting.
        this.peerBase.setByteCountCurrentDispatch(0);
        // Counts this call only while traffic stats are enabled; the lock is not held yet.
        if (this.getTrafficStatsEnabled())
        {
            this.TrafficStatsGameLevel().DispatchIncomingCommandsCalled();
        }
        synchronized (DispatchLockObject)
        {
            return peerBase.dispatchIncomingCommands();
        }
    }

    /**
     * Starts the key exchange for encryption.
     */
    public boolean establishEncryption()
    {
        return this.peerBase.exchangeKeysForEncryption();
    }

    /**
     * Requests the server's timestamp.
     */
    public void fetchServerTimestamp()
    {
        this.peerBase.fetchServerTimestamp();
    }

    /**
     * The number of bytes counted in the current "dispatch" cycle.
     */
    public int getByteCountCurrentDispatch()
    {
        return this.peerBase.getByteCountCurrentDispatch();
    }
    public int getByteCountLastOperation()
    {
        return this.peerBase.getByteCountLastOperation();
    }

    /**
     * Count of bytes received.
     */
    public long getBytesIn()
    {
        return this.peerBase.getBytesIn();
    }

    /**
     * Count of bytes sent.
     */
    public long getBytesOut()
    {
        return this.peerBase.getBytesOut();
    }

    /**
     * Number of channels.
     */
    public byte getChannelCount()
    {
        return this.peerBase.m_channelCount;
    }

    /**
     * Command buffer size.
     */
    public int getCommandBufferSize()
    {
        return  this.peerBase.m_commandBufferSize;
    }

    /**
     * Debug level for logging output.
     */
    public DebugLevel getDebugOut()
    {
        return this.peerBase.debugOut;
    }

    /**
     * Timeout to disconnect.
     */
    public int getDisconnectTimeout()
    {
        return this.peerBase.m_disconnectTimeout;
    }

    /**
     * Limit of unreliable commands
     */
    public int getLimitOfUnreliableCommands()
    {
        return this.peerBase.m_limitOfUnreliableCommands;
    }

    /**
     * IPhotonPeerListener that will get all callbacks and messages from a Photon Peer.
     * Read-only.
     */
    public IPhotonPeerListener getListener()
    {
        return peerBase.getListener();
    }

    /**
     * The local millisecond timestamp.
     */
    public int getLocalTimeInMilliSeconds()
    {
        return this.peerBase.getLocalMsTimestamp();
    }

    /**
     * Maximum Transfer Unit (MTU) to use for Send calls.
     */
    public int getMaximumTransferUnit()
    {
        return this.peerBase.m_mtu;
    }

    /**
     * The peer ID of this peer.
     */
    public String getPeerID()
    {
        return peerBase.getPeerIDString();
    }

    /**
     * Enumeration of peer states, making it easier for developers to track the connection.
     */
    public PeerStateValue getPeerState() {

        // A connected peer whose application is not yet initialized reports
        // InitializingApplication before the value mapping below.
        if(this.peerBase.getPeerConnectionState() == ConnectionStateValue.Connected)
        {
            if(!this.peerBase.isApplicationInitialized())
            {
                return PeerStateValue.InitializingApplication;
            }
        }

        // map the connection state to the peer state with the same value
        for (PeerStateValue peerState : PeerStateValue.values())
        {
            if(this.peerBase.getPeerConnectionState().value() == peerState.value())
            {
                return peerState;
            }
        }

        // Reached only when no PeerStateValue has the connection state's value; the caller then
        // gets null after the trace is printed.
        try
        {
            throw new Exception("Found ConnectionStateValue that doesn't contained in PeerStateValue!");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Incoming reliable commands in queue.
     */
    public int getQueuedIncomingCommands()
    {
        return  this.peerBase.m_queuedIncomingCommandsCount;
    }

    /**
     * Outgoing reliable commands in queue.
     */
    public int getQueuedOutgoingCommands()
    {
        return this.peerBase.m_queuedOutgoingCommandsCount;
    }

    /**
     * Round-Trip Time (RTT) to server.
     */
    public int getRoundTripTime()
    {
        return this.peerBase.m_roundTripTime;
    }

    /**
     * Variance of RTT to server.
     */
    public int getRoundTripTimeVariance()
    {
        return this.peerBase.m_roundTripTimeVariance;
    }

    /**
     * Maximum number of reliable packet resends without having received an ack.
     */
    public int getSentCountAllowance()
    {
        return this.peerBase.m_sentCountAllowance;
    }

    /**
     * Server address of this peer.
     */
    public String getServerAddress()
    {
        return this.peerBase.getServerAddress();
    }

    /**
     *
     * @return The estimated server time, if the server time offset is available, otherwise 0.
     */
    public int getServerTimeInMilliSeconds()
    {
        // Server time is the local timestamp plus the known offset, e.g. 1000 + 5000 = 6000; int
        // addition wraps on overflow. Without an offset this returns 0.
        return this.peerBase.m_serverTimeOffsetIsAvailable ? this.peerBase.m_serverTimeOffset + this.getLocalTimeInMilliSeconds() : 0;
    }

    /**
     * The interval in milliseconds the peer should send a ping to the server.
     */
    public int getTimePingInterval()
    {
        return this.peerBase.m_timePingInterval;
    }

    /**
     * The local timestamp of the last socket receive.
     */
    public int getTimestampOfLastSocketReceive()
    {
        return this.peerBase.m_timestampOfLastReceive;
    }

    /**
     * Enable/disable collecting stats for traffic lengths and times.
     */
    public Boolean getTrafficStatsEnabled()
    {
        return peerBase.getTrafficStatsEnabled();
    }

    /**
     * Protocol
     */
    public ConnectionProtocol getUsedProtocol()
    {
        return peerBase.usedProtocol;
    }

    /**
     * The outgoing queue size at which a warning is triggered.
     *
     * @see PhotonPeer#setWarningSize(int)
     */
    public int getWarningSize()
    {
        return this.peerBase.m_warningSize;
    }

    /**
     * Indicates if peer's current state allows encryption.
     */
    public boolean isEncryptionAvailable()
    {
        return this.peerBase.isEncryptionAvailable();
    }

    /**
     * Defines whether the client should only send ack packages or not.
     */
    public boolean isSendingOnlyAcks()
    {
        return this.peerBase.isSendingOnlyAcks();
    }

    /**
     * Performs an operation on the server.
     */
    public boolean opCustom(byte operationCode, TypedHashMap<Byte, Object> operationParameters, boolean sendReliable)
    {
        return opCustom(operationCode, operationParameters, sendReliable, (byte) 0);
    }

    /**
     * Performs an operation on the server.
     */
    public boolean opCustom(byte operationCode, TypedHashMap<Byte, Object> operationParameters, boolean sendReliable, byte channelId)
    {
        synchronized (EnqueueLock)
        {
            // This overload always sends unencrypted and never checks for encryption.
            return peerBase.enqueueOperation(operationParameters, operationCode,sendReliable,channelId,false);
        }
    }

    /**
     * Performs an operation on the server.
     */
    public boolean opCustom(byte customOpCode, TypedHashMap<Byte, Object> customOpParameters, boolean sendReliable, byte channelId, boolean encrypt)
    {
        // Checked before the lock is taken, so a request to encrypt without keys fails at once and
        // nothing is queued.
        if (encrypt && !isEncryptionAvailable())
        {
            throw new IllegalArgumentException("Can't use encryption yet. Exchange keys first.");
        }
        synchronized (EnqueueLock)
        {
            return this.peerBase.enqueueOperation(customOpParameters, customOpCode, sendReliable, channelId, encrypt);
        }
    }

    /**
     * Sends operations to the server.
     */
    public boolean opCustom(OperationRequest customOpr, boolean sendReliable, byte channelId, boolean encrypt)
    {
        if (encrypt && !isEncryptionAvailable())
        {
            throw new IllegalArgumentException("Can't use encryption yet. Exchange keys first.");
        }
        synchronized (EnqueueLock)
        {
            // A null customOpr throws NullPointerException when its fields are read.
            return peerBase.enqueueOperation(customOpr.Parameters, customOpr.OperationCode, sendReliable, channelId, encrypt);
        }
    }

    /**
     * Send outgoing commands.
     *
     * To be called regularly. Only needed if you do not use service().
     */
    public boolean sendOutgoingCommands()
    {
        // Counts the call before the send lock is taken, so a call that waits on the lock is still
        // counted.
        if (this.getTrafficStatsEnabled())
        {
            this.TrafficStatsGameLevel().SendOutgoingCommandsCalled();
        }

        synchronized (SendOutgoingLockObject)
        {
            return peerBase.sendOutgoingCommands();
        }
    }

    /**
     * Dispatches all incoming commands, then sends outgoing commands.
     */
    public void service()
    {
        while (this.dispatchIncomingCommands());
        this.sendOutgoingCommands();
    }

    /**
     * Defines the number of channels used to transfer data.
     */
    public void setChannelCount(byte m_channelCount)
    {
        // The check only prints a stack trace; the value below is still assigned, even 0 or while
        // connected.
        if (m_channelCount == 0 || getPeerState() != PeerStateValue.Disconnected)
        {
            try
            {
                throw new Exception("ChannelCount can only be set while disconnected and must be > 0.");
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.peerBase.m_channelCount = m_channelCount;
    }

    /**
     * Has no effect.
     */
    public void setCommandBufferSize(int value)
    {
    }

    /**
     * Debug level for logging output.
     */
    public void setDebugOut(DebugLevel d)
    {
        this.peerBase.debugOut = d;
    }

    /**
     * Timeout to disconnect.
     */
    public void setDisconnectTimeout(int m_disconnectTimeout)
    {
        this.peerBase.m_disconnectTimeout = m_disconnectTimeout;
    }

    /**
     * Limit of unreliable commands
     */
    public void setLimitOfUnreliableCommands(int m_limitOfUnreliableCommands)
    {
        this.peerBase.m_limitOfUnreliableCommands = m_limitOfUnreliableCommands;
    }

    /**
     * Sets the IPhotonPeerListener that will get all callbacks and messages from a Photon Peer.
     */
    protected void setListener(IPhotonPeerListener listener) {
        this.peerBase.setListener(listener);
    }

    /**
     * Size of max transfer unit (MTU).
     *
     * Values below 520 are raised to 520.
     */
    public void setMaximumTransferUnit(int value)
    {
        // As in setChannelCount, this check only logs, and the MTU is still changed while
        // connected.
        if (getPeerState() != PeerStateValue.Disconnected)
        {
            try
            {
                throw new Exception("MaximumTransferUnit is only settable while disconnected. State: " + getPeerState());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Example: 400 becomes 520; 1200 stays 1200.
        int maxTransferUnit = value < 520 ? 520 : value;
        this.peerBase.m_mtu = maxTransferUnit;
    }

    /**
     * Defines whether the client should only send ack packages or not.
     */
    public void setSendingOnlyAcks(boolean onlyAcks)
    {
        // Taken under the send lock so the flag does not change during a send.
        synchronized (SendOutgoingLockObject)
        {
            this.peerBase.setSendingOnlyAcks(onlyAcks);
        }
    }

    /**
     * Maximum number of reliable packet resends without having received an ack.
     */
    public void setSentCountAllowance(int m_sentCountAllowance)
    {
        this.peerBase.m_sentCountAllowance = m_sentCountAllowance;
    }

    /**
     * The interval in milliseconds the peer should send a ping to the server.
     */
    public void setTimePingInterval(int m_timePingInterval)
    {
        this.peerBase.m_timePingInterval = m_timePingInterval;
    }

    /**
     * Enable/disable collecting stats for traffic lengths and times.
     */
    public void setTrafficStatsEnabled(Boolean enabled)
    {
        this.peerBase.setTrafficStatsEnabled(enabled);
    }

    /**
     * The outgoing queue size at which a warning is triggered.
     */
    public void setWarningSize(int m_warningSize)
    {
        this.peerBase.m_warningSize = m_warningSize;
    }

    /**
     * Stops the connection of the underlying peer.
     */
    public void stopThread()
    {
        // Same lock order as connect and disconnect.
        synchronized (DispatchLockObject)
        {
            synchronized ( SendOutgoingLockObject )
            {
                this.peerBase.stopConnection();
            }
        }
    }

}
