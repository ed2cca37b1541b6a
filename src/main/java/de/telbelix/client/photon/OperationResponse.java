/*
 * A plain holder filled field by field. get reads one parameter by its byte key, and ToStringFull
 * formats every field for logging.
 */
package de.telbelix.client.photon;

/**
 * The server's "deserialized response" to an operation: its code, a return code (0 is success),
 * an optional debug message and the returned parameters.
 */
public class OperationResponse
{
    public byte OperationCode;
    public short ReturnCode;
    public String DebugMessage;
    public TypedHashMap<Byte, Object> Parameters;

    public Object get(byte key)
    {
        // Parameters has to be set before get is called.
        return this.Parameters.get(key);
    }

    public String ToStringFull()
    {
        return String.format("OperationResponse %d: ReturnCode: %d (%s). Parameters: %s", OperationCode, ReturnCode, DebugMessage, Parameters);
    }
}
