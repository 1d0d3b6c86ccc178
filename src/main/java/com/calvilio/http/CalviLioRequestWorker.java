/*
 * Runs each request on a new daemon thread and posts the outcome through a main-looper Handler, so
 * every callback runs on the main thread. An IOException gives onRequestError(ERROR_NETWORK), and
 * a non-200 reply goes to onResponseFailure. A 200 body is parsed by Gson into a Response of the
 * data class: status 0 goes to onResponseSucceed and any other status to onResponseFailure. A
 * parse exception gives onRequestError(ERROR_PARSE).
 */
package com.calvilio.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.elreza.ko.net.KORequest;
import cn.elreza.ko.net.NetWorkManager;
import cn.elreza.ko.net.Response;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

/**
 * Runs a {@link CalviLioRequest} off the main thread and hands the parsed {@link Response} to the
 * callback on the main thread.
 */
public class CalviLioRequestWorker<T> {

    /**
     * These codes are negative, so they never clash with an HTTP status code.
     */
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;

    /**
     * POST carries the put parameters in the body; doGetRequest carries them in the query.
     */
    public void doPostRequest(Context pContext, CalviLioRequest pRequest, Class<?> pDataClass, SimpleRequestCallback<?> pCallback) {
        request(pContext, pRequest.toKORequest(true), pDataClass, pCallback);
    }

    public void doGetRequest(Context pContext, CalviLioRequest pRequest, Class<?> pDataClass, SimpleRequestCallback<?> pCallback) {
        request(pContext, pRequest.toKORequest(false), pDataClass, pCallback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void request(Context pContext, final KORequest pRequest, final Class<?> pDataClass, SimpleRequestCallback<?> pCallback) {
        NetWorkManager.getInstance().init(pContext);
        // The raw type lets the worker pass in a Response parsed for pDataClass without a cast.
        final SimpleRequestCallback callback = pCallback;
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final Response<String> http;
                try {
                    http = NetWorkManager.getInstance().execute(pRequest);
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf passes the text "null" when the exception has no
                            // message.
                            callback.onRequestError(ERROR_NETWORK, String.valueOf(e.getMessage()));
                        }
                    });
                    return;
                }
                Runnable deliver;
                if (http.code != 200) {
                    deliver = new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponseFailure(http);
                        }
                    };
                } else {
                    try {
                        final Response<?> result = new Gson().fromJson(http.rawJson,
                                TypeToken.getParameterized(Response.class, pDataClass).getType());
                        // An empty body makes Gson return null, so this line throws and the
                        // ERROR_PARSE path reports it.
                        result.rawJson = http.rawJson;
                        deliver = new Runnable() {
                            @Override
                            public void run() {
                                // status 0 is success; any other is the server's refusal
                                if (result.status != 0) {
                                    callback.onResponseFailure(result);
                                } else {
                                    callback.onResponseSucceed(result);
                                }
                            }
                        };
                    } catch (final RuntimeException e) {
                        deliver = new Runnable() {
                            @Override
                            public void run() {
                                callback.onRequestError(ERROR_PARSE, String.valueOf(e.getMessage()));
                            }
                        };
                    }
                }
                main.post(deliver);
            }
        }, "CalviLioRequest");
        // Daemon, so a request still in flight does not hold the JVM open.
        thread.setDaemon(true);
        thread.start();
    }
}
