/*
 * Only logs the alias and response code of an alias change. The tags are ignored and no retry is
 * made.
 */
package com.jalsalio.icheck_shere.utils;

import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.TagAliasCallback;

/**
 * Logs the result of setting the push alias.
 */
public class JPushAliasCallback implements TagAliasCallback {

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        Log.i("JPushAliasCallback", "alias \"" + alias + "\" set, code " + responseCode);
    }
}
