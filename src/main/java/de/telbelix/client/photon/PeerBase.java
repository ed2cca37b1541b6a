package de.telbelix.client.photon;

import de.telbelix.client.photon.enums.ConnectionProtocol;
import de.telbelix.client.photon.enums.ConnectionStateValue;
import de.telbelix.client.photon.enums.DebugLevel;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Queue;

public abstract class PeerBase
{
    static short m_peerCount;
    public TrafficStatsGameLevel TrafficStatsGameLevel;
    
    /**
     * Counts incoming traffic.
     */
    public TrafficStats TrafficStatsIncoming;
    
    /**
     * Counts outgoing traffic.
     */
    public TrafficStats TrafficStatsOutgoing;
    /**
     * The application state.
     */
    boolean m_applicationIsInitialized;
    int m_byteCountCurrentDispatch;


    int m_byteCountLastOperation;

    long m_bytesIn;
    long m_bytesOut;
    /**
     * The connection time.
     */
    long m_connectionTime;
    public DiffieHellmanCryptoProvider m_cryptoProvider;
    /**
     * The encryption is available.
     */
    boolean m_encryptionAvailable;

    int m_highestRoundTripTimeVariance;

    /**
     * The last round trip time.
     */
    int m_lastRoundTripTime;


    int m_lastRoundTripTimeVariance;

    /**
     * The listener.
     */
    IPhotonPeerListener m_listener;


    int m_lowestRoundTripTime;
    int m_packetThrottleInterval;

    int m_queuedIncomingCommandsCount;

    int m_queuedOutgoingCommandsCount;

    /**
     * The round trip time.
     */
    int m_roundTripTime;


    int m_roundTripTimeVariance;

    /**
     * The sending only acks.
     */
    protected boolean m_sendingOnlyAcks;

    String m_serverAddress;

    int m_serverTimeOffset;
    /**
     * The server time offset is available.
     */
    boolean m_serverTimeOffsetIsAvailable;
    /**
     * The time base.
     */
    int m_timeBase;

    int m_timestampOfLastReceive;

    int timeBase;

    int timeInt;

    int timeLastReceive;
    /**
     * The timeout period.
     */
    int timeoutInt;


    public int trafficPackageHeaderSize;
    /**
     * The TrafficStatsEnabled.
     */
    private Boolean TrafficStatsEnabled = false;
    private StopWatch trafficStatsStopwatch;

    /**
     * The used protocol.
     */
    ConnectionProtocol usedProtocol = ConnectionProtocol.Tcp;
    /**
     * The debug output.
     */
    DebugLevel debugOut = DebugLevel.ERROR;
    /**
     * The action queue.
     */
    final Queue<Runnable> m_actionQueue = new LinkedList<Runnable>();

    /**
     * peerID assigned by Photon server. Only ID -1 is local, all others are from the server.
     */
    short m_peerID = -1;

    /**
     * peer's connection state
     */
    ConnectionStateValue m_peerConnectionState = ConnectionStateValue.Disconnected;

    /**
     * Maximum buffer size for commands we queue locally before actual dispatch
     */
    int m_commandBufferSize = 100;

    /**
     * Threshold for the size of the reliable commands queue where we start sending warnings.
     */
    int m_warningSize = 100;

    /**
     * Threshold for the number of unsequenced commands waiting for sending.
     */
    int m_sentCountAllowance = 5;

    /**
     * Interval that induces a timeout disconnect at the client if all reliable commands within this time are not sent successfully
     */
    int m_disconnectTimeout = 10000;
    /**
     * interval for sending pings
     */
    int m_timePingInterval = 1000;

    /**
     * count of channels used with this peer (ENET_PEER_CHANNEL_COUNT)
     */
    byte m_channelCount = 2;

    /**
     * Constant for the limit of ongoing unreliable commands (ENET_PEER_UNSEQUENCED_WINDOW_SIZE)
     */
    int m_limitOfUnreliableCommands = 0;

    byte[] INIT_BYTES = new byte[41];


