/*
 * Holds the list of issues parsed from server JSON together with a start flag. Lookups compare
 * reference ids ignoring case and return the first match. addIssue first removes any issue with
 * the same id, so adding replaces an entry rather than duplicating it.
 */
package kr.co.fenvalix.sdk;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 응답 코드 정보
 * 서버에서 파싱 후 사용하는 정보
 */

class Codes
{
    @Expose
    @SerializedName("start")
    private boolean Start;
    @Expose
    @SerializedName("issues")
    private ArrayList<Issue> Issues = new ArrayList<>();

    boolean isStart()
    {
        return Start;
    }

    void setStart(boolean start)
    {
        this.Start = start;
    }

    ArrayList<String> getReferenceIds()
    {
        ArrayList<String> ids = new ArrayList<>();
        for (Issue issue : Issues)
        {
            ids.add(issue.getReferenceId());
        }
        return ids;
    }

    String getReferenceId(String deviceId)
    {
        for (Issue issue : Issues)
        {
            if (issue.hasDoorLock(deviceId)) return issue.getReferenceId();
        }

        // Returns an empty string, not null, when no issue holds a code for that door lock serial.
        return "";
    }

    Issue getIssue(String referenceId)
    {
        Issue result = null;
        for (Issue item : Issues)
        {
            if (item.getReferenceId().equalsIgnoreCase(referenceId))
            {
                result = item;
                break;
            }
        }
        return result;
    }

    ArrayList<Issue> getIssues()
    {
        return Issues;
    }

    void addIssue(Issue issue)
    {
        // Removing first makes add act as replace, so adding issue A twice leaves one A.
        removeIssue(issue.getReferenceId());
        Issues.add(issue);
    }

    boolean removeIssue(String referenceId)
    {
        boolean result = false;
        for (Issue item : Issues)
        {
            if (item.getReferenceId().equalsIgnoreCase(referenceId))
            {
                // Removing inside the for-each loop works only because the loop breaks at once;
                // continuing to iterate would throw ConcurrentModificationException.
                Issues.remove(item);
                result = true;
                break;
            }
        }
        return result;
    }
}
