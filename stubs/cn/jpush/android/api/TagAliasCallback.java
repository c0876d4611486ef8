/*
 * Stand-in for the push client's alias callback (not served by any registry reached here).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
