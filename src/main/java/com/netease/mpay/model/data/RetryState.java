package com.netease.mpay.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/** The times the config could not be read; failureCount counts those within the time window. */
public class RetryState implements Serializable {
    private static final long serialVersionUID = 1L;

    public ArrayList<Long> failures = new ArrayList<Long>();
    public int failureCount;

    /** Records a failure at the time and forgets those older than the window. */
    public void addFailure(long time, long timeWindow) {
        for (int i = failures.size() - 1; i >= 0; i--) {
            if (time - failures.get(i) >= timeWindow) {
                failures.remove(i);
            }
        }
        failures.add(time);
        failureCount = failures.size();
    }
}
