package com.obnotra.wifibooster.util;

public class TimeUtil
{
    /**
     * Sleeps the calling thread; an interrupt, such as AsyncTask.cancel(true), ends the wait early
     * and stays set on the thread.
     */
    public static void waitForTime(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            // Catching the exception clears the flag, so it is set again for the caller to check.
            Thread.currentThread().interrupt();
        }
    }
}
