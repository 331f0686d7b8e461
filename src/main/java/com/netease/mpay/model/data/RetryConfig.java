package com.netease.mpay.model.data;

/**
 * How often the config may fail to be read before the login is retried at once: maxFailures within
 * timeWindow ms (the settings' d and e, see ConfigLoader.saveSettings).
 */
public class RetryConfig {
    public int maxFailures;
    public long timeWindow;

    public RetryConfig(int maxFailures, long timeWindow) {
        this.maxFailures = maxFailures;
        this.timeWindow = timeWindow;
    }
}
