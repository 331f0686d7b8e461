package com.netease.mpay;

/** Process-wide settings: the app key and the service addresses, set by the game before use. */
public class AppConstants2 {
    public static String appKey = "";
    public static String serviceUrl = "http://127.0.0.1";
    public static String errorUrl = "http://127.0.0.1/error";
    public static boolean testMode = false;
    public static boolean debugMode = false;
    public static boolean logEnabled = false;
}
