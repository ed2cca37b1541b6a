package de.telbelix.client.photon;

/** Statistics about the communication as seen from the game logic level.
 * Also contains time measurements of callbacks and of the deltas between dispatch and send calls.
 */
public class TrafficStatsGameLevel
{
    /** Total bytes of outgoing operations.*/
    private int operationByteCount = 0;
    /** Number of outgoing operations.*/
    private int operationCount = 0;
    /** Total bytes of operation results.*/
    private int resultByteCount = 0;
    /** Number of operation results.*/
    private int resultCount = 0;
    /** Total bytes of events.*/
    private int eventByteCount = 0;
    /** Number of events.*/
    private int eventCount = 0;
    /** Longest time of an operation response callback.*/
    private int longestOpResponseCallback = 0;
    /** Operation code of the longest operation response callback.*/
    private int longestOpResponseCallbackOpCode = 0;

    /**
     * Milliseconds, stored together with the event code in longestEventCallbackCode.
     */
    private int longestEventCallback = 0;
    private int longestEventCallbackCode = 0;
    private int longestDeltaBetweenDispatching = 0;

    private int dispatchCalls = 0;
    /**
     * A value of 0 means there was no earlier dispatch call, so the first call records no delta.
     */
    private int timeOfLastDispatchCall;

    private double longestDeltaBetweenSending = 0;
    private int sendOutgoingCommandsCalls = 0;
    /**
     * Starts at construction, so the first SendOutgoingCommandsCalled measures from creation,
     * unlike the dispatch delta.
     */
    private double timeOfLastSendCall = TimeUtilities.GetCurrentMilliseconds();

    private void setDispatchCalls(int value)
    {
        this.dispatchCalls = value;
    }

    private void setEventByteCount(int value)
    {
        this.eventByteCount = value;
    }

    private void setEventCount(int value)
    {
        this.eventCount = value;
    }

    private void setLongestDeltaBetweenDispatching(int value)
    {
        this.longestDeltaBetweenDispatching = value;
    }

    private void setLongestEventCallback(int value)
    {
        this.longestEventCallback = value;
    }

    private void setLongestEventCallbackCode(int value)
    {
        this.longestEventCallbackCode = value;
    }

    private void setLongestOpResponseCallback(int value)
    {
        this.longestOpResponseCallback = value;
    }

    private void setLongestOpResponseCallbackOpCode(int value)
    {
        this.longestOpResponseCallbackOpCode = value;
    }

    private void setOperationByteCount(int value)
    {
        this.operationByteCount = value;
    }

    private void setOperationCount(int value)
    {
        this.operationCount = value;
    }

    private void setResultByteCount(int value)
    {
        this.resultByteCount = value;
    }

    private void setResultCount(int value)
    {
        this.resultCount = value;
    }

    private void setSendOutgoingCommandsCalls(int value)
    {
        this.sendOutgoingCommandsCalls = value;
    }

    public void CountEvent(int eventBytes)
    {
        this.eventByteCount += eventBytes;
        this.eventCount++;
    }

    public void CountOperation(int operationBytes)
    {
        this.operationByteCount += operationBytes;
        this.operationCount++;
    }

    public void CountResult(int resultBytes)
    {
        this.resultByteCount += resultBytes;
        this.resultCount++;
    }

    /** This calculates the maximum time between consecutive calls of DispatchIncomingCommands().
     * This is also available as string from ToStringVitalStats().
     *
     */
    public void DispatchIncomingCommandsCalled()
    {
        if (this.timeOfLastDispatchCall != 0)
        {
            int delta = (int) TimeUtilities.GetCurrentMilliseconds() - this.timeOfLastDispatchCall;
            if (delta > this.longestDeltaBetweenDispatching)
            {
                this.longestDeltaBetweenDispatching = delta;
            }
        }
        // Counted even on the first call, which records no delta.
        this.dispatchCalls++;
        this.timeOfLastDispatchCall = (int) TimeUtilities.GetCurrentMilliseconds();
    }

    /** This calculates the maximum time between consecutive calls of SendOutgoingCommands().
     * This is also available as string from ToStringVitalStats().
     *
     */
    public void SendOutgoingCommandsCalled()
    {
        // On the first call this is the time since construction.
        double delta = TimeUtilities.GetCurrentMilliseconds() - this.timeOfLastSendCall;
        if (delta > this.longestDeltaBetweenSending)
        {
            this.longestDeltaBetweenSending = delta;
        }
        this.sendOutgoingCommandsCalls++;
        this.timeOfLastSendCall = TimeUtilities.GetCurrentMilliseconds();
    }

