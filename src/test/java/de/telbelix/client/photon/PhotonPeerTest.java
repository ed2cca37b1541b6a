/*
 * Drives LitePeer's peerBase directly, with no connection. Messages go to its deserializer as byte
 * arrays, and its state fields are set by hand. A listener that keeps only the last operation
 * response lets the first test read what was delivered.
 */
package de.telbelix.client.photon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.telbelix.client.photon.enums.ConnectionStateValue;
import de.telbelix.client.photon.enums.DebugLevel;
import de.telbelix.client.photon.enums.PeerStateValue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.math.BigInteger;

import org.junit.Test;

public class PhotonPeerTest
{
    /**
     * One slot, filled by the listener's onOperationResponse; the first test reads it right after
     * deserializing, so it relies on the callback having run before deserializeMessageAndCallback
     * returns.
     */
    private final OperationResponse[] received = new OperationResponse[1];

    /**
     * JUnit 4 makes a new instance for each test, so every test gets a fresh peer and an empty
     * slot.
     */
    private final LitePeer peer = new LitePeer(new IPhotonPeerListener()
    {
        public void debugReturn(DebugLevel level, String message) { }
        public void onOperationResponse(OperationResponse operationResponse) { received[0] = operationResponse; }
        public void onStatusChanged(StatusCode statusCode) { }
        public void onEvent(EventData eventData) { }
    });

    /** A response message as the server sends it reaches the listener with all its fields. */
    @Test
    public void operationResponseFromServerReachesListener() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0xF3);
        out.writeByte(3);            // operation response
        out.writeByte(-31);          // operation code
        out.writeShort(32760);       // return code
        // writeUTF puts a two-byte big-endian length before the bytes, so "no match" takes 10
        // bytes after its 's' tag.
        out.writeByte('s');
        out.writeUTF("no match");    // debug message
        out.writeShort(2);           // parameters
        // Each parameter is a byte key, a type tag and the value: key -2 holds int 7, written as
        // four big-endian bytes.
        out.writeByte(-2);
        out.writeByte('i');
        out.writeInt(7);
        // Key -8 holds a map tagged 'h': an entry count of 1, then a tagged key and a tagged
        // value, here string "t" to int 3.
        out.writeByte(-8);
        out.writeByte('h');
        out.writeShort(1);
        out.writeByte('s');
        out.writeUTF("t");
        out.writeByte('i');
        out.writeInt(3);

        assertTrue(peer.peerBase.deserializeMessageAndCallback(bytes.toByteArray()));

        OperationResponse response = received[0];
        assertEquals(-31, response.OperationCode);
        assertEquals(32760, response.ReturnCode);
        assertEquals("no match", response.DebugMessage);
        // This is assertEquals(Object, Object), with 7 boxed to Integer, so the decoded value must
        // be an Integer and not another number type.
        assertEquals(7, response.get((byte) -2));
        assertEquals(3, ((java.util.HashMap<?, ?>) response.Parameters.get((byte) -8)).get("t"));
    }

    /** Every connection state maps to a peer state; connected but not initialized is its own state. */
    @Test
    public void peerStateFollowsConnectionState()
    {
        for (ConnectionStateValue state : ConnectionStateValue.values())
        {
            peer.peerBase.m_peerConnectionState = state;
            // With the application marked initialized, every connection state must give the peer
            // state of the same name.
            peer.peerBase.m_applicationIsInitialized = true;
            assertEquals(state.name(), peer.getPeerState().name());
        }
        peer.peerBase.m_peerConnectionState = ConnectionStateValue.Connected;
        peer.peerBase.m_applicationIsInitialized = false;
        assertEquals(PeerStateValue.InitializingApplication, peer.getPeerState());
    }

    /** The key exchange's prime is the 768-bit prime of RFC 2409, section 6.1. */
    @Test
    public void oakleyPrimeIsTheRfcValue()
    {
        BigInteger rfc = new BigInteger("FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22"
                + "514A08798E3404DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A63A3620FFFFFFFFFFFFFFFF", 16);
        assertEquals(rfc, new BigInteger(OakleyGroups.OakleyPrime768));
    }
}
