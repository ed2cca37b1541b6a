/*
 * Manages the UDP link to one server given as "host:port". startConnection opens a socket with a
 * 100 ms receive timeout, starts a listener thread that hands each non-empty datagram to the peer,
 * and queues a connect command through the peer. sendUdpPackage sends bytes that the peer has
 * prepared. stopConnection interrupts and joins the listener, closes the socket, resets the peer
 * and reports Disconnect. isRunning depends only on the listener thread reference, which
 * startConnection sets and stopConnection clears.
 */
package de.telbelix.client.photon;

import de.telbelix.client.photon.enums.DebugLevel;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * Establishes socket connection and transfers received data to ENetPeer class
 */
class NConnect {
    public final static int LOCAL_MTU = 1400;
    /**
     * A receive timeout in milliseconds. A blocked receive returns at least this often with a
     * SocketTimeoutException, which is an InterruptedIOException, so the listener loop can check
     * its interrupt flag.
     */
    private final static int SOCKET_TIMEOUT = 100;
    boolean obsolete;
    private String serverAddress;
    private int serverPort;
    private Object syncer = new Object(); 
    EnetPeer peer;
    private DatagramSocket socket;
    private Thread udpListenerThread;

    private short invocId = 0;
    private short readInvocId = 0;

    /**
     * Constructor which receives the address of the server including the port
     *
     * @param serverAddress Host Name and Port in following format "host:port"
     */
    public NConnect(EnetPeer peer, String serverAddress) {
        // An address without exactly one colon is reported to the listener at ERROR level.
        String[] parts = serverAddress.split(":");
        this.peer = peer;
        if (parts.length != 2) {
            if (this.peer.debugOut.value() >= DebugLevel.ERROR.value()) {
                this.peer.getListener().debugReturn(DebugLevel.ERROR, "StartConnection() failed. Address must be 'address:port'. Is: " + serverAddress);
            }
        }

        this.serverAddress = parts[0];
        this.serverPort = Integer.parseInt(parts[1]);
    }

    private void processConnect() {
        if (peer.debugOut.value() >= DebugLevel.ALL.value()) {
            peer.enqueueDebugReturn(DebugLevel.ALL, "ProcessConnect()");
        }

            // Uses channel 0xFF and a null payload, because the NCommand constructor builds the
            // connect payload itself. The peer sends the command from its reliable outgoing queue.
            NCommand connectCommand = new NCommand(peer, NCommand.CT_CONNECT, (byte[])null, (byte) 0xFF);
        this.peer.queueOutgoingReliableCommand(connectCommand);
    }

    public boolean isRunning() {
        return udpListenerThread != null;
    }

    public void sendUdpPackage(byte[] data, int count) throws IOException {
        // The host name is resolved again on every send, and only the first count bytes of data
        // are sent.
        InetAddress serverIPAddress = InetAddress.getByName(serverAddress);
        DatagramPacket sendPacket = new DatagramPacket(data, count, serverIPAddress, serverPort);
        this.socket.send(sendPacket);
    }


    /**
     * Initializes UDP socket and starts listening thread
     */
    public boolean startConnection() {
        // A second start while the listener thread exists is refused.
        if (isRunning()) {
            if (peer.debugOut.value() >= DebugLevel.ERROR.value()) {
                this.peer.getListener().debugReturn(DebugLevel.ERROR, "StartConnection() failed: connection still open.");
            }
            return false;
        }

        if (serverAddress == null || serverAddress.length() == 0 || serverPort <= 0) {
            this.peer.getListener().debugReturn(DebugLevel.ERROR, "Invalid address or port for UDP connection!");
            return false;
        }

        try {
            // The no-argument DatagramSocket binds to an ephemeral local port.
            socket = new DatagramSocket();
            socket.setSoTimeout(SOCKET_TIMEOUT);

            // The listener starts before the connect command is queued, so the server's reply can
            // be received.
            udpListenerThread = new UdpListenerThread();
            udpListenerThread.start();

            // init connection already here
            processConnect();

            return true;
        } catch (SocketException e) {
            // A socket failure is reported as ExceptionOnConnect and then Disconnect, and
            // stopConnection then tears down any partial state.
            this.peer.getListener().debugReturn(DebugLevel.ERROR, e.getMessage());
            this.peer.getListener().onStatusChanged(StatusCode.ExceptionOnConnect);
            this.peer.getListener().onStatusChanged(StatusCode.Disconnect);
            this.stopConnection();
        }

        return false;
    }

    /**
     * Disconnects the client from the server
     * Closes the connection
     * before quitting stops the listening Thread gracefully
     */
    public void stopConnection() {
        if (udpListenerThread != null) {
            // receive() does not react to an interrupt directly, so the loop notices the flag only
            // after the current receive returns or times out, within about 100 ms. join() then
            // waits for run() to end.
            udpListenerThread.interrupt();
            try {
                udpListenerThread.join();
            } catch (InterruptedException e) {
                this.peer.getListener().debugReturn(DebugLevel.WARNING, "UDP listener thread stopping was interrupted");
            }
            udpListenerThread = null;
        }

        if (socket != null) {
            // The close runs while holding the syncer lock.
            synchronized(this.syncer) {
                obsolete = false;
                socket.close();
            }
        }

        // Runs even if startConnection never succeeded, so the peer is reset and Disconnect is
        // reported in every case.
        peer.initPeerBase();
        this.peer.getListener().onStatusChanged(StatusCode.Disconnect);
    }

    private class UdpListenerThread extends Thread {

        @Override
        public void run() {
            while (!isInterrupted()) {
                // The buffer is at least 576 bytes, or the peer MTU if that is larger. A new array
                // is made on each pass, so the one handed to the peer is never reused.
                byte[] recvBuffer = new byte[NConnect.this.peer.m_mtu < 576 ? 576 : NConnect.this.peer.m_mtu];
                DatagramPacket receivePacket = new DatagramPacket(recvBuffer, recvBuffer.length);

                try {
                    NConnect.this.socket.receive(receivePacket);
                    if (receivePacket.getLength() > 0) {
                        // The whole buffer is passed, not the datagram length, so the peer must
                        // rely on lengths stored inside the data.
                        NConnect.this.peer.receiveIncomingCommands(recvBuffer);
                    }
                } catch(InterruptedIOException e) {
                    // ignore
                } catch (IOException e) {
                    // Other I/O errors are logged and the loop keeps receiving until it is
                    // interrupted.
                    NConnect.this.peer.getListener().debugReturn(DebugLevel.ERROR, "UDP I/O Error: " + e.getMessage());
                } 
            }
        }
    }
}
