// Stand-in for the embedded game-platform SDK's blocking HttpClient: each call is sent through the
// project's sdk.net.HttpClient and waits for its answer, so it must not run on the main thread.
package com.ss.union.gamecommon.net;

import android.os.Looper;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    // The url already carries its query; the pairs given (null entries skipped) are sent as form fields.
    public String execute(String url, NameValuePair... params) throws Exception {
        return execute(url, params == null ? null : Arrays.asList(params));
    }

    public String execute(String url, List<NameValuePair> params) throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        if (params != null) {
            for (NameValuePair p : params) {
                if (p != null) {
                    form.put(p.getName(), p.getValue());
                }
            }
        }
        // sdk.net.HttpClient answers on the main looper, so waiting there would never end.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("HttpClient.execute must not run on the main thread");
        }
        final CountDownLatch done = new CountDownLatch(1);
        final String[] body = new String[1];
        final IOException[] failure = new IOException[1];
        sdk.net.HttpClient.post(url, form, new sdk.net.HttpClient.Callback() {
            @Override
            public void onSuccess(String responseData) {
                body[0] = responseData;
                done.countDown();
            }

            @Override
            public void onFailure(String errorData, IOException e) {
                failure[0] = e;
                done.countDown();
            }

            @Override
            public void onNetworkError(String msg, String error, String url) {
                failure[0] = new IOException(msg);
                done.countDown();
            }
        });
        if (!done.await(30, TimeUnit.SECONDS)) {
            throw new IOException("timeout: " + url);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        return body[0];
    }
}
