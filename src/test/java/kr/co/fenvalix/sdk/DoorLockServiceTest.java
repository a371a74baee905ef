/*
 * Runs DoorLockService under Robolectric against DoorLockStandIn locks and the ServerStandIn. Each
 * test issues a key, starts the SDK and builds the service from the start intent the SDK queued.
 * It then waits on the app's receiver, its IntentService or the server's logs. After each test the
 * worker is interrupted and joined, so no thread from one test runs on into the next.
 */
package kr.co.fenvalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import kr.co.fenvalix.doorlock.entity.ControlResult;

public class DoorLockServiceTest extends SdkTestCase
{
    /**
     * One shared notification object, so tests can check by identity that the service shows it.
     */
    private final Notification notification = new Notification();
    private final AppReceiver receiver = new AppReceiver();
    private DoorLockSdk sdk;
    private ServiceController<DoorLockService> service;

    /**
     * Registered with setIntentService so that results also start it; its empty body is enough,
     * because tests only read the start intents Robolectric records.
     */
    public static class AppIntentService extends IntentService
    {
        public AppIntentService()
        {
            super("AppIntentService");
        }

        @Override
        protected void onHandleIntent(Intent intent)
        {
        }
    }

    @Before
    public void initialize() throws Exception
    {
        // With a threshold of -60, locks reported weaker than that are skipped.
        DoorLockSdk.initialize(context, -60);
        DoorLockSdk.setIntentService(context, AppIntentService.class);
        // Not exported is enough, because the service broadcasts only within the app's package.
        context.registerReceiver(receiver, new IntentFilter(DoorLockSdk.ACTION_RESULT), Context.RECEIVER_NOT_EXPORTED);
        sdk = DoorLockSdk.getInstance(context);
        // Lets the logger's switch request finish before any test counts the server's logs.
        waitForLogger();
    }

    /**
     * Ends the service and waits for its work, so nothing of it reaches the next test.
     */
    @After
    public void destroyService() throws Exception
    {
        if (null == service) return;
        // Read before destroy, because onDestroy only interrupts the thread and the test must
        // still join it.
        Thread worker = (Thread) field(DoorLockService.class, "worker").get(service.get());
        service.destroy();
        worker.join();
    }

    /**
     * Runs the service that the SDK asked Android to start.
     */
    private DoorLockService runService()
    {
        // Takes the intent off Robolectric's queue of started services, so the next call sees the
        // one after it.
        Intent intent = shadowOf(context).getNextStartedService();
        assertEquals(DoorLockService.class.getName(), intent.getComponent().getClassName());
        // startCommand runs onStartCommand, which shows the notification and starts the worker.
        service = Robolectric.buildService(DoorLockService.class, intent).create().startCommand(0, 1);
        return service.get();
    }

    @Test
    public void startRunsInTheForeground() throws Exception
    {
        // With no issued key, start is refused.
        assertEquals(ResultCode.ERROR_ISSUE, sdk.start(notification));
        issue("R1");
        assertEquals(ResultCode.SUCCESS, sdk.start(notification));
        assertSame(notification, shadowOf(runService()).getLastForegroundNotification());

        // After the app's process restarts, the callback given to initialize supplies the notification.
        waitFor(() -> server.getLogs().size() == 1);
        // The first service is destroyed and its queued start dropped, so runService below finds
        // the start that the new initialize queues.
        service.destroy();
        shadowOf(context).clearStartedServices();
        newProcess();
        Notification appNotification = new Notification();
        // The start flag is still stored, so initialize alone starts the service again, and its
        // callback supplies the notification.
        DoorLockSdk.initialize(context, c -> appNotification);
        assertSame(appNotification, shadowOf(runService()).getLastForegroundNotification());
    }

    @Test
    public void startWithContentIntent() throws Exception
    {
        issue("R1");
        PendingIntent content = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        assertEquals(ResultCode.SUCCESS, sdk.start(content));
        Notification shown = shadowOf(runService()).getLastForegroundNotification();
        // Given a PendingIntent, the SDK builds the notification itself on a channel named
        // Service.
        assertEquals("Service", shown.getChannelId());
        assertSame(content, shown.contentIntent);
    }

    @Test
    public void lockInRangeOpensOnce() throws Exception
    {
        issue("R1");
        sdk.start(notification);
        runService();
        // Waits for both the uploaded log and the queued IntentService start.
        waitFor(() -> server.getLogs().size() == 1 && null != shadowOf(context).peekNextStartedService());
        assertEquals("R1", server.getLogs().get(0).get("log_data1").getAsString());
        Intent toApp = shadowOf(context).getNextStartedService();
        assertEquals(AppIntentService.class.getName(), toApp.getComponent().getClassName());
        assertEquals(300, toApp.<ControlResult>getParcelableExtra("Extra_Result").getResult());

        // Longer than one 1000 ms scan period, so a lock the worker did not remember would be
        // controlled a second time; exactly one result must arrive.
        Thread.sleep(1500);
        waitFor(() -> !receiver.results.isEmpty());
        assertEquals(Collections.singletonList("0 20 87 R1"), receiver.results);
    }

    @Test
    public void wrongCodeAndWeakSignal() throws Exception
    {
        issue("R2");
        sdk.start(notification);
        runService();
        waitFor(() -> server.getLogs().size() == 1);
        // Gives any further result time to arrive before the entries are counted.
        Thread.sleep(200);
        waitFor(() -> !receiver.results.isEmpty());
        // A single entry, because locks below the -60 threshold never get a code.
        assertEquals(Collections.singletonList("12 29 64 R2"), receiver.results);
    }

    @Test
    public void autoClose() throws Exception
    {
        issue("R1");
        // Set before start, because it is refused while started.
        assertEquals(ResultCode.SUCCESS, sdk.setAutoCloseTime("FX-0101", 5));
        sdk.start(notification);
        runService();
        waitFor(() -> receiver.results.size() == 2);
        // The result is followed by the auto-close intent, which DoorLockService sends when the
        // result is 300 and the time is positive.
        assertEquals(Arrays.asList("0 20 87 R1", "auto 5 R1"), receiver.results);
    }

    @Test
    public void refusedWhileStarted() throws Exception
    {
        issue("R1");
        sdk.start(notification);
        // The callback fails the test if it is ever called, so a refused issue must never answer.
        assertEquals(ResultCode.ERROR_SERVICE_RUNNING, sdk.issue("R2", result -> fail()));
        assertEquals(ResultCode.ERROR_SERVICE_RUNNING, sdk.setAutoCloseTime("FX-0101", 5));
    }

    @Test
    public void stop() throws Exception
    {
        issue("R1");
        sdk.start(notification);
        DoorLockService running = runService();
        assertEquals(ResultCode.SUCCESS, sdk.stop());
        // Robolectric only records the stop request and does not destroy the service, so the
        // worker's own exit is checked next.
        assertEquals(DoorLockService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        // The worker sees the cleared start flag and calls stopSelf.
        waitFor(() -> shadowOf(running).isStoppedBySelf());
        // A second stop finds nothing started.
        assertEquals(ResultCode.NOT_REQUESTED, sdk.stop());
    }
}