    /** This tracks the maximum time of execution of an (any) EventCallback
     * and the code of that event. */
    public void TimeForEventCallback(byte eventCode, int ms)
    {
        // Strictly greater, so on a tie the earlier event code is kept.
        if (ms > this.longestEventCallback)
        {
            this.longestEventCallback = ms;
            // The byte is sign-extended, so codes above 127 are stored negative, for example
            // (byte)0xC8 becomes -56.
            this.longestEventCallbackCode = eventCode;
        }
    }

    /** This tracks the maximum time of execution of an (any) OperationResponse callback
     * and the operationCode of that response. */
    public void TimeForResponseCallback(byte operationCode, int ms)
    {
        if (ms > this.longestOpResponseCallback)
        {
            this.longestOpResponseCallback = ms;
            // Operation codes above 127 are stored negative here as well.
            this.longestOpResponseCallbackOpCode = operationCode;
        }
    }

    /**
     * Named ToString, not toString, so Object.toString is not overridden.
     */
    public String ToString()
    {
        return "OperationByteCount: " + this.operationByteCount + " ResultByteCount: " + this.resultByteCount
                + " EventByteCount: " + this.eventByteCount;
    }

    /** Logs some of the most valuable stats to a string.
     *
     * */
    public String ToStringVitalStats()
    {
        // Callback entries read as time=code followed by "ms", for example "OnEv: 12=3ms" means 12
        // ms for event code 3.
        return "Longest delta between Send: " + this.longestDeltaBetweenSending + "ms Dispatch: "
                + this.longestDeltaBetweenDispatching + "ms.\nLongest callback OnEv: " + this.longestEventCallback
                + "=" + this.longestEventCallbackCode
                + "ms OnResp: " + this.longestOpResponseCallback + "=" + this.longestOpResponseCallbackOpCode
                + "ms.\nCalls of Send: " + this.sendOutgoingCommandsCalls + " Dispatch: " + this.dispatchCalls + ".";
    }

    public int TotalIncomingByteCount()
    {
        // Results plus events; outgoing operations are excluded.
        return this.resultByteCount + this.eventByteCount;
    }

    public int TotalIncomingMessageCount()
    {
        return this.resultCount + this.eventCount;
    }

    public int TotalMessageCount()
    {
        // Operations, results and events, counted as messages rather than bytes.
        return this.operationCount + this.resultCount + this.eventCount;
    }

    public int TotalOutgoingByteCount()
    {
        return this.operationByteCount;
    }

    public int TotalOutgoingMessageCount()
    {
        return this.operationCount;
    }

    public int getDispatchCalls()
    {
        return dispatchCalls;
    }

    /** Total bytes of events.*/
    public int getEventByteCount()
    {
        return eventByteCount;
    }

    /** Number of events.*/
    public int getEventCount()
    {
        return eventCount;
    }

    /** Needs calls of DispatchIncomingCommands to be measured.*/
    public int getLongestDeltaBetweenDispatching()
    {
        return longestDeltaBetweenDispatching;
    }

    /** Needs calls of SendOutgoingCommands to be measured.*/
    public double getLongestDeltaBetweenSending()
    {
        return longestDeltaBetweenSending;
    }

    public int getLongestEventCallback()
    {
        return longestEventCallback;
    }

    public int getLongestEventCallbackCode()
    {
        return longestEventCallbackCode;
    }

    public int getLongestOpResponseCallback()
    {
        return longestOpResponseCallback;
    }

    public int getLongestOpResponseCallbackOpCode()
    {
        return longestOpResponseCallbackOpCode;
    }

    /** Total bytes of outgoing operations.*/
    public int getOperationByteCount()
    {
        return operationByteCount;
    }

    /** Number of outgoing operations.*/
    public int getOperationCount()
    {
        return operationCount;
    }

    /** Total bytes of operation results.*/
    public int getResultByteCount()
    {
        return resultByteCount;
    }

    /** Number of operation results.*/
    public int getResultCount()
    {
        return resultCount;
    }

    /** Number of calls of SendOutgoingCommands().*/
    public int getSendOutgoingCommandsCalls()
    {
        return sendOutgoingCommandsCalls;
    }

    /** Total bytes of operations, results and events.*/
    public int getTotalByteCount()
    {
        return operationByteCount + resultByteCount + eventByteCount;
    }

    public void setLongestDeltaBetweenSending(double value)
    {
        if (value > this.longestDeltaBetweenDispatching)
        {
            this.longestDeltaBetweenSending = value;
        }
    }

}
