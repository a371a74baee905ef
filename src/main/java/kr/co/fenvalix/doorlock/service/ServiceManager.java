/*
 * Starts and stops DoorLockService, with a foreground start on Android O and later and a plain
 * start before that. start records the application context that stop uses later, so stop needs
 * start to have run first in this process.
 */
package kr.co.fenvalix.doorlock.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import kr.co.fenvalix.sdk.DoorLockService;
import kr.co.fenvalix.sdk.SdkStore;

/**
 * 도어락 서비스 시작, 종료
 */

public final class ServiceManager
{
    private static Context sContext;

    /**
     * Starts the door-lock service only while the SDK's start flag is set, so a new initialize
     * after the app's process restarts brings a started service back.
     */
    public static void start(Context context)
    {
        sContext = context.getApplicationContext();
        // The context is recorded even when nothing starts, so stop still has one to use.
        if (!SdkStore.isRunning(context)) return;

        Intent intent = new Intent(context, DoorLockService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            context.startForegroundService(intent);
        }
        else
        {
            context.startService(intent);
        }
    }

    public static void stop()
    {
        sContext.stopService(new Intent(sContext, DoorLockService.class));
    }
}
