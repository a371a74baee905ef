package kr.co.fenvalix.sdk;

/**
 * Issue 결과 콜백 인터페이스
 */

public interface IssueCallback
{
    /**
     * Receives SUCCESS, ERROR_EXIST_ISSUE or ERROR_SERVER, on the main thread.
     */
    void onResult(int result);
}
