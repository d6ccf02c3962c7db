/*
 * Sends form-encoded POST requests to a server whose base address comes from a system property,
 * each on a fresh background thread, and hands the outcome back on the main thread. request starts
 * the thread, post builds the body and does the blocking HTTP exchange, and the shared main-looper
 * handler delivers either the response text or the exception to the caller's ResultCallback.
 * Exactly one of the two callback methods runs per request.
 */
package com.torrazo.yueduxing.network;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 向书城服务器提交表单请求。服务器地址取系统属性 yueduxing.server，订购服务器取 yueduxing.order。
 */
public class ApiClient {

    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static String server() {
        // The property is read on each call, so changing it affects the next request; without it a
        // built-in default is used.
        return System.getProperty("yueduxing.server", "http://127.0.0.1:8080/");
    }

    public static String orderServer() {
        return System.getProperty("yueduxing.order", "http://203.0.113.11:13888/");
    }

    /**
     * 在后台线程以表单提交 params 到 server() + path，结果在主线程回调
     */
    public static void request(final String path, final HashMap<String, String> params, final ResultCallback callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Any failure, whether encoding the body, connecting, a non-200 status or
                    // reading, lands in the catch and is reported through onError.
                    final String body = post(server() + path, params);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }.start();
    }

    private static String post(String url, HashMap<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Separators go only between pairs, and the order follows HashMap iteration, so it
                // is not fixed. Example: {a: "x y"} gives a=x+y, and a null value is sent as a=.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each time out after 10 seconds, which reaches the caller as
        // onError.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try {
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, 201 and 204 included, becomes an IOException such as
            // "HTTP 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The whole body is buffered in memory and decoded as UTF-8.
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
