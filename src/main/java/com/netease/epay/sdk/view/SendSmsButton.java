/*
 * Provides an outlined button that, when clicked, starts a 60-second SmsCountDownTimer with
 * one-second ticks and tells its SendSmsCallback to send the SMS. startCountdown marks the button
 * as sending and disables it before starting the timer.
 */
package com.netease.epay.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.netease.epay.sdk.core.SdkConfig;

public class SendSmsButton extends Button implements View.OnClickListener {

    public boolean sending=false;

    private SendSmsCallback listener;

    private CountDownTimer countDownTimer;

    public SendSmsButton(Context context) {
        super(context);
        initView();
    }

    public SendSmsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        countDownTimer=new SmsCountDownTimer(this,60000,1000);
        setText("获取验证码");
        setOnClickListener(this);
        setBackgroundDrawable(getCustomDrawableAllRadius());
        setTextColor(SdkConfig.enabledBgColor);
    }

    private GradientDrawable getCustomDrawableAllRadius() {
        GradientDrawable gd = new GradientDrawable();
        // Both the stroke and the text use SdkConfig.enabledBgColor as it is when the view is
        // created.
        gd.setStroke(2, SdkConfig.enabledBgColor);
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(8);
        return gd;
    }

    /**
     * With notifyListener false, or no listener set, only the sending flag, the disabled state and
     * the timer change.
     */
    public void startCountdown(boolean notifyListener) {
        sending=true;
        setEnabled(false);
        countDownTimer.start();
        if (listener!=null && notifyListener) {
            listener.onSendSms();
        }
    }

    @Override
    public void onClick(View v) {
        startCountdown(true);
    }

    public void setListener(SendSmsCallback listener) {
        this.listener = listener;
    }
}
