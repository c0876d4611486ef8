/*
 * Stand-in for the update service's answer (the update SDK is not served by any registry reached
 * here).
 */
package com.umeng.update;

public class UpdateResponse {
    public final int versionCode;
    public final String version;
    public final String updateLog;

    public UpdateResponse(int versionCode, String version, String updateLog) {
        this.versionCode = versionCode;
        this.version = version;
        this.updateLog = updateLog;
    }
}
