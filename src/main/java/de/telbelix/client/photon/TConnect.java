/*
 * Runs one TCP connection for a TPeer. The constructor parses a "host:port" address, and
 * startConnection creates the socket and starts a background thread that connects and then reads
 * framed messages. sendTcp writes bytes straight to the socket from the caller's thread. The
 * obsolete flag is shared between caller and reader thread: setting it ends the read loop, after
 * which the thread closes the socket and queues peer.disconnected() for dispatch. Complete frames
 * are handed to peer.receiveIncomingCommands as they arrive.
 */
package de.telbelix.client.photon;

import de.telbelix.client.photon.enums.DebugLevel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;

class TConnect
{
    /**
     * Frame header as read below: byte 0 marks a control command, bytes 1 to 4 hold the big-endian
     * total frame length including the header, and byte 5 is zero for reliable traffic; the two
     * bytes after these seven already belong to the message.
     */
    public static final int TCP_HEADER_BYTES = 7;
    private static final int MSG_HEADER_BYTES = 2;
    /**
     * Sum of TCP_HEADER_BYTES and MSG_HEADER_BYTES; every frame read starts by filling exactly
     * this many bytes.
     */
    private static final int ALL_HEADER_BYTES = 9;
    private static final int READ_CHUNK_BYTES = 4096;

    private TPeer peer;
	private TcpConnectionThread tcpConnectionThread;

	private String serverAddress;
	private int serverPort;
	private Socket socketConnection;

	/** Set after network error / connection loss. This instance is abandoned then. */
	boolean obsolete;
    /**
     * Read timeout in milliseconds, so blocking reads wake up regularly and the loop can notice
     * obsolete being set.
     */
    private static final int SOCKET_TIMEOUT = 200;


    public TConnect(TPeer peer, String address)
	{
        // Expects one colon: the part before it is the host, the part after it must parse as an
        // integer port.
        String[] split = address.split(":");

        this.peer = peer;

        if (split.length != 2 && this.peer.debugOut.value() >= DebugLevel.ERROR.value())
        {
            this.peer.getListener().debugReturn(DebugLevel.ERROR, "StartConnection() failed. Address must be 'address:port'. Is: " + address);
        }

		this.serverAddress = split[0];
		this.serverPort = Integer.parseInt(split[1]);
	}

    public boolean isRunning()
	{
		// True only after the reader thread has connected and obtained the input stream, and until
		// its loop ends; a thread that is still connecting reports false.
		return (this.tcpConnectionThread != null && this.tcpConnectionThread.socketConnected);
	}

	/** If obsolete, sending is skipped and an info message is passed to the listener. */
	public void sendTcp(byte[] data) throws IOException
	{
		if (this.obsolete)
		{
            if (this.peer.debugOut.value() >= DebugLevel.INFO.value())
            {
                this.peer.getListener().debugReturn(DebugLevel.INFO, "Sending was skipped because connection is obsolete. " + Thread.currentThread().getStackTrace());
			}
		}
		else
		{
			try
			{
                // A SocketException marks the connection obsolete, which also ends the reader
                // loop; other IOExceptions reach the caller.
                this.socketConnection.getOutputStream().write(data, 0, data.length);
			}
			catch (SocketException e)
			{
				if (!this.obsolete)
				{
					// Checked before setting so that only the first failure is reported.
					this.obsolete = true;
                    if (this.peer.debugOut.value() >= DebugLevel.ERROR.value())
					{
                        this.peer.enqueueDebugReturn(DebugLevel.ERROR, "TCP send failed. SocketException: " + e.getMessage());
					}
				}
			}
		}
	}