    final int ENET_PEER_PACKET_LOSS_SCALE = 1 << 16;
    final int ENET_PEER_DEFAULT_ROUND_TRIP_TIME = 300;

    final int ENET_PEER_PACKET_THROTTLE_INTERVAL = 5000;
    /**
     * Guards changes to the sending state, such as setSendingOnlyAcks.
     */
    final Object m_sendOutgoingLockObject = new Object();


    int m_mtu = 1200; // default value


    public void InitializeTrafficStats()
    {
        TrafficStatsIncoming = new TrafficStats(getTrafficPackageHeaderSize());
        TrafficStatsOutgoing = new TrafficStats(getTrafficPackageHeaderSize());
        TrafficStatsGameLevel = new TrafficStatsGameLevel();
        trafficStatsStopwatch = new StopWatch();
    }

    /**
     * Elapsed time since TrafficStatsGameLevel is used.
     *
     * @return The elapsed time, or 0 if traffic stats were never enabled.
     */
    public long TrafficStatsEnabledTime()
    {
        // This returns 0 until traffic stats have been enabled at least once.
        return trafficStatsStopwatch != null ? trafficStatsStopwatch.getElapsedTime() : 0;
    }

    abstract boolean connect(String serverAddress, String appID, byte channelCount);

    /**
     * Completes key exchange with server and extracts shared key
     */
    void deriveSharedKey(OperationResponse response) {
        // On a nonzero return code m_encryptionAvailable stays false, as exchangeKeysForEncryption
        // left it.
        if (response.ReturnCode != 0)
        {
            enqueueDebugReturn(DebugLevel.ERROR, "Establishing encryption keys failed. " + response.ToStringFull());
            enqueueStatusCallback(StatusCode.EncryptionFailedToEstablish);
            return;
        }

        // The server key is read under parameter 1, the same key the client used for its own
        // public key.
        byte[] serverPublicKey = (byte[])response.get((byte)1);
        if (serverPublicKey == null || serverPublicKey.length == 0)
        {
            enqueueDebugReturn(DebugLevel.ERROR, "Establishing encryption keys failed. Server's public key is null or empty. " + response.ToStringFull());
            enqueueStatusCallback(StatusCode.EncryptionFailedToEstablish);
            return;
        }

        m_cryptoProvider.deriveSharedKey(serverPublicKey);
        // The flag is set only after the shared key exists, so encrypted sends can rely on it.
        m_encryptionAvailable = true;

        enqueueStatusCallback(StatusCode.EncryptionEstablished);
    }

