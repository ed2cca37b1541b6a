/*
 * Carries operations over UDP with its own reliability layer on top of PeerBase. Outgoing
 * operations are serialized into messages, split into fragments when they exceed the MTU budget,
 * numbered per channel and queued; sendOutgoingCommands then packs pending acknowledgements,
 * timed-out resends and queued commands into one datagram behind a 12-byte header.
 * receiveIncomingCommands parses incoming datagrams, runs acknowledgements at once and defers all
 * other commands to the action queue. dispatchIncomingCommands runs those deferred actions and
 * then hands at most one command per call to the callback, keeping sequence order and reassembling
 * fragments. Channel queues are locked on their EnetChannel, and the sent and acknowledgement
 * lists on themselves; connect must run before sending, and initPeerBase resets all of this state.
 */
package de.telbelix.client.photon;

import de.telbelix.client.photon.enums.ConnectionStateValue;
import de.telbelix.client.photon.enums.DebugLevel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

/**
 * One instance holds the state of a single connection: per-channel queues, the list of sent
 * reliable commands awaiting acknowledgement, the outgoing acknowledgement list and the timers
 * used for resends and pings.
 */
class EnetPeer extends PeerBase {

    /**
     * Set to 128 once in the constructor; being final, it stays the same for every connection this
     * peer makes.
     */
    final int m_windowSize;
    int m_incomingUnsequencedGroupNumber;                // The incoming unsequenced group number
    int m_outgoingUnsequencedGroupNumber;                // The outgoing unsequenced group number
    /**
     * Overwritten by every incoming packet header before the challenge is checked; the
     * acknowledgement handler for a type-12 command reads it to compute the server time offset.
     */
    int m_serverSentTime;
    int m_serverSentLastReliable;
    /**
     * Keyed by channel id: -1 carries control commands such as disconnect, ping and timestamp
     * requests, while 0 to channelCount-1 carry operations. initPeerBase replaces the whole map on
     * each connect or reset.
     */
    private TypedHashMap<Byte, EnetChannel> m_channels = new TypedHashMap<Byte, EnetChannel>(Byte.class, EnetChannel.class);
    /**
     * Created in connect; disconnect, sendOutgoingCommands, executeCommand and stopConnection all
     * dereference it, so connect must have run first.
     */
    NConnect m_rt;
    /**
     * UdpBufferIndex marks the fill level.
     */
    byte[] m_udpBuffer;
    /**
     * sendOutgoingCommands resets this to 12, so the first 12 bytes stay free for the header that
     * sendData writes in place.
     */
    int m_udpBufferIndex;
    /**
     * Written into header byte 3 by sendData, so one datagram can announce at most what a byte
     * holds; serializeToBuffer increments it once per command copied in.
     */
    byte m_udpCommandCount;
    /**
     * Reliable commands already put on the wire and still waiting for an acknowledgement, in send
     * order. The head's sent time plus its timeout sets timeoutInt. Guarded by synchronizing on
     * the list itself; initPeerBase swaps in a new list object.
     */
    private List<NCommand> m_sentReliableCommands = new java.util.LinkedList<NCommand>();
    /**
     * Acknowledgements filled in by the receive path; sendOutgoingCommands drains them before any
     * other command, so they get buffer space first.
     */
    private List<NCommand> m_outgoingAcknowledgementsList = new java.util.LinkedList<NCommand>();
    int[] m_unsequencedWindow;
    /**
     * Two-byte prefix copied in front of every serialized operation; serializeOperationToMessage
     * only changes the second byte in its own copy, so this shared array keeps its value.
     */
    static final byte[] udpHeader0xF3 = new byte[]{(byte) 0xF3, 2};
    static final byte[] messageHeader = udpHeader0xF3;
    int m_packetThrottleEpoch;
    int m_packetLoss;
    int m_packetLossEpoch;
    /**
     * Incremented in queueSentCommand for every reliable send, including resends, and reset to
     * zero by initPeerBase.
     */
    int m_reliableCommandsSent;
    /**
     * Incremented only on the resend path of sendOutgoingCommands; together with
     * m_reliableCommandsSent it gives the share of sends that were repeats.
     */
    int m_reliableCommandsRepeated;
    /**
     * Drawn at random in initPeerBase and written into every outgoing header; incoming packets
     * carrying a different value are dropped whole in receiveIncomingCommands.
     */
    int m_challenge;
    int m_commandSize;
    int m_packetLossVariance;

    /**
     * Runs the no-argument constructor first, so initOnce executes before any listener is set.
     */
    EnetPeer(IPhotonPeerListener listener) {
        this();
        setListener(listener);
    }

    /**
     * Fixes the window and command sizes, increments m_peerCount and calls initOnce once per
     * instance; per-connection state is built later by initPeerBase.
     */
    EnetPeer() {
        this.m_windowSize = 128;
        this.m_commandSize = 12;
        this.m_serverSentLastReliable = 0;
        m_peerCount++;

        initOnce();

        /*
         * package header: peer id (short), flags (byte), command count (byte),
         * sent time (int), challenge (int)
         */
        this.trafficPackageHeaderSize = 12;

    }

