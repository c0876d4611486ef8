/*
 * Stand-in for the update service's agent, under the name the app calls it by (the update SDK is
 * not served by any registry reached here). A check compares the app's own versionCode with the
 * newest version this stand-in holds (the static setting "newest"; null means the app's own, so
 * no update) and answers the registered listener: 0 a newer version, 1 none.
 */
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;

public class c {
    /** The newest version the update service offers; null means none newer than the app. */
    public static UpdateResponse newest;

    static UmengUpdateListener updateListener;
    static UmengDownloadListener downloadListener;
    static int updateType;
    static boolean onlyWifi = true;
    static boolean autoPopup = true;

    /** Back to the default settings. */
    public static void a() {
        updateType = 0;
        onlyWifi = true;
        autoPopup = true;
    }

    /** The kind of update check. */
    public static void a(int type) {
        updateType = type;
    }

    /** Check on Wi-Fi only. */
    public static void b(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    /** Show the update dialog by itself when a check finds a newer version. */
    public static void c(boolean popup) {
        autoPopup = popup;
    }

    public static void a(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void a(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    /** The check the user asks for. */
    public static void a(Context context) {
        check(context);
    }

    /** The silent check at start. */
    public static void b(Context context) {
        check(context);
    }

    private static void check(Context context) {
        int own;
        try {
            own = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            own = 0;
        }
        boolean hasUpdate = newest != null && newest.versionCode > own;
        if (hasUpdate && autoPopup)
            UmengUpdateAgent.showUpdateDialog(context, newest);
        if (updateListener != null)
            updateListener.onUpdateReturned(hasUpdate ? 0 : 1, hasUpdate ? newest : null);
    }
}