    boolean deserializeMessageAndCallback(byte[] inBuff)
    {
        // Two bytes are the minimum, because the marker and the type byte are read before any
        // payload.
        if (inBuff.length < 2)
        {
            if (debugOut.value() >= DebugLevel.ERROR.value())
            {
                getListener().debugReturn(DebugLevel.ERROR, "Incoming UDP data too short! " + inBuff.length);
            }
            return false;
        }

        // Only the two accepted leading marker bytes pass. Anything else is dropped without
        // reaching the listener.
        if (inBuff[0] != (byte)0xF3 && inBuff[0] != (byte) 0xFD)
        {
            if (debugOut.value() >= DebugLevel.ERROR.value())
            {
                getListener().debugReturn(DebugLevel.ALL, "No regular operation UDP message: " + inBuff[0]);
            }
            return false;
        }

        // The low seven bits hold the message type and the high bit flags encryption, so 0x84 is
        // an encrypted event.
        byte msgType = (byte)(inBuff[1] & 0x7F);
        boolean encrypted = (inBuff[1] & 0x80) > 0;

        ByteBuffer msg = null;
        // An init response (type 1) carries no payload to parse, so msg stays null and only
        // initCallback runs.
        if (msgType != 1)
        {
            try
            {
                // The payload after the two header bytes is decrypted into a new array, so the
                // resulting buffer starts at position 0.
                if (encrypted)
                {
                    // decrypt message and set the resulting stream to be the next message to deserialize

                    msg = ByteBuffer.wrap(m_cryptoProvider.decrypt(inBuff, 2, inBuff.length - 2));
                }
                else
                {
                    // The buffer shares inBuff, and starting at position 2 skips the marker and
                    // type bytes.
                    msg = ByteBuffer.wrap(inBuff);
                    ((Buffer) msg).position(2);
                }
            }
            catch (Exception ex)
            {
                // Any failure while decrypting or wrapping drops the message and returns false.
                // Nothing is dispatched in that case.
                if (debugOut.value() >= DebugLevel.ERROR.value())
                {
                    getListener().debugReturn(DebugLevel.ERROR, ex.toString());
                }
                ex.printStackTrace();

                return false;
            }
        }

        // This is set only while stats are enabled. The difference measures how long the listener
        // callback took.
        int opCallbackTime = 0;
        // Enqueue operation response calls
        if (msgType == 3) // operation response
        {
            OperationResponse opResponse = Protocol.deserializeOperationResponse(msg);

            if (TrafficStatsEnabled)
            {
                TrafficStatsGameLevel.CountResult(m_byteCountCurrentDispatch);
                opCallbackTime = getLocalMsTimestamp();
            }

            // The listener runs directly on the calling thread here, unlike the enqueue methods,
            // which defer work to m_actionQueue.
            getListener().onOperationResponse(opResponse);

            if (TrafficStatsEnabled)
            {
                TrafficStatsGameLevel.TimeForResponseCallback(opResponse.OperationCode,
                        getLocalMsTimestamp() - opCallbackTime);
            }
        }
        else if (msgType == 4) // event
        {
            EventData evData = Protocol.deserializeEventData(msg);
            if (TrafficStatsEnabled)
            {
                TrafficStatsGameLevel.CountEvent(m_byteCountCurrentDispatch);
                opCallbackTime = getLocalMsTimestamp();
            }

            getListener().onEvent(evData);

            if (TrafficStatsEnabled)
            {
                TrafficStatsGameLevel.TimeForEventCallback(evData.Code,
                        getLocalMsTimestamp() - opCallbackTime);
            }
        }
        else if (msgType == 1) // init response
        {
            initCallback();
        }
        else if (msgType == 7) // internal operation response
        {
            OperationResponse opResponse = Protocol.deserializeOperationResponse(msg);
            if (TrafficStatsEnabled)
            {
                TrafficStatsGameLevel.CountResult(m_byteCountCurrentDispatch);
                opCallbackTime = getLocalMsTimestamp();
            }
            // Operation code 0 pairs with the request sent by exchangeKeysForEncryption. Any other
            // internal response is only logged.
            if (opResponse.OperationCode == 0) // key exchange
            {
                deriveSharedKey(opResponse);
            }
            else
            {
                enqueueDebugReturn(DebugLevel.ERROR, "Received unknown  operation. " + opResponse.ToStringFull());
            }
            if (TrafficStatsEnabled)
            {
                TrafficStatsGameLevel.TimeForResponseCallback(opResponse.OperationCode,
                        getLocalMsTimestamp() - opCallbackTime);
            }
        }
        else
        {
            enqueueDebugReturn(DebugLevel.ERROR, "unexpected msgType " + msgType);
        }

        // The return is true even for an unknown msgType, because the message was still consumed.
        return true;
    }

    abstract void disconnect();

    abstract boolean dispatchIncomingCommands();

    /**
     * Enqueue an incoming operation to the dispatch-queue.
     */
    void enqueueActionForDispatch(Runnable action)
    {
        // LinkedList is not thread-safe, so every add locks the queue. Code that drains it must
        // hold the same lock.
        synchronized (m_actionQueue)
        {
            m_actionQueue.add(action);
        }
    }

