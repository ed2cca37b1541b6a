/*
 * Five states with byte values 0 to 4. The first four match ConnectionStateValue;
 * InitializingApplication, 4, has no connection state of its own.
 */
package de.telbelix.client.photon.enums;

/**
 * States of a peer as PhotonPeer.getPeerState reports them: the connection state of the same
 * value, or InitializingApplication while connected but not yet initialized.
 */
public enum PeerStateValue
{
    Disconnected(0),
    Connecting(1),
    Connected(2),
    Disconnecting(3),
    InitializingApplication(4);

    private byte value;

    private PeerStateValue(final int val)
    {
        this.value = (byte) val;
    }

    public byte value()
    {
        return value;
    }
}
