/*
 * Turns usage events into log lines: getInstance keeps only the app key, and every report method
 * writes one line that starts with "stats", that key and a colon, followed by some of its
 * arguments joined by spaces.
 */
package com.netease.mpay.widget;

import android.app.Activity;

import com.netease.mpay.Logger;

/** Records the screens' usage events (start, clicks) in the log. */
public class StatisticsReporter {
    private final String appKey;

    private StatisticsReporter(String appKey) {
        this.appKey = appKey;
    }

    public static StatisticsReporter getInstance(Activity activity, String appKey) {
        // Each call returns a new reporter that holds only the key.
        return new StatisticsReporter(appKey);
    }

    /** Joins an order id and a status into one event value. */
    public static String concat(String a, String b) {
        // Example: concat("o1", "paid") gives "o1|paid"; a null part appears as the text "null".
        return a + "|" + b;
    }

    /** The start of the game's session. */
    public void report(Activity activity) {
        Logger.log("stats " + appKey + ": start");
    }

    public void report(Activity activity, String statisticsId, String clientInfo, String channel, String action, String extra) {
        // Logs the statistics id, channel, action and extra in that order, e.g. "stats k: id ch
        // act ex".
        Logger.log("stats " + appKey + ": " + statisticsId + " " + channel + " " + action + " " + extra);
    }

    public void trackEvent(Activity activity, String gameId, String clientInfo, String channel, String action, String extra) {
        Logger.log("stats " + appKey + ": " + gameId + " " + channel + " " + action + " " + extra);
    }

    public void reportRegister(Activity activity, String gameId, String clientId, String channel, String action, String extra) {
        Logger.log("stats " + appKey + ": register " + gameId + " " + channel + " " + action + " " + extra);
    }

    public void reportPayResult(Activity activity, String gameId, String userId, String username, int accountType,
                                String status, String detail) {
        // Logs the game, user, status and detail.
        Logger.log("stats " + appKey + ": pay " + gameId + " " + userId + " " + status + " " + detail);
    }

    public void reportPayEvent(Activity activity, String gameId, String userId, String username, int accountType,
                               String status, String operation, String detail, boolean done) {
        // Unlike reportPayResult, the operation comes before the status.
        Logger.log("stats " + appKey + ": pay " + gameId + " " + userId + " " + operation + " " + status + " " + detail);
    }
}