    /**
     * Enqueue a debug return.
     */
    void enqueueDebugReturn(final DebugLevel level, final String debugReturn)
    {
        synchronized (m_actionQueue)
        {
            // The runnable reads m_listener when it runs, not when it is queued, so a listener set
            // in between receives the call.
            m_actionQueue.add(new Runnable() {
                @Override
                public void run() {
                    m_listener.debugReturn(level, debugReturn);
                }
            });
        }
    }

    boolean enqueueOperation(TypedHashMap<Byte, Object> parameters, byte operationCode, boolean sendReliable, byte channelID, boolean encrypt)
    {
        // Plain operations default to message type 2.
        return enqueueOperation(parameters, operationCode, sendReliable, channelID, encrypt, (byte)2);
    }

    abstract boolean enqueueOperation(TypedHashMap<Byte, Object> parameters, byte operationCode, boolean sendReliable, byte channelID, boolean encrypt, byte messageType);

    /**
     * Enqueue the status callback.
     */
    void enqueueStatusCallback(final StatusCode statusValue)
    {
        synchronized (m_actionQueue)
        {
            m_actionQueue.add(new Runnable() {
                @Override
                public void run() {
                        m_listener.onStatusChanged(statusValue);

                }
            });
        }
    }

    /**
     * Send operation to create shared key for encryption. Incoming key from server will later be used in decryption
     */
    boolean exchangeKeysForEncryption() {
        // This is reset before the provider is replaced, so a previous key no longer counts until
        // the new exchange completes.
        m_encryptionAvailable = false;
        m_cryptoProvider = new DiffieHellmanCryptoProvider();

        TypedHashMap<Byte, Object> opParameters = new TypedHashMap<Byte, Object>(Byte.class, Object.class, 1);

        opParameters.put((byte)1, m_cryptoProvider.publicKeyArray());


        // The key request is sent reliably on channel 0 without encryption, since no shared key
        // exists yet, and uses message type 6.
        return enqueueOperation(opParameters, (byte)0, true, (byte)0, false, (byte)6);
    }

    abstract void fetchServerTimestamp();

    /**
     * Gets the byte count of the current package in the dispatch-method
     *
     * @return The byte count of the current package in the dispatch-method.
     */
    public int getByteCountCurrentDispatch()
    {
        return m_byteCountCurrentDispatch;
    }

    /**
     * Gets the byte count of the last operation-command.
     *
     * @return The byte count of the last operation-command.
     */
    public int getByteCountLastOperation()
    {
        return m_byteCountLastOperation;
    }

    /**
     * Gets the count of all incoming bytes.
     *
     * @return The count of all incoming bytes.
     */
    public long getBytesIn()
    {
        return m_bytesIn;
    }

    /**
     * Gets the count of all outgoing bytes.
     *
     * @return The count of all outgoing bytes.
     */
    public long getBytesOut()
    {
        return m_bytesOut;
    }


    public byte getChannelCount()
    {
        return m_channelCount;
    }

    /**
     * Gets the listener.
     *
     * @return The listener.
     */
    public IPhotonPeerListener getListener()
    {
        return m_listener;
    }

    int getLocalMsTimestamp()
    {
        // This gives milliseconds since m_connectionTime, truncated to int. The int wraps after
        // about 24.8 days (2^31 ms). m_connectionTime must be set first, or the cast truncates the
        // full epoch time.
        return (int)(System.currentTimeMillis() - m_connectionTime);
    }

    /**
     * Gets the peer connection state.
     *
     * @return The peer connection state.
     */
    public ConnectionStateValue getPeerConnectionState()
    {
        return m_peerConnectionState;
    }

    public String getPeerIDString()
    {
        return String.valueOf(m_peerID);
    }

    /**
     * Gets the number of queued incoming commands.
     *
     * @return The number of queued incoming commands.
     */
    public int getQueuedIncomingCommandsCount()
    {
        return m_queuedIncomingCommandsCount;
    }

    /**
     * Gets the number of outgoing commands.
     * Use this to identify when all commands are sent (synchronously),
     * e.g. to identify an orderly disconnect.
     *
     * @return The number of commands that are queued for sending at this time.
     */
    public int getQueuedOutgoingCommandsCount()
    {
        return m_queuedOutgoingCommandsCount;
    }

