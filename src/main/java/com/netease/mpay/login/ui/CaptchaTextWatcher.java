/*
 * Text watcher on the register screen's captcha field. It enables the register button only while
 * the trimmed input is non-empty. When statistics are enabled, it reports an input_code event the
 * first time a code is typed.
 */
package com.netease.mpay.login.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.mpay.AppConstants2;
import com.netease.mpay.widget.ClientInfoUtils;
import com.netease.mpay.widget.StatisticsReporter;
import com.netease.mpay.widget.ViewUtils;

class CaptchaTextWatcher implements TextWatcher{

    final MobileRegisterFragment fragment;

    CaptchaTextWatcher(MobileRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Reads the field rather than the Editable argument and trims it, so input made only of
        // spaces counts as empty and keeps the button disabled.
        String captcha = fragment.captchaInput.getText().toString().trim();
        ViewUtils.setButtonEnabled(fragment.registerButton, !captcha.equals(""));
        // codeSent is a once-only guard that onCreate resets to false, so the event is reported at
        // most once per fragment creation; clearing the field afterwards does not re-arm it.
        if (fragment.accountConfig.statisticsEnabled && !fragment.codeSent && (!captcha.equals(""))) {
            fragment.codeSent = true;
            StatisticsReporter.getInstance(fragment.activity, AppConstants2.appKey).report(fragment.activity, fragment.accountConfig.gameId, ClientInfoUtils.getClientInfo(fragment.activity), "mobile_account",
                    "input_code", "");
        }
    }
}
