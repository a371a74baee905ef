/*
 * Represents one issue parsed from server JSON: its reference id, check-in and check-out dates,
 * and the key codes for each door lock it covers.
 */
package kr.co.fenvalix.sdk;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

/**
 * 응답 Issue 정보
 * 서버에서 파싱 후 사용하는 정보
 */

public class Issue
{
    @Expose
    @SerializedName("issue_ref_id")
    private String      ReferenceId;
    @Expose
    @SerializedName("checkin_at")
    private Date        CheckIn;
    @Expose
    @SerializedName("checkout_at")
    private Date        CheckOut;
    @Expose
    @SerializedName("mobilekeys")
    private ArrayList<Code>     Codes;

    String getReferenceId()
    {
        return ReferenceId;
    }

    Date getCheckIn()
    {
        return CheckIn;
    }

    Date getCheckOut()
    {
        return CheckOut;
    }

    ArrayList<Code> getCodes()
    {
        return Codes;
    }

    void setAutoCloseTime(int autoCloseTime)
    {
        // Every code gets the same value; codes are not filtered by door lock serial.
        for (Code code : Codes)
        {
            code.setAutoCloseTime(autoCloseTime);
        }
    }

    boolean hasDoorLock(String deviceId)
    {
        for (Code code : Codes)
        {
            // The match ignores case, so serial AB12 matches ab12.
            if (code.getDoorLock().equalsIgnoreCase(deviceId)) return true;
        }
        return false;
    }

    @Override
    public String toString()
    {
        // Dates go through DateSerializer.toIsoDate, so a missing date prints as null.
        return "Issue {" + "id = " + ReferenceId + ", CheckIn = " + DateSerializer.toIsoDate(CheckIn) + ", CheckOut = " + DateSerializer.toIsoDate(CheckOut) + ", Code = " + TextUtils.join(", ", Codes) + "}";
    }
}
