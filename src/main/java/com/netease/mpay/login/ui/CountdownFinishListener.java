/*
 * Countdown listener for MobileLoginFragment2's captcha timer; on finish it calls
 * showCaptchaButton(true), which stops the countdown view and shows the button with the "again"
 * label.
 */
package com.netease.mpay.login.ui;

import com.netease.mpay.widget.ViewUtils;

class CountdownFinishListener implements ViewUtils.CountdownTimer.CountdownListener{

    final MobileLoginFragment2 fragment;

    CountdownFinishListener(MobileLoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCountdownFinished() {
        // 已完成倒计时
        // 显示获取验证码按钮
        fragment.showCaptchaButton(true);
    }
}
