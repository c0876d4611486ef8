/*
 * Shows a short toast on the main thread. It shows directly when already on that thread; otherwise
 * it posts to a Handler on the main looper, so worker-thread callers such as handleNetworkCode
 * need not switch threads.
 */
package com.jalsalio.icheck_shere.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts; a call from a worker thread is posted to the main thread.
 */
public class ToastUtils {

    public static void show(final Context context, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
