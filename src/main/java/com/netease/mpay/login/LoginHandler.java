package com.netease.mpay.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Hands the result a LoginThread posts (key "SCCANRESULT") to its task on the main thread. */
class LoginHandler extends Handler {
    final ScanCodeLoginActivity.LoginTask task;

    LoginHandler(ScanCodeLoginActivity.LoginTask task) {
        super(Looper.getMainLooper());
        this.task = task;
    }

    @Override
    public void handleMessage(Message msg) {
        task.onLoginResult(msg.getData().getBoolean("SCCANRESULT"));
    }
}
