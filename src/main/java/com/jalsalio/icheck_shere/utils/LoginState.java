/*
 * Process-wide static flags and caches, held only in memory, so they start over when the process
 * restarts.
 */
package com.jalsalio.icheck_shere.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State shared by the screens while the app runs.
 */
public class LoginState {
    public static boolean isLoggedIn;
    public static boolean isFirstLogin;
    /** The scanner's result is being handled: the viewfinder stops its network check meanwhile. */
    public static boolean isScanPaused;
    /** Cities by province, cached by CityProvider. */
    public static Map<String, List<String>> cityMap = new HashMap<>();
    /** Schools by city, cached by SchoolRepository. */
    public static Map<String, List<String>> schoolMap = new HashMap<>();
}
