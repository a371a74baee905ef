/*
 * Broadcast receiver that apps subclass to learn the outcome of door lock control. For
 * ACTION_RESULT it reports an auto close time when no ControlResult extra is present and the auto
 * close flag is set. Otherwise it maps the ControlResult code to a result code and door status,
 * looks up the issue id by lock serial and calls the onResult chain. Each overload drops one
 * argument and calls the next, so a subclass overrides the widest one it needs.
 */
package kr.co.fenvalix.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Locale;

import kr.co.fenvalix.doorlock.L;
import kr.co.fenvalix.doorlock.entity.ControlResult;

/**
 * Content Intent 에서 사용하는 결과 리시버
 */

public class ResultReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (null == action)
        {
            L.e(L.V.S, "ResultReceiver - action is null");
            return;
        }
        L.v(L.V.S, "ResultReceiver - " + action);

        // The action match ignores case; other actions are only logged.
        if (action.equalsIgnoreCase(DoorLockSdk.ACTION_RESULT))
        {
            ControlResult result = intent.getParcelableExtra("Extra_Result");
            if (null == result)
            {
                // Without a ControlResult only auto close broadcasts are handled, and anything
                // else is dropped silently; a missing Extra_Data gives -1 seconds.
                if (intent.getBooleanExtra("Extra_Auto_Close", false))
                {
                    onAutoCloseResult(intent.getIntExtra("Extra_Data", -1), intent.getStringExtra("Extra_Id"));
                }
            }
            else
            {
                int statusCode, resultCode;
                // For example, 302 gives SUCCESS with STATUS_CLOSE. Codes 307 to 309 give
                // ERROR_PERMISSION and 350 to 353 give ERROR_BLUETOOTH, both with STATUS_ERROR. An
                // unlisted code such as 301 gives GENERAL_ERROR.
                switch (result.getResult())
                {
                    case 300:
                    {
                        resultCode = ResultCode.SUCCESS;
                        statusCode = ResultCode.STATUS_OPEN;
                        break;
                    }
                    case 302:
                    {
                        resultCode = ResultCode.SUCCESS;
                        statusCode = ResultCode.STATUS_CLOSE;
                        break;
                    }
                    case 307:
                    case 308:
                    case 309:
                    {
                        resultCode = ResultCode.ERROR_PERMISSION;
                        statusCode = ResultCode.STATUS_ERROR;
                        break;
                    }
                    case 350:
                    case 351:
                    case 352:
                    case 353:
                    {
                        resultCode = ResultCode.ERROR_BLUETOOTH;
                        statusCode = ResultCode.STATUS_ERROR;
                        break;
                    }
                    default:
                    {
                        resultCode = ResultCode.GENERAL_ERROR;
                        statusCode = ResultCode.STATUS_ERROR;
                        break;
                    }
                }

                String serial = result.getSerial();
                // Without a serial the issue id cannot be looked up, so the result is only logged
                // and no callback runs.
                if (TextUtils.isEmpty(serial))
                {
                    L.e(L.V.S, "IssueId is null, " + result.toString());
                }
                else
                {
                    String issueId = SdkStore.getIssueId(context, serial);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("ControlResult", result);
                    // The serial is passed as the mobileToken argument, and the ControlResult
                    // travels in the bundle under the key ControlResult.
                    onResult(resultCode, statusCode, result.getBattery(), issueId, serial, bundle);
                }
            }
        }
    }

    protected void onResult(int resultCode, int statusCode, int batteryStatus, String issueId, String mobileToken, Bundle data)
    {
        onResult(resultCode, statusCode, batteryStatus, issueId, mobileToken);
    }

    protected void onResult(int resultCode, int statusCode, int batteryStatus, String issueId, String mobileToken)
    {
        onResult(resultCode, statusCode, batteryStatus, issueId);
    }

    protected void onResult(int resultCode, int statusCode, int batteryStatus, String issueId)
    {
        // Calls the narrowest overload first and logs afterwards, so the log line follows any
        // subclass handling.
        onResult(resultCode, batteryStatus, issueId);
        L.d(L.V.S, String.format(Locale.US, "ResultReceiver : result = %d, status = %d, battery = %d, issueId = %s", resultCode, statusCode, batteryStatus, issueId));
    }

    /**
     * Empty by default; overriding this receives only the result code, battery and issue id.
     */
    protected void onResult(int resultCode, int batteryStatus, String issueId)
    {
    }

    protected void onAutoCloseResult(int second, String issueId)
    {
    }
}
