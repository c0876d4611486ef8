/*
 * Process-wide timestamps and durations, shared as plain static fields.
 */
package com.jalsalio.icheck_shere.utils;

/**
 * Times of the check-in and password jobs, in ms.
 */
public class SignTimer {
    /** When the last QR code was scanned. */
    public static long startTime;
    public static long endTime;
    public static long costTime;
    public static long changePasswordTime;
}
