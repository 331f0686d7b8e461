/*
 * Process-wide active and pending counters held in static fields. They have getters, setters,
 * increments and decrements, plus two resets that each zero both counters. No method checks
 * bounds, so either counter can be set or decremented to any long value.
 */
package com.netease.eplay;

public class TaskCounters {
    private static long activeCount = 0;
    private static long pendingCount = 0;
    public static void reset(){
        activeCount = 0;
        pendingCount = 0;
    }

    /**
     * Does exactly what reset does.
     */
    public static void resetAll(){
        activeCount = 0;
        pendingCount = 0;
    }

    public static long getActiveCount() {
        return activeCount;
    }

    public static void setActiveCount(long activeCount1) {
        activeCount = activeCount1;
    }

    public static void incrementActiveCount(){
        activeCount++;
    }

    /**
     * Decrementing from 0 gives -1, since no lower bound is enforced.
     */
    public static void decrementActiveCount(){
        activeCount--;
    }

    public static long getPendingCount() {
        return pendingCount;
    }

    public static void incrementPendingCount(){
        pendingCount++;
    }

    public static void decrementPendingCount(){
        // Decrementing from 0 gives -1, since no lower bound is enforced.
        pendingCount--;
    }


    public static void setPendingCount(long newPendingCount) {
        pendingCount = newPendingCount;
    }
}
