package com.netease.androidcrashhandler;

/**
 * Stand-in for the crash handler library's callback (the library can't be had). The handler calls it when it has
 * caught a crash, before the report is posted.
 */
public interface MyCrashCallBack {
    void crashCallBack(Thread thread, Throwable error);
}
