/*
 * Integer result codes shared by SDK calls, callbacks and ResultReceiver, grouped by range: 0 to
 * 13 for call outcomes, the 20s for door status, the 90s for progress and 99 for a general error.
 */
package kr.co.fenvalix.sdk;

/**
 * Issue, Open, Close 호출 시 리턴 코드 정보
 */

public class ResultCode
{
    public static final int SUCCESS                 = 0;
    public static final int ALREADY_REQUESTED       = 1;
    public static final int NOT_REQUESTED           = 2;
    public static final int ERROR_DOOR_LOCK         = 3;
    public static final int ERROR_BLUETOOTH         = 4;
    public static final int ERROR_SERVER            = 5;
    public static final int ERROR_ISSUE             = 6;
    public static final int ERROR_EXIST_ISSUE       = 7;
    public static final int ERROR_EXIST_DOOR_LOCK   = 8;
    public static final int ERROR_AUTO_CLOSE_VALUE  = 9;
    public static final int ERROR_SERVICE_RUNNING   = 10;
    public static final int ERROR_CARD_TOKEN        = 11;
    public static final int ERROR_PERMISSION        = 12;
    public static final int ERROR_INVALID_RSSI      = 13;

    /**
     * ResultReceiver sends these status values alongside a result code: open after a successful
     * open, close after a successful close, and error otherwise.
     */
    public static final int STATUS_OPEN             = 20;
    public static final int STATUS_CLOSE            = 21;
    public static final int STATUS_ERROR            = 29;

    public static final int PROGRESS                = 90;
    public static final int PROGRESS_SCAN           = 91;
    public static final int PROGRESS_CONNECT        = 92;
    public static final int PROGRESS_DISCONNECT     = 93;
    public static final int PROGRESS_DOWNLOAD       = 94;

    /**
     * ResultReceiver falls back to this for any control result code it does not map.
     */
    public static final int GENERAL_ERROR           = 99;
}
