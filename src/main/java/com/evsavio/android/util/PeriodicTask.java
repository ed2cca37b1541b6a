/*
 * One test for whether a periodic task is due, in whatever time unit the caller uses.
 */
package com.evsavio.android.util;

public class PeriodicTask {

    /**
     * True when the task has never run (<code>last</code> is null) or its interval has passed
     * since it last ran.
     */
    public static boolean timeHasElapsed( long now, Long last, long interval )
    {
        // Example: now 1000, last 900 and interval 100 gives true; interval 150 gives false.
        return last == null || now - last >= interval;
    }
}
