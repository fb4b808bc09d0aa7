/*
 * Runs GET and JSON POST requests over HttpURLConnection, on a new thread per request, and reports
 * the outcome to an HttpListener on that same thread. get and post differ only in whether request
 * receives a body string, and a non-null body switches the method to POST. The status code and
 * response text are gathered inside the try, and the listener is called after it. An exception
 * thrown by the listener's onSuccess or onFailure there is therefore not caught by this code.
 */
package com.solvivik.union.sdk.project_util.http;

import com.solvivik.union.sdk.project_util.http.listeners.HttpListener;
import com.solvivik.union.sdk.project_util.utils.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP请求：每个请求在自己的线程中执行，回调也在该线程中
 * HTTP 200 回调 onSuccess(1, body)，其他回调 onFailure(code, msg)
 */
public class HttpManager {

    /**
     * Connect and read timeout in milliseconds, applied to every request.
     */
    private static final int TIMEOUT = 15000;

    public static void get(final String url, final HttpListener listener) {
        request(url, null, listener);
    }

    /**
     * body must not be null, because toString is called on the caller's thread before the worker
     * thread starts.
     */
    public static void post(final String url, final JSONObject body, final HttpListener listener) {
        request(url, body.toString(), listener);
    }

    private static void request(final String url, final String body, final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String response;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(TIMEOUT);
                    conn.setReadTimeout(TIMEOUT);
                    // A null body, as get passes, keeps the default GET method and writes nothing.
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        // The JSON text is sent as UTF-8 bytes, matching the charset declared in
                        // Content-Type.
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    code = conn.getResponseCode();
                    // For a non-200 status the body is not read. Only the status line's reason
                    // phrase, such as Not Found, is passed on, and it may be null.
                    if (code != HttpURLConnection.HTTP_OK) {
                        response = conn.getResponseMessage();
                        conn.disconnect();
                    } else {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, len);
                        }
                        in.close();
                        conn.disconnect();
                        // The whole body is buffered before it is decoded as UTF-8, so multi-byte
                        // characters split across reads still decode correctly.
                        response = bytes.toString("UTF-8");
                    }
                } catch (Exception e) {
                    LogUtils.isExceptionInfo(e);
                    // Network errors and timeouts report code -1 with the exception's text, and
                    // return before the status branch below.
                    listener.onFailure(-1, String.valueOf(e));
                    return;
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    // onSuccess receives 1, not 200, while onFailure receives the real status, for
                    // example 404.
                    listener.onSuccess(1, response);
                } else {
                    listener.onFailure(code, response);
                }
            }
        }).start();
    }
}
