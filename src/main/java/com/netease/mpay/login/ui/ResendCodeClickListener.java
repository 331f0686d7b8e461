/*
 * Resend-code handler for the register fragment: each click asks the owner for a new captcha with
 * false. When statistics are enabled, it then reports a mobile_account get_code_again event.
 */
package com.netease.mpay.login.ui;

import android.view.View;

import com.netease.mpay.AppConstants2;
import com.netease.mpay.widget.ClientInfoUtils;
import com.netease.mpay.widget.StatisticsReporter;
import com.netease.mpay.widget.ViewUtils;

class ResendCodeClickListener extends ViewUtils.SafeClickListener {
    final MobileRegisterFragment owner;
    ResendCodeClickListener(MobileRegisterFragment owner) {
        this.owner=owner;
    }

    @Override
    protected void onSafeClick(View view) {
        // The captcha request comes first, and the report is sent whatever that request's outcome
        // is.
        owner.requestCaptcha(false);
        if (owner.accountConfig.statEnabled) {
            StatisticsReporter.getInstance(owner.activity, AppConstants2.appKey).report(owner.activity, owner.accountConfig.userId, ClientInfoUtils.getClientInfo(owner.activity), "mobile_account", "get_code_again", "");
        }
    }
}
