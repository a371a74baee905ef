/*
 * Gson maps one key entry of the server JSON by the serialized names: door lock id, door lock
 * serial, key code and auto close time, and the auto close time can be changed afterwards.
 */
package kr.co.fenvalix.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 코드 정보 Key, Value 다수
 */

public class Code
{
    @Expose
    @SerializedName("dl_id")
    private String      Id;             // 도어락 아이디
    @Expose
    @SerializedName("dl_serial")
    private String      DoorLock;       // 도어락 시리얼넘버
    @Expose
    @SerializedName("cb_code")
    private String      Code;           // 코드
    @Expose
    @SerializedName("auto_close_time")
    private int         AutoCloseTime;   // 자동 닫힘 시간
    {
        // This instance initializer runs before Gson fills the fields, so an entry whose JSON
        // lacks auto_close_time keeps -1.
        AutoCloseTime = -1;
    }

    String getId()
    {
        return Id;
    }

    String getDoorLock()
    {
        return DoorLock;
    }

    String getCode()
    {
        return Code;
    }

    int getAutoCloseTime()
    {
        return AutoCloseTime;
    }

    void setAutoCloseTime(int autoCloseTime)
    {
        // Issue.setAutoCloseTime calls this for every code of an issue.
        this.AutoCloseTime = autoCloseTime;
    }

    @Override
    public String toString()
    {
        return "Code {" + "id = " + Id + ", DoorLock = " + DoorLock + ", Code = " + Code + ", AutoCloseTime = " + AutoCloseTime + "}";
    }
}
