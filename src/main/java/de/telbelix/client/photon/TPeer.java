package de.telbelix.client.photon;

import de.telbelix.client.photon.enums.ConnectionStateValue;
import de.telbelix.client.photon.enums.DebugLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

/**
 TPeer - internal peer implementation for TCP connections.
 -------------------------------------------------------------------*/

class TPeer extends PeerBase
{
	TConnect rt;
	
	List<byte[]> outgoingOpList = new LinkedList<byte[]>();
	List<byte[]> incomingList = new LinkedList<byte[]>();
	/**
	 * Header copied in front of every serialized operation. Offset 0 is the frame marker, bytes 1
	 * to 4 take the total length, byte 5 the channel, byte 6 the reliable flag, and byte 8 the
	 * message type.
	 */
	static final byte[] tcpHead =
			{
			(byte) 0xFB,    // MagicByte
			0, 0, 0, 0,     // LengthInt
			0,              // ChannelId
			0,              // reliable flag
			(byte) 0xF3,    // message magic number
			2               // message type (| 0x80 if encrypted)
			};
	
	/**
	 * Same array as tcpHead. serializeOperationToMessage only copies it and edits the copy, so the
	 * shared static bytes stay as declared.
	 */
	static final byte[] messageHeader = tcpHead;

	/**
	 * One array reused for every ping. Byte 0 marks a ping, and sendPing overwrites bytes 1 to 4
	 * with the local timestamp each time.
	 */
	private byte[] pingRequest= new byte[] { (byte) 0xF0, 0x00, 0x00, 0x00, 0x00 };
	private int lastPingResult;
	private byte proxyNodeId = 0;

	
	@Override
	void initPeerBase()
	{
		super.initPeerBase();
		
		// Fresh queues, so nothing left over from an earlier connection is sent or dispatched on
		// the next one.
		outgoingOpList = new LinkedList<byte[]>();
		incomingList = new LinkedList<byte[]>();
	}

	TPeer()
	{	
		m_peerCount++;
		this.initOnce();
	}
	
	TPeer(IPhotonPeerListener listener)
	{
		this();

		setListener(listener);		
	}
	
	// send init (this sends the applicationId)
	private void enqueueInit()
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream(0);
		// The init frame has its own 7-byte header. The length written at offset 1 covers header
		// plus payload, that is 7 + INIT_BYTES.length.
		byte[] head = new byte[] { (byte) 0xFB, 0,0,0,0, 0/* channelId*/, 1 };
		SupportClass.NumberToByteArray(head, 1, INIT_BYTES.length + head.length);
		
		try
		{
			stream.write(head);
			stream.write(INIT_BYTES);
		}
		catch (java.io.IOException e)
		{
			e.printStackTrace();
		}

		// enqueueMessageAsPayload rewrites bytes 5 and 6. Here they stay 0 and 1, because channel
		// 0 and reliable true are passed.
		byte[] message = stream.toByteArray();
		
        if (this.getTrafficStatsEnabled())
        {
            this.TrafficStatsOutgoing.CountControlCommand(message.length);
        }
				
