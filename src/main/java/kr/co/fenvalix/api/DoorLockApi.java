/*
 * Holds the server's base URL and the request paths that ApiClient appends to it. The base comes
 * from the SERVER system property when the class loads, and again each time initialize runs, so a
 * property set later takes effect only after another initialize call.
 */
package kr.co.fenvalix.api;

/**
 * 서버 주소와 경로
 */

public final class DoorLockApi
{
    /**
     * The system property that holds the server's base address. Unset, it is this machine.
     */
    public static final String SERVER = "fenvalix.server";

    public static final String ISSUE = "/mobilekeys";
    public static final String LOGS = "/logs";
    public static final String LOG_SWITCH = "/logs/switch";

    private static String sBaseUrl;

    // The real-time logger may call the server before the SDK core initializes this.
    static
    {
        initialize();
    }

    public static void initialize()
    {
        sBaseUrl = System.getProperty(SERVER, "http://localhost:8080");
    }

    public static String getBaseUrl()
    {
        return sBaseUrl;
    }
}
