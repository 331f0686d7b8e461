package com.netease.androidcrashhandler;

import android.app.Activity;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the crash handler library (the library can't be had). startCrashHandle installs an uncaught-exception
 * handler that posts the crash (default fields, device info, stack trace as a file) and then hands the exception on
 * to the handler that was there before. The report URL is the setting "crash_report_url": an intent extra of the
 * activity handed to startCrashHandle.
 */
public class AndroidCrashHandler {
    public static final String SETTING_REPORT_URL = "crash_report_url";
    private static final String TAG = "CrashHandler";
    private static AndroidCrashHandler instance;

    private final MyNetworkUtils networkUtils = new MyNetworkUtils(this);
    private MyCrashCallBack callBack;
    private String engineVersion;
    private String resVersion;
    private volatile String reportUrl;
    private Thread.UncaughtExceptionHandler previous;
    private final Thread.UncaughtExceptionHandler crashHandler = this::onCrash;

    public static synchronized AndroidCrashHandler getInstance() {
        if (instance == null) {
            instance = new AndroidCrashHandler();
        }
        return instance;
    }

    /** Installs the crash handler once; the flag given by the caller is not used by this stand-in. */
    public void startCrashHandle(Activity activity, boolean unused) {
        reportUrl = activity.getIntent().getStringExtra(SETTING_REPORT_URL);
        if (Thread.getDefaultUncaughtExceptionHandler() != crashHandler) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
        Log.i(TAG, "crash handler started, reports go to " + reportUrl);
    }

    public void setCallBack(MyCrashCallBack callBack) {
        this.callBack = callBack;
    }

    public MyNetworkUtils getNetworkUtils() {
        return networkUtils;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setResVersion(String resVersion) {
        this.resVersion = resVersion;
    }

    String getEngineVersion() {
        return engineVersion;
    }

    String getResVersion() {
        return resVersion;
    }

    String getReportUrl() {
        return reportUrl;
    }

    private void onCrash(Thread thread, Throwable error) {
        try {
            if (callBack != null) {
                callBack.crashCallBack(thread, error);
            }
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            MyPostEntity entity = new MyPostEntity(networkUtils.getDefaultPostEntity());
            entity.setParam("error_type", "JAVA_CRASH");
            entity.setParam("thread", thread.getName());
            entity.setFile(trace.toString(), System.currentTimeMillis() + ".java", "text/plain");
            // the process ends after this handler: wait (bounded) until the report is out
            networkUtils.postErrorWithDeviceInfo(entity).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.w(TAG, "crash report failed: " + e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
