/*
 * Subtracts the nanoTime taken at class load and truncates to whole milliseconds, so 1,999,999 ns
 * gives 1.
 */
package de.telbelix.client.photon;

/**
 * A monotonic millisecond clock counted from class load, small enough for int.
 */
class TimeUtilities
{
    private static final long base = System.nanoTime();

    static long GetCurrentMilliseconds()
    {
        return (System.nanoTime() - base) / 1000000;
    }
}
