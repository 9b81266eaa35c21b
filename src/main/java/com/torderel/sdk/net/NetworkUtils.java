/*
 * Every method funnels into request, which queues the call on one background thread. Requests
 * therefore run strictly in submission order, and a slow one delays the rest. execute does the
 * HTTP work synchronously; an exception or a non-2xx status leaves the result null. request then
 * posts onFailure or onSuccess(body) to the main looper. params become a form body for a POST
 * without content and a query string otherwise.
 */
package com.torderel.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.torderel.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP off the main thread, one request after another; the answer goes to the callback on the
 * main thread: onSuccess with the body, onFailure on any error or a non-2xx status.
 */
public class NetworkUtils implements Network {

    private static NetworkUtils instance;
    /**
     * One worker thread: requests never overlap, and each waits for the previous one, up to its
     * timeouts.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Callbacks run on the main looper, so they may touch views.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so concurrent first calls still create one instance and one executor.
     */
    public static synchronized NetworkUtils getInstance() {
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    @Override
    public void get(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback) {
        request("GET", url, header, params, null, callback);
    }

    @Override
    public void post(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback) {
        request("POST", url, header, params, null, callback);
    }

    /**
     * Posts the content as the body; the params go in the query.
     */
    public void post(String url, Map<String, String> header, Map<String, String> params, byte[] content, NetworkCallback callback) {
        // With content the params go in the query, and no Content-Type is set here; the caller
        // supplies it through header.
        request("POST", url, header, params, content, callback);
    }

    @Override
    public void put(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback) {
        request("PUT", url, header, params, null, callback);
    }

    @Override
    public void delete(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback) {
        request("DELETE", url, header, params, null, callback);
    }

    private void request(final String method, final String url, final Map<String, String> header,
                         final Map<String, String> params, final byte[] content, final NetworkCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    // Any failure is logged and leaves result null, which the callback step reads
                    // as failure.
                    result = execute(method, url, header, params, content);
                } catch (Exception e) {
                    Logger.w(method + " " + url + " failed: " + e);
                }
                final String body = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A 2xx response with an empty body is "" rather than null, so it reaches
                        // onSuccess.
                        if (body == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(body);
                        }
                    }
                });
            }
        });
    }

    private static String execute(String method, String url, Map<String, String> header,
                                  Map<String, String> params, byte[] content) throws Exception {
        String query = encode(params);
        // Params travel in the body of a POST without content, in the query otherwise.
        byte[] body = content;
        // Worked case: params {a=1, b="x y"} in a POST without content give the form body
        // "a=1&b=x+y". The same params in a GET to ".../p?k=v" give ".../p?k=v&a=1&b=x+y", to
        // ".../p" give ".../p?a=1&b=x+y". A POST with no params sends an empty form body.
        if ("POST".equals(method) && content == null) {
            body = query.getBytes("UTF-8");
        } else if (!query.isEmpty()) {
            url += (url.endsWith("?") ? "" : url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            // 10 s to connect and 10 s between reads; a timeout throws and ends in onFailure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (header != null) {
                for (Map.Entry<String, String> entry : header.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (body != null) {
                // Set after the header loop, so for a form body it replaces any Content-Type the
                // caller passed.
                if (content == null) {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                }
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            // The error body is not read; the status goes only into the log message.
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
                // Decoded as UTF-8 whatever charset the server declares.
                return bytes.toString("UTF-8");
            }
        } finally {
            // In finally, so the connection is released on errors and bad statuses too.
            conn.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as "key=" instead of failing.
                String value = entry.getValue() == null ? "" : entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return sb.toString();
    }
}
