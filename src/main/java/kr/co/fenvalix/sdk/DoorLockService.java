/*
 * Runs one background worker for as long as the SDK's start flag stays set. Each pass scans for
 * locks, sends each newly seen lock that is strong enough its matching codes, and reports every
 * result. onStartCommand starts the worker once and onDestroy interrupts it. SdkStore supplies the
 * codes, the RSSI threshold, the notification and the IntentService.
 */
package kr.co.fenvalix.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashSet;
import java.util.Set;

import kr.co.fenvalix.doorlock.entity.ActionResult;
import kr.co.fenvalix.doorlock.entity.ControlResult;
import kr.co.fenvalix.stubs.DoorLockStandIn;

/**
 * 도어락 서비스
 * While the SDK is started, hands each stored code to its door lock in range and sends the results to
 * the app as ACTION_RESULT intents.
 */

public class DoorLockService extends Service
{
    private static final long SCAN_PERIOD = 1000;

    /**
     * Set on the first start command and never replaced, so repeated start commands reuse the one
     * worker.
     */
    private Thread worker;

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        SdkCallback callback = SdkStore.getNotificationCallback();
        // With no callback set, the service is not put in the foreground.
        if (null != callback) startForeground(1, callback.getNotification(this));

        if (null == worker)
        {
            worker = new Thread(this::work, "DoorLockService");
            worker.start();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        if (null != worker) worker.interrupt();
        super.onDestroy();
    }

    /**
     * A lock is sent its code once while it stays in range, at or above the stored RSSI. The work
     * ends, and the service with it, once the SDK's start flag is cleared.
     */
    private void work()
    {
        DoorLockStandIn doorLocks = new DoorLockStandIn();
        Set<String> inRange = new HashSet<>();
        try
        {
            while (SdkStore.isRunning(this))
            {
                // The codes and the threshold are read again on every pass, so changes take effect
                // at the next scan.
                Codes codes = SdkStore.getCodes(this);
                int rssi = SdkStore.getRssi(this);
                Set<String> found = new HashSet<>();
                for (ActionResult lock : doorLocks.scan())
                {
                    String serial = lock.getSerial();
                    // Skips a lock that is weaker than the threshold, repeats a serial already
                    // seen in this scan, or was already in range on the last pass. A weak reading
                    // is never added to found, so with a threshold of -60 a lock read at -72 drops
                    // out and gets its code again once it reads -60 or better.
                    if (lock.getRssi() < rssi || !found.add(serial) || inRange.contains(serial)) continue;

                    Issue issue = codes.getIssue(codes.getReferenceId(serial));
                    // A serial with no issue still stays in found, so it is skipped on later
                    // passes while it remains in range.
                    if (null == issue) continue;
                    for (Code code : issue.getCodes())
                    {
                        if (code.getDoorLock().equalsIgnoreCase(serial)) control(doorLocks, serial, code, issue.getReferenceId());
                    }
                }
                inRange = found;
                Thread.sleep(SCAN_PERIOD);
            }
        }
        catch (InterruptedException e)
        {
            // Interrupted by onDestroy, so it returns without calling stopSelf, because the
            // service is already ending.
            return;
        }
        // Reached once the start flag is cleared, which ends the service from inside.
        stopSelf();
    }

    private void control(DoorLockStandIn doorLocks, String serial, Code code, String issueId)
    {
        ControlResult result = doorLocks.control(serial, code.getCode(), code.getAutoCloseTime());
        send(new Intent().putExtra("Extra_Result", result));
        RealTimeLogger.addLog(result, issueId);

        // A positive auto-close time also sends an auto-close intent with the seconds and the
        // issue id; the default of -1 never does.
        if (300 == result.getResult() && code.getAutoCloseTime() > 0)
        {
            send(new Intent().putExtra("Extra_Auto_Close", true)
                    .putExtra("Extra_Data", code.getAutoCloseTime())
                    .putExtra("Extra_Id", issueId));
        }
    }

    /**
     * Broadcasts within the app's package, and starts the IntentService that setIntentService named.
     */
    private void send(Intent intent)
    {
        // The action is set first, so both the broadcast copy and the IntentService intent carry
        // ACTION_RESULT.
        intent.setAction(DoorLockSdk.ACTION_RESULT);
        sendBroadcast(new Intent(intent).setPackage(getPackageName()));
        if (null != SdkStore.getService()) startService(intent.setClass(this, SdkStore.getService()));
    }
}
