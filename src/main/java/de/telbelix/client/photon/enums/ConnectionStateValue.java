/*
 * Four states, each storing its number as a byte that value returns; the numbers 0 to 3 match
 * PeerStateValue.
 */
package de.telbelix.client.photon.enums;

/**
 * States of a peer's connection. Each has a PeerStateValue of the same value.
 */
public enum ConnectionStateValue
{
    Disconnected(0),
    Connecting(1),
    Connected(2),
    Disconnecting(3);

    private byte value;

    private ConnectionStateValue(final int val)
    {
        this.value = (byte) val;
    }

    public byte value()
    {
        return value;
    }
}
