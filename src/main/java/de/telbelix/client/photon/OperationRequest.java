package de.telbelix.client.photon;

/** Container for operations / method calls on the server. Has a code and parameters for the operation. */
public class OperationRequest
{
    /** Code for this operation. Which operation will be called on the server depends on this code and the context (application). */
    public byte OperationCode;

    /** Parameters (arguments) for the operation-call. */
    public TypedHashMap<Byte, Object> Parameters;

    /**
     * Leaves OperationCode at 0 and Parameters null. Both fields are public and can be set
     * afterwards.
     */
    public OperationRequest()
    {
    }

    public OperationRequest(byte operationCode, TypedHashMap<Byte, Object> parameters)
    {
        OperationCode = operationCode;
        Parameters = parameters;
    }
}
