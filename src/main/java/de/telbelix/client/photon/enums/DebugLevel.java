package de.telbelix.client.photon.enums;

/**
 * Defines how verbose the diagnostics are.
 */
public enum DebugLevel
{
    /** No messages. */
	OFF(0),
	
	/**
	 * Errors only.
	 */
	ERROR(1),
	
	/** Warnings, Errors. */
	WARNING(2),
	
	/** Informational messages, Warnings and Errors. */
	INFO(3),
	
	/** All messages. */
	ALL(5);
    
    private byte value;
	
	private DebugLevel(final int val)
	{
		// All levels use values from 0 to 5, so narrowing to byte keeps each one unchanged.
		this.value = (byte) val;
	}

    public boolean atLeast(DebugLevel min)
    {
        return this.value >= min.value();
    }

	public byte value()
	{
		return value;
	}
}
