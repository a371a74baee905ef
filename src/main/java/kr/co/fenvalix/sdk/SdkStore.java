/*
 * Keeps the SDK's state in its own private preferences: the Codes object (issues, their codes and
 * the start flag) as one Gson JSON string, and the RSSI threshold as an int. The notification
 * callback and the IntentService class live only in static fields. Every change reads Codes fresh,
 * edits it and writes the whole object back.
 */
package kr.co.fenvalix.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * SDK 저장 정보
 * Codes 와 RSSI 는 앱의 SharedPreferences 에, 알림 콜백과 IntentService 는 메모리에 보관
 */

public final class SdkStore
{
    private static final String CODES = "codes";
    private static final String RSSI = "rssi";
    /**
     * Used while no RSSI is stored: the lowest one that setRssi takes.
     */
    private static final int MIN_RSSI = -100;

    private static SdkCallback sNotificationCallback;
    /**
     * Held only in memory, so it is unset in a new process until setService runs again.
     */
    private static Class<? extends IntentService> sService;

    static void initialize(Context context, SdkCallback callback)
    {
        // Replaces any earlier callback, null included.
        sNotificationCallback = callback;
    }

    static void setService(Class<? extends IntentService> service)
    {
        sService = service;
    }

    static Class<? extends IntentService> getService()
    {
        return sService;
    }

    static void setNotificationCallback(SdkCallback callback)
    {
        sNotificationCallback = callback;
    }

    static SdkCallback getNotificationCallback()
    {
        return sNotificationCallback;
    }

    /**
     * Takes an RSSI in dBm from -100 to 0. Anything else is not stored and gives -1.
     */
    static int setRssi(Context context, int rssi)
    {
        // For example, -60 is stored and gives SUCCESS, while 20 or -101 leaves the stored value
        // as it was.
        if (rssi < MIN_RSSI || rssi > 0) return -1;

        getPreferences(context).edit().putInt(RSSI, rssi).apply();
        return ResultCode.SUCCESS;
    }

    static int getRssi(Context context)
    {
        return getPreferences(context).getInt(RSSI, MIN_RSSI);
    }

    static ArrayList<String> getIssuedIds(Context context)
    {
        return getCodes(context).getReferenceIds();
    }

    public static boolean isRunning(Context context)
    {
        // The start flag lives inside Codes, so it survives process restarts together with the
        // issues.
        return getCodes(context).isStart();
    }

    static void setStarted(Context context, boolean started)
    {
        Codes codes = getCodes(context);
        codes.setStart(started);
        setCodes(context, codes);
    }

    static void addIssue(Context context, Issue issue)
    {
        Codes codes = getCodes(context);
        codes.addIssue(issue);
        setCodes(context, codes);
    }

    static int cancel(Context context, String referenceId)
    {
        Codes codes = getCodes(context);
        // An unknown reference id writes nothing.
        if (!codes.removeIssue(referenceId)) return ResultCode.ERROR_ISSUE;

        setCodes(context, codes);
        return ResultCode.SUCCESS;
    }

    /**
     * Every code of the issue that holds the serial gets the seconds.
     */
    static int setAutoCloseTime(Context context, String serialNumber, int autoCloseTime)
    {
        Codes codes = getCodes(context);
        // Goes from serial to reference id to issue; a serial that is in no issue gives a null
        // issue and ERROR_DOOR_LOCK, and nothing is written.
        Issue issue = codes.getIssue(codes.getReferenceId(serialNumber));
        if (null == issue) return ResultCode.ERROR_DOOR_LOCK;

        issue.setAutoCloseTime(autoCloseTime);
        setCodes(context, codes);
        return ResultCode.SUCCESS;
    }

    static String getIssueId(Context context, String serialNumber)
    {
        return getCodes(context).getReferenceId(serialNumber);
    }

    static Codes getCodes(Context context)
    {
        // Nothing stored parses to null, which becomes an empty Codes. The shared Gson keeps only
        // @Expose fields and writes dates as UTC text.
        Codes codes = ApiClient.getGson().fromJson(getPreferences(context).getString(CODES, null), Codes.class);
        return null == codes ? new Codes() : codes;
    }

    private static void setCodes(Context context, Codes codes)
    {
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new text for the next getCodes.
        getPreferences(context).edit().putString(CODES, ApiClient.getGson().toJson(codes)).apply();
    }

    private static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences(SdkStore.class.getName(), Context.MODE_PRIVATE);
    }
}
