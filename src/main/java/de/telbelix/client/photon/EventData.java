/*
 * Holds one server event as a byte code plus a parameter map keyed by byte. get reads a single
 * parameter, and get and both string methods expect the fields to be set, which the no-argument
 * constructor leaves null.
 */
package de.telbelix.client.photon;

/**
 * Objects of this class are "deserialized events" from the server. All events sent by the server have Code and Parameters.
*/
public class EventData
{
	/** Code of this event.*/
    public Byte Code;
	/** Content of this event.*/
    public TypedHashMap<Byte, Object> Parameters;
	
	public EventData()
	{ }
	
    public EventData(Byte pCode, TypedHashMap<Byte, Object> pParameters)
    {
    	this.Code = pCode;
    	this.Parameters = pParameters;
    }
    
    public String ToString()
    {
        return String.format("Event %s.", Code.toString());
    }

    public String ToStringFull()
    {
        return String.format("Event %s: %s", Code, Parameters.toString());
    }
    
    public Object get(Byte pPos)
    {
    	return this.Parameters.get(pPos);
    }
}
