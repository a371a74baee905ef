/*
 * Thin wrappers over android.util.Log that all check one static switch, so setLog(false) silences
 * every SDK log call at every level at once.
 */
package kr.co.fenvalix.doorlock;

import android.util.Log;

/**
 * SDK 로그 출력
 */

public final class L
{
    /**
     * Log tags: S for the SDK, U for real-time log uploads.
     */
    public static final class V
    {
        public static final String S = "DoorLockSdk";
        public static final String U = "RealTimeLog";
    }

    /**
     * On by default and shared by all tags and threads; only setLog changes it.
     */
    private static boolean sLog = true;

    public static void setLog(boolean log)
    {
        sLog = log;
    }

    public static void v(String tag, String message)
    {
        if (sLog) Log.v(tag, message);
    }

    public static void d(String tag, String message)
    {
        if (sLog) Log.d(tag, message);
    }

    public static void e(String tag, String message)
    {
        if (sLog) Log.e(tag, message);
    }
}
