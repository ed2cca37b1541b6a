/*
 * One constant, Others, whose value method returns the byte 0 given to its constructor.
 */
package de.telbelix.client.photon.enums;

/**
 * Who receives a raised event; Others is the default and is not sent.
 */
public enum ReceiverGroup
{
    Others(0);

    private byte value;

    private ReceiverGroup(final int val)
    {
        this.value = (byte) val;
    }

    public byte value()
    {
        return value;
    }
}
