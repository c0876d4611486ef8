/*
 * Sends form posts to the server and wraps each reply in a small JSON envelope. It also checks
 * connectivity and turns a failing HTTP status into a toast. post blocks the calling thread until
 * the whole body is read or a timeout hits.
 */
package com.jalsalio.icheck_shere.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Talks to the school's server.
 */
public class NetworkUtils {

    /**
     * Form-posts the fields and returns {"network_code": HTTP status, "result": body}, or "" when
     * the server can't be reached.
     */
    public static String post(String url, Map<String, String> params) throws JSONException {
        HttpURLConnection connection = null;
        try {
            // Keys and values are URL-encoded as UTF-8 and joined with '&'. A null value is sent
            // as empty, so {"a": "x y", "b": null} becomes a=x+y&b=.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0)
                    form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The connection gets 5 s to connect and 10 s per read; a timeout is an IOException
            // and so ends as "".
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int status = connection.getResponseCode();
            // Statuses of 400 and up carry their body on the error stream. That stream may be
            // null, which gives an empty result.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] chunk = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(chunk)) > 0; )
                    buffer.write(chunk, 0, n);
                in.close();
            }
            // The status goes into the envelope so callers can tell an HTTP error from an
            // unreachable server, which returns "".
            return new JSONObject().put("network_code", status).put("result", buffer.toString("UTF-8")).toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // The connection is always disconnected, on failure as well, so it is released.
            if (connection != null)
                connection.disconnect();
        }
    }

    /** An active network that is available and connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False when there is no active network at all.
        return info != null && info.isAvailable() && info.isConnected();
    }

    /** Reports a non-200 answer and dismisses the dialog, if one is given. */
    public static void handleNetworkCode(Context context, Dialog dialog, int code) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        String message;
        // 404 is tested before the 500 range; any other code, such as 403, gets the general
        // message. The code is appended, so 503 shows the server message followed by "(503)".
        if (code == 404)
            message = "请求地址不存在";
        else if (code >= 500)
            message = "服务器异常，请稍后再试";
        else
            message = "网络请求失败";
        ToastUtils.show(context, message + "(" + code + ")");
    }
}
