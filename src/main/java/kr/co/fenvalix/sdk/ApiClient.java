/*
 * Sends the SDK's HTTP calls to DoorLockApi's base URL: key issues, real-time log uploads and the
 * logging switch check. Each call serializes its body with the shared Gson and goes through
 * request, which never throws and turns any network failure into a default ApiResponse.
 */
package kr.co.fenvalix.sdk;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import kr.co.fenvalix.api.DoorLockApi;

/**
 * 서버 호출 (Issue, 실시간 로그)
 */

final class ApiClient
{
    private static Gson sGson;

    /**
     * Writes only @Expose fields, and dates as DateSerializer's UTC text.
     */
    static Gson getGson()
    {
        // Built on first use and shared with SdkStore, so stored codes and request bodies follow
        // the same field and date rules.
        if (null == sGson)
        {
            sGson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .registerTypeAdapter(Date.class, new DateSerializer())
                    .create();
        }
        return sGson;
    }

    private final Context context;

    ApiClient(Context context)
    {
        this.context = context;
    }

    final ApiResponse issue(String referenceId)
    {
        // Posts a RequestIssue for the reference id as JSON.
        return request("POST", DoorLockApi.ISSUE, getGson().toJson(new RequestIssue(referenceId)));
    }

    final ApiResponse upload(List<RealTimeLog> logs)
    {
        return request("POST", DoorLockApi.LOGS, getGson().toJson(logs));
    }

    /**
     * True only when the server answers that real-time logging is on for this app.
     */
    final boolean isEnabled()
    {
        // Sends no body, and the app id is the package name.
        return request("GET", DoorLockApi.LOG_SWITCH + "?app_id=" + context.getPackageName(), null).isSuccess();
    }

    /**
     * No answer from the server gives the default ApiResponse.
     */
    private ApiResponse request(String method, String path, String body)
    {
        try
        {
            HttpURLConnection connection = (HttpURLConnection) new URL(DoorLockApi.getBaseUrl() + path).openConnection();
            // Allows ten seconds each for connecting and for reading; a slower server ends in an
            // IOException and so in the default response.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method);
            // GET calls pass null here, so they send no body.
            if (null != body)
            {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream())
                {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above carry their body on the error stream, which can be null,
            // hence the check below.
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (null != in)
            {
                byte[] buffer = new byte[4096];
                // Reads in 4096-byte chunks until the stream ends.
                for (int read; (read = in.read(buffer)) > 0; ) text.write(buffer, 0, read);
                in.close();
            }
            return new ApiResponse(status, text.toString("UTF-8"));
        }
        catch (IOException e)
        {
            // Any failure to connect, write or read ends up here.
            return new ApiResponse();
        }
    }
}