    public boolean startConnection()
	{
		if (this.isRunning())
		{
            if (this.peer.debugOut.value() >= DebugLevel.ERROR.value())
            {
                this.peer.getListener().debugReturn(DebugLevel.ERROR, "StartConnection() failed: connection still open.");
			}
			return false;
		}

		// connect
		if (this.serverAddress == null || this.serverAddress.length() == 0 || this.serverPort <= 0)
		{
            this.peer.getListener().debugReturn(DebugLevel.ERROR, "Invalid address or port for TCP connection!");
			return false;
		}

		InetSocketAddress socketAddress;
		try
		{
			socketAddress = new InetSocketAddress(this.serverAddress, this.serverPort);
			// The socket is created unconnected here; the blocking connect happens in the reader
			// thread, so this call returns at once.
			this.socketConnection = new Socket();
            this.socketConnection.setSoTimeout(SOCKET_TIMEOUT);
            this.socketConnection.setTcpNoDelay(true);
		}
		catch (IOException e)
		{
            this.peer.getListener().debugReturn(DebugLevel.ERROR, e.getMessage());
            // On failure the listener gets ExceptionOnConnect and then Disconnect, synchronously
            // on the caller's thread.
            this.peer.getListener().onStatusChanged(StatusCode.ExceptionOnConnect);
            this.peer.getListener().onStatusChanged(StatusCode.Disconnect);

			this.stopConnection();
			return false;
		}

		// Must be cleared before the thread starts, since its read loop runs only while obsolete
		// is false.
		this.obsolete = false; // reset state for this connection
		this.tcpConnectionThread = new TcpConnectionThread();
		this.tcpConnectionThread.socketAddress = socketAddress;
		this.tcpConnectionThread.start();
		return true;
	}

    public void stopConnection()
	{
		System.out.println("stopConnection()");

		if (this.tcpConnectionThread != null)
		{
			// Setting obsolete lets the read loop end after its current read times out; join then
			// waits for the thread to close the socket and queue its disconnect action.
			this.obsolete = true;
			this.tcpConnectionThread.interrupt();
			try
			{
				this.tcpConnectionThread.join();
			}
			catch (InterruptedException e)
			{
                this.peer.getListener().debugReturn(DebugLevel.WARNING, "TCP connection thread stopping was interrupted");
			}
			finally
			{
				// Cleared even when the join was interrupted, so a later startConnection creates a
				// fresh thread.
				this.tcpConnectionThread = null;
			}
		}
	}

    private class TcpConnectionThread extends Thread
	{
		/**
		 * Set by startConnection before start() and read once at the top of run().
		 */
		public SocketAddress socketAddress;
		/**
		 * Written by this thread and read by isRunning from other threads.
		 */
		public boolean socketConnected = false;


