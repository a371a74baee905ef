package kr.co.fenvalix.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kr.co.fenvalix.doorlock.entity.ActionResult;
import kr.co.fenvalix.doorlock.entity.ControlResult;

/**
 * STAND-IN for the door locks in range and their Bluetooth link: a device, not rebuilt here.
 * The locks come from the "locks" of the stand-in data file (stubs/reservations.json, or the file
 * that the system property fenvalix.stubs.data names). Each answers a code with a ControlResult:
 * 300 when the code is its own and it was shut, 302 when it was open (each right code turns it),
 * 307 for a wrong code, 350 when no lock with that serial is in range. A lock opened with an
 * auto-close time above 0 shuts itself again.
 */

public final class DoorLockStandIn
{
    public static final String DATA = "fenvalix.stubs.data";

    /**
     * The stand-in data file, which the server stand-in reads too.
     */
    static JsonObject read()
    {
        try (Reader reader = new InputStreamReader(new FileInputStream(System.getProperty(DATA, "stubs/reservations.json")), StandardCharsets.UTF_8))
        {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    private final List<JsonObject> locks = new ArrayList<>();
    private final Set<String> open = new HashSet<>();

    public DoorLockStandIn()
    {
        for (JsonElement lock : read().getAsJsonArray("locks")) locks.add(lock.getAsJsonObject());
    }

    public List<ActionResult> scan()
    {
        List<ActionResult> found = new ArrayList<>();
        for (JsonObject lock : locks)
        {
            found.add(new ActionResult(lock.get("serial").getAsString(), lock.get("rssi").getAsInt(), lock.get("version").getAsString(),
                    lock.get("type").getAsInt(), lock.get("battery").getAsInt(), null, new Date()));
        }
        return found;
    }

    public ControlResult control(String serial, String code, int autoCloseTime)
    {
        for (JsonObject lock : locks)
        {
            if (!lock.get("serial").getAsString().equalsIgnoreCase(serial)) continue;

            int result;
            if (!lock.get("code").getAsString().equals(code)) result = 307;
            else if (open.remove(serial)) result = 302;
            else
            {
                result = 300;
                if (autoCloseTime <= 0) open.add(serial);
            }
            return new ControlResult(result, serial, lock.get("battery").getAsInt(), lock.get("version").getAsString(),
                    lock.get("type").getAsInt(), null, new Date(), 0, null);
        }
        return new ControlResult(350, serial, 0, null, 0, null, null, 0, null);
    }
}
