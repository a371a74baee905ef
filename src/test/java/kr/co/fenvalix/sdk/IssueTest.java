/*
 * Checks key issues against the ServerStandIn: what is stored from its answer, how duplicate,
 * unknown and unreachable requests fail, and how RealTimeLogger batches its uploads.
 */
package kr.co.fenvalix.sdk;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;

import java.util.Collections;

import org.junit.Test;

import kr.co.fenvalix.doorlock.entity.ControlResult;

public class IssueTest extends SdkTestCase
{
    @Test
    public void issueStoresTheServersKey() throws Exception
    {
        // The reference id is stored without the trailing newline, as the next line checks.
        assertEquals(ResultCode.SUCCESS, issue("R1\n"));
        assertEquals(Collections.singletonList("R1"), DoorLockSdk.getInstance(context).issued());
        Issue issue = SdkStore.getCodes(context).getIssue("R1");
        assertEquals("2026-12-16T06:00:00.000Z", DateSerializer.toIsoDate(issue.getCheckIn()));
        assertEquals("2026-12-18T02:00:00.000Z", DateSerializer.toIsoDate(issue.getCheckOut()));
        // No auto-close time was set, so the code shows the -1 default.
        assertEquals("Code {id = D101, DoorLock = FX-0101, Code = 4821, AutoCloseTime = -1}", issue.getCodes().get(0).toString());
    }

    @Test
    public void issueErrors() throws Exception
    {
        issue("R1");
        assertEquals(ResultCode.ERROR_EXIST_ISSUE, issue("R1"));
        assertEquals(ResultCode.ERROR_SERVER, issue("R9"));
        server.stop();
        // With the server down, request returns the default ApiResponse, which also gives
        // ERROR_SERVER.
        assertEquals(ResultCode.ERROR_SERVER, issue("R2"));
        // The failed issues leave the stored ids unchanged.
        assertEquals(Collections.singletonList("R1"), DoorLockSdk.getInstance(context).issued());
    }

    @Test
    public void realTimeLogs() throws Exception
    {
        RealTimeLogger.start(context);
        // SdkTestCase turned logging off, so this waits for the switch request to turn it back on.
        waitForLogger();
        RealTimeLogger.addLog(result(300), "T1");
        waitFor(() -> server.getLogs().size() == 1);
        JsonObject log = server.getLogs().get(0);
        // realTime is 0, so log_type is the result code itself.
        assertEquals(300, log.get("log_type").getAsInt());
        assertEquals("T1", log.get("log_data1").getAsString());
        assertEquals("FX-0101", log.get("dl_name").getAsString());
        int index = log.get("log_index").getAsInt();

        // Twenty more logs stay queued, and after 300 ms the server still has only the first.
        for (int i = 0; i < 20; i++) RealTimeLogger.addLog(result(351), "T2");
        Thread.sleep(300);
        assertEquals(1, server.getLogs().size());
        RealTimeLogger.addLog(result(351), "T2");
        // The twenty-first queued log sends all of them. log_index rises by one per log, so entry
        // 21 holds index + 21.
        waitFor(() -> server.getLogs().size() == 22);
        assertEquals(index + 21, server.getLogs().get(21).get("log_index").getAsInt());
    }

    private static ControlResult result(int result)
    {
        return new ControlResult(result, "FX-0101", 87, "2.1.4", 1, null, null, 0, null);
    }
}
