/*
 * Stand-in for the update service's download callback.
 */
package com.umeng.update;

public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int status, String filePath);
}
