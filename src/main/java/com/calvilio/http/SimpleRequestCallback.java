package com.calvilio.http;

/**
 * Outcome of a {@link CalviLioRequestWorker} request, on the main thread.
 *
 * @param <T> the parsed answer, a {@code Response} of the requested data
 */
public abstract class SimpleRequestCallback<T> {

    /** The server answered (HTTP 200); its status tells whether the call succeeded. */
    public abstract void onResponseSucceed(T pResult);

    /** The server answered with an HTTP error; code and message are HTTP's. */
    public abstract void onResponseFailure(T pResult);

    /** No answer could be had or read. */
    public abstract void onRequestError(int pErrorCode, String pErrMsg);
}
