package com.netease.epay.sdk.view;

import android.os.CountDownTimer;

/**
 * Counts a SendSmsButton down after a code was asked for, then lets it ask again.
 */
class SmsCountDownTimer extends CountDownTimer {
    private final SendSmsButton button;

    SmsCountDownTimer(SendSmsButton button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
