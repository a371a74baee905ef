/*
 * Base for the Robolectric tests. Before each test it starts a ServerStandIn on a free port,
 * points DoorLockApi at it, clears the SDK singleton and turns real-time logging off; after each
 * test it stops the server. Its helpers poll conditions while running the main looper, reach
 * private fields by reflection and issue keys the way an app does.
 */
package kr.co.fenvalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.fenvalix.api.DoorLockApi;
import kr.co.fenvalix.stubs.ServerStandIn;

/**
 * Each test gets a new app process: the SDK's singletons cleared and the server stand-in on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestCase
{
    protected Application context;
    protected ServerStandIn server;

    @Before
    public void startServer() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which getPort reports back.
        server = new ServerStandIn(0);
        System.setProperty(DoorLockApi.SERVER, "http://localhost:" + server.getPort());
        // DoorLockApi read the property when its class first loaded, so it must read it again to
        // pick up this test's port.
        DoorLockApi.initialize();
        newProcess();
        // Logging stays off until something turns it back on, which waitForLogger then detects.
        field(RealTimeLogger.class, "enabled").set(null, false);
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    protected static void newProcess() throws Exception
    {
        // Only DoorLockSdk's singleton is cleared, and stored preferences stay as they would
        // across a restart.
        field(DoorLockSdk.class, "sDoorLockSdk").set(null, null);
    }

    protected static Field field(Class<?> type, String name) throws Exception
    {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Runs the main looper until the condition holds, for ten seconds at most.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (true)
        {
            // Runs what is queued on the main looper, such as broadcasts and callbacks, before
            // each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // Fails once ten seconds pass without the condition holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Waits until RealTimeLogger.start has asked the server and turned logging on.
     */
    protected static void waitForLogger() throws Exception
    {
        Field enabled = field(RealTimeLogger.class, "enabled");
        waitFor(() -> enabled.getBoolean(null));
    }

    /**
     * Asks for a key as an app does and gives the result that reaches its IssueCallback.
     */
    protected int issue(String referenceId) throws Exception
    {
        // -1 means no answer yet, so a callback code of -1 would end in a timeout.
        int[] result = {-1};
        // SUCCESS here only means the request was accepted; the real result comes through the
        // callback.
        assertEquals(ResultCode.SUCCESS, DoorLockSdk.getInstance(context).issue(referenceId, code -> result[0] = code));
        waitFor(() -> result[0] != -1);
        return result[0];
    }

    /**
     * An app's receiver: keeps what reaches it.
     */
    public static class AppReceiver extends ResultReceiver
    {
        /**
         * A thread-safe list, because tests read it in waitFor conditions while broadcasts keep
         * arriving.
         */
        final List<String> results = new CopyOnWriteArrayList<>();

        @Override
        protected void onResult(int resultCode, int statusCode, int batteryStatus, String issueId)
        {
            results.add(resultCode + " " + statusCode + " " + batteryStatus + " " + issueId);
        }

        @Override
        protected void onAutoCloseResult(int second, String issueId)
        {
            results.add("auto " + second + " " + issueId);
        }
    }
}
