package com.calvilio.http;

/**
 * Result of an SDK call, delivered on the main thread.
 */
public interface CalviLioCallback<T> {

    /**
     * @param pResponse the raw JSON of the answer
     * @param pResult   the parsed result
     */
    void onSuccess(String pResponse, T pResult);

    void onFail(int pErrorCode, String pErrMsg);
}
