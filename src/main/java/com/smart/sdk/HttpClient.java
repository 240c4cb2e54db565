/*
 * post and get only choose the HTTP method; request runs the call as a task on a shared cached
 * thread pool, so the caller never blocks. Auth headers are built for each call from the body, the
 * key pair and the current time in milliseconds. The callback runs on that pool thread, not the
 * main thread, and is skipped when null.
 */
package com.smart.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Signed OpenAPI requests, sent on a background thread. The callback gets 0 and the body when the
 * server answered HTTP 200, otherwise the HTTP status (or -1) and the body or error.
 */
public class HttpClient {
    /**
     * A cached pool starts a new thread when all of its threads are busy and reuses idle ones, so
     * requests made at the same time do not wait behind one another.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface HttpCallback {
        void onResult(int responseCode, String result);
    }

    public static void post(String url, String accessKey, String accessSecretKey, String body, int timeoutMs, HttpCallback callback) {
        request("POST", url, accessKey, accessSecretKey, body, timeoutMs, callback);
    }

    /**
     * get also sends and signs the body, exactly as post does.
     */
    public static void get(String url, String accessKey, String accessSecretKey, String body, int timeoutMs, HttpCallback callback) {
        request("GET", url, accessKey, accessSecretKey, body, timeoutMs, callback);
    }

    private static void request(final String method, final String url, final String accessKey, final String accessSecretKey,
                                final String body, final int timeoutMs, final HttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The timestamp is taken when the task runs, not when the request was made, so a
                // queued request is signed with the time it is sent.
                com.garritor.HttpClient.HttpResponse res = com.garritor.HttpClient.execute(method, url,
                        com.garritor.HttpClient.buildAuthHeaders(body, accessKey, accessSecretKey, String.valueOf(System.currentTimeMillis())),
                        body, timeoutMs);
                if (callback != null) {
                    callback.onResult(res.getCode(), res.getResult());
                }
            }
        });
    }
}
