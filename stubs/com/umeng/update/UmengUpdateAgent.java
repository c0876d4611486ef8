/*
 * Stand-in for the update service's agent (the update SDK is not served by any registry reached
 * here). A check compares the app's own versionCode with the newest version this stand-in holds
 * (the static setting "newest"; null means the app's own, so no update) and answers the
 * registered listener: 0 a newer version, 1 none. Its dialog shows the newer version and, on
 * "立即更新", tells the download listener that the download started and failed (the stand-in has
 * nothing to fetch).
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

public class UmengUpdateAgent {
    /** The newest version the update service offers; null means none newer than the app. */
    public static UpdateResponse newest;

    static UmengUpdateListener updateListener;
    static UmengDownloadListener downloadListener;
    static int updateUIStyle;
    static boolean onlyWifi = true;
    static boolean autoPopup = true;

    /** Back to the default settings. */
    public static void setDefault() {
        updateUIStyle = 0;
        onlyWifi = true;
        autoPopup = true;
    }

    /** How a newer version is shown: 0 a dialog. */
    public static void setUpdateUIStyle(int style) {
        updateUIStyle = style;
    }

    /** Check on Wi-Fi only. */
    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    /** Show the update dialog by itself when a check finds a newer version. */
    public static void setUpdateAutoPopup(boolean popup) {
        autoPopup = popup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    /** The check the user asks for. */
    public static void forceUpdate(Context context) {
        check(context);
    }

    /** The silent check at start. */
    public static void update(Context context) {
        check(context);
    }

    /**
     * This stub answers at once from the static newest, with no network request. It never reads
     * onlyWifi or updateUIStyle, so it never skips a check off Wi-Fi. The update service's agent
     * asks its server in the background and reports to the listener later.
     */
    private static void check(Context context) {
        int own;
        try {
            own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            own = 0;
        }
        boolean hasUpdate = newest != null && newest.versionCode > own;
        if (hasUpdate && autoPopup)
            showUpdateDialog(context, newest);
        if (updateListener != null)
            updateListener.onUpdateReturned(hasUpdate ? 0 : 1, hasUpdate ? newest : null);
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UmengDownloadListener listener = downloadListener;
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
