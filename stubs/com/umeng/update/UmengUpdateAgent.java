/*
 * Stand-in for the update service's dialog: it shows the newer version and, on "立即更新", tells
 * the download listener that the download started and failed (the stand-in has nothing to fetch).
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class UmengUpdateAgent {

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UmengDownloadListener listener = c.downloadListener;
                        if (listener != null) {
                            listener.OnDownloadStart();
                            listener.OnDownloadEnd(0, null);
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
