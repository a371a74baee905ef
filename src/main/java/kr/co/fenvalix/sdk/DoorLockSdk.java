/*
 * Public entry point backed by one process-wide instance. The first initialize call starts the
 * real-time logger, turns SDK logging off and builds the core with the application context. Every
 * public instance method forwards to DoorLockSdkCore and returns its ResultCode value. getInstance
 * and setIntentService call initialize first, so any of them can be the first call.
 */
package kr.co.fenvalix.sdk;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.util.ArrayList;

import kr.co.fenvalix.doorlock.L;

/**
 * SDK 사용을 위해 사용하는 클래스
 */

public class DoorLockSdk
{
    private static DoorLockSdk sDoorLockSdk;

    /**
     * The broadcast action is derived from this package name, and ResultReceiver matches against
     * the same ACTION_RESULT.
     */
    private static final String ACTION_PREFIX = DoorLockSdk.class.getPackage().getName();
    public static final String ACTION_RESULT = ACTION_PREFIX + ".ACTION_RESULT";

    public static int initialize(Context context)
    {
        return initialize(context, null);
    }

    public static int initialize(Context context, SdkCallback callback)
    {
        // Only the first call builds the instance; a later call returns ALREADY_REQUESTED and its
        // callback is not used.
        if (null == sDoorLockSdk)
        {
            RealTimeLogger.INSTANCE.start(context);
            // Passing the application context keeps the caller's possibly short-lived context out
            // of the long-lived instance.
            sDoorLockSdk = new DoorLockSdk(context.getApplicationContext(), callback);
            L.setLog(false);
            return ResultCode.SUCCESS;
        }
        return ResultCode.ALREADY_REQUESTED;
    }

    public static int initialize(Context context, int rssi)
    {
        // Whether initialize was a repeat call does not matter here: the RSSI is applied either
        // way, and only an invalid value (setRssi returning -1) changes the result.
        initialize(context);
        if (-1 == sDoorLockSdk.setRssi(rssi))
        {
            return ResultCode.ERROR_INVALID_RSSI;
        }
        return ResultCode.SUCCESS;
    }

    public static DoorLockSdk getInstance(Context context)
    {
        initialize(context);
        return sDoorLockSdk;
    }

    public static void setIntentService(Context context, Class<? extends IntentService> service)
    {
        initialize(context);
        SdkStore.setService(service);
    }

    private DoorLockSdkCore mDoorLockSdkCore;

    private DoorLockSdk(Context context)
    {
        this(context, null);
    }

    private DoorLockSdk(Context context, SdkCallback callback)
    {
        mDoorLockSdkCore = new DoorLockSdkCore(context, callback);
    }

    int setRssi(int rssi)
    {
        return mDoorLockSdkCore.setRssi(rssi);
    }

    public ArrayList<String> issued()
    {
        return mDoorLockSdkCore.getIssuedIds();
    }

    public int issue(String referenceId, IssueCallback callback)
    {
        return mDoorLockSdkCore.issue(referenceId, callback);
    }

    public int cancel(String issueId)
    {
        return mDoorLockSdkCore.cancel(issueId);
    }

    public int start(PendingIntent contentIntent)
    {
        return mDoorLockSdkCore.start(contentIntent);
    }

    public int start(Notification notification)
    {
        return mDoorLockSdkCore.start(notification);
    }

    public int stop()
    {
        return mDoorLockSdkCore.stop();
    }

    public int setAutoCloseTime(String serialNumber, int autoCloseTime)
    {
        return mDoorLockSdkCore.setAutoCloseTime(serialNumber, autoCloseTime);
    }
    public String getVersion()
    {
        return DoorLockSdkCore.getVersion();
    }
}
