/*
 * One constant, DoNotCache, whose value method returns the byte 0 given to its constructor.
 */
package de.telbelix.client.photon.enums;

/**
 * How the server caches a raised event; DoNotCache is the default and is not sent.
 */
public enum EventCaching
{
    DoNotCache(0);

    private byte value;

    private EventCaching(final int val)
    {
        this.value = (byte) val;
    }

    public byte value()
    {
        return value;
    }
}
