package com.netease.epay.sdk.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.netease.epay.sdk.core.SdkConstants;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.BaseResponse;
import com.netease.epay.sdk.net.EncodeFactorResponse;
import com.netease.epay.sdk.net.IOnResponseListener;
import com.netease.epay.sdk.ui.ResetShortyDialog;
import com.netease.epay.sdk.view.SendSmsButton;
import com.netease.epay.sdk.view.SendSmsCallback;

/**
 * The SMS step of binding a card. When the page must also set a pay password
 * ("epaysdk_it_addcardsms_must_set_pwd"), the password is chosen first (the SMS button opens the
 * password dialogs, the code goes out once the chosen password comes back), and once the SMS
 * check passed it is set with set_short_pay_pwd before the page goes on.
 */
public class BindCardPresenter {
    private final boolean mustSetPwd;
    /** The chosen password, encrypted; sent with the SMS request. */
    public String setedShortPwd;
    private SendSmsButton sendSmsButton;
    private BaseResponse cachedResponse;

    public BindCardPresenter(Intent intent) {
        mustSetPwd = intent != null && intent.getBooleanExtra("epaysdk_it_addcardsms_must_set_pwd", false);
    }

    public void bindSendSms(FragmentManager manager, SendSmsButton button, SendSmsCallback callback) {
        sendSmsButton = button;
        button.setListener(callback);
        if (mustSetPwd) {
            button.setOnClickListener(new FragmentClickListener(this, manager));
            handleClick(manager);
        } else {
            // the code was sent by the page before
            button.startCountdown(false);
        }
    }

    /** No code has gone out yet: it waits for the password. */
    public boolean shouldSkipSms() {
        return mustSetPwd && TextUtils.isEmpty(setedShortPwd);
    }

    void handleClick(FragmentManager manager) {
        new ResetShortyDialog().show(manager, "epaysdk_addcardsms_resetpwd");
    }

    /** The password dialogs handed back the chosen password: send the code now. */
    public void showResultMessage(SendSmsButton button, String encodedPassword) {
        setedShortPwd = encodedPassword;
        button.setOnClickListener(button);
        button.startCountdown(true);
    }

    /**
     * After the SMS check passed: when a password was chosen, sets it and returns true (the page
     * goes on from the listener, the check's response is kept for it).
     */
    public boolean tryStartVerify(Activity activity, IOnResponseListener listener, BaseResponse response) {
        if (!mustSetPwd || TextUtils.isEmpty(setedShortPwd)) {
            return false;
        }
        cachedResponse = response;
        BaseRequest request = new BaseRequest(true, true);
        request.addParam("shortPayPwd", setedShortPwd);
        request.addParam("shortPwdEncodeFactor", EncodeFactorResponse.buildShortPwdFactor());
        request.startRequest(SdkConstants.setShortPayPwdPath, listener);
        return true;
    }

    public BaseResponse getCachedResponse() {
        return cachedResponse;
    }

    public void clearCache() {
        cachedResponse = null;
    }

    public void finishVerify() {
        clearCache();
        setedShortPwd = null;
    }

    public void release() {
        sendSmsButton = null;
        cachedResponse = null;
    }
}
