package de.telbelix.client.photon;

/** Statistics about the communication.
 * This holds byte counts, counts for different types of operations and more.
 * It's useful for traffic and feature analysis.
 */
public class TrafficStats
{
    /** Size of a package header, counted once per package.*/
    private int packageHeaderSize;

    /** Number of reliable commands.*/
    private int reliableCommandCount;
    /** Number of unreliable commands.*/
    private int unreliableCommandCount;
    /** Number of fragment commands.*/
    private int fragmentCommandCount;
    /** Number of control commands.*/
    private int controlCommandCount;

    /** Total bytes in reliable commands, without package header.*/
    private int reliableCommandBytes;
    /** Total bytes in unreliable commands, without package header.*/
    private int unreliableCommandBytes;
    /** Total bytes in fragment commands, without package header.*/
    private int fragmentCommandBytes;
    /** Total bytes in control commands, without package header.*/
    private int controlCommandBytes;

    /** Number of packages on network level.*/
    private int totalPacketCount;
    /** Number of commands in the packages. */
    private int totalCommandsInPackets; 
    
    /**
     * Added once per counted packet in TotalPacketBytes; the size is not stored per packet.
     */
    public TrafficStats(int packageHeaderSize)
    {
        this.packageHeaderSize = packageHeaderSize;
    }
    
    /**
     * Same effect as addControlCommandBytes plus increaseControlCommandCount together.
     */
    public void CountControlCommand(int commandSize)
    {
        this.controlCommandBytes += commandSize;
        ++this.controlCommandCount;
    }

    /** Used to keep stats on fragmented commands.*/
    public void CountFragmentOpCommand(int commandSize)
    {
        this.fragmentCommandBytes += commandSize;
        ++this.fragmentCommandCount;
    }

    /** Used to keep stats on reliable commands.*/
    public void CountReliableOpCommand(int commandSize)
    {
        this.reliableCommandBytes += commandSize;
        ++this.reliableCommandCount;
    }

    /** Used to keep stats on unreliable commands.*/
    public void CountUnreliableOpCommand(int commandSize)
    {
        this.unreliableCommandBytes += commandSize;
        ++this.unreliableCommandCount;
    }

    /**
     * Named ToString, not toString, so it does not override Object.toString and string
     * concatenation of the object will not use it.
     */
    public String ToString()
    {
        return "TotalPacketBytes: " + this.TotalPacketBytes() + "\nTotalCommandBytes: " + this.TotalCommandBytes()
                + "\nTotalPacketCount: " + this.totalPacketCount + "\nTotalCommandsInPackets: " + this.totalCommandsInPackets;
    }

    /** Includes reliable, unreliable, fragmented and control.*/
    public int TotalCommandBytes()
    {
        // All counters are int and wrap to negative once a sum passes Integer.MAX_VALUE.
        return this.reliableCommandBytes + this.unreliableCommandBytes + this.fragmentCommandBytes + this.controlCommandBytes;
    }

    /** Gets the total count of commands: reliable, unreliable, fragmented and control. */
    public int TotalCommandCount()
    {
        return this.reliableCommandCount + this.unreliableCommandCount + this.fragmentCommandCount + this.controlCommandCount;
    }

    /** Total amount of bytes in all commands and package headers. */
    public int TotalPacketBytes()
    {
        // Example: 1000 command bytes, 10 packets and header size 12 give 1120.
        return this.TotalCommandBytes() + this.totalPacketCount * this.packageHeaderSize;
    }

    /**
     * Adds bytes only; the command count is left unchanged.
     */
    public void addControlCommandBytes(int controlCommandBytes)
    {
        this.controlCommandBytes += controlCommandBytes;
    }

    /**
     * Adds several commands at once, where increaseTotalCommandsInPackets adds one.
     */
    public void addTotalCommandsInPackets(int p)
    {
        this.totalCommandsInPackets += p;
    }

    public int getControlCommandBytes()
    {
        return controlCommandBytes;
    }

    public int getControlCommandCount()
    {
        return controlCommandCount;
    }

    public int getFragmentCommandBytes()
    {
        return fragmentCommandBytes;
    }

    public int getFragmentCommandCount()
    {
        return fragmentCommandCount;
    }

    /** Size of a package header, counted once per package.*/
    public int getPackageHeaderSize()
    {
        return packageHeaderSize;
    }

    public int getReliableCommandBytes()
    {
        return reliableCommandBytes;
    }

    public int getReliableCommandCount()
    {
        return reliableCommandCount;
    }

    public int getTotalCommandsInPackets()
    {
        return totalCommandsInPackets;
    }

    /** Number of packages on network level.*/
    public int getTotalPacketCount()
    {
        return totalPacketCount;
    }

    public int getUnreliableCommandBytes()
    {
        return unreliableCommandBytes;
    }

    public int getUnreliableCommandCount()
    {
        return unreliableCommandCount;
    }

    public void increaseControlCommandCount()
    {
        controlCommandCount++;
    }

    public void increaseTotalCommandsInPackets()
    {
        totalCommandsInPackets++;
    }

    public void increaseTotalPacketCount()
    {
        totalPacketCount++;
    }

    /**
     * Setters overwrite instead of adding; passing 0 resets a counter.
     */
    public void setControlCommandBytes(int controlCommandBytes)
    {
        this.controlCommandBytes = controlCommandBytes;
    }

    public void setControlCommandCount(int controlCommandCount)
    {
        this.controlCommandCount = controlCommandCount;
    }

    public void setFragmentCommandBytes(int fragmentCommandBytes)
    {
        this.fragmentCommandBytes = fragmentCommandBytes;
    }

    public void setFragmentCommandCount(int fragmentCommandCount)
    {
        this.fragmentCommandCount = fragmentCommandCount;
    }

    /**
     * Also changes TotalPacketBytes for packets already counted, because the size is multiplied at
     * read time.
     */
    public void setPackageHeaderSize(int packageHeaderSize)
    {
        this.packageHeaderSize = packageHeaderSize;
    }

    public void setReliableCommandBytes(int reliableCommandBytes)
    {
        this.reliableCommandBytes = reliableCommandBytes;
    }

    public void setReliableCommandCount(int reliableCommandCount)
    {
        this.reliableCommandCount = reliableCommandCount;
    }

    public void setTotalCommandsInPackets(int totalCommandsInPackets)
    {
        this.totalCommandsInPackets = totalCommandsInPackets;
    }

    public void setTotalPacketCount(int totalPacketCount)
    {
        this.totalPacketCount = totalPacketCount;
    }

    public void setUnreliableCommandBytes(int unreliableCommandBytes)
    {
        this.unreliableCommandBytes = unreliableCommandBytes;
    }

    public void setUnreliableCommandCount(int unreliableCommandCount)
    {
        this.unreliableCommandCount = unreliableCommandCount;
    }

}
