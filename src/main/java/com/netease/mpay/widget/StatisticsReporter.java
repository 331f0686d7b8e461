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
        return new StatisticsReporter(appKey);
    }

    /** The start of the game's session. */
    public void report(Activity activity) {
        Logger.log("stats " + appKey + ": start");
    }

    public void report(Activity activity, String statisticsId, String clientInfo, String channel, String action, String extra) {
        Logger.log("stats " + appKey + ": " + statisticsId + " " + channel + " " + action + " " + extra);
    }
}