    /**
     * Gets the server address.
     *
     * @return The server address.
     */
    public String getServerAddress()
    {
        return m_serverAddress;
    }

    /**
     * Gets the size of the header of traffic-package.
     *
     * @return The size of the header of traffic-package.
     */
    public int getTrafficPackageHeaderSize()
    {
        return trafficPackageHeaderSize;
    }

    /**
     * Gets the TrafficStatsEnabled.
     *
     * @return The TrafficStatsEnabled.
     */
    public Boolean getTrafficStatsEnabled()
    {
        return TrafficStatsEnabled;
    }

    /**
     * Handles the init response and reports the connect status.
     */
    void initCallback()
    {
        // Only Connecting moves to Connected, and any other state is kept. The Connect status is
        // still reported either way.
        if (m_peerConnectionState == ConnectionStateValue.Connecting)
        {
            m_peerConnectionState = ConnectionStateValue.Connected;
        }

        m_applicationIsInitialized = true;
        fetchServerTimestamp();
        // This calls the listener directly instead of going through the action queue.
        getListener().onStatusChanged(StatusCode.Connect);
    }

    void initOnce()
    {
        // Only the first nine bytes are filled here. The rest of the 41-byte array stays zero.
        INIT_BYTES[0] = (byte)0xF3;
        INIT_BYTES[1] = 0;
        INIT_BYTES[2] = 1;
        INIT_BYTES[3] = 6;
        INIT_BYTES[4] = 1;
        INIT_BYTES[5] = 3;
        INIT_BYTES[6] = 0;
        INIT_BYTES[7] = 0;
        INIT_BYTES[8] = 7;
    }


    void initPeerBase()
    {

        // Stats objects are recreated here, but trafficStatsStopwatch and TrafficStatsEnabled keep
        // their state.
        TrafficStatsIncoming = new TrafficStats(trafficPackageHeaderSize);
        TrafficStatsOutgoing = new TrafficStats(trafficPackageHeaderSize);
        TrafficStatsGameLevel = new TrafficStatsGameLevel();


        m_byteCountLastOperation = 0;
        m_byteCountCurrentDispatch = 0;

        m_bytesIn = 0;
        m_bytesOut = 0;
        m_peerConnectionState = ConnectionStateValue.Disconnected;
        // m_timeBase depends on m_connectionTime being set before this call.
        m_timeBase = getLocalMsTimestamp();
        m_encryptionAvailable = false;
        m_applicationIsInitialized = false;
        // RTT starts at 300 ms, so early samples are blended from that value rather than from 0.
        m_roundTripTime = ENET_PEER_DEFAULT_ROUND_TRIP_TIME;
        m_roundTripTimeVariance = 0;
        m_packetThrottleInterval = ENET_PEER_PACKET_THROTTLE_INTERVAL;


        m_serverTimeOffsetIsAvailable = false;
        m_serverTimeOffset = 0;
    }

    /**
     * Gets the applicationIsInitialized.
     *
     * @return The applicationIsInitialized.
     */
    public boolean isApplicationInitialized()
    {
        return m_applicationIsInitialized;
    }

    /**
     * Check, is the encryptionAvailable.
     *
     * @return The encryptionAvailable.
     */
    public boolean isEncryptionAvailable()
    {
        return m_encryptionAvailable;
    }

    /**
     * Gets the isSendingOnlyAcks.
     *
     * @return The isSendingOnlyAcks.
     */
    public boolean isSendingOnlyAcks()
    {
        return m_sendingOnlyAcks;
    }

    abstract void receiveIncomingCommands(byte[] inBuf);

    abstract boolean sendOutgoingCommands();

    abstract byte[] serializeOperationToMessage(TypedHashMap<Byte, Object> parameters, byte operationCode, boolean encrypt, byte channelID);

