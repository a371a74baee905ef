package kr.co.fenvalix.sdk;

import android.app.Notification;
import android.content.Context;

/**
 * SDK 시작 시 호출되는 콜백 인터페이스
 */

public interface SdkCallback
{
    /**
     * Stored by SdkStore. start(Notification) installs one that returns a fixed notification, and
     * stop clears it.
     */
    Notification getNotification(Context context);
}
