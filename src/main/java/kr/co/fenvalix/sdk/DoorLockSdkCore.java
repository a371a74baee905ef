/*
 * Implements what DoorLockSdk exposes. The constructor initializes the API layer, key store,
 * SdkStore and service manager in that order, and each operation checks state in SdkStore before
 * acting. Issuing runs an AsyncTask that calls the server off the main thread and stores the
 * returned issue on success. Starting needs at least one stored issue, registers a callback
 * returning the given notification, marks the service started and starts it; stopping undoes these
 * steps.
 */
package kr.co.fenvalix.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import kr.co.fenvalix.api.DoorLockApi;
import kr.co.fenvalix.api.KeyStoreHelper;
import kr.co.fenvalix.doorlock.L;
import kr.co.fenvalix.doorlock.service.ServiceManager;

final class DoorLockSdkCore
{
    private Context context;

    DoorLockSdkCore(Context context, SdkCallback callback)
    {
        this.context = context;

        DoorLockApi.initialize();
        KeyStoreHelper.initialize(context);
        SdkStore.initialize(this.context, callback);
        ServiceManager.start(context);

        L.d(L.V.S, "DoorLockSdk : " + getVersion() + ", release, ");
    }

    final int setRssi(int rssi)
    {
        return SdkStore.setRssi(context, rssi);
    }

    final ArrayList<String> getIssuedIds()
    {
        return SdkStore.getIssuedIds(context);
    }

    final int issue(String referenceId, IssueCallback callback)
    {
        // A running service blocks new issues: the caller gets ERROR_SERVICE_RUNNING and no
        // request is sent.
        if (SdkStore.isRunning(context)) return ResultCode.ERROR_SERVICE_RUNNING;

        IssueTask task = new IssueTask(referenceId, callback);
        task.execute();
        // SUCCESS here only means the task was launched; the real outcome reaches the
        // IssueCallback later.
        return ResultCode.SUCCESS;
    }

    final int cancel(String referenceId)
    {
        return SdkStore.cancel(context, referenceId);
    }

    final int start(PendingIntent contentIntent)
    {
        NotificationCompat.Builder builder;
        // From API 26 a notification needs a channel, so a low-importance channel with id Service
        // and no badge, vibration or lights is created; creating an existing id again does not add
        // a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("Service", "Service", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            channel.enableVibration(false);
            channel.enableLights(false);
            manager.createNotificationChannel(channel);

            builder = new NotificationCompat.Builder(context, "Service")
                    .setSmallIcon(android.R.drawable.ic_lock_idle_lock)
                    .setContentIntent(contentIntent);
        }
        else
        {
            builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(android.R.drawable.ic_lock_idle_lock)
                    .setContentIntent(contentIntent);
        }
        // The built notification goes through the same path as a caller-supplied one.
        return start(builder.build());
    }

    final int start(final Notification notification)
    {
        // Starting is refused with ERROR_ISSUE when no issue id is stored; a size of zero fails
        // this check.
        if (0 >= SdkStore.getIssuedIds(context).size()) return ResultCode.ERROR_ISSUE;

        L.d(L.V.S, "DoorLockSdk : " + getVersion() + ", release, ");

        // The anonymous callback ignores its context argument and always returns the notification
        // captured here.
        SdkStore.setNotificationCallback(new SdkCallback()
        {
            @Override
            public Notification getNotification(Context c)
            {
                return notification;
            }
        });
        SdkStore.setStarted(context, true);
        ServiceManager.start(context);

        return ResultCode.SUCCESS;
    }

    final int stop()
    {
        // Stop acts only when SdkStore reports the service as running; otherwise it returns
        // NOT_REQUESTED.
        if (!SdkStore.isRunning(context)) return ResultCode.NOT_REQUESTED;

        SdkStore.setNotificationCallback(null);
        SdkStore.setStarted(context, false);
        ServiceManager.stop();

        return ResultCode.SUCCESS;
    }

    final int setAutoCloseTime(String serialNumber, int autoCloseTime)
    {
        if (SdkStore.isRunning(context)) return ResultCode.ERROR_SERVICE_RUNNING;

        // The accepted range is -1 through 60: for example, 61 or -2 returns
        // ERROR_AUTO_CLOSE_VALUE, while -1, 0 and 60 are passed on to SdkStore.
        if (autoCloseTime < -1 || autoCloseTime > 60) return ResultCode.ERROR_AUTO_CLOSE_VALUE;
        else return SdkStore.setAutoCloseTime(context, serialNumber, autoCloseTime);
    }

    static String getVersion()
    {
        // Builds a fixed string: the release number, then the two tag strings joined by an
        // underscore inside parentheses.
        return String.format("%s(%s_%s)"
                , "3.0.0"
                , "1341242_f7f26d0a"
                , "1341240_f7f26d0a");
    }

    private final class IssueTask extends AsyncTask<Void, Void, ApiResponse>
    {
        private IssueCallback callback;
        private String issueReference;

        IssueTask(String issueId, IssueCallback issueCallback)
        {
            this.callback = issueCallback;
            // Newlines are stripped from the reference, so a value copied with a trailing line
            // break is sent without it.
            this.issueReference = issueId.replaceAll("\n", "");
        }

        @Override
        protected final ApiResponse doInBackground(Void... voids)
        {
            ApiClient api = new ApiClient(context);
            // Runs on a worker thread, since Android does not allow network calls on the main
            // thread.
            return api.issue(issueReference);
        }

        @Override
        protected final void onPostExecute(ApiResponse response)
        {
            super.onPostExecute(response);

            // Runs on the main thread. A 200 response is parsed as an Issue and stored before
            // SUCCESS is reported, and 422 maps to ERROR_EXIST_ISSUE. Any other code maps to
            // ERROR_SERVER, including 201 (which isSuccess would accept) and the 408 of an
            // unfilled ApiResponse.
            switch (response.getStatusCode())
            {
                case HttpURLConnection.HTTP_OK:
                    Issue issue = ApiClient.getGson().fromJson(response.getBody(), Issue.class);
                    SdkStore.addIssue(context, issue);
                    callback.onResult(ResultCode.SUCCESS);
                    break;
                case 422:
                    callback.onResult(ResultCode.ERROR_EXIST_ISSUE);
                    break;
                default:
                    callback.onResult(ResultCode.ERROR_SERVER);
                    break;
            }
        }
    }
}
