package com.netease.mpay;

import android.os.Handler;
import android.os.Looper;

/**
 * The callback MpayApi hands to the mpay screens in place of the game's: each result is posted to
 * the main thread, where its task does the bookkeeping and then tells the game's callback.
 */
class AuthCallbackDispatcher implements AuthenticationCallback {
    final MpayApi api;
    final AuthenticationCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    AuthCallbackDispatcher(MpayApi api, AuthenticationCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onLoginSuccess(User user) {
        handler.post(new LoginSuccessTask(this, user));
    }

    @Override
    public void onDialogFinish() {
        handler.post(new DialogFinishTask(this));
    }

    @Override
    public void onGuestBindSuccess(User user) {
        handler.post(new GuestBindSuccessTask(this, user));
    }

    @Override
    public void onEnterGame(String op, String signature) {
        handler.post(new EnterGameTask(this, op, signature));
    }

    @Override
    public void onLogout(String account) {
        handler.post(new LogoutTask(this, account));
    }
}
