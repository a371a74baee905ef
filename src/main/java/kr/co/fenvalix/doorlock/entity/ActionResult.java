/*
 * Immutable record of one door lock seen in a scan. DoorLockService reads it, using the serial to
 * find the lock's issue and the RSSI to skip weak signals.
 */
package kr.co.fenvalix.doorlock.entity;

import java.util.Date;

/**
 * 스캔된 도어락 정보
 */

public class ActionResult
{
    /**
     * DoorLockService compares this with each code's door lock without regard to case when it
     * picks which codes to send.
     */
    private final String serial;
    private final int rssi;
    private final String version;
    private final int doorLockType;
    private final int battery;
    private final String rtcStatus;
    /**
     * The getters hand these fields back exactly as the constructor received them, the Date object
     * included.
     */
    private final Date rtcDate;

    public ActionResult(String serial, int rssi, String version, int doorLockType, int battery, String rtcStatus, Date rtcDate)
    {
        this.serial = serial;
        this.rssi = rssi;
        this.version = version;
        this.doorLockType = doorLockType;
        this.battery = battery;
        this.rtcStatus = rtcStatus;
        this.rtcDate = rtcDate;
    }

    public String getSerial()
    {
        return serial;
    }

    /**
     * Signal strength in dBm; the service skips locks below the stored RSSI.
     */
    public int getRssi()
    {
        return rssi;
    }

    public String getVersion()
    {
        return version;
    }

    public int getDoorLockType()
    {
        return doorLockType;
    }

    public int getBattery()
    {
        return battery;
    }

    public String getRtcStatus()
    {
        return rtcStatus;
    }

    public Date getRtcDate()
    {
        return rtcDate;
    }
}
