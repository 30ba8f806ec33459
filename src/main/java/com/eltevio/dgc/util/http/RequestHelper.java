/*
 * Sends one form request on a new thread and hands the outcome to a RequestCallback on the main
 * thread, optionally showing a progress dialog meanwhile. attach must be called before send for
 * the dialog to appear. send encodes name-value pairs into the query string for GET or the body
 * for POST. A 200 response body goes to onSuccess, and any other status or an IOException goes to
 * onFailure with the status line or exception text.
 */
package com.eltevio.dgc.util.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.waychel.tools.exception.HttpException;
import com.waychel.tools.http.ResponseInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * 表单请求, 在后台线程发送, 结果回到主线程
 */
public class RequestHelper {
    private final RequestCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null unless attach asked for progress; send and deliver skip it then.
     */
    private ProgressDialog progressDialog;

    public RequestHelper(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * With showProgress false an earlier dialog is kept, not removed.
     */
    public void attach(Activity activity, boolean showProgress, boolean cancelable) {
        if (showProgress) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(cancelable);
        }
    }

    /** params 为 名称, 值 成对出现 */
    public void send(final String url, final boolean post, final Object... params) {
        if (progressDialog != null) {
            progressDialog.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String message;
                try {
                    StringBuilder form = new StringBuilder();
                    // Reads pairs two at a time and drops an unpaired last element, so ("a", 1,
                    // "b") encodes as a=1; null values encode as the text null.
                    for (int i = 0; i + 1 < params.length; i += 2) {
                        form.append(i == 0 ? "" : "&").append(URLEncoder.encode("" + params[i], "UTF-8"))
                                .append('=').append(URLEncoder.encode("" + params[i + 1], "UTF-8"));
                    }
                    // With no params a GET URL ends in a bare "?".
                    HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
                    if (post) {
                        // setDoOutput(true) makes HttpURLConnection send the request as a POST.
                        conn.setDoOutput(true);
                        conn.getOutputStream().write(form.toString().getBytes("UTF-8"));
                    }
                    message = conn.getResponseCode() + " " + conn.getResponseMessage();
                    // Only 200 counts as success; other codes, 204 included, reach onFailure with
                    // their status line.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The \A delimiter makes Scanner return the whole stream as one token.
                        body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    }
                } catch (IOException e) {
                    message = e.toString();
                }
                // body stays null on any failure, and deliver uses that to pick the callback.
                deliver(body, message);
            }
        }).start();
    }

    /**
     * Runs on the main looper and dismisses the dialog first, so it closes on both outcomes.
     */
    private void deliver(final String body, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (body != null) {
                    callback.onSuccess(new ResponseInfo(body));
                } else {
                    callback.onFailure(new HttpException(message), message);
                }
            }
        });
    }
}
