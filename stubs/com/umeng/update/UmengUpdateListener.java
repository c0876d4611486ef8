/*
 * Stand-in for the update service's check callback: 0 a newer version, 1 none.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