    /**
     * Using this method, you can set the byteCount of the current dispatch.
     *
     * @param byteCountCurrentDispatch The byte count of the current dispatch.
     */
    public void setByteCountCurrentDispatch(int byteCountCurrentDispatch)
    {
        m_byteCountCurrentDispatch = byteCountCurrentDispatch;
    }

    /**
     * Sets the connection time.
     *
     * @param connectionTime The connection time.
     */
    protected void setConnectionTime(long connectionTime)
    {
        m_connectionTime = connectionTime;
    }

    /**
     * Sets the listener.
     *
     * @param listener The listener.
     */
    public void setListener(IPhotonPeerListener listener)
    {
        m_listener = listener;
    }

    /**
     * Sets the sendingOnlyAcks.
     *
     * @param sendingOnlyAcks The sendingOnlyAcks.
     */
    public void setSendingOnlyAcks(boolean sendingOnlyAcks)
    {

        // Holding the send lock keeps this flag from changing in the middle of a send that holds
        // the same lock.
        synchronized (m_sendOutgoingLockObject)
        {
            m_sendingOnlyAcks = sendingOnlyAcks;
        }
    }

    /**
     * Sets the server address.
     *
     * @param serverAddress The server address.
     */
    public void setServerAddress(String serverAddress)
    {
        m_serverAddress = serverAddress;
    }

    public void setTrafficPackageHeaderSize(int trafficPackageHeaderSize)
    {
    }

    /**
     * Sets the TrafficStatsEnabled.
     *
     * @param trafficStatsEnabled The traffic stats enabled.
     */
    public void setTrafficStatsEnabled(Boolean trafficStatsEnabled)
    {
        TrafficStatsEnabled = trafficStatsEnabled;

        // Unboxing a null argument throws NullPointerException here, so trafficStatsEnabled must
        // not be null.
        if (trafficStatsEnabled)
        {
            // The stats objects are created only on the first enable. Later enables reuse them and
            // restart the stopwatch.
            if (trafficStatsStopwatch == null)
            {
                InitializeTrafficStats();
            }
            trafficStatsStopwatch.start();
        }
        else if (trafficStatsStopwatch != null)
        {
            trafficStatsStopwatch.stop();
        }
    }

    abstract void stopConnection();


    void updateRoundTripTimeAndVariance(int lastRoundTripTime)
    {
        // Negative samples are ignored and leave RTT and variance untouched.
        if (lastRoundTripTime < 0)
        {
            return;
        }

        // Each sample first decays the variance by a quarter, so 40 becomes 30, before the new
        // deviation is added.
        m_roundTripTimeVariance -= m_roundTripTimeVariance/4;

        if (lastRoundTripTime >= m_roundTripTime)
        {
            // The smoothed RTT moves one eighth of the way toward the sample. Integer division
            // drops differences under 8 ms, so a sample of 305 against 300 leaves it unchanged.
            m_roundTripTime += (lastRoundTripTime - m_roundTripTime)/8;
            // This line uses m_roundTripTime after it was updated above. With RTT 300, variance 0
            // and a sample of 380, RTT becomes 310 and the variance grows by (380-310)/4 = 17.
            m_roundTripTimeVariance += (lastRoundTripTime - m_roundTripTime)/4;
        }
        else
        {
            m_roundTripTime += (lastRoundTripTime - m_roundTripTime)/8;
            // Here the difference is negative, so subtracting it adds to the variance. With RTT
            // 300 and a sample of 220, RTT becomes 290 and the variance grows by 70/4 = 17,
            // because Java integer division truncates toward zero.
            m_roundTripTimeVariance -= (lastRoundTripTime - m_roundTripTime)/4;
        }


        if (m_roundTripTime < m_lowestRoundTripTime)
        {
            m_lowestRoundTripTime = m_roundTripTime;
        }

        if (m_roundTripTimeVariance > m_highestRoundTripTimeVariance)
        {
            m_highestRoundTripTimeVariance = m_roundTripTimeVariance;
        }
    }
}
