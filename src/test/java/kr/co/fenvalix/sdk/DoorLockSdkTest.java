/*
 * Checks DoorLockSdk's entry points against what SdkStore keeps. It covers single initialization,
 * the RSSI range, issued ids that survive a process restart, the cancel and auto-close rules, the
 * version text, UTC dates that ignore the locale, and how ResultReceiver turns a lock's result
 * into its callback. Keys are issued through SdkTestCase.issue against the ServerStandIn.
 */
package kr.co.fenvalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

import kr.co.fenvalix.doorlock.entity.ControlResult;

public class DoorLockSdkTest extends SdkTestCase
{
    @Test
    public void initializeOnce() throws Exception
    {
        assertEquals(ResultCode.SUCCESS, DoorLockSdk.initialize(context));
        DoorLockSdk sdk = DoorLockSdk.getInstance(context);
        // A second initialize, even with different arguments, is refused and keeps the first
        // instance.
        assertEquals(ResultCode.ALREADY_REQUESTED, DoorLockSdk.initialize(context, (SdkCallback) null));
        assertSame(sdk, DoorLockSdk.getInstance(context));
    }

    @Test
    public void initializeWithRssi()
    {
        assertEquals(ResultCode.SUCCESS, DoorLockSdk.initialize(context, -60));
        assertEquals(-60, SdkStore.getRssi(context));
        // 20 is above zero, so it is refused and -60 stays stored.
        assertEquals(ResultCode.ERROR_INVALID_RSSI, DoorLockSdk.initialize(context, 20));
        assertEquals(-60, SdkStore.getRssi(context));
    }

    @Test
    public void issuedKeysOutliveTheProcess() throws Exception
    {
        issue("R1");
        issue("R2");
        // Only the SDK singleton is cleared, so the ids come back from preferences in the order
        // they were issued.
        newProcess();
        assertEquals(Arrays.asList("R1", "R2"), DoorLockSdk.getInstance(context).issued());
    }

    @Test
    public void cancel() throws Exception
    {
        issue("R1");
        issue("R2");
        DoorLockSdk sdk = DoorLockSdk.getInstance(context);
        assertEquals(ResultCode.SUCCESS, sdk.cancel("R1"));
        assertEquals(Collections.singletonList("R2"), sdk.issued());
        // An id that was never issued is refused.
        assertEquals(ResultCode.ERROR_ISSUE, sdk.cancel("R9"));
    }

    @Test
    public void setAutoCloseTime() throws Exception
    {
        issue("R1");
        issue("R2");
        DoorLockSdk sdk = DoorLockSdk.getInstance(context);
        // The lowercase serial still finds R2's lock FX-0103. Every code of R2 gets the ten
        // seconds, while R1 keeps its -1 default.
        assertEquals(ResultCode.SUCCESS, sdk.setAutoCloseTime("fx-0103", 10));
        for (Code code : SdkStore.getCodes(context).getIssue("R2").getCodes()) assertEquals(10, code.getAutoCloseTime());
        assertEquals(-1, SdkStore.getCodes(context).getIssue("R1").getCodes().get(0).getAutoCloseTime());
        // 61 seconds is refused.
        assertEquals(ResultCode.ERROR_AUTO_CLOSE_VALUE, sdk.setAutoCloseTime("FX-0103", 61));
        // A serial that belongs to no issue gives ERROR_DOOR_LOCK.
        assertEquals(ResultCode.ERROR_DOOR_LOCK, sdk.setAutoCloseTime("FX-9999", 10));
    }

    @Test
    public void version()
    {
        assertEquals("3.0.0(1341242_f7f26d0a_1341240_f7f26d0a)", DoorLockSdk.getInstance(context).getVersion());
    }

    @Test
    public void datesAsUtcText() throws Exception
    {
        // A device whose locale writes other digits still reads and writes Latin ones.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG-u-nu-arab"));
        // Clears DateSerializer's cached formatter, so it is rebuilt under the new default locale.
        field(DateSerializer.class, "sIso8601Date").set(null, null);
        try
        {
            Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer()).create();
            // 86400001 ms is one day plus one millisecond after the epoch, written in UTC with
            // Latin digits.
            assertEquals("\"1970-01-02T00:00:00.001Z\"", gson.toJson(new Date(86400001L)));
            assertEquals(new Date(86400001L), gson.fromJson("\"1970-01-02T00:00:00.001Z\"", Date.class));
            // Text that does not parse reads as null rather than throwing.
            assertNull(gson.fromJson("\"tomorrow\"", Date.class));
        }
        finally
        {
            Locale.setDefault(locale);
        }
    }

    /**
     * How ResultReceiver maps a lock's answer, and the broadcasts it leaves alone.
     */
    @Test
    public void receiverMapsResults() throws Exception
    {
        issue("R1");
        AppReceiver receiver = new AppReceiver();
        // The action is lowercased here, yet 302, 351 and 401 all reach onResult as the three
        // entries asserted below.
        for (int result : new int[] {302, 351, 401}) receiver.onReceive(context, result(result, "FX-0101"));
        receiver.onReceive(context, result(300, ""));
        receiver.onReceive(context, new Intent(DoorLockSdk.ACTION_RESULT));
        receiver.onReceive(context, new Intent());
        // Exactly three entries, so the result with an empty serial and the two intents without a
        // ControlResult extra add nothing.
        assertEquals(Arrays.asList("0 21 87 R1", "4 29 87 R1", "99 29 87 R1"), receiver.results);
    }

    private static Intent result(int result, String serial)
    {
        return new Intent(DoorLockSdk.ACTION_RESULT.toLowerCase())
                .putExtra("Extra_Result", new ControlResult(result, serial, 87, "2.1.4", 1, null, new Date(), 0, null));
    }
}
