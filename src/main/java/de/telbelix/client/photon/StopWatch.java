/*
 * A startedAt of -1 means stopped, and elapsed holds the total of all finished runs.
 */
package de.telbelix.client.photon;

/**
 * Adds up the milliseconds that pass while it runs; start after stop resumes.
 */
class StopWatch
{
    private long elapsed;
    private long startedAt = -1;

    void start()
    {
        // Calling start while running does nothing, so the run keeps its first start time.
        if (startedAt < 0)
        {
            startedAt = TimeUtilities.GetCurrentMilliseconds();
        }
    }

    void stop()
    {
        if (startedAt >= 0)
        {
            elapsed += TimeUtilities.GetCurrentMilliseconds() - startedAt;
            startedAt = -1;
        }
    }

    long getElapsedTime()
    {
        // While running, the current run is added: with elapsed at 500 and a start 200 ms ago, the
        // result is 700.
        return startedAt < 0 ? elapsed : elapsed + TimeUtilities.GetCurrentMilliseconds() - startedAt;
    }
}
