package com.jalsalio.icheck_shere.utils;

/**
 * Settings shared by the screens.
 */
public class AppConfig {
    /** The chosen school's server; every command is posted here. Kept in prefs "address". */
    public static String address = "";
}
