/*
 * Stand-in for the push client (the push SDK is not served by any registry reached here; the push
 * service itself is not rebuilt). It keeps the registration id, the alias and the stopped state,
 * answers the alias callback, and names the broadcast that delivers a push to the app.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;

public class JPushInterface {
    /** Broadcast action: the device got its registration id (extra EXTRA_REGISTRATION_ID). */
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    /** Broadcast action: a custom message arrived (extras EXTRA_MESSAGE and EXTRA_EXTRA). */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** The id the push service gave this device; empty until it registers. */
    public static String registrationId = "";
    public static String alias = "";
    public static boolean stopped;

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    /**
     * This stub answers the callback at once, with code 0 and no tags. The real push client
     * reports the alias result later, after its service replies.
     */
    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        alias = newAlias == null ? "" : newAlias;
        if (callback != null)
            callback.gotResult(0, alias, Collections.<String>emptySet());
    }
}
