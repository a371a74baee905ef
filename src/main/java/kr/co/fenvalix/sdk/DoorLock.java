/*
 * Holds a status snapshot of one door lock, built from a scan result, from an open or close
 * control result, or by Gson from server JSON under the serialized names. Both constructors copy
 * the firmware version, type, battery, RTC status and RTC time. Only the scan path also sets the
 * lock serial. Fields tied to issues (id, install, issue, sequence, card serial, check in and out,
 * code) are never set by either constructor and are filled only when Gson builds the object.
 */
package kr.co.fenvalix.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import kr.co.fenvalix.doorlock.entity.ActionResult;
import kr.co.fenvalix.doorlock.entity.ControlResult;

/**
 * 도어락 상태정보
 */

final class DoorLock
{
    @Expose
    @SerializedName("id")
    private String Id;                      // id
    @Expose
    @SerializedName("install_ref_id")
    private String InstallId;                   // install id
    @Expose
    @SerializedName("issue_ref_id")
    private String IssueId;                 // issue id
    @Expose
    @SerializedName("dl_serial")
    private String DoorLock;                 // 도어락 시리얼
    @Expose
    @SerializedName("dl_seq_num")
    private String Sequence;                 // 도어락 시퀀스
    @Expose
    @SerializedName("cb_serial")
    private String Serial;                   // 카드 시리얼
    @Expose
    @SerializedName("checkin_at")
    private String CheckIn;                 // 입장 시간
    @Expose
    @SerializedName("checkout_at")
    private String CheckOut;                // 퇴장 시간
    @Expose
    @SerializedName("cb_code")
    private String Code;                    // 코드
    @Expose
    @SerializedName("fw_version")
    private String FirmwareVersion;                         // 펌웨어 버전
    @Expose
    @SerializedName("fw_type")
    private int FirmwareType;                               // 펌웨어 타입
    @Expose
    @SerializedName("fw_battery")
    private int Battery;                                    // 배터리
    /**
     * Holds the RTC status text reported by the lock; the RTC time below goes with it.
     */
    @Expose
    @SerializedName("fw_rtcf")
    private String Rtc;                                     // Rtc status
    @Expose
    @SerializedName("fw_time")
    private Date Time;                                      // Rtc time

    // Scanned
    public DoorLock(ActionResult result)
    {
        this.DoorLock = result.getSerial();
        this.FirmwareVersion = result.getVersion();
        this.FirmwareType = result.getDoorLockType();
        this.Battery = result.getBattery();
        this.Rtc = result.getRtcStatus();
        this.Time = result.getRtcDate();
    }

    // Open or Close
    public DoorLock(ControlResult result)
    {
        this.FirmwareVersion = result.getVersion();
        this.FirmwareType = result.getType();
        this.Battery = result.getBattery();
        this.Rtc = result.getRtcStatus();
        this.Time = result.getRtcTime();
    }

    // Downloaded
    final String getId()
    {
        return Id;
    }

    final String getInstallId()
    {
        return InstallId;
    }

    public final String getIssueId()
    {
        return IssueId;
    }

    final String getDoorLock()
    {
        return DoorLock;
    }

    final String getSequence()
    {
        return Sequence;
    }

    final String getSerial()
    {
        return Serial;
    }

    final String getCode()
    {
        return Code;
    }

    public final String getCheckIn()
    {
        return CheckIn;
    }

    public final String getCheckOut()
    {
        return CheckOut;
    }

    // Control
    public final String getFirmwareVersion()
    {
        return FirmwareVersion;
    }

    public final int getFirmwareType()
    {
        return FirmwareType;
    }

    public final int getBattery()
    {
        return Battery;
    }
}