		// queue the init message as a reliable payload on channel 0
		enqueueMessageAsPayload(true, message, (byte) 0);
	}
	
	// send proxy init
	private void enqueueProxyInit()
	{
		// if a value was set, than the init must be sent. if not, than it's a "regular" Photon connect
		if (proxyNodeId != (byte) 0)
		{
			// Only two bytes long, so it goes straight into the queue. enqueueMessageAsPayload
			// writes index 5 and 6 and would throw on this array.
			byte[] proxyInitMessage = new byte[] { (byte) 0xF1, proxyNodeId };
			this.outgoingOpList.add(proxyInitMessage);
		}
	}
	
	/**
	 * Needs at least 9 bytes: marker, 4 bytes server timestamp, then the 4-byte local timestamp
	 * echoed from sendPing. A shorter array makes wrap throw IndexOutOfBoundsException.
	 */
	private void readPingResult(byte[] inBuff)
	{
		ByteBuffer  payload = ByteBuffer.wrap(inBuff, 1, 8);
		int ts = payload.getInt();

		int tsOfSend = payload.getInt();
		m_lastRoundTripTime = this.getLocalMsTimestamp() - tsOfSend;


		// After fetchServerTimestamp, the first reply replaces the average so the variance update
		// starts from a fresh sample.
		if(!m_serverTimeOffsetIsAvailable )
			m_roundTripTime = m_lastRoundTripTime;
		this.updateRoundTripTimeAndVariance(m_lastRoundTripTime);

		if (!this.m_serverTimeOffsetIsAvailable)
		{
			// Server time at reply plus half the round trip, minus local now. For example, ts
			// 10000, rtt 40 and local 5030 give an offset of 4990.
			this.m_serverTimeOffset = ts + (m_lastRoundTripTime>>1) - this.getLocalMsTimestamp();

			this.m_serverTimeOffsetIsAvailable = true;
		}
	}
	
	private void sendPing()
	{
		// The server echoes these 4 bytes back, and readPingResult takes the round trip from them.
		SupportClass.NumberToByteArray(this.pingRequest, 1, this.getLocalMsTimestamp());
		// Send time of the last ping; sendOutgoingCommands waits m_timePingInterval after it
		// before pinging again.
		this.lastPingResult = this.getLocalMsTimestamp();
		
        if (this.getTrafficStatsEnabled())
        {
            this.TrafficStatsOutgoing.CountControlCommand(this.pingRequest.length);
        }
        
		sendData(this.pingRequest);
	}
	
	
	
	// Do connections
	@Override
	boolean connect(String ipport, String appName, byte nodeId)
	{
		if (m_peerConnectionState != ConnectionStateValue.Disconnected)
		{
			getListener().debugReturn(DebugLevel.WARNING, "Connect() can't be called if peer is not Disconnected. Not connecting.");
			return false;
		}
		
		if ((int)debugOut.value() >= (int)DebugLevel.ALL.value())
		{
			// debugging as high level, so this goes into log-string and callback
			this.getListener().debugReturn(DebugLevel.ALL, "Connect()");
		}
		
		m_serverAddress = ipport;
		proxyNodeId = nodeId;
		// Queues are reset here, before the init messages are queued further down.
		initPeerBase();
		
		// encode appID
		String appID = appName;
		if (appID == null)
		{
			appID = "Lite";
		}
		// The app name fills exactly 32 bytes from INIT_BYTES index 9. Longer names are cut,
		// shorter ones padded with zeros, and null becomes "Lite".
		for (int i = 0; i < 32; i++)
		{
			INIT_BYTES[i + 9] = (byte) (i < appID.length() ? appID.getBytes()[i] : (byte)0);
		}
		
		
		rt = new TConnect(this, m_serverAddress);
		
		m_peerConnectionState = ConnectionStateValue.Connecting;
		boolean connecting = rt.startConnection();

		if (!connecting)
		{
			m_peerConnectionState = ConnectionStateValue.Disconnected;
		}
		else
		{
            this.setConnectionTime(System.currentTimeMillis());
            if (this.getTrafficStatsEnabled())
            {
                this.TrafficStatsOutgoing.addControlCommandBytes(44);
                this.TrafficStatsOutgoing.increaseControlCommandCount();
            }

			m_peerConnectionState = ConnectionStateValue.Connecting;

			// put init and proxy-init in queue
			this.enqueueProxyInit();
			// Runs after enqueueProxyInit, so when a node id is set the proxy init leaves ahead of
			// the init.
			this.enqueueInit();
		}
		
		return connecting;
	}

	// Drops queued outgoing operations and stops the connection
	@Override
	void disconnect()
	{
		// Repeated calls while disconnecting or disconnected do nothing.
		if (m_peerConnectionState == ConnectionStateValue.Disconnected || m_peerConnectionState == ConnectionStateValue.Disconnecting)
		{
			return;
		}
		
		if ((int)debugOut.value() >= (int)DebugLevel.ALL.value())
		{
			// debugging as high level, so this goes into log-string and callback
			this.getListener().debugReturn(DebugLevel.ALL, "Disconnect()");
		}
		
		m_peerConnectionState = ConnectionStateValue.Disconnecting;
		// Queued operations are dropped, not flushed.
		this.outgoingOpList.clear();
		rt.stopConnection();
	}

	// To be called on disconnection from either side
	void disconnected()
	{
		initPeerBase();
		getListener().onStatusChanged(StatusCode.Disconnect);
	}
	
	
	// To be called in regular intervals, dispatches incoming commands, operations and callbacks
	@Override
	boolean dispatchIncomingCommands()
	{
		// dispatch incoming actions
	    synchronized (m_actionQueue) 
        {
	        // All queued actions run, holding the queue lock, before any message is dispatched.
	        while (!m_actionQueue.isEmpty())
	        {
	            Runnable runnable = m_actionQueue.poll();
	            if (runnable != null)
	            	runnable.run();
	        }
		}
		
		byte[] data;
		synchronized (this.incomingList)
		{
			// At most one message is dispatched per call; false means none was waiting.
			if (this.incomingList.size() <= 0) return false;
			
			data = this.incomingList.remove(0);
		}
		
        this.m_byteCountCurrentDispatch = data.length + 3;
        return this.deserializeMessageAndCallback(data);
	}

	// Sets channel and reliable flag in the message header and adds the message to the outgoing queue
	boolean enqueueMessageAsPayload(boolean reliable, byte[] message, byte channelId)
	{
		boolean result = true;
		if (null == message)
		{
			return false;
		}
		else
		{
			// Precondition: message has at least 7 bytes, since header bytes 5 and 6 are
			// overwritten in place.
			message[5] = channelId;
			message[6] = reliable ? (byte) 1 : (byte) 0;
		}
		
		this.outgoingOpList.add(message);
		
		// warn each time the number of queued outgoing operations reaches a multiple of the warning size
		if (this.outgoingOpList.size() % this.m_warningSize == 0)
		{
			this.getListener().onStatusChanged(StatusCode.QueueOutgoingReliableWarning);
		}
		
		this.m_byteCountLastOperation = message.length;

        if (this.getTrafficStatsEnabled())
        {
            if (reliable)
            {
                this.TrafficStatsOutgoing.CountReliableOpCommand(message.length);
            }
            else
            {
                this.TrafficStatsOutgoing.CountUnreliableOpCommand(message.length);
            }

            this.TrafficStatsGameLevel.CountOperation(message.length);
        }

		return result;
	}

    // Serialize an operation and enqueue it for sending
	@Override
	boolean enqueueOperation(TypedHashMap<Byte, Object> parameters, byte opCode, boolean sendReliable, byte channelId, boolean encrypt, byte messageType)
	{
		boolean sending = false;
		
		// On any refusal nothing is queued: SendError is reported and false returned.
		if (this.m_peerConnectionState != ConnectionStateValue.Connected)
		{
			if ((int)this.debugOut.value() >= DebugLevel.ERROR.value())
			{
				this.getListener().debugReturn(DebugLevel.ERROR, "Cannot send op: " + (opCode&0xFF) + ". Not connected. PeerState: " + m_peerConnectionState);
			}
			this.getListener().onStatusChanged(StatusCode.SendError);
		}
		else if (channelId >= this.m_channelCount)
		{
			if (this.debugOut.value() >= DebugLevel.ERROR.value())
			{
				this.getListener().debugReturn(DebugLevel.ERROR, "Cannot send op: Selected channel (" + (int)channelId + ")>= channelCount ("+this.m_channelCount+").");
			}
			this.getListener().onStatusChanged(StatusCode.SendError);
		}
		else
		{
			// Null when serialization fails; enqueueMessageAsPayload then returns false.
			byte[] message = serializeOperationToMessage(parameters, opCode, encrypt, messageType);
			sending = this.enqueueMessageAsPayload(sendReliable, message, channelId);
		}
		
		return sending;
	}
	
	
	// Sends a ping to get a new server timestamp. Only works while connected.
	@Override
	void fetchServerTimestamp()
	{
		if (this.m_peerConnectionState != ConnectionStateValue.Connected)
		{
			if ((int)this.debugOut.value() >= DebugLevel.INFO.value())
			{
				this.getListener().debugReturn(DebugLevel.INFO, "FetchServerTimestamp() was skipped, as the client is not connected. Current ConnectionState: " + this.m_peerConnectionState);
			}			
			this.getListener().onStatusChanged(StatusCode.SendError);
		}
		else
		{
			this.sendPing();
			// Cleared after sending, so the reply resets the round trip and recomputes the offset
			// in readPingResult.
			this.m_serverTimeOffsetIsAvailable = false;
		}
	}
	
	
	public byte getProxyNodeId() {
		return proxyNodeId;
	}
	
	@Override
	public int getQueuedIncomingCommandsCount()
	{
		return incomingList.size();
	}

	@Override
	public int getQueuedOutgoingCommandsCount()
	{
		return outgoingOpList.size();
	}

	
	/**
	 * Only 0 keeps the connection. Every other value notifies the listener, then disconnected()
	 * resets the queues.
	 */
	void receiveProxyResponse(byte result)
	{
		switch(result)
		{
			case (byte)0:
				this.getListener().onStatusChanged(StatusCode.TcpRouterResponseOk);
				break;
			case (byte) 1:
				this.getListener().onStatusChanged(StatusCode.TcpRouterResponseNodeIdUnknown);
				this.disconnected();
			break;
			case (byte) 2:
				this.getListener().onStatusChanged(StatusCode.TcpRouterResponseEndpointUnknown);
				this.disconnected();
			break;
			case (byte) 0x10:
				this.getListener().onStatusChanged(StatusCode.TcpRouterResponseNodeNotReady);
				this.disconnected();
			break;
			default:
				this.getListener().debugReturn(DebugLevel.ERROR, String.format("ERROR: Unknown Proxy-Response: %d", (int) result));
				this.disconnected();
			break;
		}
	}
	
	// incoming messages are queued in the incomingList; ping responses are evaluated right away.
	@Override
	void receiveIncomingCommands(byte[] inBuff)
	{
		if (inBuff == null)
		{
			if (this.debugOut.value() >= DebugLevel.ERROR.value())
			{
				this.enqueueDebugReturn(DebugLevel.ERROR, "checkAndQueueIncomingCommands() inBuff: null");
			}
			return;
		}
		
        this.m_timestampOfLastReceive = this.getLocalMsTimestamp();
        this.m_bytesIn += 7 + inBuff.length;
        if (this.getTrafficStatsEnabled())
        {
            this.TrafficStatsIncoming.increaseTotalPacketCount();
            this.TrafficStatsIncoming.increaseTotalCommandsInPackets();
        }
		
		// 0xF3 and 0xF4 are queued for dispatch, 0xF0 is handled at once, anything else is
		// dropped. An empty array throws here.
		if (inBuff[0] == (byte) 0xF3 || inBuff[0] == (byte) 0xF4)
		{
			synchronized (this.incomingList)
			{
				// NOTE: frame always contains only ONE command, as TCP takes care of all fragmentation
				this.incomingList.add(inBuff);
	
				// warn each time the number of queued incoming messages reaches a multiple of the warning size
				if (this.incomingList.size() % this.m_warningSize == 0)
				{
					this.enqueueStatusCallback(StatusCode.QueueIncomingReliableWarning);
				}
			}
		}
		else if (inBuff[0] == (byte) 0xF0)
		{
			this.readPingResult(inBuff);
		}
		else if (this.debugOut.value() >= DebugLevel.ERROR.value())
        {
            this.enqueueDebugReturn(DebugLevel.ERROR, "receiveIncomingCommands() MagicNumber should be 0xF0, 0xF3 or 0xF4. Is: " + inBuff[0]);
        }
	}

	/**
	 * An IOException is logged and swallowed; the data is lost and the caller is not told.
	 */
	void sendData(byte[] data)
    {
		try
		{
            this.m_bytesOut += data.length;
            if(this.getTrafficStatsEnabled())
            {
                this.TrafficStatsOutgoing.increaseTotalPacketCount();
                this.TrafficStatsOutgoing.addTotalCommandsInPackets(this.outgoingOpList.size());
            }
			
			rt.sendTcp(data);
		}
		catch (java.io.IOException ex)
		{
			if (this.debugOut.value() >= DebugLevel.ERROR.value())
			{
				this.getListener().debugReturn(DebugLevel.ERROR, ex.toString());
			}
			SupportClass.WriteStackTrace(ex, System.err);			
		}
	}
	
	
	// Send a ping if due and send all queued messages to the remote side.
	@Override
	boolean sendOutgoingCommands()
	{
		if (this.m_peerConnectionState == ConnectionStateValue.Disconnected)
		{
			return false;
		}
		if (!rt.isRunning())
		{
			return false;
		}
		
		// only send timestamp when connected.
		if (this.m_peerConnectionState == ConnectionStateValue.Connected && (this.getLocalMsTimestamp() - this.lastPingResult) > this.m_timePingInterval)
		{
			this.sendPing();
		}
		
		// send outgoing commands always
		if (this.outgoingOpList.size() > 0)
		{
			// The list is swapped before sending, so messages queued meanwhile land in the new
			// list and wait for the next call.
			List<byte[]> data = this.outgoingOpList;
			this.outgoingOpList = new LinkedList<byte[]>();
			for (int idx=0; idx < data.size(); idx++)
			{
				byte[] outB = (byte[])data.toArray()[idx];
				sendData(outB);
			}
		}
		
		// Always false, whether or not anything was sent.
		return false;
	}

	
	// Prepare operation to be sent: serialize it and put the message header in front
	@Override
	byte[] serializeOperationToMessage(TypedHashMap<Byte, Object> parameters, byte operationCode, boolean encrypt, byte messageType)
	{
		// Serialize Operation
		byte[] data = Protocol.serializeOperationRequest(parameters, operationCode);
		// Stays null if serialization fails; the failure is only logged.
		byte[] message = null;

		if (data != null)
		{
			if (encrypt)
			{
				data = m_cryptoProvider.encrypt(data);
			}
			
			message = new byte[messageHeader.length + data.length];
			System.arraycopy(messageHeader, 0, message, 0, messageHeader.length);
			System.arraycopy(data, 0, message, messageHeader.length, data.length);
			// Type 2 is already in the copied header, so only other types overwrite the last
			// header byte.
			if (messageType != (byte) 2)
			{
				message[messageHeader.length-1] = messageType;
			}
			if (encrypt)
			{
				// High bit flags an encrypted payload, for example type 2 becomes 0x82.
				message[messageHeader.length-1] |= (byte)0x80;
			}
			
			// write total message length
			SupportClass.NumberToByteArray(message, 1, message.length);
		}
		else
		{
			this.getListener().debugReturn(DebugLevel.ERROR,
					String.format("Error serializing operation! OpCode: %d Parameters: %s", operationCode, SupportClass.HashMapToString(parameters)));
		}
		
		return message;
	}

	@Override
	void stopConnection()
	{
		this.rt.stopConnection();
	}
}