		@Override
		public void run()
		{
			try
			{
		        // Waits up to 3000 ms; on failure the socket is closed and nulled, and the status
		        // change and peer.disconnected() run later on the dispatch side.
		        TConnect.this.socketConnection.connect(this.socketAddress, 3000);
			}
			catch (final IOException e)
			{
			    if (TConnect.this.socketConnection != null)
			    {
			        try
                    {
				        TConnect.this.socketConnection.close();
                    }
			        catch (IOException e1)
                    {
				        e1.printStackTrace();
                    }
			        TConnect.this.socketConnection = null;
				}

			    TConnect.this.peer.enqueueActionForDispatch(new Runnable()
				{
                    public void run()
					{
                        TConnect.this.peer.enqueueDebugReturn(DebugLevel.INFO, "Socket connect timed out. Message: " + e.getMessage());
                        TConnect.this.peer.getListener().onStatusChanged(StatusCode.ExceptionOnConnect);
                        TConnect.this.peer.disconnected();
					}
				});

				return;
			}

			InputStream inputStream;
			try
			{
			    inputStream = TConnect.this.socketConnection.getInputStream();
			}
			catch (final IOException e)
			{
			    TConnect.this.peer.getListener().debugReturn(DebugLevel.ERROR, "Failed to get TCP input stream" + e.getMessage());
				return;
			}

			// Marks the connection usable for isRunning only after both the connect and the input
			// stream succeeded.
			this.socketConnected = true;

			// Holds two bytes read while waiting for a proxy response that turned out to start a
			// regular frame.
			byte[] overRead = null;

			// if we are on a proxy, we wait for its routing/direct connect response now (but before the normal incoming traffic commences)
            if (TConnect.this.peer.getProxyNodeId() > 0)
			{
				// Counts down the missing bytes; each read continues filling the buffer where the
				// previous one stopped.
				int bytesWaitingForProxy = MSG_HEADER_BYTES;
				byte[] waitingForProxyBuf = new byte[MSG_HEADER_BYTES];
				while (bytesWaitingForProxy > 0 && !TConnect.this.obsolete)
				{
					try
					{
						int currMsgBytes = inputStream.read(waitingForProxyBuf, MSG_HEADER_BYTES - bytesWaitingForProxy, bytesWaitingForProxy);
						if (currMsgBytes < 0)
						{
							break;
						}

						bytesWaitingForProxy -= currMsgBytes;
					}
					catch (SocketTimeoutException e)
					{
						// A timeout only means no data yet; the loop retries until both bytes
						// arrive, the stream ends, or obsolete is set.
						continue;
					}
					catch (IOException e)
					{
						if (!TConnect.this.obsolete)
						{
							TConnect.this.obsolete = true;
	                        if (TConnect.this.peer.debugOut.value() >= DebugLevel.ERROR.value())
							{
	                            TConnect.this.peer.enqueueDebugReturn(DebugLevel.ERROR, "Receiving failed. SocketException: " + e.getMessage());
							}
						}
						continue;
					}
				}

				// a proxy response starts with -15; anything else belongs to the regular traffic
				if (waitingForProxyBuf[0] == -15)
				{
                    TConnect.this.peer.receiveProxyResponse(waitingForProxyBuf[1]);
				}
				else
				{
                    if (TConnect.this.peer.debugOut.value() >= DebugLevel.ERROR.value())
					{
                        TConnect.this.peer.enqueueDebugReturn(DebugLevel.ERROR, String.format("Routing response did not start with: {0:x} but with: {1:x}-15",
								waitingForProxyBuf[1]));
					}

					// These two bytes become the start of the first frame header in the main loop
					// instead of being lost.
					overRead = waitingForProxyBuf;
				}
			}

			while (!TConnect.this.obsolete)
			{
				try
				{
					int currMsgBytes = 0;
					byte[] msgReadBuf = new byte[ALL_HEADER_BYTES];
					if (overRead != null)
					{
						// Header reading resumes after the two carried-over bytes, so only seven
						// more are read.
						currMsgBytes = MSG_HEADER_BYTES;
						msgReadBuf[0] = overRead[0];
						msgReadBuf[1] = overRead[1];
						overRead = null;
					}

					// read the message header
					while (currMsgBytes < ALL_HEADER_BYTES)
					{
						int currMsgBytesOnce = inputStream.read(msgReadBuf, currMsgBytes, ALL_HEADER_BYTES - currMsgBytes);
						if (currMsgBytesOnce < 0)
						{
							// End of stream ends the connection: the check below skips the frame
							// and the loop condition then fails.
							TConnect.this.obsolete = true;
							break;
						}

						currMsgBytes += currMsgBytesOnce;
					}

					if (currMsgBytes < ALL_HEADER_BYTES)
					{
						// couldn't read full message header
						continue;
					}

					ByteArrayOutputStream baos = new ByteArrayOutputStream(256);

					// a first byte of -16 marks a control command (such as a ping response)
                    if (msgReadBuf[0] == -16)
					{
                        if (TConnect.this.peer.getTrafficStatsEnabled())
                        {
                            // A control command is passed on as the nine header bytes alone, with
                            // no body read.
                            TConnect.this.peer.TrafficStatsIncoming.CountControlCommand(msgReadBuf.length);
                        }
                        TConnect.this.peer.receiveIncomingCommands(msgReadBuf);
                        continue;
					}

					// read message length
					int msgLen = ((msgReadBuf[1] & 0xFF) << 24) | // big endian inc.
							((msgReadBuf[2] & 0xFF) << 16) | ((msgReadBuf[3] & 0xFF) << 8) | (msgReadBuf[4] & 0xFF);

					if (TConnect.this.peer.getTrafficStatsEnabled())
					{
                        Boolean isReliable = msgReadBuf[5] == 0;
						if (isReliable)
						{
                            TConnect.this.peer.TrafficStatsIncoming.CountReliableOpCommand(msgLen);
						}
						else
						{
                            TConnect.this.peer.TrafficStatsIncoming.CountUnreliableOpCommand(msgLen);
						}
					}

                    if (TConnect.this.peer.debugOut.value() >= DebugLevel.ALL.value())
					{
                        TConnect.this.peer.enqueueDebugReturn(DebugLevel.ALL, "message length: " + msgLen);
					}

					// A length smaller than the header cannot describe a frame, so the connection
					// is dropped rather than resynchronised.
					if (msgLen < ALL_HEADER_BYTES)
					{
						if (!TConnect.this.obsolete)
						{
							TConnect.this.obsolete = true;
	                        if (TConnect.this.peer.debugOut.value() >= DebugLevel.ERROR.value())
							{
	                            TConnect.this.peer.enqueueDebugReturn(DebugLevel.ERROR, "Receiving failed. Invalid message length: " + msgLen);
							}
						}
						continue;
					}

					// the header bytes after the TCP header already belong to the message
					baos.write(msgReadBuf, TCP_HEADER_BYTES, currMsgBytes - TCP_HEADER_BYTES);

					// read the rest of the message
					currMsgBytes = 0;
					// For a total length of 109, 100 body bytes remain after the nine header
					// bytes.
					msgLen -= ALL_HEADER_BYTES; // the header bytes were already read above
					// Reads go through a buffer of at most 4096 bytes and are appended to baos, so
					// a large length does not size this buffer.
					msgReadBuf = new byte[Math.min(msgLen, READ_CHUNK_BYTES)];
					while (currMsgBytes < msgLen)
					{
						// Never asks for more than the bytes still missing, so the next frame's
						// header stays unread in the stream.
						int currMsgBytesOnce = inputStream.read(msgReadBuf, 0, Math.min(msgReadBuf.length, msgLen - currMsgBytes));
						if (currMsgBytesOnce < 0)
						{
							break;
						}

						baos.write(msgReadBuf, 0, currMsgBytesOnce);
						currMsgBytes += currMsgBytesOnce;
					}

					if (baos.size() > 0)
					{
                        // The delivered array is the two header bytes after the TCP header,
                        // followed by the body read above.
                        TConnect.this.peer.receiveIncomingCommands(baos.toByteArray());
					}

                    if (TConnect.this.peer.debugOut.value() >= DebugLevel.ALL.value())
					{
                        TConnect.this.peer.enqueueDebugReturn(DebugLevel.ALL, "TCP < " + baos.size());
					}
				}
				catch (SocketException e)
				{
					if (!TConnect.this.obsolete)
					{
						TConnect.this.obsolete = true;
                        if (TConnect.this.peer.debugOut.value() >= DebugLevel.ERROR.value())
						{
                            TConnect.this.peer.enqueueDebugReturn(DebugLevel.ERROR, "Receiving failed. SocketException: " + e.getMessage());
						}
					}
					continue;
				}

				catch (SocketTimeoutException e)
				{
					// Timeouts are the normal idle case caused by SOCKET_TIMEOUT; the loop simply
					// reads again.
					if (!TConnect.this.obsolete)
					{
                        if (TConnect.this.peer.debugOut.value() >= DebugLevel.ALL.value())
						{
                            TConnect.this.peer.enqueueDebugReturn(DebugLevel.ALL, "TCP Receive timeout. All ok, just wait again.");
						}
					}
					continue;
				}

				catch (Exception e)
				{
					if (!TConnect.this.obsolete)
					{
                        if (TConnect.this.peer.debugOut.value() >= DebugLevel.ERROR.value())
						{
                            TConnect.this.peer.enqueueDebugReturn(DebugLevel.ERROR, "Receiving failed. Exception: " + e.toString());
						}
					}
					continue;
				}
			}

			this.socketConnected = false;

		    // Cleanup runs on this thread after the loop, so the join in stopConnection returns
		    // only once the socket is closed.
		    if (TConnect.this.socketConnection != null)
			{
				try
				{
				    TConnect.this.socketConnection.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}

				TConnect.this.socketConnection = null;
			}

            // peer.disconnected() is queued for dispatch instead of being called from the reader
            // thread.
            TConnect.this.peer.enqueueActionForDispatch(new Runnable()
			{
                public void run()
				{
                    TConnect.this.peer.disconnected();
				}
			});
		}
	}
}
