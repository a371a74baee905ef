/*
 * Carries the HTTP status code and body of one server call; isSuccess treats only 200 and 201 as
 * success.
 */
package kr.co.fenvalix.sdk;

import java.net.HttpURLConnection;

/**
 * Http 에서 리턴되는 결과 정보
 */

final class ApiResponse
{
    private int statusCode;
    private String body;

    public ApiResponse()
    {
        // Without arguments the status is 408 (client timeout) and the body is null, so isSuccess
        // returns false.
        statusCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
    }

    public ApiResponse(int statusCode, String body)
    {
        this.statusCode = statusCode;
        this.body = body;
    }

    public final int getStatusCode()
    {
        return statusCode;
    }

    public final boolean isSuccess()
    {
        return statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED;
    }

    public final String getBody()
    {
        return body;
    }

    @Override
    public final String toString()
    {
        return statusCode + ", " + body;
    }
}