    /**
     * Builds the text only when the debug level is ALL and returns an empty string otherwise, so
     * callers at lower levels pay almost nothing. For two commands the result reads "0=<first> #
     * 1=<second> # ".
     */
    String commandListToString(NCommand[] commands) {
        if (debugOut.value() < DebugLevel.ALL.value()) {
            return new String();
        }
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < commands.length; i++) {
            sb.append(i + "=");
            sb.append(commands[i]);
            sb.append(" # ");
        }
        return sb.toString();
    }

    @Override
    boolean connect(String ipAddr, String appName, byte u) {
        boolean retValue = false;
        if (this.m_peerConnectionState != ConnectionStateValue.Disconnected) {
            this.getListener()
                    .debugReturn(
                            DebugLevel.WARNING,
                            "Connect() can't be called if peer is not Disconnected. Not connecting.");
        } else {
            if (debugOut.atLeast(DebugLevel.ALL)) {
                this.getListener().debugReturn(DebugLevel.ALL, "Connect()");
            }

            this.setServerAddress(ipAddr);
            // Runs before INIT_BYTES and NConnect are built, so the new connection starts with
            // fresh channels and a new challenge.
            this.initPeerBase();

            // application name, padded or cut to 32 bytes:
            if (appName == null) {
                appName = "Lite";
            }
            // Copies the first 32 bytes of the name into INIT_BYTES at offsets 9 to 40 and
            // zero-fills the rest; for "Lite" the four letters land at 9 to 12 and bytes 13 to 40
            // become 0. INIT_BYTES is sent later in executeCommand case 3.
            for (int i = 0; i < 32; i++) {
                INIT_BYTES[i + 9] = i < appName.length() ? appName.getBytes()[i] : 0;
            }

            this.m_rt = new NConnect(this, this.getServerAddress());
            if (this.m_rt.startConnection()) {
                // On success the connect request is counted in the outgoing statistics as one
                // control command.
                if (this.getTrafficStatsEnabled()) {
                    this.TrafficStatsOutgoing.setControlCommandBytes(44);
                    this.TrafficStatsOutgoing.increaseControlCommandCount();
                }
                this.setConnectionTime(System.currentTimeMillis());
                // Connecting is required by executeCommand case 3, which only then sends the init
                // data and moves to Connected.
                this.m_peerConnectionState = ConnectionStateValue.Connecting;
                retValue = true;
            }
        }
        return retValue;
    }

    /**
     * Wraps data into one or more commands on the given channel and queues them; it returns false
     * only when data is null. The channel lock is held for the whole method, so fragments of one
     * message get consecutive sequence numbers with nothing else in between.
     */
    boolean createAndEnqueueCommand(byte cmdType, byte[] data, byte channelId) {
        boolean success = false;
        if (data != null) {
            EnetChannel channel = this.m_channels.get(channelId);
            synchronized (channel) {
                this.m_byteCountLastOperation = 0;

                // Payload budget per command: the MTU less the 12-byte packet header and 32 more
                // bytes. For example, an MTU of 1200 gives 1156 bytes.
                final int maxContentSize = this.m_mtu - 12 - 32;
                // Messages over budget always go as reliable type-8 fragments, whatever cmdType
                // asked for.
                if (data.length > maxContentSize) { // fragmentation neccessary.
                    // Ceiling division: 3000 bytes at 1156 per fragment gives (3000 + 1155) / 1156
                    // = 3 fragments, with payloads of 1156, 1156 and 688 at offsets 0, 1156 and
                    // 2312.
                    int fragmentCount = (data.length + maxContentSize - 1)
                            / maxContentSize;
                    // The number the first fragment will receive when queueOutgoingReliableCommand
                    // assigns the next one; the receiver reassembles from startSequenceNumber to
                    // startSequenceNumber + fragmentCount - 1.
                    int startSequenceNumber = channel
                            .getOutgoingReliableSequenceNumber() + 1;
                    for (int fragmentNumber = 0, fragmentOffset = 0; fragmentOffset < data.length; fragmentOffset += maxContentSize, fragmentNumber++) {
                        int payLoadSize = maxContentSize;
                        if (data.length - fragmentOffset < payLoadSize) {
                            payLoadSize = data.length - fragmentOffset;
                        }
                        byte[] tempPayload = new byte[payLoadSize];
                        System.arraycopy(data, fragmentOffset, tempPayload, 0,
                                payLoadSize);

                        NCommand fragment = new NCommand(this, (byte) 8,
                                tempPayload, channel.getChannelNumber());
                        fragment.m_fragmentNumber = fragmentNumber;
                        fragment.m_startSequenceNumber = startSequenceNumber;
                        fragment.m_fragmentCount = fragmentCount;
                        fragment.m_totalLength = data.length;
                        fragment.m_fragmentOffset = fragmentOffset;

                        this.queueOutgoingReliableCommand(fragment);

                        // For a fragmented message this adds up the sizes of all fragments.
                        this.m_byteCountLastOperation += fragment.m_size;

                        if (this.getTrafficStatsEnabled()) {
                            this.TrafficStatsOutgoing
                                    .CountFragmentOpCommand(fragment.m_size);
                            this.TrafficStatsGameLevel
                                    .CountOperation(fragment.m_size);
                        }
                    }
                } else {
                    NCommand command = new NCommand(this, cmdType, data,
                            channel.getChannelNumber());
                    // NCommand sets the flags from the type; flag value 1 marks a reliable
                    // command, and every other value is queued as unreliable.
                    if (command.m_commandFlags == 1) {
                        this.queueOutgoingReliableCommand(command);
                        this.m_byteCountLastOperation = command.m_size;
                        if (this.getTrafficStatsEnabled()) {
                            this.TrafficStatsOutgoing
                                    .CountReliableOpCommand(command.m_size);
                            this.TrafficStatsGameLevel
                                    .CountOperation(command.m_size);
                        }
                    } else {
                        this.queueOutgoingUnreliableCommand(command);
                        this.m_byteCountLastOperation = command.m_size;
                        if (this.getTrafficStatsEnabled()) {
                            this.TrafficStatsOutgoing
                                    .CountUnreliableOpCommand(command.m_size);
                            this.TrafficStatsGameLevel
                                    .CountOperation(command.m_size);
                        }
                    }
                }
                success = true;
            }
        }
        return success;
    }

    @Override
    void disconnect() {
        if (this.m_peerConnectionState != ConnectionStateValue.Disconnected
                && this.m_peerConnectionState != ConnectionStateValue.Disconnecting) {
            if (debugOut.atLeast(DebugLevel.INFO)) {
                this.getListener().debugReturn(DebugLevel.INFO, "Disconnect()");
            }

            if (this.m_outgoingAcknowledgementsList != null) {
                synchronized (this.m_outgoingAcknowledgementsList) {
                    this.m_outgoingAcknowledgementsList.clear();
                }
            }
            if (this.m_sentReliableCommands != null) {
                synchronized (this.m_sentReliableCommands) {
                    this.m_sentReliableCommands.clear();
                }
            }
            if (this.m_channels != null) {
                for (EnetChannel channel : this.m_channels.values()) {
                    synchronized (channel) {
                        channel.clearAll();
                    }
                }
            }

            // When Connected, the server is told through a reliable type-4 command on channel -1.
            // The transport stops later, either when executeCommand sees the acknowledgement for
            // it or when the resend timeout gives up. When only Connecting, the transport stops at
            // once.
            if (this.m_peerConnectionState == ConnectionStateValue.Connected) {
                NCommand newCommand = new NCommand(this,
                        (byte) 4, null, (byte) -1);
                this.queueOutgoingReliableCommand(newCommand);
                if (this.getTrafficStatsEnabled()) {
                    this.TrafficStatsOutgoing
                            .CountControlCommand(newCommand.m_size);
                }
                this.m_peerConnectionState = ConnectionStateValue.Disconnecting;
            } else {
                this.m_rt.stopConnection();
            }
        }
    }

    /**
     * Resets all connection state and then reports Disconnect; sendOutgoingCommands calls it when
     * a reliable command times out.
     */
    void disconnected() {
        this.initPeerBase();
        this.getListener().onStatusChanged(StatusCode.Disconnect);
    }

    @Override
    boolean dispatchIncomingCommands() {
        synchronized (this.m_actionQueue) {
            if (this.m_actionQueue.size() > 0) {
                // A snapshot of the queue is run while the lock is held, and then the whole queue
                // is cleared.
                Runnable[] actions = this.m_actionQueue
                        .toArray(new Runnable[0]);
                for (Runnable action : actions) {
                    action.run();
                }
                this.m_actionQueue.clear();
            }
        }

        NCommand dispatchCommand = null;
        // Channels are scanned in map order; the first channel that yields a command, or that
        // holds a fragmented message still waiting for parts, ends the scan for this call.
        for (EnetChannel channel : this.m_channels.values()) {
            synchronized (channel) {
                // Incoming lists are sorted only when flagged, so the head of each list is its
                // lowest sequence number.
                channel.sortIfNeeded(this.m_limitOfUnreliableCommands);
                if (channel.getIncomingUnreliableCommandsList().size() > 0) {
                    dispatchCommand = (NCommand) channel
                            .getIncomingUnreliableCommandsList().toArray()[0];
                    if (dispatchCommand != null
                            && dispatchCommand.m_unreliableSequenceNumber > 0) {
                        // An unreliable command waits until every reliable command sent before it
                        // has been dispatched. A head tagged with reliable number 5 is held while
                        // the channel is at 4.
                        if (dispatchCommand.m_reliableSequenceNumber <= channel
                                .getIncomingReliableSequenceNumber()) {
                            // Unreliable Command is OK to dispatch
                            channel.setIncomingUnreliableSequenceNumber(dispatchCommand.m_unreliableSequenceNumber);
                            channel.getIncomingUnreliableCommandsList().remove(
                                    0);
                            break;
                        } else {
                            dispatchCommand = null;
                        }
                    }
                }
                // Reliable heads already dispatched are discarded, and the loop stops at a gap.
                // With the channel at 7 and heads 6 and 9, 6 is removed as old and 9 waits for 8.
                if (dispatchCommand == null
                        && channel.getIncomingReliableCommandsList().size() > 0) {
                    do {
                        dispatchCommand = (NCommand) channel
                                .getIncomingReliableCommandsList().toArray()[0];
                        if (dispatchCommand == null) {
                            break;
                        }
                        if (dispatchCommand.m_reliableSequenceNumber > channel
                                .getIncomingReliableSequenceNumber() + 1) {
                            dispatchCommand = null;
                            break;// no reliable cmd ready to dispatch
                        }
                        if (dispatchCommand.m_reliableSequenceNumber <= channel
                                .getIncomingReliableSequenceNumber()) {
                            // don't dispatch old command
                            channel.getIncomingReliableCommandsList().remove(0);
                            if (debugOut.atLeast(DebugLevel.INFO)) {
                                this.getListener()
                                        .debugReturn(
                                                DebugLevel.INFO,
                                                "Info: skipped Dispatch of old command "
                                                        + dispatchCommand
                                                        + ". IncomingReliableSeqNr: "
                                                        + channel
                                                        .getIncomingReliableSequenceNumber());
                            }
                            dispatchCommand = null;
                        }
                    } while (dispatchCommand == null
                            && channel.getIncomingReliableCommandsList().size() > 0);

                    if (dispatchCommand != null) {
                        // The head here is the start fragment. It is held in the list until
                        // executeCommand has counted every other fragment of the message in
                        // m_fragmentsRemaining.
                        if (dispatchCommand.m_commandType == 8) {
                            if (dispatchCommand.m_fragmentsRemaining > 0) {
                                // fragment will stay in the command-list to be
                                // removed with fetchReliableSeqNr()
                                dispatchCommand = null;
                            } else {
                                byte[] objData = new byte[dispatchCommand.m_totalLength];
                                // Every fragment, the start fragment included, is taken out of the
                                // list and copied to its own offset in a buffer of the full
                                // message length.
                                for (int i = dispatchCommand.m_startSequenceNumber; i < dispatchCommand.m_startSequenceNumber
                                        + dispatchCommand.m_fragmentCount; i++) {
                                    if (channel
                                            .containsReliableSequenceNumber(i)) {
                                        NCommand fCmd = channel
                                                .fetchReliableSequenceNumber(i);
                                        System.arraycopy(fCmd.m_payload, 0,
                                                objData, fCmd.m_fragmentOffset,
                                                fCmd.m_payload.length);

                                        channel.getIncomingReliableCommandsList().remove(fCmd);
                                    } else {
                                        try {
                                            throw new Exception(
                                                    "command.fragmentsRemaining was 0, but not all fragments are found to be combined!");
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                                if (debugOut.atLeast(DebugLevel.ALL)) {
                                    this.getListener()
                                            .debugReturn(DebugLevel.ALL,
                                                    "assembled fragmented payload from "
                                                            + dispatchCommand.m_fragmentCount
                                                            + " parts. Dispatching now.");
                                }
                                dispatchCommand.m_payload = objData;
                                // Moves the dispatched number to the last fragment: a start of 10
                                // with 3 fragments covers 10, 11 and 12, so 13 is expected next.
                                channel.setIncomingReliableSequenceNumber(dispatchCommand.m_reliableSequenceNumber
                                        + dispatchCommand.m_fragmentCount - 1);
                            }
                            break;
                        } else {
                            channel.setIncomingReliableSequenceNumber(dispatchCommand.m_reliableSequenceNumber);
                            channel.getIncomingReliableCommandsList().remove(0);
                            break;
                        }
                    }
                }
            }
        }
        // For a reassembled message the byte count is the start fragment's size, not the full
        // message size.
        if (dispatchCommand != null && dispatchCommand.m_payload != null) {
            this.m_byteCountCurrentDispatch = dispatchCommand.m_size;
            return this.deserializeMessageAndCallback(dispatchCommand.m_payload);
        }

        return false;
    }

    @Override
    boolean enqueueOperation(TypedHashMap<Byte, Object> parameters,
                             byte operationCode, boolean sendReliable, byte channelId,
                             boolean encrypt, byte messageType) {

        boolean enqueued = false;
        if (this.m_peerConnectionState != ConnectionStateValue.Connected) {
            if (debugOut.atLeast(DebugLevel.ERROR)) {
                this.getListener()
                        .debugReturn(DebugLevel.ERROR,
                                "Cannot send op: Not connected. PeerState: " + this.m_peerConnectionState);
            }
            this.getListener().onStatusChanged(StatusCode.SendError);
            return enqueued;
        } else if (channelId >= this.getChannelCount()) {
            if (debugOut.atLeast(DebugLevel.ERROR)) {
                this.getListener().debugReturn(DebugLevel.ERROR,
                        "Cannot send op: Selected channel (" + channelId + ")>= channelCount (" + this.getChannelCount() + ").");
            }
            this.getListener().onStatusChanged(StatusCode.SendError);
            return enqueued;

        } else {
            enqueued = this.createAndEnqueueCommand((sendReliable) ? (byte) 6
                            : (byte) 7,
                    this.serializeOperationToMessage(parameters, operationCode,
                            encrypt, messageType), channelId);
        }

        return enqueued;
    }

    /**
     * Acknowledgements run here on the receive thread and all other types on the dispatch thread.
     * It returns false only when queueIncomingCommand declines to store a type 6, 7 or 8 command.
     */
    boolean executeCommand(NCommand command) {
        boolean retValue = true;
        switch (command.m_commandType) {
            case 1: // acknowledgement
                if (this.getTrafficStatsEnabled()) {
                    this.TrafficStatsIncoming
                            .CountControlCommand(command.m_size);
                }
                this.timeLastReceive = this.timeInt;

                // The acknowledgement echoes the command's sent time: sent at 1000 and
                // acknowledged at timeInt 1080, the sample is 80.
                this.m_lastRoundTripTime = this.timeInt
                        - command.m_ackReceivedSentTime;

                NCommand commandSource = removeSentReliableCommand(
                        command.m_ackReceivedReliableSequenceNumber,
                        command.m_commandChannelID);

                if (commandSource != null) {
                    // A timestamp sample slower than the current average round-trip time is
                    // discarded and a new request is sent. Otherwise the server is assumed to have
                    // stamped the reply half a round trip ago: server time 50000, round trip 80
                    // and local 20000 give an offset of 30040.
                    if (commandSource.m_commandType == 12) { // answer to fetchServerTimestamp()
                        if (this.m_lastRoundTripTime > this.m_roundTripTime) {
                            fetchServerTimestamp();
                        } else {
                            // the server's timestamp is assumed to be half
                            // the RoundtripTime in the past - thus we correct
                            // the result
                            this.m_serverTimeOffset = this.m_serverSentTime
                                    + (this.m_lastRoundTripTime >> 1)
                                    - this.getLocalMsTimestamp();
                            this.m_serverTimeOffsetIsAvailable = true;
                        }
                    } else {
                        // Any other acknowledged command feeds the round-trip statistics. An
                        // acknowledged type 2 also replaces m_roundTripTime with the raw sample.
                        this.updateRoundTripTimeAndVariance(this.m_lastRoundTripTime);
                        if (commandSource.m_commandType == 4
                                && this.m_peerConnectionState == ConnectionStateValue.Disconnecting) {
                            if (debugOut.atLeast(DebugLevel.INFO)) {
                                enqueueDebugReturn(DebugLevel.INFO,
                                        "Received disconnect ACK by server");
                            }
                            // The transport is stopped through the action queue, so it happens on
                            // the dispatch thread rather than inside the receive call.
                            enqueueActionForDispatch(new Runnable() {
                                @Override
                                public void run() {
                                    m_rt.stopConnection();
                                }
                            });
                        } else if (commandSource.m_commandType == 2) {
                            this.m_roundTripTime = this.m_lastRoundTripTime;
                        }
                    }
                }

                break;

            // Types 2 and 5 are only counted in the statistics; nothing else is done with them.
            case 2:
            case 5:
                if (this.getTrafficStatsEnabled()) {
                    this.TrafficStatsIncoming
                            .CountControlCommand(command.m_size);
                }
                break;
            case 3: // connection answered by server
                if (this.getTrafficStatsEnabled()) {
                    this.TrafficStatsIncoming
                            .CountControlCommand(command.m_size);
                }
                // Only the first answer while Connecting counts. It sends INIT_BYTES, including
                // the application name, as a reliable command on channel 0 and marks the peer
                // Connected without waiting for any reply.
                if (this.m_peerConnectionState == ConnectionStateValue.Connecting) {
                    NCommand initCommand = new NCommand(this,
                            (byte) 6, INIT_BYTES, (byte) 0);
                    this.queueOutgoingReliableCommand(initCommand);
                    if (this.getTrafficStatsEnabled()) {
                        this.TrafficStatsOutgoing
                                .CountControlCommand(initCommand.m_size);
                    }
                    this.m_peerConnectionState = ConnectionStateValue.Connected;
                }
                break;

            case 4: // server sent disconnect
                if (this.getTrafficStatsEnabled()) {
                    this.TrafficStatsIncoming
                            .CountControlCommand(command.m_size);
                }
                StatusCode statusCode = StatusCode.DisconnectByServer;
                // The reserved byte picks the status: 1 maps to server logic, 3 to user limit, and
                // anything else to a plain server disconnect. The listener hears it before the
                // transport stops.
                if (command.m_reservedByte == 1) {
                    statusCode = StatusCode.DisconnectByServerLogic;
                } else if (command.m_reservedByte == 3) {
                    statusCode = StatusCode.DisconnectByServerUserLimit;
                }

                if (debugOut.atLeast(DebugLevel.INFO)) {
                    this.getListener()
                            .debugReturn(
                                    DebugLevel.INFO,
                                    "Server sent disconnect. PeerId: "
                                            + this.m_peerID + " RTT/Variance:"
                                            + this.m_roundTripTime + "/"
                                            + this.m_roundTripTimeVariance);
                }

                this.getListener().onStatusChanged(statusCode);

                this.m_rt.stopConnection();
                break;

            case 8: // fragment
                if (this.getTrafficStatsEnabled()) {
                    this.TrafficStatsIncoming
                            .CountFragmentOpCommand(command.m_size);
                }
                // Like types 6 and 7, fragments are counted but otherwise ignored unless
                // Connected.
                if (this.m_peerConnectionState != ConnectionStateValue.Connected) {
                    break;
                }
                // Rejected: a non-positive count, a negative number or offset, an offset at or
                // past the total, a payload running past the total, more fragments than bytes, a
                // non-last fragment whose count times payload cannot cover the total, and a last
                // fragment that does not end exactly at the total. Long arithmetic keeps these
                // sums from overflowing. For a total of 3000 with 3 fragments of 1156, fragment 0
                // passes because 3468 >= 3000, and fragment 2 at 2312 + 688 ends at 3000.
                if (command.m_fragmentCount <= 0
                        || command.m_fragmentNumber < 0
                        || command.m_fragmentNumber > command.m_fragmentCount
                        || command.m_fragmentOffset < 0
                        || command.m_fragmentOffset >= command.m_totalLength
                        || (long) command.m_fragmentOffset + command.m_payload.length > command.m_totalLength
                        || command.m_fragmentCount > command.m_totalLength
                        || (command.m_fragmentNumber < command.m_fragmentCount - 1
                        ? (long) command.m_fragmentCount * command.m_payload.length < command.m_totalLength
                        : (long) command.m_fragmentOffset + command.m_payload.length != command.m_totalLength)) {
                    if (debugOut.atLeast(DebugLevel.ERROR)) {
                        this.getListener()
                                .debugReturn(DebugLevel.ERROR,
                                        "Received fragment has bad size: "
                                                + command);
                    }
                } else {
                    // store the fragment in the reliable commands list for the
                    // command-channel
                    retValue = this.queueIncomingCommand(command);
                    // Counting happens only when the fragment was actually stored, so a repeated
                    // or old fragment never lowers the counter twice.
                    if (retValue) {
                        EnetChannel channel = this.m_channels
                                .get(command.m_commandChannelID);
                        synchronized (channel) {
                            // Each stored fragment of a message lowers the start fragment's
                            // m_fragmentsRemaining once. When the start arrives, it counts itself
                            // plus the fragments already queued between start and start + count; a
                            // later fragment lowers the start's counter only if the start is
                            // already queued. For arrivals 11, 10, 12, fragment 10 is lowered for
                            // itself and for 11 when it arrives, and again when 12 comes.
                            if (command.m_reliableSequenceNumber == command.m_startSequenceNumber) {
                                command.m_fragmentsRemaining--;
                                long fragmentsEnd = (long) command.m_startSequenceNumber
                                        + command.m_fragmentCount;
                                // The loop stops early once the counter reaches zero, since no
                                // further fragments remain to be found.
                                for (Object queued : channel.getIncomingReliableCommandsList().toArray()) {
                                    if (command.m_fragmentsRemaining <= 0) {
                                        break;
                                    }
                                    if (queued == null) {
                                        continue;
                                    }
                                    int queuedSequenceNumber = ((NCommand) queued).m_reliableSequenceNumber;
                                    if (queuedSequenceNumber > command.m_startSequenceNumber
                                            && queuedSequenceNumber < fragmentsEnd) {
                                        command.m_fragmentsRemaining--;
                                    }
                                }
                            } else if (channel
                                    .containsReliableSequenceNumber(command.m_startSequenceNumber)) {
                                NCommand startCommand = channel
                                        .fetchReliableSequenceNumber(command.m_startSequenceNumber);
                                startCommand.m_fragmentsRemaining--;
                            }
                        }
                    }
                }
                break;

            case 6: // reliable operation
                if (this.getTrafficStatsEnabled()) {
                    this.TrafficStatsIncoming
                            .CountReliableOpCommand(command.m_size);
                }
                if (this.m_peerConnectionState != ConnectionStateValue.Connected) {
                    break;
                }
                retValue = this.queueIncomingCommand(command);
                break;

            case 7: // unreliable operation
                if (this.getTrafficStatsEnabled()) {
                    this.TrafficStatsIncoming
                            .CountUnreliableOpCommand(command.m_size);
                }
                if (this.m_peerConnectionState != ConnectionStateValue.Connected) {
                    break;
                }
                retValue = this.queueIncomingCommand(command);
                break;
            default:
                break;
        }
        return retValue;
    }

    @Override
    void fetchServerTimestamp() {
        if (this.m_peerConnectionState != ConnectionStateValue.Connected) {
            if (debugOut.atLeast(DebugLevel.INFO)) {
                this.getListener().debugReturn(
                        DebugLevel.INFO,
                        "FetchServerTimestamp() was skipped, as the client is not connected. Current ConnectionState: "
                                + this.m_peerConnectionState);
            }
            this.getListener().onStatusChanged(StatusCode.SendError);
        } else {
            createAndEnqueueCommand((byte) 12, new byte[0], (byte) -1);
        }
    }

    @Override
    public int getQueuedIncomingCommandsCount() {
        int count = 0;
        for (EnetChannel channel : this.m_channels.values()) {
            synchronized (channel) {
                count += channel.getIncomingReliableCommandsList().size()
                        + channel.getIncomingUnreliableCommandsList().size();
            }
        }

        return count;
    }

    /**
     * Counts only commands still waiting to be serialized; sent commands awaiting acknowledgement
     * and pending acknowledgements are not included.
     */
    @Override
    public int getQueuedOutgoingCommandsCount() {
        int count = 0;
        for (EnetChannel channel : this.m_channels.values()) {
            synchronized (channel) {
                count += channel.getOutgoingReliableCommandsList().size()
                        + channel.getOutgoingUnreliableCommandsList().size();
            }
        }
        return count;
    }

    @Override
    void initPeerBase() {
        super.initPeerBase();

        this.m_peerID = -1;
        this.m_challenge = SupportClass.ThreadSafeRandom.next();
        this.m_reliableCommandsSent = 0;
        this.m_reliableCommandsRepeated = 0;
        this.m_packetLoss = 0;
        // The channel map is rebuilt with control channel -1 plus channels 0 to channelCount-1,
        // each sized by m_commandBufferSize.
        this.m_channels = new TypedHashMap<Byte, EnetChannel>(Byte.class,
                EnetChannel.class);
        this.m_channels.put((byte) -1, new EnetChannel(
                (byte) -1, this.m_commandBufferSize));

        for (byte i = 0; i < this.getChannelCount(); i++) {
            this.m_channels.put(i, new EnetChannel(i, this.m_commandBufferSize));
        }

        // The old list is locked while it is replaced, so a thread already holding that lock
        // finishes before the swap; later callers synchronize on the new object.
        synchronized (this.m_sentReliableCommands) {
            this.m_sentReliableCommands = new LinkedList<NCommand>();
        }

        synchronized (this.m_outgoingAcknowledgementsList) {
            this.m_outgoingAcknowledgementsList = new LinkedList<NCommand>();
        }
    }

    /**
     * Stores a command in its channel's incoming list. It returns true when the command was
     * stored, and also when an unreliable command was dropped as outdated. It returns false for an
     * unknown channel, an old or repeated reliable command, a repeated unreliable one, or flags
     * other than 0 and 1.
     */
    boolean queueIncomingCommand(NCommand command) {
        boolean orderCommandQueued = false;
        EnetChannel channel = this.m_channels.get(command.m_commandChannelID);
        if (channel == null) {
            if (debugOut.atLeast(DebugLevel.ERROR)) {
                this.getListener().debugReturn(
                        DebugLevel.ERROR,
                        "Received command for non-existing channel: "
                                + command.m_commandChannelID);
            }
        } else {
            synchronized (channel) {
                if (debugOut.atLeast(DebugLevel.ALL)) {
                    this.getListener().debugReturn(
                            DebugLevel.ALL,
                            "queueIncomingCommand( " + command
                                    + " )  -  incomingReliableSequenceNumber: "
                                    + channel.getIncomingReliableSequenceNumber());
                }

                if (command.m_commandFlags == 1) { // reliable
                    // Reliable numbers at or below the dispatched number are already delivered, so
                    // they are only logged.
                    if (command.m_reliableSequenceNumber <= channel
                            .getIncomingReliableSequenceNumber()) {
                        if (debugOut.atLeast(DebugLevel.INFO)) {
                            this.getListener()
                                    .debugReturn(
                                            DebugLevel.INFO,
                                            "incoming command "
                                                    + command.toString()
                                                    + " is old (not saving it). Dispatched incomingReliableSequenceNumber: "
                                                    + channel
                                                    .getIncomingReliableSequenceNumber());
                        }
                    } else if (channel.containsReliableSequenceNumber(command.m_reliableSequenceNumber)) {
                        if (debugOut.atLeast(DebugLevel.INFO)) {
                            this.getListener()
                                    .debugReturn(
                                            DebugLevel.INFO,
                                            "Info: command was received before! Old/New: "
                                                    + channel
                                                    .fetchReliableSequenceNumber(command.m_reliableSequenceNumber)
                                                    + "/"
                                                    + command
                                                    + " inReliableSeq#: "
                                                    + channel
                                                    .getIncomingReliableSequenceNumber()
                                                    + " first in queue: "
                                                    + channel.getIncomingReliableCommandsList()
                                                    .toArray()[0]);
                        }
                    } else {
                        // The warning fires only when the size at insertion is a non-zero multiple
                        // of m_warningSize; with 100 that happens at 100, 200 and so on, not on
                        // every insert.
                        if (channel.getIncomingReliableCommandsList().size() >= this.m_warningSize
                                && channel.getIncomingReliableCommandsList()
                                .size()
                                % this.m_warningSize == 0) {
                            this.getListener()
                                    .onStatusChanged(
                                            StatusCode.QueueIncomingReliableWarning);
                        }
                        channel.getIncomingReliableCommandsList().add(command);
                        // The flag defers sorting to sortIfNeeded in dispatchIncomingCommands
                        // instead of sorting on every insert.
                        channel.m_incomingReliableCommandsListNeedsSort = true;
                        orderCommandQueued = true;
                    }
                } else if (command.m_commandFlags == 0) { // unreliable
                    if (debugOut.atLeast(DebugLevel.ALL)) {
                        this.getListener().debugReturn(
                                DebugLevel.ALL,
                                "unreliable. local: "
                                        + channel
                                        .getIncomingReliableSequenceNumber()
                                        + "/"
                                        + channel
                                        .getIncomingUnreliableSequenceNumber()
                                        + " incoming: "
                                        + command.m_reliableSequenceNumber
                                        + "/"
                                        + command.m_unreliableSequenceNumber);
                    }

                    // unreliable:
                    // drop if unreliable-seq-nr <=
                    // dispatched-unreliable-seq-nr
                    // or if reliable-seq-nr< dispatched-reliable-seq-nr
                    // (i.e. if corresponding "Send unreliable" was before a
                    // reliable cmd. that is already dispatched).
                    if (command.m_reliableSequenceNumber < channel
                            .getIncomingReliableSequenceNumber()) {
                        if (debugOut.atLeast(DebugLevel.INFO)) {
                            this.getListener()
                                    .debugReturn(DebugLevel.INFO,
                                            "incoming reliable-seq# < Dispatched-rel-seq#. not saved.");
                        }
                        orderCommandQueued = true;
                    } else if (command.m_unreliableSequenceNumber <= channel
                            .getIncomingUnreliableSequenceNumber()) {
                        if (debugOut.atLeast(DebugLevel.INFO)) {
                            this.getListener()
                                    .debugReturn(DebugLevel.INFO,
                                            "incoming unreliable-seq# < Dispatched-unrel-seq#. not saved.");
                        }
                        orderCommandQueued = true;
                    } else if (channel.containsUnreliableSequenceNumber(command.m_unreliableSequenceNumber)) {
                        if (debugOut.atLeast(DebugLevel.INFO)) {
                            this.getListener()
                                    .debugReturn(
                                            DebugLevel.INFO,
                                            "command was received before! Old/New: "
                                                    + channel
                                                    .fetchUnreliableSequenceNumber(command.m_unreliableSequenceNumber)
                                                    + "/" + command);
                        }
                    } else {
                        if (channel.getIncomingUnreliableCommandsList().size() >= this.m_warningSize
                                && channel.getIncomingUnreliableCommandsList()
                                .size()
                                % this.m_warningSize == 0) {
                            this.getListener()
                                    .onStatusChanged(
                                            StatusCode.QueueIncomingUnreliableWarning);
                        }
                        channel.getIncomingUnreliableCommandsList().add(
                                command);
                        channel.m_incomingUnreliableCommandsListNeedSort = true;
                        orderCommandQueued = true;
                    }
                }
            }
        }
        return orderCommandQueued;
    }

    /**
     * Called from the receive thread; the acknowledgements wait here until the next
     * sendOutgoingCommands. The warning follows the same every-multiple rule as the other queues.
     */
    void queueOutgoingAcknowledgement(NCommand command) {
        synchronized (this.m_outgoingAcknowledgementsList) {
            if (this.m_outgoingAcknowledgementsList.size() >= this.m_warningSize
                    && this.m_outgoingAcknowledgementsList.size()
                    % this.m_warningSize == 0) {
                this.getListener().onStatusChanged(
                        StatusCode.QueueOutgoingAcksWarning);
            }
            this.m_outgoingAcknowledgementsList.add(command);
        }
    }

    /**
     * A command whose number is still 0 gets the channel's next reliable number. A resent one
     * keeps its number, so the receiver can recognize it as a repeat.
     */
    void queueOutgoingReliableCommand(NCommand command) {
        EnetChannel channel = this.m_channels.get(command.m_commandChannelID);
        synchronized (channel) {
            List<NCommand> commandList = channel
                    .getOutgoingReliableCommandsList();
            if (commandList.size() >= this.m_warningSize
                    && commandList.size() % this.m_warningSize == 0) {
                this.getListener().onStatusChanged(
                        StatusCode.QueueOutgoingReliableWarning);
            }
            // resent commands keep their sequence number
            if (command.m_reliableSequenceNumber == 0) {
                command.m_reliableSequenceNumber = channel
                        .nextOutgoingReliableSequenceNumber();
            }
            commandList.add(command);
        }
    }

    /**
     * Tags the command with the channel's current reliable number and the next unreliable number;
     * the receiver holds it back until that reliable number has been dispatched.
     */
    void queueOutgoingUnreliableCommand(NCommand command) {
        EnetChannel channel = this.m_channels.get(command.m_commandChannelID);
        synchronized (channel) {
            List<NCommand> commandList = channel
                    .getOutgoingUnreliableCommandsList();
            if (commandList.size() >= this.m_warningSize
                    && commandList.size() % this.m_warningSize == 0) {
                this.getListener().onStatusChanged(
                        StatusCode.QueueOutgoingUnreliableWarning);
            }
            command.m_reliableSequenceNumber = channel
                    .getOutgoingReliableSequenceNumber();
            command.m_unreliableSequenceNumber = channel
                    .nextOutgoingUnreliableSequenceNumber();
            commandList.add(command);
        }
    }

    /**
     * Called by serializeToBuffer for each reliable command placed in a datagram. On the first
     * send the timeout is the round-trip time plus four variances, and the absolute give-up time
     * is now plus m_disconnectTimeout. Each resend doubles the timeout: a round trip of 100 with
     * variance 20 gives 180, then 360, then 720.
     */
    void queueSentCommand(NCommand command) {
        command.m_commandSentTime = this.timeInt;
        command.m_commandSentCount++;

        if (command.m_roundTripTimeout == 0) {
            command.m_roundTripTimeout = this.m_roundTripTime + 4
                    * this.m_roundTripTimeVariance;
            command.m_timeoutTime = this.timeInt
                    + this.m_disconnectTimeout;
        } else {
            command.m_roundTripTimeout *= 2; // double the timeout.
        }

        synchronized (this.m_sentReliableCommands) {
            // timeoutInt follows the head of the list, so it is set only when this command becomes
            // the head.
            if (this.m_sentReliableCommands.size() == 0) {
                this.timeoutInt = command.m_commandSentTime
                        + command.m_roundTripTimeout;
            }
            this.m_reliableCommandsSent++;
            this.m_sentReliableCommands.add(command);
        }

        // This size check runs outside the list lock.
        if (this.m_sentReliableCommands.size() >= this.m_warningSize
                && this.m_sentReliableCommands.size() % this.m_warningSize == 0) {
            this.getListener().onStatusChanged(
                    StatusCode.QueueSentWarning);
        }
    }

    @Override
    void receiveIncomingCommands(byte[] inBuff) {

        this.m_timestampOfLastReceive = this.getLocalMsTimestamp();
        ByteBuffer bb = ByteBuffer.wrap(inBuff);

        // decode header
        bb.getShort(); // peer id
        bb.get(); // flags
        byte cmdCount = bb.get();
        int timeInt = bb.getInt();
        int challenge = bb.getInt();

        this.m_bytesIn += 12;
        if (this.getTrafficStatsEnabled()) {
            this.TrafficStatsIncoming.increaseTotalPacketCount();
            this.TrafficStatsIncoming.addTotalCommandsInPackets(cmdCount);
        }

        // update last seen server time:
        this.m_serverSentTime = timeInt;

        // Too many commands only produces a debug message; all of them are still read below.
        if (cmdCount > this.m_commandBufferSize) {
            this.enqueueDebugReturn(DebugLevel.ALL,
                    "too many incoming commands in packet: " + cmdCount
                            + " > " + this.m_commandBufferSize);
        }

        // A packet with the wrong challenge is dropped entirely, so its commands are neither
        // executed nor acknowledged.
        if (challenge != this.m_challenge) {
            if (this.m_peerConnectionState != ConnectionStateValue.Disconnected
                    && debugOut.atLeast(DebugLevel.ALL)) {
                this.enqueueDebugReturn(DebugLevel.ALL,
                        "Info: received package with wrong challenge. challenge in/out:"
                                + challenge + "!=" + this.m_challenge
                                + " Commands in it: " + cmdCount);
            }
        } else {
            // all commands of a package share one timestamp
            this.timeInt = this.getLocalMsTimestamp() - this.timeBase;

            for (int i = 0; i < cmdCount; i++) {
                // Each constructor call consumes the next command's bytes from bb, so commands
                // must be read strictly one after another.
                final NCommand readCommand = new NCommand(this, bb);

                // ACKs are executed right away, all other commands in the
                // dispatch loop
                if (readCommand.m_commandType != 1) {
                    this.enqueueActionForDispatch(new Runnable() {

                        @Override
                        public void run() {
                            executeCommand(readCommand);
                        }
                    });
                } else {
                    this.executeCommand(readCommand);
                }

                // The acknowledgement is queued here on the receive thread, before the command is
                // executed, and it echoes the server's send time. A repeated command whose first
                // acknowledgement was lost still gets acknowledged.
                if ((readCommand.m_commandFlags & 1) > 0) {
                    NCommand ack = NCommand.createAck(this, readCommand,
                            timeInt);
                    this.queueOutgoingAcknowledgement(ack);
                    if (this.getTrafficStatsEnabled()) {
                        this.TrafficStatsOutgoing
                                .CountControlCommand(ack.m_size);
                    }
                }

            }
        }
    }

    /**
     * Finds the sent command by sequence number and channel, removes it and returns it, or returns
     * null if none matches. After a removal timeoutInt follows the new head; if the list becomes
     * empty it stays as it was.
     */
    NCommand removeSentReliableCommand(int reliableSequenceNumber,
                                       int channelId) {
        NCommand commandSource = null;
        synchronized (this.m_sentReliableCommands) {
            for (NCommand command : this.m_sentReliableCommands) {
                if (command != null) {
                    if (command.m_reliableSequenceNumber == reliableSequenceNumber
                            && command.m_commandChannelID == channelId) {
                        commandSource = command;
                        break;
                    }
                }
            }

            if (commandSource != null) {
                this.m_sentReliableCommands.remove(commandSource);
                if (this.m_sentReliableCommands.size() > 0) {
                    int commandSentTime = ((NCommand) this.m_sentReliableCommands
                            .toArray()[0]).m_commandSentTime;
                    this.timeoutInt = commandSentTime
                            + ((NCommand) this.m_sentReliableCommands.toArray()[0]).m_roundTripTimeout;
                }
            } else {
                // else: NCommand does not exist. already dispatched?
                if (DebugLevel.ALL.value() <= this.debugOut.value()) {
                    // An unmatched acknowledgement is logged only at level ALL and only outside
                    // Connected and Disconnecting.
                    if (this.m_peerConnectionState != ConnectionStateValue.Connected
                            && this.m_peerConnectionState != ConnectionStateValue.Disconnecting) {
                        this.getListener()
                                .debugReturn(
                                        DebugLevel.ALL,
                                        String.format(
                                                "No sent command for ACK (Ch: %d Sq#: %d). PeerState: %s.",
                                                channelId,
                                                reliableSequenceNumber,
                                                this.m_peerConnectionState));
                    }
                }
            }
        }
        return commandSource;
    }

    /**
     * Fills the 12 bytes reserved at the front of the buffer: peer id at offset 0, flags 0 at 2,
     * command count at 3, local time at 4 and challenge at 8. An IOException is logged and
     * swallowed, and m_bytesOut is already counted when the send fails.
     */
    void sendData(byte[] data, int length) {
        try {
            // prepare the whole UDP package header
            SupportClass.NumberToByteArray(data, 0, this.m_peerID);
            data[2] = 0;// no flags
            data[3] = this.m_udpCommandCount;
            SupportClass.NumberToByteArray(data, 4, this.timeInt);
            SupportClass.NumberToByteArray(data, 8, this.m_challenge);
            this.m_bytesOut += length;
            this.m_rt.sendUdpPackage(data, length);
        } catch (IOException ee) {
            if (debugOut.atLeast(DebugLevel.ERROR)) {
                this.getListener().debugReturn(DebugLevel.ERROR,
                        ee.toString());
            }
            SupportClass.WriteStackTrace(ee, System.err);
        }
    }

    @Override
    boolean sendOutgoingCommands() {
        boolean ok = false;

        if (this.m_peerConnectionState == ConnectionStateValue.Disconnected) {
            return ok;
        }
        if (!this.m_rt.isRunning()) {
            return ok;
        }

        int commandCount = 0;
        synchronized (this.m_sendOutgoingLockObject) {
            // A new MTU-sized buffer is used for every call; index 12 leaves room for the header.
            this.m_udpBuffer = new byte[m_mtu];
            this.m_udpBufferIndex = 12;
            this.m_udpCommandCount = 0;

            // grab all ACKs to send:
            this.timeInt = this.getLocalMsTimestamp() - this.timeBase;
            synchronized (this.m_outgoingAcknowledgementsList) {
                if (this.m_outgoingAcknowledgementsList.size() > 0) {
                    // commandCount starts as the number of acknowledgements that did not fit; the
                    // channel queues add theirs below.
                    commandCount = this
                            .serializeToBuffer(this.m_outgoingAcknowledgementsList);
                }
            }

            // Resends are checked only once the head's deadline in timeoutInt has passed.
            if (!isSendingOnlyAcks() && this.timeInt > this.timeoutInt
                    && this.m_sentReliableCommands.size() > 0) {
                synchronized (this.m_sentReliableCommands) {
                    NCommand[] outgoingCommandList = this.m_sentReliableCommands
                            .toArray(new NCommand[0]);
                    outgoingCommandList = outgoingCommandList.clone();

                    for (NCommand command : outgoingCommandList) {
                        // Commands whose own timeout has not elapsed are skipped: sent at 1000
                        // with a timeout of 180, a command is skipped at 1150 and resent at 1200.
                        if (command == null
                                || this.timeInt - command.m_commandSentTime <= command.m_roundTripTimeout) {
                            continue;
                        }
                        // A command sent more than m_sentCountAllowance times, or one past its
                        // absolute timeout, ends the connection. The method returns without
                        // sending, so any acknowledgements already in the buffer are not sent.
                        if (command.m_commandSentCount > this.m_sentCountAllowance
                                || this.timeInt > command.m_timeoutTime) {
                            if (debugOut.atLeast(DebugLevel.INFO)) {
                                this.getListener()
                                        .debugReturn(
                                                DebugLevel.INFO,
                                                "Timeout-disconnect! Command: "
                                                        + command
                                                        + " now: "
                                                        + this.timeInt
                                                        + " challenge: "
                                                        + Integer
                                                        .toHexString(this.m_challenge));
                            }
                            this.getListener().onStatusChanged(
                                    StatusCode.TimeoutDisconnect);

                            this.disconnected();
                            return ok;
                        } else {
                            // Moves the command back to its channel's outgoing queue with its
                            // number unchanged. It is serialized later in this same call if space
                            // allows, and queueSentCommand then doubles its timeout.
                            this.queueOutgoingReliableCommand(command);
                            this.m_sentReliableCommands.remove(command);

                            this.m_reliableCommandsRepeated++;
                            if (debugOut.atLeast(DebugLevel.INFO)) {
                                this.getListener()
                                        .debugReturn(
                                                DebugLevel.INFO,
                                                "resending command! "
                                                        + command
                                                        + " Now="
                                                        + this.timeInt
                                                        + " Rtt/RttV="
                                                        + this.m_roundTripTime
                                                        + "/"
                                                        + this.m_roundTripTimeVariance
                                                        + "  command.roundTriptimeOut = "
                                                        + command.m_roundTripTimeout
                                                        + "  lastRoundTripTime="
                                                        + this.m_lastRoundTripTime);
                            }
                        }
                    }

                }
            }

            if (!isSendingOnlyAcks()) {
                // A ping goes out only when Connected, nothing is awaiting acknowledgement, and
                // timeLastReceive, which executeCommand refreshes on each acknowledgement, is
                // older than the ping interval. It also needs room in the buffer for a 12-byte
                // command.
                if (this.m_peerConnectionState == ConnectionStateValue.Connected
                        && this.m_sentReliableCommands.size() == 0) {
                    // nothing was received for the ping interval: send a ping
                    if (this.m_timePingInterval > 0
                            && this.timeInt - this.timeLastReceive > this.m_timePingInterval) {
                        if (this.m_udpBufferIndex + 12 < this.m_udpBuffer.length) {
                            NCommand command = new NCommand(this, (byte) 5, null, (byte) -1);
                            this.queueOutgoingReliableCommand(command);
                            if (this.getTrafficStatsEnabled()) {
                                this.TrafficStatsOutgoing
                                        .CountControlCommand(command.m_size);
                            }
                        }
                    }
                }

                // Reliable commands are serialized before unreliable ones in each channel, so
                // under a full buffer the reliable traffic is sent first.
                for (EnetChannel channel : this.m_channels.values()) {
                    synchronized (channel) {
                        commandCount += this
                                .serializeToBuffer(channel
                                        .getOutgoingReliableCommandsList());
                        commandCount += this
                                .serializeToBuffer(channel
                                        .getOutgoingUnreliableCommandsList());
                    }
                }
            }

            // An empty datagram is never sent, even when there is nothing but the header.
            if (this.m_udpCommandCount > 0) {
                if (this.getTrafficStatsEnabled()) {
                    this.TrafficStatsOutgoing.increaseTotalPacketCount();
                    this.TrafficStatsOutgoing
                            .addTotalCommandsInPackets(this.m_udpCommandCount);
                }
                this.sendData(this.m_udpBuffer, this.m_udpBufferIndex);

                // true if commands are left in the queues
                if (commandCount > 0) {
                    ok = true;
                }
            }
        }

        return ok;
    }

    @Override
    byte[] serializeOperationToMessage(TypedHashMap<Byte, Object> parameters,
                                       byte operationCode, boolean encrypt, byte messageType) {
        // Returns the 2-byte header followed by the operation bytes, or null if serialization
        // fails. Only the operation bytes are encrypted, so the header stays readable.
        byte[] opMessage = Protocol.serializeOperationRequest(parameters,
                operationCode);
        byte[] _message = null;
        if (opMessage != null) {
            if (encrypt) {
                opMessage = this.m_cryptoProvider.encrypt(opMessage);
            }

            _message = new byte[messageHeader.length + opMessage.length];
            System.arraycopy(messageHeader, 0, _message, 0, messageHeader.length);
            System.arraycopy(opMessage, 0, _message, messageHeader.length, opMessage.length);
            // Type 2 keeps the header's own second byte; any other type replaces it, so type 3
            // becomes 3.
            if (messageType != 2) {
                _message[messageHeader.length - 1] = messageType;
            }

            if (encrypt) {
                // The high bit marks an encrypted message: type 3 encrypted gives 0x83.
                _message[messageHeader.length - 1] |= (byte) 0x80;
            }

        } else {
            this.getListener().debugReturn(
                    DebugLevel.ERROR,
                    String.format(
                            "Error serializing operation! OpCode: %d Parameters: %s",
                            operationCode,
                            SupportClass.HashMapToString(parameters)));
        }

        return _message;
    }

    /**
     * Moves commands from the head of the list into the datagram while they fit. It stops at the
     * first one that does not fit, even if a smaller one follows, so order is kept. It returns how
     * many commands are left in the list.
     */
    int serializeToBuffer(List<NCommand> commandList) {
        while (commandList.size() > 0) {
            // Null entries are removed rather than serialized, so they never stop the loop.
            if (commandList.toArray()[0] == null) {
                commandList.remove(0);
            } else {
                NCommand command = (NCommand) commandList.toArray()[0];
                if (this.m_udpBufferIndex + command.m_size <= this.m_udpBuffer.length) {
                    System.arraycopy(command.serialize(), 0, this.m_udpBuffer, this.m_udpBufferIndex, command.m_size);
                    this.m_udpBufferIndex += command.m_size;
                    this.m_udpCommandCount++;

                    // Reliable commands move on to the sent list, where they wait for an
                    // acknowledgement or a resend.
                    if ((command.m_commandFlags & 1) > 0) {
                        this.queueSentCommand(command);
                    }
                    commandList.remove(0);
                } else {
                    if (debugOut.atLeast(DebugLevel.INFO)) {
                        this.getListener().debugReturn(
                                DebugLevel.INFO,
                                "UDP package is full. Commands in Package: "
                                        + this.m_udpCommandCount
                                        + ". Commands left in queue: "
                                        + commandList.size());
                    }
                    break;
                }
            }
        }
        return commandList.size();
    }

    @Override
    void stopConnection() {
        this.m_rt.stopConnection();
    }

}
