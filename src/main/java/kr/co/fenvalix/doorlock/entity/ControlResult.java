/*
 * Result of one control command to a door lock. DoorLockService passes it to the app as the
 * Extra_Result extra of ACTION_RESULT intents and hands it to RealTimeLogger. Parcelable lets it
 * travel inside those intents: writeToParcel writes the fields, and the private Parcel constructor
 * reads them back in exactly the same order.
 */
package kr.co.fenvalix.doorlock.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 도어락 제어 결과
 */

public class ControlResult implements Parcelable
{
    /**
     * DoorLockService sends an extra auto-close intent only when this is 300 and the code's
     * auto-close time is above zero.
     */
    private final int result;
    private final String serial;
    private final int battery;
    private final String version;
    private final int type;
    private final String rtcStatus;
    private final Date rtcTime;
    /**
     * Non-zero when the lock reports a real-time log; its type then replaces the result in the log.
     */
    private final int realTime;
    private final String logData1;

    public ControlResult(int result, String serial, int battery, String version, int type, String rtcStatus, Date rtcTime, int realTime, String logData1)
    {
        this.result = result;
        this.serial = serial;
        this.battery = battery;
        this.version = version;
        this.type = type;
        this.rtcStatus = rtcStatus;
        this.rtcTime = rtcTime;
        this.realTime = realTime;
        this.logData1 = logData1;
    }

    private ControlResult(Parcel in)
    {
        // Reads must follow writeToParcel field for field, because adding or moving a field on one
        // side only shifts every later value. The Date travels as a Serializable and is cast back
        // here.
        this(in.readInt(), in.readString(), in.readInt(), in.readString(), in.readInt(), in.readString(),
                (Date) in.readSerializable(), in.readInt(), in.readString());
    }

    public int getResult()
    {
        return result;
    }

    public String getSerial()
    {
        return serial;
    }

    public int getBattery()
    {
        return battery;
    }

    public String getVersion()
    {
        return version;
    }

    public int getType()
    {
        return type;
    }

    public String getRtcStatus()
    {
        return rtcStatus;
    }

    public Date getRtcTime()
    {
        return rtcTime;
    }

    public int getRealTime()
    {
        return realTime;
    }

    public String getLogData1()
    {
        return logData1;
    }

    @Override
    public int describeContents()
    {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(result);
        dest.writeString(serial);
        dest.writeInt(battery);
        dest.writeString(version);
        dest.writeInt(type);
        dest.writeString(rtcStatus);
        dest.writeSerializable(rtcTime);
        dest.writeInt(realTime);
        dest.writeString(logData1);
    }

    /**
     * Android looks up this field by name to rebuild the object, as getParcelableExtra does in the
     * tests.
     */
    public static final Creator<ControlResult> CREATOR = new Creator<ControlResult>()
    {
        @Override
        public ControlResult createFromParcel(Parcel in)
        {
            return new ControlResult(in);
        }

        @Override
        public ControlResult[] newArray(int size)
        {
            return new ControlResult[size];
        }
    };

    @Override
    public String toString()
    {
        // Leaves out the RTC fields, the real-time flag and the log data.
        return "ControlResult {" + "result = " + result + ", serial = " + serial + ", battery = " + battery + ", version = " + version + ", type = " + type + "}";
    }
}
